/*
 * Logs the user out when clicked: UserDao wipes the stored user, notification and history rows,
 * then MainActivity opens and this SecondScreenActivity finishes.
 */
package com.fenlara.tmbsmartcard.app;

import android.content.Intent;
import android.view.View;

import database.UserDao;

class BackToMainListener implements View.OnClickListener
{
    final SecondScreenActivity activity;

    BackToMainListener(SecondScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserDao.getInstance(activity).clearAll();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes the second screen from the back stack, so Back does not return to it.
        activity.finish();


    }
}
