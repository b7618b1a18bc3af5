package com.belnevia.main.ui.adapter;

/**
 * List adapter of the home page. The home fragment keeps a field of this type but fills its
 * knowledge list with HomeClassAdapter.
 */
public class MainHomeListAdapter {
}
