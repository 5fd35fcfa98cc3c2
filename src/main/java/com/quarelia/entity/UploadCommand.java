package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The actions that a multipart upload request names (its action field, see {@link UploadActionResolver}), each of
 * which makes the resource that carries it out.
 */
public enum UploadCommand {

	/** Stores the uploaded files in the folder that the path field names. */
	UPLOAD_FILES {
		@Override
		public BaseResource createAction(HttpRequest2 request, ProjectSettings settings, ConfigReader reader) {
			return new UploadFiles(request, settings, reader);
		}
	};

	/** The field of an upload that names the folder the files go to. */
	static final String FIELD_PATH = "path";

	/** Makes the resource that carries out the action for the upload. */
	public abstract BaseResource createAction(HttpRequest2 request, ProjectSettings settings, ConfigReader reader) throws HttpException;

	/** The action of that name (case aside), or null where there is none. */
	public static UploadCommand forName(String name) {
		if (name == null) {
			return null;
		}
		for (UploadCommand command : values()) {
			if (command.name().equalsIgnoreCase(name.trim())) {
				return command;
			}
		}
		return null;
	}

	/**
	 * Stores the files of an upload in the folder that its path field names, under the names the client sent them by,
	 * where their extensions are among those that the user's folder permissions offer; answers the stored files.
	 */
	@ResourceDescription("upload files")
	@RequiresPermission(Permission2.FILE_MANAGEMENT)
	static final class UploadFiles extends BaseResource {

		private final ConfigReader reader;

		UploadFiles(HttpRequest2 request, ProjectSettings settings, ConfigReader reader) {
			super(request, settings);
			this.reader = reader;
		}

		@Override
		protected HttpResponse2 open() throws IOException, HttpException {
			final Resource folder = getResource();
			if (folder == null || !folder.exists() || !folder.isFolder()) {
				return peerName.notFound();
			}
			if (folderPermissions == null) {
				return peerName.forbidden();
			}
			final List<String> allowed = Arrays.asList(UploadActionResolver.getExtensions(false, folderPermissions, accessRights));
			final UploadRequestSuccessResponse response = new UploadRequestSuccessResponse();
			for (String key : Collections.list(reader.keys())) {
				final File file = reader.getFile(key);
				final String name = reader.getDescription(key);
				if (file == null || name == null) {
					continue;
				}
				final String fileName = new File(name).getName();
				final Resource target = folder.getChild(fileName);
				if (!ResourceFileUtils.isSafeName(fileName) || !target.isWithin(folder)
						|| !allowed.contains(UploadActionResolver.normalizeExtension(target.getExtension()))) {
					throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, fileName);
				}
				ResourceLoader2.fromFile(file).moveTo(target);
				final UploadedFileInfo info = new UploadedFileInfo();
				info.filename = fileName;
				info.displayName = target.getBaseName();
				info.extension = target.getExtension().toLowerCase(Locales.DEFAULT);
				info.pathEncoded = UrlUtil.encode(RemoteResource.normalizePath(ResourceLoader2.relativePath(project.getRootResource(), target)));
				response.uploadedFiles.add(info);
			}
			return RestApi.render(JsonBinder.typeFilterA, peerName, response);
		}

		@Override
		protected Resource getResource() throws IOException, HttpException {
			final String path = reader.getParameter(FIELD_PATH);
			if (path == null) {
				return project.getRootResource();
			}
			return new ResolvedResource(project, RemoteResource.normalizePath(path), PathMatchMode.LAST_FOLDER_THAT_EXISTS, peerName, true).resource;
		}

		@Override
		protected Resource getFallbackResource() {
			return project.getRootResource();
		}

		@Override
		public boolean isCacheable() {
			return false;
		}
	}
}
