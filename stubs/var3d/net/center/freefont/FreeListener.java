// Stand-in for the var3d FreeFont library: the glyph source FreeBitmapFont draws its characters with.
package var3d.net.center.freefont;

import com.badlogic.gdx.graphics.Pixmap;

public interface FreeListener {
	// text drawn in paint's style on a transparent pixmap as tall as the font's line
	Pixmap getFontPixmap(String text, FreePaint paint);
}
