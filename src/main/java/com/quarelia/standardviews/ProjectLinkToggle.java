/*
 * A boolean toggle that shows an informational dialog each time a mouse toggle turns it on. The
 * superclass handles the toggle first. The dialog title and three message parts are looked up
 * through Messages and interleaved with fixed pieces from the label table to form the text, and
 * the dialog is shown for the owner document with the message icon. Turning the toggle off shows
 * nothing.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.Dialogs;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;
import com.quarelia.Settings3;
import com.quarelia.util.Messages;

import java.awt.event.MouseEvent;

class ProjectLinkToggle extends BooleanToggle
{
	final StandardViewMenu2 panel;
	final Document owner;

	// Per-character masks used when decoding the label table
	private static final int[] MASK = { 70, 29, 18, 125, 93, 79, 19 };

	private static final String[] labels;

	static
	{
		String[] decoded = new String[8];
		// The second table continues at the returned count, so its entries land in the slots after
		// the first table's.
		int count = decodeLabels("", 11, 6, decoded, 0);
		decodeLabels("", 8, 78, decoded, count);
		labels = decoded;
	}

	// Decodes length-prefixed chunks of the given data into the output array
	private static int decodeLabels ( String data, int chunkLength, int key, String[] out, int count )
	{
		if (data.isEmpty()) return count;
		int pos = -1;
		while (true)
		{
			pos++;
			// Each chunk is read at pos; the next chunk's length is the char that follows it.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char)(chars[j] ^ (key ^ MASK[j % 7]));
				j++;
			}
			while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= data.length())
				return count;
			chunkLength = data.charAt(pos);
		}
	}

	ProjectLinkToggle ( StandardViewMenu2 panel, OptionValue<Boolean> property, com.quarelia.pub.SessionView view, PanelSource source, Boolean initialValue, String label, String tooltip, boolean showIcon, Document owner )
	{
		super(property,view,source,initialValue,label,tooltip,showIcon);
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	protected void onMouseToggle ( boolean value, MouseEvent e )
	{
		super.onMouseToggle(value, e);

		// Only switching on triggers the dialog; switching off keeps just the superclass
		// behaviour.
		if (value)
		{
			String title = Messages.get(labels[0]);
			String firstPart = Messages.get(labels[7]);
			String secondPart = Messages.get(labels[3]);
			String thirdPart = Messages.get(labels[1]);
			String message = labels[2] + firstPart + labels[6] + secondPart + labels[4] + thirdPart + labels[5];
			Dialogs.showMessage(owner
				,title,message,Settings3.MESSAGE_ICON);
		}
	}

}
