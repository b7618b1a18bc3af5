/*
 * Binds the activity's list of Vaccine.Bean objects to rows of item_vaccine_manager: a group
 * header, a check box, the name with its dose, up to two coloured tags, a time range, a reminder
 * and a voice icon. The adapter only reads the bean flags and reports taps through three callbacks
 * set by setters. Each callback is checked for null, so a tap with no listener set does nothing.
 * The four tag backgrounds are built once in the constructor and copied for each tag bound.
 * Because rows are recycled, every bind sets visibility, text and listeners again for each part of
 * the row.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.Vaccine;

import java.util.List;

/**
 * Rows of the vaccine manager: the suggested, alternative and optional vaccines in the order the
 * activity ranked them. The activity drives each row through its bean's flags: visiable (row
 * shown), showTitle (group header above it), clipView (spacer above the first row), isSelect
 * (given) and videoPlaying (voice icon).
 */
public class VaccineManagerAdapter extends BaseAdapter {

    private Context context;
    private List<Vaccine.Bean> list;
    private LayoutInflater layoutInflater;
    private CheckBoxNoticeListener checkBoxNoticeListener;
    private Jump2VaccineDetail jump2VaccineDetail;
    private OnClickVoice onClickVoice;
    /**
     * One background per tag colour, each a mutated copy of bg_vaccine_tag, so setting its colour
     * leaves the shared resource and the other three unchanged.
     */
    private GradientDrawable gradientDrawable1, gradientDrawable2, gradientDrawable3, gradientDrawable4;

    public VaccineManagerAdapter(Context context, List<Vaccine.Bean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        // Tag colours as on the plan cards: 一类, 二类, 免费, then every other tag.
        gradientDrawable1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable1.setColor(Color.parseColor("#ff4471"));
        gradientDrawable2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable2.setColor(Color.parseColor("#ffbe22"));
        gradientDrawable3 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable3.setColor(Color.parseColor("#487fff"));
        gradientDrawable4 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable4.setColor(Color.parseColor("#12cb9d"));
    }

    public void setCheckBoxNoticeListener(CheckBoxNoticeListener checkBoxNoticeListener) {
        this.checkBoxNoticeListener = checkBoxNoticeListener;
    }

    public void setJump2VaccineDetail(Jump2VaccineDetail jump2VaccineDetail) {
        this.jump2VaccineDetail = jump2VaccineDetail;
    }

    public void setOnClickVoice(OnClickVoice onClickVoice) {
        this.onClickVoice = onClickVoice;
    }

    @Override
    public int getCount() {
        // A null list acts as an empty one, and getItem returns null for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Vaccine.Bean getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the check box listener can reset the box it belongs to.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_vaccine_manager, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.content = convertView.findViewById(R.id.ll_vaccine_manager_item);
            viewHolder.clip = convertView.findViewById(R.id.view_clip);
            viewHolder.group = (TextView) convertView.findViewById(R.id.tv_vaccine_group);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_vaccine);
            viewHolder.name = convertView.findViewById(R.id.ll_vaccine_name);
            viewHolder.vaccineName = (TextView) convertView.findViewById(R.id.vaccine_name);
            viewHolder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            viewHolder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            viewHolder.time = (TextView) convertView.findViewById(R.id.vaccine_time);
            viewHolder.remind = (TextView) convertView.findViewById(R.id.manager_remind);
            viewHolder.voice = (ImageView) convertView.findViewById(R.id.img_voice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Vaccine.Bean bean = getItem(position);
        // A hidden or null bean keeps its position in the list; only the row's content is
        // collapsed, so positions still match the activity's list.
        if (bean == null || !bean.isVisiable()) {
            viewHolder.content.setVisibility(View.GONE);
            return convertView;
        }
        // Shown again explicitly because a recycled row may have been collapsed for an earlier
        // hidden bean.
        viewHolder.content.setVisibility(View.VISIBLE);
        viewHolder.clip.setVisibility(bean.isClipView() ? View.VISIBLE : View.GONE);

        if (bean.isShowTitle()) {
            viewHolder.group.setVisibility(View.VISIBLE);
            viewHolder.group.setText(getGroupTitle(bean.getVaccinType()));
        } else {
            viewHolder.group.setVisibility(View.GONE);
        }

        StringBuilder name = new StringBuilder();
        // A null name counts as empty, and a dose name is added in brackets, so name A with dose
        // name B reads "A(B)".
        name.append(bean.getVaccinName() == null ? "" : bean.getVaccinName());
        if (!TextUtils.isEmpty(bean.getVaccinDoseName())) {
            name.append("(").append(bean.getVaccinDoseName()).append(")");
        }
        viewHolder.vaccineName.setText(name.toString());

        List<Vaccine.Tag> tags = bean.getTagList();
        // Only the first two tags are shown; bindTag hides a slot with no tag.
        bindTag(viewHolder.tag1, tags, 0);
        bindTag(viewHolder.tag2, tags, 1);

        if (TextUtils.isEmpty(bean.getVaccinStartTime()) && TextUtils.isEmpty(bean.getVaccinEndTime())) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            viewHolder.time.setVisibility(View.VISIBLE);
            // A null start shows as empty, and the range part appears only when an end exists:
            // start S with end E gives "接种时间：S ~ E", start S alone gives "接种时间：S", and end E alone
            // gives "接种时间： ~ E".
            viewHolder.time.setText("接种时间：" + (bean.getVaccinStartTime() == null ? "" : bean.getVaccinStartTime())
                    + (TextUtils.isEmpty(bean.getVaccinEndTime()) ? "" : " ~ " + bean.getVaccinEndTime()));
        }
        if (TextUtils.isEmpty(bean.getManagerRemind())) {
            viewHolder.remind.setVisibility(View.GONE);
        } else {
            viewHolder.remind.setVisibility(View.VISIBLE);
            viewHolder.remind.setText(bean.getManagerRemind());
        }

