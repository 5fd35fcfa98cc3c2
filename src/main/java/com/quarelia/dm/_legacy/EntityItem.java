/*
 * Describes one item of a legacy entity hierarchy (its level, id, name, parent name and action-tag
 * GUID) for use as a DisplayItem and ItemDescriptor. The identifier depends on the level: action
 * tags use their GUID, and every other level uses the id. Most display hooks return null or -1.
 * The description is built from a private text table that a static block at the end fills.
 * Equivalence, hashing and copying cover all five fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.ItemDescriptor;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;

import javax.swing.Icon;

public class EntityItem extends Bean<EntityItem> implements DisplayItem, ItemDescriptor {

    public EntityItem() {}

    public HierarchyLevel entityType;
    public String id;
    public String name;
    public String parentName;
    public String actionTagGUID;

    /**
     * Takes the parent name before id and name. actionTagGUID stays null, so an ACTION_TAG item
     * built here has a null identifier until the GUID is set.
     */
    public EntityItem(HierarchyLevel entityType, String parentName, String id, String name) {
        this.entityType = entityType;
        this.id = id;
        this.name = name;
        this.parentName = parentName;
    }

    public String getIdentifier()
        {
        // ACTION_TAG items answer with their GUID; any other level, including a null level,
        // answers with the id.
        return this.entityType == HierarchyLevel.ACTION_TAG ? this.actionTagGUID : this.id;
        }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getDescription() {
        // The text is built from table entries 2, 0, 3 and 1 in that order, with the identifier
        // appended after entry 0 and the name after entry 3.
        StringBuilder builder = new StringBuilder();
        builder.append(strings[2]);
        int counter = ChildEntityLoader.getKey();
        builder.append(strings[0] + getIdentifier());
        builder.append(strings[3] + name);
        builder.append(strings[1]);
        String description = builder.toString();
        if (Bean.getFlags() == null) {
            ChildEntityLoader.setKey(counter + 1);
        }
        return description;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Color getForeground() {
        return null;
    }

    @Override
    public Color getBackground() {
        return null;
    }

    @Override
    public int getOrder() {
        return -1;
    }

    @Override
    public String getGroup() {
        return null;
    }

    @Override
    public String[] getParentNames() {
        // At most one parent: null when none is set, otherwise a one-element array.
        return parentName == null ? null : new String[] { parentName };
    }


    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean _other, NullResultPolicy nestedNullResultPolicy) {
        // The cast requires an EntityItem. The level is compared by identity and the strings with
        // equals, and two null strings count as equal.
        EntityItem _o = (EntityItem)_other;
        if (this.entityType != _o.entityType) return false;
        if (this.id != _o.id && (this.id == null || _o.id == null || !this.id.equals(_o.id))) return false;
        if (this.name != _o.name && (this.name == null || _o.name == null || !this.name.equals(_o.name))) return false;
        if (this.parentName != _o.parentName && (this.parentName == null || _o.parentName == null || !this.parentName.equals(_o.parentName))) return false;
        if (this.actionTagGUID != _o.actionTagGUID && (this.actionTagGUID == null || _o.actionTagGUID == null || !this.actionTagGUID.equals(_o.actionTagGUID))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean _other) {
        // Compares exactly as the policy variant does.
        EntityItem _o = (EntityItem)_other;
        if (this.entityType != _o.entityType) return false;
        if (this.id != _o.id && (this.id == null || _o.id == null || !this.id.equals(_o.id))) return false;
        if (this.name != _o.name && (this.name == null || _o.name == null || !this.name.equals(_o.name))) return false;
        if (this.parentName != _o.parentName && (this.parentName == null || _o.parentName == null || !this.parentName.equals(_o.parentName))) return false;
        if (this.actionTagGUID != _o.actionTagGUID && (this.actionTagGUID == null || _o.actionTagGUID == null || !this.actionTagGUID.equals(_o.actionTagGUID))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int key = ChildEntityLoader.getKey();
        // Folds the five fields with a 31 multiplier, using the level's ordinal and 0 for null.
        // Example: with all fields null the result is 31 to the fifth, 28629151.
        int _result = 1;
        _result = 31 * _result + ((this.entityType == null) ? 0 : this.entityType.ordinal());
        _result = 31 * _result + ((this.id == null) ? 0 : this.id.hashCode());
        _result = 31 * _result + ((this.name == null) ? 0 : this.name.hashCode());
        _result = 31 * _result + ((this.parentName == null) ? 0 : this.parentName.hashCode());
        _result = 31 * _result + ((this.actionTagGUID == null) ? 0 : this.actionTagGUID.hashCode());
        if (key == 0) {
            Bean.setFlags(new String[2]);
        }
        return _result;
    }

    public EntityItem(EntityItem pv, ArgumentHolder holder) {
        // A shallow copy is enough here because every field is an enum constant or an immutable
        // string.
        this.entityType = pv.entityType;
        this.id = pv.id;
        this.name = pv.name;
        this.parentName = pv.parentName;
        this.actionTagGUID = pv.actionTagGUID;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(EntityItem pv) {
        this.entityType = pv.entityType;
        this.id = pv.id;
        this.name = pv.name;
        this.parentName = pv.parentName;
        this.actionTagGUID = pv.actionTagGUID;
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        // Goes through the copy constructor with a null holder.
        return new EntityItem(this, null);
    }

	/**
	 * Text table of four entries that getDescription reads, filled by the static block below.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 4;
		int pos = -1;
		int key = 80;
		boolean secondBlock = false;
		// Each pass takes partLength chars after pos and transforms them, then reads the next
		// part's length from the char after the part; the first block starts with a length of 4.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask repeats every seven characters and is combined with the block key
				// before the XOR.
				switch (j % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 26;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			// Another part follows only while a length char remains.
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// Running out of the second block ends the loop; running out of the first restarts
			// with the second block's length and key.
			if (secondBlock) {
				break;
			}
			// the second block is decoded with another key
			packed = "";
			packedLength = "".length();
			partLength = 12;
			pos = -1;
			key = 1;
			secondBlock = true;
		}
		strings = decoded;
	}

}
