import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
	public static final int randomInt(int bound) {
		return (GameCanvas2.random.nextInt() << 1 >>> 1) % bound;
	}

	public static final boolean overlaps(int x1, int y1,
			int w1, int h1, int x2, int y2,
			int w2, int h2) {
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
		int transform = 0;
		boolean mirror = isMirrored(flags);
		int drawWidth = width;
		int drawHeight = height;
		if (flipped)
			mirror = !mirror;
		if (mirror)
			transform = 2;
		int angle;
		if ((angle = rotationAngle(flags, flipped)) != 0)
			switch (angle) {
			case 90:
				drawWidth = height;
				drawHeight = width;
				transform = (transform == 2) ? 7 : 5;
				break;
			case 180:
				transform = (transform == 2) ? 1 : 3;
				break;
			case 270:
				drawWidth = height;
				drawHeight = width;
				transform = (transform == 2) ? 4 : 6;
			}
		int drawX;
		if (flipped)
			drawX = x - (offsetX + drawWidth);
		else
			drawX = x + offsetX;
		int drawY = y + offsetY;
		GameCanvas2.graphics.setClip(0, 0, 240, 320);
		if (!overlaps(0, 0, 240, 320, drawX, drawY, width, height))
			return;
		GameCanvas2.graphics.clipRect(drawX, drawY, drawWidth, drawHeight);
		if (transform == 0) {
			GameCanvas2.graphics.drawImage(
					GameCanvas2.spriteImages[imageIndex], drawX - srcX, drawY
							- srcY, 20);
		} else
			GameCanvas2.graphics.drawRegion(GameCanvas2.spriteImages[imageIndex],
					srcX, srcY, width, height, transform, drawX, drawY, 20);
		GameCanvas2.graphics.setClip(0, 0, 240, 320);
	}

	public static final DataInputStream openStream(String resource) {
		return new DataInputStream("".getClass().getResourceAsStream(resource));
	}
}
