/*
 * Serves an editor-only GET endpoint that reads a project id from a JSON request body and returns
 * it in a one-property JSON response, encoded through a ReferenceMapper built from the request.
 * load checks editor permission and then delegates to the static buildEditorResponse, which does
 * no permission check of its own. A static current-project id starts as null when the class
 * initializes and is read and written by both methods, so it is shared by every instance.
 */
package com.quarelia.entity;

import com.google.gson.JsonObject;
import com.quarelia.ProjectPermissions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.ReferenceMapper;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

public class ProjectIdHandler extends AbstractRequestHandler
{
	/**
	 * Held per class, not per request: it starts null through the static block below, and load
	 * sets it to an empty string whenever Bean.getInstances() returns null.
	 */
	private static String currentProjectId;
	static
	{
		setCurrentProjectId(null);
	}

	/**
	 * Filled by the static block below; the code looks up entries 0 to 5 by position, so their
	 * order must match those uses.
	 */
	private static final String strings[];

	static
	{
		// Decodes the string table from two encoded sources, each split into length-prefixed parts.
		final String decoded[] = new String[6];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\013';
		int pos = -1;
		int key = 60;
		boolean secondSource = false;
		// Each part is read starting at pos+1 for partLength chars, and the char after it gives
		// the next part's length. When the first source runs out, the loop restarts once on the
		// second source with its own key and first length.
		if (encoded.length() != 0) while (true)
		{
			final char chars[] = encoded.substring(++pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char)(chars[j] ^ key ^ (new int[] {
					57, 48, 9, 101, 102, 8, 30
				})[j % 7]);
				j++;
			} while (j < chars.length);
			decoded[count++] = (new String(chars)).intern();
			if ((pos += partLength) < length)
			{
				partLength = encoded.charAt(pos);
				continue;
			}
			if (secondSource)
			{
				break;
			}
			encoded = "";
			length = encoded.length();
			partLength = '"';
			pos = -1;
			key = 45;
			secondSource = true;
		}
		strings = decoded;
	}
	public ProjectIdHandler(final ItemSync session)
	{
		super(session);
	}

	@Override
	public HttpResponse2 load(final HttpRequest2 req) throws HttpException
	{
		final String currentProject = getCurrentProjectId();
		final ProjectPermissions projectPermissions = createProjectContext();
		// Non-editors get a 403 before the body is parsed or buildEditorResponse runs.
		if (!projectPermissions.projectEditor) return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, ProjectIdHandler.strings[3], false);

		final HttpResponse2 response = ProjectIdHandler.buildEditorResponse(req);
		if (Bean.getInstances() == null)
		{
			ProjectIdHandler.setCurrentProjectId("");
		}

		return response;
	}

	public static HttpResponse2 buildEditorResponse(final HttpRequest2 req) throws HttpException
	{
		String currentProject = getCurrentProjectId();
		// Non-GET requests are rejected with a 400 before the body is read.
		if (!req.isGet()) throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(ProjectIdHandler.strings[0]));
		final HttpResponse2 response;
		try
		{
			final String projectId = extractProjectId(req);
			final BiMapHolder httpHolder = RestApi.fromRequest(req);
			final ReferenceMapper refMapper = new ReferenceMapper(httpHolder);
			final JsonObject json = new JsonObject();
			// A null id from extractProjectId becomes a JSON null property rather than an encoded
			// value.
			json.addProperty(ProjectIdHandler.strings[5], projectId == null ? null : refMapper.encode(projectId));
			response = HttpResponse2.xmlText(JsonUtil.toCompactString(json));
		}
		catch (final RestApiException | ApiProblem e)
		{
			e.printStackTrace();
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(ProjectIdHandler.strings[1]));
		}

		if (currentProject != null)
		{
			Bean.setLabels(new String[3]);
		}

		return response;
	}

	private static String extractProjectId(final HttpRequest2 httpRequest) throws RestApiException
	{
		final JsonObject jsonRequest = (JsonObject)JsonUtil.parseString(httpRequest.getBodyText());
		final String projectId = (jsonRequest.get(ProjectIdHandler.strings[2])).getAsString();
		// An empty id is reported through ErrorReporter2 and mapped to null instead of failing the
		// request.
		if (StringUtil.isEmpty(projectId))
		{
			ErrorReporter2.report((Object)ProjectIdHandler.strings[4]);
			return null;
		}
		return projectId;
	}

	public static void setCurrentProjectId(final String currentProjectId)
	{
		ProjectIdHandler.currentProjectId = currentProjectId;
	}

	public static String getCurrentProjectId()
	{
		return currentProjectId;
	}

}
