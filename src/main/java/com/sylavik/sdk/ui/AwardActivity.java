/*
 * Shows a list of five gift-pack levels. Titles and invite texts come from string resources, item
 * content comes from the "giftInfo" string array in the launching intent, and a received-flag
 * array is passed along. All of these go to AwardAdapterOriginal. The title bar's left image
 * finishes the activity.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.AwardAdapterOriginal;

public class AwardActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Sizes the title, invite and flag arrays; R_title and R_invite must not hold more entries
	 * than this, or initLocalData writes past the arrays.
	 */
	private static final int LEVEL_NUM = 5;
	
	private int[] R_title = {R.string.small_gift_pack, R.string.huge_gift_pack, R.string.rare_gift_pack,
			R.string.super_gift_pack, R.string.luxury_gift_pack};
	private int[] R_invite = {R.string.invite_level_1, R.string.invite_level_2, R.string.invite_level_3,
			R.string.invite_level_4, R.string.invite_level_5};
	
	private String[] awardTitle = new String[LEVEL_NUM];	
	private String[] awardInvite = new String[LEVEL_NUM];
	private String[] awardContent;
	/**
	 * Nothing in this class sets an entry, so every level reaches the adapter as not received.
	 */
	private boolean isGot[] = new boolean[LEVEL_NUM];
	
	private TextView title_text;
	private ImageView title_left;
	private ListView lvAward;
	
	private static final String REPLACE_INVITE = "GOT";	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ujoy_activity_award);
		
		initLocalData();
		initView();
	}
	
	private void initLocalData(){
		for(int i=0; i<R_title.length; ++i){
			awardTitle[i] = getString(R_title[i]);
		}
		
		for(int i=0; i<R_invite.length; ++i){
			awardInvite[i] = getString(R_invite[i]);			
		}
		
		// Requires the launching intent to carry extras; if the "giftInfo" key is missing,
		// getStringArray returns null and null content reaches the adapter.
		awardContent = getIntent().getExtras().getStringArray("giftInfo");
	}
	
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_text);
		title_left = (ImageView)findViewById(R.id.title_left);
		lvAward = (ListView)findViewById(R.id.lvAward);
		
		title_text.setText(R.string.award_title_text);
		title_left.setVisibility(View.VISIBLE);		
		title_left.setOnClickListener(this);
		
		// The adapter receives the arrays themselves, built in initLocalData, which must run
		// before this.
		AwardAdapterOriginal adapter = new AwardAdapterOriginal(this, isGot, awardTitle, awardInvite, awardContent);
		lvAward.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(title_left)){
			finish();
		}
	}	
}
