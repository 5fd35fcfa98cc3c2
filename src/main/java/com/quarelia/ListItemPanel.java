/*
 * A tree picker over Resource items. A resource is shown by selecting it, read back as the
 * selected object, and expanded by listing the children of the resource itself.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.res.Resource;

public class ListItemPanel extends AbstractTreePanel<Resource> {

	/**
	 * Label for a nameless resource that has no parent, set once by the static block.
	 */
	private static final String DEFAULT_LABEL;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is XORed with a key cycling over seven values
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 92;
				break;
			default:
				mask = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ (47 ^ mask));
			i++;
		} while (i < chars.length);
		DEFAULT_LABEL = new String(chars).intern();
	}

	public ListItemPanel(Owner2 group, boolean hideLabels) {
		super(group, hideLabels);
	}

	/** Shows the given resource: it is selected in the tree. */
	public void setResource(Resource resource) {
		selectObject(resource);
	}

	/** Whether the user picked a resource since it was last set. */
	public boolean hasResource() {
		// Relies on the tree's dirty flag rather than checking the selection for null.
		return isDirty();
	}

	public Resource getResource() {
		return getSelectedObject();
	}

	@Override
	protected Resource normalize(Resource item) {
		if (item.isFolder())
			return item;
		Resource file = item.getParent();
		if (file == null)
			return item;
		return file;
	}

	@Override
	protected boolean isEditable(Resource item) {
		return item.isFolder();
	}

	@Override
	protected String getLabel(Resource item) {
		// The default label is used only when the name is null or empty and the item has no
		// parent; a nameless item that has a parent returns its own name unchanged.
		if (item.getName() == null || item.getName().length() == 0)
			if (item.getParent() == null)
				return DEFAULT_LABEL;
		return item.getName();
	}

	@Override
	protected Icon getIcon(Resource item) {
		String iconPath = item.getIconPath();
		return IconLoader.load(iconPath);
	}

	@Override
	protected List<Resource> getChildren(Resource item) throws Exception {
		// The list is a fixed-size view over the returned array.
		return Arrays.asList(item.listChildren());
	}

}
