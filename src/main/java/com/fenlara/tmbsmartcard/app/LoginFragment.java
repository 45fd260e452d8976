/*
 * Shows the login screen, with an email login button, an underlined "Sign up via Email" link and a
 * Facebook login button. Lifecycle calls are passed on to UiLifecycleHelper, which reports session
 * changes through LoginSessionCallback to onSessionStateChanged. An opened session requests the
 * user's profile, and LoginUserCallback hands it to the host activity's LoginListener. The static
 * loginState is reset to 0 on logout and set to 1 on delivery, so each login delivers the profile
 * at most once.
 */
package com.fenlara.tmbsmartcard.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoginListener} interface
 * to handle interaction events.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the flag outlives a recreated fragment; 0 means a profile may still be delivered.
     */
    static int loginState=0;
    private UiLifecycleHelper lifecycleHelper;
    private final String logTag ="LoginScreen";
    LoginListener listener;
    /**
     * Created as a field initializer so it already exists when onCreate hands it to the helper.
     */
    private Session.StatusCallback sessionCallback = new LoginSessionCallback(this);

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String firstArg;
    private String secondArg;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize Facebook LifeCycleHandler
        lifecycleHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
        lifecycleHelper.onCreate(savedInstanceState);

        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Called both from the session callback and from onResume. An opened state requests the
     * profile, a closed state re-arms loginState, and any other state is ignored.
     */
    final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Log.i(logTag, "Logged in...");
            Log.d(logTag, "Start login to facebook");
            Request.newMeRequest(session, new LoginUserCallback(this)).executeAsync();
        } else if (state.isClosed()) {
            Log.i(logTag, "Logged out...");
            loginState=0;
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        //if Facebook Session active, open it
        Session session = Session.getActiveSession();
        // Replays the current state of a session that is already open or closed, since it may have
        // changed while the fragment was paused; loginState stops a second delivery.
        if (session != null && (session.isOpened() || session.isClosed()) ) {
            onSessionStateChanged(session, session.getState(), null);
        }
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the Facebook login dialog reaches the session only through this call.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.login_activity, container, false);
        Button btnLoginEmail=(Button)view.findViewById(R.id.btn_login_email);
        btnLoginEmail.setOnClickListener(this);
        LoginButton authButton = (LoginButton)
                view.findViewById(R.id.authButton);
        // Routes the login activity result back to this fragment's onActivityResult.
        authButton.setFragment(this);
        // The email permission makes the email property readable in LoginUserCallback.
        authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        TextView tvLoginEmail=(TextView)view.findViewById(R.id.signup_email);
        SpannableString content=new SpannableString("Sign up via Email");
        content.setSpan(new UnderlineSpan(),0,content.length(),0);
        tvLoginEmail.setText(content);
        tvLoginEmail.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LoginListener; otherwise attaching fails with a
            // ClassCastException.
            listener = (LoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Both clicks pass the view id on, so the host activity chooses the next screen.
        switch(v.getId()){
            case R.id.btn_login_email :
                listener.onButtonClicked(R.id.btn_login_email);
                break;
            case R.id.signup_email :
                listener.onButtonClicked(R.id.signup_email);
                break;

        }
    }
}
