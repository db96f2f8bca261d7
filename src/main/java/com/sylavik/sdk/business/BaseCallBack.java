/*
 * Shared base for the SDK's network reply handlers. It holds the context and an optional progress
 * dialog. It also offers a confirmation dialog whose OK button passes a parameter map to the
 * subclass's success hook. Subclasses call dialogDismiss when a reply arrives and goGame to leave
 * the entrance screen.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.ui.EntranceActivity;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.Map;

/**
 * 父类回调。
 * 提供两个抽象方法，分别代表成功/失败的时候回调到游戏的方法。
 */
public abstract class BaseCallBack {
	
	/**提供给子类一个公共的context.*/
	protected Context mContext;
	
	/**
	 * Attached through setDialog before a request is sent; it may stay null, and then
	 * dialogDismiss does nothing.
	 */
	protected CustomProgressDialog dialog;

	/**
	 * @param context
	 */
	public BaseCallBack(Context context) {
		super();
		this.mContext = context;
	}

	public void setDialog(CustomProgressDialog dialog) {
		this.dialog = dialog;
	}
	
	abstract void success(Map<String, String> params);
	
	abstract void failed();
	
	/**
	 * Does nothing unless the context is an EntranceActivity.
	 */
	protected void goGame(){
		if(mContext instanceof EntranceActivity){
			((EntranceActivity) mContext).windowGoGame();
		}
	}

	protected void dialogDismiss(){
		if(dialog !=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	

	/*封装公共显示对话框的方法*/
	public void showDilalogWithCallBack(final boolean status,final Map<String, String> params) {
		showDilalogWithCallBackAndMsg(status, params, null);
	}

	public void showDialogMsgOnly(final boolean status,final String message){
		showDilalogWithCallBackAndMsg(status, null, message);
	}
	
	/**
	 * Builds a new CustomDialog on each call. A false status swaps the title image for the error
	 * title. A null or empty message keeps the layout's default text.
	 */
	public void showDilalogWithCallBackAndMsg(final boolean status, final Map<String, String> params, final String message) {
		final CustomDialog mCustomDialog = new CustomDialog(mContext, R.style.MyDialog);
		mCustomDialog.showDialog(R.layout.ujoy_sure_dialog, new CustomDialog.ICustomDialog() {

			@Override
			public void showWindowDetail(Window window) {

				if (!status) 
				{
					ImageView titleImage = (ImageView) window
							.findViewById(R.id.dialog_title_image);
					titleImage.setImageResource(R.drawable.ujoy_error_title);
				}
				TextView dialogContent = (TextView) window.findViewById(R.id.dialog_content_info);
				if (StringVerifyUtil.isNotEmpty(message)) {
					dialogContent.setText(message);
				}
				Button yes = (Button) window.findViewById(R.id.dialog_sure_btn);
				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
						// A null or empty map makes the dialog informational only, so dialogs
						// opened through showDialogMsgOnly never reach success.
						if (null != params && !params.isEmpty()) {
							BaseCallBack.this.success(params);
						}
						
					}
				});

			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Reports every key press as not handled by this callback.
				return false;
			}
		});
	}
	
	
}
