/*
 * Coloring canvas backed by two pixmaps, each mirrored in a texture. The model pixmap is what gets
 * drawn, and the brush, stamp and recolor methods edit it. The paint pixmap is the target of flood
 * fill and dots. Most editors upload their pixmap to its texture immediately. fillColor does not,
 * so flush must follow it. Screen-style y values are flipped against the height because pixmap
 * rows grow downward. dispose frees both pixmaps handed to the constructor.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Stack;

/**
 * 保存了两张Texute，一张当前的图片引用，一张绘画的引用。用于绘制笔刷效果。
 */
public class PaintImage extends Image {
	
	private Pixmap mModelPixmap; //最原始的填色画轮廓，填色的时候是在这张图之下进行绘制。
	private Pixmap mPaingPixmap; //记录当前画的结果，包涵了描边。
	
	/**
	 * Mirrors mModelPixmap; each editing method re-uploads it after changing the pixmap.
	 */
	private Texture textureModel ;
	
	private Texture texturePaint;
	
	/**
	 * Copied from the model. need_to_draw also bounds paint-pixmap reads with them, so both
	 * pixmaps are expected to share a size.
	 */
	int w,h;
	/**
	*创建此类的时候，将填色底图传入进行，生成Pixmap，作为底图绘制。
	*/
	public PaintImage(Pixmap model, Pixmap paint) {
		
		this.setSize(model.getWidth(), model.getHeight());
		this.w = model.getWidth();
		this.h = model.getHeight();
				
		mModelPixmap = model;
		mPaingPixmap = paint;
		textureModel = new Texture(model);
		textureModel.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		texturePaint = new Texture(paint);
		texturePaint.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		//整个填色底图绘制，绘制到了Texture上，然后在draw中绘制到舞台上。
		textureModel.draw(mModelPixmap, 0, 0);
	}
	
	private int COLOR_WHITE = Color.WHITE.toIntBits();

    public void setColor(int x, int y, Color color) {
		mPaingPixmap.setColor(color);
        // Flips y: with height 600, y = 100 becomes row 500.
        y = (int) (getHeight() - y);
        seed_filling(x, y, color);
        texturePaint.draw(mPaingPixmap, 0, 0);
    }
	
	
	public void fillColor(int x, int y, Color color) {
		mPaingPixmap.setColor(color);
		y = (int) (getHeight() - y);
		// Draws a dot of radius 4 without uploading; the texture updates only on flush.
		mPaingPixmap.fillCircle(x, y, 4);
	}
	
	
	//利用Textrue画出效果。
	public void flush(){
		texturePaint.draw(mPaingPixmap, 0, 0);
	}

	//-----------填色部分开始，填色是在paintPixmap上进行
	
