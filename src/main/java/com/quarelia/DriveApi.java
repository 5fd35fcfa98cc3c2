package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.quarelia.datamodel.GoogleServicesProvider;
import com.quarelia.datamodel.WorkflowHelper;

/**
 * The Google Drive calls of the Drive file sources: a client over the OAuth connection that a location names, and
 * the files of a drive found by their path (folder names from the drive's root, or the user's own drive where no
 * shared drive is named).
 */
public final class DriveApi {

	/** The MIME type that Drive gives a folder. */
	private static final String FOLDER_TYPE = "application/vnd.google-apps.folder";

	/** The fields of a file that the sources read. */
	private static final String FILE_FIELDS = "id, name, mimeType, size, modifiedTime, md5Checksum, version, trashed, parents";

	private static boolean batchMode = true;

	private DriveApi() {
	}

	/**
	 * A Drive client over the first OAuth connection of the options, as the project of the context saved it.
	 */
	public static DriveService createService(ConnectionContext context, OAuthConnectorOptions options) throws IOException {
		if (options == null || options.oauthConnectionIds == null || options.oauthConnectionIds.isEmpty()) {
			throw new IOException("No OAuth connection");
		}
		if (!(context instanceof Project)) {
			throw new IOException("No project for the OAuth connection " + options.oauthConnectionIds.get(0));
		}
		final GoogleOAuthConnection connection = GoogleServicesProvider.INSTANCE.getSavedConnection(
				WorkflowHelper.createRunner((Project) context), options.oauthConnectionIds.get(0));
		if (connection == null) {
			throw new IOException("No OAuth connection " + options.oauthConnectionIds.get(0));
		}
		try {
			return new DriveService(GoogleServicesProvider.INSTANCE.createDrive(connection));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * The file at the path from the root of the drive (the shared drive rootId, or the user's drive where it is null),
	 * the root folder itself for an empty path; null where there is none. Trashed files count only where asked.
	 */
	public static File findFile(DriveService service, String rootId, ResourcePath2 path, boolean includeTrashed) throws IOException {
		final Drive drive = service.getDrive();
		String parentId = rootId == null ? "root" : rootId;
		File current = null;
		for (String name : path.components) {
			current = findChild(service, rootId, parentId, name, includeTrashed);
			if (current == null) {
				return null;
			}
			parentId = current.getId();
		}
		if (current == null) {
			current = drive.files().get(parentId).setSupportsAllDrives(Boolean.TRUE).setFields(FILE_FIELDS).execute();
		}
		return current;
	}

	/** The file at the path, as {@link #findFile}: the drive's rootId, the path from its root. */
	public static File getFile(DriveService service, String rootId, ResourcePath2 path, boolean includeTrashed) throws IOException {
		return findFile(service, rootId, path, includeTrashed);
	}

	/**
	 * The files of the folder at the path (none where it is no folder): folders where allowFolders, and the files
	 * whose names the includes hold (all where there are none) and the excludes don't, ignoring case.
	 */
	public static List<File> listChildFiles(DriveService service, String rootId, ResourcePath2 path, List<String> includePatterns,
			List<String> excludePatterns, boolean allowFolders) throws IOException {
		final List<File> result = new ArrayList<File>();
		final File folder = findFile(service, rootId, path, false);
		if (folder == null || !isFolder(folder)) {
			return result;
		}
		final Set<String> includes = toSet(includePatterns);
		final Set<String> excludes = toSet(excludePatterns);
		String pageToken = null;
		do {
			final FileList page = list(service, rootId, "'" + escape(folder.getId()) + "' in parents and trashed = false", pageToken);
			if (page.getFiles() != null) {
				for (File file : page.getFiles()) {
					if (isFolder(file)) {
						if (allowFolders) {
							result.add(file);
						}
						continue;
					}
					if (includes != null && !includes.contains(file.getName())) {
						continue;
					}
					if (excludes != null && excludes.contains(file.getName())) {
						continue;
					}
					result.add(file);
				}
			}
			pageToken = page.getNextPageToken();
		} while (pageToken != null);
		return result;
	}

	/** The content of the file, from the given byte on (the whole file where it is null). */
	public static InputStream download(DriveService service, File file, Long from) throws IOException {
		final Drive.Files.Get get = service.getDrive().files().get(file.getId()).setSupportsAllDrives(Boolean.TRUE);
		if (from != null && from.longValue() > 0) {
			get.getRequestHeaders().setRange("bytes=" + from + "-");
		}
		return get.executeMediaAsInputStream();
	}

	/**
	 * Writes the content of the input to the file at the path: over the file where there is one, else as a new file
	 * in the folder of the path's parent (which must be there). The file as Drive keeps it.
	 */
	public static File upload(DriveService service, String rootId, ResourcePath2 path, com.quarelia.util.res.Resource input) throws IOException {
		final Drive drive = service.getDrive();
		final File existing = findFile(service, rootId, path, false);
		try (InputStream in = input.openStream()) {
			final InputStreamContent content = new InputStreamContent(null, in);
			if (existing != null && !isFolder(existing)) {
				return drive.files().update(existing.getId(), new File(), content).setSupportsAllDrives(Boolean.TRUE)
						.setFields(FILE_FIELDS).execute();
			}
			final File parent = findFile(service, rootId, path.getParent(), false);
			if (parent == null || !isFolder(parent)) {
				throw new IOException("No folder " + path.getParent());
			}
			final File created = new File().setName(path.getName()).setParents(java.util.Collections.singletonList(parent.getId()));
			return drive.files().create(created, content).setSupportsAllDrives(Boolean.TRUE).setFields(FILE_FIELDS).execute();
		}
	}

	public static boolean isFolder(File file) {
		return FOLDER_TYPE.equals(file.getMimeType());
	}

	/** Whether the file is there: found and not in the trash. */
	public static boolean fileExists(File file) {
		return file != null && !Boolean.TRUE.equals(file.getTrashed());
	}

	/** Whether a listing takes every child of a folder. */
	public static boolean isBatchMode() {
		return batchMode;
	}

	public static void setBatchMode(boolean batch) {
		batchMode = batch;
	}

	/** Whether a listing takes every child of a folder, as {@link #isBatchMode()}. */
	public static boolean getFlag() {
		return batchMode;
	}

	private static File findChild(DriveService service, String rootId, String parentId, String name, boolean includeTrashed) throws IOException {
		final String query = "'" + escape(parentId) + "' in parents and name = '" + escape(name) + "'" + (includeTrashed ? "" : " and trashed = false");
		final FileList page = list(service, rootId, query, null);
		if (page.getFiles() == null || page.getFiles().isEmpty()) {
			return null;
		}
		return page.getFiles().get(0);
	}

	private static FileList list(DriveService service, String rootId, String query, String pageToken) throws IOException {
		final Drive.Files.List request = service.getDrive().files().list().setQ(query)
				.setFields("nextPageToken, files(" + FILE_FIELDS + ")").setPageToken(pageToken)
				.setSupportsAllDrives(Boolean.TRUE).setIncludeItemsFromAllDrives(Boolean.TRUE);
		if (rootId != null) {
			request.setCorpora("drive").setDriveId(rootId);
		}
		return request.execute();
	}

	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	private static Set<String> toSet(List<String> names) {
		if (names == null || names.isEmpty()) {
			return null;
		}
		final Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		set.addAll(names);
		return set;
	}
}
