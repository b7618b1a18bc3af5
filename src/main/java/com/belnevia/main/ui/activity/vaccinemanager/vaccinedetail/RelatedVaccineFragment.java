/*
 * Lists vaccines related to the one on screen, each row showing a name and coloured tag labels,
 * and opens a chosen vaccine's detail. onViewCreated prepares four tinted backgrounds and finds
 * the list and the empty-state view. getVaccineDetail later refills the shared list, toggles
 * between the list and the empty view, and creates or refreshes the adapter. A click on a row
 * whose id is not "0" starts a new VaccineDetailActivity for that vaccine, passes the host's
 * babyId along, and finishes the current screen.
 */
package com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
 * 相关推荐页Fragment
 */

public class RelatedVaccineFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "RelatedFragment";
    /**
     * Tag backgrounds, one colour each, all mutated copies of bg_vaccine_tag; setBg hands out
     * fresh drawables built from their constant state.
     */
    private GradientDrawable gradientDrawable1, gradientDrawable2, gradientDrawable3, gradientDrawable4;
    private ListView listView;
    private TextView noData;
    /**
     * Backing list for both the adapter and the click handler, so its indices match list
     * positions.
     */
    private List<VaccineDetail.DataBean.ReplaceVaccinsBean> replaceVaccinsBeen = new ArrayList<>();
    private BaseListViewAdapter<VaccineDetail.DataBean.ReplaceVaccinsBean> adapter;

    public static RelatedVaccineFragment newInstance(Bundle bundle) {
        RelatedVaccineFragment baseFragment = new RelatedVaccineFragment();
        if (bundle != null)
            baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related_vaccine, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mutate() gives each copy its own state, so setting a colour on one does not change the
        // other three or other users of the same resource.
        gradientDrawable1 = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable1.setColor(Color.parseColor("#ff4471"));
        gradientDrawable2 = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable2.setColor(Color.parseColor("#ffbe22"));
        gradientDrawable3 = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable3.setColor(Color.parseColor("#487fff"));
        gradientDrawable4 = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable4.setColor(Color.parseColor("#12cb9d"));

        listView = view.findViewById(R.id.lv);
        noData = view.findViewById(R.id.no_data1);
        listView.setOnItemClickListener(this);
    }

    private void setBg(String str, TextView textView) {
        // Matches the tag text exactly: "一类", "二类" and "免费" map to the first three colours, and
        // any other value, null included, gets the fourth. newDrawable() gives each TextView its
        // own instance instead of sharing one drawable object between views.
        if ("一类".equals(str)) {
            textView.setBackgroundDrawable(gradientDrawable1.getConstantState().newDrawable());
        } else if ("二类".equals(str)) {
            textView.setBackgroundDrawable(gradientDrawable2.getConstantState().newDrawable());
        } else if ("免费".equals(str)) {
            textView.setBackgroundDrawable(gradientDrawable3.getConstantState().newDrawable());
        }else{
            textView.setBackgroundDrawable(gradientDrawable4.getConstantState().newDrawable());
        }
    }

    public void getVaccineDetail(VaccineDetail vaccineDetail) {
        Log.d(TAG, String.valueOf(vaccineDetail));
        // Cleared before the checks, so every empty path ends with no rows. The empty-state view
        // is shown whenever the detail, its data or its related list is null or empty.
        replaceVaccinsBeen.clear();
        if (vaccineDetail != null) {
            VaccineDetail.DataBean dataBean = vaccineDetail.getData();
            if (dataBean != null) {
                List<VaccineDetail.DataBean.ReplaceVaccinsBean> replaceVaccinsBeen1 = dataBean.getReplaceVaccins();
                if (replaceVaccinsBeen1 == null || replaceVaccinsBeen1.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    replaceVaccinsBeen.addAll(replaceVaccinsBeen1);
                    listView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    if (replaceVaccinsBeen.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                listView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new BaseListViewAdapter<VaccineDetail.DataBean.ReplaceVaccinsBean>(getActivity(), replaceVaccinsBeen, R.layout.item_related_vaccine) {
                @Override
                public void convert(ViewHolder helper, VaccineDetail.DataBean.ReplaceVaccinsBean item) {
                    String name = item.getName();
                    // The name and tags are written only when the name is non-empty; otherwise the
                    // row keeps whatever its view already shows.
                    if (!TextUtils.isEmpty(name)) {
                        helper.setText(R.id.vaccine_name, name);

                        LinearLayout linearLayout = helper.getConvertView().findViewById(R.id.ll_tags);
                        // Removes tags added by an earlier convert call on the same row view
                        // before rebuilding them.
                        linearLayout.removeAllViews();
                        List<VaccineDetail.DataBean.TagsBean> objects = item.getTags();
                        if (objects != null) {
                            // One params object is shared by every tag in the row; setMargins
                            // takes pixels, giving 6px on the left and on the right.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(6, 0, 6, 0);

                            for (int i = 0, size = objects.size(); i < size; i++) {
                                TextView textView = new TextView(getActivity());
                                String tagName = objects.get(i).getTagName();
                                textView.setText(tagName);
                                textView.setTextColor(Color.WHITE);
                                // setTextSize(float) takes scaled pixels.
                                textView.setTextSize(6f);
                                setBg(tagName, textView);
                                textView.setLayoutParams(layoutParams);
                                linearLayout.addView(textView);
                            }
                        }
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
        // Cancels OkHttp requests tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the backing list, which is the adapter's data.
        VaccineDetail.DataBean.ReplaceVaccinsBean replaceVaccinsBean= replaceVaccinsBeen.get(position);
        // A row whose id is "0" is skipped. Otherwise the new detail screen gets the vaccine id,
        // with the host's babyId as patientId, and the current screen is finished so the new one
        // takes its place.
        if (replaceVaccinsBean!=null && !"0".equals(replaceVaccinsBean.getId())){
            Intent intent= new Intent(getActivity(), VaccineDetailActivity.class);
            Bundle bundle= new Bundle();
            bundle.putString("vaccineId", replaceVaccinsBean.getId());
            bundle.putString("patientId", ((VaccineDetailActivity)getActivity()).babyId);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
