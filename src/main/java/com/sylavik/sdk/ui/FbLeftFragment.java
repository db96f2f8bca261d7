/*
 * Shows five invite-reward gifts, a link icon and a button that opens AwardActivity. Tapping a
 * gift shows a progress dialog and compares the invited-name count from FileUtil with that gift's
 * threshold. If the count is high enough, it asks getActivity.do whether the level is claimed and
 * checks the reply against MD5 values built from the hashed ptcode, the level and the returned
 * timestamp. An unclaimed level is then marked through modifyActivity.do; the level is saved in
 * SharedPreferencesHelper, the gift is greyed and disabled, and the invite callback fires. The
 * level field carries the tapped gift number through all these steps and callbacks.
 */
package com.sylavik.sdk.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.ChangeAwardData;
import com.sylavik.sdk.data.CheckAwardData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FileUtil;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 左侧：奖励内容
 * 
 */
public class FbLeftFragment extends Fragment implements View.OnClickListener {
    /**
     * Minimum invited-name counts for gift levels 1 to 5, compared in sendByLevel with
     * FileUtil.getNameCount; with 35 names levels 1 and 2 pass and level 3 (50) fails.
     */
    private static final int NUM_LEVEL_ONE = 10, NUM_LEVEL_TWO = 30,
            NUM_LEVEL_THREE = 50, NUM_LEVEL_FOUR = 100, NUM_LEVEL_FIVE = 200;
    /**
     * The five gift views map to levels 1 to 5 in order; onClick, initView, showYesAward and
     * showNoAward all rely on that mapping.
     */
    private ImageView ivGift_one, ivGift_two, ivGift_three, ivGift_four,
            ivGift_five, ivFBicon;
    private Button btnCheck;
    /**
     * A new progress dialog is created on every gift tap, and each outcome of the check dismisses
     * it.
     */
    private CustomProgressDialog dialog;
    /**
     * Texts taken from the launching intent's inviteInfo list. The gift texts are appended to the
     * reward dialog and passed to AwardActivity, and the icon opens linkFacebook.
     */
    private String giftLevel1, giftLevel2, giftLevel3, giftLevel4, giftLevel5,
            linkFacebook;
    /**
     * Gift level of the most recent tap, 1 to 5, set in checkRewardsState and read later by
     * sendByLevel, the callbacks, the signature builders, changeSp and the dialogs; 0 until a gift
     * is tapped.
     */
    private int level = 0;
    /**
     * Application context used by changeSp to persist the claimed level; set in initLocalData.
     */
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ujoy_fragment_fb_left, container,
                false);
        // Binds the views and greys out levels already recorded as claimed before the view is
        // returned.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it reads the host activity's intent and
        // casts the activity to FriendListActivityFragment.
        initLocalData();
    }

    private void initLocalData() {
        // 获取邀请信息
        ArrayList<String> inviteInfo = getActivity().getIntent()
                .getStringArrayListExtra("inviteInfo");
        // The list is positional: 0 is the invite message, 1 the invite title, 2 to 6 the gift
        // texts for levels 1 to 5, and 7 the link, so it needs at least eight entries. Message and
        // title go onto the host activity, where FbRightFragment reads them. Without the extra,
        // every text stays null.
        if (null != inviteInfo) {
            ((FriendListActivityFragment) getActivity()).msgInvite = inviteInfo
                    .get(0);
            ((FriendListActivityFragment) getActivity()).titleInvite = inviteInfo
                    .get(1);
            giftLevel1 = inviteInfo.get(2);
            giftLevel2 = inviteInfo.get(3);
            giftLevel3 = inviteInfo.get(4);
            giftLevel4 = inviteInfo.get(5);
            giftLevel5 = inviteInfo.get(6);
            linkFacebook = inviteInfo.get(7);
        }
        // 添加配置
        appContext = getActivity().getApplicationContext();
    }

    private void initView(View view) {
        ivGift_one = (ImageView) view.findViewById(R.id.ivGift_one);
        ivGift_two = (ImageView) view.findViewById(R.id.ivGift_two);
        ivGift_three = (ImageView) view.findViewById(R.id.ivGift_three);
        ivGift_four = (ImageView) view.findViewById(R.id.ivGift_four);
        ivGift_five = (ImageView) view.findViewById(R.id.ivGift_five);
        ivFBicon = (ImageView) view.findViewById(R.id.ivFBicon);
        btnCheck = (Button) view.findViewById(R.id.btnCheck);

        ivGift_one.setOnClickListener(this);
        ivGift_two.setOnClickListener(this);
        ivGift_three.setOnClickListener(this);
        ivGift_four.setOnClickListener(this);
        ivGift_five.setOnClickListener(this);
        ivFBicon.setOnClickListener(this);
        btnCheck.setOnClickListener(this);

        // A true flag means changeSp stored this level earlier, so the gift gets the pressed image
        // and stops taking clicks and can't be checked again; levels 2 to 5 below work the same
        // way.
        boolean isGot = SharedPreferencesHelper.getInstance().getAwardLevel(
                getActivity(), 1);// 设置灰色
        if (isGot) {
            ivGift_one.setImageResource(R.drawable.ujoy_gift_press);
            ivGift_one.setClickable(false);
        }
        isGot = SharedPreferencesHelper.getInstance().getAwardLevel(
                getActivity(), 2);
        if (isGot) {
            ivGift_two.setImageResource(R.drawable.ujoy_gift_press);
            ivGift_two.setClickable(false);
        }

        isGot = SharedPreferencesHelper.getInstance().getAwardLevel(
                getActivity(), 3);
        if (isGot) {
            ivGift_three.setImageResource(R.drawable.ujoy_gift_press);
            ivGift_three.setClickable(false);
        }
        isGot = SharedPreferencesHelper.getInstance().getAwardLevel(
                getActivity(), 4);
        if (isGot) {
            ivGift_four.setImageResource(R.drawable.ujoy_gift_press);
            ivGift_four.setClickable(false);
        }
        isGot = SharedPreferencesHelper.getInstance().getAwardLevel(
                getActivity(), 5);
        if (isGot) {
            ivGift_five.setImageResource(R.drawable.ujoy_gift_press);
            ivGift_five.setClickable(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Each gift passes its own level number; the icon and the check button take no level.
        if (v.equals(btnCheck)) {
            checkAwards();
        } else if (v.equals(ivGift_one)) {
            checkRewardsState(1);
        } else if (v.equals(ivGift_two)) {
            checkRewardsState(2);
        } else if (v.equals(ivGift_three)) {
            checkRewardsState(3);
        } else if (v.equals(ivGift_four)) {
            checkRewardsState(4);
        } else if (v.equals(ivGift_five)) {
            checkRewardsState(5);
        } else if (v.equals(ivFBicon)) {
            openAppLink();
        }
    }

    private void openAppLink() {
        Uri uri = Uri.parse("http://" + linkFacebook);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * Sends the five gift texts in level order as a String array extra named giftInfo.
     */
    private void checkAwards() {
        Intent intent = new Intent(getActivity(), AwardActivity.class);
        String[] giftInfo = new String[] { giftLevel1, giftLevel2, giftLevel3,
                giftLevel4, giftLevel5 };
        intent.putExtra("giftInfo", giftInfo);
        startActivity(intent);
    }

    /**
     * 判断奖励领取情，领取过的设后置无效
     * 
     * level 领取等级
     */
    private void checkRewardsState(int level) {
        // The dialog stays up across the asynchronous request; judgeIfGot, callbackError or the
        // local failure branches below dismiss it.
        dialog = new CustomProgressDialog(getActivity());
        dialog.show();
        // Must be stored before sendByLevel, which reads the field rather than the argument; the
        // callbacks read it too.
        this.level = level;
        int numOfFriends = FileUtil.getNameCount(getActivity());
        // Zero names gives the invite-friends toast; a positive count below the level's threshold
        // gives the invite-more toast.
        if (numOfFriends > 0) { // 邀请了则判断等级
            boolean enoughFriends = sendByLevel(numOfFriends);
            if (enoughFriends) {
                String userId = UserInformation.getInstance().getGameId();
                // Request signature is MD5 of MD5(ptcode) + game id + game code + call time,
                // joined as strings in that order; id, signature and time are sent.
                String ptcode = CommonUtil.getMd5Str(UserInformation
                        .getInstance().getPtcode());
                String gameCode = UserInformation.getInstance().getGameCode();
                String time = CommonUtil.getTime();// 接口调用时间
                String sign = CommonUtil
                        .getMd5Str(ptcode + userId + gameCode + time);
                CheckAwardData checkData = new CheckAwardData(userId, sign,
                        time);
                DoRequestUtils.doRequest(
                        getActivity(),
                        checkCallback,
                        new RequestModel(Constant.ACTIVITY_URL
                                + "getActivity.do", getActivity(),
                                checkData));
            } else {
                dialog.dismiss();
                CommonUtil.showToast(getActivity(),
                        getString(R.string.invite_more_friends));// 未满足领取此等奖励的条件
            }
        } else {
            dialog.dismiss();
            CommonUtil.showToast(getActivity(),
                    getString(R.string.invite_friends_please));// 请先邀请好友
        }
    }

    /**
     * Handles the getActivity.do reply: code 1 means the reply carries per-level claim values, and
     * any other code shows the server message.
     */
    NetUtil.DataCallback<JSONObject> checkCallback = new NetUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject json) {
            if (json.optInt("code") == 1) {// 请求成功
                judgeIfGot(json);
            } else {
                String resultStr = json.optString("message");
                CommonUtil.showToast(getActivity(), resultStr);
                dialog.dismiss();
            }
        }

        // Each level's field must equal MD5(MD5(ptcode) + level + "1" + timeStamp) when claimed,
        // or the same with "0" when unclaimed; for level 2 the hashed strings are
        // MD5(ptcode)+"21"+timeStamp and MD5(ptcode)+"20"+timeStamp. A "1" match records the level
        // and shows the already-received notice, a "0" match starts changeRewardState, and
        // anything else shows the missing-parameter toast.
        private void judgeIfGot(JSONObject json) {
            String time = json.optString("timeStamp");// 接口返回时间戳
            String ptcode = CommonUtil.getMd5Str(UserInformation.getInstance()
                    .getPtcode());
            String hasGot = ptcode + level + "1" + time;
            String notGot = ptcode + level + "0" + time;
            String check1 = CommonUtil.getMd5Str(hasGot);
            String check0 = CommonUtil.getMd5Str(notGot);
            dialog.dismiss();
            // Levels 1 to 5 read activityOne through activityFive; any other level matches no case
            // and does nothing.
            switch (level) {
            case 1:
                String level1 = json.optString("activityOne");
                if (check1.equals(level1)) {
                    changeSp();// 修改sp存储状态
                    showYesAward();
                } else if (check0.equals(level1)) {
                    changeRewardState();
                } else {
                    CommonUtil.showToast(getActivity(),
                            getString(R.string.error_param_miss)); // "缺少参数"
                }
                break;
            case 2:
                String level2 = json.optString("activityTwo");
                if (check1.equals(level2)) {
                    changeSp();
                    showYesAward();
                } else if (check0.equals(level2)) {
                    changeRewardState();
                } else {
                    CommonUtil.showToast(getActivity(),
                            getString(R.string.error_param_miss));
                }
                break;
            case 3:
                String level3 = json.optString("activityThree");
                if (check1.equals(level3)) {
                    changeSp();
                    showYesAward();
                } else if (check0.equals(level3)) {
                    changeRewardState();
                } else {
                    CommonUtil.showToast(getActivity(),
                            getString(R.string.error_param_miss));
                }
                break;
            case 4:
                String level4 = json.optString("activityFour");
                if (check1.equals(level4)) {
                    changeSp();
                    showYesAward();
                } else if (check0.equals(level4)) {
                    changeRewardState();
                } else {
                    CommonUtil.showToast(getActivity(),
                            getString(R.string.error_param_miss));
                }
                break;
            case 5:
                String level5 = json.optString("activityFive");
                if (check1.equals(level5)) {
                    changeSp();
                    showYesAward();
                } else if (check0.equals(level5)) {
                    changeRewardState();
                } else {
                    CommonUtil.showToast(getActivity(),
                            getString(R.string.error_param_miss));
                }
                break;
            }
        }

        // On network failure, closes the progress dialog and shows the error text.
        @Override
        public void callbackError(String error) {
            dialog.dismiss();
            CommonUtil.showToast(getActivity(), error);
        }
    };

    /**
     * Reads the level field, not a parameter, and any level outside 1 to 5 returns false. A count
     * equal to the threshold passes, so exactly 10 names is enough for level 1.
     */
    private boolean sendByLevel(int numOfFriends) {
        boolean enoughFriends = true;
        switch (level) {
        case 1:
            if (numOfFriends < NUM_LEVEL_ONE) {
                enoughFriends = false;
            }
            break;
        case 2:
            if (numOfFriends < NUM_LEVEL_TWO) {
                enoughFriends = false;
            }
            break;
        case 3:
            if (numOfFriends < NUM_LEVEL_THREE) {
                enoughFriends = false;
            }
            break;
        case 4:
            if (numOfFriends < NUM_LEVEL_FOUR) {
                enoughFriends = false;
            }
            break;
        case 5:
            if (numOfFriends < NUM_LEVEL_FIVE) {
                enoughFriends = false;
            }
            break;
        default:
            enoughFriends = false;
            break;
        }
        return enoughFriends;
    }

    /**
     * Marks the current level as claimed on the server; the signature adds the level between game
     * code and time: MD5(MD5(ptcode) + game id + game code + level + time).
     */
    private void changeRewardState() {
        String userId = UserInformation.getInstance().getGameId();
        String ptcode = CommonUtil.getMd5Str(UserInformation.getInstance()
                .getPtcode());
        String gameCode = UserInformation.getInstance().getGameCode();
        String time = CommonUtil.getTime();// 接口调用时间
        String levelStr = String.valueOf(level);
        String sign = CommonUtil.getMd5Str(ptcode + userId + gameCode
                + levelStr + time);
        ChangeAwardData changeData = new ChangeAwardData(userId, sign, time,
                levelStr);
        DoRequestUtils.doRequest(getActivity(), changeCallback,
                new RequestModel(Constant.ACTIVITY_URL + "modifyActivity.do",
                        getActivity(), changeData));
    }

    /**
     * Handles the modifyActivity.do reply: on code 1 it persists the level, shows that level's
     * gift dialog and notifies the invite callback, in that order.
     */
    NetUtil.DataCallback<JSONObject> changeCallback = new NetUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject json) {
            if (json.optInt("code") == 1) {// 请求成功
                changeSp();
                showNoAward();
                callbackData();
            } else {
                String resultStr = json.optString("message");
                CommonUtil.showToast(getActivity(), resultStr);
            }
        }

        @Override
        public void callbackError(String error) {
            dialog.dismiss();
            CommonUtil.showToast(getActivity(), error);
        }
    };

    /**
     * initView reads this stored flag back, so the gift stays greyed the next time the view is
     * built.
     */
    private void changeSp() {
        SharedPreferencesHelper.getInstance().setAwardLevel(appContext, level);
    }

    /**
     * Used when the server reports the level as already claimed: greys and disables the matching
     * gift and shows a plain notice.
     */
    private void showYesAward() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(getString(R.string.have_got_award))
                .setPositiveButton(R.string.I_know, null);
        switch (level) {
        case 1:
            ivGift_one.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_one.setClickable(false);
            break;
        case 2:
            ivGift_two.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_two.setClickable(false);
            break;
        case 3:
            ivGift_three.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_three.setClickable(false);
            break;
        case 4:
            ivGift_four.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_four.setClickable(false);
            break;
        case 5:
            ivGift_five.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_five.setClickable(false);
            break;
        }
        builder.show();
    }

    /**
     * Used after a successful claim. The title names the level's gift pack, and the message is the
     * level's invite text followed by its gift text from inviteInfo; the gift is greyed and
     * disabled as in showYesAward.
     */
    private void showNoAward() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
                        R.string.I_know, null);
        switch (level) {
        case 1:
            builder.setTitle(R.string.small_gift_pack);
            builder.setMessage(getString(R.string.invite_level_1)
                    + giftLevel1);
            ivGift_one.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_one.setClickable(false);
            break;
        case 2:
            builder.setTitle(R.string.huge_gift_pack);
            builder.setMessage(getString(R.string.invite_level_2)
                    + giftLevel2);
            ivGift_two.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_two.setClickable(false);
            break;
        case 3:
            builder.setTitle(R.string.rare_gift_pack);
            builder.setMessage(getString(R.string.invite_level_3)
                    + giftLevel3);
            ivGift_three.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_three.setClickable(false);
            break;
        case 4:
            builder.setTitle(R.string.super_gift_pack);
            builder.setMessage(getString(R.string.invite_level_4)
                    + giftLevel4);
            ivGift_four.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_four.setClickable(false);
            break;
        case 5:
            builder.setTitle(R.string.luxury_gift_pack);
            builder.setMessage(getString(R.string.invite_level_5)
                    + giftLevel5);
            ivGift_five.setImageDrawable(getResources().getDrawable(
                    R.drawable.ujoy_gift_press));
            ivGift_five.setClickable(false);
            break;
        }
        builder.show();
    }
    /**
     * Reports the claimed level to the registered invite callback as a zero-based string under
     * inviteLevel, so level 3 is sent as "2".
     */
    private void callbackData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("inviteLevel", String.valueOf(level-1));
        UjoyCallbackInstance.getInstance().getInviteCallBack().callback(params);
    }
}
