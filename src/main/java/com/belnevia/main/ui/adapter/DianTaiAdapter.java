/*
 * Shows a list of broadcast entries from map rows with title, nickname and creation time, and
 * opens PlayVideoActivity for the tapped row. Title, nickname, time and the URLs are read through
 * String casts, so those keys must hold strings or be absent; the id is concatenated and works
 * with any type. The two playback URLs, the id and the title reach the player as intent extras.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.util.play.PlayVideoActivity;

import java.util.List;
import java.util.Map;

public class DianTaiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> videoList;
	private int cur_pos=0;
	
	
	public DianTaiAdapter(Context context,List<Map<String, Object>> videoList) {
		this.context=context;
		this.videoList=videoList;
	}
	
	public void setCur_pos(int cur_pos){
		this.cur_pos=cur_pos;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_diantai_listview_layout, null);
			viewHolder.iconView = (ImageView) view
					.findViewById(R.id.item_diantai_icon_id);
			viewHolder.titleView = (TextView) view
					.findViewById(R.id.item_diantai_title_id);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.item_diantai_name_id);
			viewHolder.timeView = (TextView) view
					.findViewById(R.id.item_diantai_time_id);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Map<String, Object> map=videoList.get(position);
		final String title=(String) map.get("title");
		String nickName=(String) map.get("nickName");
		String createT=(String) map.get("createT");
		viewHolder.titleView.setText(title);
		viewHolder.nameView.setText(nickName);
		viewHolder.timeView.setText(createT);
		final String hlsUrl=(String) map.get("hlsUrl");
		final String hlsUrl2=(String) map.get("hlsLiveUrl");
		// A missing id becomes the text "null" rather than null.
		final String id=""+map.get("id");
		// The click listener is replaced on every bind, so a recycled view launches the row it now
		// shows, not the row it was created for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No task flag is set, so the context passed to the constructor must be an
				// Activity for this start to work.
				Intent intent = new Intent(context, PlayVideoActivity.class);
				intent.putExtra("url",hlsUrl);
				intent.putExtra("url2",hlsUrl2);
				intent.putExtra("liveId",id);
				intent.putExtra("title",title);
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView iconView;// 图标
		TextView titleView;// 标题
		TextView nameView;// 医生
		TextView timeView;// 时间
	}
}
