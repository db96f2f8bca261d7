/*
 * A bound service that exposes a list describing the app's configuration through the Info AIDL
 * interface. Each item is a label, a colon and the current value of a string resource. The list
 * ends with the Google Play item ids joined into one entry. Nothing is cached, so each getValue
 * call reads the resources afresh.
 */
package com.sylavik.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.sylavik.aidl.Info;
import com.sylavik.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MQService extends Service {

    private static final String TAG = LogUtils.makeLogTag(MQService.class);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    /**
     * The stub only reads resources and builds a new list on each call, so it keeps no state
     * between calls made by remote callers.
     */
    Info.Stub stub = new Info.Stub() {

        @Override
        public List<String> getValue() throws RemoteException {
            LogUtils.LOGI(TAG, "getValue!!!");
            List<String> listInfo = new ArrayList<String>();
            listInfo.add("LOGINRELEASE_URL:" + getString(R.string.LOGINRELEASE_URL));
            listInfo.add("PAYRELEASE_URL:" + getString(R.string.PAYRELEASE_URL));
            listInfo.add("AD_URL:" + getString(R.string.AD_URL));
            listInfo.add("GAME_URL:" + getString(R.string.GAME_URL));
            listInfo.add("ACTIVITY_URL:" + getString(R.string.ACTIVITY_URL));
            listInfo.add("GameCode:" + getString(R.string.GameCode));
            listInfo.add("PTCODE:" + getString(R.string.PTCODE));
            listInfo.add("ADVERTISER:" + getString(R.string.ADVERTISER));
            listInfo.add("PUBLISHPLATFORM:" + getString(R.string.PUBLISHPLATFORM));
            listInfo.add("Facebook_app_id:" + getString(R.string.Facebook_app_id));
            listInfo.add("Inmobi_app_id:" + getString(R.string.Inmobi_app_id));
            listInfo.add("Adwords_app_id:" + getString(R.string.Adwords_app_id));
            listInfo.add("Adwords_app_label:" + getString(R.string.Adwords_app_label));
            listInfo.add("AppFlyer_key:" + getString(R.string.AppFlyer_key));
            // The joined item list added below reuses this same google_play_key label, so the list
            // holds two entries with that prefix. A reader tells them apart only by their order.
            listInfo.add("google_play_key:" + getString(R.string.google_play_key));
            // Joins the items as "a, b".
            String[] google_play_key_str_array = getResources().getStringArray(
                    R.array.google_play_item);
            StringBuffer sb = new StringBuffer();
            for (String str : google_play_key_str_array) {
                sb.append(str).append(", ");
            }
            // Drops the final ", "; an empty array leaves nothing to drop.
            sb.setLength(Math.max(0, sb.length() - 2));
            listInfo.add("google_play_key:" + sb.toString());
            return listInfo;
        }
    };
}
