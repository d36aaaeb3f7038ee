/*
 * A dialog that lists the options supplied by an IChooser as a single-choice list, with the row at
 * index checked. A tap reports the tapped position and its text to the listener and closes the
 * dialog.
 */
package com.fenrizo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentatec.crm.R;

import java.util.List;

public class SingleChoiceChooser extends Dialog {
	public interface IChooser {
		public void onChoosed(int position,String item);
		/**
		 * Called when the dialog is created and again on each tap, so it must return the same
		 * options in the same order both times.
		 */
		public List<String> setOptionList();
	}
	IChooser listener=null;
	int index;
	
	private SingleChoiceChooser(Context context, int theme) {
		super(context, theme);
	}

	public SingleChoiceChooser(Context context,IChooser listener,int index) {
		super(context,R.style.Translucent_NoTitle);
		this.listener=listener;
		this.index=index;
	}

	private SingleChoiceChooser(Context context, boolean cancelable,
								DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv=new ListView(getContext());
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setBackgroundColor(getContext().getResources().getColor(R.color.app_white));
        lv.setSelector(R.drawable.app_list_item_bg);
		// Each option is shown as one row of the view_singlechoiceitem layout.
		lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.view_singlechoiceitem,listener.setOptionList()));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(listener==null)dismiss();
				else {
					// The reported text comes from a fresh setOptionList call, indexed by the
					// tapped position.
					listener.onChoosed(position,listener.setOptionList().get(position));
					dismiss();
				}
			}
		});
		// Marks the row given at construction, after the adapter is set so that the position
		// exists.
		lv.setItemChecked(index, true);
		setContentView(lv);
	}
}
