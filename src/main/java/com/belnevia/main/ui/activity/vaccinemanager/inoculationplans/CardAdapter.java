/*
 * Contract for a pager adapter that exposes its card views, their base elevation and page count.
 */
package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 6;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
