/*
 * Flattens an inoculation plan into one row per time key, each shown as a heading above a nested
 * list of vaccines. The constructor round-trips the plan's vaccine-plan object through Gson into a
 * map of time key to group key to vaccine list. It then walks the plan's time-sort keys in order
 * and merges groups "1", "2" and "3" into each row. getView builds an AlreadyAdapter for every row
 * and forwards its child check events to the listener given to setCheckParentListener.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.InoculateRecords;
import com.belnevia.main.model.InoculationPlan;
import com.belnevia.main.ui.activity.vaccinemanager.AlreadyInoculationActivity;
import com.belnevia.main.ui.widget.MyListView;
import com.belnevia.main.util.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlreadyInoculateAdapter extends BaseAdapter{
    /**
     * Stays null when the plan has no data or the parsed map is null; getCount and getItem then
     * act as if the list were empty.
     */
    private List<InoculateRecords> records;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Invoked directly from each row's child listener, so it has to be set before the user can
     * check a vaccine in any row.
     */
    private CheckParentListener checkParentListener;

    public void setCheckParentListener(CheckParentListener checkParentListener) {
        this.checkParentListener = checkParentListener;
    }

    public AlreadyInoculateAdapter(Context context,InoculationPlan records) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        InoculationPlan.DataBean dataBean=records.getData();
        if(dataBean!=null){
            Object map=dataBean.getVaccinPlan();
            // Serialising the plan and reparsing it with a TypeToken turns whatever getVaccinPlan
            // returns into a typed nested map keyed by time, then by group.
            String json=Util.gson.toJson(map);
            Map<String,Map<String,List<InoculationPlan.Vaccine>>> map1=Util.gson.fromJson(json,new TypeToken<Map<String,Map<String,List<InoculationPlan.Vaccine>>>>(){}.getType());
            if(map1!=null){
                List<InoculateRecords> list=new ArrayList<>();
                // Assigned before filling, so a parsed map with a null or empty key list still
                // gives a non-null, empty list.
                this.records=list;
                List<String> keys=dataBean.getTimeSortKey();
                // Row order follows getTimeSortKey rather than map order, and map entries whose
                // key is absent from that list are never shown.
                if(keys!=null&&!keys.isEmpty()){
                    for (String key:keys) {
                        InoculateRecords inoculateRecords=new InoculateRecords();
                        inoculateRecords.setTime(key);
                        List<InoculationPlan.Vaccine> vaccines=new ArrayList<>();
                        Map<String,List<InoculationPlan.Vaccine>> lists=map1.get(key);
                        // Only groups "1", "2" and "3" are read, in that order, with missing
                        // groups skipped; a time whose map holds "2" and "1" lists the "1"
                        // vaccines first, and any other group key is dropped.
                        List<InoculationPlan.Vaccine> beans1=lists.get("1");
                        if (beans1!=null)
                            vaccines.addAll(beans1);
                        List<InoculationPlan.Vaccine> beans2=lists.get("2");
                        if (beans2!=null)
                            vaccines.addAll(beans2);
                        List<InoculationPlan.Vaccine> beans3=lists.get("3");
                        if (beans3!=null)
                            vaccines.addAll(beans3);
                        inoculateRecords.setVaccines(vaccines);
                        list.add(inoculateRecords);
                    }
                }
            }else {
                // Shows a short "no data" toast when the JSON parses to null.
                Toast.makeText(context,"没数据！",Toast.LENGTH_SHORT).show();
            }
        }
        ((AlreadyInoculationActivity)context).DissDialog(((BaseActivity) context).waittingDialog);
    }

    @Override
    public int getCount() {
        return records==null?0:records.size();
    }

    @Override
    public InoculateRecords getItem(int i) {
        return records==null?null:records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        InoculateRecords inoculateRecords=getItem(i);
        if(view==null){
            viewHolder=new ViewHolder();
            view=layoutInflater.inflate(R.layout.item_already_inoculated,null,false);
            viewHolder.myListView=(MyListView)view.findViewById(R.id.lv_item_inoculate);
            viewHolder.month=(TextView)view.findViewById(R.id.month);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.month.setText(inoculateRecords.getTime());
        // A new nested adapter is made on every bind, recycled rows included, so the inner list
        // always shows the vaccines of the row now at this position.
        AlreadyAdapter alreadyAdapter=new AlreadyAdapter(context,inoculateRecords.getVaccines());
        alreadyAdapter.setCheckBoxChildListener(new AlreadyAdapter.CheckBoxChildListener() {
            @Override
            public void OnChildCheck(String vaccinId, String vaccinDoseId, InoculationPlan.VaccineBatches vaccineBatches, AlreadyAdapter alreadyAdapter) {
                // Passes the child's arguments through unchanged, including the nested
                // AlreadyAdapter that raised the event.
                checkParentListener.OnCheckListener(vaccinId,vaccinDoseId,vaccineBatches,alreadyAdapter);
            }
        });
        viewHolder.myListView.setAdapter(alreadyAdapter);
        return view;
    }

    public interface CheckParentListener{
        public void OnCheckListener(String vaccinId,String vaccinDoseId,InoculationPlan.VaccineBatches vaccineBatches,AlreadyAdapter alreadyAdapter);
    }
    class ViewHolder{
        MyListView myListView;
        TextView month;
    }
}
