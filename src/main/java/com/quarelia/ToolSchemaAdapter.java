/*
 * Adapts chat-completion traffic for a provider that can follow a JSON schema or call tools, but
 * not both. getConversionMode reads the inherited settings on every call, and handleRequest,
 * handleResponse and transform each switch on it, so a request and its response are always
 * rewritten in opposite directions. In STREAM mode a requested JSON schema becomes one required
 * function tool, and the single returned call's arguments go back into the message content. In
 * CHAT mode the tool list becomes one strict JSON schema of name-plus-parameters objects, and a
 * matching reply object is turned back into a tool call. Both request rewrites add a prompt
 * instruction through prependInstruction.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ServiceException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Keeps no instance fields of its own; every decision reads the inherited settings and logger.
 */
public class ToolSchemaAdapter extends ProtocolAdapter<ChatCompletionsRequest, ChatCompletionResponse> {

    /**
     * Name a returned tool call must carry before unwrapSingleToolCall moves its arguments into
     * the message content.
     */
    private static final String TOOL_NAME;

    /**
     * Key of the wrapper that normalizeFunctionWrapper replaces with the object it holds.
     */
    private static final String FUNCTION_KEY;

    /**
     * Key for the tool name in the generated schema, in the sample instruction and when reading a
     * parsed reply.
     */
    private static final String NAME_KEY;

    /**
     * Key for the tool arguments in the generated schema, in the sample instruction and when
     * reading a parsed reply.
     */
    private static final String PARAMETERS_KEY;

    /**
     * Texts kept in decoding order; the constants above and the log, error and instruction texts
     * are read from fixed slots, so that order must not change.
     */
    private static final String[] strings;

