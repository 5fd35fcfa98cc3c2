/*
 * Serves a directory listing for a POST request: create picks the first CacheKey that applies to
 * the request and folder, and open checks access, confirms the folder exists and is a directory,
 * then hands it to FileTransformTask.resolveFile. Access is granted when both the list-directory
 * and static-resource permissions hold, or, for the project-thumbnail key, when the folder lies
 * inside a template folder. Error texts come from a table that S.values builds at class load, and
 * responses are never cached.
 */
package com.quarelia.entity;

import com.quarelia.FileExtensions;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.StatusException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("get list directory ui static resource")
@ResourceAnnotation
@Exported
public class StaticDirectoryResource extends BaseResource
{
	private Resource resource;
	private CacheKey listingType;

	private StaticDirectoryResource(HttpRequest2 __suffix, ProjectSettings project, Resource dir, CacheKey listingType)
	{
		super(__suffix, project);
		this.resource = dir;
		this.listingType = listingType;
	}

	@Override
	protected HttpResponse2 open() throws IOException, FileNotFoundException, StatusException
	{
		// Access is checked before existence, so a forbidden caller gets 403 even when the folder
		// is missing.
		if (!isAllowed())
			throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings[S._0]));

		Resource forDir = resolveResource();
		// A missing folder fails with FileNotFoundException carrying its path; an existing
		// non-directory falls through to the 404 below.
		if (!forDir.exists(FileExtensions.names))
			throw new FileNotFoundException(Messages.format(strings[S._2], new Object[]{forDir.getPath()}));

		if (forDir.isDirectory())
			return FileTransformTask.resolveFile(peerName, forDir, true);

		throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, Messages.get(strings[S._1])+""+forDir);
	}

	private boolean isAllowed() throws StatusException, IOException
	{
		boolean debugMode = RuntimeFlags.isDebug();

		Resource forDirOrFile = resolveResource();

		// both checks always run
		if (
				ModelHelper.hasAccess(project, peerName, new TypeAnnotationInfo(com.quarelia.ent.ListDirectoryResource.class), forDirOrFile)
				&
				ModelHelper.hasAccess(project, peerName, new TypeAnnotationInfo(StaticResourceAction.class), forDirOrFile)
		) return true;
		
		// The fallback applies only to the thumbnail listing key; every other key is denied once
		// the permission checks fail.
		if (listingType == CacheKey.PROJECT_META_PROJ_THUMBNAIL)
		{
			for (ResourceLookup rl : TemplateFolders.getFolders(securityContext, project))
			{
				// The first template folder that contains the path grants access.
				if (forDirOrFile.isWithin(rl.lookup(project)))
					return true;
				// In debug mode only the first template folder is examined.
				if (debugMode)
					break;
			}
		}
		return false;
	}

	@Override
	protected Resource getResource() throws IOException, StatusException
	{
		return resource;
	}

	/** The folder that the request names, as {@link #getResource()} holds it. */
	private Resource resolveResource() throws IOException, StatusException
	{
		return getResource();
	}

	@Override
	protected Resource getFallbackResource()
	{
		return project.getRootResource();
	}

	@Override
	public boolean isCacheable()
	{
		// Listings are never cached, whatever key was chosen.
		return false;
	}

	/**
	 * Returns null for a non-POST request, a null folder, or when no CacheKey applies.
	 */
	public static StaticDirectoryResource create(ProjectSettings project, HttpRequest2 __suffix, Resource dir)
	{
		boolean debugMode = RuntimeFlags.isDebug();

		if (!__suffix.isPost())
			return null;

		if (dir == null)
			return null;

		// The order of CacheKey.values() sets precedence, so the first key whose appliesTo accepts
		// wins; in debug mode only the first key is tried.
		for (CacheKey l : CacheKey.values())
		{
			if (l.appliesTo(__suffix, dir))
				return new StaticDirectoryResource(__suffix, project, dir, l);
			if (debugMode)
				break;
		}

		return null;
	}
	// @formatter:off
	private static final String[] strings = S.values(new String[]{""}, new int[]{101}, new int[]{11,31,28,52,99,10,107}, 3);
	// @formatter:on
	interface S
	{
		// each part starts with a 38-char segment; every later segment is preceded by a char holding its length
		static String[] values(String[] parts, int[] keys, int[] table, int count)
		{
			String[] res = new String[count];
			int n = 0;
			for (int p = 0; p < parts.length; ++p)
			{
				String data = parts[p];
				// The empty check comes before the key is read, so keys only needs entries for the
				// non-empty parts.
				if (data.isEmpty()) continue;
				int key = keys[p];
				int pos = 0, len = '&';
				while (true)
				{
					char[] chars = data.substring(pos, pos + len).toCharArray();
					int it = 0;
					// Each char is XORed with the part's key and a table entry cycled by position
					// modulo 7.
					do chars[it] ^= key ^ table[it % 7]; while (++it < chars.length);
					// n counts segments across all parts; more segments than count would throw
					// ArrayIndexOutOfBoundsException.
					res[n++] = new String(chars).intern();
					pos += len;
					if (pos >= data.length())
						break;
					// The length char is consumed with pos++, so the next segment starts right
					// after it.
					len = data.charAt(pos++);
				}
			}
			return res;
		}
		/**
		 * Named indexes into strings: open uses _0 for the 403 text, _1 for the 404 prefix and _2
		 * for the not-found format that takes the path.
		 */
		int _0 = 0, _1 = 1, _2 = 2;
	}
}
