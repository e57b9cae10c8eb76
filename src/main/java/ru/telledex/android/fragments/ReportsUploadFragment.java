/*
 * Shows how many unsent report files exist, counted once when the view is created.
 */
package ru.telledex.android.fragments;

import ru.telledex.android.R;
import ru.telledex.android.helpers.ServiceHelper;

public class ReportsUploadFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.unsent_reports, ServiceHelper.getNotSentReportCount(getContext()));
    }
}
