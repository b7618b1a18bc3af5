/*
 * Shows a child's vaccination records, each row with a two-character tag, vaccine name, dose, date
 * and a collapsible panel of adverse reactions. Expansion is kept on each DataBean's open flag,
 * toggled by tapping the reaction header and redrawn through notifyDataSetChanged. Reaction
 * checkboxes write recordFlag back onto the reaction beans, and the save button collects the
 * flagged reaction ids and passes them with the record id to UpdateBadReactions. Checkboxes stay
 * editable only while the record's adverse-reaction value is 0.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.model.InoculatRecord.DataBean;
import com.belnevia.main.ui.widget.MyGridView;
import com.belnevia.main.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildItemRecord extends BaseAdapter{
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May be null; getCount and getItem then act as if the list were empty.
     */
    private List<DataBean> list;
    private UpdateBadReactions updateBadReactions;
    /**
     * One drawable instance is set as the background of every row's tag view.
     */
    private GradientDrawable gradientDrawable;
    public void setUpdateBadReactions(UpdateBadReactions updateBadReactions) {
        this.updateBadReactions = updateBadReactions;
    }
    public ChildItemRecord(Context context,List<DataBean> list,GradientDrawable gradientDrawable) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.list=list;
        this.gradientDrawable=gradientDrawable;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public DataBean getItem(int i) {
        return list==null?null:list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder=new ViewHolder();
            view=layoutInflater.inflate(R.layout.item_inoculat_record,null,false);
            viewHolder.open=(ImageView)view.findViewById(R.id.img_open);
            viewHolder.buliang=(LinearLayout)view.findViewById(R.id.ll_buliang);
            viewHolder.gridView=(MyGridView)view.findViewById(R.id.grid_inoculation_record);
            viewHolder.reaction=(RelativeLayout)view.findViewById(R.id.rl_reaction);
            viewHolder.time=(TextView)view.findViewById(R.id.time);
            viewHolder.save=(TextView)view.findViewById(R.id.save);
            viewHolder.viccineName=(TextView)view.findViewById(R.id.vaccine_name);
            viewHolder.dose=(TextView)view.findViewById(R.id.dose);
            viewHolder.tag=(TextView)view.findViewById(R.id.tag);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        if(getItem(position)!=null){
            final DataBean dataBean=getItem(position);
            // The open flag drives both the panel's visibility and the expand or collapse icon.
            if(getItem(position).isOpen()){
                viewHolder.buliang.setVisibility(View.VISIBLE);
                viewHolder.open.setImageDrawable(context.getResources().getDrawable(R.drawable.shouqi_press));
            }else {
                viewHolder.buliang.setVisibility(View.GONE);
                viewHolder.open.setImageDrawable(context.getResources().getDrawable(R.drawable.zhankai_press));
            }
            // Needs a vaccine name of at least two characters, since substring(0,2) throws
            // StringIndexOutOfBoundsException on a shorter one.
            viewHolder.tag.setText(dataBean.getVaccinName().substring(0,2));
            viewHolder.tag.setBackgroundDrawable(gradientDrawable);
            viewHolder.viccineName.setText(dataBean.getVaccinName());
            viewHolder.dose.setText(""+dataBean.getVaccinDoseName());
            // Re-attached on every bind so a recycled row toggles the item at its current
            // position; the full refresh reruns getView, which applies the new flag.
            viewHolder.reaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItem(position).isOpen()){
                        getItem(position).setOpen(false);
                        notifyDataSetChanged();
                    }else {
                        getItem(position).setOpen(true);
                        notifyDataSetChanged();
                    }
                }
            });

            // Captured for the nested adapter: 0 makes the checkboxes clickable and shows save,
            // and any other value locks them and hides save.
            final int reactions=getItem(position).getHasAdverseReactions();
            List<DataBean.ReactionsRecordsBean> reactionsRecordsBeen1=getItem(position).getReactionsRecords();
            if(reactionsRecordsBeen1!=null&&!reactionsRecordsBeen1.isEmpty()){
                final List<DataBean.ReactionsRecordsBean> reactionsRecordsBeen=new ArrayList<>();
                // The copy is a separate list holding the same bean objects, so recordFlag changes
                // made through checkboxes are seen on the record's own beans.
                reactionsRecordsBeen.addAll(reactionsRecordsBeen1);
                final ViewHolder holder=viewHolder;
                final BaseListViewAdapter adapter=new BaseListViewAdapter<DataBean.ReactionsRecordsBean>(context,reactionsRecordsBeen,R.layout.item_buliang) {
                    @Override
                    public void convert(com.belnevia.main.ui.adapter.ViewHolder helper, final DataBean.ReactionsRecordsBean item) {
                        helper.setText(R.id.reaction_name,item.getAdverseReactionsName());
                        CheckBox checkBox=(CheckBox)helper.getConvertView().findViewById(R.id.btn_check_reaction);
                        if(reactions==0){
                            checkBox.setClickable(true);
                            holder.save.setVisibility(View.VISIBLE);
                        }else {
                            checkBox.setClickable(false);
                            holder.save.setVisibility(View.GONE);
                        }
                        // Attached before setChecked below, so a recycled checkbox no longer
                        // reports to the previous item's listener, and restoring the state just
                        // writes the same flag back.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b){
                                    item.setRecordFlag(1);
                                }else {
                                    item.setRecordFlag(0);
                                }
                            }
                        });
                        // Any non-zero flag is shown as checked.
                        int flag=item.getRecordFlag();
                        if(flag==0){
                            checkBox.setChecked(false);
                        }else {
                            checkBox.setChecked(true);
                        }
                    }
                };
                viewHolder.gridView.setAdapter(adapter);
                viewHolder.reaction.setVisibility(View.VISIBLE);
                viewHolder.save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!Utils.isNetworkAvailable(context)){
                            Toast.makeText(context,"请开启网络！",Toast.LENGTH_SHORT).show();
                        }else {
                            // Collects ids of reactions flagged 1: three reactions with flags 1, 0
                            // and 1 give the first and third ids.
                            List<String> ints=new ArrayList<>(10);
                            int size=adapter.getCount();
                            for (int j = 0; j < size; j++) {
                                DataBean.ReactionsRecordsBean reactionsRecordsBean = (DataBean.ReactionsRecordsBean) adapter.getItem(j);
                                if (reactionsRecordsBean.getRecordFlag() == 1) {
                                    ints.add(reactionsRecordsBean.getAdverseReactionsId());
                                }
                            }
                            // Nothing is sent when no reaction is checked.
                            if(!ints.isEmpty()){
                                updateBadReactions.updateBadReactions(view,getItem(position).getId(),ints,holder.gridView);
                            }
                        }

                    }
                });
            }else {
                // Rows without reaction records hide the whole reaction section.
                viewHolder.reaction.setVisibility(View.GONE);
            }
            long timeStr=getItem(position).getVaccinationTime();
            // A zero time means no date, so the text is cleared and hidden.
            if(timeStr!=0){
                // Formats in the device's default time zone.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                viewHolder.time.setText(simpleDateFormat.format(new Date(timeStr)));
                // A future date is formatted but hidden, so only dates up to now are shown.
                if(Long.valueOf(timeStr)>System.currentTimeMillis()){
                    viewHolder.time.setVisibility(View.GONE);
                }else {
                    viewHolder.time.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.time.setText("");
                viewHolder.time.setVisibility(View.GONE);
            }
        }
        return view;
    }
    public interface UpdateBadReactions{
        void updateBadReactions(View view,String recordId,List<String>adverseReactionsId,MyGridView gridView);
    }
    class ViewHolder{
        MyGridView gridView;
        RelativeLayout reaction;
        TextView save;
        TextView time;
        TextView viccineName;
        ImageView open;
        TextView dose;
        TextView tag;
        LinearLayout buliang;
    }
}
