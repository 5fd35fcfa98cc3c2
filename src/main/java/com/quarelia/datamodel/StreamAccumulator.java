/*
 * Builds one assistant reply from a stream of chat completion chunks. Each accumulate call reads
 * the delta of the first choice. It merges function tool call fragments into ColumnSpec2 entries
 * (name into alias, arguments into expression), appends role and content, and returns the content
 * carried by that chunk. State persists across calls, so one instance serves one stream.
 * Afterwards hasCalls/getCalls and hasContent/getContent read the result, and markFinished only
 * sets a flag that accumulate never checks.
 */
package com.quarelia.datamodel;

import com.azure.ai.openai.models.ChatCompletions;
import com.azure.ai.openai.models.ChatCompletionsFunctionToolCall;
import com.azure.ai.openai.models.ChatCompletionsToolCall;
import com.azure.ai.openai.models.ChatResponseMessage;
import com.quarelia.util.TextUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Accumulates ChatCompletions response messages into tool calls and content
 */
public class StreamAccumulator {
    /**
     * Tool calls keyed by id. Fragments that carry no id go under currentId, which is null if no
     * id has been seen yet; HashMap accepts that null key.
     */
    private Map<String, ColumnSpec2> pendingCalls = new HashMap<>();

    private String currentId = null;
    private String role = null;
    private String content = null;
    private boolean finished = false;

    public StreamAccumulator() {
    }

    public String accumulate(ChatCompletions chatCompletions) {
        // Read on every call; it decides below whether more than one tool call per chunk is
        // merged.
        final boolean isDebugging = OpenAiChatService.isDebugEnabled();

        // Empty or null chunks return null and leave all state untouched.
        if (chatCompletions == null || chatCompletions.getChoices() == null || chatCompletions.getChoices().size() == 0) {
            return null;
        }

        ChatResponseMessage streamingChoice = chatCompletions.getChoices().get(0).getDelta();
        if (streamingChoice == null) {
            return null;
        }

        String contentDelta = null;

        // Merge function tool call fragments, keyed by the last seen id
        if (streamingChoice.getToolCalls() != null) {
            for (ChatCompletionsToolCall streamingToolCall : streamingChoice.getToolCalls()) {
                if (streamingToolCall instanceof ChatCompletionsFunctionToolCall) {
                    ChatCompletionsFunctionToolCall functionToolCall = (ChatCompletionsFunctionToolCall) streamingToolCall;

                    final String id = functionToolCall.getId();
                    // An id switches currentId; later fragments without one continue that call.
                    // Example: {id "a", name "f", args "{\"x\""} then {id null, args ":1}"} gives
                    // entry "a" with alias "f" and expression "{\"x\":1}".
                    if (id != null) {
                        currentId = id;
                    }

                    if (!pendingCalls.containsKey(currentId)) {
                        pendingCalls.put(currentId, new ColumnSpec2(currentId));
                    }

                    var pendingFirstCall = pendingCalls.get(currentId);

                    var functionCall = functionToolCall.getFunction();
                    // Blank names are skipped, and names are stripped before appending, whereas
                    // arguments are appended as they arrive.
                    if (functionCall.getName() != null && !TextUtil.isBlank(functionCall.getName())) {
                        final String name = functionCall.getName();

                        if (pendingFirstCall.alias == null) {
                            pendingFirstCall.alias = "";
                        }
                        pendingFirstCall.alias = pendingFirstCall.alias + name.strip();
                    }
                    if (functionCall.getArguments() != null) {
                        final String arguments = functionCall.getArguments();

                        if (pendingFirstCall.expression == null) {
                            pendingFirstCall.expression = "";
                        }
                        pendingFirstCall.expression = pendingFirstCall.expression + arguments;
                    }
                }

                // With debugging off the loop stops after the first tool call in each chunk,
                // whatever its type, so any further calls in that chunk are not merged.
                if (!isDebugging) {
                    break;
                }
            }
        }

        // Accumulate role and content
        if (streamingChoice.getRole() != null) {
            if (role == null) {
                role = "";
            }
            // Role is concatenated across chunks, not replaced.
            role = role + streamingChoice.getRole();
        }
        if (streamingChoice.getContent() != null) {
            if (content == null) {
                content = "";
            }

            content += streamingChoice.getContent();
            // Capture the content delta explicitly for streaming
            contentDelta = streamingChoice.getContent();
        }

        return contentDelta;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean hasCalls() {
        return pendingCalls.size() > 0;
    }

    public Collection<ColumnSpec2> getCalls() {
        return pendingCalls.values();
    }

    public boolean hasContent() {
        // Blank accumulated content counts as none.
        return this.content != null && !TextUtil.isBlank(this.content);
    }

    public String getContent() {
        // Throws NullPointerException if no content ever arrived, so check hasContent first; the
        // result is trimmed.
        return this.content.trim();
    }
}
