/*
 * Builds and maintains one Responses-style LLM request body, covering messages, tool lists, text
 * format, reasoning and verbosity. The constructor seeds the body from the integration context's
 * identifier, settings, state and model options. Callers then add messages, tool results and tools
 * through the setters. prepareRequest reshapes the input, validates it against the model profile,
 * builds the tool list and hands the request to a converter. appendResponse feeds a response's
 * output back into the same input list for the next turn. Message texts used in exceptions and
 * logs are decoded once into a static table, indexed by fixed positions.
 */
package com.quarelia;

import com.quarelia.util.ApiException2;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpStatus2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class ResponsesApiRequest extends ApiRequest2
{
    /**
     * The request being built/enhanced.
     */
    private InputRequestBody request = new InputRequestBody();

    /**
     * Encoded message texts, decoded once when the class is loaded.
     */
    private static final String[] strings;

    static
    {
        // Slots for the decoded texts, filled in order by both blocks; the index constants used
        // elsewhere refer to positions in this array.
        final String[] decoded = new String[26];
        int count = 0;

        // First block: each encoded text is preceded by its length.
        String data = "";
        int dataLength = data.length();
        // The first segment's length is given here; every later segment's length is the character
        // stored just before that segment in the data.
        int segmentLength = '\t';
        int position = -1;
        if (dataLength > 0) while (true)
        {
            // Skips over the length character; on the first pass this moves position from -1 to 0.
            position++;
            // Worked trace: with a length of 9, the first segment is chars 0 to 8. position then
            // becomes 9, the char at 9 gives the next length, and the next pass starts that
            // segment at 10.
            decoded[count++] = decode(data.substring(position, position + segmentLength), 61);
            if ((position += segmentLength) < dataLength)
            {
                segmentLength = data.charAt(position);
            }
            else
            {
                break;
            }
        }

        // Second block, with another key.
        data = "";
        dataLength = data.length();
        // Same layout as the first block, but with a different first length and key, and without
        // the non-empty guard.
        segmentLength = '\u001b';
        position = -1;
        while (true)
        {
            position++;
            decoded[count++] = decode(data.substring(position, position + segmentLength), 37);
            if ((position += segmentLength) < dataLength)
            {
                segmentLength = data.charAt(position);
            }
            else
            {
                break;
            }
        }

        strings = decoded;
    }

    /**
     * Reverses a per-character XOR. Each character is XORed with the given key combined with one
     * of seven masks, chosen by the character's position modulo 7. Index 8, for example, uses the
     * same mask as index 1. Because XOR undoes itself, the same routine maps in both directions.
     */
    private static String decode(String text, int key)
    {
        final char[] chars = text.toCharArray();
        int i = 0;
        do
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        // Interning makes each decoded text share the JVM's canonical String instance.
        return new String(chars).intern();
    }

    /**
     * Returns the same live body as getRequest and asRequest, so changes made through any of them
     * show up in all three.
     */
    @Deprecated
    public InputRequestBody getRequestLegacy()
    {
        return this.request;
    }

    public InputRequestBody getRequest()
    {
        return this.request;
    }

    /**
     * Create an object to manage an API request to an LLM.
     */
    public ResponsesApiRequest(ChatRequestExecutor2 executor, IntegrationContext<?> context)
    {
        // The order matters. setModel and settings.applyTo run first, and the fields set below
        // then overwrite anything the settings wrote to the same body fields.
        super(executor, context);

        // Basic data from the context.
        this.setModel(context.identifier);
        context.settings.applyTo(this.request);
        this.request.service_tier = context.state.serviceTier;

        // Temperature is copied only when the profile allows it, because validate rejects any
        // non-null temperature on models without that support.
        if (context.options.supportsTemperature)
        {
            this.request.temperature = context.state.temperature;
        }

        this.request.store = context.integration.isStored(context);
        this.setMaxOutputTokens(context.state.maxOutputTokens);

        if (context.options.supportsThinking)
        {
            // Set reasoning effort.
            applyThinking(this.request, context.state.thinking, context.options.thinkingBudgetStyle);

            // Enable generation of summaries of the reasoning process.
            if (this.request.reasoning == null)
            {
                this.request.reasoning = new ReasoningConfig();
            }
            this.request.reasoning.summary = ReasoningSummary.AUTO;
        }

        if (context.options.supportsVerbosity)
        {
            if (this.request.text == null)
            {
                this.request.text = new TextConfig();
            }
            // The context's verbosity value is converted by toVerbosity before it is stored in the
            // text config.
            this.request.text.verbosity = toVerbosity(context.state.verbosity);
        }
    }

    @Override
    public void resetState()
    {
        this.request.prepare();
    }

    @Override
    public void finishRequest()
    {
        this.request.complete();
    }

    public InputRequestBody asRequest()
    {
        return this.request;
    }

    @Override
    public void setModel(String model)
    {
        this.request.model = model;
    }

    @Override
    public boolean isStreaming()
    {
        // stream is a nullable Boolean. The null check avoids an unboxing NullPointerException and
        // treats "unset" as not streaming.
        if (this.request.stream == null)
        {
            return false;
        }
        return this.request.stream;
    }

    @Override
    public void setStream(boolean enable)
    {
        this.request.stream = enable;
    }

    @Override
    public void setMaxOutputTokens(Integer value)
    {
        this.request.max_output_tokens = value;
    }

    @Override
    public Integer getMaxOutputTokens()
    {
        return this.request.max_output_tokens;
    }

    @Override
    public void setPromptCacheKey(String value)
    {
        this.request.prompt_cache_key = value;
    }

    @Override
    public void setTemperature(Double value)
    {
        this.request.temperature = value;
    }

    @Override
    public void setReasoningEffort(ReasoningEffort value)
    {
        // The reasoning config is created lazily, so fields already in it, such as the summary
        // mode set in the constructor, are kept.
        if (this.request.reasoning == null)
        {
            this.request.reasoning = new ReasoningConfig();
        }
        this.request.reasoning.effort = value;
    }

    @Override
    public void setTextVerbosity(Verbosity2 verbosity)
    {
        // The text config is created lazily, so an existing format is kept when only the verbosity
        // changes.
        if (this.request.text == null)
        {
            this.request.text = new TextConfig();
        }
        this.request.text.verbosity = verbosity;
    }

    @Override
    public void clearInput()
    {
        this.request.input.clear();
    }

    @Override
    public void addDeveloperMessage(String content)
    {
        this.addTextMessage(content, MessageRole2.DEVELOPER);
    }

    @Override
    public void addUserMessage(String question)
    {
        // User text goes through ContentValidator before it is stored. Developer and assistant
        // texts skip this check.
        ContentValidator.validate(question);
        this.addTextMessage(question, MessageRole2.USER);
    }

    public void addMessage(String text, List<InputFile2> files, List<InputImage> images)
    {
        this.addMessage(text, files, images, null);
    }

    /**
     * Builds one USER message in a fixed order: text, then files, then each image preceded by its
     * instruction. With two images and two instructions the parts come out as text, files, instr0,
     * img0, instr1, img1.
     */
    public void addMessage(String text, List<InputFile2> files, List<InputImage> images, List<String> imageInstructions)
    {
        // The count check only runs when both lists are present. Instructions given with a null
        // image list are ignored, and images without instructions are added alone.
        if (imageInstructions!=null && images!=null)
        {
            // Check that we received one image instruction for every image.
            if (imageInstructions.size() != images.size())
            {
                throw new IllegalArgumentException(strings[8]+imageInstructions.size()+strings[7]+images.size()+"");
            }
        }

        final MessageItem message = new MessageItem();
        message.role = MessageRole2.USER;

        // Supply text first, then files.

        // Add question text.
        if (text != null && !text.isEmpty())
        {
            message.addText(text);
        }

        if (files != null)
        {
            // Add document files.
            for (InputFile2 f : files)
            {
                message.addFile(f);
            }
        }

        if (images != null)
        {
            // Add image files, each preceded by its instruction if any.
            for (int i=0 ; i<images.size(); i++)
            {
                if (imageInstructions!=null)
                {
                    message.addText(imageInstructions.get(i));
                }
                
                message.addImage(images.get(i));
            }
        }

        // Validate contents.
        if (!message.hasContent())
        {
            throw new IllegalArgumentException(strings[4]);
        }

        // Save the item.
        this.request.input.add(message);
    }

    @Override
    public void addAssistantMessage(String previousAnswer)
    {
        this.addTextMessage(previousAnswer, MessageRole2.ASSISTANT);
    }


    @Override
    public int getInputSize()
    {
        return this.request.input.size();
    }

    @Override
    public int countMessagesByRole(MessageRole2 role)
    {
        // Only MessageItem entries are counted, so function calls and tool outputs are ignored
        // whatever the role.
        return (int)this.request.input
                .stream()
                .filter(o -> (o instanceof MessageItem message) && (message.role==role))
                .count();
    }


    private void addTextMessage(String text, MessageRole2 role)
    {
        // Null text or role fails at once with a NullPointerException, before anything is added.
        Objects.requireNonNull(text);
        Objects.requireNonNull(role);
        final MessageItem message = new MessageItem();
        message.role = role;
        // Assistant turns are stored as output text, the form a model's reply takes. Every other
        // role is stored as plain input text.
        if (role==MessageRole2.ASSISTANT)
        {
            final OutputText t = new OutputText();
            t.text = text;
            message.addOutputText(t);
        }
        else
        {
            message.addText(text);
        }
        this.request.input.add(message);
    }


    @Override
    protected void clearTextFormat()
    {
        // Only the format is cleared, and the text config with its verbosity stays in place.
        if (this.request.text != null)
        {
            this.request.text.format = null;
        }
    }

    @Override
    protected void setTextFormatJsonObject()
    {
        if (this.request.text == null)
        {
            this.request.text = new TextConfig();
        }
        this.request.text.format = new JsonObjectFormat();
    }

    @Override
    protected void setTextFormatJsonSchema(String name, String description, JsonSchema schema, boolean strict)
    {
        if (this.request.text == null)
        {
            this.request.text = new TextConfig();
        }
        // A fresh schema format replaces any earlier format, while the text config's verbosity is
        // kept.
        this.request.text.format = new JsonSchemaFormat();
        ((JsonSchemaFormat)this.request.text.format).name = name;
        ((JsonSchemaFormat)this.request.text.format).description = description;
        ((JsonSchemaFormat)this.request.text.format).schema = schema;
        ((JsonSchemaFormat)this.request.text.format).strict = strict;
    }

    @Override
    protected void setGrammar(String operation) throws ApiException2
    {
        // Grammar-constrained output is not offered on this request type, and every call fails
        // with HTTP 501.
        throw new ApiException2(HttpStatus2.CODE_501_NOT_IMPLEMENTED, strings[18]);
    }

    @Override
    protected void prepareRequest() throws ApiException2
    {
        // Perform validation/optimization.
        super.prepareRequest();

        // Merge any leading developer messages into a single message.
        mergeLeadingDeveloperMessages(this.request);

        if (!this.context.options.supportsAdditionalSystemMessages)
        {
            // Convert any later developer/system messages to user messages.
            convertSystemToUser(this.request);
        }

        // Encrypted reasoning is requested only when thinking is supported, the settings are
        // portable and the integration does not store responses, because the reasoning must then
        // travel back in the input.
        if (this.context.options.supportsThinking)
        {
            if (this.context.settings.isPortable())
            {
                if (!this.context.integration.isStored(context))
                {
                    // Ask for the reasoning content to be returned in encrypted form.
                    this.request.addInclude(Block.REASONING__ENCRYPTED_CONTENT);
                }
            }
        }

        // The flag is a nullable Boolean, and null is treated as off.
        if (this.context.options.enableMultiTurnBugWorkaround!=null && this.context.options.enableMultiTurnBugWorkaround)
        {
            flattenAssistantTextMessages(this.request);
        }

    	this.validate();

    	// Build the list of registered tools.
    	this.buildTools();

        // A new converter built from the model options takes the fully prepared request last.
        this.createConverter().handleRequest(this);
    }

    /**
     * Convert instances of role = SYSTEM/DEVELOPER to role = USER
     */
    private static void convertSystemToUser(InputRequestBody request)
    {
        // Don't apply to the first message.
        for (int i=1 ; i<request.input.size() ; i++)
        {
            Object o = request.input.get(i);
            if (o instanceof MessageItem message)
            {
                if (message.role==MessageRole2.SYSTEM || message.role==MessageRole2.DEVELOPER)
                {
                    message.role = MessageRole2.USER;
                }
            }
        }
    }

    /**
     * Merge any leading SYSTEM/DEVELOPER messages that contain only text into a single initial text block.
     */
    private static void mergeLeadingDeveloperMessages(InputRequestBody request)
    {
        // Worked trace for [dev "A", dev "B", user "Q"]. At i=0 nothing is merged. At i=1, "B" is
        // merged into index 0 as "A", the separator string, then "B", and index 1 is removed. i
        // then returns to 1, where the user message ends the loop. The result is [dev merged,
        // user].
        int i = 0;
        while (i < request.input.size())
        {
            final Object o = request.input.get(i);
            // Merging stops at the first item that is not a message, is not SYSTEM or DEVELOPER,
            // or holds more than one part or a non-text part.
            if (!(o instanceof MessageItem))
            {
                break;
            }
            final MessageItem message = (MessageItem)o;
            if (message.role!=MessageRole2.SYSTEM && message.role!=MessageRole2.DEVELOPER)
            {
                break;
            }
            if (message.getItems().size()==1 && message.getItems().get(0) instanceof TextInput)
            {
                if (i>0)
                {
                    // Merge this message into the previous message, thereby removing it from the input.
                    final MessageItem previousMessage = (MessageItem)request.input.get(i-1);
                    final String previousText = ((TextInput)previousMessage.getItems().get(0)).text;
                    final String currentText = (String)message.content;
                    previousMessage.content = previousText + strings[14] + currentText;
                    request.input.remove(i);
                    // Together with the increment below, this keeps the index on the current position.
                    --i;
                }

                ++i;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Flatten ASSISTANT TEXT messages by converting them to USER INPUT messages.
     */
    private static void flattenAssistantTextMessages(InputRequestBody request)
    {
        // The last input item is left unchanged.
        for (int i=0 ; i<request.input.size()-1 ; i++)
        {
            Object o = request.input.get(i);
            if (o instanceof MessageItem message)
            {
                // Assistant messages with null content are skipped, and the loop moves on.
                if (message.role==MessageRole2.ASSISTANT && message.content!=null)
                {
                    if (message.getItems().size()==1 && message.getItems().get(0) instanceof TextInput)
                    {
                        final String text = ((TextInput)message.getItems().get(0)).text;
                        // Communicate to the API that this was from the assistant.
                        message.content = strings[22] + text;
                        // Make it appear to the API as though this was from the user.
                        message.role = MessageRole2.USER;
                    }
                    else
                    {
                        // Stop at the first assistant message that is not a single text block.
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void validate() throws ValidationException2
    {
        // Each check below pairs one capability flag in the model profile with the request fields
        // that need it. The first request field set for an unsupported feature throws a
        // ValidationException2.
        final AiModelProfile profile = this.context.options;
        if (!profile.supportsResponses)
        {
            throw new ValidationException2(strings[23]);
        }
        if (!profile.supportsSystemRole)
        {
            if (this.request.input.stream().anyMatch(o ->
                    (o instanceof MessageItem message) && (message.role==MessageRole2.DEVELOPER || message.role==MessageRole2.SYSTEM))
            )
            {
                throw new ValidationException2(strings[16]);
            }
        }
        if (!profile.supportsAdditionalSystemMessages)
        {
            // Only items from index 1 onward are checked, so one leading system or developer
            // message is allowed.
            if (this.request.input.size()>1 && this.request.input.subList(1, this.request.input.size()).stream().anyMatch(o ->
                    (o instanceof MessageItem message) && (message.role==MessageRole2.DEVELOPER || message.role==MessageRole2.SYSTEM))
            )
            {
                throw new ValidationException2(strings[10]);
            }
        }
        if (!profile.supportsJsonMode)
        {
            if (this.request.text != null)
            {
                if (this.request.text.format instanceof JsonObjectFormat)
                {
                    throw new ValidationException2(strings[3]);
                }
            }
        }
        if (!profile.supportsStructuredOutputs)
        {
            if (this.request.text != null)
            {
                if (this.request.text.format instanceof JsonSchemaFormat)
                {
                    throw new ValidationException2(strings[5]);
                }
            }
        }
        if (!profile.supportsToolCalls)
        {
            if (this.request.tools!=null || this.request.tool_choice!=null || this.request.parallel_tool_calls!=null || this.request.max_tool_calls!=null)
            {
                throw new ValidationException2(strings[1]);
            }
        }
        if (!profile.supportsStrictTools)
        {
            if (this.request.tools!=null)
            {
                // Only function tools whose strict flag is TRUE trip this check. Null or false
                // strict values pass.
                if (this.request.tools.stream().anyMatch(o -> (o instanceof FunctionDefinition3 f) && (f.strict!=null) && f.strict))
                {
                    throw new ValidationException2(strings[17]);
                }
            }
        }
        if (!profile.supportsTemperature)
        {
            if (this.request.temperature != null)
            {
                throw new ValidationException2(strings[13]);
            }
        }
        if (!profile.supportsThinking)
        {
            // A reasoning config or an encrypted-reasoning include both count as using thinking.
            if (this.request.reasoning != null)
            {
                throw new ValidationException2(strings[6]);
            }
            if (this.request.include!=null && this.request.include.contains(Block.REASONING__ENCRYPTED_CONTENT))
            {
                throw new ValidationException2(strings[24]);
            }
        }
        if (!profile.supportsVerbosity)
        {
            if (this.request.text != null)
            {
                if (this.request.text.verbosity != null)
                {
                    throw new ValidationException2(strings[21]);
                }
            }
        }

        // Check for unsupported built-in tools.
        checkBuiltInTools(builtInTools, context.settings, profile);
    }


    // List of built-in tools to set, e.g., for web search.
    private final ArrayList<ReflectiveBean> builtInTools = new ArrayList<>();

    /**
     * An empty list passes at once. Otherwise the settings must be present with built-in tools
     * enabled. Web search, file search and code interpreter each need their profile flag to be
     * exactly TRUE, so null counts as unsupported. Other tool types get no per-tool check here.
     */
    static void checkBuiltInTools(List<ReflectiveBean> builtInTools, AiProviderBase state, AiModelProfile profile) throws ValidationException2
    {
        if (builtInTools.isEmpty())
        {
            // No tool has been added yet. Nothing to check.
        }
        else
        {
            if (state==null || !state.enableBuiltInTools)
            {
                throw new ValidationException2(strings[9]);
            }

            for (ReflectiveBean tool : builtInTools)
            {
                if (tool instanceof WebSearchTool)
                {
                    if (!Boolean.TRUE.equals(profile.supportsOpenAiWebSearch))
                    {
                        throw new ValidationException2(strings[25]);
                    }
                }
                else if (tool instanceof FileSearchTool)
                {
                    if (!Boolean.TRUE.equals(profile.supportsOpenAiFileSearch))
                    {
                        throw new ValidationException2(strings[20]);
                    }
                }
                else if (tool instanceof CodeInterpreterTool)
                {
                    if (!Boolean.TRUE.equals(profile.supportsOpenAiCodeInterpreter))
                    {
                        throw new ValidationException2(strings[15]);
                    }
                }
            }
        }
    }

    /**
     * The overloads limit the list to five tool types. Duplicates are not filtered out.
     */
    public void addBuiltInTool(FileSearchTool tool)
    {
        this.builtInTools.add(tool);
    }

    public void addBuiltInTool(WebSearchTool tool)
    {
        this.builtInTools.add(tool);
    }

    public void addBuiltInTool(ComputerUseTool tool)
    {
        this.builtInTools.add(tool);
    }

    public void addBuiltInTool(CodeInterpreterTool tool)
    {
        this.builtInTools.add(tool);
    }

    public void addBuiltInTool(ImageGenerationTool tool)
    {
        this.builtInTools.add(tool);
    }

    /**
     * Build the list of tools that are registered with this request.
     */
    private void buildTools() throws ApiException2
    {
        // request.tools is rebuilt from scratch on each call and set to null when there is nothing
        // to register, so earlier lists never linger.
        if (this.functions.isEmpty() && this.builtInTools.isEmpty())
        {
            this.request.tools = null;
        }
        else
        {
            this.request.tools = new ArrayList<>();
            // Built-in tools come first in the list, followed by one function definition per
            // registered column.
            this.request.tools.addAll(this.builtInTools);
            for (ColumnSpec column : this.functions)
            {
                final FunctionDefinition3 f = new FunctionDefinition3();
                f.name = column.title;
                f.description = column.key;
                f.parameters = createSchema(column);
                // strict is set only when the profile supports strict tools. Otherwise it stays
                // unset, which keeps validate's strict-tool check from firing.
                if (this.context.options.supportsStrictTools)
                {
                    f.strict = column.hidden;
                }
                this.request.tools.add(f);
            }
        }
    }

    @Override
    public void setParallelToolCalls(boolean enable)
    {
        this.request.parallel_tool_calls = enable;
    }

    @Override
    public void setToolChoiceRequired(boolean required)
    {
        // Passing false clears tool_choice to null, which also removes any allowed-tools choice
        // set earlier.
        this.request.tool_choice = required ? AutoToolChoice.REQUIRED : null;
    }

    @Override
    public void clearTools()
    {
        // request.tools itself is not cleared here. The next buildTools sets it to null once both
        // lists are empty.
        this.functions.clear();
        this.builtInTools.clear();
        this.request.tool_choice = null;
        this.request.parallel_tool_calls = null;
        this.request.max_tool_calls = null;
    }

    @Override
    public void addToolResult(String call_id, String callResult)
    {
        // Appends the function's output to the input under the given call id.
        final FunctionCallOutputItem i = new FunctionCallOutputItem();
        i.call_id = call_id;
        i.output = callResult;
        this.request.input.add(i);
    }

    @Override
    public boolean hasFunctionCall(String functionName)
    {
        return containsOutput(this.request.input, functionName);
    }

    @Override
    public boolean supportsToolResults()
    {
        return true;
    }

    @Override
    public boolean setAllowedToolNames(Collection<String> tools)
    {
        // A null collection clears the choice and reports success. An empty collection reports
        // failure and leaves the current choice unchanged.
        if (tools==null)
        {
            this.request.tool_choice = null;
            return true;
        }
        else if (tools.isEmpty())
        {
            return false;
        }
        else
        {
            final AllowedToolsChoice choice = new AllowedToolsChoice();

            for (String s : tools)
            {
                // Null and empty names are skipped. If every name is skipped, for example ["",
                // null], the call returns false and tool_choice is left as it was.
                if (s != null && !s.isEmpty())
                {
                    choice.tools.add(new FunctionTool2(s));
                }
            }

            if (choice.tools.isEmpty())
            {
                return false;
            }

            this.request.tool_choice = choice;
        }

        return true;
    }


    @Override
    public void dumpInput()
    {
        // A header line goes through JsonValidator.addLine, each item is logged in input order,
        // and the closing line is printed to standard output.
        JsonValidator.addLine(strings[0]);
        for (Object o : this.request.input)
        {
            logInputItem(o);
        }
        System.out.println(strings[2]);
    }

    private void logInputItem(Object o)
    {
        // Only text and output-text parts of a message are logged. File and image parts are passed
        // over.
        if (o instanceof MessageItem message)
        {
            for (Object o2 : message.getItems())
            {
                if (o2 instanceof TextInput)
                {
                    DebugConfig.logText(message.role, ((TextInput) o2).text);
                }
                else if (o2 instanceof OutputText)
                {
                    DebugConfig.logText(message.role, ((OutputText) o2).text);
                }
                else
                {
                    // Ignore for now.
                }
            }
        }
        else if (o instanceof FunctionCallItem)
        {
            FunctionCallItem fc = (FunctionCallItem)o;
            // Function calls are logged as ASSISTANT turns and their outputs as TOOL turns,
            // whatever their place in the input.
            DebugConfig.logFunctionCall(MessageRole2.ASSISTANT, fc);
        }
        else if (o instanceof FunctionCallOutputItem)
        {
            FunctionCallOutputItem fc = (FunctionCallOutputItem)o;
            DebugConfig.logFunctionCallOutput(MessageRole2.TOOL, fc);
        }
        else
        {
            System.out.println(strings[19]+o.getClass());
        }
    }

    @Override
    public void logLastInputItem()
    {
        // Does nothing on an empty input.
        if (!this.request.input.isEmpty())
        {
            JsonValidator.addLine(strings[12]);
            logInputItem(this.request.input.get(this.request.input.size()-1));
        }
    }

    @Override
    public void appendResponse(RequestMetrics response)
    {
        // The response must be a ResponseResult, or the cast throws a ClassCastException.
        final ResponseResult r = (ResponseResult)response;
        final ArrayList newInputItems = BeanUtils3.toInputItems(r.data.output);
        // The model's output items are appended to the input, so the next request replays the
        // whole conversation, including reasoning and function calls.
        this.request.input.addAll(newInputItems);

        // store is a nullable Boolean, and both null and false count as stateless mode, where
        // reasoning must be sent back in full.
        if (!(this.request.store!=null && this.request.store))
        {
            // We are in stateless mode.
            // Validate that reasoning items are complete.
            if (this.request.input.stream().anyMatch(o -> (o instanceof ReasoningItem) && (((ReasoningItem)o).encrypted_content==null) && (((ReasoningItem)o).content==null)))
            {
                ErrorReporter2.report(strings[11]);
            }
        }
    }

    @Override
    public RequestConverter<ResponsesApiRequest,ResponseResult> createConverter()
    {
        // Each call returns a new converter built from the current model options.
        return new IndependentOnlyValidator(this.context.options);
    }
}
