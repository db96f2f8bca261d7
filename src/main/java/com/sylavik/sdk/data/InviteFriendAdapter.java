/*
 * Shows friends in rows of eight avatar cells and tracks which ones the user taps. getView reuses
 * or inflates a row, and addCiv binds slot k of row p to friend p*8+k. Two records of selection
 * are kept side by side. The selected flags, indexed by friend position, restore cell state when
 * rows are recycled. The public selectedList of Friend objects is grown and shrunk by onClick.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylavik.sdk.R;
import com.sylavik.sdk.ui.CustomImageView;
import com.sylavik.sdk.ui.CustomImageView.State;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends BaseAdapter  implements View.OnClickListener{

	private List<Friend> mFriendList;
	private boolean[] selected;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Friends in tap order; onClick removes entries with List.remove(Object), which finds them by
	 * equals.
	 */
	public List<Friend> selectedList;
	/**
	 * Must equal the number of cells inflated and bound in getView.
	 */
	private static final int COUNT_IN_ROW=8;

	public InviteFriendAdapter(Context context, List<Friend> friendList){
		
		System.out.println("friendList:"+friendList.size());
		selectedList = new ArrayList<Friend>();
		mFriendList = friendList;
		// One flag per friend at construction time, indexed like mFriendList.
		selected = new boolean[mFriendList.size()];
		resetSelected();
		
		UILApplication.initImageLoader(context);
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ujoy_ic_stub)
		.showImageForEmptyUri(R.drawable.ujoy_ic_empty)
		.showImageOnFail(R.drawable.ujoy_ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
	}
	
	/**
	 * Clears every flag but leaves selectedList as it is; cells show the change only when their
	 * rows are bound again.
	 */
	public void resetSelected(){
		for(int i=0;i<selected.length;i++)selected[i]=false;
	}
	
	@Override
	public int getCount() {
		// Rounds up. With 20 friends, 20%8=4, so the result is 20/8+1=3 rows. With 16 friends it
		// is exactly 2, and an empty list gives 0.
		return (mFriendList.size()%COUNT_IN_ROW==0)?(mFriendList.size()/COUNT_IN_ROW):(mFriendList.size()/COUNT_IN_ROW+1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Cells and listeners are wired only on first inflation; a recycled row brings its holder
		// through the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ujoy_item_lv_invite, parent, false);
			viewHolder.civ_one=(CustomImageView) convertView.findViewById(R.id.civ_one);
			viewHolder.civ_two=(CustomImageView) convertView.findViewById(R.id.civ_two);
			viewHolder.civ_three=(CustomImageView) convertView.findViewById(R.id.civ_three);
			viewHolder.civ_four=(CustomImageView) convertView.findViewById(R.id.civ_four);
			viewHolder.civ_five=(CustomImageView) convertView.findViewById(R.id.civ_five);
			viewHolder.civ_six=(CustomImageView) convertView.findViewById(R.id.civ_six);
			viewHolder.civ_seven=(CustomImageView) convertView.findViewById(R.id.civ_seven);
			viewHolder.civ_eight=(CustomImageView) convertView.findViewById(R.id.civ_eight);
			viewHolder.civ_one.setOnClickListener(this);
			viewHolder.civ_two.setOnClickListener(this);
			viewHolder.civ_three.setOnClickListener(this);
			viewHolder.civ_four.setOnClickListener(this);
			viewHolder.civ_five.setOnClickListener(this);
			viewHolder.civ_six.setOnClickListener(this);
			viewHolder.civ_seven.setOnClickListener(this);
			viewHolder.civ_eight.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Row 1 binds friends 8 to 15. With 10 friends, the slots for indices 10 to 15 become
		// EMPTY.
		addCiv(position*COUNT_IN_ROW, viewHolder.civ_one);
		addCiv(position*COUNT_IN_ROW+1, viewHolder.civ_two);
		addCiv(position*COUNT_IN_ROW+2, viewHolder.civ_three);
		addCiv(position*COUNT_IN_ROW+3, viewHolder.civ_four);
		addCiv(position*COUNT_IN_ROW+4, viewHolder.civ_five);
		addCiv(position*COUNT_IN_ROW+5, viewHolder.civ_six);
		addCiv(position*COUNT_IN_ROW+6, viewHolder.civ_seven);
		addCiv(position*COUNT_IN_ROW+7, viewHolder.civ_eight);
		return convertView;
	}
	
	private void addCiv(int index,CustomImageView civ){
		if(index<mFriendList.size()){
			Friend userInfo=mFriendList.get(index);
			// Set again on every bind, because a recycled cell still shows the state of the friend
			// it last held.
			if(selected[index])civ.setState(State.SELECTED);
			else civ.setState(State.NORMAL);
			imageLoader.displayImage(userInfo.getPicture(), civ, options);
			civ.setName(userInfo.getName());
			// The stored index lets onClick reach both the flag and the Friend without knowing the
			// row.
			civ.setIndex(index);
			
		}else{
			// EMPTY cells match neither branch of onClick, so taps on them are ignored.
			civ.setState(State.EMPTY);
		}
	}
	@Override
	public void onClick(View v) {
		if(v instanceof CustomImageView){
			CustomImageView civ=(CustomImageView) v;
			// A tap on a NORMAL cell selects it and appends the friend; a tap on a SELECTED cell
			// reverses both.
			if(civ.getState()==State.NORMAL){
				civ.setState(State.SELECTED);
				selected[civ.getIndex()]=true;
				selectedList.add(mFriendList.get(civ.getIndex()));
			}else if(civ.getState()==State.SELECTED){
				civ.setState(State.NORMAL);
				selected[civ.getIndex()]=false;
				selectedList.remove(mFriendList.get(civ.getIndex()));
			}
			// Redraws the cell so the new state shows at once.
			civ.invalidate();
		}
	}
	private static class ViewHolder{
		CustomImageView civ_one,civ_two,civ_three,civ_four,civ_five,civ_six,civ_seven,civ_eight;
	}
}
