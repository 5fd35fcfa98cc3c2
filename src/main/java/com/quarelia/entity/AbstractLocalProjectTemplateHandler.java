/*
 * Serves a listing of the project's remote directory together with the state of a local
 * project-template folder. open() checks edition and licence, resolves the template folder, then
 * lists the remote directory and attaches the template result. The owner's folder from the
 * security context is tried first, and the server-wide folder otherwise. Both paths end in
 * resolveTemplateFolderResponse, which checks that the folder lies inside the project root and
 * that the caller has permission before a subclass fills the response through populateResponse. A
 * missing server-wide folder is reported as creatable, or is created on request by a Mapper that
 * rewrites the server configuration and writes a readme.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.SharedModeCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.Environment;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.FileNotFoundException;
import java.io.IOException;

abstract class AbstractLocalProjectTemplateHandler extends RemoteResource<ListDirProjectTemplateManageRequest> {

	protected AbstractLocalProjectTemplateHandler(HttpRequest2 request, PathMatchMode rootResource, ProjectSettings projectSettings) throws HttpException {
		super(request, rootResource, projectSettings);
	}
	
	/* Decodes the packed string table: two batches of length-prefixed chunks, each XOR-masked. */
	static 
	{
		String decoded[] = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Sets the length of the first chunk only; each later chunk's length is read from the
		// character that comes before it.
		int chunkLength = '\u0107';
		int position = -1;
		int batchKey = 60;
		boolean lastBatch = false;
		if (packed.length() != 0) while (true)
		{
			position++;
			char chars[] = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 67;
					break;

				case 1:
					mask = 103;
					break;

				case 2:
					mask = 50;
					break;

				case 3:
					mask = 17;
					break;

				case 4:
					mask = 90;
					break;

				case 5:
					mask = 27;
					break;

				default:
					mask = 107;
					break;
				}
				// Each character is XORed with the batch key combined with a mask that repeats
				// every seven indices.
				chars[index] = (char)(chars[index] ^ (batchKey ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = (new String(chars)).intern();
			// Moves past the chunk; if data remains, the character there gives the next chunk's
			// length, and the increment at the top of the loop steps over it.
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBatch)
				break;
			// Starts the second batch with its own key and first chunk length; lastBatch ends the
			// loop once that batch is done.
			packed = "";
			packedLength = packed.length();
			chunkLength = '/';
			position = -1;
			batchKey = 14;
			lastBatch = true;
		}
		strings = decoded;
	}
	
	final @Override protected HttpResponse2 open() throws IOException, FileNotFoundException, HttpException {
		// Returns 403 unless the restricted-edition check passes, and then also unless the licence
		// is active.
		if (!FeatureGuard.isRestrictedEdition())
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[7], false);
		if (!FeatureGuard.isLicenseActive()) {
			return HttpResponse2.wrappedHtml(HttpStatus2.CODE_403_FORBIDDEN, (
				(new StringBuilder()).append(strings[1]).append(Messages.getMessage(strings[11])).append(" ").append(Environment.describe()).toString()
			));
		}
		// Resolves the template folder before listing, so its 403, 500 or 400 errors stop the
		// request before any listing is built.
		ListDirProjectTemplateManageResponse returnCode = resolveProjectTemplateFolder();
		Resource mappedToResource = getRemoteDir();
		String oemModeMessage = null;
		// The message is set only for AUTHORISED_AND_SUCCESSFUL; for any other status openStream
		// gets null.
		if (returnCode.status == TemplateFolderStatus.AUTHORISED_AND_SUCCESSFUL)
			oemModeMessage = Messages.getMessage(strings[12]);
		// An archive is unwrapped so that its contents are listed rather than the archive file
		// itself.
		if (mappedToResource.isArchive()) {
			mappedToResource = mappedToResource.unwrapArchive();
		}
		DirectoryListingResponse response = openStream(oemModeMessage, mappedToResource, null);
		response.manageLocalProjectTemplateResp = returnCode;
		return response.toResponse(peerName);
	}
	
	private final ListDirProjectTemplateManageResponse resolveProjectTemplateFolder() throws HttpException, IOException 
	{
		// A missing security context, folder or owner template path, or a blank path, falls
		// through to the server-wide folder.
		if (securityContext != null && securityContext.folder != null) {
			String templatePath = securityContext.folder.owner.templateFolder;
			if (!StringUtils.isBlank(templatePath)) {
				Resource userAuthorizedTemplateLocation = ResourceLoader2.fromPath(templatePath.trim());
				ResourceLookup authCheck = new SessionAuthorizer(userAuthorizedTemplateLocation);
				if (authCheck.shouldServe(project, false)) {
					return resolveTemplateFolderResponse(getRemoteDir(), peerName, restObject, project, userAuthorizedTemplateLocation, null);
				}
				// When SessionAuthorizer rejects the owner's folder, the error is reported and a
				// 500 is thrown; there is no fallback to the server-wide folder.
				ErrorReporter2.report((Object) (strings[10] + userAuthorizedTemplateLocation));
				throw new HttpException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, Messages.getMessage(strings[13]));
			}
		}
		return resolveServerWideTemplateFolder();
	}
	
	private ListDirProjectTemplateManageResponse resolveServerWideTemplateFolder() throws HttpException, IOException {
		Resource serverApprovedTemplateLocation = ProjectTemplateValidator.INSTANCE.lookup(project);
		// A missing server-wide folder needs ProjectTemplateAccess on the project root, or the
		// request gets 403; after that check the location is cleared so that a creator is passed.
		if (serverApprovedTemplateLocation == null || !serverApprovedTemplateLocation.exists()) {
			if (!ModelHelper.checkAccess(project, peerName, new TypeAnnotationInfo(ProjectTemplateAccess.class), project.getRootResource())) {
				throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN,
						strings[7], false);
			}
			serverApprovedTemplateLocation = null;
		}
		// Only a missing server-wide folder gets a creator.
		return resolveTemplateFolderResponse(getRemoteDir(), peerName, restObject, project, ProjectTemplateValidator.INSTANCE.lookup(project), (serverApprovedTemplateLocation == null)
				? getServerWideTemplateFolderCreator()
				: null);
	}
	
	/** Finds what the server's configuration names, in the folder that it is named against. */
	private ConfigFolders getLoader() {
		// A new ConfigFolders is built on each call, rooted at the server context's resources.
		return new ConfigFolders(project.getServerContext().getResources());
	}

	/** The folder that the files and folders named in the server's configuration are resolved against. */
	private static final class ConfigFolders {
		private final Resource root;

		ConfigFolders(Resource root) {
			this.root = root;
		}

		/** The file or folder at the configured path. */
		Resource locate(String path) {
			return this.root.resolve(path);
		}
	}

	private Mapper getServerWideTemplateFolderCreator() {
		return new Mapper() {
			
			@Override
			public ResourceEntry map(ProjectSettings project) throws HttpException {
				ServerContext impl = project.getServerContext();
				OmniscopeServerConfigContainer registry = project.getServerContext().getConfigContainer();
				String oemFolderRelativePath = strings[8];
				// Creation is refused with 400 when the resource named by strings[14] exists but
				// no local template folder is configured.
				if (getLoader().locate(strings[14]).exists()) {
					if (StringUtils.isBlank(registry.omniWebServerConfig.localProjectTemplatesFolder)) {
						throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST,
							strings[2], false);
					}
				}
				// The configuration is changed and applied before the directory is created, so it
				// already names the new folder if createDirectories or the write fails.
				registry.omniWebServerConfig.localProjectTemplatesFolder = oemFolderRelativePath;
				impl.applyConfig(registry, false);
				Resource availableOemTemplateDir = getLoader().locate(registry.omniWebServerConfig.localProjectTemplatesFolder);
				try {
					availableOemTemplateDir.createDirectories();
					Resource readmeFile = availableOemTemplateDir.resolve(strings[9]);
					String oemTemplateFolderWarning;
					String readMeHeadingTemplate = strings[0];
					Object args[] = new Object[] { strings[16] };
					oemTemplateFolderWarning = Messages.format(readMeHeadingTemplate, args);
					// The readme holds a fixed prefix followed by the formatted heading.
					readmeFile.write(strings[4] + oemTemplateFolderWarning);
					return new ResourceEntry(availableOemTemplateDir, null);
				} catch (IOException ioException) {
					// IOException is wrapped by ErrorLogger.wrap and rethrown, so the Mapper only
					// declares HttpException.
					throw ErrorLogger.wrap(ioException);
				}
			}
		};
	}
	
	private final ListDirProjectTemplateManageResponse resolveTemplateFolderResponse(Resource rootResource, HttpRequest2 peerName, ListDirProjectTemplateManageRequest restObject2,
			ProjectSettings projectSettings2, Resource resource, Mapper creator) throws HttpException, IOException {
		Resource templateDirectory;
		// The listing root must lie inside the project root; if not, an IllegalStateException is
		// thrown rather than an HTTP error.
		if (!rootResource.isWithin(projectSettings2.getRootResource()))
		{
			 throw new IllegalStateException(strings[3]);
		}
		
		// A missing folder with no creator gets 403. With a creator but no
		// forceCreateTemplateFolder, the status DOES_NOT_EXIST_BUT_CAN_CREATE is returned and
		// nothing is created. Only a forced request runs the creator.
		if (resource == null || !resource.exists()) {
			if (creator == null) {
				throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN,
					strings[15], false);
			}
			if (!restObject.forceCreateTemplateFolder) {
				ListDirProjectTemplateManageResponse response = createBaseResponse();
				response.status = TemplateFolderStatus.DOES_NOT_EXIST_BUT_CAN_CREATE;
				return response;
			}
			ResourceEntry entry = creator.map(projectSettings2);
			// A non-null source is returned as it is, skipping the containment and permission
			// checks below.
			if (entry.source != null)
				return entry.source;
			assert entry.resource != null;
			templateDirectory = entry.resource;
		} else {
			templateDirectory = resource;
        }
		// Whether it already existed or was just created, the folder must lie inside the project
		// root.
		if (!templateDirectory.isWithin(projectSettings2.getRootResource()))
		{
			throw new IllegalStateException(strings[5]);
	    }
		if (!TemplateFolderPermissionChecker.check(projectSettings2, peerName, templateDirectory))
		{
			throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN,
					Messages.getMessage(strings[6]));
		}
		
		return populateResponse(createBaseResponse(), rootResource, templateDirectory);
	}
	
	protected abstract ListDirProjectTemplateManageResponse populateResponse(
			ListDirProjectTemplateManageResponse createBaseResponse, Resource resource, Resource templateDirectory) throws HttpException;

	/**
	 * Copies the request's path and type into a fresh response.
	 */
	protected final ListDirProjectTemplateManageResponse createBaseResponse() {
		int mode;
		mode = SharedModeCheckBox.computeDefaultMode();
		ListDirProjectTemplateManageResponse returnCode = new ListDirProjectTemplateManageResponse();
		returnCode.pathToResourceFromRequest = restObject.path;
		returnCode.requestType = restObject.type;
		// When there is no registry instance, each call sets the shared mode to one more than the
		// computed default.
		if (Bean.getRegistryInstance() == null)
        {
			SharedModeCheckBox.setSharedMode(mode + 1);
        }
		return returnCode;
	}
	
	/**
	 * Filled by the static initializer; callers read entries by fixed index.
	 */
	private static final String strings[];

}
