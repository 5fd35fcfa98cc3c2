/*
 * Holds one folder group's configuration as a bean: its name, whether it is enabled, its
 * permissions and its list of mechanisms. The copy constructor, which copy() calls, builds new
 * permissions, a new list and a copy of each mechanism instead of sharing the source's objects.
 */
package com.quarelia.ent.omniserver.security.folder.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.FolderPermissions2;

import java.util.ArrayList;

/**
 * A group of users of a folder: the mechanisms that recognise its members, and what they may do.
 */
@TypeInfo(group = "folderconfig", value = "group")
public class Group extends Bean<Group> {

	public String name;
	public boolean enabled;
	public FolderPermissions2 permissions;
	public ArrayList<Mechanism> mechanisms;

	/**
	 * A new group starts enabled, with fresh permissions and no mechanisms.
	 */
	public Group() {
		this.name = null;
		this.enabled = true;
		this.permissions = new FolderPermissions2();
		this.mechanisms = new ArrayList<>();
	}

	public Group(Group copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
		this.enabled = copyFrom.enabled;
		this.permissions = copyFrom.permissions == null ? null : new FolderPermissions2(copyFrom.permissions, null);
		// A null list stays null and each null entry stays null, so the copy has the same shape as
		// its source.
		if (copyFrom.mechanisms == null) {
			this.mechanisms = null;
		} else {
			this.mechanisms = new ArrayList<>();
			for (Mechanism m : copyFrom.mechanisms) {
				this.mechanisms.add(m == null ? null : (Mechanism) m.copy());
			}
		}
	}

	@Override
	public Bean copy() {
		return new Group(this, null);
	}
}
