package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectLocator {

	private static boolean debugMode;
	
	public static boolean isReleaseMode() {
		return !isDebugMode();
	}
	
	public static void setDebugMode(boolean debugMode) {
		ProjectLocator.debugMode = debugMode;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}
	
	// find the project file to load
	public static AppStyle loadProject(Resource serverRootResource, Resource folder) {
		ResourceHandle projectFile = findProjectFile(serverRootResource, folder);
		if (projectFile==null) {
			throw notFound(strings[9]);
		}
		AppStyle project = readProject(projectFile.getResource());
		if (project==null) {
			throw notFound(strings[9]);
		}
		return project;
	}
	
	
	// always throws; the return type lets callers write "throw notFound(...)"
	public static ApiException2 notFound(String s) {
		throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, Messages.translate(strings[10]) + "" + s);
	}

	/*
	 * Find the project file to open.
	 */
	public static ResourceHandle findProjectFile(Resource serverRootResource, Resource folder) {
		return findFile(serverRootResource, folder, strings[4], true);
	}
	
	/**
	 * Find a file given a relative path.
	 * 
	 * @param serverRootResource
	 * @param rootResource
	 * @param s
	 * @param throwIfNotFound
	 * @return the file, or null if it was not found and throwIfNotFound is false.
	 */
	public static ResourceHandle findFile(Resource serverRootResource, Resource rootResource, String s, boolean throwIfNotFound) {
		try {
			ResourceHandle rh = ResourceResolver3.resolve(serverRootResource, rootResource, s, false, false);
			if (rh != null) {
				return rh;
			} else {
				return openFile(s, throwIfNotFound);
			}
		} catch(Exception ex) {
			if (!throwIfNotFound && ex instanceof FileNotFoundException) {
				return null;
			}
			ex.printStackTrace();
			throw notFound(s);
		}
	}
	
	
	/**
	 * Open the file given its path, trying a second location if it is not found directly.
	 * 
	 * @param source path
	 * @param throwIfNotFound
	 * @return ResourceHandle if found
	 * @throws FileNotFoundException
	 */
	public static ResourceHandle openFile(String source, boolean throwIfNotFound) throws IOException, FileNotFoundException {
		Resource resHandler = ResourceResolver3.findFile(source, false);
		if (resHandler == null) {
			resHandler = ResourceResolver3.findFile(strings[8] + source, false);
		}	
		if (resHandler != null) 
			return ResourceHandle.ofClasspath(resHandler, HttpResponse2.fromResource(resHandler));				
		if (!throwIfNotFound)
			return null;
		throw new FileNotFoundException(strings[7]+source);
	}


	public static AppStyle readProject(Resource resource) {
		if (resource==null)
			return null;
		try {
			BeanSerializer loadedObject = resource.readObject(createLoadOptions());
			if (!(loadedObject instanceof AppStyle)) {
				System.err.println(strings[6]);
				throw notFound(strings[3]);
			}
			return (AppStyle)loadedObject;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter2.report(ex);
			throw notFound(strings[9]);
		}
	}

	/** Build a list of search folders. */
	public static List<Resource> listSearchPaths(Resource rootResource) throws IOException {
		// Establish hierarchical search.
		boolean ignoreMultirootForTesting = isReleaseMode();

		if (!rootResource.isFolder())
			throw new IllegalStateException();

		List<Resource> result = new ArrayList<>();
		Resource serverFolder = ServerContext.getInstance().getServerFolder();
		Resource folderResource = rootResource;
		while (true) {
			// Only search within the server folder
			if (folderResource != null && (folderResource.isWithin(serverFolder) || ignoreMultirootForTesting)) {

				Resource subfolder = findSubfolder(folderResource);
				if (subfolder != null)
					result.add(subfolder);

				folderResource = folderResource.getParent();
			} else {
				break;
			}

			// in release mode only the starting folder is searched
			if (ignoreMultirootForTesting)
				break;
		}
		
		// look also in the default root
		Resource res = ResourceResolver3.getDefaultRoot();
		if (res.exists())
			result.add(res);
		
		res = AppResources.getRootResource();
		if (res!=null && res.exists())
			result.add(res);

		return result;
	}

	/** Returns the sub folder of the given folder if it exists, else null. */
	public static Resource findSubfolder(Resource folderResource) {
		Resource dir = folderResource.getChild(strings[5]);
		if (dir.exists())
			return dir;
		else
			return null;
	}
	/** The folder that holds the given folder's branding (the one the searches look in), or null if it has none. */
	public static Resource getConfigDir(Resource folderResource) {
		return findSubfolder(folderResource);
	}

	/** The folder that holds the given folder's branding (the one the searches look in), made if it is missing. */
	public static Resource getTargetDir(Resource folderResource) {
		if (!folderResource.isFolder())
			throw new IllegalArgumentException();
		Resource dir = folderResource.getChild(strings[5]);
		if (!dir.exists()) {
			try {
				dir.createDirectories();
			} catch (IOException e) {
				e.printStackTrace();
				throw new ApiException2(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[0]);
			}
		}
		return dir;
	}

	public static Resource getOrCreateDir(Resource folderResource) {
		if (!folderResource.isFolder())
			throw new IllegalArgumentException();
		Resource dir = folderResource.getChild(strings[2]);
		if (dir.exists()) {
			return dir;
		} else {
			// create the folder if it is missing
			try {
				dir.createDirectories();
				return dir;
			} catch (IOException e) {
				e.printStackTrace();
				throw new ApiException2(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[0]);
			}
		}
	}

	public static SerializerOptions createLoadOptions() {
		SerializerOptions opts = new SerializerOptions();
		opts.nameValue = strings[11];
		opts.pretty = true;
		return opts;
	}

	public static String readFileText(String location, Resource serverRootResource) throws FileNotFoundException, IOException {		
		// check file exists
		ResourceHandle resHandler = ResourceResolver3.resolve(location, true, true);
		if (resHandler==null)
			throw notFound(location);

		return resHandler.getPath();
	}
	
	/**
	 * Load a file and test its text is not blank.
	 * 
	 * @param rootResource
	 * @param folder
	 * @return true if the file exists and its text is not empty or all whitespace.
	 */
	public static boolean hasContent(Resource rootResource, Resource folder) {
		if (folder==null)
			return false;
		if (folder.isFile()) {
			folder = folder.getParent();
		}
		ResourceHandle handle = findFile(rootResource, folder, strings[1], false);
		if (handle!=null) {
			String text = handle.getPath();
			if (text!=null) {
				text = TextUtil.clean(text);
				if (!text.trim().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	private static final String[] strings;

	static {
		String[] decoded = new String[12];
		setDebugMode(true);
		int count = decodeBlock("", '#', 36, decoded, 0);
		decodeBlock("", '\u0017', 9, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a block of length-prefixed chunks into out, starting at index count.
	 * The first chunk has no length prefix; its length is given by firstLength.
	 * 
	 * @return the next free index in out
	 */
	private static int decodeBlock(String encoded, int firstLength, int key, String[] out, int count) {
		if (encoded.isEmpty()) return count;
		int length = encoded.length();
		int chunkLength = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 55;
						break;
					case 4:
						mask = 12;
						break;
					case 5:
						mask = 12;
						break;
					default:
						mask = 8;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return count;
			chunkLength = encoded.charAt(pos);
			pos++;
		}
	}
}
