package com.quarelia.util.res;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.ConfirmDialogs;
import com.quarelia.FeatureFlags2;
import com.quarelia.util.ResourceLoadException;
import com.quarelia.util.ProcessUtils;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorReporter3;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;

public class ResourceFileUtils {
	
	public static final String EMPTY_PREFIX="";
	public static final String EMPTY_SUFFIX="";

	private static final String tempPrefix;
	
	private static File tempDir;
	
	private static final boolean verbose = false;

	private static int[] flags;

	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[22];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int[] initialFlags = new int[2];
		char chunkLength = '\u0010';
		setFlags(initialFlags);
		int offset = -1;
		if (data.length() == 0) {
			strings = decoded;
			tempPrefix = strings[10];
			tempDir = null;
			flagSupplier = Suppliers.memoize(new ResultSupplier());
		} else chunks: while (true) {
			int key = 11;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int chunkMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (chunkMode) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									break;
								}
								strings = decoded;
								tempPrefix = strings[10];
								tempDir = null;
								flagSupplier = Suppliers.memoize(new ResultSupplier());
								break chunks;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									continue chunks;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0015';
								offset = -1;
								break;
							}
							key = 120;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int charKey = chunkKey;
					int charIndex = index;
					while (true) {
						char original = chars[charIndex];
						int mask;
						switch (index % 7) {
						case 0:
							mask = 60;
							break;
						case 1:
							mask = 65;
							break;
						case 2:
							mask = 89;
							break;
						case 3:
							mask = 44;
							break;
						case 4:
							mask = 109;
							break;
						case 5:
							mask = 12;
							break;
						default:
							mask = 110;
							break;
						}
						chars[charIndex] = (char) (original ^ (charKey ^ mask));
						index++;
						if (chunkKey != 0) {
							checkDone = true;
							break;
						}
						charKey = chunkKey;
						charIndex = chunkKey;
					}
				}
			}
		}
	}

	/**
	 * Returns the supplied resource unless it is missing and not accessible, in which case the user
	 * is asked to confirm; null is returned if the user declines.
	 */
	public static Resource checkPermission(Component parent, Resource file) {
		if ((file == null)||
				(!file.isMissing())) {
			return file;
		}
		if (!file.isAccessible()) {
			if (!ConfirmDialogs.confirm(parent, 
					Messages.get(strings[19]), 
					Messages.format(strings[17], new Object[]{file.getName()}), 
					Messages.get(strings[11]), 
					Messages.get(strings[13]))) {
				return null;
			}
		}
		return file;
	}
	
	/**
	 * Sanitizes a file name by replacing disallowed characters with underscores.
	 */
	private static String sanitize(String string, boolean strict) {
		
		// Leave null values unmodified
		if (string==null) {
			return string;
		}
		
		char[] chars;
		
		
		if (strict) {
			
			// In strict mode, only allow whitelist
			
			chars=string.toCharArray();
			String whitelist = strings[14];
			for(int i=0; i<chars.length; i++) {
				if (whitelist.indexOf(chars[i]) < 0) {
					chars[i]='_';
				}
			}
			
		} else {
			
			// In regular mode, replace blacklisted, control and undefined characters
			
			chars=string.toCharArray();
			String exceptions = strings[15];
			for(int i=0; i<chars.length; i++) {
				if ((exceptions.indexOf(chars[i])>=0)||
						Character.isISOControl(chars[i])||
						!Character.isDefined(chars[i])) {
					chars[i]='_';
				}
			}
			
		}
		
		// Rebuild the string
		
		string=new String(chars);
		
		// Remove unwanted characters one at a time
		
		for(int i=string.indexOf(strings[18]); i>=0; i=string.indexOf(strings[9])) {
			string=string.substring(0, i)+string.substring(i+1);
		}
		
		return string;
	}

	/**
	 * Sanitize a file name by replacing reserved characters with underscores etc.
	 */
	public static String sanitizeName(String name) {
		return sanitize(name, false);
	}
	
	/** The name of a file for the title: the title with its reserved characters replaced, as {@link #sanitizeName}. */
	public static String toFileName(String title) {
		return sanitizeName(title);
	}

	/**
	 * Sanitize a file name by replacing all characters outside the whitelist with underscores.
	 */
	public static String sanitizeStrict(String name) {
		return sanitize(name, true);
	}
	
	/**
	 * Determine whether the supplied file name contains none of the checked characters.
	 */
	public static boolean isSafeName(String name) {
		boolean safe = true;
		for(int i=0; i<strings[0].length(); i++) {
			if (name.indexOf(strings[15].charAt(i))!=-1) {
				safe=false;
				break;
			}
		}
		return safe;
	}

	/**
	 * Tests whether the supplied path is well formed and absolute after normalisation.
	 * This path may or may not exist - use File.exists() etc to test this condition.
	 * @param path
	 * @return true if the path is valid and absolute after normalisation
	 * @see File#exists()
	 */
	public static boolean isAbsolutePath(String path) {
		try {
			return new File(path).getCanonicalFile().isAbsolute();
		} catch (IOException ignore) {
			// ignore
		}
		return false;
	}
	
	static void showMessage() {
		new DelayedTask(strings[3]).setPriority(Thread.MIN_PRIORITY).start();		
	}

	/**
	 * Deletes any temporary files that have not been changed or touched for at least three days
	 */
	static void deleteOldTempFiles() {
		
		try {
			
			// Get the temporary directory
			
			File tempDir = getTempDir();
			if (tempDir==null) {
				// We cannot determine the temporary folder
				// so no old temp files are deleted
				return;
			}
			
			// List old temporary files
			
			String[] tempFiles = tempDir.list(new TempFileFilter());
			if ((tempFiles==null)||
					(tempFiles.length==0)) {
				// We cannot determine any old temporary files
				// so no old temp files are deleted
				return;
			}
			
			// Delete old temporary files
			
			long deleteIfModifiedBefore = System.currentTimeMillis()
					- (1000*60*60*24*3);
			
			for(String tempFilePath : tempFiles) {
				
				File tempFile = new File(tempDir, tempFilePath);
				
				try {
					
					if (tempFile.lastModified()<=deleteIfModifiedBefore) {
						
						try {
							
							if (tempFile.delete()) {
								continue;
							}
							
						} catch (Exception allZipfileExceptionsAreIgnored) {
							// Just report it, failing to delete it is not fatal
							ErrorReporter3.reportDetailed(allZipfileExceptionsAreIgnored);
						}
						
						// Schedule it to be deleted on exit
						tempFile.deleteOnExit();
					}
					
				} catch (Exception allZipfileExceptionsAreIgnored) {
					// Just report it, failing to delete it is not fatal
					ErrorReporter3.reportDetailed(allZipfileExceptionsAreIgnored);
				}
			}
			
		} catch (SecurityException ignore) {
			// If the security manager denies our attempts to read or delete temporary files
			// it is not reported.
			return;
		} catch (Exception allZipfileExceptionsAreIgnored) {
			// Just report it, failing to delete it is not fatal
			ErrorReporter3.reportDetailed(allZipfileExceptionsAreIgnored);
			System.err.println(strings[1]);
			allZipfileExceptionsAreIgnored.printStackTrace();
		}
	}
	
	/** The folder the program runs in, where its files are looked for when no other place is set. */
	public static Resource getDefaultLocation() {
		return new Resource(new File(System.getProperty("user.dir")), false);
	}

	public static File getTempDir() throws IOException {
		
		// Resolve the temp folder on first request

		if (tempDir==null) {
			
			// Try to load the temp folder
			
			Resource folder = ResourceLoader2.load(strings[6], strings[12]);
			tempDir = folder.getFile();
			
		}
		
		return tempDir;
		
	}
	
	/**
	 * If the multi instance flag is asserted, then this runs a command built from the
	 * absolute path of the specified file and waits for it to finish.
	 * 
	 * @param file the file to be opened
	 */
	public static void runFileCommand(final File file) {
		if (!FeatureFlags2.isMultiInstance()) {
			return;
		}
		try {
			String absolutePath = file.getAbsolutePath();
			String command =  strings[20] + absolutePath + "";
			Process process = Runtime.getRuntime().exec(command);
			if (ProcessUtils.waitFor(process)!=0) {
			}
		} catch (Exception e) {
			ErrorReporter3.reportDetailed(e);
		}
	}

	public static boolean ensureDirectory(File tmpFolder) {
		if (tmpFolder.exists()) {
			return true;
		}
		return tmpFolder.mkdir();
	}

	public static Long getUsableSpace(File folder) {
		if (folder==null) {
			return null;
		}
		long space = folder.getUsableSpace();
		if (space<=0) {
			return getUsableSpace(folder.getParentFile());
		} else {
			return space;
		}
	}

	public static File getExistingParent(File first) {
		if (first==null) {
			return null;
		}
		File result = first;
		while( result != null ) {
			File parent = result.getParentFile();
			if (parent==null) {
				break;
			}
			if (parent.isDirectory()) {
				return getExistingParent(parent);
			}
			result = parent;
		}
		return first;
	}
	
	/**
	 * Obtains the parent path for the specified path string by removing everything from the
	 * last separator onwards.
	 * <p>
	 * If there is no separator, or it is the final character, the original path string is returned.
	 * 
	 * @param value a path string to be parsed
	 * @return the parent path string
	 */
	public static String getParentPath(String value) {
		if (value==null) {
			return null;
		}
		int slash = value.lastIndexOf("");
		if ((slash==-1)||
				(slash>=value.length()-1)) {
			return value; 
		}
		return value.substring(0, slash);
	}

	/**
	 * Obtains the file name for the specified path string by removing everything up to and
	 * including the last separator.
	 * <p>
	 * If there is no separator, or it is the final character, null is returned.
	 * 
	 * @param path a path string to be parsed
	 * @return the file name string
	 */
	public static String getFileName(String path) {
		if (path==null) {
			return null;
		}
		int slash = path.lastIndexOf("");
		if ((slash==-1)||
				(slash>=path.length()-1)) {
			return null; 
		}
		return path.substring(slash+1);
	}

	public static long countFiles(Path start, BiConsumer<Path, IOException> onError) throws IOException, UncheckedIOException {
		// Single element array used as a mutable counter
		long[] numberOfFiles = new long[1];
		Files.walkFileTree(start, new FileCounter(numberOfFiles, onError));
		return numberOfFiles[0];
	}
	
	private static final Supplier<Boolean> flagSupplier;

	/**
	 * Returns the memoized flag value.
	 * 
	 * @return true iff the flag is set
	 */
	public static boolean isFlagSet() {
		return flagSupplier.get();
	}
	
	/**
	 * Prints a description of the running platform to the error stream unless the flag is set.
	 */
	public static void logPlatform() {
		if (isFlagSet()) {
			return;
		}
		String prop = System.getProperty(strings[4]);
		String os = strings[2] + prop + strings[8];
		System.err.println(strings[7] + os + strings[5]);
	}
	
	/**
	 * Resolve symbolic links to their real target.
	 * 
	 * @param source source file to potentially convert.
	 * @param tries maximum resolutions for symbolic pointing to symbolic.
	 * @return a source file without symbolic link.
	 * @throws ContextualIOException on a loop for symbolic points to symbolic.
	 * @throws ResourceLoadException
	 */
	public static Resource resolveLinks(Resource source, int tries) throws ContextualIOException, IOException, ResourceLoadException {
		Resource result=source;
		int resolutions=0;
		while (Files.isSymbolicLink(result.toPath())) {
			resolutions++;
			if (resolutions > tries) {
				throw new ContextualIOException(Messages.get(strings[16])
						+ strings[21] + source);
			}
			result=ResourceLoader2.fromFile(result.toPath().resolveSibling(Files.readSymbolicLink(result.toPath())).toFile());
		}
		return result;
	}
	
	/**
	 * Obtains the last segment of the supplied file path.
	 * 
	 * @param path to normalize
	 * @return null or the last segment of the file path
	 */
	public static String normalizePath(String path) {
		if (path==null) {
			return null;
		}
		
		path = path.replace('\\', '/').trim();
		while (path.endsWith("")) {
			path = path.substring(0, path.length()-1).trim();
		}
		if (path.isEmpty()) {
			// Nothing left of the path
			return null;
		}
		
		int index = path.lastIndexOf('/');
		if (index<0) {
			// There were no slashes so the
			// path must be a simple file name only
			return path;
		}
		
		// Strip off everything before the final slash
		
		return path.substring(index + 1);
	}

	public static void setFlags(int[] flags) {
		ResourceFileUtils.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
