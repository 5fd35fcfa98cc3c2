package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.quarelia.bean.Bean;
import com.quarelia.util.SizeAndTimeFormatter;
import org.apache.logging.log4j.Logger;

/**
 * A single file system API over either a {@link ZipArchive} or an {@link Archive} implementation.
 *
 * <p>The implementation is chosen at construction: raw project block data on a sandboxed platform
 * uses a {@link DirectoryArchive} relative to the install root, otherwise a {@link FileArchive} is used
 * when the flag checked by {@link #isEnabledByProperty()} is set, and a {@link ZipArchive} in all other cases.</p>
 */
@DependsOn({ZipArchive.class,
		Archive.class,
		FileArchive.class,
		DirectoryArchive.class})
public final class ArchiveFileSystem
{
	/** The underlying ZIP storage implementation (ZIP mode). */
	private final ZipArchive zipArchive;
	
	/** The underlying storage implementation when not in ZIP mode. */
	private final Archive directoryArchive;
	
	/** Flag indicating whether ZIP mode is enabled (true) or not (false). */
	private final boolean usesZip;
	
	/** Verbose flag passed to the underlying implementation. */
	private final boolean verbose;
	
	private static final int SINGLE = 1;
	
	public ArchiveFileSystem(final DataKind kind,
			final File file,
			final long systemTime,
			final boolean verbose) throws IOException
	{
		this.verbose = verbose;
	
		if((kind == DataKind.PROJECT_BLOCKS_RAW_DATA) && (PlatformSettings.instance != null) && PlatformSettings.instance.isSandboxed())
		{
			Path relativePath = PlatformSettings.instance.getRoot().toFile().toPath().relativize(file.toPath());
			if(verbose)
			{
				logger.warn(strings[0]);
			}
			directoryArchive = DirectoryArchive.create(relativePath, SINGLE, SINGLE, systemTime, false);
			zipArchive = null;
			usesZip = false;
		}
		else if(isEnabledByProperty())
		{
			directoryArchive = FileArchive.create(file, SINGLE, SINGLE, systemTime, verbose);
			zipArchive = null;
			usesZip = false;
		}
		else
		{
			zipArchive = ZipArchive.create(file, SINGLE, SINGLE, systemTime, verbose);
			directoryArchive = null;
			usesZip = true;
		}
		assert (directoryArchive == null) != (zipArchive == null);
		assert (zipArchive != null) == usesZip;
		if(Bean.getRegistryInstance() == null)
		{
			LineReader.setStringTable(new int[5]);
		}
	}
	
	/**
	 * Resolves an entry by name through the active implementation.
	 * Expects a non-verbose instance.
	 *
	 * @param entryName the entry name
	 * @return the entry's DataStream
	 * @throws IOException if the entry can't be read
	 */
	public DataStream resolveEntry(final String entryName) throws IOException
	{
		assert !verbose;
		if(usesZip)
		{
			return zipArchive.resolve(entryName);
		}
		return directoryArchive.resolve(entryName);
	}
	
	/**
	 * Sets the read-only state for this file system.
	 *
	 * @param readOnly true to make read-only, false to allow writes
	 * @throws IOException if the state cannot be changed
	 */
	public void setReadOnly(final boolean readOnly) throws IOException
	{
		if(usesZip)
		{
			zipArchive.setReadOnly(readOnly);
		}
		else
		{
			directoryArchive.setReadOnly(readOnly);
		}
	}
	
	/**
	 * Releases the non-ZIP implementation; does nothing in ZIP mode.
	 */
	public void release()
	{
		if(!usesZip)
		{
			directoryArchive.release();
		}
	}
	
	/**
	 * Clears all entries from this file system.
	 * Expects a non-verbose instance.
	 *
	 * @throws IOException if the file system cannot be cleared
	 */
	public void clear() throws IOException
	{
		assert !verbose;
		if(usesZip)
		{
			zipArchive.clear();
		}
		else
		{
			directoryArchive.clear();
		}
	}
	
	/**
	 * Finds an entry by name through the active implementation.
	 * Expects a non-verbose instance.
	 *
	 * @param entryName the entry name
	 * @return a DataStream for the entry
	 * @throws IOException if the entry cannot be accessed
	 */
	public DataStream findEntry(final String entryName) throws IOException
	{
		assert !verbose;
		
		if(usesZip)
		{
			return zipArchive.find(entryName);
		}
		else
		{
			return directoryArchive.find(entryName);
		}
	}
	
