package ru.telledex.android.fragments;

import android.support.v4.app.Fragment;

/** The plan is not in this project: the tab shows its title. */
public class MerchPlanFragment extends Fragment {
}
