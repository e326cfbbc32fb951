/*
 * ListView adapter for a chat-style message list. Each MessageInfo's type picks the row layout: 0
 * gives a client row and any other value gives a server row. The content and date fill the row's
 * two text views, and type 1 rows are also recolored by their highlighted flag. Rows are recycled
 * through a MessageViewHolder stored in the view's tag.
 */
package com.brivolor.library.code.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<MessageInfo> messages;
	private Context context;

	public MessageAdapter(Context context, List<MessageInfo> list) {
		this.context = context;
		this.messages = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if (messages != null) {
			return messages.size();
		} else {
			return 0;
		}

	}

	/**
	 * Returns null for every position, so callers cannot fetch items through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Returns 0 for every position, so rows have no distinct ids.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class MessageViewHolder {
		public TextView messageText;
		public TextView timeText;
		public LinearLayout messageBackground;
		/**
		 * Layout type the row was inflated for; getView compares it to decide whether a recycled
		 * view can be reused.
		 */
		public int type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		// A recycled view is reused only when its tag's type equals this message's type; otherwise
		// a fresh row of the right layout is inflated, so a client row is never reused for a
		// server message.
		if (convertView == null
				|| ((MessageViewHolder) convertView.getTag()).type != messages
						.get(position).type) {
			viewHolder = new MessageViewHolder();
			if (messages.get(position).type == 0) {
				viewHolder.type = messages.get(position).type;
				convertView = inflater.inflate(
						R.layout.feedback_item_message_client, null);
			} else {
				viewHolder.type = messages.get(position).type;
				convertView = inflater.inflate(
						R.layout.feedback_item_message_server, null);
			}
			viewHolder.messageText = (TextView) convertView
					.findViewById(R.id.tv_item_message);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			viewHolder.messageBackground = convertView.findViewById(R.id.feedback_message_bg) ;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}

		viewHolder.messageText.setText(messages.get(position).content);
		viewHolder.timeText.setText(messages.get(position).date);
		// Only type 1 rows are recolored: a message not yet highlighted gets the new-message color
		// and background, and a highlighted one gets the normal server look. Both branches set
		// every one of these properties, so a recycled type 1 row never keeps the other state's
		// look.
		if(messages.get(position).type==1)
		{
			if(!messages.get(position).highlighted)
			{
				viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
				viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_new_message));
				viewHolder.messageBackground.setBackground(context.getResources().getDrawable(R.drawable.feedback_new_message_bg));
			}
			else
			{
				viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
				viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.feedback_server_message));
				viewHolder.messageBackground.setBackground(context.getResources().getDrawable(R.drawable.feedback_message_bg));
			}
		}
		return convertView;
	}

}
