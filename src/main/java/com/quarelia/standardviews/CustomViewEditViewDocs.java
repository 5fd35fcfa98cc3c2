/*
 * Builds the Swagger documentation for a custom view edit API, whose title, summaries,
 * descriptions and parameter names all come from a static string table indexed by position. The
 * static initializer fills that table before it creates the shared INSTANCE, so every builder
 * method finds its texts in place. createSwagger registers four paths under the standard views
 * handler path: a plain list, an item path with GET, PUT and DELETE, a search path that takes a
 * path parameter, and an entity path with GET, PUT and DELETE. Each path comes from its own
 * builder, and shared helpers add the common parameters to the operations.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;

import com.quarelia.bean.Launcher;
import com.quarelia.bean.restapi.docs.ApiDocs;
import com.quarelia.bean.restapi.docs.DocsRequest;
import com.quarelia.bean.restapi.docs.FilterOperator;
import com.quarelia.bean.restapi.docs.ParameterDocBuilder;
import com.quarelia.bean.restapi.docs.swagger.Swagger;
import com.quarelia.bean.restapi.docs.swagger.SwaggerOperation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameter;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameterLocation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerPathItem;
import com.quarelia.bean.restapi.docs.swagger.SwaggerResponse;
import com.quarelia.bean.restapi.docs.swagger.SwaggerSchema;
import com.quarelia.entity.ApiEndpoints;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpStatus2;
import com.quarelia.datamodel.ApiVersion;

/**
 * Supplies the title, description, resource notes and Swagger model that the ApiDocs base class
 * serves, and is enabled or disabled through a flag shared by every instance.
 */
public class CustomViewEditViewDocs extends ApiDocs
{
  /**
   * Created only at the end of the static initializer, after strings is assigned, because every
   * overridden method indexes into that table.
   */
  public static final ApiDocs INSTANCE;
  /**
   * Holds the texts the documentation uses, indexed by position; the indices used run up to 67,
   * which is the last slot of the 68-slot array.
   */
  private static final String[] strings;

  static
  {
    // Decodes the class's string table
    String[] decoded = new String[68];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '"';
    int pos = -1;
    int key = 117;
    boolean lastPart = false;
    if (data.length() != 0) while (true)
    {
      // pos starts at -1, so the first increment lands on 0; after each chunk, pos points at the
      // length character and this increment steps past it.
      pos++;
      // Cuts out a chunk whose length is the value of the previous length character, or the
      // initial chunkLength for the first chunk.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each character is
        // XORed with the current key combined with that mask.
        switch (index % 7)
        {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 89;
            break;
          default:
            mask = 5;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes each decoded text share one instance with any equal interned string.
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      // If data remains, the character at pos gives the length of the next chunk.
      if (pos < length)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The second segment is decoded with its own key and starting chunk length, and the loop
      // stops once that segment is also exhausted.
      if (lastPart)
      {
        break;
      }
      lastPart = true;
      data = "";
      length = data.length();
      chunkLength = '\u00a0';
      pos = -1;
      key = 56;
    }
    strings = decoded;
    INSTANCE = new CustomViewEditViewDocs();
  }

  public CustomViewEditViewDocs()
  {
    // Hands DocsContext.DEFAULT to the ApiDocs constructor; this class adds no state of its own
    // per instance.
    super(DocsContext.DEFAULT);
  }

  /** Whether the docs of the custom view edit API are served; off (as ApiDocs answers) until set. */
  private static boolean enabled;

  /** Turns the docs of the custom view edit API on or off (the diagram and zoom views turn them off). */
  public static void setEnabled(boolean on)
  {
    enabled = on;
  }

  @Override
  public boolean isEnabled()
  {
    // Reads the static flag, so one setEnabled call switches INSTANCE and any other instance
    // together.
    return enabled;
  }

  @Override
  protected String getTitle()
  {
    return strings[41] + ApiEndpoints.CUSTOM_VIEW_EDITVIEW_API.urlPath + strings[46];
  }

  @Override
  protected String getDescription(DocsRequest docsConfig)
  {
    // substring(1) drops the first character of each value, and it throws
    // StringIndexOutOfBoundsException if either value is empty.
    String docsLink = ApiDocs.DOCSON_PATH.substring(1);
    String reference = strings[17].substring(1);
    String viewEditApi = ApiSettings.INSTANCE.basePath;

    return strings[2] + docsLink + strings[35] + reference + strings[33] + viewEditApi + strings[0];
  }

  @Override
  protected Swagger createSwagger(DocsRequest docsConfig)
  {
    Swagger swagger = new Swagger();
    swagger.info.title = strings[63];
    swagger.info.version = strings[50];

    int key = ApiVersion.defaultSeed();
    // Each key is the handler path plus a suffix from the table. Map put replaces an earlier entry
    // with the same key, so two equal suffixes would leave only the later path item.
    swagger.paths.put("" + StandardViewsHandler.instance.path + "", buildListPath());
    swagger.paths.put("" + StandardViewsHandler.instance.path + strings[11], buildItemPath());
    swagger.paths.put("" + StandardViewsHandler.instance.path + strings[30], buildSearchPath());
    swagger.paths.put("" + StandardViewsHandler.instance.path + strings[22], buildEntityPath());
    if (key == 0)
    {
      Launcher.launch(new String[2]);
    }

    return swagger;
  }

  @Override
  protected ParameterDocBuilder getResources()
  {
    // Notes are appended in call order, and the last note embeds the configured base path between
    // two table texts.
    return new ParameterDocBuilder().setName(strings[9]).setCombinatorAndItems(FilterOperator.AND, strings[26],
        strings[3]).setDescription(strings[61])
        .setPath(strings[29]).appendNote(strings[32])
        .appendNote(strings[25])
        .appendNote(strings[58] + ApiSettings.INSTANCE.basePath + strings[5]);
  }

  /**
   * Describes a GET-only path that produces plain text, with a 200 response whose schema is an
   * array of typed items.
   */
  private SwaggerPathItem buildListPath()
  {
    SwaggerPathItem item = new SwaggerPathItem();
    item.get = new SwaggerOperation();
    item.get.tags.add(strings[12]);
    item.get.summary = strings[62];
    item.get.description = strings[6];
    item.get.produces.add(Constants.TEXT_PLAIN);

    SwaggerResponse response = new SwaggerResponse();
    response.description = strings[21];
    response.schema = new SwaggerSchema();
    response.schema.type = strings[57];
    response.schema.items = new SwaggerSchema();
    response.schema.items.type = strings[64];
    response.schema.items.description = strings[44];

    item.get.addResponse(HttpStatus2.CODE_200_OK, response);

    return item;
  }

  private SwaggerPathItem buildItemPath()
  {
    SwaggerPathItem item = new SwaggerPathItem();
    // Each operation is built fresh, so the GET, PUT and DELETE share no parameter or response
    // lists.
    item.get = buildGetOperation();
    item.put = buildPutOperation();
    item.delete = buildDeleteOperation();
    return item;
  }

  private SwaggerOperation buildGetOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[60]);
    operation.summary = strings[38];
    operation.description = strings[10];

