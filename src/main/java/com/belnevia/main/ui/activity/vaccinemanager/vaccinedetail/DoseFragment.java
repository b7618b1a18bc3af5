/*
 * Shows the dose schedule of one vaccine as a list, filled from a VaccineDetail that the host
 * pushes in through getVaccineDetail. Each call replaces the backing list with the detail's
 * batches and reports the last batch's planned expiry date to the hosting VaccineDetailActivity.
 * It then builds the adapter on the first call or refreshes it on later ones. The view must exist
 * before that first call, because the adapter is attached to the ListView found in onViewCreated.
 */
package com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.VaccineDetail;
import com.belnevia.main.ui.adapter.BaseListViewAdapter;
import com.belnevia.main.ui.adapter.ViewHolder;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 剂次Fragment
 */

public class DoseFragment extends BaseFragment {
    private static final String TAG = "DoseFragment";
    private ListView listView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same instance.
     */
    private List<VaccineDetail.DataBean.VaccinBatchsBean> vaccinBatchsBeen = new ArrayList<>();
    private BaseListViewAdapter<VaccineDetail.DataBean.VaccinBatchsBean> adapter;

    public static DoseFragment newInstance(Bundle bundle) {
        DoseFragment baseFragment = new DoseFragment();
        if (bundle != null)
            baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dose, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.lv);
    }

    public void getVaccineDetail(VaccineDetail vaccineDetail) {
        Log.d(TAG, String.valueOf(vaccineDetail));
        // Cleared first so that a null detail, missing data or an empty batch list ends with no
        // rows rather than stale ones.
        vaccinBatchsBeen.clear();
        if (vaccineDetail != null) {
            VaccineDetail.DataBean dataBean = vaccineDetail.getData();
            if (dataBean != null) {
                List<VaccineDetail.DataBean.VaccinBatchsBean> vaccinBatchsBeen1 = dataBean.getVaccinBatchs();
                if (vaccinBatchsBeen1 != null && !vaccinBatchsBeen1.isEmpty()) {
                    // Only a non-empty batch list reaches here. The last element's planned expiry
                    // date is passed to the host, which must be a VaccineDetailActivity for the
                    // cast to succeed.
                    vaccinBatchsBeen.addAll(vaccinBatchsBeen1);
                    ((VaccineDetailActivity) getActivity()).setLastDoseTime(vaccinBatchsBeen1.get(vaccinBatchsBeen1.size() - 1).getPlanVaccinationExpireDate());
                }
            }
        }
        if (adapter == null) {
            adapter = new BaseListViewAdapter<VaccineDetail.DataBean.VaccinBatchsBean>(getActivity(), vaccinBatchsBeen, R.layout.item_dose) {
                @Override
                public void convert(ViewHolder helper, VaccineDetail.DataBean.VaccinBatchsBean item) {
                    // Builds the age label from the year and its suffix when a year is present,
                    // then the month or "0", then the month suffix. For example, year "1" and
                    // month "6" give "1岁6月龄", and both empty give "0月龄".
                    String month = item.getVaccinateMonth();
                    String year = item.getVaccinateYear();
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(year)) {
                            sb.append(year)
                                    .append("岁");
                    }
                    if (!TextUtils.isEmpty(month)) {
                            sb.append(month);
                    } else {
                            sb.append("0");
                    }
                    sb.append("月龄");

                    helper.setText(R.id.dose_time, sb.toString());
                    String vaccineName = item.getName();
                    if (!TextUtils.isEmpty(vaccineName)) {
                        helper.setText(R.id.count_dose, vaccineName);
                    } else {
                        helper.setText(R.id.count_dose, "");
                    }


                    TextView rank = (TextView) helper.getConvertView().findViewById(R.id.rank_id);
                    // The rank is the 1-based position found by indexOf, so the third batch shows
                    // "3"; indexOf returns the first equal element.
                    rank.setText("" + (vaccinBatchsBeen.indexOf(item) + 1));
                    String flag = item.getIsDoesFlg();
                    // Only the exact flag "1" picks bg_dose_rank; null, empty or any other value
                    // falls back to bg_dose_rank1.
                    if (!TextUtils.isEmpty(flag) && "1".equals(flag)) {
                        rank.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dose_rank));
                    } else {
                        rank.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dose_rank1));
                    }
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels OkHttp requests tagged with this fragment once it leaves its activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
