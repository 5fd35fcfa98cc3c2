/*
 * Builds the Swagger document for the catalog section of the REST API. createSwagger fills in the
 * title and version, then registers five path items under the paths of the endpoint constants; a
 * private builder assembles each item's operation, parameters, media types and 200 response.
 * getDescription returns either the generated resource text or a fixed text, depending on the
 * request kind. Every human-readable text comes by index from the static STRINGS table, which the
 * static block fills before INSTANCE is constructed.
 */
package com.quarelia.ent;

import com.quarelia.entity.ProjectCreateRequest;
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
import com.quarelia.entity.FolderListResponse;
import com.quarelia.entity.ProjectSummary;
import com.quarelia.entity.ProjectTemplateMeta;
import java.util.Set;

public class DataCatalog extends ApiDocs {

	/**
	 * Holds 59 texts that the rest of the class reads by fixed index, so the indexes used below
	 * must stay in step with the order in which the static block stores entries.
	 */
	private static final String[] STRINGS;

	// Decodes the obfuscated string table: two encoded parts, each a run of length-prefixed chunks.
	static {
		String[] strings = new String[59];
		int count = 0;
		String string = "";
		// The first chunk's length comes from delta; each later chunk's length is the character
		// stored just after the previous chunk (see the read at pos below).
		int delta = '\u014c';
		int seed = 106;
		boolean secondPart = false;
		int pos = -1;
		if (string.length() != 0) while (true) {
			// pos starts at -1, so this increment lands on the chunk start. With delta 332 the
			// first chunk is characters 0 to 331. pos then becomes 332, the length character, and
			// the next pass starts the chunk at 333.
			pos++;
			char[] chars = string.substring(pos, pos + delta).toCharArray();
			int j = 0;
			do {
				int mask;
				// The key for each character is seed XORed with one of seven masks picked by j %
				// 7, so the key pattern repeats every seven characters within a chunk.
				switch (j % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 85;
						break;
					case 2:
						mask = 60;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 114;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			// Entries are stored in decode order, and count advances once per chunk; intern makes
			// equal texts share one instance.
			strings[count++] = new String(chars).intern();
			pos += delta;
			if (pos < string.length()) {
				delta = string.charAt(pos);
				continue;
			}
			// When the first part runs out, the decoder restarts at the second part with its own
			// first length and seed. When the second part runs out, the loop ends.
			if (secondPart) {
				break;
			}
			string = "";
			delta = '\u0015';
			seed = 47;
			pos = -1;
			secondPart = true;
		}
		STRINGS = strings;
	}

	/**
	 * This is declared after the static block, and static initializers run in textual order, so
	 * the table is already filled when this instance is built.
	 */
	public static final DataCatalog INSTANCE = new DataCatalog();

	public DataCatalog() {
		super(DocsSection.CATALOG);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected String getTitle() {
		return STRINGS[11];
	}

	@Override
	protected Set<Class<? extends ReflectiveBean>> getApiClasses(Swagger swagger) {
		return DocsSection.CATALOG.getBeanClasses();
	}

	@Override
	protected Swagger createSwagger(DocsRequest apiRequest) {
		Swagger swagger = new Swagger();
		swagger.info.title = STRINGS[51];
		swagger.info.version = STRINGS[39];
		// Each builder returns a fresh path item keyed by its endpoint's path, so the five entries
		// share no objects.
		swagger.paths.put(ListEndpoints.LIST.path, buildListGetPath());
		swagger.paths.put(QueryEndpoints.QUERY.path, buildQueryGetPath());
		swagger.paths.put(UploadEndpoints.UPLOAD.path, buildFormUploadPath());
		swagger.paths.put(PostEndpoints.BODY_POST.path, buildBodyPostPath());
		swagger.paths.put(PostEndpoints.FORM_POST.path, buildFormPostPath());
		return swagger;
	}

	@Override
	protected ParameterDocBuilder getResources() {
		return new ParameterDocBuilder()
				.setName(STRINGS[55])
				.addItem(STRINGS[33])
				.setSummary(STRINGS[58])
				.setDescription(STRINGS[52])
				.setPath(STRINGS[46])
				;
	}

	@Override
	protected String getDescription(DocsRequest apiRequest) {
		// Only the global read-only and live requests are handled; any other constant fails with
		// IllegalStateException carrying the constant's name.
		switch (apiRequest) {
			case GLOBAL_READ_ONLY_ENDPOINT:
				return getResources().build();
			case LIVE_ENDPOINT:
				return STRINGS[44];
			default:
				throw new IllegalStateException(apiRequest.name());
		}
	}

	/**
	 * Describes a POST that takes a required JSON body shaped like ProjectCreateRequest and
	 * answers 200 with a ProjectSummary.
	 */
	private SwaggerPathItem buildBodyPostPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		SwaggerResponse response = new SwaggerResponse();
		response.description = STRINGS[43];
		response.schema = new SwaggerSchema(ProjectSummary.class);

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(STRINGS[45]);
		pathItem.post.summary = STRINGS[50];
		pathItem.post.description = STRINGS[0];

		SwaggerParameter param = new SwaggerParameter();
		param.name = STRINGS[32];
		param.in = SwaggerParameterLocation.BODY;
		param.required = true;
		param.description = STRINGS[18];
		param.schema = new SwaggerSchema(ProjectCreateRequest.class);
		pathItem.post.parameters.add(param);

		pathItem.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);

		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}

	/**
	 * This is the form-encoded counterpart of the body POST: one required and one optional form
	 * field. The consumed media type comes from the table rather than the JSON constant.
	 */
	private SwaggerPathItem buildFormPostPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		SwaggerResponse response = new SwaggerResponse();
		response.description = STRINGS[53];
		response.schema = new SwaggerSchema(ProjectSummary.class);

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(STRINGS[45]);
		pathItem.post.summary = STRINGS[34];
		pathItem.post.description = STRINGS[6];

		SwaggerParameter param = new SwaggerParameter();
		param.name = STRINGS[26];
		param.in = SwaggerParameterLocation.FORM_DATA;
		param.required = true;
		param.type = STRINGS[28];
		param.description = STRINGS[14];
		pathItem.post.parameters.add(param);

		param = new SwaggerParameter();
		param.name = STRINGS[29];
		param.in = SwaggerParameterLocation.FORM_DATA;
		param.required = false;
		param.type = STRINGS[36];
		param.description = STRINGS[8];
		pathItem.post.parameters.add(param);

		pathItem.post.consumes.add(STRINGS[54]);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);

		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}

	private SwaggerPathItem buildListGetPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		pathItem.get = new SwaggerOperation();
		pathItem.get.tags.add(STRINGS[27]);
		pathItem.get.summary = STRINGS[12];
		pathItem.get.description = STRINGS[15];
		pathItem.get.produces.add(PathFilter.JSON_MEDIA_TYPE);

		SwaggerResponse response = new SwaggerResponse();
		response.description = STRINGS[4];
		// The schema is built empty and then given a type from the table, and its element schema
		// is ProjectTemplateMeta instead of a single class schema.
		response.schema = new SwaggerSchema();
		response.schema.type = STRINGS[13];
		response.schema.items = new SwaggerSchema(ProjectTemplateMeta.class);

		pathItem.get.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}

	private SwaggerPathItem buildQueryGetPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		pathItem.get = new SwaggerOperation();
		pathItem.get.tags.add(STRINGS[45]);
		pathItem.get.summary = STRINGS[17];
		pathItem.get.description = STRINGS[9];
		pathItem.get.produces.add(PathFilter.JSON_MEDIA_TYPE);

		// All four query parameters are optional; createQueryParameter chooses each one's type
		// from its name.
		pathItem.get.parameters.add(createQueryParameter(STRINGS[38], STRINGS[1]));
		pathItem.get.parameters.add(createQueryParameter(STRINGS[3], STRINGS[20]));
		pathItem.get.parameters.add(createQueryParameter(STRINGS[40], STRINGS[7]));
		pathItem.get.parameters.add(createQueryParameter(STRINGS[10], STRINGS[49]));

		SwaggerResponse response = new SwaggerResponse();
		response.description = STRINGS[24];
		response.schema = new SwaggerSchema(FolderListResponse.class);

		pathItem.get.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}

	/**
	 * Produces an optional query parameter. Two specific names get one type and every other name
	 * gets the default type. The name must be non-null, because equals is called on it.
	 */
	private static SwaggerParameter createQueryParameter(String name, String description) {
		SwaggerParameter param = new SwaggerParameter();
		param.name = name;
		param.in = SwaggerParameterLocation.QUERY;
		param.description = description;
		param.required = false;
		param.type = (name.equals(STRINGS[22]) || name.equals(STRINGS[37])) ? STRINGS[30] : STRINGS[21];
		return param;
	}

	/**
	 * This is a POST with three query parameters plus one required form-data field whose name and
	 * type are the same table entry. It consumes its own media type and answers with a
	 * ProjectSummary.
	 */
	private SwaggerPathItem buildFormUploadPath() {
		SwaggerPathItem pathItem = new SwaggerPathItem();

		pathItem.post = new SwaggerOperation();
		pathItem.post.tags.add(STRINGS[45]);
		pathItem.post.summary = STRINGS[35];
		pathItem.post.description = STRINGS[2];
		// Only the first query parameter is required; the other two are optional.
		pathItem.post.parameters.add(createTypedQueryParameter(STRINGS[16], STRINGS[21], true, STRINGS[25]));
		pathItem.post.parameters.add(createTypedQueryParameter(STRINGS[41], STRINGS[23], false, STRINGS[5]));
		pathItem.post.parameters.add(createTypedQueryParameter(STRINGS[42], STRINGS[47], false, STRINGS[19]));

		SwaggerParameter param = new SwaggerParameter();
		param.name = STRINGS[48];
		param.in = SwaggerParameterLocation.FORM_DATA;
		param.required = true;
		param.type = STRINGS[48];
		param.description = STRINGS[56];
		pathItem.post.parameters.add(param);

		pathItem.post.consumes.add(STRINGS[31]);
		pathItem.post.produces.add(PathFilter.JSON_MEDIA_TYPE);

		SwaggerResponse response = new SwaggerResponse();
		response.description = STRINGS[57];
		response.schema = new SwaggerSchema(ProjectSummary.class);
		pathItem.post.addResponse(HttpStatus2.CODE_200_OK, response);

		return pathItem;
	}

	/**
	 * Unlike createQueryParameter, the caller supplies both the type and whether the parameter is
	 * required.
	 */
	private static SwaggerParameter createTypedQueryParameter(String name, String type, boolean required, String description) {
		SwaggerParameter param = new SwaggerParameter();
		param.name = name;
		param.in = SwaggerParameterLocation.QUERY;
		param.required = required;
		param.type = type;
		param.description = description;
		return param;
	}

}
