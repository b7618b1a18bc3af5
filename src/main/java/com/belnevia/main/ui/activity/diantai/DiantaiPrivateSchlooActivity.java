/*
 * Hosts two fragments in one container and switches between them with a two-tab header, the left
 * tab labelled 全部 and the right 已购. onCreate inflates the layout, then initView finds the tab
 * views, sends clicks on both tab areas to onClick and adds the two fragments in one transaction
 * with the second hidden, so the first is what shows at start. Each tab click recolours the
 * labels, swaps which underline is visible and runs a new show/hide transaction through
 * setFragmentChange. The fragment fields set in initView must be non-null before any tab click.
 */
package com.belnevia.main.ui.activity.diantai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.ui.fragment.AllDiantaiFragment;
import com.belnevia.main.ui.fragment.MyDiabtaiFragment;
import com.belnevia.main.ui.widget.convenientbanner.listener.OnItemClickListener;
import com.belnevia.main.util.ViewFinder;

import java.util.List;
import java.util.Map;

//点苔私塾
public class DiantaiPrivateSchlooActivity extends BaseActivity implements OnItemClickListener {
    private ViewFinder viewFinder;

    /** 标签栏布局 **/
    private LinearLayout tabLayout;

    /** 标签栏文字 **/
    TextView tv_tableft, tv_tabright;



    /** 标签栏下划线 **/
    ImageView iv_tableft, iv_tabright;


    /** 左右标签点击区域 **/
    private LinearLayout leftview, rightview;



    /**增加全部tab**/
    AllDiantaiFragment allDiantaiFragment;

    /**
     * Shown by the right tab; it is added hidden, so it only appears after a switch.
     */
    MyDiabtaiFragment myDiabtaiFragment;

    private FragmentManager mFragmentManager;

    /**
     * Holds the latest transaction; a new one is begun for each switch because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;

    private List<Map<String, Object>> netImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diantaiprivate_layout);
        initView();
    }

    public void initView(){

        viewFinder = new ViewFinder(this);


        // 标签栏
        tabLayout = (LinearLayout) findViewById(R.id.tab_ll_title);
        tv_tableft = (TextView) findViewById(R.id.tab_tv_lefttext);
        tv_tabright = (TextView) findViewById(R.id.tab_tv_righttext);
        iv_tableft = (ImageView) findViewById(R.id.tag_iv_leftline);
        iv_tabright = (ImageView) findViewById(R.id.tab_iv_rightline);

        leftview = (LinearLayout) findViewById(R.id.tab_ll_left);
        rightview = (LinearLayout) findViewById(R.id.tab_ll_right);
        // Both tab areas report to this activity's onClick, which tells them apart by view id.
        leftview.setOnClickListener(this);
        rightview.setOnClickListener(this);


        // 初始化
        tabLayout.setVisibility(View.VISIBLE);
        tv_tableft.setText("全部");
        tv_tabright.setText("已购");


        mFragmentManager = getSupportFragmentManager();

        fragmentTransaction = mFragmentManager.beginTransaction();
        // Looking the fragments up by tag first reuses ones the FragmentManager restored after
        // recreation instead of adding second copies on top of them.
        allDiantaiFragment = (AllDiantaiFragment) mFragmentManager.findFragmentByTag("fragment1");
        myDiabtaiFragment = (MyDiabtaiFragment) mFragmentManager.findFragmentByTag("fragment2");
        if (allDiantaiFragment == null) {
            allDiantaiFragment = new AllDiantaiFragment();
            fragmentTransaction.add(R.id.fragment_body, allDiantaiFragment, "fragment1");// 动态添加fragment
        }
        if (myDiabtaiFragment == null) {
            myDiabtaiFragment = new MyDiabtaiFragment();
            // hide is chained onto the same transaction, so this fragment is never visible before
            // the commit.
            fragmentTransaction.add(R.id.fragment_body, myDiabtaiFragment,
                    "fragment2").hide(myDiabtaiFragment);
        }
        fragmentTransaction.commit();

    }

    /**
     * Takes View visibility constants for the two underlines and resolved colour ints for the two
     * labels, left before right.
     */
    private void setTabValue(int lineL, int lineR, int textL, int textR) {
        iv_tableft.setVisibility(lineL);
        iv_tabright.setVisibility(lineR);
        tv_tableft.setTextColor(textL);
        tv_tabright.setTextColor(textR);
    }




    @Override
    public void onClick(View v) {
        // The base class gets the click before the tab switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_ll_left://全部
                // Left tab: left underline shown and label green, right label black; then the all
                // fragment is shown and the bought one hidden.
                setTabValue(View.VISIBLE, View.GONE,
                        getResources().getColor(R.color.text_green),
                        getResources().getColor(R.color.black));
                setFragmentChange(allDiantaiFragment, myDiabtaiFragment);
                break;
            case R.id.tab_ll_right://已购
                setTabValue(View.GONE, View.VISIBLE,
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.text_green));
                setFragmentChange(myDiabtaiFragment, allDiantaiFragment);
                break;
        }
    }

    /**
     * Shows fr1 and hides fr2 in one committed transaction; both must already be added, which
     * initView ensures.
     */
    private void setFragmentChange(Fragment fr1, Fragment fr2) {
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(fr1);
        fragmentTransaction.hide(fr2);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onBackClick(View v) {

    }

}
