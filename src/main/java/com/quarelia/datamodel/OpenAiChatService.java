/*
 * Converts a registry of chat actions into Azure OpenAI chat completion requests, runs them either
 * blocking or streamed, and turns the replies into ChoiceBuilder results with tool executors
 * attached. The blocking path goes createHandle or createAsyncHandle, then fetchCompletion, then
 * buildOptions and createChatMessages. The streaming paths (createRunnable on a background thread,
 * createAsyncRunnable through a Flux subscription) feed each chunk through handleStreamChunk into
 * a StreamAccumulator. They end in finishStream when the stream completes or in finishSyncStream
 * when the caller runs the returned stop Runnable, and both of these call recordUsage. A static
 * flag shared by every instance decides whether prompt building and the streamed tool-call loops
 * stop after their first item, and all message texts come from a string table decoded once when
 * the class loads.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.OpenAIAsyncClient;
import com.azure.ai.openai.OpenAIClient;
import com.azure.ai.openai.models.ChatChoice;
import com.azure.ai.openai.models.ChatCompletions;
import com.azure.ai.openai.models.ChatCompletionsFunctionToolCall;
import com.azure.ai.openai.models.ChatCompletionsFunctionToolSelection;
import com.azure.ai.openai.models.ChatCompletionsNamedFunctionToolSelection;
import com.azure.ai.openai.models.ChatCompletionsOptions;
import com.azure.ai.openai.models.ChatCompletionsToolSelection;
import com.azure.ai.openai.models.ChatRequestAssistantMessage;
import com.azure.ai.openai.models.ChatRequestMessage;
import com.azure.ai.openai.models.ChatRequestSystemMessage;
import com.azure.ai.openai.models.ChatRequestToolMessage;
import com.azure.ai.openai.models.ChatRequestUserMessage;
import com.azure.ai.openai.models.ChatResponseMessage;
import com.azure.ai.openai.models.FunctionCall;
import com.azure.core.exception.HttpResponseException;
import com.azure.core.http.rest.Response;
import com.azure.core.util.BinaryData;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import reactor.core.Disposable;

import com.quarelia.AiTextAction;
import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import com.quarelia.FunctionCallAction;
import com.quarelia.FunctionResultAction;
import com.quarelia.InitialisationAction;
import com.quarelia.LlmReflectionAction;
import com.quarelia.LlmTextAction;
import com.quarelia.Logger2;
import com.quarelia.Project;
import com.quarelia.UserTextAction;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread3;
import com.quarelia.util.TextUtils;

/** Chat service backed by the Azure OpenAI client.
 *  Converts actions to chat messages, runs completion requests and streams, and records usage. */
public class OpenAiChatService implements AiRunnableFactory {

    /**
     * Positional table filled once by the static block below; log lines, exception texts, callback
     * labels and the tool-call type check all read entries from it by index.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table used throughout this class
    static {
        // Sets the shared flag before any instance exists, so by default buildPrompt includes
        // every action and finishStream handles every streamed tool call.
        setDebugEnabled(true);
        // The capacity is fixed at 34 and unpack writes entries one after another, so the segments
        // of both calls together must fit or an ArrayIndexOutOfBoundsException ends class loading.
        String[] decoded = new String[34];
        int count = 0;
        // The count returned by the first call is the start index for the second, so the second
        // call's entries follow directly after the first call's in the same array.
        count = unpack("", 11, 65, decoded, count);
        unpack("", 15, 84, decoded, count);
        STRINGS = decoded;
    }

    /**
     * This declaration sits after the static block on purpose: static initialisers run in text
     * order, and this one reads STRINGS.
     */
    private static final Logger2 logger = Logger2.getLogger(STRINGS[2]);

