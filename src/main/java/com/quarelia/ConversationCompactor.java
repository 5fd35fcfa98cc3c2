/*
 * Shrinks a recorded conversation by replacing repeated content with small index references. It
 * builds a lookup from the newest AI call's input, keyed by each item's JSON text, then swaps
 * matching items in older requests and in response outputs for number nodes or reference messages.
 * Tool definitions from requests and responses are gathered into one shared list stored on the
 * state, and each occurrence becomes an index node or a name-only stub. A compaction value set at
 * the end marks the state as processed.
 */
package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ConversationCompactor {
    private ConversationCompactor() {
    }

    // Replaces repeated inputs and tool definitions across the AI calls with index references.
    static void compact(ConversationState conversationState) {
        String[] arguments = ControlFlags.getArguments();
        // A non-null compaction value means this state was already processed, so a second call
        // leaves the references untouched.
        if (conversationState.compaction != null) {
            return;
        }
        if (conversationState.aiCalls.isEmpty()) {
            return;
        }

        // The newest call's input is the reference copy: earlier requests point into it by
        // position, so it must stay whole.
        AiCall latestCall = conversationState.aiCalls.get(conversationState.aiCalls.size() - 1);
        Map<String, Integer> seenValues = new LinkedHashMap<>();
        List<?> frozenInput = getItems(latestCall.request);
        if (frozenInput != null) {
            for (int i = 0; i < frozenInput.size(); i++) {
                Object item = frozenInput.get(i);
                if (item != null) {
                    // putIfAbsent keeps the first position of each distinct item; for an input of
                    // [A, B, A] the map holds A to 0 and B to 1.
                    seenValues.putIfAbsent(keyOf(item), i);
                }
                if (arguments != null) {
                    break;
                }
            }
        }

        // The bound stops one short of the last call, so the newest request, which the indexes
        // refer to, is never rewritten.
        for (int i = 0; i < conversationState.aiCalls.size() - 1; i++) {
            replaceInputRefs(conversationState.aiCalls.get(i).request, seenValues);
            if (arguments != null) {
                break;
            }
        }

        // Unlike the request loop, this one includes the newest call, so its response output can
        // also point back into its own input.
        for (AiCall aiCall : conversationState.aiCalls) {
            if (aiCall.response instanceof ResponseBody) {
                replaceRefsInList(((ResponseBody) aiCall.response).output, seenValues);
            }
            if (arguments != null) {
                break;
            }
        }

        // Unlike input indexes, tool indexes count positions in toolDefinitions, assigned in order
        // of first appearance across all calls; tools [T, U] in call one and [U] in call two give
        // T index 0 and U index 1.
        LinkedHashMap<String, Integer> seenTools = new LinkedHashMap<String, Integer>();
        ArrayList<Object> toolDefinitions = new ArrayList<Object>();
        for (AiCall aiCall : conversationState.aiCalls) {
            collectToolRefs(aiCall.request, seenTools, toolDefinitions);
            if (aiCall.response instanceof ResponseBody) {
                collectToolRefsInList(((ResponseBody) aiCall.response).tools, seenTools, toolDefinitions);
            }
            if (arguments != null) {
                break;
            }
        }
        // When no tools were found, any toolDefinitions already on the state is left as it was.
        if (!toolDefinitions.isEmpty()) {
            conversationState.toolDefinitions = toolDefinitions;
        }

        // Set last, after every rewrite, so the early return at the top only skips a state whose
        // rewrites have all run.
        conversationState.compaction = strings[0];
    }

    /**
     * Other request types give null, which leaves the lookup empty and turns input replacement
     * into a no-op.
     */
    private static List<?> getItems(RequestBody2 requestBody) {
        if (requestBody instanceof InputRequestBody) {
            return ((InputRequestBody) requestBody).input;
        }
        if (requestBody instanceof ChatCompletionRequest2) {
            return ((ChatCompletionRequest2) requestBody).messages;
        }
        return null;
    }

    private static void replaceInputRefs(RequestBody2 requestBody, Map<String, Integer> seenValues) {
        String[] arguments = ControlFlags.getArguments();
        if (requestBody instanceof InputRequestBody) {
            replaceRefsInList(((InputRequestBody) requestBody).input, seenValues);
            if (arguments == null) {
                return;
            }
        }
        if (requestBody instanceof ChatCompletionRequest2) {
            replaceImageRefs(((ChatCompletionRequest2) requestBody).messages, seenValues);
        }
    }

    private static void replaceRefsInList(ArrayList<Object> items, Map<String, Integer> seenValues) {
        String[] arguments = ControlFlags.getArguments();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Items already turned into value nodes are skipped, so a number node inserted earlier
            // is not keyed and matched again.
            if (item != null && !AbstractValueNode.isValueNode(item)) {
                Integer index = seenValues.get(keyOf(item));
                if (index != null) {
                    items.set(i, AbstractValueNode.newNumberNode(index.intValue()));
                }
            }
            if (arguments != null) {
                return;
            }
        }
    }

    private static void replaceImageRefs(ArrayList<ChatMessage2> items, Map<String, Integer> seenValues) {
        String[] arguments = ControlFlags.getArguments();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ChatMessage2 item = items.get(i);
            if (item != null && item.iref == null) {
                Integer index = seenValues.get(keyOf(item));
                if (index != null) {
                    ChatMessage2 ref = new ChatMessage2();
                    ref.iref = index;
                    items.set(i, ref);
                }
            }
            if (arguments != null) {
                return;
            }
        }
    }

    private static void collectToolRefs(RequestBody2 requestBody, Map<String, Integer> seenValues, ArrayList<Object> toolDefinitions) {
        String[] arguments = ControlFlags.getArguments();
        if (requestBody instanceof InputRequestBody) {
            collectToolRefsInList(((InputRequestBody) requestBody).tools, seenValues, toolDefinitions);
            if (arguments == null) {
                return;
            }
        }
        if (requestBody instanceof ChatCompletionRequest2) {
            replaceFunctionRefs(((ChatCompletionRequest2) requestBody).tools, seenValues, toolDefinitions);
        }
    }

    private static void collectToolRefsInList(ArrayList<Object> tools, Map<String, Integer> seenValues, ArrayList<Object> toolDefinitions) {
        String[] arguments = ControlFlags.getArguments();
        if (tools == null) {
            return;
        }
        for (int i = 0; i < tools.size(); i++) {
            Object tool = tools.get(i);
            if (tool != null && !AbstractValueNode.isValueNode(tool)) {
                // registerValue returns the existing index for a repeated definition, so
                // toolDefinitions holds each distinct tool once.
                int index = registerValue(tool, keyOf(tool), seenValues, toolDefinitions);
                tools.set(i, AbstractValueNode.newIndexNode(index));
            }
            if (arguments != null) {
                return;
            }
        }
    }

    private static void replaceFunctionRefs(ArrayList<ToolCall2> tools, Map<String, Integer> seenValues, ArrayList<Object> toolDefinitions) {
        String[] arguments = ControlFlags.getArguments();
        if (tools == null) {
            return;
        }
        for (int i = 0; i < tools.size(); i++) {
            ToolCall2 function = tools.get(i);
            // A non-null tref marks a stub made earlier, which must not be registered as a new
            // definition.
            if (function != null && function.tref == null) {
                String key = keyOf(function);
                int index = registerValue(function, key, seenValues, toolDefinitions);
                ToolCall2 ref = new ToolCall2();
                ref.type = ToolType.FUNCTION;
                ref.function = new FunctionTool();
                // The name is copied only when the original has a function part; otherwise the
                // stub keeps an empty FunctionTool.
                if (function.function != null) {
                    ref.function.name = function.function.name;
                }
                ref.tref = index;
                tools.set(i, ref);
            }
            if (arguments != null) {
                return;
            }
        }
    }

    /**
     * The stored index equals the value's position in values, because it is read from size() just
     * before the add.
     */
    private static int registerValue(Object value, String key, Map<String, Integer> seenValues, ArrayList<Object> values) {
        Integer existing = seenValues.get(key);
        if (existing != null) {
            return existing;
        }
        int index = values.size();
        values.add(value);
        seenValues.put(key, index);
        return index;
    }

    private static String keyOf(Object value) {
        // Items count as equal when they serialize to the same JSON text, not by object identity
        // or equals().
        return JsonBinder.clearedInstance.toJson(value);
    }

    /**
     * Both fields are filled once by the static initializer below.
     */
    private static final String marker;
    private static final String[] strings;


    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String string = "";
        int length = string.length();
        char c = '\u0116';
        int index = -1;
        if (string.length() > 0) while (true) {
            // The first chunk's length comes from the starting value of c; after each chunk, the
            // next character of the source gives the following chunk's length and is skipped by
            // the pre-increment.
            char[] chars = string.substring(++index, index + c).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with a key picked by its position modulo 7, so the key
                // pattern repeats every seven characters.
                chars[i] ^= (char) (36 ^ ((i % 7) != 0 ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? 89 : 36) : 24) : 84) : 55) : 106) : 6));
                i++;
            } while (i < chars.length);
            decoded[(count++)] = new String(chars).intern();
            // Stops once the read position reaches the end of the source string.
            if ((index += c) >= length) {
                break;
            }
            c = string.charAt(index);
        }
        strings = decoded;
        marker = strings[1];
    }
}
