import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Ends the application. The caller has most often just put up an alert, so the end comes a
 * few seconds later, on a thread of its own, and the caller is not held up.
 */
public class DelayedExit implements Runnable {

    private static final long PAUSE = 3000;
    private MIDlet midlet;

    public DelayedExit(Display display) {
    }

    public void start(MIDlet midlet) {
        this.midlet = midlet;
        new Thread(this).start();
    }

    public void run() {
        try {
            Thread.sleep(PAUSE);
        } catch (InterruptedException e) {
        }
        midlet.notifyDestroyed();
    }
}
