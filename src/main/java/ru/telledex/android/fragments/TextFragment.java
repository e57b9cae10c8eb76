package ru.telledex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.telledex.android.R;

/**
 * Вкладка, которая показывает один текст.
 */
public abstract class TextFragment extends Fragment {

    protected abstract CharSequence getText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.screen_padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(getText());
        return textView;
    }
}