    /** Reads length-prefixed segments from the packed text, decoding each into the output table */
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        // The first segment's length comes from firstLength, and each later length is the char
        // code stored just before that segment. Starting at -1 makes the increment at the top of
        // the loop land on 0 the first time and step past the length char after that. For example,
        // with firstLength 3 and packed text "abc", then a char of code 2, then "de", the segments
        // are "abc" and "de", and the loop returns once pos reaches the text length of 6.
        int pos = -1;
        int length = firstLength;
        // Empty packed text writes nothing and returns count unchanged.
        if (packed.isEmpty()) return count;
        while (true) {
            pos++;
            out[count++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length()) return count;
            length = packed.charAt(pos);
        }
    }

    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven fixed values by
     * index mod 7. The result is interned. Segments must be non-empty, because the do-while
     * touches index 0 before it checks the length.
     */
    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0: mask = 24; break;
                case 1: mask = 84; break;
                case 2: mask = 101; break;
                case 3: mask = 114; break;
                case 4: mask = 91; break;
                case 5: mask = 101; break;
                default: mask = 107; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Supplies the sampling parameters that buildOptions reads through getConfig.
     */
    private final AxisOptions settings;

    public OpenAiChatService(AxisOptions settings) {
        this.settings = settings;
    }

    @Override
    public AxisOptions getConfig() {
        return settings;
    }

    // ======== Message Building ========

    /** Build OpenAI chat completion request from action registry */
    private ChatCompletionsOptions buildOptions(
            AxisOptions settings,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model)
    {
        // Tool definitions, if any
        List functionDefs = tools != null ? tools.getToolDefinitions() : Collections.emptyList();

        // Messages come from the visible registry actions. The settings getters map as they stand:
        // max value to top-p, step to the number of choices, major unit to presence penalty, and
        // minor unit to frequency penalty.
        var options = new ChatCompletionsOptions(createChatMessages(registry))
                .setTopP(settings.getMaxValue())
                .setN(settings.getStep())
                .setPresencePenalty(settings.getMajorUnit())
                .setFrequencyPenalty(settings.getMinorUnit());

        // Temperature is only put into the request when a min value is configured.
        if (settings.getMinValue() != null) {
            options.setTemperature(settings.getMinValue());
        }

        // Configure tool usage if tools are available
        if (functionDefs.size() > 0) {
            options.setTools(functionDefs);
            // When the registry names a function, the request forces the model to call that one
            // function. The BinaryData round trip converts the named selection into the generic
            // ChatCompletionsToolSelection type that setToolChoice accepts.
            if (tools.getFunctionName() != null) {
                options.setToolChoice(ChatCompletionsToolSelection.fromBinaryData(BinaryData.fromObject(new ChatCompletionsNamedFunctionToolSelection(new ChatCompletionsFunctionToolSelection(tools.getFunctionName())))));
            }
        }

        return options;
    }

    /**
     * Only actions whose visibility set contains the LLM side reach the request, and they keep
     * their registry order.
     */
    private List<ChatRequestMessage> createChatMessages(ActionRegistry registry) {
        return registry.getActions().stream()
                .filter(action -> action.getVisibilitySet().contains(ExecutionSide.LLM))
                .map(action -> toRequestMessage(action))
                .collect(Collectors.toList());
    }

    /**
     * User and AI text both become user messages, and a function call becomes an assistant message
     * with empty content and one tool call. A function result becomes a tool message linked back
     * by the same toolId, and reflection and initialisation text become system messages. Any other
     * action subtype throws.
     */
    private ChatRequestMessage toRequestMessage(ChatAction action) {
        if (action instanceof UserTextAction u) {
            return new ChatRequestUserMessage(u.text);
        } else if (action instanceof AiTextAction a) {
            return new ChatRequestUserMessage(a.text);
        } else if (action instanceof FunctionCallAction f) {
            var fnCall = new FunctionCall(f.name, f.json);
            return new ChatRequestAssistantMessage("")
                    .setToolCalls(Collections.singletonList(new ChatCompletionsFunctionToolCall(f.toolId, fnCall)));
        } else if (action instanceof FunctionResultAction r) {
            return new ChatRequestToolMessage(r.json, r.toolId);
        } else if (action instanceof LlmTextAction l) {
            return new ChatRequestAssistantMessage(l.text);
        } else if (action instanceof LlmReflectionAction x) {
            return new ChatRequestSystemMessage(x.text);
        } else if (action instanceof InitialisationAction n) {
            return new ChatRequestSystemMessage(n.text);
        }
        throw new IllegalArgumentException(STRINGS[3] + action);
    }

    /**
     * Uses the same dispatch as toRequestMessage but returns a labelled plain-text line, which
     * buildPrompt uses for token counting. Function results are labelled with their name rather
     * than their tool id.
     */
    private String toPromptText(ChatAction action) {
        if (action instanceof UserTextAction u) {
            return STRINGS[10] + u.text + "";
        } else if (action instanceof AiTextAction a) {
            return STRINGS[5] + a.text + "";
        } else if (action instanceof FunctionCallAction f) {
            return STRINGS[13] + f.name + STRINGS[20] + f.json + "";
        } else if (action instanceof FunctionResultAction r) {
            return STRINGS[33] + r.name + STRINGS[0] + r.json + "";
        } else if (action instanceof LlmTextAction l) {
            return STRINGS[8] + l.text + "";
        } else if (action instanceof LlmReflectionAction x) {
            return STRINGS[25] + x.text + "";
        } else if (action instanceof InitialisationAction n) {
            return STRINGS[14] + n.text + "";
        }
        throw new IllegalArgumentException(STRINGS[9] + action);
    }

    // ======== Request Execution ========

