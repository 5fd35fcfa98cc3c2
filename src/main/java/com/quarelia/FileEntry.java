/*
 * Describes one file or folder of a listed tree: leaf name, folder flag, absolute path, path
 * components, size, modification time and MIME type. rootFolder() builds the starting folder
 * entry, and getIcon() picks a Swing look-and-feel icon from the folder flag. Both equalsBean
 * overloads compare all seven fields with null-safe equality in declaration order, passing the
 * BeanFilter on only to the path-component list. hashCode folds the same seven fields. The marker
 * constructor used by copy(), and also assignFrom, send the component list through BeanCopy.copy
 * and share the other values, which are immutable strings and wrappers.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.BeanSettings;
import com.quarelia.bean.Inclusion;
import com.quarelia.bean.ListProperty;
import com.quarelia.bean.LongProperty;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.Description;
import java.util.ArrayList;

/**
 * A file or folder entry.
 */
@BeanSettings(naming=Inclusion.INCLUDE,deserialization=Inclusion.EXCLUDE,serialization=Inclusion.EXCLUDE) public class FileEntry extends AbstractEmptyBean {
	/** Leaf name of this entry (file or folder name). */
	public String name;
	@Description("True for a folder; false for a file.") public Boolean isFolder;
	@Description("Ready-to-use absolute path for this file - copy it verbatim into a fileSource's `localPath`. Present on files only; for folders use `pathComponents` to navigate.") public String path;
	@Description("Path components of this entry; pass back as `list_files.pathComponents` to navigate into it.") @ListProperty public ArrayList<String> pathComponents;
	/**
	 * Size is a boxed Long, so null stands for no size, and equality uses Long.equals rather than
	 * a reference check.
	 */
	@Description("File size in bytes (omitted for folders).") @LongProperty public Long size;
	@Description("Last-modified time, ISO-8601 (omitted when unknown).") public String lastModified;
	@Description("MIME type when known.") public String mimeType;

	public FileEntry() {}

	/**
	 * Returns the raw field, which may be null.
	 */
	public String getName() {
		return name;
	}

	/** The entry of the root folder: a folder with no path components, from which the file tree is listed. */
	public static FileEntry rootFolder() {
		// The root gets a non-null, empty component list, so a caller can add components or pass
		// it back without a null check. Its path, size, lastModified and mimeType stay null.
		final FileEntry root = new FileEntry();
		root.name = "";
		root.isFolder = Boolean.TRUE;
		root.pathComponents = new ArrayList<String>();
		return root;
	}

	/** The look and feel's icon of a folder or of a file, as the entry is one. */
	public javax.swing.Icon getIcon() {
		// Boolean.TRUE.equals keeps a null isFolder from unboxing and throwing, so null yields the
		// file icon. UIManager returns null when the current look and feel defines no icon for the
		// key.
		return javax.swing.UIManager.getIcon(Boolean.TRUE.equals(isFolder) ? "FileView.directoryIcon" : "FileView.fileIcon");
	}

	/**
	 * obj must be a non-null FileEntry, or the cast throws. A field matches on the same reference,
	 * on both null, or on equals. A null on one side only is a mismatch.
	 */
	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final FileEntry other = (FileEntry)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.isFolder != other.isFolder && (this.isFolder == null || other.isFolder == null || !this.isFolder.equals(other.isFolder))) return false;
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) return false;
		// Component lists of different runtime classes never match, whatever their contents.
		if (this.pathComponents != other.pathComponents && (this.pathComponents == null || other.pathComponents == null || this.pathComponents.getClass() != other.pathComponents.getClass() || !BeanEquality.getField(this.pathComponents, other.pathComponents, filterForNested))) return false;
		if (this.size != other.size && (this.size == null || other.size == null || !this.size.equals(other.size))) return false;
		if (this.lastModified != other.lastModified && (this.lastModified == null || other.lastModified == null || !this.lastModified.equals(other.lastModified))) return false;
		if (this.mimeType != other.mimeType && (this.mimeType == null || other.mimeType == null || !this.mimeType.equals(other.mimeType))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final FileEntry other = (FileEntry)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.isFolder != other.isFolder && (this.isFolder == null || other.isFolder == null || !this.isFolder.equals(other.isFolder))) return false;
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) return false;
		if (this.pathComponents != other.pathComponents && (this.pathComponents == null || other.pathComponents == null || this.pathComponents.getClass() != other.pathComponents.getClass() || !BeanEquality.getField(this.pathComponents, other.pathComponents))) return false;
		if (this.size != other.size && (this.size == null || other.size == null || !this.size.equals(other.size))) return false;
		if (this.lastModified != other.lastModified && (this.lastModified == null || other.lastModified == null || !this.lastModified.equals(other.lastModified))) return false;
		if (this.mimeType != other.mimeType && (this.mimeType == null || other.mimeType == null || !this.mimeType.equals(other.mimeType))) return false;
		return true;
	}

	/**
	 * This is a base-31 polynomial seeded with 1, where null adds 0, and int overflow wraps
	 * around. With all seven fields null, 31^7 = 27512614111 exceeds the int range and the result
	 * is 1742810335.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.isFolder == null ? 0 : this.isFolder.hashCode());
		hash = hash * 31 + (this.path == null ? 0 : this.path.hashCode());
		hash = hash * 31 + (this.pathComponents == null ? 0 : this.pathComponents.hashCode());
		hash = hash * 31 + (this.size == null ? 0 : this.size.hashCode());
		hash = hash * 31 + (this.lastModified == null ? 0 : this.lastModified.hashCode());
		hash = hash * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode());
		return hash;
	}

	public FileEntry(final FileEntry copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.isFolder = copyFrom.isFolder;
		this.path = copyFrom.path;
		this.pathComponents = (copyFrom.pathComponents == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.pathComponents));
		this.size = copyFrom.size;
		this.lastModified = copyFrom.lastModified;
		this.mimeType = copyFrom.mimeType;
	}
	
	/**
	 * Runs the base assignFrom before overwriting all seven fields, so every field of this entry
	 * is replaced, including with null.
	 */
	@GeneratedMember protected void assignFrom(final FileEntry copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.isFolder = copyFrom.isFolder;
		this.path = copyFrom.path;
		this.pathComponents = (copyFrom.pathComponents == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.pathComponents));
		this.size = copyFrom.size;
		this.lastModified = copyFrom.lastModified;
		this.mimeType = copyFrom.mimeType;
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new FileEntry(this, null);
	}
	
}
