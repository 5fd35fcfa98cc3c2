package com.quarelia.datamodel;

import com.quarelia.FileBean;
import com.quarelia.ResultMatcher;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The listing of a folder of the server that a list-files request names (ExportHandler2): the folder (the home
 * folder where the request names none) with its folders and the files the filter lets through.
 */
public class ReportBuilder {

	/** Fills the response with the listing; the error names a folder that can't be listed. */
	public void fill(Object owner, ResultMatcher filter, ListFilesResponse response, OmniServer settings, ListFilesRequest request) {
		final File folder = (request.pathComponents == null || request.pathComponents.isEmpty())
				? new File(System.getProperty("user.home"))
				: new File(String.join(File.separator, request.pathComponents));
		final File[] entries = folder.listFiles();
		if (entries == null) {
			response.error = folder.getPath();
			return;
		}
		response.rootDisplayName = folder.getName();
		response.rootFolderPath = pathOf(folder);
		response.file = beanOf(folder, null);
		response.file.children = new ArrayList<FileBean>();
		Arrays.sort(entries);
		for (File entry : entries) {
			if (entry.isHidden() && !request.showHiddenFiles)
				continue;
			if (!entry.isDirectory()) {
				if (request.foldersOnly || !accepts(entry, filter, request))
					continue;
			}
			response.file.children.add(beanOf(entry, response.file));
		}
	}

	private static boolean accepts(File file, ResultMatcher filter, ListFilesRequest request) {
		final String name = file.getName().toLowerCase(Locale.ROOT);
		if (request.fileTypesToExclude != null && request.fileTypesToExclude.stream().anyMatch(t -> name.endsWith("." + t.toLowerCase(Locale.ROOT))))
			return false;
		if (request.fileTypes != null && !request.fileTypes.isEmpty()) {
			return request.fileTypes.stream().anyMatch(t -> name.endsWith("." + t.toLowerCase(Locale.ROOT)));
		}
		return filter == null || filter.matches(ResourceLoader2.fromFile(file));
	}

	private static FileBean beanOf(File file, FileBean parent) {
		final FileBean bean = new FileBean();
		bean.name = file.getName();
		bean.pathComponents = pathOf(file);
		bean.exists = file.exists();
		bean.isFolder = file.isDirectory();
		bean.parent = parent;
		bean.lastModified = new Date(file.lastModified());
		bean.size = file.isDirectory() ? 0 : file.length();
		return bean;
	}

	/** The names of the folders from the root down to the file, and the file's own. */
	private static ArrayList<String> pathOf(File file) {
		final ArrayList<String> path = new ArrayList<String>();
		for (File f = file.getAbsoluteFile(); f != null; f = f.getParentFile())
			path.add(0, f.getParentFile() == null ? f.getPath() : f.getName());
		return path;
	}
}
