/*
 * Represents a field value that names a lookup by internalName and resolves it through
 * ViewKind.findByTitle on every call, without keeping the ViewKind. Label, source, editability and
 * active state all come from that lookup. When no lookup has that title, they fall back to a
 * display name, null or false. Opening is not supported, and equality, hashing and copying cover
 * only internalName.
 */
package com.quarelia;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;

import javax.swing.Action;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ViewKind;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

@TypeInfo("EmbeddedLookupSource")
public class EmbeddedLookup extends Bean implements FieldValue, OpenableResource {

	public EmbeddedLookup(String internalName) {
		this.internalName = internalName;
	}

	public EmbeddedLookup() {
	}

	@Override
	public Node3 getDataType() {
		return new LookupDataType();
	}

	@Override
	public Executable derive(boolean parallelize) {
	    return null;
	}

	@Override
	public String getLabel() {
	    // When the title resolves, the lookup's canonicalCode is used; otherwise
	    // Messages.displayName of the raw name is shown, so an unmatched name still gets a label.
	    final ViewKind kind = findLookup();
		if (kind != null)
			return kind.canonicalCode;
		else
			return Messages.displayName(internalName);
	}

	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public String toString() {
	    return this.getLabel();
	}

	@Override
	public boolean isEditable() {
	    final Resource src = getSource();
		// Returns false when the lookup or its source is missing; the source's own flag is
		// consulted only when both exist.
		return (src != null && src.isEditable());
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	/**
	 * Package-visible, it returns the lookup's info resource, or null when internalName matches no
	 * title.
	 */
	Resource getSource() {
	    final ViewKind kind = this.findLookup();
		return (kind == null) ? null : kind.info;
	}

	private ViewKind findLookup() {
		return ViewKind.findByTitle(this.internalName);
	}

	@Override
	public void validate() throws ValidationException {
	    // Only a null name fails, so an unknown name passes validation and fails to resolve later.
	    if (this.internalName == null)
	        throw new CodedException(nullNameMessage);
	}

	@Override
	public SettingBase open() {
		// Always throws, so callers must not treat this value as an openable resource.
		throw new IllegalStateException();
	}

	@Override
	public Resource getPath() {
		return getSource();
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	public boolean isActive() {
	    final ViewKind lookup = this.findLookup();
		if (lookup == null)
			return false;
		else
			return lookup.isDefault();
	}

	@Override
	public FieldValue editIn(Component parent) throws ValidationException {
        return FieldEditors.edit(this, parent);
	}

	@Override
	public Action[] createActions(Component parent) {
		// Returns null rather than an empty array, so callers must check before iterating.
		return null;
	}

	public String internalName;
	private static final String nullNameMessage;

	static {
		// Deciphers the constant in place, one character at a time.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 108;
					break;
			}
			// XORs each character with a fixed constant combined with one of seven masks chosen by
			// index modulo 7.
			chars[index] = (char) (chars[index] ^ (101 ^ mask));
			index++;
		} while (index < chars.length);
		nullNameMessage = new String(chars).intern();
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean obj, final NullResultPolicy p) {
		final EmbeddedLookup that = (EmbeddedLookup) obj;
		// Names match when both are null or when they are equal by equals, and the cast throws
		// ClassCastException for any other bean type.
		if (this.internalName != that.internalName && (this.internalName == null || that.internalName == null || !this.internalName.equals(that.internalName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final EmbeddedLookup that = (EmbeddedLookup) obj;
		if (this.internalName != that.internalName && (this.internalName == null || that.internalName == null || !this.internalName.equals(that.internalName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// A null name gives 31, and a name with hash h gives 31 + h.
		hash = hash * 31 + (this.internalName == null ? 0 : this.internalName.hashCode());
		return hash;
	}


	public EmbeddedLookup(EmbeddedLookup other, ArgumentHolder argHolder) {
		// Copies the name reference and does not read argHolder, which is why copy can pass null.
		this.internalName = other.internalName;
	}

	@MethodAnnotation
	protected void copyFrom(EmbeddedLookup other) {
		this.internalName = other.internalName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EmbeddedLookup(this, null);
	}

}
