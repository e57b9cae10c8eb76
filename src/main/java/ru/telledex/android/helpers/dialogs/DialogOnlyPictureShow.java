/*
 * Dialog that shows one bitmap as its whole content, handed in directly by showThisDialog rather
 * than through arguments.
 */
package ru.telledex.android.helpers.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

public class DialogOnlyPictureShow extends DialogFragment {

    private Bitmap bitmap;

    /**
     * Shows the dialog under the tag show_image; the bitmap is held only in memory by this
     * instance.
     */
    public static void showThisDialog(Bitmap bitmap, FragmentManager fragmentManager) {
        DialogOnlyPictureShow dialog = new DialogOnlyPictureShow();
        dialog.bitmap = bitmap;
        dialog.show(fragmentManager, "show_image");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the ImageView as its entire content.
        Dialog dialog = new Dialog(getActivity());
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(bitmap);
        dialog.setContentView(imageView);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picture is not saved, so a recreated instance closes itself.
        if (savedInstanceState != null) dismiss();
    }
}
