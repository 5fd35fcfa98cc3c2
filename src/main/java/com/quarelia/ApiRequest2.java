/*
 * Defines the provider-neutral base for one chat request: subclasses implement the native request
 * body, and this class keeps the shared per-request state and the setup order. A caller installs
 * the JSON binder with configure, then either names a response class or marks the format as fixed,
 * adds tools and messages, and calls initializeRequest before execution. prepareRequest turns the
 * response class and the context's grammar style into a text format or grammar, using createSchema
 * and the two optional customizers. Limit, retry, pause and cancel counters are plain fields that
 * the executor reads and consumes, and the static helpers map canonical priority, verbosity and
 * effort enums onto provider enums.
 */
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
    /**
     * Assigned at the end of the static initializer from LoggerHolder, so it is unset while
     * earlier static steps run.
     */
    static final Logger logger;
    
    /**
     * Supplies settings, options, state and the model identifier that schema building, grammar
     * rendering and metrics read.
     */
    public final IntegrationContext<?> context;
    /**
     * Replaced with a fresh instance on each initializeRequest call; getTiming returns null before
     * the first call.
     */
    private ModelUsageStats metrics;
    public final ChatRequestExecutor2 executor;
    
    /**
     * Set once the request has started; cleared again by {@link #initializeRequest()}.
     */
    boolean started = false;
    
    // Shared collaborators are installed once.
    protected com.quarelia.bean.restapi.JsonBinder apiClient;
    /**
     * Runs on the schema options after the field provider is attached, so it can override that
     * provider.
     */
    protected Consumer<JsonSchemaOptions> requestCustomizer;
    /**
     * Runs on every generated schema, including tool schemas, before a tool's own configurer.
     */
    protected Consumer<JsonSchema> responseCustomizer;
    /**
     * Together with ready, decides whether a response target already exists; setResponseClass and
     * markReady both refuse to run once either is set.
     */
    protected Class<? extends com.quarelia.bean.Bean> responseClass;
    protected boolean ready = false;
    
    /**
     * Registered function tools exposed by providers that support tool calls.
     */
    protected final ArrayList<ColumnSpec> tools = new ArrayList<>();
    
    /**
     * The same registered tools, under the name that the Responses adapter reads.
     */
    protected final List<ColumnSpec> functions = tools;
    
    // Internal limit and retry state shared by all providers.
    private boolean limitSet = false;
    /**
     * Kept at zero or above by configureLimitWithText; tryConsumeLimit counts it down.
     */
    private int remainingCount = 0;
    private String pendingMessage = null;
    /**
     * Initialized from the string table before any limit is configured; configureLimitWithText
     * replaces it.
     */
    private String defaultText = strings[0];
    private boolean paused = false;
    /**
     * Allows two retries: tryConsumeRetry returns true twice and then false, and nothing here
     * resets it.
     */
    private int retryCount = 2;
    private boolean cancelled = false;
    
    /**
     * Optional strings handed to {@link #setAllowedToolNames(Collection)} during initialization.
     */
    protected Supplier<Collection<String>> stringsSupplier;
    
    /**
     * Transitions the request from staged to in-flight exactly once.
     */
    boolean markStarted() {
        // A second call returns false until initializeRequest clears the flag, so only the first
        // caller after initialization goes on to send.
        if (started) return false;
        started = true;
        return true;
    }
    
    /**
     * Only stores the collaborators; the client, response target and tools are installed later
     * through configure and the setters.
     */
    public ApiRequest2(ChatRequestExecutor2 executor, IntegrationContext<?> context) {
        this.executor = executor;
        this.context = context;
    }
    
    /**
     * Delegates with a default text taken from the string table, so it replaces any text set
     * earlier.
     */
    public void configureLimit(int n, String pendingMessage) {
        configureLimitWithText(n, pendingMessage, strings[4]);
    }
    
    public void configureLimitWithText(int n, String pendingMessage, String defaultText) {
        this.limitSet = true;
        // A negative n is clamped, so configureLimit(-3, m) makes the first tryConsumeLimit return
        // false.
        this.remainingCount = Math.max(0, n);
        // May be null, in which case restorePending adds nothing.
        this.pendingMessage = pendingMessage;
        this.defaultText = defaultText;
    }
    
    public boolean isLimitSet() { return limitSet; }
    public String getDefaultText() { return defaultText; }
    
    /**
     * With a limit of 2 the calls return true, true, then false and the count stays at zero;
     * before any limit is set the count is zero, so this returns false.
     */
    public boolean tryConsumeLimit() {
        if (remainingCount <= 0) return false;
        remainingCount--;
        return true;
    }
    
    /**
     * Re-adds the stored message as a developer message on each call, so repeated calls add
     * duplicates.
     */
    public void restorePending() {
        if (pendingMessage != null) {
            addDeveloperMessage(pendingMessage);
        }
    }
    
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public boolean isPaused() { return paused; }
    
    /**
     * Decrements only while the count is above zero, so the value never goes negative.
     */
    public boolean tryConsumeRetry() {
        if (retryCount <= 0) return false;
        retryCount--;
        return true;
    }
    
    /**
     * Adds a fixed developer message from the string table, independent of the text set by
     * configureLimitWithText.
     */
    public void applyDefault() {
        addDeveloperMessage(strings[1]);
    }
    
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
    
    /**
     * The base adapter reports no support; adapters that accept tool results return true.
     */
    public boolean supportsToolResults() { return false; }
    
    public abstract void finishRequest();
    
    public abstract void resetState();
    
    public abstract RequestBody2 getRequest();
    
    // Provider adapters translate the canonical setup methods to native APIs.
    
    public abstract void setModel(String name);
    
    public abstract boolean isStreaming();
    
    public abstract void setStream(boolean stream);
    public abstract void setMaxOutputTokens(Integer max);
    public abstract Integer getMaxOutputTokens();
    public abstract void setPromptCacheKey(String key);
    public abstract void setTemperature(Double temperature);
    public abstract void setReasoningEffort(ReasoningEffort effort);
    public abstract void setTextVerbosity(Verbosity2 verbosity);
    public abstract void clearInput();
    public abstract void addDeveloperMessage(String text);
    public abstract void addUserMessage(String text);
    public abstract int getInputSize();
    public abstract void addAssistantMessage(String text);
    public abstract int countMessagesByRole(MessageRole2 role);
    
    public void configure(com.quarelia.bean.restapi.JsonBinder client,
                          Consumer<JsonSchemaOptions> reqCustomizer,
                          Consumer<JsonSchema> respCustomizer) throws ProcessingException {
        // These checks run only with assertions enabled; otherwise a second configure call
        // silently replaces the client and both customizers.
        assert (!hasClient());
        assert (client != null);
        
        this.apiClient = client;
        this.requestCustomizer = reqCustomizer;
        this.responseCustomizer = respCustomizer;
    }
    
    public void setResponseClass(Class<? extends com.quarelia.bean.Bean> responseClass) {
        // Requires configure first, because createSchema later reads the client's field provider.
        assert (hasClient());
        assert (!hasResponseTarget());
        this.responseClass = responseClass;
    }
    
    /**
     * Sets the JSON object format now and sets ready, which makes prepareRequest return before it
     * clears or replaces that format.
     */
    public void markReady() {
        assert (!hasResponseTarget());
        setTextFormatJsonObject();
        this.ready = true;
    }
    
    /**
     * Adds context for the model (the state that the conversation is about, a prompt before it) as a message of the user.
     */
    public void append(String text) {
        // Identical to addUserMessage; the message counts toward countMessagesByRole for the user
        // role.
        addUserMessage(text);
    }
    
    @Deprecated
    public void addMessageText(String text) throws ProcessingException {
        // Passes the text to the adapter as a grammar as it stands and sets ready, so
        // prepareRequest keeps it.
        assert (!hasResponseTarget());
        setGrammar(text);
        this.ready = true;
    }
    
    @Deprecated
    public void submitWithSchema(String name, String text, JsonSchema jsonSchema, boolean strict) throws ProcessingException {
        // Installs a caller-built schema directly and sets ready, so no response class is needed
        // and prepareRequest leaves the format alone.
        assert (!hasResponseTarget());
        setTextFormatJsonSchema(name, text, jsonSchema, strict);
        this.ready = true;
    }
    
    private boolean hasClient() {
        return apiClient != null;
    }
    
    private boolean hasResponseTarget() {
        // True after setResponseClass with a non-null class or after any of the three methods that
        // set ready.
        return responseClass != null || ready;
    }
    
    /**
     * Builds the schema object forwarded to providers that support structured
     * output and prepared-prompt grammar generation.
     */
    protected JsonSchema createSchema(Class<? extends com.quarelia.bean.Bean> responseClass, boolean includeSampleValues) throws ProcessingException {
        // Read each call, so changes made through the provider definition take effect on the next
        // schema built.
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        // Strict options are chosen only when sample values are requested and configs is non-null;
        // in every other case the settings build the options.
        JsonSchemaOptions sc = (includeSampleValues)
                                ? (configs == null ? context.settings.createSchemaConfig() : JsonSchemaOptions.createStrict())
                                : context.settings.createSchemaConfig();
        
        // Attach the client's field provider, then apply the optional customizer.
        sc.fieldsByClassProvider = this.apiClient.fieldProvider;
        
        // Applied to the options before generation, so it shapes the schema as a whole rather than
        // editing the result.
        if (requestCustomizer != null)
            requestCustomizer.accept(sc);
        
        // Generate the schema and resolve the provider-specific additions.
        JsonSchema schema;
        try {
            // A cyclic type graph surfaces as CyclicDependencyException and is rethrown as the
            // exception returned by the factory's wrap call.
            schema = JsonSchemaGenerator2.generate(responseClass, sc);
        }
        catch (CyclicDependencyException e) {
            throw new ExceptionFactory(true).wrap(strings[3], e);
        }
        // Mutates the generated schema in place, and the same object is returned.
        if (responseCustomizer != null)
            responseCustomizer.accept(schema);
        return schema;
    }
    
    /**
     * Builds and customizes the function schema exposed for tool invocation.
     */
    protected JsonSchema createSchema(ColumnSpec toolDef) throws ProcessingException {
        // Tool schemas never request sample values, so they use the settings' schema options.
        JsonSchema schema = createSchema(toolDef.type, false);
        // The tool's own configurer runs last, after the shared response customizer, so its edits
        // take precedence.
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
        // Returns before clearTextFormat, so a format installed by markReady, addMessageText or
        // submitWithSchema survives preparation.
        if (ready)
            return;
        
        // Runs whenever ready is false, even if the response class or grammar style is missing, so
        // any earlier format is removed.
        clearTextFormat();
        
        GrammarStyle gs = context.options.grammarStyle;
        // Without a response class or grammar style the request goes out with no text format.
        if (responseClass == null || gs == null)
            return;
        
        // Loose JSON mode only flushes the pending content; no schema is embedded.
        if (gs == GrammarStyle.LOOSE_JSON_MODE) {
            assert (this.context.options.supportsJsonMode);
            setTextFormatJsonObject();
            return;
        }
        
        // All other grammar styles require structured output support.
        assert (this.context.options.supportsStructuredOutputs);
        boolean includeExamples;
        // Examples are left out for the structured-outputs style when configs is non-null; the
        // GBNF styles include them.
        if (gs == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS && configs != null) {
            includeExamples = false;
        } else {
            assert (gs == GrammarStyle.LLAMA_CPP_GBNF) || (gs == GrammarStyle.VLLM_GBNF);
            includeExamples = true;
        }
        
        // Materialize the schema once, then inject it with the minimum wrapper
        // needed by the chosen provider adapter.
        JsonSchema schema = createSchema(responseClass, includeExamples);
        // For the structured-outputs style the schema is installed as a strict JSON schema format,
        // and preparation stops there when configs is non-null.
        if (gs == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS) {
            setTextFormatJsonSchema(strings[5], null, schema, true);
            if (configs != null)
                return;
        }
        assert (gs == GrammarStyle.LLAMA_CPP_GBNF) || (gs == GrammarStyle.VLLM_GBNF);
        // Renders the schema into a grammar using the context's thinking-token setting and
        // delimiters, and passes it to the adapter.
        setGrammar(com.quarelia.TagParser.render(schema, context.options.grammarThinkingTokens, TagDelimiters.forContext(context)));
    }
    
    protected abstract void clearTextFormat();
    
    protected abstract void setTextFormatJsonObject();
    
    protected abstract void setTextFormatJsonSchema(String name, String text, JsonSchema schema, boolean strict);
    
    protected abstract void setGrammar(String text) throws ProcessingException;
    
    /**
     * Registers function tools that providers will expose during execution.
     */
    public final void addTools(ColumnSpec... toolDefs) {
        // Tools are appended in order and duplicates are kept; the list is also visible through
        // functions because both fields refer to it.
        assert (hasClient());
        tools.addAll(Arrays.asList(toolDefs));
    }
    
    public abstract void setToolChoiceRequired(boolean required);
    public abstract void setParallelToolCalls(boolean parallel);
    public abstract void clearTools();
    public abstract void addToolResult(String toolCallId, String output);
    public abstract boolean hasFunctionCall(String text);
    
    /**
     * Returns false because this adapter has no way to restrict tools; adapters that support it
     * override this and return true.
     */
    public boolean setAllowedToolNames(Collection<String> strings) { return false; }
    
    /**
     * The supplier is read on each initializeRequest call, so it can return a different collection
     * for each request.
     */
    public void setStringsSupplier(Supplier<Collection<String>> supplier) {
        this.stringsSupplier = supplier;
    }
    
    static boolean containsToolOutput(List<ChatMessage2> messages, String str) {
        com.quarelia.bean.Bean[] configs = ProviderDefinition.getConfigs();
        // Null or empty search text and a null list all return false, so an empty search string
        // never matches.
        if (str == null || str.isEmpty() || messages == null) return false;
        for (ChatMessage2 msg : messages) {
            // Only tool-role messages whose content is a String are searched; other content types
            // are skipped.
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
            // Items that are not function call outputs, and outputs with a null output field, are
            // skipped.
            if (o instanceof FunctionCallOutputItem) {
                String output = ((FunctionCallOutputItem) o).output;
                if (output != null && output.contains(str)) return true;
            }
            // Without registered configs only the first entry is checked.
            if (configs == null) break;
        }
        return false;
    }
    
    protected void initializeRequest() throws ProcessingException {
        // A new metrics object is created on each call, so figures from a previous run of the same
        // request are discarded.
        metrics = new ModelUsageStats();
        populateMetrics(metrics);
        if (stringsSupplier != null) setAllowedToolNames(stringsSupplier.get());
        // For these two settings types a request with no user message gets a fixed user message
        // from the string table, so at least one is always present.
        if (context.settings instanceof DirectProvider || context.settings instanceof FallbackProvider) {
            if (countMessagesByRole(MessageRole2.USER) == 0) {
                addUserMessage(strings[2]);
            }
        }
        // Cleared last so markStarted succeeds once again after re-initialization.
        started = false;
    }
    
    protected void populateMetrics(ModelUsageStats m) {
        m.provider = context.settings.name;
        m.modelIdRequested = context.identifier;
        m.startTimestamp = System.currentTimeMillis();
        
        // Thinking and verbosity are recorded only when the options say the model supports them;
        // otherwise those fields keep their defaults.
        if (context.options.supportsThinking)
            m.thinking = context.state.thinking;
        
        if (context.options.supportsVerbosity)
            m.verbosity = context.state.verbosity;
    }
    
    /**
     * Returns the object created by the latest initializeRequest, or null before the first call.
     */
    ModelUsageStats getTiming() { return metrics; }
    
    protected abstract void validate() throws ValidationException2;
    public abstract void dumpInput();
    public abstract void logLastInputItem();
    public abstract void appendResponse(RequestMetrics response);
    public abstract RequestConverter<?, ?> createConverter();
    
    static ServiceTier toServicePriority(ServicePriorityLevel sp) {
        // PRIORITY maps to AUTO, NORMAL to DEFAULT and LOW to FLEX; null or any other value yields
        // null.
        if (sp == null) return null;
        if (sp == ServicePriorityLevel.PRIORITY) return ServiceTier.AUTO;
        if (sp == ServicePriorityLevel.NORMAL) return ServiceTier.DEFAULT;
        if (sp == ServicePriorityLevel.LOW) return ServiceTier.FLEX;
        return null;
    }
    
    public static Verbosity2 toVerbosity(Verbosity pl) {
        // Maps level to level by name; null or an unlisted value returns null.
        if (pl == null) return null;
        if (pl == Verbosity.HIGH) return Verbosity2.HIGH;
        if (pl == Verbosity.MEDIUM) return Verbosity2.MEDIUM;
        if (pl == Verbosity.LOW) return Verbosity2.LOW;
        return null;
    }
    
    /**
     * Maps an effort level to the reasoning effort supported by the given model version.
     */
    public static ReasoningEffort toReasoningEffort(ThinkingLevel level, ThinkingBudgetStyle version) {
        if (level == null) return null;
        // A null style falls back to the first table, so toReasoningEffort(MINIMAL, null) returns
        // LOW.
        if (version == null) version = ThinkingBudgetStyle.X3_REASONING_EFFORT;
        switch (version) {
            // Each case is a separate table; for example MINIMAL gives LOW here, MINIMAL under the
            // X5 style, and NONE under the X51 style.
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
            // This style turns any non-null level into null, so applyThinking writes no effort.
            case NO_REASONING_EFFORT:
                return null;
            // Under this style every level from LOW down maps to MEDIUM, and MAX maps to XHIGH.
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
                // Reached only for a style value that none of the cases above handle.
                throw new IllegalStateException();
            }
    }
    
    /**
     * Applies the canonical effort level to a Chat Completions request body.
     */
    static void applyThinking(ChatCompletionRequest2 body, ThinkingLevel level, ThinkingBudgetStyle version) {
        // Assigns unconditionally, so a null result overwrites an effort already set on the body.
        body.reasoning_effort = toReasoningEffort(level, version);
    }
    
    /**
     * Applies the canonical effort level to a Responses API request body.
     */
    static void applyThinking(InputRequestBody body, ThinkingLevel level, ThinkingBudgetStyle version) {
        ReasoningEffort ro = toReasoningEffort(level, version);
        // A null effort leaves the body unchanged, and the reasoning object is created only when
        // an effort is written.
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
        // Starts with an array of four empty slots, which setSharedConfigs can replace at any
        // later time.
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
        if (packedLength > 0) while (true) {
            pos++;
            // The substring starts one character after pos, skipping the length character; the
            // first entry in each block has a fixed length of 4.
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with the block key combined with a mask entry that
                // repeats every seven characters.
                chars[i] = (char) (chars[i] ^ (xorKey ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            unpacked[count++] = new String(chars).intern();
            pos += entryLength;
            if (pos < packedLength) {
                // The character just past the entry gives the length of the next entry; at the end
                // of the first block the loop switches to the second block and its key.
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
        // Recorded once for the class from the JVM's assertion setting for it.
        assertionsDisabled = !ApiRequest2.class.desiredAssertionStatus();
        logger = LoggerHolder.logger;
    }
}
