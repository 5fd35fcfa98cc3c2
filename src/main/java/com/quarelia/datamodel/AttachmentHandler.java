package com.quarelia.datamodel;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Locale;

/**
 * Stores the attachments that the mail export downloads ({@link MailAttachmentOptions}): each file goes into the
 * options' folder under its own name, where its name matches the options' file name filter (a wildcard pattern, case
 * insensitive; every name where none is set); a file already there is replaced only where the options allow it.
 */
public class AttachmentHandler {

	private final File folder;
	private final PathMatcher filter;
	private final boolean overwrite;

	private AttachmentHandler(final File folder, final PathMatcher filter, final boolean overwrite) {
		this.folder = folder;
		this.filter = filter;
		this.overwrite = overwrite;
	}

	/** The handler of the options: their folder, filter and overwrite choice. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static AttachmentHandler create(final MailAttachmentOptions options) throws IOException {
		final File folder = options.folderOptions.getTarget().resolve(options.folderOptions).getFile();
		Files.createDirectories(folder.toPath());
		final String pattern = options.filenameFilter;
		final PathMatcher filter = pattern == null || pattern.isEmpty() ? null
				: FileSystems.getDefault().getPathMatcher("glob:" + pattern.toLowerCase(Locale.ROOT));
		return new AttachmentHandler(folder, filter, options.overwriteExistingFiles);
	}

	/** Stores the attachment given as base64 text; see {@link #store}. */
	public String storeBase64(final String filename, final String base64Content) throws IOException {
		return store(filename, Base64.getMimeDecoder().decode(base64Content));
	}

	/**
	 * Stores the attachment in the folder and answers the path of the file written; null where the name doesn't
	 * match the filter, or a file of that name is there and may not be replaced.
	 */
	public String store(final String filename, final byte[] content) throws IOException {
		if (filename == null || (this.filter != null && !this.filter.matches(Paths.get(filename.toLowerCase(Locale.ROOT))))) {
			return null;
		}
		final File file = new File(this.folder, new File(filename).getName());
		if (file.exists() && !this.overwrite) {
			return null;
		}
		Files.write(file.toPath(), content);
		return file.getPath();
	}
}
