/*
 * Represents a file addressed by a relative path beneath a parent BlockEntry that is not a
 * directory. Resource, root resource, local file and local directory lookups go to the parent, and
 * each repository request wraps the parent in a new DelegatingRepository. Ordering, hashing and
 * equality combine the parent and the path.
 */
package com.quarelia.entity;

import com.quarelia.AbstractUri;
import com.quarelia.CacheStore;
import com.quarelia.Context2;
import com.quarelia.DelegatingRepository;
import com.quarelia.BlockEntry;
import com.quarelia.SafePaths;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Objects;

/**
 * A path relative to a parent entry that is not a directory.
 */
public class ResourcePath extends AbstractUri<ResourcePath> {

	public final BlockEntry parent;
	public final String path;
	

	public ResourcePath(BlockEntry parent, String path) {
		// These assertions run only when the JVM enables them; they stop one ResourcePath from
		// nesting inside another and reject parents that are directories.
		assert !(parent instanceof ResourcePath);
		assert !parent.isDirectory();
		this.parent = parent;
		// The field holds whatever SafePaths.requireSafe returns, so every instance keeps the
		// checked value.
		this.path = SafePaths.requireSafe(path);
	}
	

	@Override
	protected String getPath() {
		// The full path is the parent's prefix followed directly by the relative path; prefix "a/"
		// and path "b.txt" give "a/b.txt".
		return parent.getPrefix() + "" + path;
	}
	

	@Override
	public Context2 getSource() {
		return UriSources.RESOURCE;
	}
	

	@Override
	public Resource getResource() {
		return parent.getResource();
	}
	

	@Override
	public Resource getRootResource() {
		return parent.getRootResource();
	}
	

	@Override
	public Resource getLocalFile() throws IOException {
		return parent.getLocalFile();
	}
	

	@Override
	public Resource getLocalDirectory() throws IOException {
		return parent.getLocalDirectory();
	}
	

	@Override
	public CacheStore getRepository() throws IOException {
		return new DelegatingRepository<>(parent);
	}
	

	@Override
	public boolean isResource() {
		return true;
	}
	

	@Override
	public String getDisplayName() {
		return Messages.get(strings[1]);
	}
	

	@Override
	public boolean isFile() {
		return true;
	}
	

	@Override
	public boolean isDirectory() {
		return false;
	}
	

	@Override
	public int compareTo(ResourcePath other) {
		// Ties under BeanUtils3.compare fall back to the parents' ordering and then to a
		// lexicographic comparison of the relative paths.
		int result = BeanUtils3.compare(this, other);
		if (result!=0) return result;
		
		result = parent.compareTo(other.parent);
		if (result!=0) return result;
		
		return this.path.compareTo(other.path);
	}
	

	@Override
	public int hashCode() {
		return Objects.hash(parent, path);
	}
	

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj==null) return false;
		// Exact class matching means a subclass instance never equals a ResourcePath, which keeps
		// equals consistent with hashCode.
		if (getClass() != obj.getClass()) return false;
		ResourcePath other = (ResourcePath) obj;
		return Objects.equals(this.parent, other.parent) && Objects.equals(this.path, other.path);
	}

	
	@Override
	public String toString() {
		return strings[0]+parent+""+path+"";
	}
	
	
	@Override
	public boolean isNormalized() {
		return true;
	}
	

	@Override
	public BlockEntry getParent() {
		return parent;
	}
	
	
	public static void setFlags(int[] flags) {
		// The array is stored by reference and shared by all instances, so later edits to the
		// caller's array show up here.
		ResourcePath.flags = flags;
	}
	
	
	public static int[] getFlags() {
		return flags;
	}
	
	
	private static int[] flags;
	
	static private final String []strings;

	static {
		// Flags start as a one-element array holding zero.
		setFlags(new int[1]);
		strings = decodeStrings("", '\b', 94);
	}
	
	
	/**
	 * Decodes the chunks of the given text; each chunk after the first is preceded by its length.
	 */
	static private String[] decodeStrings(String text, char firstLength, int key) {
		int[] cycle = {76, 57, 117, 11, 102, 109, 100};
		String[] out = new String[2];
		int count = 0;
		int length = text.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (text.isEmpty()) return out;
		while (true) {
			pos++;
			char[] chars = text.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ cycle[i % 7]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) return out;
			chunkLength = text.charAt(pos);
		}
	}

}
