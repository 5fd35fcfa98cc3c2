/*
 * Keeps an offscreen image that a component renders into once and then copies to the screen
 * repeatedly. A caller first records the target size, graphics configuration and transparency with
 * setup, which drops the cached image when it no longer matches them. beginDraw then hands out a
 * graphics context, creating the image lazily, and endDraw disposes that context and marks the
 * buffer ready. drawTo copies the image only while ready; invalidate forces a redraw, and clear
 * also releases the image.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;

import com.quarelia.util.CachedImage;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ValueUtils;

public class OffscreenBuffer { 
	private static final boolean DEBUG = false;
	
	/**
	 * True from endDraw until the next invalidate or clear; beginDraw refuses to start while it is
	 * set.
	 */
	private boolean ready = false;
	private CachedImage image = null;
	
	private int width;
	private int height;
	private GraphicsConfiguration config;
	private int imageType;
	
	public boolean isReady() {
		return ready;
	}
	public void invalidate() {
		ready = false;
	}
	
	public void clear() {
		ready = false;
		if(image != null) image = image.release();
	} 
	
	public void setup(int width, int height, GraphicsConfiguration config, int imageType) {
		int[] flags = ComponentUtil.getFlags();
		
		// clear if the image doesn't work for the requested settings
		if(image != null) {
			boolean checkSize = true;
			// A changed configuration clears the buffer; the size and type checks after it run
			// only if the earlier check passed or getFlags returned null.
			if(!ValueUtils.equalObjects(this.config,config)) {
				clear();
				checkSize = flags == null;
			}
			if(checkSize) {
				boolean checkType = true;
				if(image.getWidth() != width || image.getHeight() != height) {
					clear();
					checkType = flags == null;
				}
				if(checkType && imageType != this.imageType) {
					clear();
				}
			}
		} 

		// take note of new settings
		this.width = width;
		this.height = height;
		this.config = config; 
		this.imageType = imageType;
	}
	
	public void setup(Component c) {
		int width = c.getWidth();
		int height = c.getHeight();
		GraphicsConfiguration config = c.getGraphicsConfiguration();  
		// Non-opaque components get a translucent image, which beginDraw wipes to fully
		// transparent before each frame.
		int imageType = c.isOpaque() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
		setup(width, height, config, imageType);
	}
	
	public Graphics2D beginDraw() {
		if(ready) throw new IllegalStateException(messages[1]);
		
		if(image != null) {
			Graphics2D g2 = image.image.createGraphics();
			
			// clear alpha images
			if(imageType != Transparency.OPAQUE) { 
				// Src writes the transparent colour over every pixel instead of blending, so
				// nothing of the previous frame survives; SrcOver is then restored for the
				// caller's drawing.
				g2.setComposite(AlphaComposite.Src);
				g2.setColor(new Color(0,true));
				g2.fillRect(0, 0, width, height); 
				g2.setComposite(AlphaComposite.SrcOver);
			} 
			
			return g2;
		}
		else { 
			final String msg = messages[2];
			// The image is created here on first use after construction or a clear, using the size
			// and settings from the last setup.
			image = ImageUtilities.createLabeledImage(msg, width, height, config, imageType, this);
			return image.image.createGraphics();
		}
	} 
	
	public void endDraw(Graphics2D g2) {
		g2.dispose();
		ready = true; 
	} 
	
	public void drawTo(Graphics g2, int x, int y) {
		// Copying is refused until endDraw has completed a frame.
		if(!ready) throw new IllegalStateException(messages[0]);

		g2.drawImage(image.image, x, y, null); 
	}
	public void drawTo(Graphics g2) {
		drawTo(g2,0,0);
	}

	private static final String[] messages;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\t';
		int pos = -1;
		// each segment is XORed with a fixed value and a seven-step key;
		// every segment after the first is preceded by its length
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 111;
						break;
					case 3:
						key = 106;
						break;
					case 4:
						key = 117;
						break;
					case 5:
						key = 106;
						break;
					default:
						key = 43;
						break;
				}
				chars[i] = (char) (chars[i] ^ (62 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= dataLength) break;
			segmentLength = data.charAt(pos);
		}
		messages = decoded;
	}
}
