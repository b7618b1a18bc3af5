/*
 * Builds the chat list of a live room from the EMChatManager conversation named by roomId.
 * loadMessages empties the list and parses each text message again as JSON, keeping only objects
 * that have a "body". The constructor runs it once; refreshSelectLast runs it again, tells the
 * list the data changed and scrolls to the end. getView shows the name and the body, and shows the
 * gift picture only for messages whose liveType is "gift". Each refresh parses the whole
 * conversation again rather than adding only new messages.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.ui.activity.zhibo.PlVideoViewActivity;
import com.belnevia.main.util.DisplayOptionUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a live's chat room, read from the room's conversation. Each text body is the JSON
 * the live screen sends (nickName, body, liveType, giftImage); a gift message also shows the gift
 * picture. Balloon messages carry no text and are left out.
 */
public class RoomMessageAdatper extends BaseAdapter {

    private Context context;
    private String roomId;
    /**
     * Parsed room messages in conversation order; each loadMessages call rebuilds the whole list.
     */
    private List<JSONObject> messages = new ArrayList<>();

    public RoomMessageAdatper(Context context, String roomId) {
        this.context = context;
        this.roomId = roomId;
        loadMessages();
    }

    private void loadMessages() {
        // Cleared first so that a reload does not show messages twice.
        messages.clear();
        EMConversation conversation = EMChatManager.getInstance().getConversation(roomId);
        // A room with no conversation yet leaves the list empty.
        if (conversation == null || conversation.getAllMessages() == null) {
            return;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            // Bodies that are not text are skipped, since only text bodies can hold the room JSON.
            if (!(message.getBody() instanceof TextMessageBody)) {
                continue;
            }
            try {
                JSONObject json = JSON.parseObject(((TextMessageBody) message.getBody()).getMessage());
                // Messages without a "body", such as balloon messages, are dropped here.
                if (json != null && json.getString("body") != null) {
                    messages.add(json);
                }
            } catch (Exception e) {
                // a body that is not the room JSON is not shown
            }
        }
    }

    /**
     * Re-reads the room's messages and scrolls the room list to the newest one.
     */
    public void refreshSelectLast() {
        loadMessages();
        notifyDataSetChanged();
        // Scrolling needs the live screen's ListView; in any other context the list is only
        // refreshed.
        if (context instanceof PlVideoViewActivity) {
            ListView listView = ((PlVideoViewActivity) context).getListView();
            // With no messages there is no last row to select.
            if (listView != null && getCount() > 0) {
                listView.setSelection(getCount() - 1);
            }
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.item_room_name);
            holder.content = (TextView) view.findViewById(R.id.item_room_content);
            holder.gift = (ImageView) view.findViewById(R.id.item_room_gift);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject json = messages.get(position);
        String nickName = json.getString("nickName");
        // A full-width colon follows the name; a missing nickName leaves only the colon.
        holder.name.setText((nickName == null ? "" : nickName) + "：");
        holder.content.setText(json.getString("body"));
        String giftImage = json.getString("giftImage");
        // Both checks pass only for a gift message that carries a non-empty picture URL.
        if ("gift".equals(json.getString("liveType")) && giftImage != null && !giftImage.equals("")) {
            holder.gift.setVisibility(View.VISIBLE);
            MyApplication.imageLoader.displayImage(giftImage, holder.gift, DisplayOptionUtil.optionsNoRounded);
        } else {
            // GONE rather than INVISIBLE, so a plain message's row takes no room for a picture and
            // a reused gift row loses its old picture.
            holder.gift.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView content;
        ImageView gift;
    }
}
