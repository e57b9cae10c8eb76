package ru.telledex.android.fragments;

import ru.telledex.android.R;

/** The plan tab; its feature is not in this project. */
public class MerchPlanFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_plan);
    }
}
