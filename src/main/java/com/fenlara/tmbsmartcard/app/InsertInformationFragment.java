/*
 * Collects or confirms user details and sends them to the server for sign-up or sign-in. The
 * arguments set the mode. A non-empty facebookId starts SignInTask at once; a firstName equal to
 * signInMarker shows a sign-in form with only email and password; otherwise a sign-up form
 * appears, prefilled with the names. The Next button copies the validated input into
 * package-visible fields, which InsertInformationTask reads on a background thread. handleResponse
 * stores a successful JSON reply through UserDao and opens SecondScreenActivity.
 */
package com.fenlara.tmbsmartcard.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import database.UserDao;
import validation.EmailValidator;

public class InsertInformationFragment extends Fragment implements View.OnClickListener {
    private static final String ARGUMENT_LOGIN_ID = "param1";
    private static final String ARGUMENT_FIRSTNAME = "param2";
    private static final String ARGUMENT_LASTNAME = "param3";
    private static final String ARGUMENT_EMAIL = "param4";

    /**
     * Read by InsertInformationTask; validateInput overwrites them from the inputs and
     * handleResponse from the server reply.
     */
    String firstName, lastName, companyName , email;
    String password;

    String facebookId;

    String studentId;

    /**
     * Passed as firstName to request sign-in mode, and compared in onCreateView, validateInput and
     * InsertInformationTask.
     */
    public static String signInMarker="sign_up_vie_email";
    private final String logTag = "InsertInformation";
    /**
     * In sign-in mode nameInput, lastNameInput, companyInput and studentIdInput are never
     * assigned, and validateInput skips them in that mode.
     */
    EditText nameInput;
    EditText passwordInput;
    EditText emailInput;
    EditText lastNameInput;
    EditText companyInput;
    EditText studentIdInput;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InsertInformationFragment.
     */
    public static InsertInformationFragment newInstance(String facebookId, String firstname, String lastname, String email) {

        // Keeping the values in the arguments Bundle lets the framework restore them when it
        // recreates the fragment.
        InsertInformationFragment fragment = new InsertInformationFragment();
        Bundle args = new Bundle();

        args.putString(ARGUMENT_LOGIN_ID, facebookId);
        args.putString(ARGUMENT_FIRSTNAME, firstname);
        args.putString(ARGUMENT_LASTNAME, lastname);
        args.putString(ARGUMENT_EMAIL, email);

        fragment.setArguments(args);
        return fragment;
    }

