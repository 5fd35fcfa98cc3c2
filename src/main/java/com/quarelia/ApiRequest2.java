package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.ProcessingException;

/**
 * Provider-neutral handle used by {@link ChatRequestExecutor2}.
 *
 * <p>Each instance adapts provider-specific APIs into a shared sequence,
 * including limit and retry control, prompt construction, schema setup,
 * reasoning, and metrics capture.
 */
public abstract class ApiRequest2 {
    static final Logger logger;
    
    public final IntegrationContext<?> request;
    private ModelUsageStats metrics;
    public final ChatRequestExecutor2 context;
    
    /**
     * Set once the request has started; cleared again by {@link #initializeRequest()}.
     */
    boolean started = false;
    
    // Shared collaborators are installed once.
    protected com.quarelia.bean.restapi.JsonBinder apiClient;
    protected Consumer<JsonSchemaOptions> requestCustomizer;
    protected Consumer<JsonSchema> responseCustomizer;
    protected Class<? extends com.quarelia.bean.Bean> responseClass;
    protected boolean ready = false;
    
    /**
     * Registered function tools exposed by providers that support tool calls.
     */
    protected final ArrayList<ToolDefinition> tools = new ArrayList<>();
    
    // Internal limit and retry state shared by all providers.
    private boolean limitSet = false;
    private int remainingCount = 0;
    private String pendingMessage = null;
    private String defaultText = strings[0];
    private boolean paused = false;
    private int retryCount = 2;
    private boolean cancelled = false;
    
    /**
     * Optional strings handed to {@link #acceptsStrings(Collection)} during initialization.
     */
    protected Supplier<Collection<String>> stringsSupplier;
    
    /**
     * Transitions the request from staged to in-flight exactly once.
     */
    boolean markStarted() {
        if (started) return false;
        started = true;
        return true;
    }
    
    public ApiRequest2(ChatRequestExecutor2 context, IntegrationContext<?> request) {
        this.context = context;
        this.request = request;
    }
    
    public void configureLimit(int n, String pendingMessage) {
        configureLimitWithText(n, pendingMessage, strings[4]);
    }
    
    public void configureLimitWithText(int n, String pendingMessage, String defaultText) {
        this.limitSet = true;
        this.remainingCount = Math.max(0, n);
        this.pendingMessage = pendingMessage;
        this.defaultText = defaultText;
    }
    
    public boolean isLimitSet() { return limitSet; }
    public String getDefaultText() { return defaultText; }
    
    public boolean tryConsumeLimit() {
        if (remainingCount <= 0) return false;
        remainingCount--;
        return true;
    }
    
    public void restorePending() {
        if (pendingMessage != null) {
            setInstructions(pendingMessage);
        }
    }
    
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public boolean isPaused() { return paused; }
    
    public boolean tryConsumeRetry() {
        if (retryCount <= 0) return false;
        retryCount--;
        return true;
    }
    
    public void applyDefault() {
        setInstructions(strings[1]);
    }
    
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
    
    public boolean supportsTools() { return false; }
    
    public abstract void executeRequest();
    
    public abstract void onStart();
    
    public abstract RequestBody createBody();
    
    // Provider adapters translate the canonical setup methods to native APIs.
    
    public abstract void setModelName(String name);
    
    public abstract boolean isStreamingEnabled();
    
    public abstract void setStreaming(boolean stream);
    public abstract void setMaxTokens(Integer max);
    public abstract Integer getMaxTokens();
    public abstract void setStopSequence(String sequence);
    public abstract void setTemperature(Double temperature);
    public abstract void setReasoningEffort(ReasoningEffort effort);
    public abstract void setPriority(Priority priority);
    public abstract void clearMessages();
    public abstract void setInstructions(String text);
    public abstract void addMessage(String text);
    public abstract int countMessages();
    public abstract void setSystemMessage(String text);
    public abstract int countRole(MessageRole2 role);
    
