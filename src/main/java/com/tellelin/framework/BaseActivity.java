package com.tellelin.framework;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tellelin.framework.utils.PermissionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Base of the app's plain activities: view access through aq, toasts, navigation, soft keyboard
 * and date picking.
 */
public class BaseActivity extends Activity {

	/**
	 * Finds views of this activity's content: aq.find(R.id.x).text(...)
	 */
	protected AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
	}

	public void showToast(String text) {
		MToast.showToast(this, text, 2000);
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void goTo(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Starts cls with the extras of intent.
	 */
	public void goTo(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void goToForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void goToForResult(Class<?> cls, Intent intent, int requestCode) {
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Closes the soft keyboard of the focused view, if any.
	 */
	public void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Opens the soft keyboard (for an input that is about to show).
	 */
	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 选择日期：a date picker that writes the chosen date into tv as yyyy-MM-dd. It starts from
	 * the date already in tv, or today.
	 */
	public void showDatePicker(final TextView tv) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(tv.getText().toString()));
		} catch (ParseException e) {
			// empty or not a date: today
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, dayOfMonth);
				tv.setText(format.format(chosen.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
