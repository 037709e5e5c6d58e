/*
 * Drives the real game through MicroEmulator's headless host. The tests share the canvas kept in
 * fight, so each later test needs the earlier ones to have run.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Start, fight and quit, in order, on one game started in MicroEmulator's Headless host.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static GameCanvas2 fight;

	@Test
	public void test1IntroHandsOnToFight() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader",
				"--resizableDevice", "240", "320", "GMIDlet" });
		// Polls up to 300 times at 50 ms, about 15 s, for the fight canvas to become current.
		for (int i = 0; i < 300 && !(GMIDlet.currentCanvas instanceof GameCanvas2); i++)
			Thread.sleep(50);
		assertTrue(GMIDlet.currentCanvas instanceof GameCanvas2);
		fight = (GameCanvas2) GMIDlet.currentCanvas;
	}

	@Test
	public void test2AttackInReachLandsOneHit() throws Exception {
		// the opponent's every choice is now to stand
		GameCanvas2.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		Fighter player = fight.fighters[0], opponent = fight.fighters[1];
		for (int i = 0; i < 20 && opponent.sequence != GameCanvas2.STAND; i++)
			Thread.sleep(100);
		// Each RIGHT press walks the player 3 px per tick until its walk sequence ends; presses
		// repeat while the gap is over 30 px.
		for (int i = 0; i < 20 && opponent.posX - player.posX > 30; i++) {
			fight.keyPressed(fight.getKeyCode(Canvas.RIGHT));
			Thread.sleep(600);
		}
		fight.keyPressed(fight.getKeyCode(Canvas.FIRE));
		for (int i = 0; i < 100 && fight.hits[0] == 0; i++)
			Thread.sleep(10);
		assertEquals(GameCanvas2.HURT, opponent.sequence);
		// Still exactly one hit after this wait shows that the same attack did not score again.
		Thread.sleep(600);
		assertEquals(1, fight.hits[0]);
	}

	@Test
	public void test3PoundKeyQuits() throws Exception {
		Object midlet = GMIDlet.instance;
		fight.keyPressed(Canvas.KEY_POUND);
		Thread.sleep(300);
		// tick sets this flag back to true on every pass, so if it is still false 300 ms later,
		// the loop has stopped.
		fight.fighters[0].advancePending = false;
		Thread.sleep(300);
		assertFalse("the fight thread still runs", fight.fighters[0].advancePending);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
