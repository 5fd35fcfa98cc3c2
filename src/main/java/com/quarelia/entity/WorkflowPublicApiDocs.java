package com.quarelia.entity;

import com.quarelia.util.RuntimeFlags;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.docs.ApiDocs;
import com.quarelia.bean.restapi.docs.DocsRequest;
import com.quarelia.bean.restapi.docs.ParameterDocBuilder;
import com.quarelia.bean.restapi.docs.swagger.Swagger;
import com.quarelia.bean.restapi.docs.swagger.SwaggerOperation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameter;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameterLocation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerPathItem;
import com.quarelia.bean.restapi.docs.swagger.SwaggerResponse;
import com.quarelia.bean.restapi.docs.swagger.SwaggerSchema;
import com.quarelia.util.Constants;
import com.quarelia.util.PathFilter;
import com.quarelia.util.HttpStatus2;

import java.util.Set;

public class WorkflowPublicApiDocs extends ApiDocs {

	public static final WorkflowPublicApiDocs INSTANCE;
	private static final String[] strings;

	static {
		// Decodes the string table: the first part uses mask 113, the second part mask 33
		String[] decoded = new String[61];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\f';
		int offset = -1;
		int mask = 113;
		boolean lastPart = false;
		if (data.length() != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 97;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 37;
						break;
					case 3:
						key = 44;
						break;
					case 4:
						key = 38;
						break;
					case 5:
						key = 82;
						break;
					default:
						key = 44;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\u0006';
			offset = -1;
			mask = 33;
			lastPart = true;
		}
		strings = decoded;
		INSTANCE = new WorkflowPublicApiDocs();
	}

	public WorkflowPublicApiDocs() {
		super(WorkflowPublicApi.INSTANCE);
	}

