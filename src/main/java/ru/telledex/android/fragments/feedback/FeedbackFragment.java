package ru.telledex.android.fragments.feedback;

import ru.telledex.android.R;
import ru.telledex.android.fragments.TextFragment;

/**
 * Обратная связь. Модуль обратной связи в проект не входит.
 */
public class FeedbackFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.tab_feedback);
    }
}
