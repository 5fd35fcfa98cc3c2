package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;

import org.apache.logging.log4j.Level;

public final class ContentHandlerFactory
extends RestHandler<ListDirectoryAppRequest> {

	private static final String[] strings;

	@Override
	public ListDirectoryAppRequest parseRequest(HttpRequest2 httpRequest, String path) throws RestApiException, ApiProblem {
		return com.quarelia.bean.restapi.RestApi.parse(com.quarelia.bean.restapi.JsonBinder.typeFilterA, httpRequest, ListDirectoryAppRequest.class, true, null);
	}

	@Override
	protected String formatLabel(ListDirectoryAppRequest req) {
		return req.path;
	}

	@Override
	protected String formatKey(ListDirectoryAppRequest req) {
		return req.formToken;
	}

	@Override
	protected BaseResource process(ListDirectoryAppRequest req, HttpRequest2 httpRequest, ProjectSettings projectSettings) throws StatusException {
		switch (req.type) {
			case IMAP:
				throw new StatusException(HttpStatus2.CODE_400_BAD_REQUEST, ContentHandlerFactory.strings[2]);
			case CREATE:
				if (req.newIsFolder)
					return new CreateFolderResource(httpRequest, projectSettings);
				else
					return new ApiRoutes(httpRequest, projectSettings);
			case LIST:
				return new ListResource(httpRequest, projectSettings);
			case LINKATSTA:
				return new LinkAtstaResource(httpRequest, projectSettings);
			case LISTDATA:
				return new ListDataResource(httpRequest, projectSettings);
			case RTFRAGET:
				return new RtfraGetResource(httpRequest, projectSettings);
			case UPDATE:
				return new UpdateResource(httpRequest, projectSettings);
			case UPDATEIAA:
				return new UpdateIaaResource(httpRequest, projectSettings);
			case UPDATEIAAPP:
				return new UpdateIaappResource(httpRequest, projectSettings);
			case LISTDIRWITHDATA:
				return new ListDirWithDataResource(httpRequest, projectSettings);
			case LISTDIR:
				return new ListDirResource(httpRequest, projectSettings);
			case ULIST:
				return new UlistResource(httpRequest, projectSettings);
			case RPC:
				return new RpcResource(httpRequest, projectSettings);
			case ATSTA:
				return new AtstaResource(httpRequest, projectSettings);
			case IRFILE:
				return new IrFileResource(httpRequest, projectSettings);
			case JSONGET:
				return new JsonGetResource(httpRequest, projectSettings);
			case REPGET:
				return new RepGetResource(httpRequest, projectSettings);
			case UPDATEFILE:
				return new UpdateFileResource(httpRequest, projectSettings);
			case LISTWITHDATA:
				return new ListWithDataResource(httpRequest, projectSettings);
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
		char chunkLength = '"';
		int offset = -1;
		while (true) {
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
				chars[index] = (char) (chars[index] ^ (121 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
}