	/** Answers a request for the workflow API's docs, as the running server's API describes them. */
	public com.quarelia.util.HttpResponse2 handle(final com.quarelia.util.HttpRequest2 request) {
		return handleLive(request);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected Set<Class<? extends ReflectiveBean>> getApiClasses(Swagger swagger) {
		return WorkflowPublicApi.INSTANCE.getBeanClasses();
	}

	@Override
	protected String getTitle() {
		String urlPath = ApiEndpoints.WORKFLOW_PUBLIC_API.urlPath;
		return strings[38] + urlPath + "";
	}

	@Override
	protected Swagger createSwagger(DocsRequest req) {
		String flag = RuntimeFlags.getFlag();

		// PATHS
		Swagger swagger = new Swagger();

		swagger.info.title = strings[0];
		swagger.info.version = strings[22];

		swagger.paths.put(strings[17], buildCreatePath());
		swagger.paths.put(strings[8], buildUpdatePath());
		swagger.paths.put(strings[52], buildUploadPath());
		swagger.paths.put(strings[2], buildFetchPath());
		swagger.paths.put(strings[32], buildExecutePath());
		swagger.paths.put(strings[11], buildListPath());
		swagger.paths.put(strings[56], buildGetByIdPath());

		if (flag != null) {
			FlagHolder.setFlags(new String[1]);
		}
		return swagger;
	}

	
	private SwaggerPathItem buildCreatePath() {

		SwaggerPathItem pathItem = new SwaggerPathItem();

		
		// RESPONSE
		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[35];
		response.schema = new SwaggerSchema(CreateWorkflowResponse.class);

		// POST
		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(strings[23]);
		pathItem.post.summary = strings[9];
		pathItem.post.description = strings[21];
		SwaggerParameter body = new SwaggerParameter();
		body.name = strings[51];
		body.in = SwaggerParameterLocation.BODY;
		body.required = true;
		body.description = strings[26];
		body.schema = new SwaggerSchema(CreateWorkflowRequest.class);
		pathItem.post.parameters.add(body);
		pathItem.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	
	private SwaggerPathItem buildUpdatePath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[55];
		response.schema = new SwaggerSchema(MetaResult.class);

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(strings[15]);
		pathItem.post.summary = strings[29];
		pathItem.post.description = strings[57];
		SwaggerParameter body = new SwaggerParameter();
		body.name = strings[44];
		body.in = SwaggerParameterLocation.BODY;
		body.required = true;
		body.description = strings[41];
		body.schema = new SwaggerSchema(UpdateWorkflowParametersRequest.class);
		pathItem.post.parameters.add(body);
		pathItem.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	
	private SwaggerPathItem buildUploadPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[13];
		response.schema = new SwaggerSchema(MetaResult.class);

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(strings[50]);
		pathItem.post.summary = strings[53];
		pathItem.post.description = strings[4];
		SwaggerParameter body = new SwaggerParameter();
		body.name = strings[46];
		body.in = SwaggerParameterLocation.FORM_DATA;
		body.required = true;
		body.type = strings[59];
		body.description = strings[33];
		pathItem.post.parameters.add(body);
		
		SwaggerParameter path = new SwaggerParameter();
		path.name = strings[24];
		path.in = SwaggerParameterLocation.FORM_DATA;
		path.required = true;
		path.type = strings[37];
		path.description = strings[14];
		pathItem.post.parameters.add(path);
		
		pathItem.post.consumes.add(strings[48]);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	
	private SwaggerPathItem buildFetchPath() {

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[47];
		response.schema = new SwaggerSchema(FetchFileResponse.class);

		SwaggerPathItem pathItem = new SwaggerPathItem();
		pathItem.get = new SwaggerOperation();
		pathItem.get.tags.add(strings[10]);
		pathItem.get.summary = strings[12];
		pathItem.get.description = strings[28];

		SwaggerParameter path = new SwaggerParameter();
		path.name = strings[5];
		path.in = SwaggerParameterLocation.PATH;
		path.required = true;
		path.description = strings[34];
		path.schema = new SwaggerSchema();
		path.schema.type = strings[42];
		pathItem.get.parameters.add(path);

		pathItem.get.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.get.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	
	private SwaggerPathItem buildExecutePath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[39];
		response.schema = new SwaggerSchema(ExecuteWorkflowResponse.class);

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(strings[58]);
		pathItem.post.summary = strings[54];
		pathItem.post.description = strings[60];
		SwaggerParameter body = new SwaggerParameter();
		body.name = strings[1];
		body.in = SwaggerParameterLocation.BODY;
		body.required = true;
		body.description = strings[19];
		body.schema = new SwaggerSchema(ExecuteWorkflowRequest.class);
		body.schema.type = strings[16];
		pathItem.post.parameters.add(body);
		pathItem.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	private SwaggerPathItem buildListPath() {

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[3];
		response.schema = new SwaggerSchema(PathFilter.class);

		SwaggerPathItem pathItem = new SwaggerPathItem();
		pathItem.get = new SwaggerOperation();
		pathItem.get.tags.add(strings[58]);
		pathItem.get.summary = strings[36];
		pathItem.get.description = strings[45];

		pathItem.get.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.get.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	private SwaggerPathItem buildGetByIdPath() {

		SwaggerResponse response = new SwaggerResponse();
		response.description = strings[27];
		response.schema = new SwaggerSchema(GetByIdResponse.class);

		SwaggerPathItem pathItem = new SwaggerPathItem();
		pathItem.get = new SwaggerOperation();
		pathItem.get.tags.add(strings[31]);
		pathItem.get.summary = strings[7];
		pathItem.get.description = strings[18];

		SwaggerParameter path = new SwaggerParameter();
		path.name = strings[25];
		path.in = SwaggerParameterLocation.PATH;
		path.required = true;
		path.description = strings[20];
		path.schema = new SwaggerSchema();
		path.schema.type = strings[42];
		pathItem.get.parameters.add(path);

		pathItem.get.produces.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.get.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}
	
	@Override
	protected ParameterDocBuilder getResources() {
		RuntimeFlags.getFlag();
		ParameterDocBuilder docs = new ParameterDocBuilder()
				.setName(strings[43])
				.addItem(strings[49])
				.setDescription(strings[6])
				.setPath(strings[40]);
		if (FlagHolder.getFlags() == null) {
			RuntimeFlags.set("");
		}
		return docs;
	}

	// get the description
	@Override
	protected String getDescription(DocsRequest req) {
		return strings[30];
	}

	

}
