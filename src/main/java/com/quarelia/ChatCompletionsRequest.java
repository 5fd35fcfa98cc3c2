/*
 * Builds and checks a Chat Completions request body for a single model call, shaped by the model's
 * capability profile and provider settings from the integration context. The constructor seeds the
 * body from the context state. Setters then add messages, tools, formats and limits, and
 * prepareRequest rewrites system, developer and assistant messages to fit the model before
 * validating, building the tool list and handing the request to a converter. All accessors and
 * mutators share one body object, so whatever any caller changes is what gets sent. Replies are
 * appended back as messages so the same instance can carry a multi-turn exchange.
 */
package com.quarelia;

import com.quarelia.util.RequestBuildException;

import java.util.ArrayList;
import java.util.Objects;

public class ChatCompletionsRequest extends ApiRequest2 {

    /**
     * The one body owned by this instance; every getter returns this same object, so changes made
     * through any of them reach the sent request.
     */
    private ChatCompletionRequest2 request = new ChatCompletionRequest2();

    /**
     * Filled once by the static block and read by index for the merge separator, the assistant
     * prefix, log lines and validation messages.
     */
    private static final String[] strings;

    // Decodes the string table used by this class
    static {
        // Each segment's chars are XORed with seed ^ key, where key cycles through seven values by
        // char index; the char after a segment gives the next segment's length, and position++
        // steps over it. After the first block, a second block with its own seed and starting
        // length is read, and then the table is stored.
        String[] decoded = new String[19];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 2;
        int position = -1;
        int seed = 109;
        boolean secondBlock = false;
        if (dataLength > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 68;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = 10;
            position = -1;
            seed = 36;
            secondBlock = true;
        }
        strings = decoded;
    }

    public ChatCompletionRequest2 getRequestObject() {
        return request;
    }

    public ChatCompletionRequest2 getBody() {
        return request;
    }

    public ChatCompletionsRequest(ChatRequestExecutor2 executor, IntegrationContext<?> context) {
        super(executor, context);

        // The context (set by super) supplies the model id; the settings may adjust the body
        // further before the state values are copied in.
        setModel(context.identifier);
        context.settings.configureRequest(request);

        request.service_tier = context.state.serviceTier;

        if (context.options.supportsTemperature) {
            request.temperature = context.state.temperature;
        }

        request.store = context.integration.isStored(context);

        if (context.options.supportsThinking) {
            applyThinking(request, context.state.thinking, context.options.thinkingBudgetStyle);
        }

        if (context.options.supportsVerbosity) {
            request.verbosity = toVerbosity(context.state.verbosity);
        }

        // GeminiProvider settings always get a null seed; other settings take the seed from the
        // state.
        if (context.settings instanceof GeminiProvider)
            request.seed = null;
        else
            request.seed = context.state.seed;

        // Called after super so that context.settings is available to choose between
        // max_completion_tokens and max_tokens.
        setMaxOutputTokens(context.state.maxOutputTokens);

        // Builds the provider-specific thinking block only when thinking is supported, and
        // converts only if a reasoning effort was set by applyThinking.
        if ((context.settings instanceof GeminiProvider)) {
            if (context.options.supportsThinking) {

                request.extra_body = new ProviderOptions();
                request.extra_body.google = new GoogleOptions();
                request.extra_body.google.thinking_config = new ThinkingConfig();
                request.extra_body.google.thinking_config.include_thoughts = true;

                if (request.reasoning_effort != null) {

                    // Models matching the identifier use a thinking budget, others a thinking level
                    if (context.identifier.contains(strings[7])) {
                        // For example, MEDIUM maps to a budget of 8192 tokens; NONE, MINIMAL and
                        // LOW all map to 1024, and HIGH maps to 24576.
                        switch (request.reasoning_effort) {
                            case NONE, MINIMAL, LOW -> request.extra_body.google.thinking_config.thinking_budget = 1024;
                            case MEDIUM -> request.extra_body.google.thinking_config.thinking_budget = 8192;
                            case HIGH -> request.extra_body.google.thinking_config.thinking_budget = 24576;
                            default -> System.err.println(strings[6] + request.reasoning_effort);
                        }
                    }
                    else {
                        switch (request.reasoning_effort) {
                            case NONE, MINIMAL, LOW -> request.extra_body.google.thinking_config.thinking_level = ThinkingLevel.LOW;
                            case MEDIUM -> request.extra_body.google.thinking_config.thinking_level = ThinkingLevel.MEDIUM;
                            case HIGH -> request.extra_body.google.thinking_config.thinking_level = ThinkingLevel.HIGH;
                            default -> System.err.println(strings[3] + request.reasoning_effort);
                        }
                    }

                    // Cleared so the effort is sent only in the extra_body thinking config, never
                    // as the top-level field as well.
                    request.reasoning_effort = null;
                }

            }
        }
    }

