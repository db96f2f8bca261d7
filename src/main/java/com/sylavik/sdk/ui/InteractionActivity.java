/*
 * Hosts five tabs (invite, gift, share, fans, award) in one container and switches among them by
 * hiding the visible fragment and then showing or adding the chosen one. A tab click goes through
 * showFragmentById. That method repaints the tab icons via changeImage, finds or creates the
 * fragment through getFragmentById, and registers it under the tag from getTagById so later
 * lookups reuse it. mCurrentFragment and mCurrentId hold the visible fragment and the highlighted
 * tab, and each transaction must keep both in step. Activity results reaching this screen are
 * passed to the active Facebook session.
 */
package com.sylavik.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.sylavik.sdk.R;

public class InteractionActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Tab ids run from 1 to 5. Each id maps to one tag below and to one case in getTagById,
	 * getFragmentById and changeImage, so a new tab needs all of these.
	 */
	public static final int INVITE_ID = 1;
	private static final int GIFT_ID = 2;
	private static final int SHARE_ID = 3;
	private static final int FANS_ID = 4;
	private static final int AWARD_ID = 5;
	/**
	 * Hold the fragments created here. If a field is already set but the manager has no fragment
	 * under its tag yet, getFragmentById returns null for that tab.
	 */
	private FansFragment mFansFragment;
	private InviteFragment mInviteFragment;
	private GiftFragment mGiftFragment;
	private ShareFragment mShareFragment;
	private AwardFragment mAwardFragment;
	private static final String INVITE_TAG = "invite_tag";
	private static final String GIFT_TAG = "gift_tag";
	private static final String FANS_TAG = "fans_tag";
	private static final String SHARE_TAG = "share_tag";
	private static final String AWARD_TAG = "award_tag";
	private ImageView ivBack;
	private ImageView ivInvite;
	private ImageView ivGift;
	private ImageView ivShare;
	private ImageView ivFans;
	private ImageView ivAward;
	/**
	 * The fragment last shown, which is hidden before another is shown. It stays null until the
	 * first tab is shown, unless onCreate restores it.
	 */
	private Fragment mCurrentFragment;
	
	/**
	 * Id of the highlighted tab icon. It starts at 0, which matches no tab, so the first
	 * showFragmentById call with a tab id repaints the icons.
	 */
	private int mCurrentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ujoy_activity_interation);
		initView();
		// After a rotation the manager restores the tab that was showing; it is the current one,
		// so the invite tab below hides it.
		if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				if (f != null && !f.isHidden()) {
					mCurrentFragment = f;
				}
			}
		}
		// The invite tab opens first on every creation, including after a rotation.
		showFragmentById(INVITE_ID);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivInvite = (ImageView) findViewById(R.id.ivInvite);
		ivGift = (ImageView) findViewById(R.id.ivGift);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		ivFans = (ImageView) findViewById(R.id.ivFans);
		ivAward = (ImageView) findViewById(R.id.ivAward);

		ivBack.setOnClickListener(this);
		ivInvite.setOnClickListener(this);
		ivGift.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ivFans.setOnClickListener(this);
		ivAward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared with equals, which for views is identity against the fields set in
		// initView.
		if (v.equals(ivBack)) {
			finish();
		} else if (v.equals(ivInvite)) {
			showFragmentById(INVITE_ID);
		} else if (v.equals(ivGift)) {
			showFragmentById(GIFT_ID);
		} else if (v.equals(ivShare)) {
			showFragmentById(SHARE_ID);
		} else if (v.equals(ivFans)) {
			showFragmentById(FANS_ID);
		} else if (v.equals(ivAward)) {
			showFragmentById(AWARD_ID);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the active Facebook session can complete the flow that produced
		// it.
		Session session = Session.getActiveSession();
		session.onActivityResult(this, requestCode, resultCode,
				data);
	}

	/**
	 * Icons change only when the id differs from mCurrentId. For example, tapping gift (2) while
	 * on invite (1) repaints them, but tapping invite again does not. The transaction runs only
	 * when a fragment is found and it is not the visible one.
	 */
	public void showFragmentById(int fragmentId) {
		if (mCurrentId != fragmentId){
			changeImage(fragmentId);
		}
		Fragment fragment = getFragmentById(fragmentId);
		if (fragment != null && !(fragment.equals(mCurrentFragment))) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			// Hiding the old fragment before showing the new one keeps a single tab's view visible
			// in the container.
			if (mCurrentFragment != null) {
				ft.hide(mCurrentFragment);
			}
			String tag = getTagById(fragmentId);
			Fragment f = manager
					.findFragmentByTag(tag);
			// A fragment already registered under the tag is only shown, because adding an
			// already-added fragment throws.
			if (f == null) {
				ft.add(R.id.contentView, fragment,
						tag);
			}
			ft.show(fragment);
			// Allowing state loss lets a tab switch commit even after the activity has saved its
			// state, though that change is then not kept.
			ft.commitAllowingStateLoss();
			// Set right after the commit so the next switch hides this fragment.
			mCurrentFragment = fragment;
		}
	}

	/**
	 * Returns null for an id outside 1 to 5.
	 */
	private String getTagById(int fragmentId) {
		String s = null;
		switch (fragmentId) {
		case INVITE_ID:
			s = INVITE_TAG;
			break;
		case GIFT_ID:
			s = GIFT_TAG;
			break;
		case SHARE_ID:
			s = SHARE_TAG;
			break;
		case FANS_ID:
			s = FANS_TAG;
			break;
		case AWARD_ID:
			s = AWARD_TAG;
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Prefers a fragment the manager already holds under the tab's tag, such as one restored after
	 * rotation, and creates a new one only when none exists and none was made before. It returns
	 * null for an unknown id, or when the field is set but the tag is not yet registered;
	 * showFragmentById then leaves the screen unchanged.
	 */
	private Fragment getFragmentById(int fragmentId) {
		Fragment fragment = null;
		switch (fragmentId) {
		case INVITE_ID:
			fragment = getFragmentByTag(INVITE_TAG);
			if (fragment == null && mInviteFragment == null) {
				mInviteFragment = new InviteFragment();
				// A retained instance keeps the same fragment object across configuration changes
				// instead of being recreated.
				mInviteFragment.setRetainInstance(true);
				fragment = mInviteFragment;
			}
			break;
		case GIFT_ID:
			fragment = getFragmentByTag(GIFT_TAG);
			if (fragment == null && mGiftFragment == null) {
				mGiftFragment = new GiftFragment();
				mGiftFragment.setRetainInstance(true);
				fragment = mGiftFragment;
			}
			break;
		case SHARE_ID:
			fragment = getFragmentByTag(SHARE_TAG);
			if (fragment == null && mShareFragment == null) {
				mShareFragment = new ShareFragment();
				mShareFragment.setRetainInstance(true);
				fragment = mShareFragment;
			}
			break;
		case FANS_ID:
			fragment = getFragmentByTag(FANS_TAG);
			if (fragment == null && mFansFragment == null) {
				mFansFragment = new FansFragment();
				mFansFragment.setRetainInstance(true);
				fragment = mFansFragment;
			}
			break;
		case AWARD_ID:
			fragment = getFragmentByTag(AWARD_TAG);
			if (fragment == null && mAwardFragment == null) {
				mAwardFragment = new AwardFragment();
				mAwardFragment.setRetainInstance(true);
				fragment = mAwardFragment;
			}
			break;
		default:
			break;
		}
		return fragment;
	}

	/**
	 * Lookup is by tag only; the transaction it opens carries no operations.
	 */
	private Fragment getFragmentByTag(String fragmentTag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		Fragment fragment = manager.findFragmentByTag(fragmentTag);
		ft.commitAllowingStateLoss();
		return fragment;
	}
	
	/**
	 * Sets the chosen tab's icon to its pressed image and the other four to normal, then records
	 * the id. An unknown id changes no icons but is still stored in mCurrentId.
	 */
	private void changeImage(int fragmentId){
		switch (fragmentId) {
		case INVITE_ID:
			ivInvite.setImageResource(R.drawable.ujoy_activity_interaction_invite_pressed);
			ivGift.setImageResource(R.drawable.ujoy_activity_interaction_gift_normal);
			ivShare.setImageResource(R.drawable.ujoy_activity_interaction_share_normal);
			ivFans.setImageResource(R.drawable.ujoy_activity_interaction_fans_normal);
			ivAward.setImageResource(R.drawable.ujoy_activity_interaction_award_normal);
			break;
		case GIFT_ID:
			ivInvite.setImageResource(R.drawable.ujoy_activity_interaction_invite_normal);
			ivGift.setImageResource(R.drawable.ujoy_activity_interaction_gift_pressed);
			ivShare.setImageResource(R.drawable.ujoy_activity_interaction_share_normal);
			ivFans.setImageResource(R.drawable.ujoy_activity_interaction_fans_normal);
			ivAward.setImageResource(R.drawable.ujoy_activity_interaction_award_normal);
			break;
		case SHARE_ID:
			ivInvite.setImageResource(R.drawable.ujoy_activity_interaction_invite_normal);
			ivGift.setImageResource(R.drawable.ujoy_activity_interaction_gift_normal);
			ivShare.setImageResource(R.drawable.ujoy_activity_interaction_share_pressed);
			ivFans.setImageResource(R.drawable.ujoy_activity_interaction_fans_normal);
			ivAward.setImageResource(R.drawable.ujoy_activity_interaction_award_normal);
			break;
		case FANS_ID:
			ivInvite.setImageResource(R.drawable.ujoy_activity_interaction_invite_normal);
			ivGift.setImageResource(R.drawable.ujoy_activity_interaction_gift_normal);
			ivShare.setImageResource(R.drawable.ujoy_activity_interaction_share_normal);
			ivFans.setImageResource(R.drawable.ujoy_activity_interaction_fans_pressed);
			ivAward.setImageResource(R.drawable.ujoy_activity_interaction_award_normal);
			break;
		case AWARD_ID:
			ivInvite.setImageResource(R.drawable.ujoy_activity_interaction_invite_normal);
			ivGift.setImageResource(R.drawable.ujoy_activity_interaction_gift_normal);
			ivShare.setImageResource(R.drawable.ujoy_activity_interaction_share_normal);
			ivFans.setImageResource(R.drawable.ujoy_activity_interaction_fans_normal);
			ivAward.setImageResource(R.drawable.ujoy_activity_interaction_award_pressed);
			break;
		default:
			break;
		}
		mCurrentId = fragmentId;
	}

}
