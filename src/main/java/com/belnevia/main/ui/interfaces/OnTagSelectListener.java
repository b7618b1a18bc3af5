/*
 * Reports the whole current tag selection of a FlowTagLayout, as positions, after each change.
 */
package com.belnevia.main.ui.interfaces;

import com.belnevia.main.ui.widget.FlowTagLayout;

import java.util.List;

/**
 * 标签选择变化, selectedList为选中的位置
 */
public interface OnTagSelectListener {
	void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
