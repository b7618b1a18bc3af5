/*
 * Shows one category's knowledge list, page by page, for a category id passed in through the
 * fragment arguments by newInstance. Each request posts the page index and category id on top of
 * the base params from HttpParams. Replies append to resultList, which the adapter shares. Pulling
 * down resets to page 1 and clears the list before fetching, and pulling up raises the page and
 * fetches the next one.
 */
package com.belnevia.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.base.HttpParams;
import com.belnevia.main.model.ClassListDateModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.ClassAdapter;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassItemFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrFrame;
    private ViewFinder viewFinder;
    private List<Map<String,Object>> netImages;
    private ClassAdapter classAdapter;
    private ListView mListView;
    /**
     * Page number sent as pageIndex; starts at 1.
     */
    private int index = 1;
    private String cId = "";

    private List<ClassListDateModule.KnowledgesBean> resultList = new ArrayList<>();

    /**
     * Stores the id under "cid" for onCreate to read back; fragment arguments are kept when the
     * framework recreates the fragment.
     */
    public static ClassItemFragment newInstance(String cid){
        ClassItemFragment fragment = new ClassItemFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been built through newInstance, since the arguments are
        // otherwise null here.
        cId = getArguments().getString("cid");
        Log.e("cid================"+cId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_layout,null);
        viewFinder = new ViewFinder(view);

            initView();



        // First load runs after initView, so the callbacks find ptrFrame and classAdapter.
        getClassList();
        return view;
    }

    public void initView(){
        mListView= (ListView) viewFinder.find(R.id.listview);
        ptrFrame = (PtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Next page is appended after the rows already shown.
                index = index+1;
                getClassList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing before the request makes page 1 replace the list; the adapter is told
                // at once, so the list shows empty while loading.
                resultList.clear();
                classAdapter.notifyDataSetChanged();
                index = 1;
                getClassList();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passing mListView instead of the given content makes the check use the list's
                // own scroll position.
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Same substitution for the pull-down direction.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);

        classAdapter = new ClassAdapter(getActivity(),resultList);
        mListView.setAdapter(classAdapter);
    }

    public void getClassList(){
        String url = IConstants.addressV2 + "/health/community/knowledge/list";

        PostRequest postRequest = new PostRequest<ClassListDateModule>(url, ClassListDateModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Log.e("=="+volleyError.toString());
                ptrFrame.refreshComplete();
            }

            @Override
            public void onSuccess(Object response) {
                // Ends the pull indicator whether the request came from a refresh or a load more.
                ptrFrame.refreshComplete();
                ClassListDateModule classListDateModule = (ClassListDateModule) response;
                if (classListDateModule != null){

                    // Appends rows in the order replies arrive, so pages accumulate one after
                    // another.
                    resultList.addAll(classListDateModule.getKnowledges());
                    classAdapter.notifyDataSetChanged();
                }
                Log.e("=课堂列表"+response.toString());
            }
        });
        postRequest.setIsParseJson(true);
        // Page fields are added to the base map; for example, after two load-mores pageIndex is
        // sent as "3".
        Map<String,String> map = HttpParams.getHttpParams();
        map.put("isApp","1");
        map.put("pageType","web");
        map.put("pageIndex",""+index);
        map.put("format","json");
        map.put("categoryId",cId);
        postRequest.setParams(map);
        // Registered with this fragment as tag.
        VolleyManager.addRequest(postRequest,this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
