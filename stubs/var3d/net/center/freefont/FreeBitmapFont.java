// Stand-in for the var3d FreeFont library: a BitmapFont whose glyphs the running application (Gdx.app, a FreeListener) draws.
package var3d.net.center.freefont;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class FreeBitmapFont extends BitmapFont {
	private final FreePaint paint;
	private final PixmapPacker packer;

	public FreeBitmapFont(FreePaint paint) {
		this(paint, new PixmapPacker(512, 512, Pixmap.Format.RGBA8888, 2, false));
	}

	private FreeBitmapFont(FreePaint paint, PixmapPacker packer) {
		super(new BitmapFontData(), firstPage(packer), false);
		this.paint = paint;
		this.packer = packer;
	}

	// BitmapFont needs a texture page before it has any glyph: an empty pixel opens the packer's first page.
	private static Array<TextureRegion> firstPage(PixmapPacker packer) {
		Pixmap empty = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		packer.pack(empty);
		empty.dispose();
		Array<TextureRegion> regions = new Array<>();
		packer.updateTextureRegions(regions, TextureFilter.Linear, TextureFilter.Linear, false);
		return regions;
	}

	// Each character not in the font yet is drawn by the glyph source and packed as a glyph; the line is as tall as its pixmap.
	public void appendText(String text) {
		BitmapFontData data = getData();
		Array<Glyph> added = new Array<>();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (data.getGlyph(c) != null) {
				continue;
			}
			Pixmap pixmap = ((FreeListener) Gdx.app).getFontPixmap(String.valueOf(c), paint);
			Rectangle rect = packer.pack(String.valueOf(c), pixmap);
			Glyph glyph = new Glyph();
			glyph.id = c;
			glyph.srcX = (int) rect.x;
			glyph.srcY = (int) rect.y;
			glyph.width = pixmap.getWidth();
			glyph.height = pixmap.getHeight();
			glyph.yoffset = -glyph.height;
			glyph.xadvance = glyph.width;
			glyph.page = packer.getPageIndex(String.valueOf(c));
			data.setGlyph(c, glyph);
			data.setLineHeight(glyph.height);
			data.capHeight = data.lineHeight;
			added.add(glyph);
			pixmap.dispose();
		}
		packer.updateTextureRegions(getRegions(), TextureFilter.Linear, TextureFilter.Linear, false);
		for (Glyph glyph : added) {
			data.setGlyphRegion(glyph, getRegions().get(glyph.page));
		}
	}

	// The glyph pages go with the font.
	@Override
	public void dispose() {
		super.dispose();
		packer.dispose();
	}

	// Glyphs are drawn at the paint's text size; the font is scaled to show them at size.
	public void setSize(int size) {
		getData().setScale((float) size / paint.getTextSize());
	}
}
