package com.belnevia.main.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * "发现" tab page that MainActivity declares and hides but never creates.
 */
public class MainFragmentFind extends Fragment {
}