	/**
	 * Opens the content of an entry.
	 *
	 * @param entryName the name of the entry to access
	 * @return a ContentSource for the entry
	 * @throws IOException if the entry cannot be accessed
	 */
	public ContentSource getStream(final String entryName) throws IOException
	{
		if(usesZip)
		{
			return zipArchive.openStream(entryName);
		}
		else
		{
			return directoryArchive.openStream(entryName);
		}
	}
	
	/**
	 * Lists all entry names in this file system.
	 *
	 * @return the entry names
	 */
	public List<String> listNames()
	{
		if(usesZip)
		{
			return zipArchive.listNames();
		}
		return directoryArchive.listNames();
	}
	
	/**
	 * Lists all entries in this file system as Path objects.
	 *
	 * @return a list of all paths
	 */
	public List<Path> listPaths()
	{
		if(usesZip)
		{
			return zipArchive.listPaths();
		}
		return directoryArchive.listPaths();
	}
	
	/**
	 * Returns a tree-like listing of the files and directories under the root, with their sizes, for debugging.
	 *
	 * @return a tree-like string showing the structure of the file system
	 */
	@AllowedApiCall("java.nio.file.Files.walk(java.nio.file.Path, java.nio.file.FileVisitOption[])")
	public String toTreeString()
	{
		final Path root;
		if(usesZip)
		{
			root = zipArchive.getFile().toPath();
		}
		else
		{
			root = directoryArchive.getRoot();
		}
		final StringBuilder sb = new StringBuilder();
		final List<Path> allPaths = new ArrayList<>();
		try(Stream<Path> walk = Files.walk(root))
		{
			walk.forEach(allPaths::add);
		}
		catch(IOException e)
		{
			sb.append(strings[12]).append(e).append('\n');
			sb.append(strings[9]);
			return sb.toString();
		}
		final Map<Path, Long> fileSizes = new HashMap<>();
		final Map<Path, Long> directorySizes = new HashMap<>();
		for(final Path absolutePath : allPaths)
		{
			if(Files.isRegularFile(absolutePath))
			{
				long size = -1L;
				try
				{
					size = Files.size(absolutePath);
				}
				catch(final IOException e)
				{
					// size stays unknown
				}
				fileSizes.put(absolutePath, size);
				if(size > 0)
				{
					// add the file size to every ancestor directory inside the root
					Path current = absolutePath.getParent();
					while(current != null && current.startsWith(root))
					{
						directorySizes.merge(current, size, Long::sum);
						current = current.getParent();
					}
				}
			}
		}
		allPaths.sort((p1, p2) ->
		{
			final int d1 = root.relativize(p1).getNameCount();
			final int d2 = root.relativize(p2).getNameCount();
			if(d1 != d2)
			{
				return Integer.compare(d1, d2);
			}
			return p1.toString().compareTo(p2.toString());
		});
		for(final Path absolutePath : allPaths)
		{
			final Path relativePath = root.equals(absolutePath) ? root.getFileName() : root.relativize(absolutePath);
			final String name = root.equals(absolutePath) ? "" : relativePath.toString();
			int depth = root.equals(absolutePath) ? 0 : relativePath.getNameCount();
			if(depth < 0)
			{
				depth = 0;
			}
			final String indent = strings[11].repeat(depth);
			if(Files.isDirectory(absolutePath))
			{
				final long size = directorySizes.getOrDefault(absolutePath, 0L);
				sb.append(indent).append(strings[5]).append(name).append(strings[8]).append(SizeAndTimeFormatter.getCurrent().formatBytes(size))
				.append(strings[10]);
				continue;
			}
			final long size = fileSizes.getOrDefault(absolutePath, -1L);
			sb.append(indent).append(strings[4]).append(name).append(strings[2]).append(SizeAndTimeFormatter.getCurrent().formatBytes(size))
			.append(strings[6]);
		}
		sb.append(strings[3]);
		return sb.toString();
	}
	
	/**
	 * Gets the root directory or file that this file system is based on.
	 *
	 * @return the root path of this file system
	 */
	public Path getRoot()
	{
		if(usesZip)
		{
			return zipArchive.getFile().toPath();
		}
		else
		{
			return directoryArchive.getRoot();
		}
	}
	
	/**
	 * Gets the total size of the file system.
	 *
	 * @return the size
	 */
	public long getSize()
	{
		if(usesZip)
		{
			return zipArchive.getSize();
		}
		return directoryArchive.getSize();
	}
	
	/**
	 * Gets the length of an entry.
	 *
	 * @param entryName the name of the entry
	 * @return the entry length
	 */
	public Long getEntryLength(final String entryName)
	{
		if(usesZip)
		{
			return zipArchive.getEntryLength(entryName);
		}
		return directoryArchive.getEntryLength(entryName);
	}
	
