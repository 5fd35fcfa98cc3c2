package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.Handler;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Wildcards;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One search of a folder source block as the file it reads (FolderLocationHandler): the first file, in path order, of
 * the block's folder (and its sub-folders where the block scans them) whose name matches the search's file name
 * pattern, as a location of the folder's kind.
 */
public class SearchSettings implements DataSource {

	private final BatchAppendFolderOptions options;

	private final BatchAppendFileOptions search;

	private final BlockEntry block;

	/** The handler is not needed to find the file (as in ArchiveReader). */
	public SearchSettings(BatchAppendFolderOptions options, BatchAppendFileOptions search, BlockEntry block, Handler handler) {
		this.options = options;
		this.search = search;
		this.block = block;
	}

	@Override
	public FileLocationOptions2 evaluate() throws UserException {
		final FileLocationOptions2 folder = options.folderLocationOptions;
		final FileLocationOptionsGroup target = folder.getTarget();
		final Resource dir = target.resolve(folder);
		if (dir == null || !dir.isFolder()) {
			throw new UserException("The folder " + target.toDisplayString(folder) + " can't be read.");
		}
		final String pattern = search.filename == null || search.filename.isEmpty() ? "*" : search.filename;
		final Pattern names = Pattern.compile(Wildcards.toRegex(pattern), search.caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
		final List<Resource> found = dir.list(r -> !r.isFolder() && names.matcher(r.getName()).matches(), r -> options.scanSubFolders);
		if (found.isEmpty()) {
			throw new UserException("No file in " + target.toDisplayString(folder) + " matches " + pattern + ".");
		}
		found.sort(Comparator.comparing(Resource::getAbsolutePath));
		final String dirPath = dir.getAbsolutePath().replace('\\', '/');
		String relative = found.get(0).getAbsolutePath().replace('\\', '/');
		if (relative.startsWith(dirPath)) {
			relative = relative.substring(dirPath.length());
		}
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		final String folderPath = target.getPath(folder);
		final FileLocationOptions2 file = (FileLocationOptions2) folder.copy();
		target.setPath(file, folderPath == null || folderPath.isEmpty() ? relative
				: folderPath.endsWith("/") ? folderPath + relative : folderPath + "/" + relative);
		return file;
	}

	@Override
	public BlockEntry getOptions() {
		return block;
	}
}