    @Override
    public void finishRequest() {
        request.complete();
    }

    @Override
    public void resetState() {
        request.prepare();
    }

    /** The body of this request, as it is sent. */
    public ChatCompletionRequest2 getRequestBody() {
        return request;
    }

    @Override
    public ChatCompletionRequest2 getRequest() {
        return request;
    }

    @Override
    public void setModel(String model) {
        this.request.model = model;
    }

    @Override
    public boolean isStreaming() {
        // stream is a Boolean, so a null value counts as not streaming.
        return request.stream != null && request.stream;
    }

    @Override
    public void setStream(boolean stream) {
        this.request.stream = stream;

        // Turning streaming on always asks for usage in the stream. Turning it off leaves any
        // existing stream_options in place.
        if (stream) {
            if (request.stream_options == null) {
                request.stream_options = new StreamOptions();
            }

            request.stream_options.include_usage = true;
        }
    }

    @Override
    public void setMaxOutputTokens(Integer max_completion_tokens) {
        // Strict settings use max_completion_tokens, and the others use max_tokens. Only one field
        // is written per call, and the other field is left as it was.
        if (context.settings.isStrict()) this.request.max_completion_tokens = max_completion_tokens;
        else this.request.max_tokens = max_completion_tokens;
    }

    @Override
    public Integer getMaxOutputTokens() {
        // max_completion_tokens wins if both fields are set, and null means no limit has been set.
        if (request.max_completion_tokens != null) return request.max_completion_tokens;
        if (request.max_tokens != null) return request.max_tokens;
        return null;
    }

    @Override
    public void setPromptCacheKey(String prompt_cache_key) {
        this.request.prompt_cache_key = prompt_cache_key;
    }

    @Override
    public void setTemperature(Double temperature) {
        this.request.temperature = temperature;
    }

    @Override
    @Deprecated
    public void setReasoningEffort(ReasoningEffort reasoning_effort) {
        this.request.reasoning_effort = reasoning_effort;
    }

    @Override
    public void setTextVerbosity(Verbosity2 verbosity) {
        this.request.verbosity = verbosity;
    }

    @Override
    public void clearInput() {
        request.messages.clear();
    }

    @Override
    public void addDeveloperMessage(String content) {
        Objects.requireNonNull(content);

        // Without system-role support, the text becomes a user message, so it also goes through
        // ContentValidator.
        if (context.options.supportsSystemRole) {
            request.addSystemMessage(content);
        } else {
            addUserMessage(content);
        }
    }

    @Override
    public void addUserMessage(String content) {
        Objects.requireNonNull(content);
        // User text is validated before it is added, and developer text is validated too when it
        // falls back to this path.
        ContentValidator.validate(content);
        request.addUserMessage(content);
    }

    @Override
    public void addAssistantMessage(String content) {
        Objects.requireNonNull(content);
        request.addAssistantMessage(content);
    }

