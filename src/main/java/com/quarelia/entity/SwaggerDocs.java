/*
 * Describes the scheduler REST API as a Swagger document whose text is taken from a string table
 * built once in the static initializer. createSwagger registers four path items, one per handler
 * endpoint, and each is built by a private helper that fills in tags, parameters, content types
 * and a 200 response. The other overrides return the title, description and resource entries from
 * the same table. respond passes a request straight to the inherited buildResponse.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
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
import com.quarelia.util.HttpStatus2;

import java.util.Set;

public class SwaggerDocs extends ApiDocs {

    public static final SwaggerDocs INSTANCE;
    private static final String[] STRINGS;

    // decodes the string table used by this class
    static {
        // The table has 38 slots, filled in order through count as chunks are decoded; the STRINGS
        // indexes used elsewhere in the class refer to these slots.
        final String[] table = new String[38];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Only the first chunk uses this fixed length; after that, each chunk's length is read
        // from the character that comes before it in the data.
        char chunkLength = 'i';
        int offset = -1;
        boolean secondPart = false;
        // Decoding runs only when the first data string is non-empty. It makes two passes, and the
        // second pass uses another data string and a different key.
        if (data.length() != 0) while (true) {
            final int key = secondPart ? 78 : 47;
            // offset is moved past the length character before the chunk is taken, which is why it
            // starts at -1.
            offset++;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every 7 positions, so position 7 uses the same mask as position
                // 0, position 8 the same as position 1, and so on.
                switch (pos % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                // Each character is XORed with key ^ mask; XOR is its own inverse, so applying the
                // same step again gives back the input.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded strings share one instance.
            table[count++] = new String(chars).intern();
            // If data remains, the next length character is read at the new offset and another
            // chunk is decoded. Otherwise the first pass moves on to the second data string, and
            // the second pass ends the loop.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Resets the state for the second pass: new data, a new first chunk length, offset
            // back to -1 so that the increment at the loop top gives 0, and the key changes.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = 'M';
            offset = -1;
            secondPart = true;
        }
        // The table is assigned before INSTANCE is created, so it is already in place when the
        // first instance exists.
        STRINGS = table;
        INSTANCE = new SwaggerDocs();
    }

    public SwaggerDocs() {
        // The API group passed to the superclass is the same one getApiClasses takes its bean
        // classes from.
        super(ApiGroup.SCHEDULER);
    }

    @Override
    public boolean isEnabled() {
        // Always enabled, whatever the request or configuration.
        return true;
    }

    /** Answers a request for the docs whose path is already relative to the docs' base path. */
    public com.quarelia.util.HttpResponse2 respond(final com.quarelia.util.HttpRequest2 request) {
        return buildResponse(request);
    }

    @Override
    protected String getTitle() {
        return STRINGS[6];
    }

    @Override
    protected Set<Class<? extends ReflectiveBean>> getApiClasses(final Swagger swagger) {
        return ApiGroup.SCHEDULER.getBeanClasses();
    }

    @Override
    protected Swagger createSwagger(final DocsRequest docsRequest) {
        // The base path is used only in the null check further down; the path keys come from the
        // handler endpoints alone.
        final String basePath = RestHandler2.getBasePath();

        final Swagger swagger = new Swagger();

        swagger.info.title = STRINGS[23];
        swagger.info.version = STRINGS[37];

        // Each endpoint gets one path item: create and import as POST, list as GET, and the
        // per-item path with both GET and DELETE. The import and item keys append a table suffix
        // to the endpoint path.
        swagger.paths.put(ConfigHandler.ENDPOINT.path, buildCreateOperation());
        swagger.paths.put(StatusHandler.ENDPOINT.path + STRINGS[35], buildImportOperation());
        
        swagger.paths.put(TaskHandler.ENDPOINT.path, buildListOperation());
        swagger.paths.put(JobsHandler.ENDPOINT.path + STRINGS[32], buildItemOperations());

        if (basePath != null) {
            Bean.run(new String[4]);
        }

        return swagger;
    }

    @Override
    protected ParameterDocBuilder getResources() {
        // Each builder call returns the builder, so the name, one item, the description and the
        // path are set in a single chain.
        return new ParameterDocBuilder()
            .setName(STRINGS[3])
            .addItem(STRINGS[20])
            .setDescription(STRINGS[17])
            .setPath(STRINGS[26]);
    }

    @Override
    protected String getDescription(final DocsRequest docsRequest) {
        return STRINGS[36];
    }

    /**
     * Builds a POST with one path parameter and a 200 response whose schema has only a type from
     * the table and no model class.
     */
    private SwaggerPathItem buildImportOperation() {

        final SwaggerPathItem item = new SwaggerPathItem();

        item.post = new SwaggerOperation();
        item.post.tags.add(STRINGS[12]);
        // Swagger requires a path parameter's name to match a template segment of the path key,
        // which for this item is StatusHandler's endpoint plus a table suffix.
        final SwaggerParameter nameParam = SwaggerParameter.pathParam(STRINGS[22], STRINGS[7]);
        item.post.parameters.add(nameParam);

        item.post.summary = STRINGS[31];
        item.post.description = STRINGS[28];
        item.post.produces.add(Constants.RESULT_CONTENT_TYPE);

        final SwaggerResponse response = new SwaggerResponse();
        response.description = STRINGS[4];
        response.schema = new SwaggerSchema();
        response.schema.type = STRINGS[15];

        item.post.addResponse(HttpStatus2.CODE_200_OK, response);

        return item;
    }

    private SwaggerPathItem buildCreateOperation() {

        final SwaggerPathItem item = new SwaggerPathItem();

        item.post = new SwaggerOperation();
        item.post.tags.add(STRINGS[2]);
        // Unlike the import operation, the input arrives as a required body parameter, so the
        // operation also declares the body content type it consumes.
        final SwaggerParameter sqlPostArgs = new SwaggerParameter();
        sqlPostArgs.name = STRINGS[16];
        sqlPostArgs.in = SwaggerParameterLocation.BODY;
        sqlPostArgs.required = true;
        sqlPostArgs.description = STRINGS[8];
        item.post.parameters.add(sqlPostArgs);
        item.post.consumes.add(Constants.BODY_CONTENT_TYPE);

        item.post.summary = STRINGS[34];
        item.post.description = STRINGS[0];
        item.post.produces.add(Constants.RESULT_CONTENT_TYPE);

        final SwaggerResponse response = new SwaggerResponse();
        response.description = STRINGS[24];
        response.schema = new SwaggerSchema();
        response.schema.type = STRINGS[29];

        item.post.addResponse(HttpStatus2.CODE_200_OK, response);

        return item;
    }

    /**
     * Builds a GET with no parameters; its 200 schema is a container type whose items are
     * described from SchedulerJob.
     */
    private SwaggerPathItem buildListOperation() {

        final SwaggerPathItem item = new SwaggerPathItem();

        item.get = new SwaggerOperation();
        item.get.tags.add(STRINGS[14]);

        item.get.summary = STRINGS[30];
        item.get.description = STRINGS[27];
        item.get.produces.add(Constants.OBJECT_CONTENT_TYPE);

        final SwaggerResponse successResponse = new SwaggerResponse();
        successResponse.description = STRINGS[19];
        successResponse.schema = new SwaggerSchema();
        successResponse.schema.type = STRINGS[21];
        successResponse.schema.items = new SwaggerSchema(SchedulerJob.class);

        item.get.addResponse(HttpStatus2.CODE_200_OK, successResponse);

        return item;
    }

    /**
     * Both operations share one path item and tag. GET returns a single SchedulerJob object, and
     * DELETE returns a plain schema typed from the same table entry as the create response.
     */
    private SwaggerPathItem buildItemOperations() {

        final SwaggerPathItem item = new SwaggerPathItem();

        // response for the GET operation
        final SwaggerResponse resp200Success = new SwaggerResponse();
        resp200Success.description = STRINGS[25];
        resp200Success.schema = new SwaggerSchema(SchedulerJob.class);

        // GET operation for an item

        item.get = new SwaggerOperation();
        item.get.tags.add(STRINGS[9]);
        item.get.summary = STRINGS[13];
        final SwaggerParameter id = SwaggerParameter.pathParam(STRINGS[10], STRINGS[11]);
        item.get.parameters.add(id);

        item.get.produces.add(Constants.OBJECT_CONTENT_TYPE);
        item.get.addResponse(HttpStatus2.CODE_200_OK, resp200Success);

        // DELETE operation for an item

        item.delete = new SwaggerOperation();
        item.delete.tags.add(STRINGS[9]);
        item.delete.summary = STRINGS[1];

        // DELETE declares its own path parameter object rather than reusing the one built for GET.
        final SwaggerParameter jobId = SwaggerParameter.pathParam(STRINGS[33], STRINGS[18]);
        item.delete.parameters.add(jobId);
        item.delete.produces.add(Constants.RESULT_CONTENT_TYPE);

        final SwaggerResponse del200Response = new SwaggerResponse();
        del200Response.description = STRINGS[5];
        del200Response.schema = new SwaggerSchema();
        // Uses the same type entry as the create operation's response.
        del200Response.schema.type = STRINGS[29];

        item.delete.addResponse(HttpStatus2.CODE_200_OK, del200Response);

        return item;
    }
}
