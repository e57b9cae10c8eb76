package ru.telledex.android.fragments;

import ru.telledex.android.R;

/**
 * Стена. Модуль стены в проект не входит.
 */
public class WallFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_wall);
    }
}
