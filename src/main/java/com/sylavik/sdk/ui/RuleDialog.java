/*
 * Shows the given text in a dialog styled with dialog_style, using the rule layout, and closes it
 * when touched outside.
 */
package com.sylavik.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sylavik.sdk.R;

public class RuleDialog extends Dialog {

	private TextView tvRule;
	
	public RuleDialog(Context context,String content) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.ujoy_dialog_rule);
		initView(content);
		setCanceledOnTouchOutside(true);
	}

	private void initView(String content) {
		tvRule = (TextView) findViewById(R.id.tvRule);
		tvRule.setText(content);
	}
	
}