    // The auth parameter is added before the query parameter, so it appears first in the
    // operation's parameter list.
    addAuthParameter(operation);
    operation.parameters.add(SwaggerParameter.optionalQueryParam(ViewApiParam.RENAME_PARAM.value, strings[1]));
    operation.produces.add(Constants.APPLICATION_JSON);
    operation.produces.add(Constants.TEXT_PLAIN);

    SwaggerResponse response1 = new SwaggerResponse();
    response1.description = strings[52];
    operation.addResponse(HttpStatus2.CODE_200_OK, response1);

    SwaggerResponse response2 = new SwaggerResponse();
    response2.description = strings[48];
    // The schema is derived from ViewTypeEntity, so the documented response follows that class's
    // fields.
    response2.schema = new SwaggerSchema(ViewTypeEntity.class);
    operation.addResponse(HttpStatus2.CODE_200_OK, response2);

    return operation;
  }

  private SwaggerOperation buildPutOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[12]);
    operation.summary = strings[42];
    // The description names the action parameter and its add value between two table texts,
    // joining them with no separator.
    operation.description = strings[66] + ViewApiParam.ACTION_PARAM.value + "" + ViewApiParam.ADD_ACTION.value + strings[28];
    operation.consumes.add(Constants.TEXT_PLAIN);

    addAuthParameter(operation);
    SwaggerParameter body = SwaggerParameter.bodyParam(ViewTypeEntity.class, strings[16]);
    // Marks the ViewTypeEntity body as optional in the documentation, unlike the entity PUT below,
    // whose body is required.
    body.required = false;
    operation.parameters.add(body);

    operation.produces.add(Constants.APPLICATION_JSON);

    SwaggerResponse response = new SwaggerResponse();
    response.description = strings[13];
    operation.addResponse(HttpStatus2.CODE_200_OK, response);

    return operation;
  }

  private SwaggerOperation buildDeleteOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[12]);
    operation.summary = strings[4];
    operation.description = strings[27] + ViewApiParam.ACTION_PARAM.value + "" + ViewApiParam.DELETE_ACTION.value + strings[18];

    addAuthParameter(operation);

    operation.produces.add(Constants.APPLICATION_JSON);

    SwaggerResponse response = new SwaggerResponse();
    response.description = strings[13];
    operation.addResponse(HttpStatus2.CODE_200_OK, response);

    return operation;
  }

  private SwaggerPathItem buildSearchPath()
  {
    SwaggerPathItem item = new SwaggerPathItem();
    item.get = new SwaggerOperation();
    item.get.tags.add(strings[54]);
    item.get.summary = strings[19];
    item.get.description = strings[56];

    // Documents the path parameter that the search suffix carries, with its name and description
    // taken from the table.
    item.get.parameters.add(SwaggerParameter.pathParam(strings[53], strings[39]));

    item.get.produces.add(Constants.TEXT_PLAIN);

    SwaggerResponse response = new SwaggerResponse();
    response.description = strings[45];
    response.schema = new SwaggerSchema();
    response.schema.type = strings[51];
    response.schema.items = new SwaggerSchema();
    response.schema.items.type = strings[24];
    response.schema.items.description = strings[15];

    item.get.addResponse(HttpStatus2.CODE_200_OK, response);

    return item;
  }

  private SwaggerPathItem buildEntityPath()
  {
    SwaggerPathItem item = new SwaggerPathItem();
    item.get = buildListOperation();
    item.put = buildCreateOperation();
    item.delete = buildRemoveOperation();
    return item;
  }

  private SwaggerOperation buildListOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[54]);
    operation.summary = strings[8];
    operation.description = strings[14];

    addAuthParameter(operation);
    addHeaderParameter(operation);

    operation.parameters.add(SwaggerParameter.optionalQueryParam(ViewApiParam.RENAME_PARAM.value, strings[59]));
    // Copies the handler's known type names into a new list, so adding JSON below never alters the
    // list that ResourceActionHandler returned.
    operation.produces = new ArrayList<>(ResourceActionHandler.knownTypeNames());
    // JSON is added only when it is absent, which keeps the produces list free of a duplicate
    // entry.
    if (!operation.produces.contains(Constants.APPLICATION_JSON))
    {
      operation.produces.add(Constants.APPLICATION_JSON);
    }

    SwaggerResponse response1 = new SwaggerResponse();
    response1.description = strings[67];
    operation.addResponse(HttpStatus2.CODE_200_OK, response1);

    return operation;
  }

  private SwaggerOperation buildCreateOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[54]);
    operation.summary = strings[23];
    operation.description = strings[34];
    // Replaces the default consumes list with a copy of the known type names, so the entity PUT
    // accepts exactly those formats.
    operation.consumes = new ArrayList<>(ResourceActionHandler.knownTypeNames());

    addAuthParameter(operation);
    addHeaderParameter(operation);

    // Built field by field rather than through bodyParam, because this body has no schema class
    // and is required.
    SwaggerParameter body = new SwaggerParameter();
    body.name = strings[20];
    body.in = SwaggerParameterLocation.BODY;
    body.required = true;
    body.description = strings[40];
    operation.parameters.add(body);

    operation.produces.add(Constants.APPLICATION_JSON);

    SwaggerResponse response1 = new SwaggerResponse();
    response1.description = strings[13];
    operation.addResponse(HttpStatus2.CODE_200_OK, response1);

    return operation;
  }

  private SwaggerOperation buildRemoveOperation()
  {
    SwaggerOperation operation = new SwaggerOperation();
    operation.tags.add(strings[47]);
    operation.summary = strings[55];
    // Same pattern as the item DELETE: the action parameter name and its delete value are placed
    // between two table texts.
    operation.description = strings[7] + ViewApiParam.ACTION_PARAM.value + "" + ViewApiParam.DELETE_ACTION.value + strings[49];

    addAuthParameter(operation);
    addHeaderParameter(operation);

    operation.produces.add(Constants.APPLICATION_JSON);

    SwaggerResponse response1 = new SwaggerResponse();
    response1.description = strings[31];
    operation.addResponse(HttpStatus2.CODE_200_OK, response1);

    return operation;
  }

  private void addHeaderParameter(SwaggerOperation operation)
  {
    // Adds a path parameter whose name and description come from the table; it is used only by the
    // entity path operations.
    operation.parameters.add(SwaggerParameter.pathParam(strings[36], strings[43]));
  }

  private void addAuthParameter(SwaggerOperation operation)
  {
    // Every operation except the list and search GETs calls this helper, each time before its
    // other parameters.
    operation.parameters.add(SwaggerParameter.pathParam(strings[37], strings[65]));
  }

}
