/*
 * Checks against the shipped fighters.bin how AnimationData answers lookups and how a Fighter
 * steps through an attack. It also checks when boxes collide, how ResourceLoader.overlaps treats
 * edges, and which Sprite transform and x drawFrame picks, using a stub Graphics that records only
 * those two values.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

// The rules that the fight rests on, on the shipped animation file.
public class RulesTest {
	static AnimationData read() throws Exception {
		AnimationData data = new AnimationData();
		data.read(ResourceLoader.openStream("/fighters.bin"));
		return data;
	}

	@Test
	public void animationDataReadsShippedFileAndAnswersMinusOneOutOfRange() throws Exception {
		AnimationData data = read();
		assertEquals(6, data.groupCount);
		assertEquals(4, data.sequenceCount);
		assertEquals(4, data.getFrame(GameCanvas2.ATTACK, 1));
		assertEquals(2, data.getTicks(GameCanvas2.ATTACK, 1));
		// Frame 4, the attack's second step, holds exactly one hit box, stored as four ints.
		assertEquals(1, data.hitBoxes[4].length / 4);
		assertEquals(-1, data.getFrame(-1, 0));
		// Sequence 4 equals sequenceCount, so the valid sequences are 0..3; STAND has no step 1.
		assertEquals(-1, data.getFrame(4, 0));
		assertEquals(-1, data.getFrame(GameCanvas2.STAND, 1));
		assertEquals(-1, data.getTicks(GameCanvas2.STAND, -1));
		assertEquals(-1, data.getTicks(4, 0));
		data.hasTicks = false;
		assertEquals(1, data.getTicks(GameCanvas2.HURT, 0));
	}

	@Test
	public void fighterAdvancesByFrameTicksAndEndsOnLastFrame() throws Exception {
		Fighter fighter = new Fighter(read());
		fighter.setSequence(GameCanvas2.ATTACK);
		String frames = "" + fighter.frameId;
		for (int i = 0; i < 7; i++) {
			assertFalse(fighter.ended);
			frames += fighter.advance();
		}
		// The attack shows frame 3 for three ticks, frame 4 for two, then frame 3 for three more;
		// ended turns true only after the seventh advance.
		assertEquals("33344333", frames);
		assertTrue(fighter.ended);
		// A sequence of -1 must render without failing and must leave the fighter ended.
		fighter.setSequence(-1);
		fighter.render(0, 0);
		assertEquals(-1, fighter.advance());
		assertTrue(fighter.ended);
	}

	@Test
	public void collidesMatchesHurtAndHitBoxesFacingEachOther() throws Exception {
		AnimationData data = read();
		Fighter attacker = new Fighter(data), defender = new Fighter(data);
		attacker.posX = 100;
		attacker.loadFrame(4);
		defender.mirrored = true;
		defender.posX = 140;
		defender.loadFrame(0);
		// Attack frame 4 at x 100 reaches a mirrored standing defender at 140 but not at 141, and
		// an offset of +1 restores contact while -1 does not.
		assertTrue(defender.collides(attacker, 1));
		assertFalse(defender.collides(attacker, 0));
		defender.posX = 141;
		assertFalse(defender.collides(attacker, 1));
		assertTrue(defender.collidesWithOffset(attacker, 1, 1));
		assertFalse(defender.collidesWithOffset(attacker, 1, -1));
		defender.loadFrame(4);
		// With both fighters in frame 4, contact holds up to an offset of 19 and fails at 20.
		assertTrue(attacker.collides(defender, 0));
		assertTrue(attacker.collidesWithOffset(defender, 0, 19));
		assertFalse(attacker.collidesWithOffset(defender, 0, 20));
		attacker.mirrored = true;
		assertFalse(defender.collides(attacker, 1));
		attacker.mirrored = false;
		defender.collidable = false;
		assertFalse(defender.collides(attacker, 1));
	}

	@Test
	public void overlapsCountsTouchingEdges() {
		// Touching edges count as overlap: boxes spanning 0..10 and 10..15 meet on both axes,
		// while a one-pixel gap does not.
		assertTrue(ResourceLoader.overlaps(0, 0, 10, 10, 10, 10, 5, 5));
		assertFalse(ResourceLoader.overlaps(0, 0, 10, 10, 11, 0, 5, 5));
		assertFalse(ResourceLoader.overlaps(0, 0, 10, 10, 0, 11, 5, 5));
		assertFalse(ResourceLoader.overlaps(16, 0, 10, 10, 0, 0, 15, 5));
		assertFalse(ResourceLoader.overlaps(0, 16, 10, 10, 0, 0, 5, 15));
	}

	static int[] drawn;

	static void drawFrame(int x, int flags, boolean flipped) {
		drawn = null;
		ResourceLoader.drawFrame(x, 200, 5, -10, 0, 0, 20, 6, flags, 0, flipped);
	}

	@Test
	public void drawFramePicksTransformForMirrorAndRotation() {
		GameCanvas2.spriteImages = new Image[1];
		GameCanvas2.graphics = new Graphics() {
			public void setClip(int x, int y, int w, int h) {
			}

			public void clipRect(int x, int y, int w, int h) {
			}

			public void drawImage(Image image, int x, int y, int anchor) {
				drawn = new int[] { Sprite.TRANS_NONE, x };
			}

			public void drawRegion(Image image, int srcX, int srcY, int w, int h,
					int transform, int x, int y, int anchor) {
				drawn = new int[] { transform, x };
			}
		};
		// Unflipped, x is 100 + 5 = 105. Flipped, it is 100 - 5 - 20 = 75, or 100 - 5 - 6 = 89
		// when flags 4 or 16 swap the 20 and 6 extents.
		int[][] cases = { // flags, flipped, transform, x
		{ 0, 0, Sprite.TRANS_NONE, 105 }, { 1, 0, Sprite.TRANS_MIRROR, 105 },
				{ 0, 1, Sprite.TRANS_MIRROR, 75 }, { 1, 1, Sprite.TRANS_NONE, 75 },
				{ 4, 0, Sprite.TRANS_ROT90, 105 }, { 4, 1, Sprite.TRANS_MIRROR_ROT270, 89 },
				{ 8, 0, Sprite.TRANS_ROT180, 105 }, { 8, 1, Sprite.TRANS_MIRROR_ROT180, 75 },
				{ 16, 0, Sprite.TRANS_ROT270, 105 }, { 16, 1, Sprite.TRANS_MIRROR_ROT90, 89 } };
		for (int i = 0; i < cases.length; i++) {
			drawFrame(100, cases[i][0], cases[i][1] == 1);
			assertArrayEquals("case " + i, new int[] { cases[i][2], cases[i][3] }, drawn);
		}
		// At x 300 neither draw method is called.
		drawFrame(300, 0, false);
		assertNull(drawn);
	}
}
