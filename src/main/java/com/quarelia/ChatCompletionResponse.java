package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.quarelia.util.EncodingException;
import com.quarelia.util.TextUtil;

/**
 * The answer of a chat-completions call: the {@link ChatCompletion} that the provider returned (at once or as the
 * final part of a stream), with the message of its first choice, as {@link ResponseResult} is for the responses API.
 */
public class ChatCompletionResponse extends RequestMetrics<ChatCompletionsRequest> {

    /** The completion as the provider returned it. */
    final ChatCompletion completion;

    /** The message of the first choice, or null when the completion has none. */
    public Message2 message;

    public ChatCompletionResponse(StreamMode mode, ChatCompletionsRequest request, String sessionId, boolean debugMode, ChatCompletion completion) throws SettingException, EncodingException {
        super(mode, request, sessionId, debugMode);
        this.completion = completion;
        finishRequest();
    }

    @Override
    public String getModelName() {
        return completion.model;
    }

    @Override
    public void persist() {
        completion.persist();
    }

    @Override
    public void release() {
        completion.release();
    }

    @Override
    public ChatCompletion getStreamSource() {
        return completion;
    }

    @Override
    protected void checkRequest() throws SettingException, EncodingException {
        if (completion.choices != null && !completion.choices.isEmpty()) {
            ChatChoice2 choice = completion.choices.get(0);
            message = choice.message != null ? choice.message : choice.delta;
        }

        getResponseMessage().handleResponse(this);

        if (getContent() != null || getThinking() != null || getToolCalls() != null || mode == StreamMode.STREAMING_PARTIAL)
            return;

        // neither text nor tool calls: the model has generated nothing
        throw new SettingException();
    }

    @Override
    public void addToHistory() {
        if (message != null) {
            DebugConfig.logMessage(MessageRole2.ASSISTANT, message.content);
            if (message.tool_calls != null) {
                for (ToolCall toolCall : message.tool_calls) {
                    DebugConfig.logMessage(MessageRole2.ASSISTANT, toolCall);
                }
            }
        }
    }

    /** The reasoning text of the message, as {@link ResponseResult#getContent()} gives the reasoning summary. */
    @Override
    public String getContent() {
        if (message == null) return null;
        String reasoning = message.reasoning_content != null ? message.reasoning_content : message.reasoning != null ? message.reasoning : message.thinking;
        if (reasoning == null || reasoning.trim().isEmpty()) return null;
        return reasoning.trim();
    }

    /** The text of the message, as {@link ResponseResult#getThinking()} gives the output text. */
    @Override
    public String getThinking() {
        if (message != null && message.content != null) return TextUtil.normalize(message.content);
        return null;
    }

    @Override
    public List<Triple> getToolCalls() {
        if (message == null || message.tool_calls == null || message.tool_calls.isEmpty()) return null;
        List<Triple> calls = new ArrayList<>();
        for (ToolCall call : message.tool_calls) {
            calls.add(new Triple(call.id, call.function == null ? null : call.function.name, call.function == null ? null : call.function.arguments));
        }
        return calls;
    }

    @Override
    public Long getTokenCount() {
        return completion.usage == null ? null : completion.usage.total_tokens;
    }

    @Override
    public Long getReasoningTokens() {
        if (completion.usage != null && completion.usage.completion_tokens_details != null)
            return completion.usage.completion_tokens_details.reasoning_tokens;
        return null;
    }

    @Override
    protected TokenUsage3 createUsage() {
        return new TokenUsage3(completion, request.context.options);
    }

    @Override
    public Date getStartDate() {
        return completion.created == null ? null : new Date(completion.created * 1000L);
    }

    @Override
    public String getModelId() {
        return completion.model;
    }

    @Override
    public ResultValidator<ChatCompletionsRequest, ChatCompletionResponse> getResponseMessage() {
        return new ToolSchemaAdapter(request.context.options);
    }
}
