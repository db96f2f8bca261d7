/*
 * Shows a list of users as rows of five avatar cells and lets the user toggle each cell between
 * selected and normal. getView inflates or reuses a row, and addCiv binds each cell to the user at
 * absolute index position*5+slot. The selected array, indexed by that absolute index, keeps the
 * selection across row recycling. Each cell stores its index, so onClick can update the array and
 * copy the chosen id and name into the owning fragment's lists.
 */
package com.sylavik.sdk.data;

import android.app.Fragment;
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
import com.sylavik.sdk.ui.FbRightFragment;

import java.util.List;

public class FriendListAdapter extends BaseAdapter  implements View.OnClickListener{

	private List<User> users;
	private Fragment fragment;
	/**
	 * One flag per user, sized once from the list passed to the constructor and indexed like
	 * users.
	 */
	private boolean[] selected;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public FriendListAdapter(Fragment f,List<User> fs){
		
		fragment=f;
		users=fs;
		selected=new boolean[fs.size()];
		for(int i=0;i<selected.length;i++)selected[i]=false;
		
		// The loader is set up with this activity before ImageLoader.getInstance is used below.
		UILApplication.initImageLoader(f.getActivity());
		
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
	
	// each row shows five users
	@Override
	public int getCount() {
		// Rounds up. With 12 users, 12%5=2, so the result is 12/5+1=3 rows and the last row holds
		// two users. With 10 users it is exactly 2, and an empty list gives 0.
		return (users.size()%5==0)?(users.size()/5):(users.size()/5+1);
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
		
		// Cells and click listeners are wired only when a row is first inflated; a recycled row
		// already carries both through its tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ujoy_item_lv_invite1, parent, false);
			viewHolder.civ_one=(CustomImageView) convertView.findViewById(R.id.civ_one);
			viewHolder.civ_two=(CustomImageView) convertView.findViewById(R.id.civ_two);
			viewHolder.civ_three=(CustomImageView) convertView.findViewById(R.id.civ_three);
			viewHolder.civ_four=(CustomImageView) convertView.findViewById(R.id.civ_four);
			viewHolder.civ_five=(CustomImageView) convertView.findViewById(R.id.civ_five);
			viewHolder.civ_one.setOnClickListener(this);
			viewHolder.civ_two.setOnClickListener(this);
			viewHolder.civ_three.setOnClickListener(this);
			viewHolder.civ_four.setOnClickListener(this);
			viewHolder.civ_five.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Row 2 binds users 10 to 14; slots past the end of the list become EMPTY.
		addCiv(position*5, viewHolder.civ_one);
		addCiv(position*5+1, viewHolder.civ_two);
		addCiv(position*5+2, viewHolder.civ_three);
		addCiv(position*5+3, viewHolder.civ_four);
		addCiv(position*5+4, viewHolder.civ_five);
		return convertView;
	}
	
	/**
	 * Selection state is set again from selected on every bind, because a recycled cell still
	 * shows the state of the user it last held.
	 */
	private void addCiv(int index,CustomImageView civ){
		if(index<users.size()){
			User userInfo=users.get(index);
			if(selected[index])civ.setState(State.SELECTED);
			else civ.setState(State.NORMAL);
			imageLoader.displayImage(userInfo.getPUrl(), civ, options);
			civ.setName(userInfo.getName());
			civ.setUid(userInfo.getId());
			civ.setIndex(index);
			
		}else{
			// EMPTY cells match neither branch of onClick, so tapping them does nothing.
			civ.setState(State.EMPTY);
		}
	}
	@Override
	public void onClick(View v) {
		if(v instanceof CustomImageView){
			CustomImageView civ=(CustomImageView) v;
			if(civ.getState()==State.NORMAL){
				civ.setState(State.SELECTED);
				// The casts below require the fragment passed to the constructor to be an
				// FbRightFragment; otherwise they throw ClassCastException.
				selected[civ.getIndex()]=true;
				((FbRightFragment)fragment).ids.add(civ.getUid());
				((FbRightFragment)fragment).names.add(civ.getName());
			}else if(civ.getState()==State.SELECTED){
				civ.setState(State.NORMAL);
				selected[civ.getIndex()]=false;
				((FbRightFragment)fragment).ids.remove(civ.getUid());
				((FbRightFragment)fragment).names.remove(civ.getName());
			}
			// Redraws the cell so the new state shows at once.
			civ.invalidate();
		}
	}
	private static class ViewHolder{
		CustomImageView civ_one,civ_two,civ_three,civ_four,civ_five;
	}
}
