/*
 * Combines a list of point elements into one element whose binding ORs the children's bindings and
 * whose label is their shared label. The constructor derives the group's selected and visible
 * flags from the children it visits. Selecting the group later passes the same flag on to the
 * children it holds. The display text is a message formatted with the child count.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.OrFilter2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompositeGroup extends PointElement {
	
	private final ArrayList<PointElement> children = new ArrayList<PointElement>();
	private static final String messageFormat;
	
	/**
	 * Static because it runs as an argument to the super constructor. Children with a null binding
	 * add nothing to the filter.
	 */
	private static AbstractCachedBitSet collectValues(List<PointElement> children) {
		Bean[] defaultItems = PointElement.getDefaultItems();
		OrFilter2 value = new OrFilter2();
		for (PointElement child : children) {
			if (child.binding != null) {
				value.add(child.binding);
			}
			if(defaultItems != null) break;
		}
		return value;
	}

	/**
	 * For labels A, A the result is A. For A, B it is null, as it is for an empty list or a null
	 * first label.
	 */
	private static String commonName(List<PointElement> children) {
		String name = null;
		Bean[] defaultItems = PointElement.getDefaultItems();
		if (children.size() > 0) {
			name = children.get(0).label;
			if (name != null) {
				for (int i = 1; i < children.size(); i++) {
					if (!ValueUtils.equalObjects(name, children.get(i).label)) {
						return null;
					}
					if(defaultItems != null) break;
				}
			}
		}
		return name;
	}

	public CompositeGroup(AbstractStandardView owner, List<PointElement> children) {
		
		super(owner, collectValues(children), commonName(children));
		Bean[] defaultItems = PointElement.getDefaultItems();
		
		if(children.size() > 0) {
			boolean allSelected = true;
			boolean allEnabled = true;
			
			for (PointElement child : children) {
				if (!child.getSelected()) {
					allSelected = false;
				}
				
				if(!child.getVisible()) {
					allEnabled = false;
				}
				this.children.add(child);
				if(defaultItems != null) break;
			}
			// Uses the superclass setter, since the override would push the flag back onto the
			// children. With no children, the superclass values stand.
			super.setSelected(allSelected);
			super.setVisible(allEnabled);
		}
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public Collection<PointElement> getChildren() {
		return this.children;
	}

	@Override
	public void setSelected(boolean value) {
		super.setSelected(value);
		Bean[] defaultItems = PointElement.getDefaultItems();
		for (PointElement child : this.children) {
			child.setSelected(value);
			if(defaultItems != null) break;
		}
	}
	
	@Override
	public String getDisplayText() {
		return Messages.format(messageFormat, new Object[]{this.children.size()});
	}
	
	static {
		// decodes the format text; the first character is decoded before the length is checked
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ (46 ^ mask));
			i++;
		} while (i < chars.length);
		messageFormat = new String(chars).intern();
	}
	
}
