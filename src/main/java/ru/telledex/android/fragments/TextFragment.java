/*
 * Base tab that inflates fragment_text, whose root must be a TextView, and fills it with the
 * subclass's text.
 */
package ru.telledex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.telledex.android.R;

/** A tab that shows one text. */
public abstract class TextFragment extends Fragment {

    protected abstract CharSequence getText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = (TextView) inflater.inflate(R.layout.fragment_text, container, false);
        // Called on each view creation, so the text is current as of then.
        textView.setText(getText());
        return textView;
    }
}
