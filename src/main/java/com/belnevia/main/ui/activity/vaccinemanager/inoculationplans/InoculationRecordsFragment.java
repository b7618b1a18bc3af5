/*
 * Lists a patient's recorded vaccinations grouped by key and lets the user submit adverse
 * reactions for a record. setData posts the patient id and copies the returned map into the shared
 * LinkedHashMap the adapter was built on. It then shows either the list or the empty-state text. A
 * receiver registered in onCreateView for "refresh_record", which the plans screen sends after
 * confirming a dose, calls setData again, and so does a successful reaction update. The receiver
 * is unregistered in onDestroyView, and requests tagged with this fragment are cancelled in
 * onDetach.
 */
package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.InoculatRecord;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.InoculationRecordAdapter;
import com.belnevia.main.ui.widget.MyGridView;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class InoculationRecordsFragment extends BaseFragment implements InoculationRecordAdapter.UpdateReactions {

    private String babyId;
    private View view;
    private ListView listView;
    /**
     * The adapter is given this same map instance once; each refresh clears and refills it in
     * place, and LinkedHashMap keeps the server's order.
     */
    private Map<String, List<InoculatRecord.DataBean>> map = new LinkedHashMap<>();
    private InoculationRecordAdapter adapter;
    private TextView noData;
    private MyBroadCast myBroadCast;


    public static InoculationRecordsFragment newInstance(Bundle bundle) {
        InoculationRecordsFragment inoculationPlansFragment = new InoculationRecordsFragment();
        inoculationPlansFragment.setArguments(bundle);
        return inoculationPlansFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused, but a new receiver is registered on every onCreateView, which is
        // balanced by unregistering in onDestroyView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_inoculat_records, null, false);
        }
        Bundle bundle = getArguments();
        babyId = bundle.getString("patientId");
        listView = (ListView) view.findViewById(R.id.lv_inoculation_record);
        noData = (TextView) view.findViewById(R.id.no_data);
        // Dismissed by the response or error callback of setData.
        waitingDialog("正在加载...");
        myBroadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_record");
        getActivity().registerReceiver(myBroadCast, intentFilter);
        setData();
        return view;
    }

    public void setData() {
        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/getUserVaccinRecrod";
        PostRequest GETCODE = OkHttpUtils.post(url).tag(this);
        GETCODE.params("patientId", babyId);
        GETCODE.execute(new OnResponseListener<InoculatRecord>(InoculatRecord.class) {

            @Override
            public void onResponse(boolean isFromCache, InoculatRecord inoculatRecord, Request request, @Nullable Response response) {
                //已打疫苗
                map.clear();
                if (inoculatRecord != null) {
                    if ("OK".equals(inoculatRecord.getStatus())) {
                        Map<String, List<InoculatRecord.DataBean>> data = inoculatRecord.getData();
                        if (data != null && !data.isEmpty()) {
                            Set<Map.Entry<String, List<InoculatRecord.DataBean>>> entries = data.entrySet();
                            for (Map.Entry<String, List<InoculatRecord.DataBean>> map1 : entries) {
                                map.put(map1.getKey(), map1.getValue());
                            }
                            // The adapter is created only on the first non-empty response; later
                            // refreshes reuse it and rely on the in-place map update.
                            if (adapter == null) {
                                adapter = new InoculationRecordAdapter(getActivity(), map);
                                listView.setAdapter(adapter);
                            }
                            noData.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        noData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    noData.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // The listener is set again and the list notified on every response, including the
                // ones that emptied the map.
                if (adapter != null) {
                    adapter.setUpdateReactions(InoculationRecordsFragment.this);
                    adapter.notifyDataSetChanged();
                }
                DissDialog(waittingDialog);
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                DissDialog(waittingDialog);
            }
        });
    }

    /*-----Activity生命周期------*/
    @Override
    public void onDetach() {
        super.onDetach();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void updateBadReactions(final View view, String vaccinRecordId, List<String> reactionsIds, final MyGridView myGridView) {
        if (!Utils.isNetworkAvailable(MyApplication.applicationContext)) {
            showToast("请开启网络！");
        } else {
            String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/recordingReactions";
            PostRequest post = OkHttpUtils.post(url).tag(this);
            post.params("vaccinRecordId", vaccinRecordId);
            StringBuilder stringBuilder = new StringBuilder();
            // Ids are joined with a trailing comma, so 3 and 5 become "3,5,", and an empty list
            // sends an empty string.
            for (String id : reactionsIds) {
                stringBuilder.append(id).append(",");
            }
            post.params("reactionsIds", stringBuilder.toString());
            // The body is read as a raw Map, and status and msg are turned into strings by
            // concatenation, so a missing key becomes "null".
            post.execute(new OnResponseListener<Map>(Map.class) {
                @Override
                public void onResponse(boolean isFromCache, Map map, Request request, @Nullable Response response) {
                    if (map != null ) {
                        if ("OK".equals(""+map.get("status"))) {
                            view.setVisibility(View.GONE);
                            showToast(""+map.get("msg"));
                            // Only the children the grid currently holds are disabled.
                            int childCount = myGridView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = myGridView.getChildAt(i);
                                childAt.setClickable(false);
                            }
                            setData();
                        } else {
                            showToast(""+map.get("msg"));
                        }
                    }
                    DissDialog(waittingDialog);
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    showToast("更改失败！");
                    DissDialog(waittingDialog);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered here and not in onDetach, matching its registration in
        // onCreateView.
        if (myBroadCast != null) {
            getActivity().unregisterReceiver(myBroadCast);
        }
        super.onDestroyView();
    }

    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is only registered for refresh_record, and the action is still checked
            // before reloading.
            if ("refresh_record".equals(action)) {
                setData();
            }
        }
    }

}