    public void configure(com.quarelia.bean.restapi.JsonBinder client,
                          Consumer<JsonSchemaOptions> reqCustomizer,
                          Consumer<JsonSchema> respCustomizer) throws ProcessingException {
        assert (!hasClient());
        assert (client != null);
        
        this.apiClient = client;
        this.requestCustomizer = reqCustomizer;
        this.responseCustomizer = respCustomizer;
    }
    
    public void setResponseClass(Class<? extends com.quarelia.bean.Bean> responseClass) {
        assert (hasClient());
        assert (!hasResponseTarget());
        this.responseClass = responseClass;
    }
    
    public void markReady() {
        assert (!hasResponseTarget());
        flushPending();
        this.ready = true;
    }
    
    @Deprecated
    public void addMessageText(String text) throws ProcessingException {
        assert (!hasResponseTarget());
        addText(text);
        this.ready = true;
    }
    
    @Deprecated
    public void submitWithSchema(String name, String text, JsonSchema jsonSchema, boolean strict) throws ProcessingException {
        assert (!hasResponseTarget());
        addSchemaMessage(name, text, jsonSchema, strict);
        this.ready = true;
    }
    
    private boolean hasClient() {
        return apiClient != null;
    }
    
    private boolean hasResponseTarget() {
        return responseClass != null || ready;
    }
    
    /**
     * Builds the schema object forwarded to providers that support structured
     * output and prepared-prompt grammar generation.
     */
    protected JsonSchema createSchema(Class<? extends com.quarelia.bean.Bean> responseClass, boolean includeSampleValues) throws ProcessingException {
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        JsonSchemaOptions sc = (includeSampleValues)
                                ? (configs == null ? request.settings.createSchemaConfig() : JsonSchemaOptions.createStrict())
                                : request.settings.createSchemaConfig();
        
        // Attach the client's field provider, then apply the optional customizer.
        sc.fieldsByClassProvider = this.apiClient.fieldProvider;
        
        if (requestCustomizer != null)
            requestCustomizer.accept(sc);
        
        // Generate the schema and resolve the provider-specific additions.
        JsonSchema schema;
        try {
            schema = JsonSchemaGenerator2.generate(responseClass, sc);
        }
        catch (CyclicDependencyException e) {
            throw new ExceptionFactory(true).wrap(strings[3], e);
        }
        if (responseCustomizer != null)
            responseCustomizer.accept(schema);
        return schema;
    }
    
    /**
     * Builds and customizes the function schema exposed for tool invocation.
     */
    protected JsonSchema createSchema(ToolDefinition toolDef) throws ProcessingException {
        JsonSchema schema = createSchema(toolDef.type, false);
        if (toolDef.configurer != null) {
            toolDef.configurer.accept(schema);
        }
        return schema;
    }
    
    /**
     * Shared request preparation: embeds the response schema according to the
     * configured grammar style.
     */
    protected void prepareRequest() throws ProcessingException {
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        if (ready)
            return;
        
        beforeSend();
        
        GrammarStyle gs = request.options.grammarStyle;
        if (responseClass == null || gs == null)
            return;
        
        // Loose JSON mode only flushes the pending content; no schema is embedded.
        if (gs == GrammarStyle.LOOSE_JSON_MODE) {
            assert (this.request.options.supportsJsonMode);
            flushPending();
            return;
        }
        
        // All other grammar styles require structured output support.
        assert (this.request.options.supportsStructuredOutputs);
        boolean includeExamples;
        if (gs == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS && configs != null) {
            includeExamples = false;
        } else {
            assert (gs == GrammarStyle.LLAMA_CPP_GBNF) || (gs == GrammarStyle.VLLM_GBNF);
            includeExamples = true;
        }
        
        // Materialize the schema once, then inject it with the minimum wrapper
        // needed by the chosen provider adapter.
        JsonSchema schema = createSchema(responseClass, includeExamples);
        if (gs == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS) {
            addSchemaMessage(strings[5], null, schema, true);
            if (configs != null)
                return;
        }
        assert (gs == GrammarStyle.LLAMA_CPP_GBNF) || (gs == GrammarStyle.VLLM_GBNF);
        addText(com.quarelia.TagParser.render(schema, request.options.grammarThinkingTokens, GrammarContext.from(request)));
    }
    