    public InsertInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because onCreateView calls equals on
        // facebookId and firstName, which are set only here.
        if (getArguments() != null) {
            facebookId = getArguments().getString(ARGUMENT_LOGIN_ID);
            firstName  = getArguments().getString(ARGUMENT_FIRSTNAME);
            lastName   = getArguments().getString(ARGUMENT_LASTNAME);
            email      = getArguments().getString(ARGUMENT_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.insert_information_layout, container, false);
        TextView textHeader=(TextView)view.findViewById(R.id.insert_header_txt);
        // A Facebook user is signed in right away in the background, while the form below is still
        // built.
        if (!facebookId.equals("")){

            new SignInTask(this).execute();
        }
        if (firstName.equals(signInMarker)){
            view.findViewById(R.id.insert_area_name).setVisibility(View.GONE);
            view.findViewById(R.id.insert_area_lastname).setVisibility(View.GONE);
            view.findViewById(R.id.insert_area_company).setVisibility(View.GONE);
            view.findViewById(R.id.insert_area_student_key).setVisibility(View.GONE);
            textHeader.setText("Sign in");

        }else{
            nameInput=(EditText)view.findViewById(R.id.edtName);
            nameInput.setText(firstName);
            lastNameInput=(EditText)view.findViewById(R.id.edtLastName);
            lastNameInput.setText(lastName);

            // Facebook accounts send facebook_id instead of a password, so the password area is
            // hidden.
            if (!facebookId.equals("")){
                view.findViewById(R.id.insert_area_password).setVisibility(View.GONE);
            }
            companyInput=(EditText)view.findViewById(R.id.edtCompany);
            studentIdInput=(EditText)view.findViewById(R.id.edtStudentKey);

            textHeader.setText("Sign up");
        }
        passwordInput=(EditText)view.findViewById(R.id.edtPass);
        emailInput=(EditText)view.findViewById(R.id.edtEmail);
        emailInput.setText(email);
        Button nextButton=(Button)view.findViewById(R.id.btnNext_insert);
        nextButton.setOnClickListener(this);

        Button btnBack=(Button)view.findViewById(R.id.btnBack_insert);
        btnBack.setOnClickListener(this);
        return view;
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. On success the
     * fields hold trimmed values for InsertInformationTask. Company name and student ID need at
     * least 3 characters, and a password at least 6; a Facebook account skips the password check.
     */
    private boolean validateInput(){

        if (!firstName.equals(signInMarker)){

            firstName = nameInput.getText().toString().trim();
            if(!isValidName(firstName)){
                Toast.makeText(getActivity(), "Name validate error", Toast.LENGTH_LONG).show();
                return false;

            }
            lastName=lastNameInput.getText().toString().trim();
            if(!isValidName(lastName)){
                Toast.makeText(getActivity(), "LastName validate error", Toast.LENGTH_LONG).show();
                return false;
            }
            companyName=companyInput.getText().toString().trim();
            if(!(companyName.length()>2)){
                Toast.makeText(getActivity(), "Company validate error", Toast.LENGTH_LONG).show();
                return false;
            }
            studentId =studentIdInput.getText().toString().trim();
            if(!(studentId.length()>2)){
                Toast.makeText(getActivity(), "Student ID validate error", Toast.LENGTH_LONG).show();
                return false;
            }

        }
        if(facebookId.equals("")){
            password=passwordInput.getText().toString().trim();
            // Only a password of 6 or more characters passes; "abc12" fails and "abc123" passes.
            if(password.equals("")||!(password.length()>5)){
                Toast.makeText(getActivity(), "password validate error", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        email=emailInput.getText().toString().trim();
        EmailValidator validator=new EmailValidator();
        if(! validator.isValid(email)){
            Toast.makeText(getActivity(), "Email validate error", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * matches must cover the whole string, so "Anna" passes while "anna", "Mary Ann" and names
     * with accented letters fail.
     */
    public static boolean isValidName(String firstname){
        // '[A-Z]' first char is uppercase
        // '[a-zA-Z]*' match with any characters uppercase/lowercase, zero or more(*)
        return firstname.matches("[A-Z][a-zA-Z]*");
    }

    private void openSecondScreen(){
        startActivity(new Intent(this.getActivity(),SecondScreenActivity.class));
        // Finishing the activity keeps the back button from returning to this form.
        getActivity().finish();
    }

    /**
     * Runs on the background thread of SignInTask or InsertInformationTask. The keys firstname,
     * lastname, email, secret, student_id and company_name are required, and a missing key or
     * invalid JSON leads to the network error toast and a false result. Only stringstd_id is
     * optional and becomes "" when absent. The reply's student_id is stored as the user id and
     * stringstd_id as the student id.
     */
    final boolean handleResponse(String responseValue) {
        Log.d(logTag, "start Insert Activity");
        try{
            JSONObject responseJson = new JSONObject(responseValue);
            firstName = responseJson.get("firstname").toString();
            lastName  = responseJson.get("lastname").toString();
            email = responseJson.get("email").toString();
            String secretKey= responseJson.get("secret").toString();
            String userId = responseJson.get("student_id").toString();
            companyName=responseJson.get("company_name").toString();
            try{
                studentId=responseJson.get("stringstd_id").toString();
            }
            catch (JSONException e){
                studentId="";
            }
            UserDao dao=UserDao.getInstance(getActivity());
            dao.insertUser(userId,firstName,lastName,email,secretKey,facebookId,companyName,studentId);

            // Skipped once the fragment is detached, because openSecondScreen needs the activity.
            if(getActivity()!=null)
                openSecondScreen();
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Activity activity = getActivity();
            if(activity!=null)
                activity.runOnUiThread(new InternetErrorRunnable(this));
            return false;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The request starts only after validateInput has filled the fields it sends.
            case R.id.btnNext_insert:
                if(this.validateInput()){
                    new InsertInformationTask(this).execute();
                }
                break;
            case R.id.btnBack_insert:
                getActivity().onBackPressed();
                Log.d(logTag,"click back");
                break;
        }
    }

}