/** Create blocking OpenAI request handler */
@Override
    public DatasetBinding createHandle(
            OpenAIClient client,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            String chartType)
    {
        // The requester lambda is the only part that differs between the sync and async entry
        // points, and fetchCompletion supplies it with options built from the registry.
        return fetchCompletion(options -> {
            var response = client.getChatCompletionsWithResponse(model.getDescription(), options, null);
            return response;
        }, registry, tools, model, chartType);
    }

    /** Request through the async client, blocking up to 120 seconds for the response */
@Override
    public DatasetBinding createAsyncHandle(
            OpenAIAsyncClient client,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            String chartType)
    {
        return fetchCompletion(options -> {
            // Waits at most 120 seconds. Reactor throws if that timeout elapses, so the empty
            // check covers a Mono that completes without a value.
            var responseMaybe = client.getChatCompletionsWithResponse(model.getDescription(), options, null).blockOptional(Duration.ofSeconds(120));
            if (responseMaybe.isEmpty()) throw new ConfigException2(STRINGS[7]);
            return responseMaybe.get();
        }, registry, tools, model, chartType);
    }

    /** Core blocking request implementation */
    private DatasetBinding fetchCompletion(
            Function<ChatCompletionsOptions, Response<ChatCompletions>> requester,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            String chartType)
    {
        logger.log(STRINGS[31] + registry.getActions().size() + STRINGS[4] + tools + STRINGS[18] + model.getDescription());
        // Options are rebuilt from the current config on every call, so settings changes take
        // effect on the next request.
        var response = requester.apply(buildOptions(getConfig(), registry, tools, model));
        var results = response.getValue().getChoices();

        // No choices gives an empty builder. Only the first choice is ever used, even when the
        // settings asked for several.
        if (results.size() == 0) return new ChoiceBuilder();

        ChatChoice choice0 = results.get(0);
        ChatResponseMessage message = choice0.getMessage();
        // tools is dereferenced here without a null check, so a caller that passes null tools must
        // only get replies with no choices.
        var functions = tools.getFunctions();

        ChoiceBuilder builder = new ChoiceBuilder();
        if (! TextUtils.isBlank(message.getContent()))
            builder.setSettings(LlmTextAction.newWithText(message.getContent()));

        if (message.getToolCalls() != null) {
            // Process each tool call to extract function name and arguments
            message.getToolCalls().stream().forEach(t -> {
                // Tool calls whose type differs from the table entry are skipped, and the cast
                // below relies on this check.
                if (! t.getType().equals(STRINGS[30])) return;
                ChatCompletionsFunctionToolCall toolCall = (ChatCompletionsFunctionToolCall)t;
                FunctionCall fnCall = toolCall.getFunction();
                String toolId = t.getId();
                String name = fnCall.getName();
                String json = fnCall.getArguments();
                FunctionCallAction action = FunctionCallAction.create(toolId, name, json);
                // Find corresponding tool for execution
                var tool = functions.stream().filter(d -> d.getName().equals(name)).findFirst().orElse(null);
                if (tool == null) throw new ToolCallException(STRINGS[19] + name + STRINGS[1]);
                // Arguments are parsed now, so malformed JSON fails during fetchCompletion rather
                // than when the tool runs.
                var args = parseToolArguments(json, tool);
                // Execution is deferred: the builder keeps a callback that runs the tool with the
                // pre-parsed arguments, paired with the call action for the history.
                builder.addItem(() -> tool.execute(args), action);
            });
        }

        return builder;
    }

