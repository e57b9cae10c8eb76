package ru.telledex.android.fragments;

import ru.telledex.android.R;

/** The wall tab; its feature is not in this project. */
public class WallFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_wall);
    }
}
