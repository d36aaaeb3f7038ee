/*
 * Shows and sends chat text with one member. onCreate reads userId and userName from the intent,
 * sets up the title bar, takes the conversation's message list from the chat client and binds
 * MessageAdapter to it. Each tap on the send button runs send, which sends the trimmed text,
 * clears the box and redraws the list scrolled to its end.
 */
package com.lantalor.easeutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrizo.ui.ImageTextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

import java.util.List;

/**
 * 聊天: the conversation with one member (chat id userId, shown as userName); a typed text is
 * sent and added to the list.
 */
public class ChatActivity extends BaseActivity {
	/**
	 * The member's chat id: the key of the conversation, the recipient of each sent text and the
	 * test for who wrote a message.
	 */
	private String userId;
	private String userName;
	/**
	 * The list the chat client returns for the conversation; MessageAdapter reads it directly on
	 * every call.
	 */
	private List<EMMessage> messages;
	private MessageAdapter adapter;
	private ListView lv;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		// Runs after the extras are read because the title shows userName.
		initTitlebar();
		// Must be set before the adapter is attached, since getCount reads messages.
		messages = EMClient.getInstance().chatManager().getConversation(userId).getAllMessages();
		lv = (ListView) findViewById(R.id.lv);
		et = (EditText) findViewById(R.id.et);
		adapter = new MessageAdapter();
		lv.setAdapter(adapter);
		aq.find(R.id.btn_send).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(userName);
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void send() {
		String text = et.getText().toString().trim();
		// Empty or whitespace-only input sends nothing and leaves the box as it is.
		if ("".equals(text)) {
			return;
		}
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
		et.setText("");
		// The adapter holds no copy, so notifying makes it redraw from whatever the messages list
		// now holds.
		adapter.notifyDataSetChanged();
		// Jumps to the last row so the newest message is in view.
		lv.setSelection(messages.size() - 1);
	}

	/**
	 * Reads the activity's messages and userId fields directly, so it must only be used after
	 * onCreate sets them.
	 */
	private class MessageAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh row is inflated; both text lines are set for every row, so recycled
			// rows never keep stale text.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			EMMessage msg = messages.get(position);
			// a message from this chat id is the other member's, any other is mine
			((TextView) convertView.findViewById(android.R.id.text1)).setText(userId.equals(msg.getFrom()) ? userName : "我");
			((TextView) convertView.findViewById(android.R.id.text2)).setText(msg.getText());
			return convertView;
		}
	}
}
