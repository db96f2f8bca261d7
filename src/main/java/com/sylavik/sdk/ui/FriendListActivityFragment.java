/*
 * Hosts the invite screen: sets the layout and title, shows a back arrow that finishes the
 * activity, and places FbRightFragment in the fb_right container. FbLeftFragment writes msgInvite
 * and titleInvite, and FbRightFragment reads them when it builds the request dialog.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.sdk.R;

public class FriendListActivityFragment extends Activity {
    private TextView title_text;
    private ImageView title_left;
    public String msgInvite, titleInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ujoy_activity_friendlist);
        title_text = (TextView) findViewById(R.id.title_text);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_text.setText(R.string.invite_title_text);
        title_left.setVisibility(View.VISIBLE);

        FbRightFragment rightFragment = new FbRightFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fb_right, rightFragment).commit();
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
