import javax.microedition.lcdui.Font;

public final class Fonts {
	public static final Font font = Font.getFont(0, 0, 0);
	public static final int baseline = font.getBaselinePosition();

}
