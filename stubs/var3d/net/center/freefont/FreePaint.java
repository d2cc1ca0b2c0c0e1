// Stand-in for the var3d FreeFont library: the text style a FreeBitmapFont asks its glyph source for.
package var3d.net.center.freefont;

import com.badlogic.gdx.graphics.Color;

public class FreePaint {
	private String ttfName = "";
	private int textSize = 30;
	private final Color color = new Color(Color.WHITE);
	private Color strokeColor;
	private float strokeWidth;
	private boolean underline, strikeThru, fakeBold;

	public FreePaint(String ttfName) {
		this.ttfName = ttfName;
	}

	public FreePaint(int textSize) {
		this.textSize = textSize;
	}

	public String getTTFName() {
		return ttfName;
	}

	public int getTextSize() {
		return textSize;
	}

	public Color getColor() {
		return color;
	}

	// null: no outline
	public Color getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public boolean getUnderlineText() {
		return underline;
	}

	public boolean getStrikeThruText() {
		return strikeThru;
	}

	public boolean getFakeBoldText() {
		return fakeBold;
	}
}
