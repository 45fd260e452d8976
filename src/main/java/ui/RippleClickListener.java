/*
 * Click handler for the check-in image: starts the ripple, triggers the fragment's tone and
 * delayed history sync, and posts a StopRippleRunnable that ends the ripple 1800 ms later.
 */
package ui;

import android.os.Handler;
import android.view.View;

class RippleClickListener implements View.OnClickListener
{
    final CheckInFragment checkInFragment;
    final Handler handler;

    RippleClickListener(CheckInFragment checkInFragment, Handler handler)
    {
        this.checkInFragment = checkInFragment;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        checkInFragment.rippleBackground.startRippleAnimation();
        checkInFragment.updateHistory();
        handler.postDelayed(new StopRippleRunnable(this), 1800L);
    }
}
