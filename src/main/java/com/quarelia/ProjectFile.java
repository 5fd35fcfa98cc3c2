package com.quarelia;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.function.Supplier;

/** Reads and writes project files.
 * 
 * The magic number and the version are checked on reading.
 */
public class ProjectFile {
		
	/** Magic number and format version. */
	public static final byte[] MAGIC = {};
	public static final byte VERSION = 4;
	
	// ____________________ DEBUG MODE ____________________
	    
	/** Whether debug mode is on. */  
	private static boolean debug;
	
    static {
    	if(isDebug()) {
    		setDebug(true);
    	}
    	final char[] chars = "".toCharArray();
    	int i = 0;
    	if (chars.length != 0) do {
    		final int mask;
    		switch (i % 7) {
    			case 0: mask = 73; break;
    			case 1: mask = 99; break;
    			case 2: mask = 19; break;
    			case 3: mask = 55; break;
    			case 4: mask = 40; break;
    			case 5: mask = 63; break;
    			default: mask = 89; break;
    		}
    		chars[i] ^= 84 ^ mask;
    		i++;
    	} while (i < chars.length);
    	PROTOCOL = new String(chars).intern();
    }
	
	private ProjectFile() {}
	
	/** Sets the debug mode. */
	public static void setDebug(final boolean debug) {
		ProjectFile.debug = debug;
	}
	
	/** Returns true iff debug mode is on. See {@link #setDebug(boolean)}. */
	public static boolean isDebug() {
		return debug;
	}
	
	/** Complement of {@link #isDebug()}. */
	public static boolean isRelease() {
		return !isDebug();
	}

	// ____________________ URLs ____________________

	/** Protocol name passed to the stream writers; stored encoded. */
	private static final String PROTOCOL;
		
	// ____________________ LOADING ____________________
	
	/** Reads a project file into the given resource. */
	public static void read(final File file, final Resource res, final boolean inc) throws AppException2 {
		read(file, res, inc, null);
	}
	public static void read(final File file, final Resource res, final boolean inc, final ReportOptions info) throws AppException2 {
		try(final InputStream stream = new FileInputStream(file)) {
			readStream(stream, res, inc, info);
		}
		catch(final IOException e) {
			throw AppException2.wrap(e);
		}
	}
	

	/** Checks the magic number and version, then reads the rest of the stream
	 * with the reader for that version. */
	private static void readStream(final InputStream stream, final Resource resource, final boolean include, final ReportOptions info) throws AppException2 {
		
		boolean debug = isDebug();
		try {
			
			// first check the initial bytes
			for( int i = 0; i < MAGIC.length; i++ ) {
				if(stream.read() != MAGIC[i]) {
		   			throw AppException2.fileCorrupted();
				}
				
				if(debug) break;
			}
			
			// the next byte is the version number
			int version = stream.read();
			if(version > VERSION) {
				throw AppException2.unsupportedVersion();
			}

			// Read from the stream according to the version
			PackageReaders.forVersion(version).readStream(stream, resource, include, info);

		}
		catch(final AppException2 e) {
			throw e;
		}
		catch(final IOException e) {
			throw AppException2.wrap(e);
		}
	}
	
	// ____________________ SAVING ____________________
	
	/** Builds the package for the resource and saves it to the given file. */
	public static File writeTo(
			final ConnectionContext context,
			final Resource resource,
			final Path file, 
			final ReportOptions reportOptions
			) throws Exception {
		// build the memory archive for the resources
		final ActionHandler5 archive = buildPackage(resource, context, reportOptions);
		
		return saveTo(archive, file);
	}
	
	/** Saves the archive to the resource's file. */
	public static void writeToFile(ActionHandler5 archive, final Resource res) throws IOException {
		
		Path path = res.getFile().toPath();
		
		saveTo(archive, path);
	}
	
	static File saveTo(ActionHandler5 archive, Path path) throws IOException {
		
		File target = path.toFile();
		
		try(final OutputStream out = new FileOutputStream(target)) {
			new ProjectZipWriter().export(out, archive);
		}
		
		return target;
	}
	
	/** Loads the resource from the file, builds its package and returns a stream supplier for it. */
	public static Supplier<InputStream> openStream(
			final ConnectionContext context,
			final ReportOptions info,
			final Path file) throws Exception {
		
		final Resource res = ResourceLoader2.load(file.toFile());

		// build the memory archive for the resources
		final ActionHandler5 archive = ProjectFile.buildPackage(res, context, info);
		
		return asStreamSupplier(archive);
	}

	/** Returns a method which will construct a new {@link InputStream} for the given
	 * {@link ActionHandler5}.
	 */
	public static Supplier<InputStream> asStreamSupplier(final ActionHandler5 archive) {
	
		return () -> new StreamWriterThread(PROTOCOL, archive);
	}

	/** Builds the memory archive for the given resource. */
	public static ActionHandler5 buildPackage(Resource resource, 
			final ConnectionContext context, final ReportOptions info) throws Exception {
		return ActionHandler5.builder().build(context, resource, info);
	}
}
