/*
 * Wraps one Dialog built with the given theme. showDialog sets the layout, sends key-down events
 * to the caller's ICustomDialog and lets it adjust the Window before showing. dismissDialog closes
 * the dialog only if it is showing.
 */
package com.sylavik.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 以指定主题显示布局的对话框；窗口交给showWindowDetail，按键交给onKeyDown
 */
public class CustomDialog {

	public interface ICustomDialog {
		void showWindowDetail(android.view.Window window);

		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	private Dialog mDialog;

	public CustomDialog(Context context, int theme) {
		mDialog = new Dialog(context, theme);
	}

	public void showDialog(int layout, final ICustomDialog detail) {
		mDialog.setContentView(layout);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key-up events return false, so only key-down events reach onKeyDown, and a true
				// result from it consumes the key.
				return event.getAction() == KeyEvent.ACTION_DOWN && detail.onKeyDown(keyCode, event);
			}
		});
		detail.showWindowDetail(mDialog.getWindow());
		mDialog.show();
	}

	public void dismissDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
