/*
 * Posted 1800 ms after a check-in click, this stops the ripple animation on the fragment reached
 * through the click listener.
 */
package ui;

class StopRippleRunnable
        implements Runnable
{
    final RippleClickListener clickListener;

    StopRippleRunnable(RippleClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
    @Override
    public void run() {
        clickListener.checkInFragment.rippleBackground.stopRippleAnimation();
    }
}
