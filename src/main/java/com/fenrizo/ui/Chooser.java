/*
 * Shows the IChooser's strings as a list dialog. It reports the tapped row's position and text
 * back to the same IChooser, then dismisses itself. The listener supplies the rows when the dialog
 * is created and again on each tap.
 */
package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentatec.crm.R;

import java.util.List;

public class Chooser extends Dialog {

	public interface IChooser {
		public List<String> setOptionList();

		public void onChoosed(int position, String str);
	}

	/**
	 * Uses the Translucent_NoTitle style. It stores the listener that both builds the rows and
	 * receives the choice.
	 */
	public Chooser(Context context, IChooser listener) {
		super(context, R.style.Translucent_NoTitle);
		this.listener = listener;
	}

	private Chooser(Context context, int theme) {
		super(context, theme);
	}

	private Chooser(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	IChooser listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView lv = new ListView(getContext());
		lv.setBackgroundColor(getContext().getResources().getColor(
				R.color.app_white));
		lv.setSelector(R.drawable.app_list_item_bg);
		// Rows come from the list returned at creation time, and each row is inflated from
		// app_arrayadapter_textview.
		lv.setAdapter(new ArrayAdapter<String>(getContext(),
				R.layout.app_arrayadapter_textview, listener.setOptionList()));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener == null)
					dismiss();
				else {
					// The text comes from a second setOptionList() call, so it matches the tapped
					// row only if that call returns the same items in the same order.
					listener.onChoosed(position, listener.setOptionList().get(
							position));
					dismiss();
				}
			}
		});
		this.setContentView(lv);
	}
}
