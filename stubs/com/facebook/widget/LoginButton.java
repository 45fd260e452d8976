/* Stand-in for the Facebook SDK 3 login button (see com.facebook.Session): a click opens the active session. */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button implements View.OnClickListener {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(this);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
    }

    @Override
    public void onClick(View v) {
        // Always opens a session, unlike the SDK, whose button offers logout when one is open.
        Session.openActiveSession(fragment.getActivity(), true, null);
    }
}