	private void seed_filling(int x,int y,  Color color) {
        // Converts the color to RGBA8888 so it can be compared with getPixel results.
        int color_int = Color.rgba8888(color);
	    //如果此像素点不需要被涂色，直接返回
	    if (!need_to_draw(new Point(x, y), color_int) )
	      return;
	    //定义种子栈
	    Stack<Point> stack = new Stack<Point>();

	    //首先将需要涂色的点压入栈中
	    stack.push(new Point(x, y));

	    // Four-connected flood fill. Each neighbour is painted before it is pushed, which makes it
	    // equal to the fill color and stops it from being pushed again. The seed itself gets
	    // painted when a popped neighbour finds it still unpainted.
	    while (!stack.empty()) {
	      Point seed = stack.pop();
	      //找到当前种子像素点的相邻像素点
	      Point left = new Point(seed.x - 1, seed.y);
	      Point up = new Point(seed.x, seed.y + 1);
	      Point right = new Point(seed.x + 1, seed.y);
	      Point down = new Point(seed.x, seed.y - 1);
	      //左
	      if (need_to_draw(left, color_int)) {
	    	mPaingPixmap.drawPixel(left.x, left.y);
	        stack.push(left);// 将这个相邻的需要涂色的点压栈
	      }
	      //上
	      if (need_to_draw(up, color_int)) {
	    	mPaingPixmap.drawPixel(up.x, up.y);
	        stack.push(up);
	      }
	      //右
	      if (need_to_draw(right, color_int)) {
	    	mPaingPixmap.drawPixel(right.x, right.y);
	        stack.push(right);
	      }
	      //下
	      if (need_to_draw(down, color_int)) {
	    	mPaingPixmap.drawPixel(down.x, down.y);
	        stack.push(down);
	      }
	    }

	  }
	//这里指的是两个pixmap，需要涂色的像素点跟边界像素点的值不一样，而跟画面内容上层像素要一样。如果这一步没做好，会出现像素点多画、少画或漏画
	private boolean need_to_draw(Point dst, int color_int) {
	    //出边界直接返回false
	    if (dst.x < 0 || (dst.x >= w) || dst.y < 0 || (dst.y >= h))
	      return false;

	    //访问上层像素
	    int level = mModelPixmap.getPixel(dst.x, dst.y);
	    //如果上层像素不同于边界像素，并且不同于新涂的颜色
	    int blue = (level & 0xff00) >> 8;
	    // Fillable when the paint pixel is not already the new colour, and the model pixel has a
	    // blue byte above 127 or an alpha below 255. Dark opaque outline pixels fail this test
	    // and stop the fill.
	    if (mPaingPixmap.getPixel(dst.x, dst.y) != color_int && (blue > 0.5f * 0xff || (level & 0xff) < 0xff)) {
	      return true;
	    }

	    return false;
	  }
	//-----------填色部分结束
	class Point {
		 int x;
		 int y;
		 public Point(int x, int y) {
			 this.x = x;
			 this.y = y;
		}
	}


	final float CRITICAL_VALUE = 0.5f;
	//只能按照alpha通道，有没有都擦除
	public void drawPixmap(Pixmap pixmap, float x, float y, boolean isEraser) {
		for (int i = 0; i < pixmap.getWidth(); i++) {
			for (int j = 0; j < pixmap.getHeight(); j++) {
				// Centres the brush on the given point: x + i - width/2.
				int x1 = (int) (i+x-pixmap.getWidth()/2);
				int y1 = (int) (j+y-pixmap.getHeight()/2);

                if (x1 < 0) x1 = 0;
                else if (x1 >= (int) getWidth()) x1 = (int) getWidth() - 1;
                if (y1 < 0) y1 = 0;
                else if (y1 >= (int) getHeight()) y1 = (int) getHeight() - 1;

				// An eraser writes regardless of the model's alpha. Otherwise only pixels that are
				// not fully transparent change. The brush pixel is copied raw, transparency
				// included.
				if (((mModelPixmap.getPixel(x1, y1) & 0xff) > 0) || isEraser) {
					// 将图画到mModelPixmap上，没有其他的操作
                    mModelPixmap.drawPixel(x1, y1, pixmap.getPixel(i, j));

				}
			}
		}
		textureModel.draw(mModelPixmap, 0, 0);
	}
	//按照临时画板的alpha通道，把pixmap对应位置的像素画到原图上
	public void drawPixmapForPaint(Pixmap pixmap, Pixmap pixmapPaint,
			float x, float y) {
		for (int i = 0; i < pixmapPaint.getWidth(); i++) {
			for (int j = 0; j < pixmapPaint.getHeight(); j++) {
				// The paint pixmap acts as a mask: only its non-transparent pixels are applied.
				if ((pixmapPaint.getPixel(i, j) & 0xff) > 0) {
					int x1 = (int) (i+x-pixmapPaint.getWidth()/2);
					int y1 = (int) (j+y-pixmapPaint.getHeight()/2);

                if (x1 < 0) x1 = 0;
                else if (x1 >= (int) getWidth()) x1 = (int) getWidth() - 1;
                if (y1 < 0) y1 = 0;
                else if (y1 >= (int) getHeight()) y1 = (int) getHeight() - 1;

                //如果原始图是非透明的像素，在对应的位置画上临时画板的像素
                if ((mModelPixmap.getPixel(x1, y1) & 0xff) > 200) {
                    // Only pixels with model alpha above 200 change. Their color comes from pixmap
                    // at the canvas position shifted by (-40, -20).
                    mModelPixmap.drawPixel(x1, y1, pixmap.getPixel(x1 - 40, y1 - 20));
                }
                }
            }
        }

		textureModel.draw(mModelPixmap, 0, 0);
	}