	/**
	 * Checks if an entry represents a directory.
	 *
	 * @param entryName the name of the entry
	 * @return true if the entry is a directory
	 */
	public boolean isDirectory(final String entryName)
	{
		if(usesZip)
		{
			return zipArchive.isDirectory(entryName);
		}
		return directoryArchive.isDirectory(entryName);
	}
	
	/**
	 * Checks if this file system is writable.
	 *
	 * @return true if writes are allowed
	 */
	public boolean isWritable()
	{
		if(usesZip)
		{
			return zipArchive.isWritable();
		}
		return directoryArchive.isWritable();
	}
	
	/**
	 * Checks if an entry represents a regular file.
	 *
	 * @param entryName the name of the entry
	 * @return true if the entry is a file
	 */
	public boolean isFile(final String entryName)
	{
		if(usesZip)
		{
			return zipArchive.isFile(entryName);
		}
		return directoryArchive.isFile(entryName);
	}
	
	/**
	 * Writes a DataStream to an entry.
	 *
	 * @param entryName the name of the entry
	 * @param source the DataStream containing the data to write
	 * @return the result of the active implementation's write
	 */
	public boolean writeEntry(final String entryName, final DataStream source)
	{
		if(usesZip)
		{
			return zipArchive.writeEntry(entryName, source);
		}
		else
		{
			return directoryArchive.writeEntry(entryName, source);
		}
	}
	
	/**
	 * Checks if an entry exists.
	 * Expects a non-verbose instance.
	 *
	 * @param entryName the name of the entry to check
	 * @return true if an entry with this name exists
	 * @throws IOException if the entry cannot be checked
	 */
	public boolean exists(final String entryName) throws IOException
	{
		assert !verbose;
		
		if(usesZip)
		{
			return zipArchive.exists(entryName);
		}
		else
		{
			return directoryArchive.exists(entryName);
		}
	}
	
	/**
	 * Gets the compressed size reported by the active implementation.
	 *
	 * @return the compressed size
	 */
	public long getCompressedSize()
	{
		if(usesZip)
		{
			return zipArchive.getCompressedSize();
		}
		else
		{
			return directoryArchive.getCompressedSize();
		}
	}
	
	/**
	 * Checks if the active implementation is a {@link DirectoryArchive}.
	 *
	 * @return true if backed by a DirectoryArchive
	 */
	public boolean isDirectoryBacked()
	{
		return directoryArchive != null && directoryArchive instanceof DirectoryArchive;
	}
	
	/**
	 * Validates that a path is a valid entry name.
	 * Delegates to the implementation selected by the flag.
	 *
	 * @param entryName the entry name to validate
	 * @return true if the entry name is valid
	 */
	public static boolean isValidPath(final String entryName)
	{
		if(isEnabledByProperty())
		{
			return Archive.isValidPath(entryName);
		}
		else
		{
			return ZipArchive.isValidPath(entryName);
		}
	}
	
	/**
	 * Normalizes a path.
	 * Delegates to the implementation selected by the flag.
	 *
	 * @param entryName the entry name to normalize
	 * @return the normalized entry name
	 */
	public static String normalizePath(final String entryName)
	{
		if(isEnabledByProperty())
		{
			return Archive.normalizePath(entryName);
		}
		else
		{
			return ZipArchive.normalizePath(entryName);
		}
	}
	
	/**
	 * Checks the flag that selects the non-ZIP implementation.
	 *
	 * @return true if the flag is enabled
	 */
	private static boolean isEnabledByProperty()
	{
		return PropertyFlags.isEnabled(strings[1]);
	}

	public static final Logger logger;

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		final String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u008f';
		int position = -1;
		if(dataLength > 0) outer:
		while(true)
		{
			int key = 42;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			boolean secondPart = false;
			while(true)
			{
				final char[] chars = chunk.toCharArray();
				int index = 0;
				do
				{
					final int mask;
					switch(index % 7)
					{
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 78;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				}
				while(index < chars.length);
				final String value = new String(chars).intern();
				decoded[count++] = value;
				position += chunkLength;
				if(secondPart)
				{
					if(position >= dataLength)
					{
						break outer;
					}
					chunkLength = data.charAt(position);
				}
				else
				{
					if(position < dataLength)
					{
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\u0002';
					position = -1;
				}
				key = 111;
				position++;
				chunk = data.substring(position, position + chunkLength);
				secondPart = true;
			}
		}
		strings = decoded;
		logger = LoggingSetup.getLogger(strings[7]);
	}
	
}
