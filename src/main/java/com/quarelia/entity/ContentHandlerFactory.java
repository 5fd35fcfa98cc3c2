/*
 * Handles a REST request by binding its body to a ListDirectoryAppRequest and choosing, from the
 * request's type, the resource that serves it. The request's path and formToken feed RestHandler's
 * key and label hooks, and process builds a new resource from the HTTP request and project
 * settings. Error texts come from a string table decoded once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpException;
import com.quarelia.util.StatusException;

import org.apache.logging.log4j.Level;

public final class ContentHandlerFactory
extends RestHandler<ListDirectoryAppRequest> {

	/**
	 * Three decoded texts filled by the static block: index 0 prefixes the logged unknown type,
	 * and 1 and 2 are messages for 400 responses.
	 */
	private static final String[] strings;

	@Override
	public ListDirectoryAppRequest parseRequest(HttpRequest2 httpRequest, String path) throws RestApiException, ApiProblem {
		return com.quarelia.bean.restapi.RestApi.parse(com.quarelia.bean.restapi.JsonBinder.typeFilterA, httpRequest, ListDirectoryAppRequest.class, true, null);
	}

	@Override
	protected String formatKey(ListDirectoryAppRequest req) {
		return req.path;
	}

	@Override
	protected String formatLabel(ListDirectoryAppRequest req) {
		return req.formToken;
	}

	@Override
	protected BaseResource process(ListDirectoryAppRequest req, HttpRequest2 httpRequest, ProjectSettings projectSettings) throws StatusException, HttpException {
		switch (req.type) {
			case LIST_FOLDER_AND_FILES:
				// Listing is not served here, so this type is refused with 400 before any resource
				// is built.
				throw new StatusException(HttpStatus2.CODE_400_BAD_REQUEST, ContentHandlerFactory.strings[2]);
			case CREATE:
				// CREATE is the only type split further: the folder flag selects
				// CreateFolderAction, otherwise ApiRoutes.
				if (req.newIsFolder)
					return new CreateFolderAction(httpRequest, projectSettings);
				else
					return new ApiRoutes(httpRequest, projectSettings);
			case CREATE_COPY:
				return new CreateCopyAction(httpRequest, projectSettings);
			case DELETE:
				return new LinkAtstaResource(httpRequest, projectSettings);
			case PROJ_CLEAN_UP_DATA:
				return new ListDataResource(httpRequest, projectSettings);
			case RENAME:
				return new RtfraGetResource(httpRequest, projectSettings);
			case MOVE_FILE_TO_FOLDER:
				return new MoveFileAction(httpRequest, projectSettings);
			case GET_PROJECT_REPORTS:
				return new UpdateIaaResource(httpRequest, projectSettings);
			case GET_MAX_PROJ_OPEN_LIMIT:
				return new UpdateIaappResource(httpRequest, projectSettings);
			case GET_APP_WARNINGS:
				return new ListDirWithDataResource(httpRequest, projectSettings);
			case MOVE_FILE_TO_NEAREST_TEMPLATE_FOLDER:
				return new ListDirResource(httpRequest, projectSettings);
			case NAVIGATE_TO_NEAREST_TEMPLATE_FOLDER:
				return new NavigateTemplateFolderHandler(httpRequest, projectSettings);
			case GET_PROJECT_TEMPLATE_META:
				return new RpcResource(httpRequest, projectSettings);
			case OIDC_SETTINGS_VALIDATION:
				return new OidcProviderValidation(httpRequest, projectSettings);
			case GET_IOK_UPGRADE_WARNINGS:
				return new IrFileResource(httpRequest, projectSettings);
			case UPGRADE_IOK_TO_PROJECT:
				return new IokToProjectUpgrader(httpRequest, projectSettings);
			case PERMISSIONS_UPDATE:
				return new FolderPermissionsAction(httpRequest, projectSettings);
			case PARAMETERS_UPDATE:
				return new FolderAppParameters(httpRequest, projectSettings);
			case BRANDING_UPDATE:
				return new FolderBrandingAction(httpRequest, projectSettings);
			// A type without a case is logged at ERROR with the type appended to the prefix text,
			// then refused with 400.
			default:
				projectSettings.getLogger().log(Level.ERROR, ContentHandlerFactory.strings[0] + req.type);
				throw new StatusException(HttpStatus2.CODE_400_BAD_REQUEST, ContentHandlerFactory.strings[1]);
		}
	}

	// Decodes the packed string table, chunk by chunk
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Length of the first chunk; each later chunk's length is the char stored just before it.
		char chunkLength = '"';
		int offset = -1;
		// Offsets walk length char, chunk, length char, chunk: offset starts at -1, the increment
		// moves it to the first chunk, and after adding the length it rests on the next length
		// char, which the next increment skips.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 105;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 78;
						break;
				}
				// Mask cycles by index % 7; at index 9 it is the case 2 value, 49, so the char is
				// XORed with 121 ^ 49 = 72.
				chars[index] = (char) (chars[index] ^ (121 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Stops once the offset reaches the packed length, so the last chunk has no trailing
			// length char.
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
}