        // The icon follows videoPlaying, so the pause icon shows only after the activity has
        // marked this bean as playing and redrawn the list.
        viewHolder.voice.setImageDrawable(ContextCompat.getDrawable(context,
                bean.isVideoPlaying() ? R.drawable.pause_voice2x : R.drawable.playing_voice));
        // Set again on every bind because it captures this bean and position; without that, a
        // recycled row would report its earlier vaccine.
        viewHolder.voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickVoice != null) {
                    onClickVoice.clickVoice(v, bean.getDoctorVoiceUrl(), bean, position);
                }
            }
        });

        // The state is applied before the click listener is set, and the box reports clicks rather
        // than checked changes, so this call does not trigger the click listener.
        viewHolder.checkBox.setChecked(bean.isSelect());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap has already toggled the box. A given vaccine stays ticked; for the
                // others the tick waits until the activity has saved the date and set isSelect.
                viewHolder.checkBox.setChecked(bean.isSelect());
                // Only an unselected bean is reported, so tapping an already given vaccine changes
                // nothing.
                if (!bean.isSelect() && checkBoxNoticeListener != null) {
                    checkBoxNoticeListener.OnCheckNotice(bean.getVaccinDoseId(), bean.getVaccinId(), bean);
                }
            }
        });

        // Only the name area, not the whole row, opens the vaccine's detail through the callback.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jump2VaccineDetail != null) {
                    jump2VaccineDetail.OnclickVaccine(v, bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Header of a group; the activity ranks suggested ("1"), then alternative ("3"), then optional
     * ("2") vaccines.
     */
    private String getGroupTitle(String vaccinType) {
        // The checks use contains and run in order, so a type holding both "1" and "3" gets the
        // suggested header, while null or any other type gets the optional one.
        if (vaccinType != null && vaccinType.contains("1")) {
            return "建议接种疫苗";
        } else if (vaccinType != null && vaccinType.contains("3")) {
            return "---以下疫苗可替代---";
        } else {
            return "---以下疫苗可选---";
        }
    }

    private void bindTag(TextView textView, List<Vaccine.Tag> tags, int index) {
        // A missing list, a list shorter than index + 1 or a null entry hides the slot, so a
        // recycled row never keeps an earlier bean's tag.
        if (tags == null || tags.size() <= index || tags.get(index) == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        String tagName = tags.get(index).getTagName();
        textView.setVisibility(View.VISIBLE);
        textView.setText(tagName);
        if ("一类".equals(tagName)) {
            // Each tag gets a new drawable from its colour's constant state, so the two tag views
            // of a row, and those of other rows, each hold their own background instance.
            textView.setBackgroundDrawable(gradientDrawable1.getConstantState().newDrawable());
        } else if ("二类".equals(tagName)) {
            textView.setBackgroundDrawable(gradientDrawable2.getConstantState().newDrawable());
        } else if ("免费".equals(tagName)) {
            textView.setBackgroundDrawable(gradientDrawable3.getConstantState().newDrawable());
        } else {
            // Any name other than the three above, including a null name, uses the fourth colour.
            textView.setBackgroundDrawable(gradientDrawable4.getConstantState().newDrawable());
        }
    }

    private class ViewHolder {
        View content;
        View clip;
        TextView group;
        CheckBox checkBox;
        View name;
        TextView vaccineName;
        TextView tag1;
        TextView tag2;
        TextView time;
        TextView remind;
        ImageView voice;
    }

    /**
     * A tap on an unticked row's box: record the vaccine as given. The dose id comes first.
     */
    public interface CheckBoxNoticeListener {
        void OnCheckNotice(String vaccinDoseId, String vaccinId, Vaccine.Bean bean);
    }

    /**
     * A tap on a row's name.
     */
    public interface Jump2VaccineDetail {
        void OnclickVaccine(View view, Vaccine.Bean bean);
    }

    /**
     * A tap on a row's voice icon; imageView is the icon the player animates.
     */
    public interface OnClickVoice {
        void clickVoice(View imageView, String voiceUrl, Vaccine.Bean bean, int position);
    }
}
