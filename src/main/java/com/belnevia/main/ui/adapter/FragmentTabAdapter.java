package com.belnevia.main.ui.adapter;

import android.widget.RadioGroup;

/**
 * Tab switching of the main screen. MainActivity switches its fragments itself and keeps only a
 * field of this listener type.
 */
public class FragmentTabAdapter {

	/**
	 * Told which tab of the radio group was checked, with its index among the tabs.
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