    protected abstract void beforeSend();
    
    protected abstract void flushPending();
    
    protected abstract void addSchemaMessage(String name, String text, JsonSchema schema, boolean strict);
    
    protected abstract void addText(String text) throws ProcessingException;
    
    /**
     * Registers function tools that providers will expose during execution.
     */
    public final void addTools(ToolDefinition... toolDefs) {
        assert (hasClient());
        tools.addAll(Arrays.asList(toolDefs));
    }
    
    public abstract void setStoreEnabled(boolean store);
    public abstract void setParallelToolCalls(boolean parallel);
    public abstract void finishMessages();
    public abstract void addToolResult(String toolCallId, String output);
    public abstract boolean hasMessage(String text);
    
    public boolean acceptsStrings(Collection<String> strings) { return false; }
    
    public void setStringsSupplier(Supplier<Collection<String>> supplier) {
        this.stringsSupplier = supplier;
    }
    
    static boolean containsToolOutput(List<ChatMessage2> messages, String str) {
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        if (str == null || str.isEmpty() || messages == null) return false;
        for (ChatMessage2 msg : messages) {
            if (msg != null && msg.role == MessageRole2.TOOL && msg.content instanceof String) {
                if (((String) msg.content).contains(str)) return true;
            }
            // Without registered configs only the first entry is checked.
            if (configs == null) break;
        }
        return false;
    }
    
    static boolean containsOutput(List<?> outputs, String str) {
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        if (str == null || str.isEmpty() || outputs == null) return false;
        for (Object o : outputs) {
            if (o instanceof ToolResult) {
                String output = ((ToolResult) o).output;
                if (output != null && output.contains(str)) return true;
            }
            // Without registered configs only the first entry is checked.
            if (configs == null) break;
        }
        return false;
    }
    
    protected void initializeRequest() throws ProcessingException {
        metrics = new ModelUsageStats();
        populateMetrics(metrics);
        if (stringsSupplier != null) acceptsStrings(stringsSupplier.get());
        if (request.settings instanceof DirectProvider || request.settings instanceof FallbackProvider) {
            if (countRole(MessageRole2.USER) == 0) {
                addMessage(strings[2]);
            }
        }
        started = false;
    }
    
    protected void populateMetrics(ModelUsageStats m) {
        m.provider = request.settings.name;
        m.modelIdRequested = request.identifier;
        m.startTimestamp = System.currentTimeMillis();
        
        if (request.options.supportsThinking)
            m.thinking = request.state.thinking;
        
        if (request.options.supportsVerbosity)
            m.verbosity = request.state.verbosity;
    }
    
    ModelUsageStats getMetrics() { return metrics; }
    
    protected abstract void checkSettings() throws ValidationException2;
    public abstract void reset();
    public abstract void close();
    public abstract void setListener(RequestMetrics listener);
    public abstract RequestChannel getChannel();
    
    static ServiceTier toServicePriority(ServicePriorityLevel sp) {
        if (sp == null) return null;
        if (sp == ServicePriorityLevel.PRIORITY) return ServiceTier.AUTO;
        if (sp == ServicePriorityLevel.NORMAL) return ServiceTier.DEFAULT;
        if (sp == ServicePriorityLevel.LOW) return ServiceTier.FLEX;
        return null;
    }
    
    public static Priority toPriority(PriorityLevel pl) {
        if (pl == null) return null;
        if (pl == PriorityLevel.HIGH) return Priority.HIGH;
        if (pl == PriorityLevel.MEDIUM) return Priority.MEDIUM;
        if (pl == PriorityLevel.LOW) return Priority.LOW;
        return null;
    }
    
