/*
 * Builds the pages of a vaccination plan pager: the constructor turns the untyped plans object
 * into a map from page key to grouped vaccine lists by serialising it with Gson and parsing it
 * back. rankVaccines then merges each page's groups "1", "3" and "2" into one ordered list under
 * key "0". instantiateItem inflates one card per page and fills the card's list with a row adapter
 * whose convert method binds dose dates, tags and checkbox state; the CardView is kept in mViews
 * for getCardViewAt. Taps on rows and buttons go out through four listener interfaces, which the
 * host must set before the user taps. A target vaccine and dose passed to the constructor get a
 * marker line, and page 0 scrolls to that row.
 */
package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.model.InoculationPlan;
import com.belnevia.main.model.Vaccine;
import com.belnevia.main.ui.adapter.BaseListViewAdapter;
import com.belnevia.main.ui.adapter.ViewHolder;
import com.belnevia.main.ui.widget.MyListView;
import com.belnevia.main.util.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Page count comes from titles and page content from the parsed plans; both are indexed by the
 * same position.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per page, filled with null in the constructor so that instantiateItem and
     * destroyItem can set a slot by position; a slot is null while its page is not instantiated.
     */
    private List<CardView> mViews = new ArrayList<>();
    /**
     * Per-page content in page order: each entry maps key "0" to the merged vaccine list, or is an
     * empty map when that page had no data; stays null if parsing failed.
     */
    private List<Map<String, List<InoculationPlan.Vaccine>>> list;
    /**
     * Zero until the first page is inflated, then holds the elevation read from that card.
     */
    private float mBaseElevation;
    private String inoculationAddress;
    private Context context;
    private List<String> titles;
    /**
     * Page count, fixed at construction from titles; 0 when titles is null.
     */
    private int size = 0;
    /**
     * Sent as "patientId" in the delay parameters; null until setPatientId is called.
     */
    private String patientId;
    /**
     * Tinted copies of bg_vaccine_tag used for tag labels in setBg; they are built only when the
     * plans parse to a map, which is also the only case in which rows exist to use them.
     */
    private GradientDrawable gradientDrawable1;
    private GradientDrawable gradientDrawable2;
    private GradientDrawable gradientDrawable3;
    private GradientDrawable gradientDrawable4;
    /**
     * Vaccine and dose to highlight; a row gets the marker line only when both its vaccine id and
     * its first batch id match.
     */
    private String jumpVaccineId;
    private String jumpVaccineDoseId;
    /**
     * Index of the highlighted row within page 0's merged list; rankVaccines writes it while
     * ranking every page, and the constructor restores the page 0 value afterwards.
     */
    private int scrollPosition;
    /**
     * Parsed plans: page key ("thisTime" for page 0, otherwise the page title) to group key ("1",
     * "2", "3") to vaccines.
     */
    private Map<String, Map<String, List<InoculationPlan.Vaccine>>> map;
    private CheckedInoculation checkedInoculation;

    private OnclickZiXun onclickZiXun;
    private OnClickVaccineName onClickVaccineName;
    private OnclikYanqi onclickYanqi;
    private Object plans;

    public void setOnclickZiXun(OnclickZiXun onclickZiXun) {
        this.onclickZiXun = onclickZiXun;
    }

    public void setCheckedInoculation(CheckedInoculation checkedInoculation) {
        this.checkedInoculation = checkedInoculation;
    }

    public void setOnclickYanqi(OnclikYanqi onclickYanqi) {
        this.onclickYanqi = onclickYanqi;
    }

    /**
     * jumpVaccineId and jumpVaccineDoseId may be null; then no row is marked and page 0 does not
     * scroll.
     */
    public CardPagerAdapter(Context context, List<String> titles, String inoculationAddress, Object plans, String jumpVaccineId, String jumpVaccineDoseId) {
        this.titles = titles;
        this.size = (titles == null ? 0 : titles.size());
        this.inoculationAddress = inoculationAddress;
        this.plans = plans;
        this.context = context;
        this.jumpVaccineId = jumpVaccineId;
        this.jumpVaccineDoseId = jumpVaccineDoseId;
        // Pre-sizes mViews so later set(position, ...) calls stay in range for every page index
        // below size.
        for (int i = 0; i < size; i++) {
            mViews.add(null);
        }
        // A null plans serialises to the JSON text "null", which parses to a null map, so no pages
        // are built and list stays null.
        String json = Util.gson.toJson(plans);
        if (!TextUtils.isEmpty(json)) {
            try {
                map = Util.gson.fromJson(json, new TypeToken<Map<String, Map<String, List<InoculationPlan.Vaccine>>>>() {
                }.getType());
                if (map != null) {
                    // mutate() gives each copy its own state, so setting its color does not tint
                    // other drawables loaded from the same resource.
                    gradientDrawable1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
                    gradientDrawable1.setColor(Color.parseColor("#ff4471"));
                    gradientDrawable2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
                    gradientDrawable2.setColor(Color.parseColor("#ffbe22"));
                    gradientDrawable3 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
                    gradientDrawable3.setColor(Color.parseColor("#487fff"));
                    gradientDrawable4 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
                    gradientDrawable4.setColor(Color.parseColor("#12cb9d"));
                    // Shadows the field size: pages are built for as many entries as the map
                    // holds, not for the title count.
                    int size = map.size();
                    int jumpPosition = 0;
                    list = new ArrayList<>(map.size());
                    for (int i = 0; i < size; i++) {
                        // Page 0 always reads the "thisTime" entry; other pages use their title as
                        // the key, so a title with no entry gives an empty page.
                        if (i == 0) {
                            Map<String, List<InoculationPlan.Vaccine>> tempMap = rankVaccines(map.get("thisTime"));
                            // Read right after ranking page 0, because ranking later pages can
                            // overwrite scrollPosition.
                            jumpPosition = scrollPosition;
                            if (tempMap != null) {
                                list.add(tempMap);
                            } else {
                                list.add(new HashMap<String, List<InoculationPlan.Vaccine>>());
                            }
                        } else {
                            Map<String, List<InoculationPlan.Vaccine>> tempMap = rankVaccines(map.get(titles.get(i)));
                            if (tempMap != null) {
                                list.add(tempMap);
                            } else {
                                list.add(new HashMap<String, List<InoculationPlan.Vaccine>>());
                            }
                        }
                    }
                    // Restores the page 0 index. Example: page 0's target sits at index 3, and a
                    // later page also matches at index 1; without this step the field would end at
                    // 1. The activity's waiting dialog is then closed, which requires context to
                    // be an InoculationPlansActivity.
                    scrollPosition = jumpPosition;
                    ((InoculationPlansActivity) context).DissDialog(((InoculationPlansActivity) context).waittingDialog);
                }
            } catch (Exception e) {
                // Any exception in parsing, ranking or the activity cast lands here; list keeps
                // whatever pages were added before it, and the waiting dialog is not closed by
                // this constructor.
                e.printStackTrace();
                Toast.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * 分组排列疫苗
     *
     * @param map 原始疫苗列表
     */
    private Map<String, List<InoculationPlan.Vaccine>> rankVaccines(Map<String, List<InoculationPlan.Vaccine>> map) {
        // Null or empty input returns null, which the constructor turns into an empty page.
        if (map == null || (map != null && map.isEmpty())) {
            map = null;
        } else {
            // Collects the groups in the order "1", "3", "2", so group "3" items come before group
            // "2" items; null entries are skipped in every group.
            LinkedList<InoculationPlan.Vaccine> linkedList = new LinkedList<InoculationPlan.Vaccine>();
            if (map.containsKey("1")) {
                List<InoculationPlan.Vaccine> list = map.get("1");
                if (list != null && !list.isEmpty()) {

                    int count = 0;
                    for (InoculationPlan.Vaccine vaccine : list) {
                        if (vaccine != null) {
                            // Each non-null vaccine needs at least one batch and a non-null id;
                            // otherwise the exception ends construction in the constructor's
                            // catch.
                            String vaccineDoseId = vaccine.getVaccinBatchs().get(0).getId();
                            if (vaccine.getId().equals(jumpVaccineId) && vaccineDoseId.equals(jumpVaccineDoseId)) {//带红线提醒
                                vaccine.setShowTagLine(true);
                                // count equals linkedList.size() here, because group "1" is added
                                // first to an empty list.
                                scrollPosition = count;
                            }
                            // Group "1" rows never show a header line.
                            vaccine.setShowTitle(false);
                            linkedList.add(vaccine);
                            count++;
                        }
                    }
                }
            }
            if (map.containsKey("3")) {
                List<InoculationPlan.Vaccine> list = map.get("3");
                if (list != null && !list.isEmpty()) {
                    boolean isTitle = false;
                    int count = 0;
                    for (InoculationPlan.Vaccine vaccine : list) {
                        if (vaccine != null) {
                            // Only the first non-null vaccine of the group gets showTitle, so the
                            // header appears once, above the group.
                            if (!isTitle) {
                                vaccine.setShowTitle(true);
                            }
                            String vaccineDoseId = vaccine.getVaccinBatchs().get(0).getId();
                            if (vaccine.getId().equals(jumpVaccineId) && vaccineDoseId.equals(jumpVaccineDoseId)) {
                                vaccine.setShowTagLine(true);
                                // The index this row will take in the merged list. Example: 2
                                // vaccines from group "1", then a match as the second vaccine of
                                // group "3", gives 3.
                                scrollPosition = linkedList.size();
                            }
                            linkedList.add(vaccine);
                            isTitle = true;
                        }
                    }
                }
            }
            if (map.containsKey("2")) {
                List<InoculationPlan.Vaccine> list = map.get("2");
                if (list != null && !list.isEmpty()) {
                    boolean isTitle = false;
                    int count = 0;
                    for (InoculationPlan.Vaccine vaccine : list) {
                        if (vaccine != null) {
                            if (!isTitle) {
                                vaccine.setShowTitle(true);
                            }
                            String vaccineDoseId = vaccine.getVaccinBatchs().get(0).getId();
                            if (vaccine.getId().equals(jumpVaccineId) && vaccineDoseId.equals(jumpVaccineDoseId)) {
                                vaccine.setShowTagLine(true);
                                scrollPosition = linkedList.size();
                            }
                            linkedList.add(vaccine);
                            isTitle = true;
                        }
                    }
                }
            }

            // The input map is modified in place: its groups are replaced by the single key "0",
            // and the same map object is returned.
            map.clear();
            map.put("0", linkedList);
        }
        return map;
    }

    public void setOnClickVaccineName(OnClickVaccineName onClickVaccineName) {
        this.onClickVaccineName = onClickVaccineName;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Null for a page that is not currently instantiated or has already been destroyed.
        return mViews == null ? null : mViews.get(position);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_vaccine_plans, container, false);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // Elevation is taken from the first inflated card only; the maximum is six times that
        // base, so a base of 2 gives 12.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.MAX_ELEVATION_FACTOR);
        if (mViews != null) {
            // Registered before the data checks, so the slot is filled even when the page ends up
            // empty.
            mViews.set(position, cardView);
        }

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.root);
        TextView noRecommend = (TextView) view.findViewById(R.id.no_recommend_vaccines);

        TextView titleTime = (TextView) view.findViewById(R.id.title_time);
        TextView zixun = (TextView) view.findViewById(R.id.btn_zixun);
        // Visible by default; the branches below decide the final state.
        view.findViewById(R.id.no_recommend_vaccines).setVisibility(View.VISIBLE);
        // Without parsed pages, nothing is added to the container and null is returned as this
        // page's key.
        if (list == null || (list != null && list.isEmpty())) {
            view = null;
        } else {
            if (position == 0) {
                Map<String, List<InoculationPlan.Vaccine>> map = list.get(0);
                // Page 0 with no merged vaccines shows only the no-recommendation text; other
                // pages with no vaccines still show the list area, just empty.
                if (map == null || (map != null && map.isEmpty()) || map.get("0") == null || (map.get("0") != null && map.get("0").isEmpty())) {
                    scrollView.setVisibility(View.GONE);
                    noRecommend.setVisibility(View.VISIBLE);
                    titleTime.setVisibility(View.GONE);
                    zixun.setVisibility(View.GONE);

                    container.addView(view);
                    return view;
                }
            }
            titleTime.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            noRecommend.setVisibility(View.GONE);
            zixun.setVisibility(View.VISIBLE);

            container.addView(view);
            // Copies the page's "0" list into a new list that shadows the field; a missing key
            // gives an empty list.
            List<InoculationPlan.Vaccine> list = new ArrayList<InoculationPlan.Vaccine>();
            if (this.list.get(position).get("0") != null) {
                list.addAll(this.list.get(position).get("0"));
            }
            // Same view as titleTime: every bound row writes its planned date into it, so on pages
            // other than 0 it shows the date of the last row bound.
            final TextView time = (TextView) view.findViewById(R.id.title_time);
            MyListView vaccines = (MyListView) view.findViewById(R.id.lv_plans);
            BaseListViewAdapter<InoculationPlan.Vaccine> adapter = new BaseListViewAdapter<InoculationPlan.Vaccine>(context, list, R.layout.item_plans) {
                @Override
                public void convert(final ViewHolder helper, final InoculationPlan.Vaccine item) {
                    // Runs for each row; a row without batches gets only the placeholder effect
                    // text and none of the bindings below.
                    TextView effect = (TextView) helper.getConvertView().findViewById(R.id.effect);
                    final ImageView imgResetTime = (ImageView) helper.getConvertView().findViewById(R.id.reset_inoculate_time);
                    LinearLayout llResetTime = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_reset_inoculate_time);
                    List<InoculationPlan.VaccineBatches> vaccinBatches = item.getVaccinBatchs();
                    if (vaccinBatches != null && !vaccinBatches.isEmpty()) {
                        // Only the first batch of each vaccine is shown, which is also the dose id
                        // that rankVaccines matches against.
                        final InoculationPlan.VaccineBatches vaccineBatches = vaccinBatches.get(0);
                        if (vaccineBatches != null) {
                            TextView canChoose = (TextView) helper.getView(R.id.can_choose);
                            View tagLineLeft = helper.getView(R.id.tag_line_left);
                            // Visibility is set both ways in each branch, so the result does not
                            // depend on the row view's earlier state.
                            if (item.isShowTitle()) {
                                canChoose.setVisibility(View.VISIBLE);
                            } else {
                                canChoose.setVisibility(View.GONE);
                            }

                            // Type 2 labels the header "vaccines below are optional", and type 3
                            // labels it "vaccines below can substitute"; other types leave the
                            // text unchanged.
                            if (item.getType() == 2) {
                                canChoose.setText("---以下疫苗可选---");
                            } else if (item.getType() == 3) {
                                canChoose.setText("---以下疫苗可替代---");
                            }
                            if (item.isShowTagLine()) {
                                tagLineLeft.setVisibility(View.VISIBLE);
                            } else {
                                tagLineLeft.setVisibility(View.GONE);
                            }

                            final CheckBox checkBox = (CheckBox) helper.getConvertView().findViewById(R.id.check_plans);
                            View vaccineName = helper.getView(R.id.ll_vaccine_name);
                            // Sends the first batch's dose id, planned date and expiry date;
                            // onClickVaccineName must be set before a tap.
                            vaccineName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Vaccine.Bean bean = new Vaccine.Bean();
                                    bean.setVaccinDoseId(vaccineBatches.getId());
                                    bean.setNoticTime(vaccineBatches.getPlanVaccinationDate());
                                    bean.setVaccinEndTime(vaccineBatches.getPlanVaccinationExpireDate());
                                    onClickVaccineName.clickVaccineName(vaccineBatches.getVaccinId(), bean);
                                }
                            });
                            checkBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    // Refreshes the list in both cases; only a checked tap reports
                                    // the dose through checkedInoculation, which must be set. The
                                    // box state itself is set again from getIsDoesFlg when the row
                                    // is next bound.
                                    if (checkBox.isChecked()) {
                                        notifyDataSetChanged();
                                        checkedInoculation.confirmInoculation(vaccineBatches.getVaccinId(), vaccineBatches.getId(), vaccineBatches);
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                }
                            });

                            final TextView yanqi = (TextView) helper.getConvertView().findViewById(R.id.btn_yanqi);
                            final TextView delay = (TextView) helper.getConvertView().findViewById(R.id.tv_delay_time);
                            // Collects the row's ids, dates, taboo text and address as strings for
                            // the delay callback; item.getId() + "" turns a null id into "null".
                            // The clicked layout and the delay text view are passed so the
                            // callback can show a chosen time.
                            llResetTime.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("patientId", patientId);
                                    map.put("vaccinId", item.getId() + "");
                                    map.put("vaccinDoseId", vaccineBatches.getId() + "");
                                    map.put("noticTime", vaccineBatches.getPlanVaccinationDate());
                                    map.put("zuiwantime", vaccineBatches.getPlanVaccinationExpireDate());
                                    map.put("effect", item.getTaboo() + "");
                                    map.put("address", inoculationAddress);
                                    onclickYanqi.clickDelay(v, delay, map);
                                }
                            });
                            // The planned date feeds the page time and, on page 0, the fallback
                            // reminder text; the notice string decides the reminder label.
                            String yuji_plans_stime = vaccineBatches.getPlanVaccinationDate();
                            String yuji_plans_etime = vaccineBatches.getNoticTimeStr();
                            if (!TextUtils.isEmpty(yuji_plans_stime)) {
                                time.setText(yuji_plans_stime);
                            } else {
                                time.setText("未知");
                            }

                            // Page 0 always allows changing the time; other pages allow it only
                            // when no reminder time exists and the dose is not flagged as done.
                            if (position == 0) {
                                imgResetTime.setVisibility(View.VISIBLE);
                                yanqi.setText("接种时间:");
                                llResetTime.setClickable(true);//添加修改接种时间的开关
                                if (!TextUtils.isEmpty(yuji_plans_etime)) {
                                    delay.setText(yuji_plans_etime);
                                } else {
                                    delay.setText(yuji_plans_stime);//接种提醒默认为 计划接种时间
                                }
                            } else {
                                // Off page 0 the label reads "reminder time" when a notice string
                                // exists, otherwise "postpone setting" with empty text.
                                imgResetTime.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(yuji_plans_etime)) {
                                    yanqi.setText("提醒时间:");
                                    delay.setText(yuji_plans_etime);
                                    llResetTime.setClickable(false);
                                } else {
                                    yanqi.setText("延期设置");
                                    delay.setText("");
                                    //已经接种的 不能修改延期设置
                                    if (vaccineBatches.getIsDoesFlg() == 1) {
                                        llResetTime.setClickable(false);
                                    } else {//延期设置的开关
                                        llResetTime.setClickable(true);
                                    }
                                }
                            }
                            String batchs = vaccineBatches.getName();
                            // Example: batch name "A" and effect "B" show as "(A) B"; null parts
                            // show as "null".
                            effect.setText("(" + batchs + ") " + item.getEffect());
                            // A flag of 1 marks the dose as done and checks the box.
                            if (vaccineBatches.getIsDoesFlg() == 1) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                            helper.setText(R.id.vaccine_name, item.getName());
                            // With zero tags both labels are hidden, with one tag only tag1 is
                            // filled, and with two or more only the first two are shown. The
                            // marker line is recoloured only while visible, using the first tag
                            // name, or the fallback color when there are no tags.
                            List<InoculationPlan.Vaccine.TagsBean> tagsBean = item.getTags();
                            if (tagsBean != null) {
                                if (tagsBean.isEmpty()) {//无标签 通过颜色区分大小类
                                    helper.getView(R.id.tag1).setVisibility(View.GONE);
                                    helper.getView(R.id.tag2).setVisibility(View.GONE);
                                    if (tagLineLeft.getVisibility() == View.VISIBLE) {
                                        setColorBg("", tagLineLeft);
                                    }
                                } else if (tagsBean.size() == 1) {//有一个标签 通过颜色区分大小类
                                    if (tagLineLeft.getVisibility() == View.VISIBLE) {
                                        setColorBg(tagsBean.get(0).getTagName(), tagLineLeft);
                                    }
                                    ((TextView) helper.getView(R.id.tag1)).setText(tagsBean.get(0).getTagName());
                                    helper.getView(R.id.tag1).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.tag2).setVisibility(View.GONE);
                                    setBg(tagsBean.get(0).getTagName(), (TextView) helper.getView(R.id.tag1));
                                } else {//有两个标签，通过标签颜色区分大小类
                                    if (tagLineLeft.getVisibility() == View.VISIBLE) {
                                        setColorBg(tagsBean.get(0).getTagName(), tagLineLeft);
                                    }
                                    helper.getView(R.id.tag1).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.tag2).setVisibility(View.VISIBLE);
                                    ((TextView) helper.getView(R.id.tag1)).setText(tagsBean.get(0).getTagName());
                                    ((TextView) helper.getView(R.id.tag2)).setText(tagsBean.get(1).getTagName());
                                    setBg(tagsBean.get(0).getTagName(), (TextView) helper.getView(R.id.tag1));
                                    setBg(tagsBean.get(1).getTagName(), (TextView) helper.getView(R.id.tag2));
                                }
                            } else {//无标签 通过颜色区分大小类
                                helper.getView(R.id.tag1).setVisibility(View.GONE);
                                helper.getView(R.id.tag2).setVisibility(View.GONE);
                                if (tagLineLeft.getVisibility() == View.VISIBLE) {
                                    setColorBg("", tagLineLeft);
                                }
                            }
                        }
                    } else {
                        // Rows with no batches show "none yet" as their effect, and their other
                        // views are left unchanged.
                        effect.setText("暂无！");
                    }

                }
            };
            vaccines.setAdapter(adapter);
            // Page 0 hides the time header and, when a target vaccine was given, scrolls the list
            // to the index found by rankVaccines.
            if (position == 0) {
                time.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(jumpVaccineId)) {
                    vaccines.setSelection(scrollPosition);
                }
            } else {
                time.setVisibility(View.VISIBLE);
            }

            // onclickZiXun must be set before the consult button is tapped.
            zixun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickZiXun.clickZiXun(v);
                }
            });
        }
        // Null only when there were no parsed pages.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot keeps getCardViewAt from returning a removed card.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when there are no titles; otherwise the title at position, which must be below the
        // title count.
        return titles == null || (titles != null && titles.isEmpty()) ? null : titles.get(position);
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    private void setBg(String str, TextView textView) {
            /*疫苗分类：一类苗的底色为  #ff4471  红色
                            二类苗 #ffbe22 橙色
                            免费苗 #487fff 蓝色
                            其余为 #12cb9d 绿色
             */
        if ("一类".equals(str)) {
            // newDrawable gives the label its own drawable built from the tinted copy's constant
            // state, so each label gets the tinted color without sharing one drawable instance.
            textView.setBackgroundDrawable(gradientDrawable1.getConstantState().newDrawable());
        } else if ("二类".equals(str)) {
            textView.setBackgroundDrawable(gradientDrawable2.getConstantState().newDrawable());
        } else if ("免费".equals(str)) {
            textView.setBackgroundDrawable(gradientDrawable3.getConstantState().newDrawable());
        } else {
            textView.setBackgroundDrawable(gradientDrawable4.getConstantState().newDrawable());
        }
    }

    private void setColorBg(String str, View view) {
            /*疫苗分类：一类苗的底色为  #ff4471  红色
                            二类苗 #ffbe22 橙色
                            免费苗 #487fff 蓝色
                            其余为 #12cb9d 绿色
             */
        if ("一类".equals(str)) {
            // A plain color fill for the marker line, using the same color per tag name as setBg;
            // an empty name gets the last color.
            view.setBackgroundColor(Color.parseColor("#ff4471"));
        } else if ("二类".equals(str)) {
            view.setBackgroundColor(Color.parseColor("#ffbe22"));
        } else if ("免费".equals(str)) {
            view.setBackgroundColor(Color.parseColor("#487fff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#12cb9d"));
        }
    }

    /**
     * 点击咨询
     */
    public interface OnclickZiXun {
        /**
         * Called with the clicked consult button.
         */
        void clickZiXun(View view);
    }

    /**
     * 点击疫苗名称
     */
    public interface OnClickVaccineName {
        /**
         * Receives the batch's vaccine id and a bean holding its dose id, planned date and expiry
         * date.
         */
        void clickVaccineName(String vaccineId, Vaccine.Bean bean);
    }

    /**
     * 选中某接种计划
     */
    public interface CheckedInoculation {
        /**
         * vaccineDoseId is the batch id, and typeBean is the batch itself.
         */
        void confirmInoculation(String vaccineId, String vaccineDoseId, InoculationPlan.VaccineBatches typeBean);
    }

    /**
     * 点击延期设置
     */
    public interface OnclikYanqi {
        /**
         * The param keys are patientId, vaccinId, vaccinDoseId, noticTime, zuiwantime, effect and
         * address.
         */
        void clickDelay(View timeView, View showTimeView, Map<String, String> param);
    }
}
