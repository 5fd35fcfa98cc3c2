/*
 * Makes the cells that show a value as a colour box, an icon and/or text, each part switched on by
 * a constructor flag. The base factory gets a label built from the same flags. createComponent
 * resolves the text and the colour, then wraps them with the value's label in an
 * OutlinedBoxPainter.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ResourceStrings;
import com.quarelia.AbstractNode;

import java.awt.Color;

public class LabelledView extends ValueCellFactory {

	private final BaseStandardWindow owner;
	final boolean showColour;
	final boolean showIcon;
	final boolean showText;

	final KeyedCache cache = new KeyedCache();

	/**
	 * Creates a cell factory that shows the value's colour, icon and/or text as requested.
	 */
	public LabelledView(BaseStandardWindow owner, ViewsDialog view, int index, boolean colours, boolean showIcon, boolean showText) {
		super(view, index, buildLabel(colours, showIcon, showText), false);
		this.owner = owner;

		this.showColour = colours;
		this.showIcon = showIcon;
		this.showText = showText;
		
		refresh();
	}

	/**
	 * Adds one table entry for each enabled part, in the order colour, icon, text. The first
	 * enabled part also starts with a leading entry: index 4 for colour, index 2 for icon or text.
	 * Each later part is appended to the label built so far.
	 */
	private static String buildLabel(boolean colours, boolean showIcon, boolean showText) {
		String t = ToolbarActions.getKey();
		String label = null;
		if (colours) {
			label = (label==null?strings[4]:label+"")+strings[3];
		}
		if (showIcon) {
			label = (label==null?strings[2]:label+"")+strings[0];
		}
		if (showText) {
			label = (label==null?strings[2]:label+"")+strings[1];
		}
		return ""+label+"";
	}

	@Override
	protected AbstractIconLabel createComponent(Object value) {
		String text = null;
		if (showText) {
			// Label.
			text = (String) value;
			
			// No label?
			if (value == null || value.equals(ResourceStrings.getCurrentText())) {
				text = owner.getSettings().getEmptyLabel();
			}
			else {
				// If view setting has a label then use it instead.
				AbstractNode node = model.getRow(index);
				String resolved = ViewSettingEditor.resolveValue(node.getValues(), (String) value);
				
				// If unspecified then pick a name from the value's position.
				if (resolved == null) resolved = StandardViewRegistry.pickName(node.getValues().indexOf((String) value) + 1);

				text = resolved;
			}
		}
		
		Color background = null;
		if (showIcon || showColour) {
			background = valueColor(value);
		}

		// Return new components.
		return new OutlinedBoxPainter(this,background, text, valueLabel(value));
	}

	private static final String[] strings;
	static {
		// Two packed runs of segments; each later segment is prefixed by its length.
		String[] packed = new String[] { "", "" };
		int[] firstLengths = new int[] { 7, 4 };
		int[] seeds = new int[] { 103, 86 };
		String[] plain = new String[5];
		int count = 0;
		for (int p = 0; p < packed.length; p++) {
			String s = packed[p];
			int length = s.length();
			int segmentLength = firstLengths[p];
			int pos = -1;
			// Each segment is XOR-ed with its run's seed mixed with a key that repeats every seven
			// characters. The char after a segment gives the next segment's length, and the run
			// ends once pos reaches its end.
			if (s.length() != 0) while (true) {
				pos++;
				char[] chars = s.substring(pos, pos + segmentLength).toCharArray();
				for (int k = 0; k < chars.length; k++) {
					int key;
					switch (k%7) {
					case 0: key = 35; break;
					case 1: key = 76; break;
					case 2: key = 126; break;
					case 3: key = 21; break;
					case 4: key = 99; break;
					case 5: key = 10; break;
					default: key = 29; break;
					}
					chars[k] = (char)(chars[k] ^ (seeds[p] ^ key));
				}
				plain[count++] = new String(chars).intern();
				if ((pos += segmentLength) < length) {
					segmentLength = s.charAt(pos);
				} else {
					break;
				}
			}
		}
		strings = plain;
	}

}
