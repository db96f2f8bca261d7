/*
 * Shows a dialog with a gift logo and three text lines, stretched to the full display width and
 * centered. The constructor sets the window size and fills the views in one pass, so the dialog is
 * ready to `show()` once built. Tapping the root layout, the close button or the area outside the
 * dialog dismisses it.
 */
package com.sylavik.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.sdk.R;

public class GiftDialog extends Dialog implements View.OnClickListener {

	private TextView tvNumOfGift, tvNumOfInvite, tvGiftDetail;
	private ImageView ivGiftLogo;
	private View dialogLayout;
	private Button btnCloseDialog;

	/**
	 * `giftInfo` needs at least three entries: index 0 goes to the gift count view, 1 to the
	 * invite count view, and 2 to the detail view.
	 */
	public GiftDialog(Context context, Drawable giftLogo, String[] giftInfo) {
		super(context, R.style.dialog_style);
		// The content view has to be set before `initView`, because `findViewById` only finds
		// views from the inflated layout.
		setContentView(R.layout.ujoy_dialog_gift);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is the default display's full width in pixels, so the dialog spans the screen
		// edge to edge.
		lp.width = getDeviceWidth(context);// 宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
		initView(giftLogo, giftInfo);
		setCanceledOnTouchOutside(true);
	}

	private void initView(Drawable giftLogo, String[] giftInfo) {
		dialogLayout = findViewById(R.id.dialogLayout);
		ivGiftLogo = (ImageView) findViewById(R.id.ivGiftLogo);
		tvNumOfGift = (TextView) findViewById(R.id.tvNumOfGift);
		tvNumOfInvite = (TextView) findViewById(R.id.tvNumOfInvite);
		tvGiftDetail = (TextView) findViewById(R.id.tvGiftDetail);
		btnCloseDialog = (Button) findViewById(R.id.btnCloseDialog);

		dialogLayout.setOnClickListener(this);
		btnCloseDialog.setOnClickListener(this);
		ivGiftLogo.setImageDrawable(giftLogo);
		tvNumOfGift.setText(giftInfo[0]);
		tvNumOfInvite.setText(giftInfo[1]);
		tvGiftDetail.setText(giftInfo[2]);
	}

	@Override
	public void onClick(View v) {
		// Both the root layout and the button close the dialog, so a tap anywhere on the dialog's
		// body dismisses it.
		if (v.equals(dialogLayout) || v.equals(btnCloseDialog)) {
			dismiss();
		}
	}

	private int getDeviceWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
}
