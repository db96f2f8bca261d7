/*
 * Binds four parallel arrays to rows of a list, one row per index. The row count comes from isGot,
 * so the three text arrays must be at least that long or getView throws. isGot chooses each row's
 * icon. Rows are recycled through a ViewHolder.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.sdk.R;

public class AwardAdapterOriginal extends BaseAdapter {
	private Context context;
	private boolean[] isGot;
	private String[] awardTitle;
	private String[] awardInvite;
	private String[] awardContent;

	public AwardAdapterOriginal(Context context, boolean[] isGot,
			String[] awardTitle, String[] awardInvite, String[] awardContent) {
		this.context = context;
		this.isGot = isGot;
		this.awardTitle = awardTitle;
		this.awardInvite = awardInvite;
		this.awardContent = awardContent;
	}

	@Override
	public int getCount() {
		return isGot.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object exists; rows are built only from the arrays.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters of the root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ujoy_item_lv_award, null);
			holder.ivAward = (ImageView) convertView.findViewById(R.id.ivAward);
			holder.tvAwardTitle = (TextView) convertView
					.findViewById(R.id.tvAwardTitle);
			holder.tvAwardInvite = (TextView) convertView
					.findViewById(R.id.tvAwardInvite);
			holder.tvAwardContent = (TextView) convertView
					.findViewById(R.id.tvAwardContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("position" + position);
		// Set on every row, so a recycled row does not keep another row's icon.
		holder.ivAward.setImageResource(isGot[position] ? R.drawable.ujoy_gift_normal : R.drawable.ujoy_award_icon_invite);
		holder.tvAwardTitle.setText(awardTitle[position]);
		holder.tvAwardInvite.setText(awardInvite[position]);
		holder.tvAwardContent.setText(awardContent[position]);
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivAward;
		TextView tvAwardTitle;
		TextView tvAwardInvite;
		TextView tvAwardContent;
	}
}
