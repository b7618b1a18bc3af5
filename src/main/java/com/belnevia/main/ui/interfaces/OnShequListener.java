/*
 * Lets a fragment ask its host to switch pages, naming the page by a title.
 */
package com.belnevia.main.ui.interfaces;

/**
 * fragment请求切换到某个页面 (如"shequ")
 */
public interface OnShequListener {
	void onshequFragmentListener(String title);
}