    /**
     * Maps an effort level to the reasoning effort supported by the given model version.
     */
    public static ReasoningEffort toReasoningEffort(EffortLevel level, ModelVersion version) {
        if (level == null) return null;
        if (version == null) version = ModelVersion.X3_REASONING_EFFORT;
        switch (version) {
            case X3_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.HIGH;
                case XHIGH:
                    return ReasoningEffort.HIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.LOW;
                case NONE:
                    return ReasoningEffort.LOW;
                }
                return null;
            }
            case X5_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.HIGH;
                case XHIGH:
                    return ReasoningEffort.HIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.MINIMAL;
                case NONE:
                    return ReasoningEffort.MINIMAL;
                }
                return null;
            }
            case X51_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.HIGH;
                case XHIGH:
                    return ReasoningEffort.HIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.NONE;
                case NONE:
                    return ReasoningEffort.NONE;
                }
                return null;
            }
            case X52_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.XHIGH;
                case XHIGH:
                    return ReasoningEffort.XHIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.NONE;
                case NONE:
                    return ReasoningEffort.NONE;
                }
                return null;
            }
            case X53_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.MAX;
                case XHIGH:
                    return ReasoningEffort.XHIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.LOW;
                case NONE:
                    return ReasoningEffort.LOW;
                }
                return null;
            }
            case X54_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.MAX;
                case XHIGH:
                    return ReasoningEffort.XHIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.LOW;
                case MINIMAL:
                    return ReasoningEffort.NONE;
                case NONE:
                    return ReasoningEffort.NONE;
                }
                return null;
            }
            case NO_REASONING_EFFORT:
                return null;
            case X55_REASONING_EFFORT: {
                switch (level) {
                case MAX:
                    return ReasoningEffort.XHIGH;
                case XHIGH:
                    return ReasoningEffort.XHIGH;
                case HIGH:
                    return ReasoningEffort.HIGH;
                case MEDIUM:
                    return ReasoningEffort.MEDIUM;
                case LOW:
                    return ReasoningEffort.MEDIUM;
                case MINIMAL:
                    return ReasoningEffort.MEDIUM;
                case NONE:
                    return ReasoningEffort.MEDIUM;
                }
                return null;
            }
            default:
                throw new IllegalStateException();
            }
    }
    
    /**
     * Applies the canonical effort level to a Chat Completions request body.
     */
    static void applyReasoningEffort(ChatCompletionRequest2 body, EffortLevel level, ModelVersion version) {
        body.reasoning_effort = toReasoningEffort(level, version);
    }
    
    /**
     * Applies the canonical effort level to a Responses API request body.
     */
    static void applyResponsesReasoningEffort(ResponseRequest body, EffortLevel level, ModelVersion version) {
        ReasoningEffort ro = toReasoningEffort(level, version);
        if (ro == null) return;
        if (body.reasoning == null) body.reasoning = new ReasoningConfig();
        body.reasoning.effort = ro;
    }
    
    public static void setSharedConfigs(com.quarelia.bean.Bean[] _sharedConfigs) {
        sharedConfigs = _sharedConfigs;
    }
    
    public static com.quarelia.bean.Bean[] getSharedConfigs() {
        return sharedConfigs;
    }
    static final boolean assertionsDisabled;
    private static com.quarelia.bean.Bean[] sharedConfigs;
    
    private static final String[] strings;
    
    static {
        setSharedConfigs(new com.quarelia.bean.Bean[4]);
        
        // Unpacks the string table: two blocks of length-prefixed, XOR-masked entries.
        final int[] mask = {63, 44, 117, 15, 13, 96, 70};
        String[] unpacked = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int entryLength = 4;
        int xorKey = 111;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (xorKey ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            unpacked[count++] = new String(chars).intern();
            pos += entryLength;
            if (pos < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            entryLength = 4;
            pos = -1;
            xorKey = 88;
            lastBlock = true;
        }
        strings = unpacked;
        assertionsDisabled = !ApiRequest2.class.desiredAssertionStatus();
        logger = LogSupport.logger;
    }
}
