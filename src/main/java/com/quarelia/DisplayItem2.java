/*
 * Base class for display items, giving default values for most DisplayItem methods. Subclasses
 * supply the name, description, key, icon name, parent resource and editor control. The
 * self-referencing type parameters tie each item type D to its resource type F and its editor type
 * C.
 */
package com.quarelia;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.IconLoader;

public abstract class DisplayItem2<D extends DisplayItem2<D, F, C>, F extends Resource2<D, F, C>, C extends AbstractModelEditor<D, F, C>> implements DisplayItem {

	public abstract String getName();
	public abstract String getDescription();
	@Override public String getSubtitle() { return null; }
	public abstract String getKey();
	/**
	 * The label and the tooltip both default to the item's key.
	 */
	@Override public String getLabel() { return getKey(); }
	@Override public String getTooltip() { return getKey(); }
	/**
	 * Loads the icon through IconLoader each time, using the name the subclass gives.
	 */
	@Override public Icon getIcon() { return IconLoader.load(getIconName()); }
	@Override public Color getForeground() { return null; }
	@Override public Color getBackground() { return null; }
	/**
	 * -1 means the item has no index.
	 */
	@Override public int getIndex() { return -1; }
	@Override public String getHint() { return null; }

	public abstract String getIconName();

	/** The name that the item's icon is loaded by (see {@link #getIconName()}). */
	public String getIconPath() { return getIconName(); }

	public abstract F getParent();
	
	/**
	 * Builds the editor control of type C for this item.
	 */
	public abstract C createControl(Callback4 callback, EditorFactory editorFactory, boolean enabled, SortedValueSource valueSource, boolean justCreated, List<NameFilter3> valueTypeFilters);
}
