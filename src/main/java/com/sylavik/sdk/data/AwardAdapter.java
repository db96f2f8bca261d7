/*
 * Shows a list of Award rows, each with an icon, two texts, a get button and a return button.
 * Every award that is not an invite goes straight into the shown list. Only the first invite award
 * is shown; later invites wait in a queue. Clicks are passed to the AwardFragment callback
 * together with the Award at that row. The update methods change only the lists, so the caller
 * must refresh the list view afterwards.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.ui.AwardFragment;

import java.util.ArrayList;
import java.util.List;

public class AwardAdapter extends BaseAdapter {
	private enum ButtonType {
		GET, RETURN
	}
	private Context mContext;
	private List<Award> showList;
	private List<Award> inviteList;
	private AwardFragment.AdapterCallback mCallback;

	/**
	 * Input order is kept. For types [4,1,4,4], showList becomes [4,1] and inviteList becomes
	 * [4,4].
	 */
	public AwardAdapter(Context context, List<Award> awards, AwardFragment.AdapterCallback cb) {
		mContext = context;
		mCallback = cb;
		showList = new ArrayList<Award>();
		inviteList = new ArrayList<Award>();
		boolean isFirst = true;
		for(Award award : awards) {
			if(award.getAwardType() == Award.AWARD_INVITE) {
				if(isFirst) {
					showList.add(award);
					isFirst = false;
				} else {
					inviteList.add(award);
				}
			} else {
				showList.add(award);
			}
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ujoy_item_lv_award, parent, false);
			holder = new ViewHolder();
			holder.ivAwardIcon = (ImageView) convertView.findViewById(R.id.ivAwardIcon);
			holder.tvAwardMsg = (TextView) convertView.findViewById(R.id.tvAwardMsg);
			holder.tvAwardDetail = (TextView) convertView.findViewById(R.id.tvAwardDetail);
			holder.btnGet = (Button) convertView.findViewById(R.id.btnGet);
			holder.btnReturn = (Button) convertView.findViewById(R.id.btnReturn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		fillView(holder, position);

		return convertView;
	}

	/**
	 * Sets every part of the row from the current award, because a recycled view still holds the
	 * values of the row it showed before.
	 */
	private void fillView(ViewHolder holder, final int position) {
		Award award = showList.get(position);
		
		switch (award.getAwardType()) {
		case Award.AWARD_SHARE:
			holder.ivAwardIcon.setImageResource(R.drawable.ujoy_award_icon_share);
			break;
		case Award.AWARD_GIFT:
			holder.ivAwardIcon.setImageResource(R.drawable.ujoy_award_icon_gift);
			break;
		case Award.AWARD_RETURN:
			holder.ivAwardIcon.setImageResource(R.drawable.ujoy_award_icon_gift);
			break;
		case Award.AWARD_INVITE:
			holder.ivAwardIcon.setImageResource(R.drawable.ujoy_award_icon_invite);
			break;
		default:
			break;
		}
		
		switch (award.getIsReturn()) {
		case Award.CANNOT_RETURN:
		case Award.OTHER:
			holder.btnReturn.setVisibility(View.GONE);
			break;
		case Award.CAN_RETURN:
			holder.btnReturn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		if(award.isAwardStatus()) {
			holder.btnGet.setEnabled(true);
		} else {
			holder.btnGet.setEnabled(false);
		}
		
		holder.tvAwardMsg.setText(award.getAwardMsg());
		holder.tvAwardDetail.setText(award.getAwardDetail());
		// New listeners are made on every bind, so a recycled row's buttons refer to its current
		// position and not the old one.
		holder.btnGet.setOnClickListener(new ButtonClickListener(ButtonType.GET, position));
		holder.btnReturn.setOnClickListener(new ButtonClickListener(ButtonType.RETURN, position));
	}

	private class ButtonClickListener implements View.OnClickListener {
		private ButtonType btnType;
		private int mPosition;
		
		/** set the button type and item position of this listener */
		public ButtonClickListener(ButtonType type, int position) {
			btnType = type;
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			// The award is read from showList when the button is clicked, using the position
			// captured when the row was bound.
			switch (btnType) {
			case GET:
				mCallback.clickGetBtn(showList.get(mPosition));
				break;
			case RETURN:
				mCallback.clickReturnBtn(showList.get(mPosition));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Puts the next queued invite in the place of the used one, so row order stays the same. For
	 * showList [A,inv1] and queue [inv2], the result is [A,inv2]. When the queue is empty the row
	 * is just removed. Award has no equals override, so the lookup is by identity. With a
	 * non-empty queue, the award must be in showList, or remove(-1) throws.
	 */
	public void updateInviteData(Award award) {
		if(!inviteList.isEmpty()) {
			int replaceIndex = showList.indexOf(award);
			showList.remove(replaceIndex);
			showList.add(replaceIndex, inviteList.get(0));
			inviteList.remove(0);
		} else {
			showList.remove(award);
		}
	}
	
	public void updateNormalData(Award award) {
		showList.remove(award);
	}
	
	/**
	 * Changes the stored Award itself, so the next getView hides its return button.
	 */
	public void changeReturnBtn(Award award) {
		if(showList.contains(award)) {
			showList.get(showList.indexOf(award)).setIsReturn(Award.CANNOT_RETURN);
		}
	}

	private static class ViewHolder {
		ImageView ivAwardIcon;
		TextView tvAwardMsg;
		TextView tvAwardDetail;
		Button btnGet;
		Button btnReturn;
	}
}
