/*
 * Shows consultation Records as rows with the doctor's photo, name and department, the time, the
 * first message, and a state with a matching button label. getView picks both labels from histatus
 * and sets a new click listener on the button each time. A click hands the row position, nickname,
 * histatus, record id, doctor id, message, the three star values and the logo to
 * PingJiaClick.clickShareBtn, which decides what to do for each state.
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
import com.belnevia.main.presistence.myrecord.Record;
import com.belnevia.main.ui.interfaces.PingJiaClick;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;

/**
 * Consultation records. Each row shows the doctor, the question and the record's state, and its
 * button hands the record to PingJiaClick, which acts on histatus: "0" unfinished, "2" waiting for
 * an evaluation, "3" evaluated, anything else cancelled.
 */
public class MyAskRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Record> list;
	private PingJiaClick pingJiaClick;

	public MyAskRecordAdapter(Context context, ArrayList<Record> list, PingJiaClick pingJiaClick) {
		this.context = context;
		this.list = list;
		this.pingJiaClick = pingJiaClick;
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row's layout parameters from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_askrecord_layout, parent, false);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_record_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_record_name);
			holder.deptView = (TextView) convertView.findViewById(R.id.tv_record_dept);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_record_time);
			holder.questionView = (TextView) convertView.findViewById(R.id.tv_record_question);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_record_status);
			holder.buttonView = (TextView) convertView.findViewById(R.id.tv_record_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the button's listener can read the record bound in this pass.
		final Record record = list.get(position);
		holder.nameView.setText(record.getNickName());
		holder.deptView.setText(record.getDepartments());
		holder.timeView.setText(record.getCreatT());
		holder.questionView.setText(record.getFirstMsg());
		MyApplication.imageLoader.displayImage(record.getLogo(), holder.headView, DisplayOptionUtil.circleoptions_doc);

		// Each equals call starts from the literal, so a null histatus matches no case and falls
		// to the last branch.
		String histatus = record.getHistatus();
		if ("0".equals(histatus)) {
			holder.statusView.setText("咨询中");
			holder.buttonView.setText("继续咨询");
		} else if ("2".equals(histatus)) {
			holder.statusView.setText("已结束");
			holder.buttonView.setText("去评价");
		} else if ("3".equals(histatus)) {
			holder.statusView.setText("已评价");
			holder.buttonView.setText("查看评价");
		} else {
			holder.statusView.setText("已取消");
			holder.buttonView.setText("已取消");
		}
		// Replaced on every bind; otherwise a reused row's button would act on the record that row
		// showed earlier.
		holder.buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// histatus is read again from the record at click time and passed on as the raw
				// code, not as the shown labels.
				pingJiaClick.clickShareBtn(position, record.getNickName(), record.getHistatus(),
						record.getRecordId(), record.getDoctorId(), record.getMsg(),
						record.getStart1(), record.getStar2(), record.getStar3(), record.getLogo());
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView deptView;
		TextView timeView;
		TextView questionView;
		TextView statusView;
		TextView buttonView;
	}
}
