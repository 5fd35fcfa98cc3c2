package com.quarelia.entity;

import com.quarelia.LoadedProject;
import com.quarelia.ProjectCache;
import com.quarelia.datamodel.JobLock;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("move file/folder to new location")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public final class MoveFileAction extends RemoteResource<MoveFileOrFolderRequest> {

	public MoveFileAction(HttpRequest2 req, ProjectSettings settings) throws ServiceException, HttpException {
		super(req, PathMatchMode.FILE_THAT_EXISTS, settings);
	}



	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException, ServiceException, HttpException {
		// check body parsed
		if (!(restObject instanceof MoveFileOrFolderRequest))
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, S[1], false);
		MoveFileOrFolderRequest moveOperation = restObject;
		// check we have a non-root location
		Resource targetDirectory = getRemoteDir();
		if (targetDirectory.isRoot())
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, S[10], false);
		// check the file we are moving exists
		String sourcePathNorm = normalizePath(moveOperation.sourcePath);
		if (sourcePathNorm == null)
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, S[10], false);
		Resource sourceFile = resolvePath(sourcePathNorm);
		if ((sourceFile == null) || !sourceFile.exists())
			return DirectoryListingResponse.failure(S[4], null).toResponse(peerName);
		// check the target is a folder
		if (!targetDirectory.isFolder())
			return DirectoryListingResponse.failure(S[5], null).toResponse(peerName);
		// check permissions
		if (!ModelHelper.isAllowed(project, peerName, getBaseDir(), sourceFile, targetDirectory))
			return HttpResponse2.withStatus(HttpStatus2.CODE_403_FORBIDDEN, S[0]);
		// check a folder doesn't exist with the same name in that location
		Resource destination = targetDirectory.resolve(sourceFile.getName(), moveOperation.isFolderPath == false);
		if (destination.isFolder())
			return DirectoryListingResponse.failure(S[3], null).toResponse(peerName);
		// move it
		if (moveFile(targetDirectory, sourceFile, sourceFile.getName())) {
			DirectoryListingResponse directoryListingResponse = openStream(S[8], targetDirectory, null);
			directoryListingResponse.displayNameToMarkAsSelected = ModelHelper.displayName(sourceFile, false);
			return directoryListingResponse.toResponse(peerName);
		} else
			return DirectoryListingResponse.failure(S[2], null).toResponse(peerName);
	}



	// moves the specified file/folder to the specified directory with the specified new name
	// Throws IOException
	// Returns true if move successful, false if another file has the specified name in targetDirectory
	// throws IllegalStateException if targetDirectory is not a directory
	public static boolean moveFile(Resource targetDirectory, Resource source, String newFileName) throws IOException {
		if (!targetDirectory.isDirectory())
			throw new IllegalStateException();
		// check no other file has the specified name in targetDirectory
		Resource destination = targetDirectory.child(newFileName);
		if (destination.exists())
			return false;
		// if moving a root then also move the project's separate root location next to it
		if (source.isRoot()) {
			Resource rootBackupFile = targetDirectory.child(newFileName + S[6]);
			if (!rootBackupFile.exists()) {
				DiskQuotaDependency proj = new DiskQuotaDependency(source);
				JobLock.lock.submit(proj, Messages.get(S[7]), S[9]);
				ProjectCache.unload(proj);	// do not need to keep the project in memory
				Resource resultRoot = proj.getRootLocation();
				if ((resultRoot != null) && resultRoot.exists() && !resultRoot.isSameAs(source))
					resultRoot.moveTo(rootBackupFile);
			}
		}
		// move it
		source.moveTo(destination);
		return true;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}



	private static final String[] S;

	// decodes the string table from its length-prefixed segments
	static {
		String[] strings = new String[11];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char segmentLength = '\t';
		int pos = -1;
		int salt = 99;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 98;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 113;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 90;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < blobLength) {
				segmentLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			blobLength = blob.length();
			segmentLength = '\t';
			pos = -1;
			salt = 88;
			secondBlob = true;
		}
		S = strings;
	}
}