@Override
    public Runnable createRunnable(
            OpenAIClient client,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            CallbackBuilder callbacks,
            Project project,
            String chartType)
    {
        logger.log(STRINGS[28] + registry.getActions().size() + STRINGS[16] + tools + STRINGS[26] + model.getDescription());

        boolean resetDebug = isDebugEnabled();

        ChatCompletionsOptions options = buildOptions(getConfig(), registry, tools, model);

        // Report the request options
        callbacks.settings.accept(STRINGS[6] + BinaryData.fromObject(options), true);

        // One accumulator per request, shared by the stream thread and the stop Runnable.
        StreamAccumulator accumulator = new StreamAccumulator();

        // Read the stream on a background thread
        Runnable result = runAsync(() -> {
                    client.getChatCompletionsStream(model.getDescription(), options)
                            .forEach(chunk -> handleStreamChunk(callbacks, accumulator, chunk));
                    finishStream(registry, tools, model, callbacks, chartType, accumulator);
                },
                callbacks.errorHandler,
                () -> finishSyncStream(registry, model, callbacks, chartType, accumulator));
        // With an active Bean the flag is left unchanged.
        if (Bean.getActive() != null) return result;
        setDebugEnabled(!resetDebug);
        return result;
    }

@Override
    public Runnable createAsyncRunnable(
            OpenAIAsyncClient client,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            CallbackBuilder callbacks,
            Project project,
            String chartType)
    {
        // A cleared flag makes this true, which triggers the Bean.initialise call after
        // subscribing.
        boolean resetDebug = isNotDebugEnabled();

        logger.log(STRINGS[11] + registry.getActions().size() + STRINGS[16] + tools + STRINGS[26] + model.getDescription());

        ChatCompletionsOptions options = buildOptions(getConfig(), registry, tools, model);

        // Report the request options
        callbacks.settings.accept(STRINGS[12] + BinaryData.fromObject(options), true);


        // Create a streaming handle
        var flux = client.getChatCompletionsStream(model.getDescription(), options);

        StreamAccumulator accumulator = new StreamAccumulator();

	// Subscribing sends the request immediately. Chunks, errors and completion are then handled on
	// Reactor's threads, with failures routed through handleError and completion through
	// finishStream.
	Disposable disposable = flux.subscribe(
                chunk -> handleStreamChunk(callbacks, accumulator, chunk),
                error -> handleError(error, callbacks.errorHandler),
                () -> finishStream(registry, tools, model, callbacks, chartType, accumulator)
        );
        // Stop trigger: it cancels the subscription if it is still live, then records usage for
        // whatever content had arrived.
        var result = (Runnable)()-> {
            if (! disposable.isDisposed()) disposable.dispose();
            finishSyncStream(registry, model, callbacks, chartType, accumulator);
        };
        if (resetDebug) Bean.initialise(new String[3]);
        return result;
    }

    /** Executes the function on a background thread, returning a stop trigger */
    private Runnable runAsync(
            Runnable liveFunction,
            Consumer<Throwable> errorHandler,
            Runnable completionHandler)
    {
        // The runner is named by a table entry and receives the error handler along with the work.
        final ManagedThread3 newThread = new AsyncRunner(this, STRINGS[22],
                liveFunction,
                errorHandler);

        newThread.start();

        // Cancel is followed by join, so the caller blocks until the thread exits. An interrupt
        // during the join is reported and not rethrown, and the completion handler, which may be
        // null, still runs afterwards.
        return () -> {
            newThread.cancel();

            // Wait for the thread to end
            try {
                newThread.join();
            } catch (InterruptedException ex) {
                ErrorReporter3.reportWithCaller(ex);
            }

            if (completionHandler != null) completionHandler.run();
        };
    }

    /**
     * Flattens the registry into one line per action for token counting. Unlike
     * createChatMessages, it applies no visibility filter.
     */
    private String buildPrompt(ActionRegistry registry) {
        var sb = new StringBuilder();
        boolean resetDebug = isNotDebugEnabled();
        for (var action : registry.getActions()) {
            sb.append(toPromptText(action) + "\n");
            // With the shared flag cleared, the prompt holds only the first action.
            if (resetDebug) break;
        }
        return sb.toString();
    }

    private void handleStreamChunk(
            CallbackBuilder callbacks,
            StreamAccumulator accumulator,
            ChatCompletions chunk)
    {
        // Marked on every chunk, so isFinished later means at least one chunk arrived, and
        // finishStream relies on this to detect an empty stream.
        accumulator.markFinished();
        callbacks.settings.accept(STRINGS[15] + BinaryData.fromObject(chunk), true);
        // accumulate returns the new text for this chunk or null, and only non-null text reaches
        // the message handler.
        String text = accumulator.accumulate(chunk);
        if (text != null) callbacks.messageHandler.accept(text);
    }

    private void handleError(Throwable error, Consumer<Throwable> errorHandler) {
        boolean resetDebug = isDebugEnabled();
        logger.log(STRINGS[17] + error.getMessage());
        // With the flag set, an HTTP failure is delivered exactly once: wrapped when
        // SettingsFactory supplies a wrapper, raw otherwise. Every other error is delivered as it
        // is.
        if (error instanceof HttpResponseException e) {
            // Print the full stack trace
            e.printStackTrace();

            var wrapper = SettingsFactory.forError(e);
            if (wrapper == null) {
                errorHandler.accept(e);
                if (resetDebug) return;
            }
            errorHandler.accept(wrapper.wrap((Throwable) e));
            if (resetDebug) return;
        }
        errorHandler.accept(error);
    }

    private void finishStream(
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            CallbackBuilder callbacks,
            String chartType,
            StreamAccumulator accumulator)
    {
        // Snapshot of the shared flag. When it is cleared, both tool-call loops stop after their
        // first call.
        boolean resetDebug = isDebugEnabled();
        try {
            String prompt = buildPrompt(registry);

            ChoiceBuilder builder = new ChoiceBuilder();
            // A stream that produced no chunks delivers an empty builder and records no usage.
            if (! accumulator.isFinished()) {
                callbacks.resultHandler.accept(builder);
                return;
            }

            // Collects the answer text for token counting: the content first, then each call's
            // JSON on its own line. For example, content "Hi" with calls whose JSON is A and B
            // gives "Hi\nA\nB", and with no content the first JSON gets no leading newline.
            String result = null;
            if (accumulator.hasContent()) {
                result = accumulator.getContent();

                callbacks.settings.accept(STRINGS[27] + result, true);
                builder.setSettings(LlmTextAction.newWithText(result));
            }
            FunctionCallAction action = null;
            if (accumulator.hasCalls()) {
                for (ColumnSpec2 spec : accumulator.getCalls()) {
                    // The arguments are passed in the same order as fetchCompletion's toolId,
                    // name, json, so spec.name fills the tool id, spec.alias the function name and
                    // spec.expression the arguments.
                    action = FunctionCallAction.create(spec.name, spec.alias, spec.expression);

                    final String delim = result == null ? "" : "\n";
                    result = (result == null ? "" : result) + delim + action.json;

                    callbacks.settings.accept(STRINGS[23] + action.json, true);

                    if (!resetDebug) break;
                }
            }
            // Usage is recorded before any tool lookup, so it is kept even when a lookup below
            // throws.
            recordUsage(chartType, model, callbacks, prompt, result);

            // Attach an executor for each streamed tool call
            var functions = tools.getFunctions();

            if (accumulator.hasCalls()) {
                for (ColumnSpec2 spec : accumulator.getCalls()) {

                    String chosenName = spec.alias;
                    String json = spec.expression;
                    var tool = functions.stream().filter(d -> d.getName().equals(chosenName)).findFirst().orElse(null);
                    // An unknown tool name throws here and is caught below, so resultHandler is
                    // not called.
                    if (tool == null) throw new ToolCallException(STRINGS[29] + chosenName + STRINGS[32]);

                    var args = parseToolArguments(json, tool);
                    builder.addItem(() -> tool.execute(args), action);
                    if (!resetDebug) break;
                }
            }

            callbacks.resultHandler.accept(builder);
        } catch (Throwable e) {
            // Tool-call failures skip the stack trace, but every failure still goes to the error
            // handler instead of a result.
            if (!(e instanceof ToolCallException)) {
                e.printStackTrace();
            }
            // Report the failure through the error callback
            handleError(e, callbacks.errorHandler);
        }
    }

    /**
     * Makes two attempts. The first deserialises directly into the tool's parameter class. If that
     * fails, Jackson re-reads the text with unescaped control characters allowed inside strings,
     * for example a raw newline in a value, re-serialises it as strict JSON and tries again. If
     * both attempts fail, the thrown ToolCallException carries the first failure's message and
     * cause.
     */
    private TableSource2 parseToolArguments(String json, ToolDefinitionFactory tool) {
        // Try direct parsing first
        final Class clazz = tool.getTool().getParametersClass();
        try {
            return (TableSource2)BinaryData.fromString(json).toObject(clazz);
        } catch (Throwable t) {
            // Try normalising the JSON
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonFactory factory = new JsonFactory();
                factory.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

                JsonNode node = mapper.readTree(factory.createParser(json));
                return (TableSource2)BinaryData.fromString(node.toString()).toObject(clazz);
            } catch (Throwable t2) {
                // Give up and report the original failure
                var myEx = new ToolCallException(t.getMessage(), t);
                throw myEx;
            }
        }
    }

    private void finishSyncStream(
            ActionRegistry registry,
            SymbolInfo model,
            CallbackBuilder callbacks,
            String chartType,
            StreamAccumulator accumulator)
    {
        // The completion handler runs first. The answer counted here is only the streamed content,
        // without tool-call JSON, and it is empty when no chunk or no content arrived.
        callbacks.completionHandler.run();
        String prompt = buildPrompt(registry);
        String result = "";
        if (accumulator.isFinished()) {
            if (accumulator.hasContent()) {
                result = accumulator.getContent();
            }
        }
        recordUsage(chartType, model, callbacks, prompt, result);
    }


    private void createAndDeliver(
            OpenAIClient client,
            ActionRegistry registry,
            ToolRegistry tools,
            SymbolInfo model,
            String chartType,
            CallbackBuilder callbacks)
    {
        // Runs the blocking request and hands the resulting binding straight to the result
        // handler.
        var bean = createHandle(client, registry, tools, model, chartType);
        callbacks.resultHandler.accept(bean);
    }

    // ======== Usage Recording ========

    /** Record token usage and estimated cost */
    private void recordUsage(
            String chartType,
            SymbolInfo model,
            CallbackBuilder callbacks,
            String prompt,
            String answer)
    {
        // A null answer is counted as empty text.
        if (answer == null) answer = "";
        int inputTokens = TokenCounter.countTokens(prompt);
        int outputTokens = TokenCounter.countTokens(answer);
        // Cost is only estimated when both prices exist: the close price weights the prompt and
        // the open price weights the answer. Without both prices nothing is reported, not even the
        // token counts.
        if (model.getClose() != null && model.getOpen() != null) {
            double estimate = TokenCounter.weightedCost(prompt, model.getClose().doubleValue())
                            + TokenCounter.weightedCost(answer, model.getOpen().doubleValue());
            // Reports the chart type, two table labels, the model type and description, both token
            // counts and the estimate.
            callbacks.options.accept(chartType, STRINGS[21], model.getType(), model.getDescription(), inputTokens, outputTokens, estimate, STRINGS[24]);
            return;
        }
    }

    /** Flag consulted by the loops and branches of this class */
    private static boolean _debugEnabled;
    public static void setDebugEnabled(boolean d) { _debugEnabled = d; }
    public static boolean isDebugEnabled() { return _debugEnabled; }
    public static boolean isNotDebugEnabled() { return ! isDebugEnabled(); }

}
