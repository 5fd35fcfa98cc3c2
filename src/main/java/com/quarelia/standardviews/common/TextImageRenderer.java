package com.quarelia.standardviews.common;

import com.quarelia.GraphicsUtil;
import com.quarelia.RenderHints2;
import com.quarelia.util.ImageBlur;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.LruCache2;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class TextImageRenderer { 
	
	static final boolean useCache = true;
	private static final int PADDING = 4;
	private static final int SPACING = 3;
	private static final int SHADOW_OFFSET = 7;
	protected final KeyedCache factory;
	private final LruCache2<String, BufferedImage> imageCache = new LruCache2<String, BufferedImage>();
	private static final String[] strings;

	static {
		String[] decoded = new String[14];
		int count = decodeStrings("", '\u0005', 73, decoded, 0);
		decodeStrings("", '\u0018', 36, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a blob of length-prefixed chunks into the string table.
	 * The first chunk has the given length, each following chunk is preceded by its length.
	 * @return the index after the last decoded entry
	 */
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		int[] mask = {75, 48, 57, 118, 94, 54, 80};
		int length = blob.length();
		int chunkLength = firstLength;
		int pos = 0;
		if (blob.length() == 0) return index;
		while (true) {
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return index;
			}
			chunkLength = blob.charAt(pos);
			pos++;
		}
	}

	protected KeyedCache createFactory() {
		return new KeyedCache();
	}
	
	protected BufferedImage getCachedImage(String id) {
		return imageCache.lookup(id);
	}
	
	protected void cacheImage(String id, BufferedImage image) {
		imageCache.put(id, image);
	}

	public TextImageRenderer() {
		factory = createFactory();
	}

	public ShapeIcon getTextRun(String text) {
		return factory.lookup(text);
	}

	public void drawText(String text, float textSize,Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect, Graphics2D g, Point2D.Float vtxP, Font textFont, boolean filled, boolean enabled)
	{
		// have to render the text as best we can with vector scaling
		if(GraphicsUtil.isVector(g)) {
			int size = computeImageSize(textSize, lineWidth, applyGlassEffect);
			Rectangle clip = g.getClipBounds();
			
			AffineTransform at = g.getTransform();
			g.translate(Math.round(vtxP.x) - Math.ceil(size/2.0F), Math.round(vtxP.y) - Math.ceil(size/2.0F));
			paintText(null, size, g, text, textSize,lineCol, lineWidth, fillCol, applyGlassEffect, filled, enabled);
			g.setTransform(at);
			g.setClip(clip);
		}
		// otherwise (in the case of a bitmap renderer), we can use the image cache
		else
		{
			BufferedImage textImg = renderTextImage(text, textSize,lineCol, lineWidth, fillCol, applyGlassEffect, textFont, filled, enabled);
			g.drawImage(textImg, AffineTransform.getTranslateInstance(
	   				Math.round(vtxP.x - textImg.getWidth()/2.0F), 
	   				Math.round(vtxP.y - textImg.getHeight()/2.0F)), null);
		}
	}
	
	public void drawStrokedText(String text, float textSize, Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect, Graphics2D g, Point2D.Float vtxP) {
		Graphics2D gTmp = (Graphics2D) g.create();
		ShapeIcon icon = factory.lookup(text);
		icon.setSize(Math.round(2.0F * textSize)/2.0F);
		icon.setStrokePaint(lineCol);
		icon.setFillPaint(fillCol);
		gTmp.setStroke(new BasicStroke(lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		RenderHints2.setDefaults(gTmp, true, false, false);
		gTmp.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gTmp.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		gTmp.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		icon.paintAt(gTmp, vtxP.x - icon.getWidth()/2.0F,vtxP.y - icon.getHeight()/2.0F);
		gTmp.dispose();
	}
	
	
	public BufferedImage renderTextImage(String text, float textSize,Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect, Font textFont, boolean filled, boolean enabled)
	{
		
		String key = buildImageKey(text, textSize, lineCol, lineWidth, fillCol, applyGlassEffect, textFont, filled, enabled);
		BufferedImage img = getCachedImage(key);
		if(img == null)
		{
			img =  createTextImage( text, textSize, lineCol, lineWidth, fillCol, applyGlassEffect, filled, enabled);
			cacheImage(key, img);
		}		
		return img;

	}
	protected String buildImageKey(String text, float textSize,Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect, Font textFont, boolean filled, boolean enabled)
	{
		return text+ "" + (int)(2*textSize) + "" + (lineCol != null ? "" + lineCol.getRGB() : strings[5]) + ""  +(int)(5*lineWidth) + "" + (fillCol != null ? "" + fillCol.getRGB() : strings[3]) + strings[7] + (filled?strings[6] : strings[1]) + strings[9] + (enabled ? strings[13] : strings[8]) + strings[10] + textFont.getSize() + (applyGlassEffect?strings[0]:"");
	}
	
	protected int computeImageSize(float textSize,float lineWidth, boolean applyGlassEffect)
	{
		int size = Math.round(textSize + lineWidth + 0.1f); 
		if(size % 2 == 1) {size++;}
		if(size <= 0) {size = 2;}
		size += (applyGlassEffect ? 14 : 0);
		return size;
	}
	private BufferedImage createTextImage(String text, float textSize, Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect, boolean filled, boolean enabled) {
		// Reject image sizes that cannot be allocated
		int size = computeImageSize(textSize, lineWidth, applyGlassEffect);
		boolean tooBig = size > 40132;
		if(size < 0 || tooBig)
		{ 
			throw new NegativeArraySizeException(strings[4] + size + strings[2] + (size*size) + strings[11] + tooBig + strings[12] + textSize);
		}
		BufferedImage img = new BufferedImage(
				size, size, 
				BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D gTmp = img.createGraphics();
		paintText(img, size, gTmp, text, textSize, lineCol, lineWidth, fillCol, applyGlassEffect,filled, enabled);
		gTmp.dispose();
		return img;
	}
	protected void paintText(BufferedImage img, int size, Graphics2D gTmp, String text, float textSize, Color lineCol, float lineWidth, Color fillCol, boolean applyGlassEffect,boolean filled, boolean enabled) {
		ShapeIcon icon = factory.lookup(text);
		icon.setSize(Math.round(2.0F * textSize)/2.0F);
		icon.setStrokePaint(lineCol);
		icon.setFillPaint(fillCol);
		icon.setFilled(filled);
		icon.setEnabled(enabled);
		gTmp.clipRect(0, 0, size, size);
		gTmp.setStroke(new BasicStroke(lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		RenderHints2.setDefaults(gTmp, true, false, false);
		gTmp.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gTmp.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		gTmp.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		icon.paintAt(gTmp, (size - icon.getWidth())/2.0F,(size - icon.getHeight())/2.0F);
		if(applyGlassEffect)
		{
			BufferedImage shadowFromBelow = new BufferedImage(size,size, BufferedImage.TYPE_4BYTE_ABGR);
			if(img != null)
			{
				ImageBlur.maskAndShift(img, shadowFromBelow, 2);
			}
			BufferedImage blueShadow = new BufferedImage(size,size, BufferedImage.TYPE_4BYTE_ABGR);
			ImageUtilities.applyEffect(shadowFromBelow, blueShadow, 3);
			shadowFromBelow.flush();
			BufferedImage shadow = blueShadow;
			gTmp.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER));
			gTmp.drawImage(shadow, PADDING, PADDING,null);
			shadow.flush();
		}
	}
}
