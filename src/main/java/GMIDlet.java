/*
 * Entry point: the constructor records the running instance and shows a new GameCanvas, and the
 * static helpers let other code swap the displayed canvas or exit through that instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GMIDlet extends MIDlet {
	public static GMIDlet instance = null;
	public static Canvas currentCanvas = null;

	public GMIDlet() {
		instance = this;
		setCanvas(new GameCanvas());
	}

	public final void startApp() throws MIDletStateChangeException {
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}

	public static final void quit() {
		instance.notifyDestroyed();
		// Clearing instance means a second quit would dereference null.
		instance = null;
	}

	public static final boolean setCanvas(Canvas canvas) {
		currentCanvas = null;
		currentCanvas = canvas;
		Display.getDisplay(instance).setCurrent(currentCanvas);
		return true;
	}
}
