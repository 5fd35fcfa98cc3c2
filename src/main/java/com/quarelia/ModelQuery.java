/*
 * Runs a model query as a REST integration request and builds an assistant response for it. The
 * public constructor has QueryFactory build the query executor, then hands off to the main
 * constructor. That one stores the model source and session, requires a query node in the
 * settings, creates the result handler and resolves the query node, then calls loadConfig and
 * initEngine. createAndRun builds one instance and returns its buildResponse result. runQuery
 * sends the resolved query node and the result handler to the executor. createPipeline adds two
 * stages only when the mode supports tool calls.
 */
package com.quarelia;

import com.quarelia.queryapi.Connection2;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.entity.QueryHandle;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.CodedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Handles a request to query a model.
 */
public class ModelQuery extends AbstractRestIntegrationRequest<ViewSpec,AssistantSettings,MessageHolder,DashboardSuggestion,AssistantResponse> {

    @Override
    protected Pipeline createPipeline() {
        // When the current mode and context do not support tool calls, no pipeline is built and
        // null is returned.
        boolean toolsSupported = DashboardChatSession.supportsToolCalls(settings.mode, getContext());
        if (!toolsSupported) {
            return null;
        }

        Pipeline pipeline = new Pipeline(getRestConfig(), getSettings());

        // Both stages get the same executor, result handler, query node, loader and restParams,
        // and they are added in this order.
        pipeline.addStage(new PageUtils(getQueryExecutor(), getResultHandler(), getQueryNodeFilter(), getModelLoader(), restParams));
        pipeline.addStage(new ListValuesTask(getQueryExecutor(), getResultHandler(), getQueryNodeFilter(), getModelLoader(), restParams));
        return pipeline;
    }

    /**
     * Supplies the project for the loader and model name, and the FormatSettings handed to the
     * pipeline stages.
     */
    private final ItemInfo modelSource;
    private final ReportUserPermissions session;
    private final String queryKey;
    private final Connection2 queryExecutor;
    private final TraceNode resultHandler;
    private final QueryNode queryNodeFilter;
    /** The context that a failure of the query's data is reported under: the query's key. */
    final String errorContext;

    /**
     * The stages' loader argument is whatever modelSource.getIcon() returns.
     */
    protected FormatSettings getModelLoader() {
        return modelSource.getIcon();
    }

    protected Connection2 getQueryExecutor() {
        return queryExecutor;
    }

    protected TraceNode getResultHandler() {
        return resultHandler;
    }

    protected QueryNode getQueryNodeFilter() {
        return queryNodeFilter;
    }

    /**
     * Builds the executor from the model source, session, fields, row limit, query handle and
     * request, then passes it to the main constructor.
     */
    public ModelQuery(boolean includeDebugFields, JsonBinder apiConfig, ItemInfo modelSource, ReportUserPermissions session, String queryKey, ArrayList<DataSetRef> queryFields, Integer maxRows, QueryHandle queryHandle, HttpRequest2 request) throws CodedException {
        this(includeDebugFields, apiConfig, modelSource, session, queryKey, QueryFactory.createQuery(modelSource, session, queryFields, maxRows, queryHandle, request), request);
    }

    public ModelQuery(boolean includeDebugFields, JsonBinder apiConfig, ItemInfo modelSource, ReportUserPermissions session, String queryKey, Connection2 queryExecutor, HttpRequest2 request) throws CodedException {
        // The base constructor must fill settings before the query node check below reads
        // settings.queryNode.
        super(includeDebugFields, apiConfig, AssistantSettings.class, request);
        this.modelSource = modelSource;
        this.session = session;
        this.queryKey = queryKey;
        this.errorContext = queryKey;
        // A missing query node fails with a configuration error before the executor, handler or
        // query node is assigned.
        if (this.settings.queryNode==null) throw configError(strings[0]);
        this.queryExecutor = queryExecutor;
        // The result handler is built from the request and the filterName set up by the base
        // class.
        this.resultHandler = QueryFactory.createFilter(request, this.filterName);
        // The query node is resolved against apiConfig and must yield a QueryNode, or
        // getBeanOrFail fails.
        this.queryNodeFilter = this.settings.queryNode.getBeanOrFail(apiConfig, QueryNode.class);

        // These run after every final field is assigned, so anything they reach can use the
        // executor, handler and query node.
        loadConfig();
        initEngine();
    }

