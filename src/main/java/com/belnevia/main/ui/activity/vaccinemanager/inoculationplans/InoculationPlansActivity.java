/*
 * Hosts two tabs, inoculation plans and inoculation records, as fragments that share one container
 * and are switched by showing one and hiding the other. Both fragments get the launching intent's
 * extras. The title bar's left and right labels act as the tab buttons, swapping their backgrounds
 * and text colors on each switch. CardPagerAdapter also relies on this activity, calling its
 * DissDialog once the plans are parsed.
 */
package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.base.BaseActivity;

public class InoculationPlansActivity extends BaseActivity {

    private InoculationPlansFragment inoculationPlansFragment;
    private InoculationRecordsFragment inoculationRecordsFragment;
    private FragmentManager fragmentManager;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inoculation_plans_root);
        bundle = getIntent().getExtras();
        AppManager.getAppManager().addActivity(this);
        initUI();
    }

    /**
     * Empty override, so this hook does nothing for this activity.
     */
    @Override
    public void onBackClick(View v) {
    }

    private void initUI() {
        fragmentManager = getSupportFragmentManager();
        // Looks up the fragments by tag first, so that fragments the manager already holds, for
        // example after the activity is recreated, are reused instead of being added twice.
        inoculationPlansFragment = (InoculationPlansFragment) fragmentManager.findFragmentByTag("inoculationPlansFragment");
        inoculationRecordsFragment = (InoculationRecordsFragment) fragmentManager.findFragmentByTag("inoculationRecordsFragment");
        if (inoculationPlansFragment == null) {
            // Both fragments receive the same extras bundle, which is null when the intent carried
            // none.
            inoculationPlansFragment = InoculationPlansFragment.newInstance(bundle);
        }
        if (inoculationRecordsFragment == null) {
            inoculationRecordsFragment = InoculationRecordsFragment.newInstance(bundle);
        }
        // Both fragments go into the same container and records is hidden when first added. The plans view,
        // added last, lies above the records view until a tab hides one.
        if (!inoculationRecordsFragment.isAdded()) {
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost of the change possibly being lost on restore.
            fragmentManager.beginTransaction().add(R.id.container_inoculation_plans, inoculationRecordsFragment, "inoculationRecordsFragment").hide(inoculationRecordsFragment).commitAllowingStateLoss();
        }
        if (!inoculationPlansFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.container_inoculation_plans, inoculationPlansFragment, "inoculationPlansFragment").commitAllowingStateLoss();
        }

        title_left.setText(R.string.inoculation_plan);
        // Selecting the left tab applies the _n backgrounds, white left text and green right text;
        // the right handler applies the _s backgrounds and the mirrored colors.
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleLeftLayout.setBackgroundResource(R.drawable.comm_left_bg_n);
                titleRightLayout.setBackgroundResource(R.drawable.comm_right_bg_n);
                title_left.setTextColor(getResources().getColor(R.color.white));
                title_right.setTextColor(getResources().getColor(R.color.text_green));
                fragmentManager.beginTransaction().show(inoculationPlansFragment).
                        hide(inoculationRecordsFragment).
                        commitAllowingStateLoss();
            }
        });
        title_right.setText(R.string.inoculation_record);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleLeftLayout.setBackgroundResource(R.drawable.comm_left_bg_s);
                titleRightLayout.setBackgroundResource(R.drawable.comm_right_bg_s);
                title_left.setTextColor(getResources().getColor(R.color.text_green));
                title_right.setTextColor(getResources().getColor(R.color.white));
                fragmentManager.beginTransaction().show(inoculationRecordsFragment).
                        hide(inoculationPlansFragment).
                        commitAllowingStateLoss();
            }
        });
        // Shows the tab title bar in place of the single text title.
        mRl_titlelayout.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
    }
}
