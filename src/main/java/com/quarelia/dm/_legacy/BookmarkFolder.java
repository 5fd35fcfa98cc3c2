package com.quarelia.dm._legacy;

import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;
import com.quarelia.util.IconLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class BookmarkFolder extends TreeEntry {
		
	public Resource2 bookmarksLocation;
	
	private static final String iconName;

	static {
		// The icon name is stored encoded
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 73;
					break;
				case 4:
					key = 47;
					break;
				case 5:
					key = 47;
					break;
				default:
					key = 4;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (1 ^ key));
			pos++;
		} while (pos < chars.length);
		iconName = new String(chars).intern();
	}

	public BookmarkFolder() {
	}

	public BookmarkFolder(Resource2 bookmarksFolder, String folderName) {
		super(folderName);
		this.bookmarksLocation = bookmarksFolder;
	}
	
	@Override
	public Icon getSmallIcon() {
		return createIcon();
	}

	@Override
	public Icon getLargeIcon() {
		return createIcon();
	}
	
	private Icon createIcon() {
		return IconLoader.load(iconName);
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public List listChildren(ItemTree tree) throws ContextException {
		return Collections.EMPTY_LIST;
	}

	@Override
	protected Collection<ItemNode> loadBookmarks() throws Exception {
		return DocumentLoader.loadDocument(this.bookmarksLocation).getEntries();
	}

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		BookmarkFolder other = (BookmarkFolder) obj;
		if (bookmarksLocation != other.bookmarksLocation && (bookmarksLocation == null
				|| other.bookmarksLocation == null || bookmarksLocation.getClass() != other.bookmarksLocation.getClass()
				|| !BeanCompare.equalsFiltered(bookmarksLocation, other.bookmarksLocation, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean equalsDeep(Bean obj) {
		if (!super.equalsDeep(obj)) {
			return false;
		}
		BookmarkFolder other = (BookmarkFolder) obj;
		if (bookmarksLocation != other.bookmarksLocation && (bookmarksLocation == null
				|| other.bookmarksLocation == null || bookmarksLocation.getClass() != other.bookmarksLocation.getClass()
				|| !bookmarksLocation.equalsDeep((Bean) other.bookmarksLocation))) {
			return false;
		}
		return true;
	}

	public BookmarkFolder(BookmarkFolder copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		bookmarksLocation = (Resource2) (copyFrom.bookmarksLocation == null ? null : copyFrom.bookmarksLocation.copy());
	}

	@Generated
	protected void copyFields(BookmarkFolder copyFrom) {
		super.copyFields(copyFrom);
		bookmarksLocation = (Resource2) (copyFrom.bookmarksLocation == null ? null : copyFrom.bookmarksLocation.copy());
	}

	@Override
	@Generated
	public Bean copy() {
		return new BookmarkFolder(this, null);
	}

}
