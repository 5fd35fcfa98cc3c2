package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.RuntimeEnv;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Locates resources in a cache directory, the default root directory and the application resources.
 */
public class ResourceResolver3 {
	
	static private final String []strings;

	/** If true, enables debug logging. */
	static public final boolean debug;

	static {
		String[] decoded = new String[20];
		int count = decodeStrings("", '\u001c', 17, decoded, 0);
		decodeStrings("", '\u0011', 61, decoded, count);
		strings = decoded;
		debug = RuntimeEnv.getBooleanProperty(strings[1], false);
	}
	
	
	/**
	 * Decodes the chunks of the given text into the array, starting at the given index.
	 * Each chunk after the first is preceded by its length.
	 * @return The next free index.
	 */
	static private int decodeStrings(String text, char firstLength, int key, String[] out, int count) {
		int[] cycle = {93, 125, 110, 91, 7, 112, 64};
		int length = text.length();
		if (length == 0) return count;
		char chunkLength = firstLength;
		int pos = -1;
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
			if (pos >= length) return count;
			chunkLength = text.charAt(pos);
		}
	}
	
	
	static public final void debugLog(boolean newline, String s) {
		boolean quiet = ProjectLocator.isDebugMode();
		if (!debug) return;
		if (newline) {
			System.err.println(strings[6]);
			System.err.println(strings[9]+s);
			System.err.println(strings[8]);
			if (quiet) return;
		}
		System.err.println(strings[7]+s);
	}
	
	
	static public ResourceHandle resolve(Resource dir, Resource project, String path, boolean optimize, boolean stripCache) throws FileNotFoundException, IOException {
		return resolveInternal(dir, project, path, optimize, stripCache);
	}
	
	
	static public ResourceHandle resolve(String path) throws FileNotFoundException, IOException {
		return resolveInternal(null, null, path, true, true);
	}
	
	
	static public ResourceHandle resolve(String path, boolean optimize, boolean stripCache) throws FileNotFoundException, IOException {
		return resolveInternal(null, null, path, optimize, stripCache);
	}
	
	
	static public ResourceHandle resolve(Resource dir, String path) throws FileNotFoundException, IOException {
		return resolveInternal(dir, null, path, true, false);
	}
	
	
	/**
	 * Searches for a file, also under its replaced suffix for archive names.
	 * @param path Resource path to find.
	 * @param mustExist If true, fails if not found.  If false, returns null if not found.
	 * @return The resource if found.
	 * @throws FileNotFoundException If not found and mustExist is set.
	 */
	static public Resource findFile(String path, boolean mustExist) throws FileNotFoundException {
		Resource r = AppResources.findResource(path, false, true, false);
		if (r==null && isArchiveName(path)) {
			r = AppResources.findResource(replaceSuffix(path), false, true, mustExist);
		}
		if (r!=null) return r;
		if (mustExist) throw new FileNotFoundException(path);
		return null;
	}

	
	static public boolean isArchiveName(String path) {
		return path.toLowerCase(Locales.ROOT).endsWith(strings[17]);
	}
	
	
	/**
	 * Replaces the last four characters of an archive name with the alternate suffix.
	 */
	static public String replaceSuffix(String path) {
		if (!isArchiveName(path)) throw new IllegalStateException();
		return path.substring(0,path.length()-4) + strings[12];
	}
	

	/**
	 * Returns the default root resource or null if unsupported.
	 */
	static public Resource getDefaultRoot() {
		if (!FeatureGuard.isPlatformSet()) return null;
		if (FeatureGuard.isClassicDesktop()) return null;
		return ServerContext.getInstance().getResources().resolve(strings[19], false);
	}
	
	
	static private ResourceHandle resolveInternal(Resource cacheDir, Resource projectDir, String path, boolean optimize, boolean stripCache) throws FileNotFoundException, IOException {
		
		try {
			
			debugLog(true,strings[3]+path);

			if (!FeatureGuard.hasBaseLicense()) {
				debugLog(false,strings[14]+path);
				ResourceHandle handle = resolveStrict(path);
				if (handle!=null) {
					return handle;
				}
			}

			if (!FeatureGuard.isCompliantLicense() && StrictResourcePaths.contains(path)) {
				debugLog(false,strings[16]+path);
				ResourceHandle handle = resolveStrict(path);
				if (handle!=null) {
					return handle;
				}
			}
			
			//
			//  Try the cache directory.
			//
			
			if (cacheDir!=null) {
			
				Resource found = cacheDir;
				boolean inProject = false;
				if (projectDir!=null && projectDir.isInside(cacheDir)) {
					// If the project is inside the cache, also search its ancestors within the cache.
					inProject = true;
					found = projectDir;
				}
				found = findInAncestors(cacheDir, found, path, inProject);
				if (found!=null) {
					if (!found.isInside(cacheDir)) {
						throw new IOException(strings[0]+path);
					}
					debugLog(false,path+strings[2]);
					return ResourceHandle.ofLocal(found, HttpResponse2.fromSmallFile(found));
				}
				
			} else {
				debugLog(false,path+strings[4]);
			}
			
			//
			//  Try the default root directory.
			//
			
			{
				Resource found = findInRoot(path);
				if (found!=null) {
					debugLog(false,path+strings[11]);
					return ResourceHandle.ofLocal(found, HttpResponse2.fromSmallFile(found));
				}
			}
			
			//
			//  Try the application resources.
			//

			{
				Resource found = AppResources.findResource(path, true, false, false);
				if (found!=null) {
					debugLog(false,path+strings[10]);
					return ResourceHandle.ofLocal(found, HttpResponse2.fromSmallFile(found));
				}
			}

			if (optimize) {
				ResourceHandle handle = resolveStrict(path);
				if (handle!=null) return handle;
				throw new FileNotFoundException(strings[13]+path);
			}

			return null;
			
		} catch (FileNotFoundException e) {
			if (stripCache) {
				ErrorReporter2.logError(strings[5]+path, e);
			}
			throw e;
		} catch (IOException e) {
			if (stripCache) {
				ErrorReporter2.logError(strings[5]+path, e);
			}
			throw e;
		}
	}


	static private ResourceHandle resolveStrict(String path) throws FileNotFoundException {
		debugLog(false,path+strings[15]);
		Resource found = findFile(path, false);
		if (found!=null) {
			return ResourceHandle.ofClasspath(found, HttpResponse2.fromResource(found));
		}
		throw new FileNotFoundException(strings[5]+path);		
	}
	
	
	static private Resource findInRoot(String path) throws IOException {
		
		Resource root = getDefaultRoot();
		if (root==null || !root.exists()) return null;
		if (path.startsWith("")) path=path.substring(1);
		Resource found = root.getChild(path);
		if (found.exists()) return found;
		return null;
	}
	
	
	static private Resource findInAncestors(Resource cacheDir, Resource dir, String path, boolean testChild) throws IOException {

		// Check for the file named path.
		
		if (!path.startsWith("")) {
			path=""+path;
		}
		Resource result = dir.getChild(strings[18]+path);
		if (result!=null && result.exists()) return result;
		
		if (!testChild) return null;
		
		// Only consider the ancestors of a project, within the cache directory:
		
		if (cacheDir.equals(dir) || dir.isUnder(cacheDir)) return null;
		Resource parent = dir.getParent();
		if (parent==null) return null;
		return findInAncestors(cacheDir, dir.getParent(), path, testChild);
	}
}
