/*
 * Lists margin options for a screenshot view; each change makes the view update its screenshots,
 * reset its selection and notify, in that order. Each option's button shows the two static labels
 * around the item's key, followed by a presentation key.
 */
package com.quarelia;

import java.awt.Insets;

import com.quarelia.util.ValueUtils;

class MarginSelector extends ItemSelector {

	final AbstractScreenshotSelector view;

	MarginSelector(AbstractScreenshotSelector view) {
		super();
		this.view = view;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		view.updateScreenshots();
		view.resetSelection();
		view.notifyChanged();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem li, boolean radio) {
		String name = AbstractProgressTimer.getTitle();
		String presentation;
		// Item values must be Strings or null. Only the none value with a non-null progress-timer
		// title gets DEFAULT_VALUE; every other case uses TITLE_KEY.
		String key = (String) li.value;
		if (ValueUtils.equalObjects(key, AbstractScreenshotSelector.NONE_VALUE)) {
			presentation = AbstractScreenshotSelector.DEFAULT_VALUE;
			if (name == null)
				presentation = AbstractScreenshotSelector.TITLE_KEY;
		} else
			presentation = AbstractScreenshotSelector.TITLE_KEY;

		FontAwareRadioButton rb = super.buildView(li, null, radio);
		rb.setText(labels[0] + li.key + labels[1] + presentation);
		// Insets are top 5, left 2, bottom 5 and right 2 pixels.
		rb.setMargin(new Insets(5, 2, 5, 2));
		return rb;
	}

	private static final String[] labels;

	static {
		/* decodes the packed label strings, each segment prefixed by its length */
		String[] decoded = new String[2];
		int count = 0;
		String combining = "";
		int length = combining.length();
		int segment = '\t';
		int off = -1;
		// Each segment's length is held in the char just before it; after a segment, off moves
		// onto the next char, which, if present, gives the following segment's length.
		if (length > 0) while (true) {
			off++;
			char[] a = combining.substring(off, off + segment).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 125;
					break;
				}
				a[k] = (char) (a[k] ^ (0x5d ^ mask));
				k++;
			} while (k < a.length);
			decoded[count++] = new String(a).intern();
			if ((off += segment) < length) {
				segment = combining.charAt(off);
			} else {
				break;
			}
		}
		labels = decoded;
	}
}
