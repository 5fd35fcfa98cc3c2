/*
 * Holds the block configurations and block groups placed on a clipboard as two lists, and supplies
 * equality, hashing and copying for them. BeanOptions excludes the type from both serialization
 * and deserialization. For each list, the same reference or two nulls count as equal, and a
 * one-sided null or differing list classes count as unequal. Otherwise BeanUtils3.getField
 * decides, with the filter in the nested variant. Copies receive new lists from ListCopier.copyOf.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "BlocksOnClipboard", group = "DataManagerApi")
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
public class BlocksOnClipboard extends ReflectiveBean {

	/**
	 * Starts as an empty list, so a fresh instance has nothing to compare or copy; only the copy
	 * paths can set it to null.
	 */
	@FieldTagThree
	public ArrayList<BlockOnClipboard> configs = new ArrayList<>();

	@FieldTagThree
	public ArrayList<BlockGroupClipboard> blockGroups = new ArrayList<>();

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		final BlocksOnClipboard _another = (BlocksOnClipboard) anotherObject;
		if (this.configs != _another.configs) {
			// Field is not null on either object
			if ((this.configs == null) || (_another.configs == null)) {
				return false;
			}
			// An ArrayList and a subclass of it holding the same elements are treated as unequal
			// here.
			if (this.configs.getClass() != _another.configs.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.configs, _another.configs, filter)) {
				return false;
			}
		}
		if (this.blockGroups != _another.blockGroups) {
			// Field is not null on either object
			if ((this.blockGroups == null) || (_another.blockGroups == null)) {
				return false;
			}
			if (this.blockGroups.getClass() != _another.blockGroups.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.blockGroups, _another.blockGroups, filter)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rules as isEqualToNested, but the two-argument BeanUtils3.getField is used with no
	 * filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		final BlocksOnClipboard _another = (BlocksOnClipboard) anotherObject;
		if (this.configs != _another.configs) {
			// Field is not null on either object
			if ((this.configs == null) || (_another.configs == null)) {
				return false;
			}
			if (this.configs.getClass() != _another.configs.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.configs, _another.configs)) {
				return false;
			}
		}
		if (this.blockGroups != _another.blockGroups) {
			// Field is not null on either object
			if ((this.blockGroups == null) || (_another.blockGroups == null)) {
				return false;
			}
			if (this.blockGroups.getClass() != _another.blockGroups.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.blockGroups, _another.blockGroups)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ArrayList.hashCode depends on element order, so the same elements in another order usually
	 * hash differently; two empty lists give 31 * (31 * 1 + 1) + 1 = 993.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = (31 * result) + ((this.configs == null) ? 0 : this.configs.hashCode());
		result = (31 * result) + ((this.blockGroups == null) ? 0 : this.blockGroups.hashCode());
		return result;
	}

	/**
	 * Each list is replaced by ListCopier.copyOf of the source list, or null when the source list
	 * is null.
	 */
	@MethodAnnotation
	protected void copyFields(BlocksOnClipboard source) {
		this.configs = ((source.configs == null) ? null : ListCopier.copyOf(source.configs));
		this.blockGroups = ((source.blockGroups == null) ? null : ListCopier.copyOf(source.blockGroups));
		return;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlocksOnClipboard(this, null);
	}

	/**
	 * Copy constructor
	 */
	public BlocksOnClipboard(BlocksOnClipboard source, ArgumentHolder marker) {
		// Source must be non-null; does the same field work as copyFields, and the marker is not
		// read.
		this.configs = ((source.configs == null) ? null : ListCopier.copyOf(source.configs));
		this.blockGroups = ((source.blockGroups == null) ? null : ListCopier.copyOf(source.blockGroups));
		return;
	}

	/**
	 * Both lists start empty, not null.
	 */
	public BlocksOnClipboard() {
		// Default constructor
		return;
	}

}
