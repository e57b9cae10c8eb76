/*
 * Yes/cancel dialog built from its arguments: the message and positive-button string ids, plus a
 * tag and an int passed to the listener when the positive button is pressed.
 */
package ru.telledex.android.helpers.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import ru.telledex.android.interfaces.ConfirmActionListener;

public class ConfirmationDialog extends DialogFragment {

    private ConfirmActionListener confirmListener;

    /**
     * Must be set before the positive button is pressed.
     */
    public void setConfirmListener(ConfirmActionListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getInt("confirm_message_id"))
                .setPositiveButton(args.getInt("confirm_positive_id"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Missing int arguments read as 0 and a missing tag as null.
                        confirmListener.onConfirm(args.getString("confirm_tag"), args.getInt("confirm_extra"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