	/**
	 * 改变这个Image的Color属性。
	 */
	@Override
	public void setColor(float r, float g, float b, float a) {
		for (int i = 0; i < getWidth(); i++) {
			for (int j = 0; j < getHeight(); j++) {
				// Replaces every pixel whose alpha is non-zero with the given color. Super is not
				// called, so the actor's own color is left as it was.
				Color pixelColor = new Color(mModelPixmap.getPixel(i, j));
				// Every pixel with any alpha gets recoloured, partly transparent edges included.
				float alpha = pixelColor.a;
				if(alpha!=0){
					mModelPixmap.drawPixel(i, j,Color.rgba8888(r, g, b, a));
				}
			}
		}
		textureModel.draw(mModelPixmap, 0, 0);
		
	}
	/**
	 * 会根据paint上面有没有颜色来涂
	 */
	public void drawColorForPaint(Color color, Pixmap pixmap,float x,float y)
	{
		for (int i = 0; i < pixmap.getWidth(); i++) {
			for (int j = 0; j < pixmap.getHeight(); j++) {
				// Same mask and alpha > 200 rule as drawPixmapForPaint, but paints one solid
				// color.
				if((pixmap.getPixel(i, j)&0xff)>0){
					int x1 = (int) (i+x-pixmap.getWidth()/2);
					int y1 = (int) (j+y-pixmap.getHeight()/2);

                    if (x1 < 0) x1 = 0;
                    else if (x1 >= (int) getWidth()) x1 = (int) getWidth() - 1;
                    if (y1 < 0) y1 = 0;
                    else if (y1 >= (int) getHeight()) y1 = (int) getHeight() - 1;

                    //原始画上有图
					if ((mModelPixmap.getPixel(x1, y1) & 0xff) > 200) {
						mModelPixmap.drawPixel(x1, y1, Color.rgba8888(color));
					}
				}
			}
		}
		textureModel.draw(mModelPixmap, 0, 0);
		
	}

	public void drawWithPaint(int x1, int y1, Color color) {
        // Flips y the same way setColor does, using h.
        y1 = h - y1;
		for (int i = 0; i < mPaingPixmap.getWidth(); i++) {
			for (int j = 0; j < mPaingPixmap.getHeight(); j++) {
                //画笔有颜色
				int a = 254;
                // The paint pixmap works as a stamp: pixels whose blue byte is more than 80 below 254
                // (about 173 or less) get the colour.
                if(a-(((mPaingPixmap.getPixel(i, j))&0xff00)>>8)>80){
                    int x = x1+i-mPaingPixmap.getWidth()/2;
					int y = y1+j-mPaingPixmap.getHeight()/2;
                    // Off-canvas pixels are skipped rather than clamped, unlike the other stamp
                    // methods.
                    if(x>=0&&x<(int) getWidth()&&y>=0&&y<(int) getHeight())
                    mModelPixmap.drawPixel(x, y, Color.rgba8888(color));
                }
			}
		}
        textureModel.draw(mModelPixmap, 0, 0);

	}


	public Texture getTextrue() {
		return textureModel;
	}
	
	public Pixmap getPixmap(){
		// Returns the paint pixmap, not the model one.
		return mPaingPixmap;
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws the model texture at its pixel size. Actor scale, rotation, color and parentAlpha
		// are not applied.
		batch.draw(textureModel,this.getX(), this.getY());
	}
	
	/**
	 * Also frees the pixmaps given to the constructor, so callers must not use them afterwards.
	 */
	public void dispose() {
		mModelPixmap.dispose();
		mPaingPixmap.dispose();
		textureModel.dispose();
		texturePaint.dispose();
	}

	public void clearWithColor(Color color){
		mModelPixmap.setColor(color);
		// Overwrites the whole model, outline included.
		mModelPixmap.fill();
		textureModel.draw(mModelPixmap, 0, 0);
	}
	
}
