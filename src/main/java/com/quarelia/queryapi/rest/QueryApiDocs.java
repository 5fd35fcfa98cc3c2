package com.quarelia.queryapi.rest;

import com.quarelia.bean.BeanInspector;
import com.quarelia.bean.ExposureSettings;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.MapType;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.bean.restapi.docs.ApiDocs;
import com.quarelia.bean.restapi.docs.DocsRequest;
import com.quarelia.bean.restapi.docs.FilterOperator;
import com.quarelia.bean.restapi.docs.ParameterDocBuilder;
import com.quarelia.bean.restapi.docs.SwaggerDocProvider;
import com.quarelia.bean.restapi.docs.swagger.Swagger;
import com.quarelia.bean.restapi.docs.swagger.SwaggerOperation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameter;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameterLocation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerPathItem;
import com.quarelia.bean.restapi.docs.swagger.SwaggerResponse;
import com.quarelia.bean.restapi.docs.swagger.SwaggerSchema;
import com.quarelia.bean.restapi.docs.swagger.SwaggerTag;
import com.quarelia.queryapi.RestApiRegistry;
import com.quarelia.queryapi.FormulaResponse;
import com.quarelia.queryapi.EditRequest;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.GridQueryInput;
import com.quarelia.queryapi.FormulaQueryInput;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.GridQueryOutput;
import com.quarelia.queryapi.EditResult;
import com.quarelia.queryapi.TableQuery4;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.rest.example.Examples;
import com.quarelia.queryapi.rest.example.RestApiDocs;
import com.quarelia.util.CollectionJoiner;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.DebugFlags3;
import com.quarelia.util.PathFilter;
import com.quarelia.util.HttpStatus2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class QueryApiDocs extends ApiDocs {
	public static final ApiDocs INSTANCE;
	private static final String[] strings;

	// Decode the packed string constants
	static {
		String[] decoded = new String[88];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0006';
		int key = 113;
		boolean lastPart = false;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 43;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 32;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 65;
						break;
					default:
						mask = 119;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// Each chunk is followed by the length of the next one
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\u008c';
			key = 80;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
		INSTANCE = new QueryApiDocs();
	}
	
	public static BeanType createQueryFilter() {		
		// Handle element-list as Union between different classes of node  
		UnionType nodes = new UnionType(false,
				new BeanType[] {
						new BeanClassType(TableQuery4.class, false, false),		
						new BeanClassType(QueryNode.class, true, false),			
						new BeanClassType(GridQueryInput.class, false, false),	
						new BeanClassType(FormulaQueryInput.class, false, false)
				});
		// Handle request as Array or Map
		return new UnionType(false, 
				new BeanType[] {
						new CollectionType(nodes),
						new MapType(new ListLikeType(false), nodes)
				});
	}

	public static BeanType createTableFilter() {
		// Handle element-list as Union between different classes of table
		UnionType tables = new UnionType(false,
				new BeanType[] {
						new BeanClassType(TableQueryOutput.class, false, false),
						new BeanClassType(GridQueryOutput.class, false, false),
						new BeanClassType(FormulaResponse.class, true, false)
				});
		// Results-type can be Array or Map		
		return new UnionType(false, 
				new BeanType[] {
						new CollectionType(tables),
						new MapType(new ListLikeType(false), tables)
				});
	}

	QueryApiDocs() {
		super(RestApiRegistry.INSTANCE);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	protected String getTitle() {
		return strings[55];
	}
	
	@Override
	protected HttpResponse2 handle(HttpRequest2 request, DocsRequest docsRequest) {
		HttpResponse2 response;
		if ((response = RestApiDocs.INSTANCE.load(request)) != null) {
			return response;
		}
		if ((response = ServerController.INSTANCE.handleRequest(request)) != null) {
			return response;
		}
		return super.handle(request, docsRequest);
	}
	
	@Override
	protected Set<Class<? extends ReflectiveBean>> getApiClasses(Swagger swagger) {
		Set<Class<? extends ReflectiveBean>> classes = new LinkedHashSet<>();

		// Query
		classes.add(SchemaFieldsQueryOutput.class);
		classes.add(SchemaField.class);
		classes.add(TableQuery4.class);
		classes.add(TableQueryOutput.class);
		
		// Add implementations of QueryNode
		classes.addAll(RestApiRegistry.INSTANCE.findAll(QueryNode.class));

		// Other
		classes.add(GridQueryInput.class);
		classes.add(GridQueryOutput.class);
		classes.add(FormulaQueryInput.class);
		classes.add(FormulaResponse.class);
		classes.add(EditRequest.class);
		
		// Edit operations
		classes.add(EditResult.class);
		EditsAgainstQuery.registerEditTypes((type)->{
			classes.add(type);
		});

		classes.addAll(super.getApiClasses(swagger));
		
		// Filter out classes that are excluded from the public API
		if (!SwaggerDocProvider.isAvailable()) {
			for (Iterator<Class<? extends ReflectiveBean>> iter = classes.iterator(); iter.hasNext(); ) {
				Class<? extends ReflectiveBean> cls = iter.next();
				ExposureSettings inspector = BeanInspector.inspect(cls);
				if (inspector.publicApi == Visibility.EXCLUDE) {
					iter.remove();
				}
			}
		}
		
		return classes;
	}
	
	@Override
	protected Swagger createSwagger(DocsRequest request) {
		Swagger swagger = new Swagger();

		// MetaBase data
		swagger.info.title = strings[71];
		swagger.info.version = "";

		// Paths
		swagger.paths.put(strings[75], this.createSchemaPath());
		swagger.paths.put(strings[30], this.createTablePath());
		swagger.paths.put(strings[2], this.createStatusPath());
		swagger.paths.put(strings[54], this.createFormulaPath());
		swagger.paths.put(strings[76], this.createBatchPath());
		
		// Tags (Groups of Paths)
		swagger.tags.add(new SwaggerTag(strings[0], strings[37]));
		swagger.tags.add(new SwaggerTag(strings[13], strings[60]));
		swagger.tags.add(new SwaggerTag(strings[87], strings[49]));
		swagger.tags.add(new SwaggerTag(strings[38], strings[81]));

		// Edit operations
		if (SwaggerDocProvider.isAvailable()) {
			swagger.paths.put(strings[8], this.createEditPath());
			
			swagger.tags.add(new SwaggerTag(strings[50], strings[43]));
		}
		
		return swagger;
	}
	
	@Override
	protected ParameterDocBuilder getResources() {
		return new ParameterDocBuilder()
			.setName(strings[19])
			.setCombinatorAndItems(FilterOperator.OR, strings[39], strings[73], strings[47], strings[22])
			.setDescription(strings[56])
			.setPathWithQuery(strings[65], strings[67])
			.appendNote(strings[7]);
	}
	
	@Override
	protected String getDescription(DocsRequest docsRequest) {
		String debug = DebugFlags3.isEnabled() ? strings[29] : "";
		String json = ApiDocs.DOCSON_PATH.substring(1);
		String tree = strings[70].substring(1);
		
		return strings[9] + debug + strings[86] + json + strings[84] + tree + strings[68];
	}

	private SwaggerPathItem createSchemaPath() {
		SwaggerPathItem path = new SwaggerPathItem();

		SwaggerResponse swaggerResponse = new SwaggerResponse();
		{
			swaggerResponse.description = strings[58];
			swaggerResponse.schema = new SwaggerSchema(SchemaFieldsQueryOutput.class);
		}
		
		// GET
		{
			path.get = new SwaggerOperation();

			path.get.tags.add(strings[66]);
			path.get.summary = strings[4];
			path.get.description = strings[32]
					+ describeExample(Examples.SCHEMA_ROOT);
			
			path.get.produces.add(PathFilter.JSON_MEDIA_TYPE);
			path.get.addResponse(HttpStatus2.CODE_200_OK, swaggerResponse);
		}
		
		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[66]);
			path.post.summary = strings[80];
			path.post.description = strings[85]
					+ describeExample(Examples.SCHEMA_QUERY);
			
			// Get list of node-types implementing class as string
			List<Class<? extends QueryNode>> nodeTypes = RestApiRegistry.INSTANCE.findAll(QueryNode.class);
			String nodeTypesText = CollectionJoiner.join(nodeTypes, type->{
					 return type.getSimpleName();
			});
			
			SwaggerParameter p = new SwaggerParameter();
			{
				p.name = strings[77];
				p.in = SwaggerParameterLocation.BODY;
				p.required = true;
				p.description = strings[40] + nodeTypesText
						+ strings[33]+ApiDocs.DOCSON_PATH.substring(1)+strings[14];
				p.schema = new SwaggerSchema();
				p.schema.type = strings[18];
			}
			path.post.parameters.add(p);

			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.addResponse(HttpStatus2.CODE_200_OK, swaggerResponse);
		}
		
		return path;
	}

	private SwaggerPathItem createFormulaPath() {
		SwaggerPathItem path = new SwaggerPathItem();

		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[5]);
			path.post.summary = strings[16];
			path.post.description = strings[21]
					+ describeExample(Examples.FORMULA);

			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.JSON_MEDIA_TYPE);

			{
				SwaggerParameter p = new SwaggerParameter();
				{
					p.name = strings[77];
					p.in = SwaggerParameterLocation.BODY;
					p.required = true;
					p.description = strings[25]+ApiDocs.DOCSON_PATH.substring(1)+strings[23];
					p.schema = new SwaggerSchema();
					p.schema.type = strings[45];
				}
				path.post.parameters.add(p);
			}

			{
				SwaggerResponse response = new SwaggerResponse();
				response.description = strings[61];
				response.schema = new SwaggerSchema(FormulaResponse.class);
				path.post.addResponse(HttpStatus2.CODE_200_OK, response);
			}
		}
		
		return path;
	}
	
	// Edit operations
	private SwaggerPathItem createEditPath() {
		SwaggerPathItem path = new SwaggerPathItem();
		
		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[12]);
			path.post.summary = strings[63];
			path.post.description = strings[64]
					+ describeExample(Examples.EDIT);
			
			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
			
			// Add a single body parameter
			{
				SwaggerParameter p = new SwaggerParameter();
				{
					p.name = strings[62];
					p.in = SwaggerParameterLocation.BODY;
					p.required = true;
					p.description = strings[51]+ApiDocs.DOCSON_PATH.substring(1)+strings[36];
					p.schema = new SwaggerSchema(EditRequest.class);
				}
				path.post.parameters.add(p);
			}
			
			// Add a success response
			{
				SwaggerResponse response = new SwaggerResponse();
				response.description = strings[69];
				response.schema = new SwaggerSchema(EditResult.class);
				path.post.addResponse(HttpStatus2.CODE_200_OK, response);
			}
		}
		
		return path;
	}
	
	private SwaggerPathItem createTablePath() {
		SwaggerPathItem path = new SwaggerPathItem();

		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[28]);
			path.post.summary = strings[24];
			path.post.description = strings[48]
					+ describeExample(Examples.TABLE_RAW) + strings[72]
					+ describeExample(Examples.TABLE_GROUPED);
			
			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
			
			// Get list of node-types implementing class as string
			List<Class<? extends QueryNode>> nodeTypes = RestApiRegistry.INSTANCE.findAll(QueryNode.class);
			String nodeTypesText = CollectionJoiner.join(nodeTypes, type->{
					 return type.getSimpleName();
			});
			
			// Add a single body parameter
			{
				SwaggerParameter p = new SwaggerParameter();
				{
					p.name = strings[77];
					p.in = SwaggerParameterLocation.BODY;
					p.required = true;
					p.description = strings[35] + nodeTypesText
					+ strings[42]+ApiDocs.DOCSON_PATH.substring(1)+strings[26];
					p.schema = new SwaggerSchema();
					p.schema.type = strings[45];
				}
				path.post.parameters.add(p);
			}
			
			{
				final SwaggerResponse response = new SwaggerResponse();
				{
					response.description = strings[31];
					response.schema = new SwaggerSchema(TableQueryOutput.class);
				}
				path.post.addResponse(HttpStatus2.CODE_200_OK, response);
			}
		}
		
		return path;
	}
	
	private SwaggerPathItem createStatusPath() {
		SwaggerPathItem path = new SwaggerPathItem();

		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[78]);
			path.post.summary = strings[59];
			path.post.description = strings[34];
			
			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.TEXT_MEDIA_TYPE);
			
			// Add a single body parameter
			{
				SwaggerParameter p = new SwaggerParameter();
				{
					p.name = strings[77];
					p.in = SwaggerParameterLocation.BODY;
					p.required = true;
					p.description = strings[46];
					p.schema = new SwaggerSchema();
					p.schema.type = strings[45];
				}
				path.post.parameters.add(p);
			}
			
			{
				final SwaggerResponse response = new SwaggerResponse();
				{
					response.description = strings[27];
					response.schema = new SwaggerSchema();
					response.schema.type = strings[79];
				}
				path.post.addResponse(HttpStatus2.CODE_200_OK, response);
			}
		}
		
		return path;
	}
	
	private SwaggerPathItem createBatchPath() {
		SwaggerPathItem path = new SwaggerPathItem();
		
		// POST
		{
			path.post = new SwaggerOperation();
			
			path.post.tags.add(strings[17]);
			path.post.summary = strings[17];
			path.post.description = strings[10]
					+ describeExample(Examples.BATCH_ARRAY)
					+ strings[20]
					+ describeExample(Examples.BATCH_MAP)
					;
			
			path.post.consumes.add(PathFilter.JSON_MEDIA_TYPE);
			path.post.produces.add(PathFilter.JSON_MEDIA_TYPE);
			
			// Add a single body parameter
			{
				SwaggerParameter p = new SwaggerParameter();
				{
					p.name = strings[57];
					p.in = SwaggerParameterLocation.BODY;
					p.required = true;
					p.description = strings[11];
					p.schema = new SwaggerSchema();
					p.schema.type = strings[1];
				}
				path.post.parameters.add(p);
			}
			
			// Add a success response
			{
				SwaggerResponse response = new SwaggerResponse();
				{
					response.description = strings[74];
					response.schema = new SwaggerSchema();
					response.schema.type = strings[83];
				}
				path.post.addResponse(HttpStatus2.CODE_200_OK, response);
			}
		}
		return path;
	}
	
	private static String describeExample(Examples example) {
		String text = formatExample(example);
		return strings[44] + text + strings[6];
	}
	private static String formatExample(Examples example) {
		if (example.request != null || example.response != null) {
			if (example.request == null) {
				return strings[3] + example.response + strings[53];
			}
			else if (example.response == null) {
				return strings[82] + example.request + strings[52];
			}
			else {
				return strings[82] + example.request + strings[41] + example.response + strings[15];
			}
		}
		return "";
	}
	
}
