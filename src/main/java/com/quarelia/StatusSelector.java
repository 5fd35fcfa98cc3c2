/*
 * Lists view options for a ViewOptionsPanel and notifies the panel after each change. createView
 * picks a label key from the item's value in a labelled block, then builds the button text from
 * the two static labels, the item's key and that label, with fixed margins.
 */
package com.quarelia;

import java.awt.Insets;

import com.quarelia.util.ValueUtils;

class StatusSelector extends ItemSelector {

	final ViewOptionsPanel view;

	StatusSelector(ViewOptionsPanel view) {
		super();
		this.view = view;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		view.notifyChanged();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem li, boolean radio) {

		FontAwareRadioButton rb;

		int[] flags = StateFlags.current();
		// Item values must be Strings or null.
		String key = (String) li.value;
		String label;
		// With the shared flags set, values equal to viewTypeTwo, viewTypeOne or viewTypeThree get
		// filePathKey, warningKey or refreshKey. A value matching none of them gets titleKey only
		// when isFlagSet(view) holds and the flags are set, otherwise fileNameKey.
		selection: {
			if (ValueUtils.equalObjects(key, ViewOptionsPanel.viewTypeTwo)) {
				label = ViewOptionsPanel.filePathKey;
				if (flags != null)
					break selection;
			}
			if (ValueUtils.equalObjects(key, ViewOptionsPanel.viewTypeOne)) {
				label = ViewOptionsPanel.warningKey;
				if (flags != null)
					break selection;
			}
			if (ValueUtils.equalObjects(key, ViewOptionsPanel.viewTypeThree)) {
				label = ViewOptionsPanel.refreshKey;
				if (flags != null)
					break selection;
			}
			if (ViewOptionsPanel.isFlagSet(view)) {
				label = ViewOptionsPanel.titleKey;
				if (flags == null)
					label = ViewOptionsPanel.fileNameKey;
			} else
				label = ViewOptionsPanel.fileNameKey;
		}

		rb = super.buildView(li, null, radio);

		rb.setText(labels[0] + li.key + labels[1] + label);
		// Insets are top 5, left 2, bottom 5 and right 2 pixels.
		rb.setMargin(new Insets(5, 2, 5, 2));
		return rb;
	}

	/**
	 * Filled once at class load; createView reads entries 0 and 1.
	 */
	private static final String[] labels;

	static {
		/* decodes the packed label strings, each segment prefixed by its length */
		String[] decoded = new String[2];
		int count = 0;
		String combining = "";
		int length = combining.length();
		int segment = '\t';
		int off = -1;
		if (combining.length() != 0) while (true) {
			off++;
			char[] a = combining.substring(off, off + segment).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 65;
					break;
				}
				a[k] = (char) (a[k] ^ (0x57 ^ mask));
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
