/*
 * Wraps a COM automation dispatch for a slide-show document. It reads properties and invokes
 * methods whose names come from the static strings table, looked up by position. Pages are built
 * from dispatches returned by the document's page collection. Slide show runs are set up on a
 * SlideShow wrapper (range command, first and last slide) before execute is called. getPage calls
 * Dispatch.call directly and runs ThreadChecker.checkThread first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FlowFlags;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import com.quarelia.util.res.Resource;

public class Document2 extends AutomationBase implements Response2 {

	Document2(Dispatch dispatch) {
		super(dispatch);
	}
	
	/**
	 * Gets the page collection child and calls a method on it with the index and a second argument
	 * fixed at 12, wrapping the returned dispatch in a new Page.
	 */
	public Page getPage(int i) throws Exception {
		ThreadChecker.checkThread();
		AutomationBase property = getChild(strings[7]);
		Dispatch dispatch = Dispatch.call(property.getDispatch(), strings[6], new Object[] {
			new Variant(i), new Variant(12)
		}).toDispatch();
		return new Page(dispatch);
	}

	public void closePages() throws Exception {	
		Page[] pages = getPages();
		int[] flags = FlowFlags.getFlags();
		for (Page page : pages) {
			page.close();
			if (flags != null) {
				break;
			}
		}
	}

	public Page nextPage() throws Exception {
		// Reads the current index from the pages child and asks for the following one, so a
		// current index of 3 requests page 4.
		int currentIndex = getChild(strings[2]).getValue(strings[12]).toInt();
		return getPage(currentIndex + 1);
	}

	public String getName() throws Exception {
		return getValue(strings[0]).toString();
	}

	/**
	 * The collection is addressed with 1-based positions while the array is 0-based, so item i is
	 * stored in result[i - 1]; for a count of 3, positions 1, 2 and 3 fill slots 0, 1 and 2.
	 */
	public Page[] getPages() throws Exception {		
		AutomationBase pages = new AutomationBase(getValue(strings[2]).toDispatch());
		int count = pages.getValue(strings[5]).toInt();
		int[] flags = FlowFlags.getFlags();
		Page[] result = new Page[count];
		for (int i = 1; i <= result.length; i++) {
			result[i - 1] = new Page(pages.invokeWith(strings[4], new Variant(i)).toDispatch());
			if (flags != null) {
				break;
			}
		}		
		return result;
	}

	public Options getOptions() throws Exception {
		return new Options(getValue(strings[11]).toDispatch());
	}

	/**
	 * Sets the range command to 1 on the same SlideShow wrapper that is then executed.
	 */
	public void startSlideshow() throws Exception {
		final Variant PP_SHOWRANGE_INDEX = new Variant(1);
		SlideShow s = getSlideShow();
		s.setCommand(PP_SHOWRANGE_INDEX);
		s.execute();
	}

	/**
	 * Fetches window 1 from the application's parent and invokes a method on one of its children,
	 * then sets the range command to 1 without executing the show.
	 */
	public void activate() throws Exception {
		ComApplication application = ComApplication.getInstance();
		AutomationBase windows = application.getParent().call(strings[8], new Variant(1));
		windows.getChild(strings[9]).invoke(strings[3]);
		final Variant PP_SHOWRANGE_INDEX = new Variant(1);
		getSlideShow().setCommand(PP_SHOWRANGE_INDEX);		
	}

	public SlideShow getSlideShow() throws Exception {
		return new SlideShow(getValue(strings[13]).toDispatch());
	}

	public void setPath(Resource file) throws Exception {
		invokeWith(strings[10], new Variant(file.getPath()));
	}

	public void quit() throws Exception {
		invoke(strings[1]);
	}

	/**
	 * Shows one slide: first and last are both set to the page index minus one, clamped to at
	 * least 1, so index 5 shows slide 4 while index 1 or 2 both show slide 1.
	 */
	public void showPage(Page p) throws Exception {
		final Variant PP_SHOWRANGE_SLIDES = new Variant(2);
		SlideShow s = getSlideShow();
		s.setCommand(PP_SHOWRANGE_SLIDES);
		int index = p.getIndex();
		s.setFirst(Math.max(1, index - 1));
		s.setLast(Math.max(1, index - 1));
		s.execute();
	}
	
	/**
	 * If reading the name throws, this falls back to the default Object text, so a failed lookup
	 * does not escape toString.
	 */
	@Override
	public String toString() {
		try {
			return getName();
		} catch (Exception e) {
			return super.toString();
		}
	}
	
	/**
	 * Method and property names used by this class, read by position; filled once by the static
	 * initializer.
	 */
	private static final String[] strings;
	static {
		// Each part is decoded by XORing every character with seed ^ key, where key cycles through
		// seven constants by character position. The character after a part gives the length of
		// the next part. When the first run ends, a second run with its own seed and starting
		// length fills the remaining slots.
		String[] values = new String[14];
		int valuesIndex = 0;
		String scrambled = "";
		int scrambledLength = "".length();
		char keyLength = 4;
		int index = -1;
		int seed = 37;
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
					key = 0x34;
					break;
				case 1:
					key = 0x72;
					break;
				case 2:
					key = 0x4d;
					break;
				case 3:
					key = 0x45;
					break;
				case 4:
					key = 0x26;
					break;
				case 5:
					key = 0x58;
					break;
				default:
					key = 0x24;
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
			keyLength = 5;
			index = -1;
			seed = 48;
			lastPart = true;
		}
		strings = values;
	}

}