    // decodes the string table of this class
    static {
        // count advances once per decoded chunk, so the sources must yield at most 24 chunks.
        String[] decoded = new String[24];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u001e';
        int position = -1;
        int key = 96;
        boolean lastSource = false;
        // Each pass decodes the chunk after position, then either reads the next chunk length from
        // the character that follows it or switches to the second source with its own key and
        // chunk length.
        if (sourceLength != 0) while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character index, and each character is
                // XORed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded texts share one instance.
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            // lastSource is set only by the switch below, so the second source is decoded once and
            // then the loop ends.
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0093';
            position = -1;
            key = 60;
            lastSource = true;
        }
        strings = decoded;
        // Named constants must be assigned after strings is set, since they read from it by index.
        TOOL_NAME = strings[18];
        FUNCTION_KEY = strings[13];
        NAME_KEY = strings[7];
        PARAMETERS_KEY = strings[3];
    }

    public ToolSchemaAdapter(AiModelProfile profile) {
        super(profile);
    }

    /** Which way a schema and a tool call are converted between the caller and the profile's provider. */
    enum ConversionMode {
        /** no conversion */
        NONE,
        /** upstream wants a json schema, the provider only calls tools */
        STREAM,
        /** upstream wants a tool call, the provider only follows a json schema */
        CHAT
    }

    /**
     * Null settings count as unknown. Example: structured outputs FALSE, JSON mode null, tool
     * calls TRUE gives noSchema false and followsSchema false, so NONE; with JSON mode also FALSE
     * the result is STREAM.
     */
    private ConversionMode getConversionMode() {
        boolean followsSchema = Boolean.TRUE.equals(settings.supportsStructuredOutputs) || Boolean.TRUE.equals(settings.supportsJsonMode);
        boolean noSchema = Boolean.FALSE.equals(settings.supportsStructuredOutputs) && Boolean.FALSE.equals(settings.supportsJsonMode);
        if (noSchema && Boolean.TRUE.equals(settings.supportsToolCalls)) {
            return ConversionMode.STREAM;
        }
        if (followsSchema && Boolean.FALSE.equals(settings.supportsToolCalls)) {
            return ConversionMode.CHAT;
        }
        return ConversionMode.NONE;
    }

    /**
     * The mode is recomputed per call from the same settings as handleResponse, so a request
     * rewritten here gets the inverse rewrite on its response.
     */
    @Override
    public void handleRequest(ChatCompletionsRequest request) throws ServiceException {
        switch (this.getConversionMode()) {
        case NONE:
            return;
        case STREAM:
            // upstream wants a json schema
            // provider expects a tool call
            this.convertSchemaToTool(request.getBody());
            return;
        case CHAT:
            // upstream wants a tool call
            // provider expects a json schema
            this.convertToolsToSchema(request.getBody());
            return;
        default:
            throw new IllegalStateException();
        }
    }

    @Override
    public void handleResponse(ChatCompletionResponse response) throws ServiceException {
        switch (this.getConversionMode()) {
        case NONE:
            return;
        case STREAM:
            // upstream wants a json schema
            // provider returned a tool call
            this.unwrapSingleToolCall(response.message);
            return;
        case CHAT:
            // upstream wants a tool call
            // provider returned a json schema
            this.wrapContentAsToolCall(response.message);
            return;
        default:
            throw new IllegalStateException();
        }
    }

    /**
     * Reshapes a single tool JSON object. In STREAM mode an unrecognized shape raises an error; in
     * CHAT mode the object comes back trimmed or unchanged.
     */
    @Override
    public JsonObject transform(JsonObject obj) throws ServiceException {
        switch (this.getConversionMode()) {
        case NONE:
            return obj;
        case STREAM:
            // different variants of the tool call JSON
            obj = this.normalizeFunctionWrapper(obj);
            return obj;
        case CHAT:
            obj = this.trimToolCallObject(obj);
            return obj;
        default:
            throw new IllegalStateException();
        }
    }

    private void convertSchemaToTool(ChatCompletionRequest2 body) throws ServiceException {

        // Requests constrained by a grammar are left untouched, before any schema check.
        if (body.grammar != null || body.guided_grammar != null) {
            logger.trace(strings[23]);
            return;
        }

        if (body.response_format == null || body.response_format.type == ResponseFormatType.TEXT) {
            return;
        }

        ResponseJsonSchema jsonSchema = body.response_format.json_schema;

        // A non-text format without a JSON schema cannot become tool parameters, so it is only
        // traced.
        if (body.response_format.type != ResponseFormatType.JSON_SCHEMA || jsonSchema == null) {
            logger.trace(strings[8]);
            return;
        }

        // The list is created only when missing, so tools the caller already sent are kept and the
        // schema tool is appended.
        if (body.tools == null) {
            body.tools = new ArrayList<>();
        }

        ToolCall2 tool = new ToolCall2();
        tool.type = ToolType.FUNCTION;
        tool.function = new FunctionTool();
        tool.function.name = strings[1];
        tool.function.description = strings[16];
        // The caller's schema is not used directly as the parameters; DefsMerger.nestUnder places
        // it under a fixed key.
        tool.function.parameters = DefsMerger.nestUnder(jsonSchema.schema, strings[2]);

        // strict is copied only when the provider accepts strict tools; otherwise it stays unset.
        if (settings.supportsStrictTools) {
            tool.function.strict = jsonSchema.strict;
        }

        body.tools.add(tool);
        // A required call, no parallel calls and no response_format leave the tool as the model's
        // only way to answer, which gives unwrapSingleToolCall the one call it needs.
        body.tool_choice = ToolChoice2.REQUIRED;
        body.parallel_tool_calls = false;
        body.response_format = null;

        this.prependInstruction(body, strings[20]);
    }

    /**
     * Leaves the message as it is unless it holds exactly one function call named TOOL_NAME with a
     * function present.
     */
    private void unwrapSingleToolCall(Message2 message) {
        if (message.tool_calls == null || message.tool_calls.size() != 1) {
            return;
        }

        ToolCall toolCall = message.tool_calls.get(0);

        if (toolCall.type != ToolCallType.FUNCTION || toolCall.function == null) {
            return;
        }

        if (!ValueUtils.equalObjects(toolCall.function.name, TOOL_NAME)) {
            return;
        }

        String content = toolCall.function.arguments;

        // Any existing content is logged as a warning, then overwritten by the call's arguments.
        message.tool_calls = null;
        if (message.content != null) {
            logger.warn(strings[6] + message.content);
        }
        message.content = content;
    }

    /**
     * A one-key object with the key in slot 21 passes through. A wrapper whose value is an object
     * is replaced by that object, which gains the slot 4 sibling unless it already has one.
     * Example: {sibling: X, wrapper: {...}} returns the inner object with sibling X. Any other
     * shape raises an error.
     */
    private JsonObject normalizeFunctionWrapper(JsonObject tool) throws ServiceException {

        if (tool.size() == 1 && tool.has(strings[21])) {
            return tool;
        }

        if ((tool.size() == 2 && tool.has(strings[4]) && tool.has(FUNCTION_KEY))
                || (tool.size() == 1 && tool.has(FUNCTION_KEY))) {
            JsonElement function = tool.get(FUNCTION_KEY);

            // A non-object wrapper next to a sibling is dropped, leaving just the sibling in the
            // original object.
            if (!function.isJsonObject() && tool.has(strings[4])) {
                tool.remove(FUNCTION_KEY);
            } else {
                if (!function.isJsonObject()) {
                    // the wrapper is present but not an object
                    throw new ExceptionFactory(true).invalid(strings[5]);
                }

                // copy the sibling value into the function object
                JsonElement sibling = tool.get(strings[4]);

                JsonObject functionObj = function.getAsJsonObject();

                if (sibling != null && !functionObj.has(strings[4])) {
                    // Adds to the nested object in place, so the input tree is changed as well.
                    functionObj.add(strings[4], sibling);
                }
                tool = functionObj;
            }
        } else {
            throw new ExceptionFactory(true).invalid(strings[10]);
        }

        return tool;
    }

    private void convertToolsToSchema(ChatCompletionRequest2 body) throws ServiceException {

        if (body.grammar != null || body.guided_grammar != null) {
            logger.trace(strings[9]);
            return;
        }

        // An empty or missing tool list needs no schema.
        if (body.tools == null || body.tools.isEmpty()) {
            // no tools to convert
            return;
        }

        if (body.response_format != null && body.response_format.type != ResponseFormatType.TEXT) {
            ResponseJsonSchema jsonSchema = body.response_format.json_schema;

            // Conversion runs only when the request already carries a JSON schema; otherwise only
            // a trace is logged and the tools are left for the provider.
            if (body.response_format.type == ResponseFormatType.JSON_SCHEMA && jsonSchema != null && jsonSchema.schema != null) {
                JsonSchema existSchema = jsonSchema.schema;

                if (body.tool_choice == null) {
                    // nothing else to do
                } else if (body.tool_choice == ToolChoice2.AUTO) {
                    // nothing else to do
                } else if (body.tool_choice == ToolChoice2.REQUIRED) {
                    // ignore the schema that was passed in and drive off the tool list itself
                    existSchema = null;
                } else if (body.tool_choice == ToolChoice2.NONE) {
                    // tools are not to be used, so drop them
                    body.tools = null;
                    return;
                } else {
                    // Any tool_choice value other than null, AUTO, REQUIRED or NONE is rejected.
                    throw new ExceptionFactory(true).unsupported(strings[0]);
                }

                // process the tools
                StringBuilder addedInstruction = new StringBuilder();
                // Each tool adds an object schema with a constant name and its parameters, merged
                // into the accumulated schema. Example: REQUIRED with tools a and b starts from
                // wrapper a, then merges wrapper b into it.
                for (ToolCall2 tool : body.tools) {
                    JsonSchema parameters = DefsMerger.wrap(tool.function.parameters);

                    // wrap the parameters together with the tool name
                    JsonSchema localWrapper = JsonSchema.create();
                    localWrapper.properties.put(NAME_KEY, JsonSchema.constant(tool.function.name, false));
                    localWrapper.properties.put(PARAMETERS_KEY, parameters);

                    localWrapper.finish();

                    // move defs up a level
                    localWrapper.defs = parameters.defs;
                    parameters.defs = null;

                    if (existSchema != null) {
                        existSchema = DefsMerger.merge(existSchema, localWrapper);
                    } else {
                        existSchema = localWrapper;
                    }

                    // instruction
                    JsonObject sample = new JsonObject();
                    sample.add(NAME_KEY, new JsonPrimitive(tool.function.name));
                    sample.add(PARAMETERS_KEY, new JsonObject());

                    String sample_str = JsonUtil.serialize(sample, true, true);
                    addedInstruction.append(sample_str).append(strings[11]);
                }

                // create json schema
                body.response_format = new ResponseFormat();
                body.response_format.type = ResponseFormatType.JSON_SCHEMA;
                body.response_format.json_schema = new ResponseJsonSchema();
                body.response_format.json_schema.name = strings[12];

                body.response_format.json_schema.schema = existSchema;
                // The generated schema is always marked strict, whatever the caller's schema said.
                body.response_format.json_schema.strict = true;

                // unset tools
                body.tool_choice = null;
                body.parallel_tool_calls = null;
                body.tools = null;

                // trim drops outer whitespace from the joined samples before the fixed prefix is
                // added.
                String instruction = addedInstruction.toString().trim();
                this.prependInstruction(body, strings[22] + instruction);
            } else {
                logger.trace(strings[14]);
            }
        } else {
            logger.trace(strings[19]);
        }
    }

    /**
     * Turns a JSON reply into one tool call only when it is an object with both checked keys and
     * exactly two keys; other content stays as text.
     */
    private void wrapContentAsToolCall(Message2 message) {
        if (message.content == null) {
            // no content to convert
            return;
        }

        if (message.tool_calls != null && !message.tool_calls.isEmpty()) {
            // it already has tools
            return;
        }

        try {
            JsonElement response_json = JsonUtil.parseString(message.content);

            if (response_json.isJsonObject()) {
                // only a two-key object is turned into a tool call
                JsonObject responseObj = response_json.getAsJsonObject();

                if (!responseObj.has(strings[17])) {
                    return;
                }

                if (!(responseObj.has(strings[15]) && responseObj.keySet().size() == 2)) {
                    return;
                }

                // The arguments are stored as compact JSON text, and each call gets a fresh random
                // UUID as its id.
                String wrapName = responseObj.get(NAME_KEY).getAsString();
                JsonElement wrapParams = responseObj.get(PARAMETERS_KEY);

                message.tool_calls = new ArrayList<>();

                ToolCall tool_call = new ToolCall();
                tool_call.id = UUID.randomUUID().toString();
                tool_call.type = ToolCallType.FUNCTION;
                tool_call.function = new FunctionCall2();
                tool_call.function.name = wrapName;
                tool_call.function.arguments = JsonUtil.toCompactString(wrapParams);
                message.tool_calls.add(tool_call);

                if (message.content != null) {
                    message.content = null;
                }
            }
        } catch (RestApiException ex) {
            // nothing to do
        }
    }

    /**
     * Keeps only the slot 4 key when the object has it and NAME_KEY and at most three keys.
     * Example: those two plus one more key give a new one-key object; a fourth key returns the
     * input unchanged.
     */
    private JsonObject trimToolCallObject(JsonObject obj) {
        if (!obj.has(strings[4])) {
            return obj;
        }

        // only trim for proper tool calls (i.e. with function name)
        if (!obj.has(NAME_KEY)) {
            return obj;
        }

        if (obj.size() > 3) {
            // some other key is present
            // do nothing
            return obj;
        }

        JsonObject objNew = new JsonObject();
        objNew.add(strings[4], obj.get(strings[4]));
        return objNew;
    }

    /**
     * The instruction goes into the first message only when it is a system or developer message,
     * or a user message on a provider without a system role. With no messages or any other first
     * role it is dropped.
     */
    private void prependInstruction(ChatCompletionRequest2 body, String instruction) {
        if (body.messages.size() > 0) {
            ChatMessage2 message = body.messages.get(0);

            if (message.role == MessageRole2.DEVELOPER || message.role == MessageRole2.SYSTEM) {
                message.appendContent(instruction);
            } else if (message.role == MessageRole2.USER) {
                if (settings.supportsSystemRole) {
                    // do nothing
                } else {
                    // prepend the instruction
                    message.appendContent(instruction);
                }
            } else {
                // do nothing
            }
        }
    }
}
