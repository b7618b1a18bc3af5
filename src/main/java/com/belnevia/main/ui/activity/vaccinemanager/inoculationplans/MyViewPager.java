package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The card pager of the vaccination plan (content_inoculation_plans). Its pages are the cards of
 * CardPagerAdapter, raised and scaled by ShadowTransformer.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
