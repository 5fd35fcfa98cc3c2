package com.quarelia;

import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The readers of the package that follows the magic number and the version in a project file
 * (see {@link ProjectFile}), one for each format version.
 */
final class PackageReaders {

	/** Reads the package of a project file into the project's resource. */
	interface PackageReader {
		
		/** Reads the package from the stream: the project into {@code resource}, and where {@code include}
		 * is set, the files kept beside it into the folder that holds it. */
		void readStream(InputStream stream, Resource resource, boolean include, ReportOptions info) throws IOException, AppException2;
	}
	
	/** The groups in the order that {@link ProjectZipWriter} writes them, each after its marker entry. */
	private static final FingerprintCategory[] GROUPS = {
		FingerprintCategory.PROJECT,
		FingerprintCategory.DATA_STORAGE_ENTRIES,
		FingerprintCategory.BRANDING_RESOURCES,
		FingerprintCategory.ATTACH_RESOURCES,
		FingerprintCategory.EMBED_RESOURCES,
		FingerprintCategory.META,
		FingerprintCategory.DATA_TABLES
	};
	
	/** The reader of the zip package that {@link ProjectZipWriter} writes (format version {@link ProjectFile#VERSION}). */
	private static final PackageReader ZIP = PackageReaders::readZip;
	
	private PackageReaders() {}
	
	/** The reader for the format version read from a project file; the current reader reads every version up to
	 * {@link ProjectFile#VERSION}. A file that ends before its version is corrupted. */
	static PackageReader forVersion(final int version) throws AppException2 {
		if(version < 0 || version > ProjectFile.VERSION) {
			throw version < 0 ? AppException2.fileCorrupted() : AppException2.unsupportedVersion();
		}
		return ZIP;
	}
	
	/** Reads the entries in the order that {@link ProjectZipWriter#export} writes them: the project's own file first,
	 * then each group's marker followed by its files, named from the folder of the project file (the embedded
	 * files from its embed folder). */
	private static void readZip(final InputStream stream, final Resource resource, final boolean include, final ReportOptions info) throws IOException, AppException2 {
		final Resource home = resource.getParent();
		final ZipInputStream zip = new ZipInputStream(stream);
		
		ZipEntry entry = zip.getNextEntry();
		if(entry == null || !entry.getName().equals(FingerprintCategory.PROJECT.getEntryName())) {
			throw AppException2.fileCorrupted();
		}
		copy(zip, resource);
		
		int group = 0;
		while((entry = zip.getNextEntry()) != null) {
			final String name = entry.getName();
			final int marker = indexOf(name);
			if(marker >= 0) {
				// the markers come once each, in the writer's order
				if(marker <= group) {
					throw AppException2.fileCorrupted();
				}
				group = marker;
				continue;
			}
			if(group == 0) {
				throw AppException2.fileCorrupted();
			}
			if(!include || leavesFolder(name)) {
				continue;
			}
			if(GROUPS[group] == FingerprintCategory.EMBED_RESOURCES) {
				// a folder's own entry carries the path it had where the package was written:
				// the folder comes back with the files under it
				if(new File(name).isAbsolute()) {
					continue;
				}
				copy(zip, home.child(ProjectFiles.EMBED_DIR).resolve(name));
			}
			else {
				copy(zip, home.resolve(name));
			}
		}
	}
	
	/** Whether the entry's name is absolute or steps up out of the folder it is read into. */
	private static boolean leavesFolder(final String name) {
		if(new File(name).isAbsolute() || name.startsWith("/") || name.startsWith("\\")) {
			return true;
		}
		for(final String part : name.split("[/\\\\]")) {
			if(part.equals("..")) {
				return true;
			}
		}
		return false;
	}
	
	/** The position of the group whose marker entry has the name, or -1 for a file's entry. */
	private static int indexOf(final String name) {
		for(int i = 0; i < GROUPS.length; i++) {
			if(GROUPS[i].getEntryName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
	
	/** Writes the current entry of the package to the resource. */
	private static void copy(final ZipInputStream zip, final Resource target) throws IOException {
		try(final OutputStream out = target.openOutputStream()) {
			StreamUtil.copy(zip, out);
		}
	}
}
