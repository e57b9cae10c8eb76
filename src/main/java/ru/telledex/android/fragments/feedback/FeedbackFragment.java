package ru.telledex.android.fragments.feedback;

import android.support.v4.app.Fragment;

/** Feedback is not in this project: the tab shows its title. */
public class FeedbackFragment extends Fragment {
}
