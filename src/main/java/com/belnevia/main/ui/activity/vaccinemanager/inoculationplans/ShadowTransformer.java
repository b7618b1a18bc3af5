package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Lifts the card in the middle of the pager: while the pages scroll, the card that is leaving
 * sinks to the base elevation and the one coming in rises to MAX_ELEVATION_FACTOR times it. With
 * scaling enabled the middle card is also drawn a little larger.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_GAIN = 0.1f;

    private CardAdapter cardAdapter;
    private boolean scalingEnabled;
    private int lastPosition;
    private float lastOffset;

    public ShadowTransformer(ViewPager viewPager, CardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
        applyTo(lastPosition, lastOffset);
    }

    @Override
    public void transformPage(View page, float position) {
        // The cards are raised from onPageScrolled, which knows their adapter positions.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastPosition = position;
        lastOffset = positionOffset;
        applyTo(position, positionOffset);
    }

    /**
     * The card at position weighs 1 - offset, the next one offset and every other card 0; a card
     * not instantiated yet is skipped.
     */
    private void applyTo(int position, float offset) {
        float baseElevation = cardAdapter.getBaseElevation();
        for (int i = 0, count = cardAdapter.getCount(); i < count; i++) {
            CardView cardView = cardAdapter.getCardViewAt(i);
            if (cardView == null) {
                continue;
            }
            float weight = 0f;
            if (i == position) {
                weight = 1f - offset;
            } else if (i == position + 1) {
                weight = offset;
            }
            cardView.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
            float scale = scalingEnabled ? 1f + SCALE_GAIN * weight : 1f;
            cardView.setScaleX(scale);
            cardView.setScaleY(scale);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