    @Override
    public int getInputSize() {
        return request.messages.size();
    }

    @Override
    public int countMessagesByRole(MessageRole2 role) {
        // Matches roles by identity on the enum, counting the messages as they stand now, before
        // prepareRequest merges or converts them.
        return (int) request.messages.stream()
            .filter(m -> m.role == role)
            .count();
    }

    @Override
    protected void clearTextFormat() {
        request.response_format = null;
    }

    @Override
    protected void setTextFormatJsonObject() {
        this.request.response_format = new ResponseFormat();
        this.request.response_format.type = ResponseFormatType.JSON_OBJECT;
    }

    @Override
    protected void setTextFormatJsonSchema(String name, String description, JsonSchema schema, boolean strict) {
        // Replaces any earlier format object, including a JSON object format.
        this.request.response_format = new ResponseFormat();
        this.request.response_format.type = ResponseFormatType.JSON_SCHEMA;
        this.request.response_format.json_schema = new ResponseJsonSchema();
        this.request.response_format.json_schema.name = name;
        this.request.response_format.json_schema.description = description;
        this.request.response_format.json_schema.schema = schema;
        this.request.response_format.json_schema.strict = strict;
    }

    @Override
    protected void setGrammar(String grammar) {
        this.request.grammar = grammar;

        // In the VLLM_GBNF style the text moves to guided_grammar and grammar is cleared, so only
        // one of the two fields is set.
        if (context.options.grammarStyle == GrammarStyle.VLLM_GBNF) {
            this.request.guided_grammar = this.request.grammar;
            this.request.grammar = null;
        }
    }

    @Override
    protected void prepareRequest() throws RequestBuildException {

        // The order matters: merging and converting run before validate, so system or developer
        // messages that the rewrites fix no longer fail the checks. The converter runs last, so it
        // sees the final body with its tools.
        super.prepareRequest();

        // Merge any leading system or developer messages
        mergeLeadingSystemMessages(request);

        // Convert additional non-leading system or developer messages, if not suupported
        if (!context.options.supportsAdditionalSystemMessages) {
            convertSystemToUser(request);
        }

        // Convert assistant messages other than the last message, if the multi-turn workaround is enabled
        if (context.options.enableMultiTurnBugWorkaround != null && context.options.enableMultiTurnBugWorkaround) {
            // enableMultiTurnBugWorkaround is a Boolean, so null counts as disabled.
            convertAssistantToUser(request);
        }

        validate();

        buildTools();

        // A new converter is created on each call and receives this whole request.
        createConverter().handleRequest(this);
    }

    @Override
    protected void populateMetrics(ModelUsageStats stats) {
        super.populateMetrics(stats);
    }

    private static void convertSystemToUser(ChatCompletionRequest2 body) {
        // Starts at index 1 so the first message keeps its system or developer role.
        for (int i=1; i < body.messages.size(); i++) {
            ChatMessage2 message = body.messages.get(i);

            if (message.role == MessageRole2.SYSTEM || message.role == MessageRole2.DEVELOPER) {
                message.role = MessageRole2.USER;
            }
        }
    }

    private static void mergeLeadingSystemMessages(ChatCompletionRequest2 body) {
        // Example: [SYSTEM "a", DEVELOPER "b", USER "c"]. At i=1 the second message's text is
        // joined onto "a" with strings[0] between them and then removed, and i-- rechecks the same
        // index. That index now holds USER, so the loop stops, leaving two messages. A first
        // message that is not system or developer stops the loop at once.
        for (int i=0; i < body.messages.size(); i++) {
            ChatMessage2 message = body.messages.get(i);

            if (message.role == MessageRole2.SYSTEM || message.role == MessageRole2.DEVELOPER) {
                if (i > 0) {
                    ChatMessage2 previous = body.messages.get(i-1);

                    if (previous.content instanceof String previousContent && message.content instanceof String messageContent) {
                        previous.content = previousContent + strings[0] + messageContent;
                        body.messages.remove(i);
                        i--;
                    }
                    else {
                        // Thrown when either of the two messages being merged has content that is
                        // not a String, since only text can be joined.
                        throw new IllegalStateException();
                    }
                }
            }
            else {
                // We have reached a point after the leading system or developer messages
                break;
            }
        }
    }

