/*
 * Adds two groups of toggle items to a popup menu. Three ResponsiveLayoutAdapter items come first,
 * then one shared separator, then two SplitSpacingCommand items, and populateMenu closes with a
 * plain separator. update refreshes the first group every time. It shows or hides the separator
 * and the second group according to the host controller's shown state. The static flags field is
 * shared by every instance and is set to null during class initialisation.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.standardviews.common.azalea.AzaleaMenuContributor;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.MenuItemToggle;
import com.quarelia.util.SortableName;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;

public class PopupSectionMenu extends AzaleaMenuContributor
{
	/**
	 * Holds only MenuItemToggle objects; update and populateMenu cast each element to that type.
	 */
	private final ArrayList primaryItems=new ArrayList();
	private final ArrayList toggleItems=new ArrayList();
 	/**
 	 * One separator per menu instance; update ties both its visibility and its enabled state to
 	 * the shown state.
 	 */
 	private final JPopupMenu.Separator separator=new JPopupMenu.Separator();

	/**
	 * Static, so one setFlags call changes the iteration behaviour of every PopupSectionMenu.
	 */
	private static int[] flags;

	private static final String[] TEXTS;

	// unpacks the text table
	static
	{
		final String[] texts = new String[8];
		final int[] mask = {42, 20, 73, 102, 94, 82, 96};
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setFlags(null);
		int segmentLength = 11;
		int key = 77;
		int pos = -1;
		boolean secondPart = false;
		if (packed.length() != 0) while (true)
		{
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				chars[j] ^= key ^ mask[j % 7];
			}
			texts[count++] = new String(chars).intern();

			pos += segmentLength;
			if (pos < packedLength)
			{
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) break;

			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 16;
			key = 7;
			pos = -1;
		}
		TEXTS = texts;
	}

	public PopupSectionMenu(final AzaleaPane host)
	{
		super(host);
		final int[] flagState = getFlags();
		// Each adapter gets two names, each followed by three numbers. The values passed are fixed
		// here and not computed.
		primaryItems.add(new ResponsiveLayoutAdapter(host,new SortableName(TEXTS[2]),14,8,100,new SortableName(TEXTS[6]),6,8,200));
 		primaryItems.add(new ResponsiveLayoutAdapter(host,new SortableName(TEXTS[0]),20,11,15,new SortableName(TEXTS[4]),15,11,22));
 		primaryItems.add(new ResponsiveLayoutAdapter(host,new SortableName(TEXTS[1]),154,11,5,new SortableName(TEXTS[5]),50,11,10));
		// The two spacing commands differ only in their name and in the number passed, 5 and 0.
		toggleItems.add(
			new SplitSpacingCommand(
				host,
				new SortableName(TEXTS[3]),
				5
			)
		);
		toggleItems.add(
			new SplitSpacingCommand(
				host,
				new SortableName(TEXTS[7]),
				0
			)
		);
		if (flagState != null)
		{
			BeanRegistry.register(new String[3]);
		}
	}

	/**
	 * Meant to run before the popup is shown, so that the item states match the host's current
	 * state.
	 */
	@Override
	public void update()
	{
		final int[] flagState = getFlags();
		Iterator it=primaryItems.iterator();
		while (it.hasNext())
		{
			((MenuItemToggle)it.next()).updateMenuItem();
			if (flagState != null) break;
		}

		final boolean shown=host.getController().isShownState();		

		separator.setVisible(shown);
 		separator.setEnabled(shown);

		it=toggleItems.iterator();
		while (it.hasNext())
		{
			final MenuItemToggle t=(MenuItemToggle)it.next();
			// Hidden toggles are not refreshed, but visible and enabled are set on every pass. A
			// false shown state therefore hides and disables the items instead of leaving stale
			// ones on screen.
			if (shown) t.updateMenuItem();
 			t.getMenuItem().setVisible(shown);
			t.getMenuItem().setEnabled(shown);
			if (flagState != null) break;
		}
	}

	/**
	 * Items are added in list order, so the primary group always sits above the separator and the
	 * spacing group.
	 */
	@Override
	public void populateMenu(final JPopupMenu root)
	{
		final int[] flagState = getFlags();
		Iterator it=primaryItems.iterator();
		while (it.hasNext())
		{
			MenuItemToggle t=(MenuItemToggle)it.next();
			root.add(t.getMenuItem());
			if (flagState != null) break;
		}
		root.add(separator);

		it=toggleItems.iterator();
		while (it.hasNext())
		{
			MenuItemToggle t=(MenuItemToggle)it.next();
			root.add(t.getMenuItem());
			if (flagState != null) break;
		}

		root.addSeparator();
	}

	public static void setFlags(final int[] flags)
	{
		PopupSectionMenu.flags = flags;
	}

	public static int[] getFlags()
	{
		return flags;
	}

}
