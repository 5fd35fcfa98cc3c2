/*
 * Wraps one Responses API body as request metrics and sorts its output items into reasoning items,
 * one message, function calls and one text part. The constructor stores the body and then calls
 * finishRequest. checkRequest runs the sorting steps in a fixed order: selectMessage must set
 * message before checkRefusal and collectTextContent read it. The getters then read those fields
 * and the body's usage figures. A shared string table built once in the static block supplies
 * every error text and log text.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import com.quarelia.bean.JsonWriter2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ModelOutputException;
import com.quarelia.util.TextUtil;

public class ResponseResult extends RequestMetrics<ResponsesApiRequest> {
    /**
     * Every getter reads this body; checkRequest replaces a null output with an empty list so the
     * later stream filters can run on it.
     */
    ResponseBody data;

    /**
     * Returns a read-only view, or an empty list when output is still null.
     */
    public List<Object> getOutput() {
        return data.output == null ? Collections.emptyList() : Collections.unmodifiableList(data.output);
    }

    /**
     * Filled by checkRequest; each stays null when no matching item exists, and the getters treat
     * null as absent.
     */
    private List<ReasoningItem> reasoningItems;
    private MessageItem message;
    private List<FunctionCallItem> functionCalls;
    private OutputText textContent;

    static final String LABEL;
    private static final String[] STRINGS;

    // builds the string table from the encoded literals
    static {
        // Sixteen slots; the code below reads indices 0 through 15.
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk's length is fixed here; each later chunk's length is read as the char
        // that precedes that chunk in the encoded text.
        char chunkLength = '\u0011';
        int position = -1;
        int key = 100;
        boolean lastPart = false;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each char
                // is XORed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // When text remains, the char at position gives the next chunk length, and the
            // position++ at the top of the loop steps past it.
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // continue with the second encoded literal
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '&';
            position = -1;
            key = 12;
            lastPart = true;
        }
        STRINGS = decoded;
        LABEL = STRINGS[12];
    }

    public ResponseResult(StreamMode mode, ResponsesApiRequest request, String originalModelName, boolean completionEventSupported, ResponseBody data) throws SettingException, ModelOutputException {
        super(mode, request, originalModelName, completionEventSupported);
        // data must be set before finishRequest, because the checks all read it.
        this.data = data;
        finishRequest();
    }

    @Override
    public String getModelName() {
        return data.describe();
    }

    @Override
    public void persist() {
        data.persist();
    }

    @Override
    public void release() {
        data.release();
    }

    @Override

    public RequestBody2 getStreamSource() {
        return data;
    }

    @Override
    protected void checkRequest() throws SettingException, ModelOutputException {
        if (data.output == null) data.output = new ArrayList<>();

        // An incomplete response throws here, before any items are sorted.
        checkIncomplete();

        getResponseMessage().handleResponse(this);

        collectReasoning();

        selectMessage();

        collectFunctionCalls();

        checkRefusal();

        collectTextContent();

        // Succeeds only if a getter yields something. For example, text present with non-null text
        // means getThinking is non-null and the method returns. A partial stream with nothing
        // throws a SettingException without a message; any other mode throws with a message.
        if (textContent != null || functionCalls != null || mode == StreamMode.STREAMING_PARTIAL) {
            if (getContent() != null || getThinking() != null || getToolCalls() != null)
                return;
            else if (mode != StreamMode.STREAMING_PARTIAL) throw settingError(STRINGS[10]);
            else throw new SettingException();
        }

        // if both our text contents are null, and we're not streaming
        // then the model has durably failed to generate anything :-(
        throw settingError(STRINGS[6]);
    }

    /**
     * Empty means no output items and no nonzero input or output token count. For example, an
     * empty output with usage of 5 input and 0 output tokens is not empty.
     */
    static boolean isEmptyResponse(ResponseBody data) {
        if (data.output != null && !data.output.isEmpty())
            return false;
        else {
            var usage = data.usage;
            if (usage != null)
                if (!isZero(usage.input_tokens) || !isZero(usage.output_tokens))
                    // empty data.output but still some token usage
                    return false;
        }

        return true;
    }

    private static boolean isZero(Long value) {
        // A missing count counts as zero.
        return value == null || value == 0L;
    }

    private void checkIncomplete() throws SettingException, ModelOutputException {
        // check whether the response reports itself as incomplete
        if (data.incomplete_details != null && data.incomplete_details.reason != null) {
            // For the reason matching STRINGS[2], an empty response gets one error, and otherwise
            // the error quotes the request's max output tokens. Any other reason becomes a setting
            // error with the reason appended.
            if (data.incomplete_details.reason.equals(STRINGS[2]))
                if (isEmptyResponse(data))
                    throw outputError(STRINGS[15]);
                else {
                    var maxOutputTokens = request.getMaxOutputTokens();
                    throw outputError(STRINGS[14] + maxOutputTokens + STRINGS[8]);
                }

            else {
                final String reason = data.incomplete_details.reason;
                throw settingError(STRINGS[5] + reason);
            }
        }
    }

    private void collectReasoning() {
        final List<Object> reasoningCandidates = data.output.stream().filter(i -> i instanceof ReasoningItem).collect(Collectors.toList());

        // The cast relies on the filter keeping only ReasoningItem instances; with none,
        // reasoningItems stays null.
        if (reasoningCandidates.size() > 0) reasoningItems = (List<ReasoningItem>) (List<?>) reasoningCandidates;

    }

    private void selectMessage() {
        Bean[] configs = ProviderDefinition.getConfigs();

        final List<Object> messageCandidatesTmp = data.output.stream().filter(i -> i instanceof MessageItem).collect(Collectors.toList());

        if (messageCandidatesTmp.size() > 0) {
            // with a function tool offered, take the last message item of the output
            if (data.tools != null && data.tools.stream().anyMatch(t -> t instanceof FunctionTool)) {
                // With a function tool offered, the last message is kept only when configs is
                // non-null. Otherwise execution falls through and the first message replaces it.
                message = (MessageItem) messageCandidatesTmp.get(messageCandidatesTmp.size() - 1);
                if (configs != null) return;
            }

            message = (MessageItem) messageCandidatesTmp.get(0);

            if (messageCandidatesTmp.size() > 1) {
                // more than one message item: report it and dump the output
                System.err.println(STRINGS[13]);
                // The request and body are persisted only when streaming with debug flags
                // initialized; the output is printed in either case.
                if (mode.isStreaming() && DebugFlags3.isInitialized()) {
                    request.asRequest().persist();
                    data.persist();
                }
                JsonWriter2.printJsonStyled(JsonBinder.clearedInstance.toJsonTree(data.output));
            }
        }
    }

    private void collectFunctionCalls() {
        final List<Object> functionCallCandidates = data.output.stream().filter(i -> i instanceof FunctionCallItem).collect(Collectors.toList());

        // Same pattern as collectReasoning: the list is set only when at least one function call
        // exists.
        if (functionCallCandidates.size() > 0) functionCalls = (List<FunctionCallItem>) (List<?>) functionCallCandidates;
    }

    private void checkRefusal() throws ModelOutputException {
        if (message != null && message.hasContent()) {
            final List<Object> refusalCandidates = message.getItems().stream().filter(c -> c instanceof Refusal).collect(Collectors.toList());

            if (refusalCandidates.size() > 0) {
                // Only the first refusal is reported; extra refusals just trigger a dump of the
                // message.
                final Refusal refusalItem = (Refusal) refusalCandidates.get(0);

                if (refusalCandidates.size() > 1) {
                    System.err.println(STRINGS[4]);
                    JsonWriter2.printJsonStyled(JsonBinder.clearedInstance.toJsonTree(message));
                }

                // we now have the refusal for sure. report relevant values and throw

                // a partially streamed result doesn't throw for the refusal
                if (mode == StreamMode.STREAMING_PARTIAL) return;

                // report the refusal and any useful context
                logger.trace(STRINGS[1] + refusalItem.refusal);
                logger.trace(data.describe());

                // Outside a partial stream, any refusal ends the request with an output error
                // carrying the refusal text.
                throw outputError(STRINGS[9] + refusalItem.refusal);
            }
        }
    }

    private void collectTextContent() {
        if (message != null && message.hasContent()) {
            final List<Object> textCandidates = message.getItems().stream().filter(c -> c instanceof OutputText).collect(Collectors.toList());

            if (textCandidates.size() > 0) {
                // Only the first text part is used; getThinking reads it.
                textContent = (OutputText) textCandidates.get(0);
        
                if (textCandidates.size() > 1) {
                    System.err.println(STRINGS[3]);
                    JsonWriter2.printJsonStyled(JsonBinder.clearedInstance.toJsonTree(message));
                }
            }
        }
    }

    @Override
    public void addToHistory() {
        // When configs is null, the loop below logs only the first function call and then breaks.
        Bean[] configs = ProviderDefinition.getConfigs();

        if (message != null && message.content != null) {
            // message content, if it was set
            JsonValidator.addLine(STRINGS[0]);
            DebugConfig.logMessage(MessageRole2.ASSISTANT, message.content);
        }

        if (functionCalls != null && !functionCalls.isEmpty()) {
            // tool calls, if any
            JsonValidator.addLine(STRINGS[11]);
            for (FunctionCallItem functionCall : functionCalls) {
                DebugConfig.logMessage(MessageRole2.ASSISTANT, functionCall);
                if (configs == null) break;
            }
        }
    }

    @Override
    public String getContent() {
        // Joins the summary texts of all reasoning items with STRINGS[7] and skips null texts. The
        // result is trimmed, and an all-blank result is reported as null.
        if (reasoningItems == null || reasoningItems.isEmpty()) return null;

        final String joined = reasoningItems.stream().filter(i -> i.summary != null && !i.summary.isEmpty()).flatMap(i -> i.summary.stream()).map(s -> s.text).filter(t -> t != null).collect(Collectors.joining(STRINGS[7]));

        String result = joined.trim();

        if (result.isEmpty()) return null;

        return result;
    }

    @Override
    public String getThinking() {
        // Returns the selected text part, passed through TextUtil.normalize.
        if (textContent != null) if (textContent.text != null) return TextUtil.normalize(textContent.text);
        return null;
    }

    @Override
    public List<Triple> getToolCalls() {
        if (functionCalls == null || functionCalls.isEmpty()) return null;
        // Maps each call to Triple(call_id, name, arguments), keeping output order.
        return functionCalls.stream().map(call -> new Triple(call.call_id, call.name, call.arguments)).collect(Collectors.toList());
    }

    @Override
    public Long getTokenCount() {
        if (data.usage != null) if (data.usage.total_tokens != null) return data.usage.total_tokens;
        return null;
    }

    @Override
    public Long getReasoningTokens() {
        // Each nested null check guards one level of the usage object, so a missing level yields
        // null.
        if (data.usage != null) if (data.usage.output_tokens_details != null) if (data.usage.output_tokens_details.reasoning_tokens != null && data.usage.output_tokens_details.reasoning_tokens != null)
            return data.usage.output_tokens_details.reasoning_tokens;
        return null;
    }

    @Override
    protected TokenUsage3 createUsage() {
        return new TokenUsage3(data, request.context.options);
    }

    @Override
    public Date getStartDate() {
        // created_at is taken as seconds and converted to milliseconds; for example, 1.5 becomes
        // 1500 ms.
        return data.created_at == null ? null : new Date((long) (data.created_at * 1000.0));
    }

    @Override
    public String getModelId() {
        return data.model;
    }

    @Override
    public ResultValidator<ResponsesApiRequest, ResponseResult> getResponseMessage() {
        // Builds a new validator on each call, from the request context's options.
        return new IndependentOnlyValidator(request.context.options);
    }
}
