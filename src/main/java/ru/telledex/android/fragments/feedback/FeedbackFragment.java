package ru.telledex.android.fragments.feedback;

import ru.telledex.android.R;
import ru.telledex.android.fragments.TextFragment;

/** The feedback tab; its feature is not in this project. */
public class FeedbackFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_feedback);
    }
}
