/*
 * Lists friends from TmacFB.users through FriendListAdapter and sends a Facebook requests dialog
 * to the selected ones. Selected ids and names sit in the public sets ids and names. When a
 * request is sent, the names are written with FileUtil.writeNameFile, the matching users are
 * removed from the shared list, both sets are cleared, and the list and counter are rebuilt. The
 * counter shows FileUtil.getNameCount, the same figure FbLeftFragment compares with its gift
 * thresholds.
 */
package com.sylavik.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.sylavik.sdk.R;
import com.sylavik.sdk.data.FriendListAdapter;
import com.sylavik.sdk.data.User;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.FileUtil;
import com.sylavik.sdk.utils.TmacFB;

import java.util.HashSet;
import java.util.Set;

/**
 * 右边的好友列表
 * 
 */
@SuppressLint("NewApi")
public class FbRightFragment extends Fragment implements View.OnClickListener {
    private ListView lvInvite;
    private Button btnSend;
    private TextView tvNum;
    /**
     * Selected friend ids; nothing in this class adds to them, and FriendListAdapter is handed
     * this fragment. They are emptied only after a request is sent.
     */
    public Set<String> ids = new HashSet<String>();
    public Set<String> names = new HashSet<String>();
    private FriendListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ujoy_fragment_fb_right, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lvInvite = (ListView) view.findViewById(R.id.lvInvite);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        tvNum = (TextView) view.findViewById(R.id.tvNum);

        btnSend.setOnClickListener(this);
        // The adapter gets the shared TmacFB.users list, so removals in updateDataSource change
        // what is listed.
        adapter = new FriendListAdapter(this, TmacFB.users);
        lvInvite.setAdapter(adapter);
        // 设置已获取未邀请的好友的数量
        int numOfFriends = FileUtil.getNameCount(getActivity());
        setNum(numOfFriends);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnSend)) {
            inviteFriendById();
        }
    }

    /**
     * Public so the count can be refreshed from outside as well as after each sent request.
     */
    public void setNum(int numOfFriends) {
        tvNum.setText(String.valueOf(numOfFriends));
    }

    private void inviteFriendById() {
        // With an empty selection, only the select-friends toast is shown.
        if (!ids.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (String id : ids) {
                sb.append(id).append(",");
            }
            // Drops the trailing comma, so ids a and b give "a,b"; the set is non-empty here, so
            // there is always one to drop. Order follows HashSet iteration.
            sb.delete(sb.length() - 1, sb.length());
            Bundle params = new Bundle();
            // Title and message come from the host activity, where FbLeftFragment filled them from
            // the intent; the cast requires the host to be FriendListActivityFragment.
            params.putString("title", ((FriendListActivityFragment) getActivity()).titleInvite);
            params.putString("message",
                    ((FriendListActivityFragment) getActivity()).msgInvite);
            params.putString("to", sb.toString());
            WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(
                    getActivity(), Session.getActiveSession(), params);
            WebDialog requestsDialog = builder.setOnCompleteListener(
                    new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values,
                                FacebookException error) {
                            // A cancel exception shows request-cancelled; any other error shows
                            // the person-limit message.
                            if (error != null) {
                                if (error instanceof FacebookOperationCanceledException) {
                                    CommonUtil
                                            .showToast(
                                                    getActivity(),
                                                    getString(R.string.request_cancelled));
                                } else {
                                    CommonUtil
                                            .showToast(
                                                    getActivity(),
                                                    getString(R.string.person_num_limit));
                                }
                            } else {
                                final String requestId = values
                                        .getString("request");
                                // No request id and no error means the dialog closed without
                                // sending, which is treated as cancelled.
                                if (requestId != null) {
                                    updateDataSource();
                                    CommonUtil.showToast(getActivity(),
                                            getString(R.string.request_sent));
                                } else {
                                    CommonUtil
                                            .showToast(
                                                    getActivity(),
                                                    getString(R.string.request_cancelled));
                                }
                            }
                        }

                        private void updateDataSource() {
                            // 已邀请的 存 文件
                            StringBuffer sb = new StringBuffer();
                            for (String str : names) {
                                sb.append(str).append(",");
                            }
                            // Stores the invited names as one comma-terminated string, such as
                            // "x,y,".
                            FileUtil.writeNameFile(getActivity(),
                                    sb.toString());
                            // 从列表中移除已邀请的好友
                            for (String str : ids) {
                                // Removes at most one user per id and stops scanning at the first
                                // match, so the loop index is not used after a removal.
                                for (int i = 0; i < TmacFB.users.size(); i++) {
                                    User user = TmacFB.users.get(i);
                                    if (str.equals(user.getId())) {
                                        TmacFB.users.remove(user);
                                        break;
                                    }
                                }
                            }
                                // Clearing both sets and building a fresh adapter resets every
                                // selection before the count is refreshed.
                                ids.clear();
                                names.clear();
                                adapter = new FriendListAdapter(
                                        FbRightFragment.this, TmacFB.users);
                                lvInvite.setAdapter(adapter);
                                // 设置已获取未邀请的好友的数量
                                int numOfFriends = FileUtil
                                        .getNameCount(getActivity());
                                setNum(numOfFriends);
                        }
                    }).build();
            requestsDialog.show();
        } else {
            CommonUtil.showToast(getActivity(),
                    getString(R.string.select_friends_first));
        }
    }
}
