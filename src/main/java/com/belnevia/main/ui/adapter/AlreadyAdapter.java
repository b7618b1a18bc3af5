/*
 * Lists vaccines as rows, each showing the vaccine name with its first batch's name, a checkbox
 * for that batch's dose flag, and up to two coloured tags. setCheckBoxChildListener stores the
 * callback and builds the four tinted backgrounds that setBg uses, so it must be called before
 * rows with tags are drawn. A tap on an unchecked row's checkbox puts the box back to unchecked
 * and reports the vaccine and batch to the listener. The row appears checked only after the data
 * changes and the row is drawn again.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.InoculationPlan;

import java.util.List;

public class AlreadyAdapter extends BaseAdapter {

    private Context context;
    private List<InoculationPlan.Vaccine> list;
    private LayoutInflater layoutInflater;
    private CheckBoxChildListener checkBoxChildListener;

    /**
     * Receives the vaccine id, the first batch's id and object, and the adapter itself, so the
     * listener can update the data and refresh the list.
     */
    public interface CheckBoxChildListener {
        void OnChildCheck(String vaccineId, String vaccineBatchesId,
                          InoculationPlan.VaccineBatches vaccineBatches, AlreadyAdapter adapter);
    }

    public void setCheckBoxChildListener(CheckBoxChildListener listener) {
        this.checkBoxChildListener = listener;
        // mutate() gives each copy of the shared resource its own state, so each setColor tints
        // only that copy and not the others loaded from the same drawable.
        gradientDrawable1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable1.setColor(Color.parseColor("#ff4471"));
        gradientDrawable2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable2.setColor(Color.parseColor("#ffbe22"));
        gradientDrawable3 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable3.setColor(Color.parseColor("#487fff"));
        gradientDrawable4 = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_vaccine_tag).mutate();
        gradientDrawable4.setColor(Color.parseColor("#12cb9d"));
    }

    public AlreadyAdapter(Context context, List<InoculationPlan.Vaccine> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public InoculationPlan.Vaccine getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private GradientDrawable gradientDrawable1, gradientDrawable2, gradientDrawable3, gradientDrawable4;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InoculationPlan.Vaccine vaccine = getItem(position);
        List<InoculationPlan.VaccineBatches> vaccineBatches = vaccine.getVaccinBatchs();
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_already, null, false);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_check_vaccine);
            viewHolder.tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            viewHolder.tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);

            viewHolder.title1 = (TextView) convertView.findViewById(R.id.vaccine_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first batch is consulted. A flag of 0 leaves the box unchecked and clickable,
        // and a flag of 1 makes it checked and not clickable. Any other value keeps whatever state
        // the recycled row had.
        final InoculationPlan.VaccineBatches vaccineBatches1 = vaccineBatches.get(0);
        final int isDose = vaccineBatches1.getIsDoesFlg();
        if (vaccineBatches != null && !vaccineBatches.isEmpty()) {
            if (isDose == 0) {/**未接種*/
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setClickable(true);

            } else if (isDose == 1) {/**已接種*/
                viewHolder.checkBox.setChecked(true);
                viewHolder.checkBox.setClickable(false);
            }

            // Shows the title as vaccine name followed by the batch name in parentheses, e.g.
            // "Name(Batch)".
            viewHolder.title1.setText(vaccine.getName() + "(" + vaccineBatches1.getName() + ")");
        }

        List<InoculationPlan.Vaccine.TagsBean> tagsBeen = vaccine.getTags();
        if (tagsBeen != null && !tagsBeen.isEmpty()) {
            // At most two tags are shown. With three or more, only the first two appear.
            if (tagsBeen.size() == 1) {
                String text1 = tagsBeen.get(0).getTagName();
                viewHolder.tag1.setText(text1);
                viewHolder.tag1.setVisibility(View.VISIBLE);
                setBg(text1, viewHolder.tag1);
                viewHolder.tag2.setVisibility(View.GONE);
            } else {
                String text1 = tagsBeen.get(0).getTagName();
                String text2 = tagsBeen.get(1).getTagName();
                viewHolder.tag1.setVisibility(View.VISIBLE);
                viewHolder.tag2.setVisibility(View.VISIBLE);
                viewHolder.tag1.setText(text1);
                viewHolder.tag2.setText(text2);
                setBg(text1, viewHolder.tag1);
                setBg(text2, viewHolder.tag2);
            }
        } else {
            viewHolder.tag1.setVisibility(View.GONE);
            viewHolder.tag2.setVisibility(View.GONE);
        }

        // A final copy of the holder so the anonymous click listener can reach the row's checkbox.
        final ViewHolder holder = viewHolder;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the box before this runs. With flag 1 it is forced back to
                // checked. Otherwise, a click that checked the box is undone at once and reported.
                // A click that left it unchecked reports nothing.
                if (isDose == 1) {
                    holder.checkBox.setChecked(true);
                } else {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        checkBoxChildListener.OnChildCheck(vaccine.getId(), vaccine.getVaccinBatchs().get(0).getId(), vaccineBatches1, AlreadyAdapter.this);
                    }
                }

            }
        });

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView tag1;
        TextView tag2;

        TextView title1;
    }

    /**
     * Picks a background by exact tag text: "一类" gets the first tint, "二类" the second, "免费" the
     * third, and any other text the fourth. Each call builds a new Drawable from the shared
     * constant state, so each TextView gets its own instance.
     */
    private void setBg(String text, TextView tv) {
        if ("一类".equals(text)) {
            tv.setBackgroundDrawable(gradientDrawable1.getConstantState().newDrawable());
        } else if ("二类".equals(text)) {
            tv.setBackgroundDrawable(gradientDrawable2.getConstantState().newDrawable());
        } else if ("免费".equals(text)) {
            tv.setBackgroundDrawable(gradientDrawable3.getConstantState().newDrawable());
        } else {
            tv.setBackgroundDrawable(gradientDrawable4.getConstantState().newDrawable());
        }
    }
}
