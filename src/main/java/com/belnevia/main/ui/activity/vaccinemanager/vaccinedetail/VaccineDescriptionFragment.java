/*
 * Shows a vaccine's descriptive sections (effect, taboos, nursing, address, manufacturer, adverse
 * reactions) plus two icon grids, one for adverse reactions and one for inoculation sites.
 * onCreateView reads the fragment arguments and an optional Vaccine.Bean stored under
 * "vaccineBean". onViewCreated binds the views and wires a button that opens DelaySettingActivity,
 * hidden when no bean was passed. The host then calls getVaccineDetail, which writes the texts,
 * refills both grid lists and creates or refreshes their adapters, so it must come after
 * onViewCreated.
 */
package com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.Vaccine;
import com.belnevia.main.model.VaccineDetail;
import com.belnevia.main.ui.activity.vaccinemanager.decorator.DelaySettingActivity;
import com.belnevia.main.ui.adapter.BaseListViewAdapter;
import com.belnevia.main.ui.adapter.ViewHolder;
import com.belnevia.main.ui.widget.CircleImageView;
import com.belnevia.main.ui.widget.MyGridView;
import com.belnevia.main.util.ImageViewLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疫苗说明页Fragment
 */

public class VaccineDescriptionFragment extends BaseFragment {
    private static final String TAG = "VaccineFragment";
    private TextView btnDelay, effect, vaccineTaboo, vaccineNursing, vaccineAddress, adverseReaction;
    private TextView vaccineManufactor;
    private MyGridView adverseReactions, inoculationGrid;
    private BaseListViewAdapter<VaccineDetail.DataBean.AdverseReactionsListBean> adapterAdverse;
    private List<VaccineDetail.DataBean.AdverseReactionsListBean> adverseList = new ArrayList<>();
    private List<VaccineDetail.DataBean.InoculationSiteListBean> inoculationList = new ArrayList<>();
    private BaseListViewAdapter<VaccineDetail.DataBean.InoculationSiteListBean> adapterInoculation;
    /**
     * Last values read from the detail; each view is updated only when its value is non-empty.
     */
    private String vaccineEffect, taboo, nursing, address, manufactor, inoculation, adverseDesc;

    /**
     * Arguments kept for the click handler, which reads patientId and vaccineId from them.
     */
    private Bundle bundle;
    private Vaccine.Bean bean;

