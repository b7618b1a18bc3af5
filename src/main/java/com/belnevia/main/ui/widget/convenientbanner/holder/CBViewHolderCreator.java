/*
 * Declares a factory whose createHolder supplies a holder object for banner pages.
 */
package com.belnevia.main.ui.widget.convenientbanner.holder;

/**
 * 返回ViewHolder的创建者
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
