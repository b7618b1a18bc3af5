/*
 * Builds a strip of category tabs and a pager with one ClassItemFragment per category, all from a
 * single category request. After the view is inflated, getClassList posts the request. On a "200"
 * reply it creates the tab adapter, one page per category id in list order, and the pager adapter,
 * so tabs and pages share index positions. A tap on a tab selects the same index in the pager, and
 * a page change highlights the matching tab, so each one drives the other.
 */
package com.belnevia.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.ClassListModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.ClassHorizontalAdapter;
import com.belnevia.main.ui.adapter.MyPagerAdapter;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.ui.widget.TabViewPager;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.ArrayList;

public class ClassRoomFragment extends BaseFragment{
    private FragmentTransaction fragmentTransaction;
    private FragmentManager mFragmentManager;
    private ClassItemFragment classItemFragment;
    private HorizontalListView horizontalListView;
    private ClassHorizontalAdapter classHorizontalAdapter;
    /**
     * Pages in category order, so page i belongs to tab i; each successful reply appends to it.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ViewFinder viewFinder;
    private TabViewPager tabViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom_layout,null);
        viewFinder = new ViewFinder(view);
        initView(view);
        getClassList();
        return view;
    }
    //初始化界面
    public void initView(View view){
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontallistview);
        tabViewPager = (TabViewPager) viewFinder.find(R.id.tabcontent_id);
        // The activity's fragment manager, handed to the pager adapter.
        mFragmentManager = getActivity().getSupportFragmentManager();

        //设置ViewPager缓存的页面个数
        tabViewPager.setOffscreenPageLimit(0);
        //给TabViewPager添加页面切换监听
        tabViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    public void getClassList(){
        String url = IConstants.addressV2 + "/health/community/knowledge/allCategory";

        PostRequest postRequest = new PostRequest<ClassListModule>(url, ClassListModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Log.e("=="+volleyError.toString());
            }

            @Override
            public void onSuccess(Object response) {
                ClassListModule classListModule = (ClassListModule) response;
                // Only code "200" builds the tabs and pages; on an error or any other code both
                // stay empty.
                if (classListModule != null && classListModule.getCode().equals("200")){

                    classHorizontalAdapter = new ClassHorizontalAdapter(getActivity(),classListModule.getCategoryids());
                    horizontalListView.setAdapter(classHorizontalAdapter);
                    //给横向列表添加点击监听
                    horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                            // The highlight moves before the page switch. When the page changes,
                            // setCurrentItem also fires onPageSelected, which sets the same
                            // position again.
                            classHorizontalAdapter.setCur_pos(pos);
                            classHorizontalAdapter.notifyDataSetChanged();
                            tabViewPager.setCurrentItem(pos);
                        }
                    });

                    for (int i = 0;i < classListModule.getCategoryids().size();i++){
                        // The numeric id is turned into a String for newInstance.
                        fragments.add(ClassItemFragment.newInstance(classListModule.getCategoryids().get(i).getId()+""));
                    }
                    // Fully qualified, but the same class as the imported MyPagerAdapter.
                    tabViewPager.setAdapter(new com.belnevia.main.ui.adapter.MyPagerAdapter(fragments,mFragmentManager,getActivity()));

                }

            }
        });
        VolleyManager.addRequest(postRequest,this);
    }
    //ViewPager的OnPageChangeListener监听(也就是页面改变的时候的监听):
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // 当页卡被选择的时候调用这个方法
        @Override
        public void onPageSelected(int arg0) {
            //获取第几个选中了
            classHorizontalAdapter.setCur_pos(arg0);
            classHorizontalAdapter.notifyDataSetChanged();
            // Tabs in the first half only get the highlight. For example, with 6 tabs, pages 0 to
            // 2 return here and pages 3 to 5 go on to scroll the strip.
            if (arg0 < classHorizontalAdapter.getCount() / 2) {
                return;
            }

            if (arg0 >= classHorizontalAdapter.getCount() / 2) {
                // Uses the item count as the position, which moves the strip toward its last tabs.
                horizontalListView.setSelection(classHorizontalAdapter.getCount());
            }
        }

        // 当页卡翻页的的时候调用这个方法
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 当页卡的状态发生改变的时候用这个方法
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
