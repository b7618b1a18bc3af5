package com.belnevia.main.ui.interfaces;

/**
 * Told by the shopping-cart rows whenever the quantity changes: num is the new quantity and money
 * the amount it comes to.
 */
public interface OnUpdateNumListener {
    void updates(int num, int money);
}
