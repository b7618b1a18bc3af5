package com.belnevia.main.ui.interfaces;

/**
 * Told when a doctor category is tapped, with the category id and its name for the list title.
 */
public interface GridViewFragmentOneListener {
    void ClickItem(String categoryId, String titlename);
}
