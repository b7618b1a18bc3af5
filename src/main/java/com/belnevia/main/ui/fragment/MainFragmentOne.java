package com.belnevia.main.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Tab page that MainActivity declares but never creates.
 */
public class MainFragmentOne extends Fragment {
}
