/*
 * Holds one shared medium plain system font and its baseline position, both fixed when the class
 * loads.
 */
import javax.microedition.lcdui.Font;

public final class Fonts {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	public static final int baseline = font.getBaselinePosition();

}
