/*
 * Implemented by the activity hosting LoginFragment, to receive Facebook profile data and button
 * clicks by view id.
 */
package com.fenlara.tmbsmartcard.app;

public interface LoginListener {
    public void onUserInfoReceived(String userId, String firstName, String secondName, String userEmail);
    public void onButtonClicked(int id);
}
