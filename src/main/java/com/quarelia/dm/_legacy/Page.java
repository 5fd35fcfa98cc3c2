/*
 * Wraps a COM automation dispatch for one page of a document. It reads the page's index and title,
 * closes or exports it, and adds pictures and shapes through its settings child. Pasting an image
 * first writes it to a temporary resource, then passes that path with placement values to the
 * settings object. copyRegion and addPicture call Dispatch.call directly after
 * ThreadChecker.checkThread. They wrap the result in a Picture or Shape and run its setters before
 * returning it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FlowFlags;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class Page extends AutomationBase {

	Page(Dispatch dispatch) {
		super(dispatch);
	}
	
	public int getIndex() throws Exception {
		return getValue(strings[7]).toInt();
	}
	
	/**
	 * Builds a new Document2 wrapper around the dispatch read from a property of this page on
	 * every call.
	 */
	public Document2 getDocument() throws Exception {
		return new Document2(getValue(strings[8]).toDispatch());
	}
	
	/**
	 * Uses the page index as text, falling back to the default Object text if reading the index
	 * throws.
	 */
	@Override
	public String toString() {
		try {
			return String.valueOf(getIndex());
		} catch (Exception e) {
			return super.toString();
		}
	}
	
	public AutomationBase getSettings() throws Exception {
		return getChild(strings[5]);
	}
	
	public String getTitle() throws Exception {
		return getValue(strings[1]).toString();
	}
	
	public void close() throws Exception {
		invoke(strings[9]);
	}
	
	/**
	 * The format is upper-cased with the shared locale before the call. Width and height are
	 * passed boxed as Integer.
	 */
	public void exportAs(Resource file, String format, int width, int height) throws Exception {
		call(strings[6], file.getPath(), format.toUpperCase(Locales.locale),
			new Integer(width), new Integer(height));
	}
	
	/**
	 * The image is written to the temporary resource and the stream closed before the path is
	 * handed to the settings call, so the file is complete when that call runs.
	 */
	public void pasteImage(BufferedImage image, Rectangle location) throws Exception {					
		final AutomationBase settings = getSettings();			
		
		Resource temp = ResourceLoader2.getResource(strings[4]);
		OutputStream out = temp.openOutputStream();
		ImageUtilities.writeImageToStream(image, strings[10], out);
		out.close();
		
		// These two values form the second and third arguments, followed by the rectangle's x, y,
		// width and height as doubles.
		final int msoFalse = 0;
		final int ADD_ABOVE_PLACEHOLDER = -1;
		settings.call(strings[11],
			temp.getPath(), 
			new Variant(msoFalse),
			new Variant(ADD_ABOVE_PLACEHOLDER),
			new Variant(location.getX()),
			new Variant(location.getY()),
			new Variant(location.getWidth()),
			new Variant(location.getHeight()));					
	}	
	
	/**
	 * Creates a shape from the rectangle's position and size, plus a fixed name from strings[0].
	 * It wraps the shape as a Picture linked to file and turns on fill and line with a fixed fill
	 * colour. Any exception from the setters is rethrown through unwrapException.
	 */
	public Picture copyRegion(Resource file, Rectangle r) throws Exception
	{
		final AutomationBase settings = getSettings();
		ThreadChecker.checkThread();
		Dispatch shapes = Dispatch.call(settings.getDispatch(), strings[2], new Object[] {
			new Variant(r.getX()), 
			new Variant(r.getY()), 
			new Variant(r.getWidth()), 
			new Variant(r.getHeight()), 
			new Variant(strings[0])
		}).toDispatch();
		int[] flags = FlowFlags.getFlags();
		Picture p = new Picture(shapes);
		p.setResource(file);
		try {
			p.setFillVisible(true);
			p.setLineVisible(true);
			p.setFillColor(10403839);
			if (flags != null) {
				Bean.setArgs(new String[1]);
			}
			return p;
		} catch (Exception e) {
			throw unwrapException(e);
		}
	}
		
	/**
	 * Adds a shape whose first argument is 1 and whose bounds come from location. It then sets the
	 * shape's id and name before returning it.
	 */
	public ActionBase addPicture(String name, Rectangle location, int shapeId) throws Exception {
		FlowFlags.getFlags();
		final AutomationBase settings = getSettings();	
		ThreadChecker.checkThread();
		Dispatch shapeInstance = Dispatch.call(settings.getDispatch(), strings[3], new Object[] {
			new Variant(1), 
			new Variant(location.getX()),
			new Variant(location.getY()),
			new Variant(location.getWidth()), 
			new Variant(location.getHeight())
		}).toDispatch();
		Shape shape = new Shape(shapeInstance); 
		try {
			shape.setShapeId(shapeId);
			shape.setName(name);
			if (Bean.getArgs() == null) {
				FlowFlags.setFlags(new int[5]);
			}
			return shape;
		} catch (Exception e) {
			throw unwrapException(e);
		}
	}

	private static final String[] strings;
	static {
		// Decodes each part by XORing its characters with seed ^ key, where key cycles through
		// seven constants by position. When the first run ends, a second run with its own seed and
		// starting length fills the remaining slots.
		String[] values = new String[12];
		int valuesIndex = 0;
		String scrambled = "";
		int scrambledLength = "".length();
		char keyLength = 31;
		int index = -1;
		int seed = 106;
		boolean lastPart = false;
		if (scrambled.length() > 0) while (true) {
			index++;
			char[] chars = scrambled.substring(index, index + keyLength).toCharArray();
			int i = 0;
			// every character is decoded, also the first one of an empty part
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 0x31;
					break;
				case 1:
					key = 0x2c;
					break;
				case 2:
					key = 0x5f;
					break;
				case 3:
					key = 0x69;
					break;
				case 4:
					key = 0x62;
					break;
				case 5:
					key = 0x54;
					break;
				default:
					key = 0xf;
					break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ key));
				i++;
			} while (i < chars.length);
			values[valuesIndex++] = new String(chars).intern();
			if ((index += keyLength) < scrambledLength) {
				keyLength = scrambled.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			scrambled = "";
			scrambledLength = "".length();
			keyLength = 3;
			index = -1;
			seed = 102;
			lastPart = true;
		}
		strings = values;
	}
	
	/**
	 * Returns the exception unchanged, so callers rethrow the same exception they caught.
	 */
	private static Exception unwrapException(Exception e) {
		return e;
	}
	
}
