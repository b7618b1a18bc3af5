/*
 * Callback that receives the position of a banner item the user clicked.
 */
package com.belnevia.main.ui.widget.convenientbanner.listener;

/**
 * 用于banner点击的监听
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
