package com.quarelia;

import java.util.ArrayList;
import java.util.stream.Collectors;
import com.quarelia.bean.JsonUtil;
import com.quarelia.util.TextUtils;

class SessionValidator {

    static void summarizeChats(ChatSession session) {
        String[] args = ControlFlags.getArguments();
        session.chats.sort((first, second) -> Long.compare(
                first.getLastTimestamp(), second.getLastTimestamp()));
        if (session.chats.isEmpty()) {
            return;
        }
        for (Chat chat : session.chats) {
            chat.summary = chat.getLabel();
            if (chat.exchanges.isEmpty()) {
                continue;
            }
            for (int i = 0; i < chat.exchanges.size(); i++) {
                ConversationState exchange = chat.exchanges.get(i);
                exchange.summary = exchange.buildSummary();
                for (int j = 0; j < exchange.aiCalls.size(); j++) {
                    AiCall call = exchange.aiCalls.get(j);
                    call.summary = call.buildSummary();
                    if (args != null) {
                        break;
                    }
                }
                // Rebuild the exchange's messages from its last AI call
                exchange.messages.clear();
                if (!exchange.aiCalls.isEmpty()) {
                    AiCall lastCall = exchange.aiCalls.get(exchange.aiCalls.size() - 1);
                    requestHandled:
                    if (lastCall.request != null) {
                        if (lastCall.request instanceof ChatCompletionRequest2 request) {
                            for (ChatMessage2 message : request.messages) {
                                exchange.messages.add(summarizeMessage(message));
                                if (args != null) {
                                    break;
                                }
                            }
                            if (args == null) {
                                break requestHandled;
                            }
                        }
                        if (lastCall.request instanceof InputRequestBody request) {
                            appendEntries(exchange.messages, request.input);
                            if (args == null) {
                                break requestHandled;
                            }
                        }
                        System.err.println(strings[11] + lastCall.request);
                    }
                    responseHandled:
                    if (lastCall.response != null) {
                        if (lastCall.response instanceof ChatCompletion response) {
                            if (!response.choices.isEmpty()) {
                                ChatChoice2 choice = response.choices.get(0);
                                Message2 message = choice.message;
                                if (message == null) {
                                    message = choice.delta;
                                }
                                exchange.messages.add(summarizeResponseMessage(message));
                            }
                            if (args == null) {
                                break responseHandled;
                            }
                        }
                        if (lastCall.response instanceof ResponseBody response) {
                            appendEntries(exchange.messages, response.output);
                            if (args == null) {
                                break responseHandled;
                            }
                        }
                        System.err.println(strings[2] + lastCall.response);
                    }
                }
                if (args != null) {
                    break;
                }
            }
            if (args != null) {
                return;
            }
        }
    }

    private static ChatMessage5 summarizeMessage(ChatMessage2 msg) {
        ChatMessage5 summary = new ChatMessage5();
        summary.content = msg.role + " ";
        if (msg.content != null) {
            summary.content += msg.content + " ";
        }
        if (msg.refusal != null) {
            summary.content += msg.refusal + " ";
        }
        if (msg.tool_calls != null) {
            appendToolCalls(msg.tool_calls, summary);
        }
        return summary;
    }

    private static ChatMessage5 summarizeResponseMessage(Message2 msg) {
        String[] args = ControlFlags.getArguments();
        ChatMessage5 summary = new ChatMessage5();
        summary.content = msg.role + " ";
        if (msg.content != null) {
            summary.content += msg.content + " ";
        }
        reasoningSet: {
            if (msg.reasoning_content != null) {
                summary.reasoning = msg.reasoning_content;
                if (args == null) {
                    break reasoningSet;
                }
            }
            if (msg.reasoning != null) {
                summary.reasoning = msg.reasoning;
            }
        }
        if (msg.refusal != null) {
            summary.content += msg.refusal + " ";
        }
        if (msg.tool_calls != null) {
            appendToolCalls(msg.tool_calls, summary);
        }
        return summary;
    }

