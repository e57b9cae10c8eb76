package ru.telledex.android.fragments;

import ru.telledex.android.R;

/**
 * План мерчендайзера. Модуль плана в проект не входит.
 */
public class MerchPlanFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_plan);
    }
}
