import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash and intro on a 240x320 layout. Paint moves state from 0 to 5, then hands over to
 * GameCanvas2.
 */
public final class GameCanvas extends Canvas implements Runnable {
	private int state;
	private static final int LAYOUT_WIDTH = 240;
	private static final int COUNT_STAR = 16;
	private Image[] images = new Image[4];
	private int imageWidth, imageHeight;

	private int frame;
	private int loadingStartY;
	private int imageOffsetX;

	private int maxSlide;
	private int[] xs = new int[COUNT_STAR];
	private int[] ys = new int[COUNT_STAR];
	private int slide;
	private int timer;

	private boolean running;
	private Random random;

	public GameCanvas() {
		frame = 0;
		loadingStartY = 15;
		slide = 0;
		timer = 0;
		running = true;
		setFullScreenMode(true);
		// Each splash screen lasts 9 paints.
		timer = 9;
		loadImage(0);
		state = 0;
		random = new Random(System.currentTimeMillis());
		// The first 12 stars fall anywhere above y 106, the top of the scene image.
		for (int i = 0; i < 12; i++) {
			xs[i] = nextRandom(LAYOUT_WIDTH);
			ys[i] = nextRandom(106);
		}

		// the remaining stars are re-rolled until they land in the lower half
		for (int i = 12; i < COUNT_STAR; i++) {
			xs[i] = nextRandom(LAYOUT_WIDTH);
			ys[i] = nextRandom(213);

			if (ys[i] < 160)
				i--;
		}
		new Thread(this).start();
	}

	private void loadImage(int index) {
		try {
			images[index] = Image.createImage("/sp" + index + ".png");
		} catch (Exception ex) {
		}
	}

	private void releaseImages() {
		for (int i = 0; i < 4; i++)
			images[i] = null;
	}

	/**
	 * Moves to the loading bar once the sliding line reaches maxSlide.
	 */
	private void advance() {
		if (slide == maxSlide) {
			state += 1;
			timer = 0;
			frame = 0;
		}
	}

	private void drawScene(Graphics g) {

		fillArea(g, 0, 0, LAYOUT_WIDTH, 320, 0);

		for (int i = 0; i < 160; i++) {
			g.setColor(i, i, Math.min(255, i * 5));
			g.drawLine(0, i * 2 + 160, LAYOUT_WIDTH, i * 2 + 160);
			g.drawLine(0, i * 2 + 160 + 1, LAYOUT_WIDTH, i * 2 + 160 + 1);
		}

		// The sheet holds two stacked halves. The clip shows one half-height band: first the top
		// half, then the bottom half drawn over it.
		g.setClip(imageOffsetX, 106, imageWidth, imageHeight);
		g.drawImage(images[3], imageOffsetX, 106, 0);

		for (int i = 0; i < 3; i++) {
			g.setColor(255 - i * 20, 255 - i * 20, 140 - i * 30);
			g.drawLine(slide + i + imageOffsetX, 106, slide + i + imageOffsetX,
					106 + imageHeight - 5);
			g.drawLine(slide - i + imageOffsetX, 106, slide - i + imageOffsetX,
					106 + imageHeight - 5);
		}

		g.drawImage(images[3], imageOffsetX, 106 - imageHeight, 0);

		g.setClip(0, 0, LAYOUT_WIDTH, 320);
		// The line moves 7 px per frame and stops at maxSlide.
		slide = Math.min(slide + 7, maxSlide);
		g.setColor(16777215);

		for (int i = 0; i < COUNT_STAR; i++)
			drawStar(g, xs[i], ys[i], 1);

		int i = nextRandom(COUNT_STAR);
		drawStar(g, xs[i], ys[i], 2);
		g.setClip(0, 0, LAYOUT_WIDTH, 320);
	}

	private void drawLoading(Graphics g, int progress) {
		g.setColor(14998532);
		g.drawRoundRect(69, 320 - loadingStartY, 101, 6, 2, 2);
		// The frame counter gives the progress. Each step adds a 2 px segment 3 px further right.
		for (int i = 0; i < progress; i++) {
			g.setColor(250 - i * 7, 150 + i * 3, i * 3);
			g.fillRect(69 + 3 * i + 2, 320 - loadingStartY + 2, 2, 3);
		}
		g.setColor(65280);
		g.drawString("数据载入中...", 120, 320 - loadingStartY - 24,
				Graphics.TOP | Graphics.HCENTER);
	}

	private void drawStar(Graphics g, int x, int y, int size) {
		if (size == 1) {
			g.drawLine(x, y, x, y);
			return;
		}
		if (size == 2) {
			g.drawLine(x - size, y, x + size, y);
			g.drawLine(x, y - size, x, y + size);
			g.drawRect(x - 1, y - 1, size, size);
		}
	}

	public final void paint(Graphics g) {
		switch (state) {
		case 0:
			fillArea(g, 0, 0, LAYOUT_WIDTH, 320, 16777215);
			g.drawImage(images[0], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			timer = Math.max(0, timer - 1);
			if (timer == 0) {
				releaseImages();
				loadImage(1);
				loadImage(2);
				timer = 9;
				++state;
			}
			break;
		case 1:
			fillArea(g, 0, 0, LAYOUT_WIDTH, 320, 16777215);
			g.drawImage(images[1], 80 - 2 * images[1].getWidth() / 3,
					106 - 2 * images[1].getHeight() / 3, Graphics.TOP | Graphics.LEFT);
			g.drawImage(images[2], 120, 160 + images[2].getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			timer = Math.max(0, timer - 1);
			if (timer == 0) {
				releaseImages();
				++state;
			}
			break;
		case 2:
			// This state only loads and measures the sheet; it draws nothing.
			loadImage(3);
			imageWidth = images[3].getWidth();
			imageHeight = (images[3].getHeight() / 2);
			imageOffsetX = ((LAYOUT_WIDTH - imageWidth) / 2);
			maxSlide = (imageWidth - 4);
			timer = 9;
			++state;
			break;
		case 3:
			drawScene(g);
			advance();
			break;
		case 4:
			fillArea(g, 0, 0, LAYOUT_WIDTH, 320, 0);
			drawLoading(g, frame);
			++frame;
			if (frame == 34)
				++state;
			break;
		case 5:
			// Drops the images and ends the run loop before handing the display over.
			releaseImages();
			images = null;
			xs = null;
			ys = null;
			running = false;
			System.gc();
			++state;
			GMIDlet.setCanvas(new GameCanvas2());
		}
	}

	/**
	 * Each frame takes at least 83 ms, about 12 per second. The elapsed >= 0 check exits the wait
	 * if the clock goes backwards.
	 */
	public final void run() {
		while (running) {

			Thread.yield();
			long now = System.currentTimeMillis();
			refresh();
			long elapsed;
			do {
				Thread.yield();
			} while (((elapsed = System.currentTimeMillis() - now) < 83)
					&& (elapsed >= 0));
		}
	}

	private void refresh() {
		repaint();
		serviceRepaints();
	}

	private int nextRandom(int bound) {
		// The shifts clear the sign bit, so the result is 0 to bound - 1. Bound must be positive.
		return (random.nextInt() << 1 >>> 1) % bound;
	}

	public final void fillArea(Graphics g, int x,
			int y, int w, int h, int fillColor) {
		// The caller's colour is restored after the fill.
		int color = g.getColor();
		g.setColor(fillColor);
		g.fillRect(x, y, w, h);
		g.setColor(color);
	}
}