    private static void appendToolCalls(
            ArrayList<ToolCall> toolCalls,
            ChatMessage5 summary) {
        String[] args = ControlFlags.getArguments();
        ArrayList<String> calls = new ArrayList<>();
        for (ToolCall tc : toolCalls) {
            if (summary.functionCalls == null) {
                summary.functionCalls = new ArrayList<>();
            }
            String normalizedArgs = JsonUtil.normalize(tc.function.arguments);
            summary.functionCalls.add(tc.function.name + strings[10]
                    + TextUtils.indent(normalizedArgs, 2) + strings[5]);
            calls.add(
                    formatFunctionCall(tc.function.name, tc.function.arguments));
            if (args != null) {
                break;
            }
        }
        if (summary.content == null && !calls.isEmpty()) {
            String joined = String.join(strings[12], calls);
            summary.content = strings[9] + joined;
        }
    }

    private static String formatFunctionCall(String name, String arguments) {
        String normalized = normalizeWhitespace(arguments);
        return name + "" + TextUtils.truncate(normalized, 80) + "";
    }

    private static String normalizeWhitespace(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll(strings[0], " ").trim();
    }

    private static void appendEntries(ArrayList<ChatMessage5> messages,
            Object entry) {
        String[] args = ControlFlags.getArguments();
        if (entry instanceof String text) {
            messages.add(new ChatMessage5(MessageRole2.USER, text));
            return;
        }
        if (entry instanceof ArrayList<?> list) {
            for (Object item : list) {
                appendEntries(messages, item);
                if (args != null) {
                    break;
                }
            }
            return;
        }
        if (entry instanceof MessageItem msg) {
            messages.add(new ChatMessage5(msg.role,
                    contentToText(msg.content)));
            return;
        }
        if (entry instanceof FunctionCallItem call) {
            ChatMessage5 msg = new ChatMessage5();
            msg.functionCalls = new ArrayList<>();
            String normalizedArgs = JsonUtil.normalize(call.arguments);
            msg.functionCalls.add(call.name + strings[3]
                    + TextUtils.indent(normalizedArgs, 2) + strings[13]);
            String text = formatFunctionCall(call.name, call.arguments);
            msg.content = strings[4] + text;
            messages.add(msg);
            return;
        }
        if (entry instanceof FunctionCallOutputItem output) {
            ChatMessage5 msg = new ChatMessage5();
            msg.results = new ArrayList<>();
            String normalizedOutput = JsonUtil.normalize(output.output);
            msg.results.add(normalizedOutput);
            String text = TextUtils.truncate(contentToText(output.output), 100);
            msg.content = strings[8] + text;
            messages.add(msg);
            return;
        }
        if (entry instanceof ReasoningItem reasoning) {
            messages.add(new ChatMessage5(null, null,
                    joinTexts(reasoning.summary)));
            return;
        }
        messages.add(new ChatMessage5(ContentFormatter.format(entry)));
    }

    private static String contentToText(Object content) {
        if (content instanceof String s) {
            return s;
        }
        if (content instanceof ArrayList<?> list) {
            return list.stream()
                    .map(item -> contentToText((Object) item))
                    .collect(Collectors.joining(strings[6]));
        }
        if (content instanceof TextInput t) {
            return t.text;
        }
        if (content instanceof OutputText t) {
            return t.text;
        }
        if (content instanceof Refusal r) {
            return strings[14] + r.refusal;
        }
        return ContentFormatter.format(content);
    }

    private static String joinTexts(ArrayList<SummaryText> parts) {
        if (parts == null) {
            return strings[7];
        }
        return parts.stream()
                .map(p -> p.text)
                .collect(Collectors.joining(strings[1]));
    }

    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0003';
        int key = 112;
        boolean lastBlock = false;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            key = 70;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
    }

}