    private static void convertAssistantToUser(ChatCompletionRequest2 body) {
        // Stops before the last message, which keeps its role. Assistant messages with null
        // content also stay as they are.
        for (int i=0; i < body.messages.size() - 1; i++) {
            ChatMessage2 message = body.messages.get(i);

            if (message.role == MessageRole2.ASSISTANT) {
                if (message.content != null) {
                    // The prefix is added before the role changes to user, which marks the text as
                    // the earlier reply.
                    message.prependContent(strings[18]);
                    message.role = MessageRole2.USER;
                }
            }
        }
    }

    private void clearPlaceholder() {
    }

    @Override
    protected void validate() throws ValidationException2 {
        // The checks run in this order, and the first failing one throws, so a request that breaks
        // several rules reports only the first. The checks read the message list after the
        // rewrites in prepareRequest.
        AiModelProfile profile = context.options;

        // Invalid: Request does not support Chat Completions API
        if (!profile.supportsChatCompletions) {
            throw new ValidationException2(strings[4]);
        }

        // Invalid: Request contains a developer or system message, but the model doesn't support the system role
        if (!profile.supportsSystemRole) {
            // Checks every message, the first included.
            if (request.messages.stream().anyMatch(m -> (m.role == MessageRole2.DEVELOPER || m.role == MessageRole2.SYSTEM))) {
                throw new ValidationException2(strings[12]);
            }
        }

        // Invalid: Request contains a developer or system message which is not at the start of the conversation
        if (!profile.supportsAdditionalSystemMessages && request.messages.size() > 1) {
            
            // The sublist skips index 0, so a single leading system message is allowed.
            if (request.messages.subList(1, request.messages.size()).stream().anyMatch(m -> (m.role == MessageRole2.DEVELOPER || m.role == MessageRole2.SYSTEM))) {
                throw new ValidationException2(strings[16]);
            }
        }

        // Invalid: Response format is JSON object, but not supported by the model
        if (!profile.supportsJsonMode && request.response_format != null) {
            if (request.response_format.type == ResponseFormatType.JSON_OBJECT) {
                throw new ValidationException2(strings[5]);
            }
        }

        // Invalid: Response format is JSON schema, but not supported by the model
        if (!profile.supportsStructuredOutputs && request.response_format != null) {
            if (request.response_format.type == ResponseFormatType.JSON_SCHEMA) {
                throw new ValidationException2(strings[13]);
            }
        }

        // Invalid: Tool is specified in the request, but the model doesn't support tool calls
        if (!profile.supportsToolCalls) {
            // Any one of the three tool fields being set is enough to reject the request.
            if (request.tools != null || request.tool_choice != null || request.parallel_tool_calls != null) {
                throw new ValidationException2(strings[17]);
            }
        }

        // Invalid: Request contains one or more strict tools, but strict tools are not supported by the model
        if (!profile.supportsStrictTools && request.tools != null) {
            // strict is a Boolean, so null counts as not strict.
            if (request.tools.stream().anyMatch(t -> t.function.strict != null && t.function.strict)) {
                throw new ValidationException2(strings[10]);
            }
        }

        // Invalid: Request contains a predicted outputs, but the model doesn't support predicted outputs
        if (!profile.supportsPredictedOutputs && request.prediction != null) {
            throw new ValidationException2(strings[8]);
        }

        // Invalid: Temperature is specified, but not supported by the model
        if (!profile.supportsTemperature && request.temperature != null) {
            throw new ValidationException2(strings[15]);
        }

        // Invalid: Reasoning effort is specified, but not supported by the model
        if (!profile.supportsThinking && request.reasoning_effort != null) {
            throw new ValidationException2(strings[11]);
        }

        // Invalid: Verbosity is specified, but not supported by the model
        if (!profile.supportsVerbosity && request.verbosity != null) {
            throw new ValidationException2(strings[14]);
        }
    }

