/*
 * Runs a dashboard-building chat against one dataset: it reads the dataset's schema, a few sample
 * rows and a row count, and turns them into the model's system prompt. It also converts between
 * the model's structured AssistantResponse and the stored DashboardSuggestion turns. The
 * constructor runs all dataset queries up front through the ModelQuery held in context, so the
 * later prompt and schema hooks only read cached fields. How actions are picked in both directions
 * depends on the assistant mode and on FeatureFlags.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.FieldType;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.Range;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DashboardChatSession extends
    AbstractChatSession<ViewSpec, AssistantSettings, MessageHolder, DashboardSuggestion, AssistantResponse> {

  /**
   * Loaded once in the constructor and never null afterwards; it feeds the prompt's schema section
   * and the field-name restriction in configureSession.
   */
  final FieldListSource schema;
  /**
   * Null when the SAMPLE_RECORDS scope does not apply to the integration context, in which case
   * buildPrompt leaves out the sample-record section.
   */
  private final TableQueryOutput sampleRecords;
  /**
   * Zero when the count query does not return exactly one row, or when its value is null.
   */
  private final long rowCount;
  /**
   * Text fragments looked up by index and joined into prompts, message keys and error text.
   */
  private static final String[] strings;

  // Decodes the packed string table.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0010';
    int offset = -1;
    if (packed.length() != 0) parts:
    while (true) {
      int key = 114;
      offset++;
      String part = packed.substring(offset, offset + partLength);
      int pass = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 59;
            break;
          case 4:
            mask = 52;
            break;
          case 5:
            mask = 51;
            break;
          default:
            mask = 98;
            break;
          }
          chars[pos] = (char) (chars[pos] ^ (key ^ mask));
          pos++;
        } while (pos < chars.length);
        String text = new String(chars).intern();
        switch (pass) {
        case 0:
          decoded[count++] = text;
          if ((offset += partLength) < packedLength) {
            partLength = packed.charAt(offset);
            break;
          }
          break parts;
        default:
          decoded[count++] = text;
          if ((offset += partLength) < packedLength) {
            partLength = packed.charAt(offset);
            continue parts;
          }
          packed = "";
          packedLength = packed.length();
          partLength = 'l';
          offset = -1;
          break;
        }
        key = 53;
        offset++;
        part = packed.substring(offset, offset + partLength);
        pass = 0;
      }
    }
    strings = decoded;
  }

  public DashboardChatSession(boolean reload, IntegrationContext<ViewSpec> context, ModelQuery model, AssistantSettings settings)
      throws ServiceException {
    super(reload, AssistantResponse.class, context, model, settings, model.getModelLoader());
    // This must run before the loads below, because every query helper reads the context field.
    this.context = model;

    // Checked before any query, so a context without the schema scope fails without touching the
    // query service.
    if (!DatasetScope.SCHEMA.appliesTo(context))
      throw missingSchemaError();

    // The queries run in a fixed order: schema, then sample rows, then count. A QueryException3
    // from any of them is mapped through toServiceException, and a ValidatingRestException becomes
    // a 400 whose text ends with the exception's message.
    try {
      schema = Objects.requireNonNull(loadSchema());
      sampleRecords = DatasetScope.SAMPLE_RECORDS.appliesTo(context) ? loadSampleRecords() : null;
      rowCount = loadRowCount();
    } catch (QueryException3 ex) {
      throw toServiceException(ex, false, model.errorContext);
    } catch (ValidatingRestException ex) {
      ex.printStackTrace();
      throw createException(HttpStatus2.CODE_400_BAD_REQUEST, strings[9] + ex.getMessage(), ex);
    }
  }

  /**
   * Set in the constructor right after super; it supplies the executor, the result handler and the
   * base query node for all three loads.
   */
  protected final ModelQuery context;

  private Connection2 getQueryService() {
    return context.getQueryExecutor();
  }

  private TraceNode getQueryOptions() {
    return context.getResultHandler();
  }

  private QueryNode getQueryContext() {
    return context.getQueryNodeFilter();
  }

  @Override
  public MessageHolder welcomeResponse() {
    // There are three cases. With no query node filter, the user gets a localized message. In
    // instant-dashboard mode with an empty history, a USER message is made up so the model starts
    // building at once. In every other case there is no welcome response.
    if (context.getQueryNodeFilter() == null) {
      MessageHolder response = new MessageHolder();

      response.message = createMessage(Messages.get(strings[3]), null);

      return response;

    } else if (assistantSettings.messages.isEmpty() && assistantSettings.mode == AssistantKind.INSTANT_DASHBOARD) {

      MessageHolder response = new MessageHolder();

      String initialMessage;
      // Text is chosen by precedence: the session's non-blank setting (trimmed), then the
      // integration's message if it is non-null, then the localized default.
      if (!StringUtil.isBlank(assistantSettings.instantDashboardInitialMessage))
        initialMessage = assistantSettings.instantDashboardInitialMessage.trim();
      else if (chatContext.integration.instantDashboardInitialMessage != null)
        initialMessage = chatContext.integration.instantDashboardInitialMessage;
      else
        initialMessage = Messages.get(strings[17]);

      response.message = new DashboardSuggestion(MessageRole.USER, initialMessage);

      return response;

    } else {
      return null;
    }
  }

  @Override
  protected void appendInitialContext(ApiRequest2 e) throws ServiceException {
    // On a fresh chat with no initial dashboard, only one fixed fragment is appended and super is
    // skipped. Otherwise the initial dashboard JSON is added (except in instant mode), then the
    // comment prompt, then the base context.
    if (assistantSettings.initialDashboard == null && assistantSettings.messages.isEmpty()) {
      e.append(strings[8]);

    } else {

      if (assistantSettings.initialDashboard != null && assistantSettings.mode != AssistantKind.INSTANT_DASHBOARD) {
        String json = context.getRestConfig().toJsonWithFlag(assistantSettings.initialDashboard, true);
        e.append(strings[5] + json);
      }

      // The comment prompt is added only when the history is empty or starts with an assistant
      // turn, meaning the model speaks first about the dashboard it was given.
      if (assistantSettings.messages.isEmpty() || assistantSettings.messages.get(0).role == MessageRole.ASSISTANT) {
        String initialPrompt;
        if (chatContext.integration.commentOnDashboardPrompt != null)
          initialPrompt = chatContext.integration.commentOnDashboardPrompt;
        else
          initialPrompt = strings[19];
        e.append(initialPrompt);
      }

      super.appendInitialContext(e);
    }

  }

  @Override
  protected void appendCurrentDashboard(ApiRequest2 e, DashboardSuggestion currentDashboard) {
    // Instant mode never sends the current dashboard back as text, but super is still called in
    // every mode.
    if (currentDashboard.currentDashboard != null && assistantSettings.mode != AssistantKind.INSTANT_DASHBOARD) {
      String beforeText;
      if (chatContext.integration.currentDashboardPrompt != null)
        beforeText = chatContext.integration.currentDashboardPrompt;
      else
        beforeText = strings[16];

      String json = context.getRestConfig().toJsonWithFlag(currentDashboard.currentDashboard, true);

      e.append(beforeText + strings[18] + json);
    }

    super.appendCurrentDashboard(e, currentDashboard);
  }

  @Override
  protected AssistantResponse toChatResponse(DashboardSuggestion e) {
    // How the action is chosen depends on the flag. Without legacy, the first non-null among
    // updatedDashboard, suggestedDashboard and choices wins. With legacy, later branches overwrite
    // d.action. For example, updatedDashboard together with non-null choices ends as
    // PROVIDE_CHOICES.
    boolean legacy = FeatureFlags.isLegacyEnabled();
    AssistantResponse d = new AssistantResponse();

    d.chat = e.message;

    if (e.updatedDashboard != null) {
      d.action = new ChatAction2();
      d.action.type = ActionType.UPDATE_DASHBOARD;
      d.action.updatedDashboard = e.updatedDashboard;
      d.action.nextSteps = e.choices;

      if (!legacy)
        return d;
    }

    if (e.suggestedDashboard != null) {
      d.action = new ChatAction2();
      d.action.type = ActionType.SUGGEST_DASHBOARD;
      d.action.suggestedDashboard = e.suggestedDashboard;

      if (!legacy)
        return d;
    }

    if (e.choices != null) {
      d.action = new ChatAction2();
      d.action.type = ActionType.PROVIDE_CHOICES;
      d.action.choices = e.choices;
    }

    return d;
  }

  @Override
  protected String buildSystemPrompt() throws ServiceException {
    // Passes the cached dataset data, and uses appendCustomPrompts as the rewriter so custom
    // prompts land after the base prompt but before the schema.
    return buildPrompt(schema,
                       sampleRecords,
                       rowCount,
                       chatContext,
                       s -> appendCustomPrompts(s),
                       assistantSettings.mode,
                       assistantSettings.appWidth,
                       assistantSettings.appHeight,
                       context.getRestConfig(),
                       context.getJsonBinder(),
                       dateFormatSettings);
  }

  private FieldListSource loadSchema() throws QueryException3, ValidatingRestException {
    // Turns off strict mode on the shared context node itself. The sample and count queries wrap
    // this same node.
    getQueryContext().setStrictMode(false);
    boolean enabled = FeatureFlags.isEnabled();

    SchemaFieldsQueryOutput result = getQueryService().executeQuery(getQueryContext(), getQueryOptions());
    FieldListSource f = new FieldListSource();

    // Only NUMBER, TEXT and DATE can be mapped; any other type throws an Error. When
    // FeatureFlags.isEnabled() is false, only the first field is kept.
    for (SchemaField g : result.fields) {
      FieldType t;
      switch (g.getType()) {
      case NUMBER:
        t = FieldType.NUMBER;
        break;
      case TEXT:
        t = FieldType.TEXT;
        break;
      case DATE:
        t = FieldType.DATE;
        break;
      default:
        throw new Error();
      }

      String description = null;

      FieldExtMeta e = g.extendedMeta;
      if (e != null) {
        description = e.description;
      }

      FieldDescriptor n = new FieldDescriptor();
      n.name = g.getName();
      n.type = t;
      n.description = description;

      f.fields.add(n);

      if (!enabled)
        break;
    }

    // Scans every returned field, not just the kept ones. For example, sources "a","a" give "a",
    // while "a","b" leave f.source unset.
    Set<String> sources = result.fields.stream().map(e -> e.extendedMeta).filter(e -> e != null).map(e -> e.source)
        .filter(e -> e != null).collect(Collectors.toSet());

    if (sources.size() == 1)
      f.source = sources.iterator().next();

    return f;
  }

  private TableQueryOutput loadSampleRecords() throws QueryException3, ValidatingRestException {
    // Wraps the context node in a range with upper bound 3, so at most three sample rows are
    // fetched.
    QueryNode ctx = new RangeOperation(getQueryContext(), new Range(null, 3));
    ctx.setStrictMode(false);
    TableQueryOutput result = getQueryService().execute(ctx, null, getQueryOptions());
    return result;
  }

  private long loadRowCount() throws QueryException3, ValidatingRestException {
    // The count aggregate is expected to yield one row whose first cell is a Number; longValue()
    // reads any numeric subtype.
    QueryNode ctx = AggregateQuery.ofCount(getQueryContext());
    ctx.setStrictMode(false);
    TableQueryOutput result = getQueryService().execute(ctx, null, getQueryOptions());

    long rowCount = 0;
    if (result.records.size() == 1) {
      Object count = result.records.get(0).get(0);
      if (count != null)
        rowCount = ((Number) count).longValue();
    }
    return rowCount;
  }

  /**
   * Static, so the prompt can be built without a session. Sections go in this order: the base
   * prompt from the old or developer builder, the rewriter, schema JSON, row count with sample
   * rows, styles, examples, and finally an optional prefix for thinking models.
   */
  public static String buildPrompt(FieldListSource schema,
                                   TableQueryOutput sampleRecords,
                                   Long rowCount,
                                   IntegrationContext<ViewSpec> ctx,
                                   Function<String, String> rewriter,
                                   AssistantKind mode,
                                   Integer appWidth,
                                   Integer appHeight,
                                   JsonBinder restConfig,
                                   JsonBinder jsonBinder,
                                   FormatSettings formatter) {

    boolean enabled = FeatureFlags.isEnabled();

    String p = ctx.integration.useOldSystemPrompt ?
        DashboardPromptBuilder.buildPrompt(ctx, mode, appWidth, appHeight) :
        DeveloperPromptBuilder.buildPrompt(ctx, mode, appWidth, appHeight);

    if (rewriter != null)
      p = rewriter.apply(p);

    if (schema != null) {
      String schemaJson = jsonBinder.toJsonWithFlag(schema, true);
      p = p.trim() + strings[7] + schemaJson + strings[15];
    }

    // Both values are needed; a non-null sample with a null count still leaves the section out.
    if (sampleRecords != null && rowCount != null) {

      // Build a JSON array directly from the TableQueryOutput so that we can
      // handle DATE values properly
      JsonArray sampleRecordsArray = new JsonArray();
      for (List<Object> row : sampleRecords.records) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < row.size(); i++) {

          // Row cells are paired with schema fields by position. Text and numbers are cast
          // directly, dates are formatted through JsonValueConverter with the session's
          // FormatSettings, and null cells become JSON null.
          SchemaField field = sampleRecords.schema.fields.get(i);
          String name = field.name;
          Object value = row.get(i);
          JsonElement json;

          if (value == null) {
            json = JsonNull.INSTANCE;

          } else {
            switch (field.type) {
            case TEXT:
              json = new JsonPrimitive((String) value);
              break;

            case NUMBER:
              json = new JsonPrimitive((Number) value);
              break;

            case DATE:
              json = JsonValueConverter.toJsonValue((Date) value, field, formatter);
              break;

            default:
              json = new JsonPrimitive(String.valueOf(value));
              break;
            }
          }

          record.add(name, json);

          if (!enabled)
            break; // only one field!
        }

        sampleRecordsArray.add(record);

        if (!enabled)
          break; // only one row!
      }

      // Reports the number of records actually built, which is 1 when the flag is off even if
      // three rows were fetched.
      p = p.trim() + strings[20] + rowCount + strings[4] + sampleRecordsArray.size() + strings[0]
          + jsonBinder.toJsonString(sampleRecordsArray, true) + strings[14];
    }

    // Apply styles
    String applyStyles = ctx.integration.applyStyles ? strings[2] : "";

    // The styles fragment is empty unless the integration enables applyStyles, so the surrounding
    // fragments are always present.
    p = p + strings[10] + applyStyles + strings[6];

    // Examples
    Set<String> features = new HashSet<>();
    // The collected feature keys, together with the mode and prompt generation, decide which
    // example files are loaded. Each example adds its summary and the pretty-printed response
    // JSON.
    ViewStateKeys.collectStateKeys(ctx, features, mode);
    List<String> examplePaths = ResponseExamples.select(mode, features, ctx.integration.useOldSystemPrompt);

    for (String examplePath : examplePaths) {
      for (ResponseExample ex : ResponseExamples.load(examplePath, restConfig).examples) {
        String response = restConfig.toJsonWithFlag(ex.response, true);
        p = p + strings[13] + ex.summary + strings[1] + response + strings[6];
        if (!enabled)
          break;
      }
      if (!enabled)
        break;
    }

    // Prepended last so that it comes before every other section, and only when both the settings
    // and the model options allow thinking.
    if (ctx.settings.isThinkingEnabled() && ctx.options.supportsThinking) {
      p = strings[12] + p;
    }

    return p;
  }

  @Override
  protected void configureSession(JsonSchemaOptions builder) {
    boolean legacy = FeatureFlags.isLegacyEnabled();
    super.configureSession(builder);

    if (!chatContext.integration.disableFieldRestrictions) {
      // Names are captured once. The provider returns a fresh list copy for each field marked with
      // FieldFlag, and null for every other field.
      List<String> fieldNames = schema.fields.stream().map(f -> f.name).collect(Collectors.toList());
      builder.fieldValueProvider = f -> {
        if (f.isAnnotationPresent(FieldFlag.class))
          return new ArrayList<>(fieldNames);
        else
          return null;
      };
    }

    // In instant mode without legacy, InstantFieldAdjuster stays in place. With legacy it is
    // replaced by DefaultFieldAdjuster below. Either way the state keys are collected into
    // excludedNames exactly once.
    if (assistantSettings.mode == AssistantKind.INSTANT_DASHBOARD) {
      builder.fieldFilter = createFieldAdjuster();

      if (!legacy) {
        ViewStateKeys.collectStateKeys(chatContext, builder.excludedNames, assistantSettings.mode);
        return;
      }
    }

    builder.fieldFilter = new DefaultFieldAdjuster();
    ViewStateKeys.collectStateKeys(chatContext, builder.excludedNames, assistantSettings.mode);
  }

  private static FieldAdjuster createFieldAdjuster() {
    return new InstantFieldAdjuster();
  }

  @Override
  protected void configureOptions(JsonSchema tags) {
    super.configureOptions(tags);

    // Array length limits go into the schema only when the integration sets them.
    if (chatContext.integration.responseMaxArrayLengths != null)
      JsonSchemaGenerator2.applyItemLimit(tags, chatContext.integration.responseMaxArrayLengths);
  }

  static String wrapSection(Class<? extends ReflectiveBean> sectionType, String fieldName) {
    BeanUtils3.getField(sectionType, fieldName);
    String fieldNameEscaped = "" + fieldName + "";
    return fieldNameEscaped;
  }

  static String enumToString(Enum t) {
    return "" + BeanUtils3.toName(t) + "";
  }

  /**
   * The integration prompt comes first and the session prompt second. Each is trimmed and joined
   * with a separator, and blank prompts are skipped.
   */
  private String appendCustomPrompts(String p) {
    if (!StringUtil.isBlank(chatContext.integration.customPrompt))
      p = p.trim() + strings[6] + chatContext.integration.customPrompt.trim();

    if (!StringUtil.isBlank(assistantSettings.customPrompt))
      p = p.trim() + strings[6] + assistantSettings.customPrompt.trim();

    return p;
  }

  /**
   * Tool calls need three things: model support, a mode other than instant dashboard, and the
   * CELLS scope applying to the context.
   */
  static boolean supportsToolCalls(AssistantKind mode, IntegrationContext ctx) {
    if (!ctx.options.supportsToolCalls)
      return false;

    if (mode == AssistantKind.INSTANT_DASHBOARD)
      return false;

    if (!DatasetScope.CELLS.appliesTo(ctx))
      return false;

    return true;
  }

  @Override
  protected MessageHolder createResponse() {
    return new MessageHolder();
  }

  @Override
  protected DashboardSuggestion createTurn() {
    return new DashboardSuggestion();
  }

  @Override
  protected DashboardSuggestion toTurn(AssistantResponse resp, String reasoning) {
    // Delegates to the static builder so the same conversion is available outside a session.
    return DashboardChatSession.buildTurn(assistantSettings, resp, reasoning);
  }

  /**
   * Mirrors toChatResponse in reverse. A null chat becomes an empty message, and the reasoning is
   * kept on the turn.
   */
  public static DashboardSuggestion buildTurn(AssistantSettings settings, AssistantResponse resp, String reasoning) {
    boolean enabled = FeatureFlags.isEnabled();

    DashboardSuggestion m = new DashboardSuggestion();
    m.role = MessageRole.ASSISTANT;
    m.message = resp.chat;
    if (m.message == null)
      m.message = "";
    m.reasoning = reasoning;

    actions:
    if (resp.action != null) {
      // An update with non-empty nextSteps turns them into titled choices. An update with no next
      // steps sets only updatedDashboard.
      if (resp.action.type == ActionType.UPDATE_DASHBOARD) {
        m.updatedDashboard = resp.action.updatedDashboard;

        // If a dashboard was suggested, the "choices" represent the
        // next steps for that dashboard.

        if (resp.action.nextSteps != null && resp.action.nextSteps.size() > 0) {
          m.choicesTitle = Messages.get(strings[11]);
          m.choices = resp.action.nextSteps;
          if (enabled)
            break actions;
        }
      }

      if (resp.action.type == ActionType.SUGGEST_DASHBOARD) {
        m.suggestedDashboard = resp.action.suggestedDashboard;
        if (enabled)
          break actions;
      }

      if (resp.action.type == ActionType.PROVIDE_CHOICES) {
        // If the LLM chose to generate a dashboard straight away,
        // we do not show the choices.

        // If it is generating no dashboard at all, show the choices
        // from which the user can select, to let them direct proceeding.

        m.choices = resp.action.choices;
      }
    }

    // Instant mode applies a suggestion directly by moving suggestedDashboard into
    // updatedDashboard. An existing update takes priority and leaves the suggestion alone.
    if (settings.mode == AssistantKind.INSTANT_DASHBOARD) {
      if (m.updatedDashboard == null && m.suggestedDashboard != null) {
        m.updatedDashboard = m.suggestedDashboard;
        m.suggestedDashboard = null;
      }
    }

    return m;
  }

}
