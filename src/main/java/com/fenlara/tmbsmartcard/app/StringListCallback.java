/*
 * Callback interface that receives a list of strings as its result.
 */
package com.fenlara.tmbsmartcard.app;

import java.util.ArrayList;

public interface StringListCallback {
    public void onResultsReceived(ArrayList<String> response);
}
