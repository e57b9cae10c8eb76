package ru.telledex.android.fragments;

import android.support.v4.app.Fragment;

/** The wall is not in this project: the tab shows its title. */
public class WallFragment extends Fragment {
}
