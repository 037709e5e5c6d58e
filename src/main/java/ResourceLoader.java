/*
 * Static helpers for random numbers, rectangle overlap, image and stream loading, and drawing one
 * sprite region into GameCanvas2's graphics with mirroring and quarter-turn rotation taken from a
 * flag word.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ResourceLoader {
	public static final int randomInt(int bound) {
		// Shifting left then unsigned right clears the sign bit, so the result lies in 0 to bound
		// - 1; bound must be positive.
		return (GameCanvas2.random.nextInt() << 1 >>> 1) % bound;
	}

	public static final boolean overlaps(int x1, int y1,
			int w1, int h1, int x2, int y2,
			int w2, int h2) {
		// Edges that only touch count as overlapping: x1 0, w1 10 and x2 10 give 10 < 10, which is
		// false.
		if ((x1 + w1 < x2)
				|| (x2 + w2 < x1)
				|| (y1 + h1 < y2)
				|| (y2 + h2 < y1))
			return false;
		else
			return true;
	}

	public static final Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static final boolean isMirrored(int flags) {
		if ((flags & 0x1) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Bits 0x4, 0x8 and 0x10 give 90, 180 and 270 degrees, checked in that order; flipping swaps
	 * 90 and 270.
	 */
	public static final int rotationAngle(int flags, boolean flipped) {
		if ((flags & 0x4) != 0) {
			if (flipped)
				return 270;
			return 90;
		}
		if ((flags & 0x8) != 0)
			return 180;
		
		if ((flags & 0x10) != 0) {
			if (flipped)
				return 90;
			return 270;
		}
		return 0;
	}

	public static final void drawFrame(int x, int y,
			int offsetX, int offsetY, int srcX, int srcY,
			int width, int height, int flags, int imageIndex,
			boolean flipped) {
		int transform = Sprite.TRANS_NONE;
		boolean mirror = isMirrored(flags);
		int drawWidth = width;
		int drawHeight = height;
		// The flag bit and flipped combine exclusively, so with both set the part is drawn
		// unmirrored.
		if (flipped)
			mirror = !mirror;
		if (mirror)
			transform = Sprite.TRANS_MIRROR;
		int angle;
		if ((angle = rotationAngle(flags, flipped)) != 0)
			switch (angle) {
			case 90:
				// Quarter turns swap the drawn width and height.
				drawWidth = height;
				drawHeight = width;
				transform = (transform == Sprite.TRANS_MIRROR) ? Sprite.TRANS_MIRROR_ROT90
						: Sprite.TRANS_ROT90;
				break;
			case 180:
				transform = (transform == Sprite.TRANS_MIRROR) ? Sprite.TRANS_MIRROR_ROT180
						: Sprite.TRANS_ROT180;
				break;
			case 270:
				drawWidth = height;
				drawHeight = width;
				transform = (transform == Sprite.TRANS_MIRROR) ? Sprite.TRANS_MIRROR_ROT270
						: Sprite.TRANS_ROT270;
			}
		int drawX;
		if (flipped)
			drawX = x - (offsetX + drawWidth);
		else
			drawX = x + offsetX;
		int drawY = y + offsetY;
		GameCanvas2.graphics.setClip(0, 0, 240, 320);
		// The cull test places the unrotated width and height at drawX, drawY against the 240 by
		// 320 area.
		if (!overlaps(0, 0, 240, 320, drawX, drawY, width, height))
			return;
		GameCanvas2.graphics.clipRect(drawX, drawY, drawWidth, drawHeight);
		// Without a transform the whole image is drawn shifted by the source origin, and the clip
		// rectangle limits it to the part's region.
		if (transform == Sprite.TRANS_NONE) {
			GameCanvas2.graphics.drawImage(
					GameCanvas2.spriteImages[imageIndex], drawX - srcX, drawY
							- srcY, Graphics.TOP | Graphics.LEFT);
		} else
			GameCanvas2.graphics.drawRegion(GameCanvas2.spriteImages[imageIndex],
					srcX, srcY, width, height, transform, drawX, drawY,
					Graphics.TOP | Graphics.LEFT);
		// Restores the full-area clip so later drawing is not cut to this part.
		GameCanvas2.graphics.setClip(0, 0, 240, 320);
	}

	public static final DataInputStream openStream(String resource) {
		// The path resolves through String's class, so a name starting with a slash is looked up
		// from the resource root.
		return new DataInputStream("".getClass().getResourceAsStream(resource));
	}
}
