/*
 * Shows a list of doctor entries as small cards with name, department, title, online icon and
 * avatar. getView inflates or reuses a card, keeps its views in ViewHolder under tag1, and fills
 * them through setValue. The nested IndexDoctorClickListener declares a callback that takes one
 * entry, and the constructor stores an instance of it.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.DoctorHomeMudle;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class MainHomeHorizontalAdapter extends BaseAdapter {
    private Context context;
    private List<DoctorHomeMudle.ContentsBean> list;
    private IndexDoctorClickListener indexDoctorClickListener;

    public MainHomeHorizontalAdapter(Context context, List<DoctorHomeMudle.ContentsBean> list, IndexDoctorClickListener indexDoctorClickListener) {
        this.context = context;
        this.list = list;
        this.indexDoctorClickListener = indexDoctorClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_home_doctor_horizontal_layout,null);
            viewHolder=new ViewHolder();
            viewHolder.iconView= (ImageView) convertView.findViewById(R.id.iv_dochead1);
            viewHolder.iv_oto= (ImageView) convertView.findViewById(R.id.iv_oto1);
            viewHolder.doctorName= (TextView) convertView.findViewById(R.id.tv_docname1);
            viewHolder.doctorHospital= (TextView) convertView.findViewById(R.id.tv_hospital1);
            viewHolder.doctorKeshi= (TextView) convertView.findViewById(R.id.tv_doclistviewposition1);
            viewHolder.onClickView=convertView.findViewById(R.id.list_item_layout);
            // Two keyed tags are used. tag1 holds the ViewHolder that is read back on reuse. tag2
            // holds the entry at inflation time and is not updated when the view is reused for
            // another position.
            convertView.setTag(R.id.tag1,viewHolder);
            convertView.setTag(R.id.tag2,list.get(position));
        }else{
            viewHolder= (ViewHolder) convertView.getTag(R.id.tag1);
        }
        final DoctorHomeMudle.ContentsBean doctors= list.get(position);

        // Any exception while binding is printed and swallowed. One bad entry then leaves its card
        // partly filled, possibly with a recycled card's old values, instead of ending the list.
        try {
            setValue(viewHolder.iv_oto,viewHolder.iconView,viewHolder.doctorName,viewHolder.doctorHospital,doctors,viewHolder.doctorKeshi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one card's views so reuse skips findViewById. onClickView is the list_item_layout
     * view.
     */
    class ViewHolder{
        ImageView iconView;
        TextView doctorName;
        TextView doctorHospital;
        TextView doctorKeshi;
        ImageView iv_oto;
        View onClickView;
    }

    private void setValue(ImageView oto, ImageView head, TextView docname,
                          TextView hospital, DoctorHomeMudle.ContentsBean docinfo, TextView position){
        docname.setText(docinfo.getRealName());
        // The view passed as hospital receives the department name.
        hospital.setText(docinfo.getDeptName());

        String s = docinfo.getTotalNum()+"";

        position.setText(docinfo.getTitle());

        // Appending "" turns a null status into the string "null". That matches neither case, so
        // the icon is cleared instead of throwing.
        String onoff = docinfo.getOnlineStatus()+"";
        if (onoff.equals("1")) {                //在线
            oto.setBackgroundResource(R.drawable.online);
        }else if (onoff.equals("2")) {      //离线
            oto.setBackgroundResource(R.drawable.offline);
        }else {
            oto.setBackgroundResource(0);
        }

        MyApplication.imageLoader.displayImage(docinfo.getLogo(), head, DisplayOptionUtil.circleoptions_doc);
    }

    /**
     * Callback for a chosen doctor entry. Because it is nested here, it is a different type from
     * the IndexDoctorClickListener that ListViewIndexAdapter imports.
     */
    public interface IndexDoctorClickListener {
        void toDoctorInfoOrChat(DoctorHomeMudle.ContentsBean docinfo);
    }
}