    public static VaccineDescriptionFragment newInstance(Bundle bundle) {
        VaccineDescriptionFragment baseFragment = new VaccineDescriptionFragment();
        if (bundle != null)
            baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bundle = getArguments();
        // The bean may be absent; a null bean hides the delay button in onViewCreated.
        bean = (Vaccine.Bean) bundle.getSerializable("vaccineBean");
        return inflater.inflate(R.layout.fragment_vaccine_desciption, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        effect = view.findViewById(R.id.vaccine_effect);
        vaccineTaboo = view.findViewById(R.id.vaccine_taboo);
        vaccineNursing = view.findViewById(R.id.vaccine_nursing);
        vaccineManufactor = view.findViewById(R.id.vaccine_manufactor);
        vaccineAddress = view.findViewById(R.id.inoculation_address);
        adverseReaction = view.findViewById(R.id.vaccine_adverse_reactions);
        adverseReactions = view.findViewById(R.id.adverse_gird);
        inoculationGrid = view.findViewById(R.id.inoculation_gird);

        btnDelay = view.findViewById(R.id.btn_zixun);
        // Hidden when there is no bean, so the listener below, which dereferences the bean, is
        // reachable only when one exists.
        if (bean == null) {
            btnDelay.setVisibility(View.GONE);
        }
        btnDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent delay = new Intent(getActivity(), DelaySettingActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("origin", "vaccine_detail");

                // Parameters for the delay screen: the patient and vaccine ids come from the
                // arguments, and the dose id, notice time and latest time come from the bean. The
                // effect field is read from the host VaccineDetailActivity.
                Map<String, String> map = new HashMap<>();
                map.put("patientId", bundle.getString("patientId"));
                map.put("vaccinId", bundle.getString("vaccineId"));
                map.put("vaccinDoseId", bean.getVaccinDoseId());
                map.put("noticTime", bean.getNoticTime());
                map.put("zuiwantime", bean.getVaccinEndTime());
                map.put("effect", ((VaccineDetailActivity) getActivity()).effect);

                // Cast to HashMap because the Map interface is not Serializable while HashMap is;
                // the origin "vaccine_detail" travels in the same bundle.
                bundle1.putSerializable("map", (HashMap) map);
                delay.putExtras(bundle1);
                startActivity(delay);
            }
        });
    }

    public void getVaccineDetail(VaccineDetail vaccineDetail) {
        Log.d(TAG, String.valueOf(vaccineDetail));
        // Both lists are cleared even when the detail is null, so the refresh at the end empties
        // any existing grids.
        adverseList.clear();
        inoculationList.clear();
        if (vaccineDetail != null && vaccineDetail.getData() != null) {
            VaccineDetail.DataBean dataBean = vaccineDetail.getData();
            vaccineEffect = dataBean.getEffect();
            // Null or empty text leaves the view's current text unchanged rather than blanking it;
            // the same holds for each section below.
            if (!TextUtils.isEmpty(vaccineEffect)) {
                effect.setText(vaccineEffect);
            }
            taboo = dataBean.getTaboo();
            if (!TextUtils.isEmpty(taboo)) {
                vaccineTaboo.setText(taboo);
            }
            nursing = dataBean.getNursing();
            if (!TextUtils.isEmpty(nursing)) {
                vaccineNursing.setText(nursing);
            }
            address = dataBean.getVaccinAddress();
            if (!TextUtils.isEmpty(address)) {
                vaccineAddress.setText(address);
            }
            manufactor = dataBean.getManufactorDesc();
            if (!TextUtils.isEmpty(manufactor)) {
                vaccineManufactor.setText(manufactor);
            }

            adverseDesc = dataBean.getAdverseReactions();
            if (!TextUtils.isEmpty(adverseDesc)) {
                adverseReaction.setText(adverseDesc);
            }
            List<VaccineDetail.DataBean.AdverseReactionsListBean> adverseReactionsListBeen = dataBean.getAdverseReactionsList();
            if (adverseReactionsListBeen != null) {
                adverseList.addAll(adverseReactionsListBeen);
            }
            // Adapters are created once, on the first call that has data, and bound to the grids;
            // later calls only refill the shared lists.
            if (adapterAdverse == null) {
                adapterAdverse = new BaseListViewAdapter<VaccineDetail.DataBean.AdverseReactionsListBean>(getActivity(), adverseList, R.layout.item_adverse_reactions) {
                    @Override
                    public void convert(ViewHolder helper, VaccineDetail.DataBean.AdverseReactionsListBean item) {
                        if (!TextUtils.isEmpty(item.getName())) {
                            helper.setText(R.id.adverse_name1, item.getName());
                        } else {
                            helper.setText(R.id.adverse_name1, "");
                        }
                        CircleImageView circleImageView = helper.getConvertView().findViewById(R.id.circle_img1);
                        // A null image URL is passed as an empty string.
                        ImageViewLoader.setImage1(item.getImg() == null ? "" : item.getImg(), circleImageView);
                    }
                };
                adverseReactions.setAdapter(adapterAdverse);
            }

            List<VaccineDetail.DataBean.InoculationSiteListBean> inoculationSiteListBeen = dataBean.getInoculationSiteList();
            if (inoculationSiteListBeen != null) {
                inoculationList.addAll(inoculationSiteListBeen);
            }
            if (adapterInoculation == null) {
                // Reuses the adverse-reaction item layout, so both grids render name-and-image
                // cells the same way.
                adapterInoculation = new BaseListViewAdapter<VaccineDetail.DataBean.InoculationSiteListBean>(getActivity(), inoculationList,
                        R.layout.item_adverse_reactions) {
                    @Override
                    public void convert(ViewHolder helper, VaccineDetail.DataBean.InoculationSiteListBean item) {
                        if (!TextUtils.isEmpty(item.getName())) {
                            helper.setText(R.id.adverse_name1, item.getName());
                        } else {
                            helper.setText(R.id.adverse_name1, "");
                        }
                        CircleImageView circleImageView = helper.getConvertView().findViewById(R.id.circle_img1);
                        ImageViewLoader.setImage1(item.getImg() == null ? "" : item.getImg(), circleImageView);
                    }
                };
                inoculationGrid.setAdapter(adapterInoculation);
            }
        }
        // Runs on every call, including one with a null detail, once the adapter exists.
        if (adapterAdverse != null) {
            adapterAdverse.notifyDataSetChanged();
        }
        if (adapterInoculation != null) {
            adapterInoculation.notifyDataSetChanged();
        }
    }

    /**
     * Only delegates to the base class; no tagged requests are cancelled here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