    private void buildTools() throws RequestBuildException {

        // Rebuilds the list from the inherited tools each time. An empty list gives null, not an
        // empty array.
        if (tools.isEmpty()) {
            request.tools = null;
        }
        else {
            request.tools = new ArrayList<>();

            for (ColumnSpec tool : tools) {
                ToolCall2 toolCall = new ToolCall2();

                toolCall.type = ToolType.FUNCTION;
                toolCall.function = new FunctionTool();
                // title becomes the function name and key becomes the description, with parameters
                // from createSchema.
                toolCall.function.name = tool.title;
                toolCall.function.description = tool.key;
                toolCall.function.parameters = createSchema(tool);

                // strict is copied from hidden only when the model supports strict tools.
                // Otherwise it stays as the new FunctionTool set it.
                if (context.options.supportsStrictTools) {
                    toolCall.function.strict = tool.hidden;
                }

                request.tools.add(toolCall);
            }
        }
    }

    @Override
    public void setParallelToolCalls(boolean parallel) {
        // With OpenRouterAiProvider settings, true is sent as null. False is sent as false for
        // every provider.
        if (parallel && context.settings instanceof OpenRouterAiProvider) {
            request.parallel_tool_calls = null; // Workaround is to leave this out of the request
        }
        else {
            request.parallel_tool_calls = parallel;
        }
    }

    @Override
    public void setToolChoiceRequired(boolean required) {
        // False clears the choice instead of sending a "none" value.
        request.tool_choice = required ? ToolChoice2.REQUIRED : null;
    }

    @Override
    public void clearTools() {
        // The built request.tools list stays until the next buildTools, which sets it from the
        // now-empty list to null.
        tools.clear();
        request.tool_choice = null;
        request.parallel_tool_calls = null;
    }

    @Override
    public void addToolResult(String tool_call_id, String content) {
        // Unlike the other message adders, this one does no null check on content.
        ChatMessage2 msg = new ChatMessage2();
        msg.role = MessageRole2.TOOL;
        msg.content = content;
        msg.tool_call_id = tool_call_id;
        request.messages.add(msg);
    }

    @Override
    public boolean hasFunctionCall(String s) {
        return containsToolOutput(this.request.messages, s);
    }

    @Override
    public void dumpInput() {
        // Logs a header, then every message in its current order, then a closing line on standard
        // output.
        JsonValidator.addLine(strings[1]);
        for (ChatMessage2 m : request.messages) {
            DebugConfig.printMessage(m.role, m.content);    
        }
        System.out.println(strings[2]);
    }

    @Override
    public void logLastInputItem() {
        // Logs nothing on an empty list, which avoids indexing at -1.
        if (!request.messages.isEmpty()) {
            JsonValidator.addLine(strings[9]);
            ChatMessage2 m = request.messages.get(request.messages.size() - 1);
            DebugConfig.printMessage(m.role, m.content);    
        }
    }

    @Override
    public void appendResponse(RequestMetrics metrics) {
        // The cast fails with ClassCastException for any other metrics type. The assert below is
        // checked only when assertions are enabled.
        ChatCompletionResponse response = (ChatCompletionResponse) metrics;

        Message2 message = response.message;
        assert(message != null);

        // Adds the reply in parameter form, so the next prepareRequest sends it as prior
        // conversation.
        request.messages.add(message.toParam());
    }

    @Override
    public RequestConverter<ChatCompletionsRequest, ChatCompletionResponse> createConverter() {
        // The adapter is built from the model profile of the current context.
        return new ToolSchemaAdapter(context.options);
    }

}
