package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * A kind of file source (local folders, a web server, cloud drives): lists the files below a folder, builds the file tree
 * of a folder or of a path for the file chooser, and names a path.
 */
public interface SourceType<T> {

	String getName();

	List<FileBean> listChildren(ResultMatcher matcher, T options, Resource folder) throws IOException;

	FileBean fetchItems(ItemInfo item, ResultMatcher matcher, T options, Resource folder, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException;

	FileBean fetchItemsWith(ItemInfo item, ResultMatcher matcher, T options, ResourcePath2 path, List<String> included, List<String> excluded, boolean foldersOnly, boolean all) throws IOException;

	String getSourceId(ResultMatcher matcher, T options, ItemInfo item, ResourcePath2 path) throws IOException;

	/** The path the chooser opens at, as its components; null where the source names none (as for most sources). */
	default ArrayList<String> getPathComponents(ResultMatcher matcher, ItemInfo item, ResourcePath2 path) throws IOException {
		return null;
	}

	/** Which part of the source a path may reach; a source that restricts nothing hands back an empty (unrestricted) info. */
	default FileBeanRestrictionInfo getAccessInfo(ItemInfo item, ResultMatcher matcher, ResourcePath2 path) throws IOException {
		return new FileBeanRestrictionInfo();
	}
}
