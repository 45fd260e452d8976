/*
 * First tab of the main screen: shows the stored user's profile and runs the check-in action.
 * onCreateView reads the user row, binds the layout's views and fills them, and when a Facebook id
 * is present it starts ProfileImageTask for the picture. Tapping the center image starts a ripple
 * that RippleClickListener stops after 1.8 seconds and plays the user's secret as a tone. Five
 * seconds later, StartHistoryUpdateRunnable and HistoryUpdateTask run a background history sync.
 */
package ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.fenlara.tmbsmartcard.app.DolphinToneGenerator;
import com.fenlara.tmbsmartcard.app.R;
import com.fenlara.tmbsmartcard.app.ToneCallback;

import java.util.HashMap;

import database.UserDao;

public class CheckInFragment extends Fragment implements ToneCallback {

    /**
     * Package-visible so RippleClickListener and StopRippleRunnable can start and stop the
     * animation.
     */
    RippleBackground rippleBackground;
    private TextView nameView;
    private TextView idView;
    private TextView familyNameView;
    private TextView companyView;
    private TextView emailView;
    private String email;
    private String secret;
    private String lastName;
    private String firstName;
    private String userId;
    private String facebookId;
    private String company;
    private ImageView profileImage;
    /**
     * Static, so the downloaded picture outlives this fragment instance. ProfileImageTask fills it
     * and returns it instead of downloading again.
     */
    static Bitmap profilePicture = null;
    String logTag = "fragment_CheckIn";
    /** The Graph address the profile picture comes from; tests and the start point it at this machine. */
    public static String graphUrl = "http://graph.facebook.com/";

    private void bindViews(View view)
    {
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        nameView = (TextView) view.findViewById(R.id.profile_name);
        idView = (TextView) view.findViewById(R.id.profile_id);
        familyNameView = (TextView) view.findViewById(R.id.profile_familyname);
        companyView = (TextView) view.findViewById(R.id.profile_company);
        emailView = (TextView) view.findViewById(R.id.profile_email);
        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
    }

    public static CheckInFragment newInstance() {
        return new CheckInFragment();
    }

    // Plays the secret as a tone, then refreshes the history a few seconds later
    final void updateHistory()
    {
        // An empty secret skips both the tone and the delayed sync.
        if (secret.length() > 0)
        {
            DolphinToneGenerator.getInstance().play(secret, true);
            Log.d("UpdateHistory", "Start 1");
            // The sync starts 5000 ms after the tone starts. The Handler binds to the calling
            // thread's Looper, here the UI thread.
            new Handler().postDelayed(new StartHistoryUpdateRunnable(this), 5000L);
        }
    }

    private void loadProfile(){
        // Requires a stored user row, because getUser reads the first row.
        HashMap<String,String> user = UserDao.getInstance(this.getActivity()).getUser();
        firstName = user.get("name");
        lastName = user.get("lastname");
        email = user.get("email");
        secret = user.get("secret");
        userId = user.get("id");
        facebookId = user.get("facebook_id");
        company = user.get("company");
        Log.d(logTag,"Information:"+firstName+" "+lastName+" "+email);
    }
    private void showProfile(){
        nameView.setText(firstName);
        idView.setText("ID: "+userId);
        familyNameView.setText(lastName);
        companyView.setText(company);
        emailView.setText(email);
        // The string "0" skips the download. Any other id builds the address as graphUrl + id +
        // "/picture?type=normal".
        if(!facebookId.equals("0")){
            String imageURL = graphUrl + facebookId + "/picture?type=normal";
            new ProfileImageTask(this,profileImage,imageURL).execute();
        }
    }


    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackFinished() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.sound, container, false);
        // loadProfile and bindViews must both run before showProfile, which reads the fields they
        // fill.
        loadProfile();
        bindViews(rootView);
        showProfile();
        final Handler handler = new Handler();
        ImageView centerImage= (ImageView)rootView.findViewById(R.id.centerImage);
        centerImage.setOnClickListener(new RippleClickListener(this, handler));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DolphinToneGenerator.getInstance();
    }
}
