/*
 * CheckInFragment posts this with a delay; when run, it launches a HistoryUpdateTask for that
 * fragment.
 */
package ui;

class StartHistoryUpdateRunnable implements Runnable
{
    final CheckInFragment fragment;

    StartHistoryUpdateRunnable(CheckInFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new HistoryUpdateTask(this.fragment).execute();
    }
}
