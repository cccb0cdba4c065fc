import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The splash screen that showSplashScreen puts up while the application starts. It is shown
 * on display, and frame is the frame, 1 to 6, that showSplashScreen counts up and repaints.
 * The logo art is missing, so the picture is a blank placeholder above a bar that shows frame
 * out of 6.
 */
public class SplashScreen extends Canvas {

    public Display display;
    public int frame;

    public SplashScreen(Display display) {
        this.display = display;
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setColor(0x000000);
        g.drawRect(10, height - 20, width - 21, 9);
        // The loop that counts frame leaves it at 7, so the bar stops at full.
        g.fillRect(10, height - 20, (width - 21) * Math.min(frame, 6) / 6, 9);
    }
}