    /**
     * Debug fields follow BuildFlags.isDebug(), and each call gets a new ApiClientFactory
     * configuration.
     */
    public static HttpResponse2 createAndRun(ItemInfo modelSource, ReportUserPermissions permissions, String queryKey, ArrayList<DataSetRef> queryFields, Integer maxRows, QueryHandle queryHandle, HttpRequest2 request) throws CodedException {
        return new ModelQuery(
                BuildFlags.isDebug(),
                ApiClientFactory.create(),
                modelSource, permissions, queryKey, queryFields, maxRows, queryHandle, request).buildResponse();
    }

    @Override
    protected IntegrationContext<ViewSpec> createLoader() throws CodedException {
        // The model reference text in the settings is parsed first, and the loader is created for
        // the source's project and this session.
        ModelRef modelRef = ModelRef.parse(settings.modelRef);
        AiModelOptions modelOptions = settings.modelOptions;
        return ReportGenerator.create(modelSource.getProject(), session, modelRef, modelOptions);
    }

    @Override
    public JsonBinder getRestConfig() {
        JsonBinder restConfig = super.getRestConfig();
        // The base configuration is changed only when the integration sets swapChatActionOrder.
        if (getContext().integration.swapChatActionOrder) {
            restConfig = restConfig.withFieldProvider(aClass -> {
                // Returning null for every class other than AssistantResponse leaves their field
                // handling to the configuration.
                if (aClass != AssistantResponse.class) return null;
                // Move the named field to the end
                List<Field> fields = BeanUtils3.getFields(aClass);
                Field movedField = BeanUtils3.getField(AssistantResponse.class, strings[1]);
                // Removing and then appending moves the named field to the end: fields a, b, c
                // with b named become a, c, b.
                fields.remove(movedField);
                fields.add(movedField);
                return fields;
            });
        }
        return restConfig;
    }

    @Override protected void collectFields(Set<String> fields) {
        super.collectFields(fields);
        // Adds the view state keys for the settings mode on top of the fields the base class
        // collected.
        ViewStateKeys.collectStateKeys(getContext(), fields, settings.mode);
    }

    @Override protected String getModelName() {
        // The model name is the name of the source project's entry.
        BlockEntry config = modelSource.getProject().getEntry();
        return config.getName();
    }

    @Override protected String getQueryKey() {
        return queryKey;
    }

    @Override protected DashboardChatSession createEngine() throws CodedException {
        return new DashboardChatSession(appConfig, getContext(), this, settings);
    }

    @Override public DashboardChatSession getEngine() {
        return (DashboardChatSession) super.getEngine();
    }

    @Override protected Listener3<ViewSpec,AssistantSettings,MessageHolder,DashboardSuggestion,ChatHandler<ViewSpec,AssistantSettings,MessageHolder,DashboardSuggestion>> createHelper() {
        // The cast through the raw Listener3 type lets AddActionListener, given this request, fit
        // the declared generic return type.
        return (Listener3<ViewSpec,AssistantSettings,MessageHolder,DashboardSuggestion,ChatHandler<ViewSpec,AssistantSettings,MessageHolder,DashboardSuggestion>>) (Listener3) new AddActionListener(this);
    }

    @Override protected ErrorResponse runQuery() {
        QueryException3 userError = null;
        try {
            // A successful run returns null, meaning no error response.
            getQueryExecutor().executeQuery(getQueryNodeFilter(), getResultHandler());
            return null;
        } catch (QueryException3 uex) {
            // Query failure
            userError = uex;
        }

        // Only QueryException3 becomes a failure description built from its info, and any other
        // exception propagates.
        return describeFailure(userError.getInfo());
    }
    /**
     * Text table read by the missing query node error and by the field reorder in getRestConfig.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u009c';
        int pos = -1;
        if (encodedLength == 0) strings = decoded; else decode: while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            int limit = chars.length;
            int seed = 75;
            int state = chars.length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    int mask = seed;
                    char[] target = chars;
                    int targetIndex = index;
                    while (true) {
                        char ch = target[targetIndex];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 52;
                                break;
                            case 1:
                                key = 37;
                                break;
                            case 2:
                                key = 97;
                                break;
                            case 3:
                                key = 68;
                                break;
                            case 4:
                                key = 126;
                                break;
                            case 5:
                                key = 63;
                                break;
                            default:
                                key = 73;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (mask ^ key));
                        index++;
                        if (seed != 0) {
                            break;
                        }
                        mask = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= index) {
                    decoded[count++] = new String(chars).intern();
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break decode;
                }
                state = 0;
            }
        }
    }
}
