package com.quarelia.datamodel;

import com.theokanning.openai.OpenAiHttpException;
import com.theokanning.openai.completion.chat.ChatCompletionRequest;
import com.theokanning.openai.completion.chat.ChatCompletionResult;
import com.theokanning.openai.completion.chat.ChatFunctionCall;
import com.theokanning.openai.completion.chat.ChatMessage;
import com.theokanning.openai.service.FunctionExecutor;
import com.theokanning.openai.service.OpenAiService;

import com.quarelia.AiTextAction;
import com.quarelia.ApiError;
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
import com.quarelia.util.AppException;
import com.quarelia.util.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import retrofit2.adapter.rxjava2.HttpException;

public class OpenAiChatClient {
    private static final Logger2 log;
    private static final String[] STRINGS;
    private final FilterOptions2 settings;

    // Decodes the masked string table: two sources, each split into length-prefixed chunks
    static {
        String[] decoded = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u001e';
        int position = -1;
        int key = 115;
        boolean lastSource = false;
        if (source.length() > 0) while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            key = 105;
            lastSource = true;
        }
        STRINGS = decoded;
        log = Logger2.createLogger(STRINGS[13]);
    }

    public OpenAiChatClient(FilterOptions2 settings) {
        this.settings = settings;
    }

    public OpenAiChatClient() {
        this.settings = new FilterOptions2();
    }

    protected void handleHttpException(HttpException httpException) throws AppException {
        switch (httpException.code()) {
            case 401:
                throw new AppException(STRINGS[1], httpException);
            case 429:
                throw new AppException(STRINGS[2], httpException);

        }
        throw httpException;
    }

    protected void handleOpenAiException(OpenAiHttpException openAiException) throws AppException {
        openAiException.printStackTrace();
        throw new AppException(openAiException.getMessage(), openAiException);
    }

    public FilterOptions2 getSettings() {
        return settings;
    }

    protected ChatRequestWithFunctions buildRequest(FilterOptions2 options, ActionRegistry registry, OperationOptions extension, SymbolInfo symbol) {
        List functions = extension != null ? extension.getFunctions() : Collections.emptyList();
        FunctionExecutor executor = functions.size() > 0 ? new FunctionExecutor(functions) : null;
        ChatCompletionRequest.ChatCompletionRequestBuilder requestBuilder = ChatCompletionRequest
            .builder()
            .model(symbol.getDescription())
            .messages(toChatMessages(registry))
            .topP(options.getUpperBound())
            .n(options.getPageSize())
            .presencePenalty(options.getMinScore())		// Penalty (or obsession?) with key words
            .frequencyPenalty(options.getMaxScore());

        if (options.getLowerBound() != null)
            requestBuilder.temperature(options.getLowerBound());	// Creativity

        if (executor != null)
            requestBuilder.functions(executor.getFunctions()).functionCall(new ChatCompletionRequest.ChatCompletionRequestFunctionCall(extension.name));

        requestBuilder.stop(options.getTags());

        var request = requestBuilder.build();
        return new ChatRequestWithFunctions(request, executor);
    }

    private List<com.theokanning.openai.completion.chat.ChatMessage> toChatMessages(ActionRegistry registry) {
        return registry.getActions().stream()
            .filter(action -> action.getVisibilitySet().contains(ExecutionSide.LLM))
            .map(this::toChatMessage)
            .collect(Collectors.toList());
    }

    private com.theokanning.openai.completion.chat.ChatMessage toChatMessage(ChatAction action) {
        if (action instanceof UserTextAction userTextAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.USER.roleString, userTextAction.text, null);
        } else if (action instanceof AiTextAction aiTextAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.USER.roleString, aiTextAction.text, null);
        } else if (action instanceof FunctionCallAction functionCallAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.ASSISTANT.roleString, functionCallAction.json, functionCallAction.name);
        } else if (action instanceof FunctionResultAction functionResultAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.FUNCTION.roleString, functionResultAction.json, functionResultAction.name);
        } else if (action instanceof LlmTextAction llmTextAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.ASSISTANT.roleString, llmTextAction.text, null);
        } else if (action instanceof LlmReflectionAction llmReflecAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.SYSTEM.roleString, llmReflecAction.text, null);
        } else if (action instanceof InitialisationAction initTextAction) {
            return new com.theokanning.openai.completion.chat.ChatMessage(RoleSource.SYSTEM.roleString, initTextAction.text, null);
        } else
            throw new IllegalArgumentException(STRINGS[5] + action);
    }

    public ChoiceList complete(OpenAiService service, ActionRegistry registry, OperationOptions extension, SymbolInfo symbol) throws AppException {
        var chatRequest = buildRequest(getSettings(), registry, extension, symbol);

        ChatCompletionResult result;
        try {
            result = service.createChatCompletion(chatRequest.request);
        } catch (HttpException httpException) {
            handleHttpException(httpException);
            throw new AppException(STRINGS[9], httpException);
        } catch (OpenAiHttpException openAiException) {
            handleOpenAiException(openAiException);
            throw new AppException(STRINGS[0], openAiException);
        }

        return buildResult(result, chatRequest.executor);
    }

    protected ChoiceList buildResult(ChatCompletionResult result, FunctionExecutor context) {
        // Skip truncated results
        var deltas = result.getChoices().stream()
            .filter(c -> !TextUtils.isNullOrEmpty(c.getFinishReason()))
            .map(c -> new LinkNameResolver(c, context))
            .collect(Collectors.toList());
        return new ChoiceList(deltas);
    }

    public Runnable stream5(OpenAiService service, ActionRegistry registry, OperationOptions extension, SymbolInfo symbol, CallbackBuilder callbacks, Project project, String sessionId) {
        log.info(STRINGS[10] + registry.getActions().size() + STRINGS[7] + extension + STRINGS[8] + symbol.getDescription());

        ChatRequestWithFunctions chatRequest = buildRequest(getSettings(), registry, extension, symbol);
        var flowable = service.streamChatCompletion(chatRequest.request);

        var accumulatorHolder = new Object() {
            com.theokanning.openai.service.ChatMessageAccumulator accumulator;
        };

        // Accumulate response chunks
        var onFlowComplete = service.mapStreamToAccumulator(flowable).doOnNext(accumulator -> {
            accumulatorHolder.accumulator = accumulator;
            if (accumulator.isFunctionCall()) return;
            if (accumulator.getMessageChunk().getContent() == null) return;
            callbacks.messageHandler.accept(accumulator.getMessageChunk().getContent());
        });

        // Manage lifecycle and completion events
        var onFlowComplete2 = onFlowComplete.doOnCancel(() -> {
            callbacks.completionHandler.run();
            var requestText = formatRequest(chatRequest.request);
            var responseText = accumulatorHolder.accumulator != null ? accumulatorHolder.accumulator.getAccumulatedMessage().getContent() : "";
            reportUsage(sessionId, symbol, callbacks, requestText, responseText);
        }).doOnComplete(() -> {
            var requestText = formatRequest(chatRequest.request);

            var choice = new ChoiceBuilder();

            if (accumulatorHolder.accumulator != null) {
                ChatMessage message = accumulatorHolder.accumulator.getAccumulatedMessage();
                String responseText = null;

                if (!TextUtils.isEmpty(message.getContent())) {
                    responseText = message.getContent();
                    var prompt = LlmTextAction.newWithText(message.getContent());
                    choice.setSettings(prompt);
                }

                ChatFunctionCall functionCall = message.getFunctionCall();
                FunctionCallAction callAction = null;

                if (functionCall != null) {
                    // Function call
                    callAction = FunctionCallAction.create("", functionCall.getName(), functionCall.getArguments().toPrettyString());
                    var text = callAction.json;
                    responseText = (responseText != null ? responseText + "\n" : "") + text;
                }

                reportUsage(sessionId, symbol, callbacks, requestText, responseText);

                if (functionCall != null) {
                    var finalCallAction = callAction;
                    Supplier<Item2> resultFactory = () -> {
                        try {
                            var result = chatRequest.executor.execute(functionCall);
                            if (result != null && result instanceof Item2)
                                return (Item2)result;
                        } catch (Throwable t) {
                            t.printStackTrace();
                            callbacks.errorHandler.accept(new ExceptionResult(t.getMessage(), t));
                        }
                        return null;
                    };
                    choice.addItem(resultFactory, finalCallAction);
                }
            }

            callbacks.resultHandler.accept(choice);
        });

        var onSubscribe = onFlowComplete2.subscribe(
            result -> {
            },
            error -> {
                if (error instanceof OpenAiHttpException oae) {
                    oae.printStackTrace();
                    System.out.println(STRINGS[11] + oae.code + STRINGS[12] + oae.param + STRINGS[3] + oae.statusCode + STRINGS[3] + oae.type);
                    var apiError = ApiError.from(oae);
                    if (apiError == null)
                        callbacks.errorHandler.accept(oae);
                    else
                        callbacks.errorHandler.accept(apiError.toResult());
                    return;
                }

                if ((error instanceof com.fasterxml.jackson.databind.exc.MismatchedInputException) || (error.getCause() instanceof com.fasterxml.jackson.databind.exc.MismatchedInputException)) {
                    // Response body could not be mapped to the expected JSON
                    callbacks.errorHandler.accept(new ExceptionResult(error));
                    return;
                }

                if ((error instanceof com.fasterxml.jackson.core.JsonParseException) || (error.getCause() instanceof com.fasterxml.jackson.core.JsonParseException)) {
                    // Response body is not valid JSON
                    callbacks.errorHandler.accept(new ExceptionResult(error));
                    return;
                }

                if ((error instanceof java.net.SocketTimeoutException) || (error.getCause() instanceof java.net.SocketTimeoutException)) {
                    callbacks.errorHandler.accept(new DefaultPhase());
                    return;
                }

                callbacks.errorHandler.accept(error);
            });

        return () -> {
            if (!onSubscribe.isDisposed()) onSubscribe.dispose();
            callbacks.completionHandler.run();
        };
    }

    /** Format a request in a readable format. */
    private String formatRequest(ChatCompletionRequest request) {
        StringBuilder text = new StringBuilder();

        for (var m : request.getMessages()) {
            text.append(m.getContent() + "\n");
        }

        String requestText = text.toString();
        return requestText;
    }

    private void reportUsage(String sessionId, SymbolInfo symbol, CallbackBuilder callbacks, String requestText, String responseText) {
        if (symbol.getClose() == null || symbol.getOpen() == null) return;
        if (responseText == null) responseText = "";

        Double priceIn = symbol.getClose();
        Double priceOut = symbol.getOpen();

        if (priceIn == null || priceOut == null) return;

        int tokensIn = TokenCounter.countTokens(requestText);
        int tokensOut = TokenCounter.countTokens(responseText);
        double weightedPricedIn = TokenCounter.weigh(requestText, priceIn);
        double weightedPriceOut = TokenCounter.weigh(responseText, priceOut);
        double totalWeightedPrice = weightedPricedIn + weightedPriceOut;

        var callback = callbacks.options;
        callback.accept(sessionId, STRINGS[6], symbol.getType(), symbol.getDescription(), tokensIn, tokensOut, totalWeightedPrice, STRINGS[4]);
    }
}
