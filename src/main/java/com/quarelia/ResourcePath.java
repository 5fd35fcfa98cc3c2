/*
 * Represents a resource as an array of path names, ordered from outermost to innermost; a null
 * array marks the root. Getters derive the name, extension and joined path from that array, and
 * these feed the DisplayItem methods that the display uses. The equality, hash and copy methods
 * cover the three instance fields, and the copy methods clone the array. Static helpers turn
 * strings into Resources through ResourceLoader2 and resolve, relativize or localize paths, using
 * keys that are unpacked when the class loads.
 */
package com.quarelia;

import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.awt.Color;

import javax.swing.Icon;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.res.PathUtils;
import com.quarelia.util.res.ResourceFileUtils;

public class ResourcePath extends Bean implements DisplayItem, NamesProvider {

	public static final String EMPTY = "";
	/**
	 * Shared array read through getCodes and replaced through setCodes. The static block starts it
	 * as four zeros.
	 */
	private static int[] codes;
	private static final String[] resourceKeys;

	static {
		// Holds two entries. Index 0 is a prefix that toResource rejects, and index 1 is the key
		// that loadText opens.
		final String[] resourceKeys2 = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		setCodes(new int[4]);
		int chunkLength = 6;
		int pos = -1;
		// Entries after the first are prefixed by their length
		if (packedLength > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				final int key;
				switch (n % 7) {
					case 0:
						key = 4;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 49;
						break;
					case 3:
						key = 67;
						break;
					case 4:
						key = 19;
						break;
					case 5:
						key = 114;
						break;
					default:
						key = 114;
						break;
				}
				// Each char is XORed with 110 combined with one of seven keys chosen by its index
				// modulo 7. The first chunk is 6 chars long, and the char after each chunk gives
				// the length of the next.
				chars[n] = (char) (chars[n] ^ (110 ^ key));
				n++;
			} while (n < chars.length);
			resourceKeys2[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		resourceKeys = resourceKeys2;
	}

	/**
	 * Reads the whole text of the resource under the second key. On an IOException it logs the
	 * error and returns null.
	 */
	public static String loadText() {
		try {
			return ResourceLoader2.open(ResourcePath.resourceKeys[1]).readText();
		}
		catch (IOException ex) {
			ErrorReporter2.log(ex);
			return null;
		}
	}

	/**
	 * Resolves s2 against the resource named by s and returns the resolved path string. It falls
	 * back to s2 unchanged when s names no resource or the resolution yields null.
	 */
	public static String resolveOrDefault(final String s, final String s2) {
		final Resource resource = toResource(s);
		if (resource == null) {
			return s2;
		}
		final Resource resolved = ResourceLoader2.resolve(resource, s2);
		if (resolved == null) {
			return s2;
		}
		return resolved.toPathString();
	}

	public static String resolveRelative(final String s, final String s2) {
		final Resource resource = toResource(s);
		if (resource == null) {
			return s2;
		}
		final Resource resource2 = toResource(s2);
		if (resource2 == null) {
			return s2;
		}
		// Backslashes in the relative path become forward slashes, so "a\b" comes back as "a/b".
		return com.quarelia.util.res.ResourceLoader2.relativize(resource, resource2).replace('\\', '/');
	}

	/**
	 * A string that names no resource comes back unchanged. For a resource that is not a URL, the
	 * local file path is returned instead of the input.
	 */
	public static String resolvePath(final String path) {
		final Resource resource = toResource(path);
		String path2 = path;
		if (resource != null) {
			path2 = path;
			if (!resource.isUrl()) {
				path2 = resource.toFile().getPath();
			}
		}
		return path2;
	}

	public static Resource toResource(final String obj) {
		// Null, blank or whitespace-only strings, and strings that start with the first key, give
		// null without calling the loader.
		if (obj == null || obj.trim().length() == 0 || obj.startsWith(ResourcePath.resourceKeys[0])) {
			return null;
		}
		return ResourceLoader2.load(obj);
	}

	public static void setCodes(final int[] codes) {
		ResourcePath.codes = codes;
	}

	public static int[] getCodes() {
		return ResourcePath.codes;
	}

	/**
	 * The resource path, which is listed from highest to lowest.  So for example, 'Samples/WordList.txt' is:
	 * 
	 *   path[0] = 'Samples'
	 *   path[1] = 'WordList.txt'
	 */
	public String[] path;
	
	
	/**
	 * If this is a folder or not
	 */
	public boolean isFolder;
	
	
	/**
	 * If set, this overwrites the "extension" property derived from the name string.
	 */
	public String extensionOverride = null;
	
	
	/**
	 * Display name used for the root folder.
	 */
	private static final String ROOT_NAME;

	static {
		// Decode the stored root display name
		char[] chars = "".toCharArray();
		int i = 0;
		// Each char is XORed with 12 combined with one of seven keys chosen by its index modulo 7,
		// and the result is interned.
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 91;
				break;
			case 4:
				key = 65;
				break;
			case 5:
				key = 121;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ (12 ^ key));
			i++;
		} while (i < chars.length);
		ROOT_NAME = new String(chars).intern();
	}
	
	
	
	/*==============================================================================================================================*\
	|* CONSTRUCTORS														  															 *|
	\*==============================================================================================================================*/

	public static ResourcePath rootFolder() {
		// A null path is what isRoot tests, so this gives a root that is marked as a folder.
		return new ResourcePath(null, true);
	}
	
	/**
	 * The path is left null, so an instance made this way counts as the root and is not a folder.
	 */
	public ResourcePath() {
	}

	public ResourcePath(String[] path, boolean isFolder) {
		this.path = path;
		this.isFolder = isFolder;
	}
	
	/**
	 * A resource given an explicit extension is always marked as a file, not a folder.
	 */
	public ResourcePath(String[] path, String extensionOverride) {
		this.path = path;
		this.isFolder = false;
		this.extensionOverride = extensionOverride;
	}

	
	
	
	
	
	/*==============================================================================================================================*\
	|* CONVENIENCE GETTERS																											 *|
	\*==============================================================================================================================*/

	public boolean isRoot() {
		return (path == null);
	}
	
	public final String getName() {
		if (isRoot()) {
			return ROOT_NAME;
		} else {
			// A non-root path must hold at least one name, or this index is out of range.
			return path[path.length - 1];
		}
	}
	
	/**
	 * An override, even an empty one, wins over the value that ResourceFileUtils.getFileName
	 * derives from the name.
	 */
	public final String getExtension() {
		if (extensionOverride != null) {
			return extensionOverride;
		} else {
			return ResourceFileUtils.getFileName(getName());
		}
	}
	
	public final String getPathString() {
		if (isRoot()) {
			return "";
		} else {
			return PathUtils.join(path, "");
		}
	}
	
	/**
	 * Builds a new instance from ArrayUtils2.concat of this path and the given names, with the
	 * given folder flag.
	 */
	public ResourcePath resolve(boolean isFolder, String... relativePathNames) {
		return new ResourcePath(ArrayUtils2.concat(path, relativePathNames), isFolder);
	}
	
	/**
	 * Uses only rp's path; the path of this instance plays no part.
	 */
	public final String getPathOf(ResourcePath rp) {
		return PathUtils.join(rp.path, "");
	}

	
	
	/**
	 * Must not be called on the root, whose null path would throw here. A top-level entry gives
	 * null, not the root. For example, ['Samples', 'WordList.txt'] gives the folder ['Samples'].
	 */
	public ResourcePath getParent() {
		if (path.length == 1) {
			return null;
		} else {
			return new ResourcePath(ArrayUtils2.copyRange2(path, 0, path.length - 1), true);
		}
	}
	


	/*==============================================================================================================================*\
	|* DISPLAY ITEMS																												 *|
	\*==============================================================================================================================*/

	@Override
	public String getTooltip() {
		return null;
	}
	
	@Override
	public String getDisplayName() {		// file name (e.g. "Words.txt")
		return getName();
	}

	@Override
	public String getDescription() {		// file path only (e.g. "Sheet1/Stuff/Words.txt")
		return getPathString();
	}

	@Override
	public Icon getIcon() {			// file's icon (text file, spreadsheet)
		// Folders get no icon. Files get the icon that IconLoader returns for their extension.
		if (isFolder) {
			return null;
		} else {
			return IconLoader.load(getExtension());
		}
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getSortOrder() {
		return -1;	// Don't specify a sort order
	}

	@Override
	public String[] getNames() {
		// Returns every name except the last, so ['A', 'B', 'C'] gives ['A', 'B']. A single-name
		// path gives null, and the root throws because its path is null.
		if (path.length > 1) {
			return ArrayUtils2.copyRange2(path, 0, path.length - 1);
		} else {
			return null;
		}
	}
	

	
	
	//------- equals/hash code methods -------------------------------------------------
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// Any argument that is not a ResourcePath throws ClassCastException. Two null paths or
		// overrides count as equal, while a null against a non-null value does not. The paths are
		// compared with BeanUtils3.nestedEquals under the given policy.
		ResourcePath that = (ResourcePath) obj;
		return 
		   (this.path == that.path || (this.path != null && that.path != null &&
	      BeanUtils3.nestedEquals(this.path, that.path, filterForNested))
		) &&
		   ((this.isFolder == that.isFolder) ) &&
		   (this.extensionOverride == that.extensionOverride || (this.extensionOverride != null && that.extensionOverride != null &&
	      this.extensionOverride.equals(that.extensionOverride))
		)
		;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		ResourcePath that = (ResourcePath) obj;
		// Follows the same rules as equalsNested but compares the paths with
		// BeanUtils3.deepEquals.
		return 
		   (this.path == that.path || (this.path != null && that.path != null &&
	      BeanUtils3.deepEquals(this.path, that.path))
		) &&
		   ((this.isFolder == that.isFolder) ) &&
		   (this.extensionOverride == that.extensionOverride || (this.extensionOverride != null && that.extensionOverride != null &&
	      this.extensionOverride.equals(that.extensionOverride))
		)
		;
	}

	/**
	 * Combines path, folder flag and override with multiplier 31, using 0 for nulls and 1231 or
	 * 1237 for the flag. A root folder with no override hashes to ((1*31+0)*31+1231)*31+0, which
	 * is 67952.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		BeanRegistry.touch();
		int hc = 1;
		hc = hc * 31 +  
			((this.path == null)
			 ? 0 
			 : BeanUtils3.deepHashCode(this.path)
			 ); 
		hc = hc * 31 +  
				(this.isFolder ? 1231 : 1237); 
		hc = hc * 31 +  
			((this.extensionOverride == null)
			 ? 0 
			 : this.extensionOverride.hashCode()
			 ); 
		// Registers a new registry when none is current, so computing a hash can change shared
		// registry state.
		if (Bean.currentRegistry() == null) {
			BeanRegistry.register(new Bean[4]);
		}
		return hc;
	}

	

	// --------- Cloning (copy constructor) ---------
	
	public ResourcePath(ResourcePath copyFrom, ArgumentHolder marker) {
	    // The array is cloned, so later changes to the copy's array leave the source's array as it
	    // is. The marker argument is not used.
	    this.path = (copyFrom.path == null)
	    ? null
	    : copyFrom.path
	    .clone();
	    this.isFolder = copyFrom.isFolder;
	    this.extensionOverride = copyFrom.extensionOverride;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ResourcePath(this, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(ResourcePath copyFrom) {
	    // Overwrites all three fields of this instance from copyFrom, cloning the path array the
	    // same way the copy constructor does.
	    this.path = (copyFrom.path == null)
	    ? null
	    : copyFrom.path
	    .clone();
	    this.isFolder = copyFrom.isFolder;
	    this.extensionOverride = copyFrom.extensionOverride;
	}
	

}
