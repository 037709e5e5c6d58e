/*
 * Runs a two-fighter duel on a 240x320 full-screen canvas. The constructor loads the sprite sheet
 * and animation data, places the player and a mirrored opponent, and starts a thread that calls
 * tick and then repaints about every 83 ms. Both key presses and the opponent's random choices go
 * through startMove, which sets a fighter's sequence and its per-tick horizontal step. tick scores
 * hits and clamps positions, and paint draws both fighters and the two hit counts.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable {
	static final int STAND = 0;
	static final int WALK = 1;
	static final int ATTACK = 2;
	static final int HURT = 3;
	private static final int FLOOR_Y = 260;
	private static final int STEP = 3;

	public static Random random;
	public static Graphics graphics;
	public static Image[] spriteImages;

	// fighters[0] is the player, fighters[1] the opponent
	Fighter[] fighters = new Fighter[2];
	int[] hits = new int[2];
	/**
	 * Pixels added to each fighter's posX on every tick; the value holds until the next startMove,
	 * which tick issues when the sequence ends.
	 */
	private int[] steps = new int[2];
	private boolean running;

	public GameCanvas2() {
		setFullScreenMode(true);
		random = new Random(System.currentTimeMillis());
		spriteImages = new Image[] { ResourceLoader.loadImage("/sprites.png") };
		AnimationData animation = new AnimationData();
		try {
			animation.read(ResourceLoader.openStream("/fighters.bin"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < 2; i++) {
			fighters[i] = new Fighter(animation);
			fighters[i].posX = 60 + 120 * i;
			fighters[i].mirrored = (i == 1);
			fighters[i].setSequence(STAND);
		}
		running = true;
		new Thread(this).start();
	}

	private void startMove(int i, int sequence, int step) {
		fighters[i].setSequence(sequence);
		steps[i] = step;
	}

	private void tick() {
		for (int i = 0; i < 2; i++) {
			Fighter fighter = fighters[i];
			Fighter other = fighters[1 - i];
			// A hit counts only while the victim is out of HURT, so an attack that keeps
			// overlapping does not score again during the victim's HURT sequence.
			if (fighter.sequence == ATTACK && other.sequence != HURT
					&& other.collides(fighter, 1)) {
				startMove(1 - i, HURT, 0);
				hits[i]++;
			}
			if (fighter.ended) {
				startMove(i, STAND, 0);
				if (i == 1) {
					// Example: with the opponent at 180 and the player at 60, toward is -3, so
					// case 1 walks left and case 2 walks right; case 0 leaves the opponent
					// standing.
					int toward = (other.posX < fighter.posX) ? -STEP : STEP;
					switch (ResourceLoader.randomInt(4)) {
					case 1:
						startMove(i, WALK, toward);
						break;
					case 2:
						startMove(i, WALK, -toward);
						break;
					case 3:
						startMove(i, ATTACK, 0);
					}
				}
			}
			// Keeps posX within 10..230; at 229 with a step of 3, the sum 232 is cut to 230.
			fighter.posX = Math.max(10, Math.min(230, fighter.posX + steps[i]));
			fighter.advancePending = true;
		}
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == KEY_POUND) {
			running = false;
			GMIDlet.quit();
			return;
		}
		// ATTACK and HURT are the only values >= ATTACK, so every key but pound is ignored until
		// tick returns the player to STAND.
		if (fighters[0].sequence >= ATTACK)
			return;
		switch (getGameAction(keyCode)) {
		case LEFT:
			startMove(0, WALK, -STEP);
			break;
		case RIGHT:
			startMove(0, WALK, STEP);
			break;
		case FIRE:
			startMove(0, ATTACK, 0);
		}
	}

	public final void paint(Graphics g) {
		graphics = g;
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		for (int i = 0; i < 2; i++)
			fighters[i].render(fighters[i].posX, FLOOR_Y);
		g.setColor(16777215);
		g.setFont(Fonts.font);
		g.drawString("" + hits[0], 4, 4 + Fonts.baseline, Graphics.LEFT
				| Graphics.BASELINE);
		g.drawString("" + hits[1], 236, 4 + Fonts.baseline, Graphics.RIGHT
				| Graphics.BASELINE);
	}

	public final void run() {
		while (running) {
			long now = System.currentTimeMillis();
			tick();
			repaint();
			serviceRepaints();
			// Yields until 83 ms have passed since the tick began, which gives about 12 frames a
			// second; a slower tick is followed at once by the next.
			while (System.currentTimeMillis() - now < 83)
				Thread.yield();
		}
	}
}
