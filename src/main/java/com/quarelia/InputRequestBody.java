/*
 * A request body made up of an ordered list of input items plus optional settings such as model,
 * tools, sampling values and metadata, with helpers that add role-tagged text messages to that
 * list. The add*Input methods build a MessageItem through createMessage and append it to input.
 * toPayload hands only input to ContentFormatter.format. Two equality methods and hashCode go
 * through the same 24 fields, and the copy constructor and copyFrom duplicate them. Lists and
 * nested beans are duplicated, while strings, boxed numbers and enums are shared.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquals;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@BeanOptions(deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class InputRequestBody extends RequestBody2 implements ContentFormatter {

    /**
     * Elements are typed as Object, so the list may hold any of the listed item classes side by
     * side. The constructor starts it empty, and the add*Input methods only ever append
     * MessageItem instances to it.
     */
    @FieldTagThree
    @FieldMarkerF
    @RestFieldOptions({ MessageItem.class, FileSearchCall.class, WebSearchCall.class, FunctionCallItem.class, FunctionCallOutputItem.class, ReasoningItem.class, ItemReference2.class, ItemReference.class })
    public ArrayList<Object> input;

    @FieldTagThree
    public String model;

    public Boolean background;

    /**
     * Stays null until the first addInclude call creates it, so code that reads it must handle
     * null.
     */
    @Deprecated
    @FieldMarkerF
    public ArrayList<Block> include;

    public String instructions;

    public Integer max_output_tokens;

    public Integer max_tool_calls;

    /**
     * The LinkedHashMap keeps keys in insertion order. It is duplicated through ListCopier.copy
     * when the body is copied.
     */
    public LinkedHashMap<String, String> metadata;

    public Boolean parallel_tool_calls;

    public String previous_response_id;

    @BindableFieldAnnotation
    public String prompt_cache_key;

    public String safety_identifier;

    public ReasoningConfig reasoning;

    /**
     * Enum field, so both equality methods compare it by identity and hashCode uses its ordinal.
     */
    public ServiceTier service_tier;

    /**
     * Unlike the other Boolean fields, which start null, this one starts as false because the
     * no-argument constructor sets it.
     */
    @Deprecated
    public Boolean store;

    public Boolean stream;

    public Double temperature;

    public TextConfig text;

    /**
     * Holds one of the listed choice classes under a plain Object type. Equality also requires
     * that both sides have the same runtime class.
     */
    @RestFieldOptions({ AutoToolChoice.class, FileSearchTool2.class, FunctionToolChoice.class, AllowedToolsChoice.class })
    public Object tool_choice;

    @FieldMarkerF
    @RestFieldOptions({ FileSearchTool.class, FunctionDefinition3.class, WebSearchTool.class, com.quarelia.ComputerUseTool.class, CodeInterpreterTool.class, ImageGenerationTool.class, TypeReference.class })
    public ArrayList<Object> tools;

    public Integer top_logprobs;

    public Double top_p;

    public Truncation truncation;

    @Deprecated
    public String user;

    /**
     * Setting input here lets the add*Input methods append without a null check. The copy
     * constructor does not call this constructor, so a copy takes input and store from its source
     * instead.
     */
    public InputRequestBody() {
        this.input = new ArrayList<>();

        this.store = false;
    }

    /**
     * Deduplicates with List.contains, which compares by equals. Adding an entry that is already
     * present does nothing, and a null entry can be stored at most once.
     */
    public void addInclude(final Block entry) {
        if (this.include == null) {
            this.include = new ArrayList<Block>();

        }
        if (!this.include.contains(entry)) {
            this.include.add(entry);

        }
    }

    /**
     * Throws NullPointerException if input has been set to null, for example after copying from an
     * instance whose input was null.
     */
    public void addUserInput(final String content) {
        this.input.add(this.createUserMessage(content));
    }

    public void addDeveloperInput(final String content) {
        this.input.add(this.createDeveloperMessage(content));
    }

    public void addAssistantInput(final String content) {
        this.input.add(this.createAssistantMessage(content));
    }

    // Utility method: Creates message object with role value
    public MessageItem createUserMessage(final String text) {
        return this.createMessage(text, MessageRole2.USER);
    }

    // Utility method: Creates message object with role value
    public MessageItem createDeveloperMessage(final String text) {
        return this.createMessage(text, MessageRole2.DEVELOPER);
    }

    // Utility method: Creates message object with role value
    public MessageItem createAssistantMessage(final String text) {
        return this.createMessage(text, MessageRole2.ASSISTANT);
    }

    // Utility method: Creates message object with role value
    public MessageItem createMessage(final String text, final MessageRole2 role) {
        // Each call makes a fresh MessageItem and sets the role before the text is added. The item
        // is only returned, not stored; the add*Input methods do the appending.
        final MessageItem message = new MessageItem();
        message.role = role;
        message.addText(text);
        return message;
    }

    @Override
    public Object toPayload() {
        // The payload depends only on input; every other field is left out of it. The cast does
        // not change anything at runtime because the field is already an ArrayList.
        Object payloadFormat = ContentFormatter.format((ArrayList<?>) this.input);
        return payloadFormat;
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
        // Throws ClassCastException when obj is not an InputRequestBody.
        final InputRequestBody other = (InputRequestBody) obj;
        // Each check returns false only when the references differ and either exactly one side is
        // null or the values differ. Two nulls, or the same object, pass at once. Example: a null
        // list against an empty list fails, but two separate empty lists of the same class go on
        // to BeanEquals.getField.
        if (this.input != other.input && (this.input == null || other.input == null || this.input.getClass() != other.input.getClass() || !BeanEquals.getField(this.input, other.input, filterForNested))) {
            return false;

        }
        // Compare each field
        if (this.model != other.model && (this.model == null || other.model == null || !this.model.equals(other.model))) {
            return false;

        }
        if (this.background != other.background && (this.background == null || other.background == null || !this.background.equals(other.background))) {
            return false;

        }
        if (this.include != other.include && (this.include == null || other.include == null || this.include.getClass() != other.include.getClass() || !BeanEquals.getField(this.include, other.include, filterForNested))) {
            return false;

        }
        if (this.instructions != other.instructions && (this.instructions == null || other.instructions == null || !this.instructions.equals(other.instructions))) {
            return false;

        }
        if (this.max_output_tokens != other.max_output_tokens && (this.max_output_tokens == null || other.max_output_tokens == null || !this.max_output_tokens.equals(other.max_output_tokens))) {
            return false;

        }
        if (this.max_tool_calls != other.max_tool_calls && (this.max_tool_calls == null || other.max_tool_calls == null || !this.max_tool_calls.equals(other.max_tool_calls))) {
            return false;

        }
        // In this filtered variant metadata is compared with BeanEquals.getField, passing
        // filterForNested along.
        if (this.metadata != other.metadata && (this.metadata == null || other.metadata == null || this.metadata.getClass() != other.metadata.getClass() || !BeanEquals.getField(this.metadata, other.metadata, filterForNested))) {
            return false;

        }
        if (this.parallel_tool_calls != other.parallel_tool_calls && (this.parallel_tool_calls == null || other.parallel_tool_calls == null || !this.parallel_tool_calls.equals(other.parallel_tool_calls))) {
            return false;

        }
        if (this.previous_response_id != other.previous_response_id && (this.previous_response_id == null || other.previous_response_id == null || !this.previous_response_id.equals(other.previous_response_id))) {
            return false;

        }
        if (this.prompt_cache_key != other.prompt_cache_key && (this.prompt_cache_key == null || other.prompt_cache_key == null || !this.prompt_cache_key.equals(other.prompt_cache_key))) {
            return false;

        }
        if (this.safety_identifier != other.safety_identifier && (this.safety_identifier == null || other.safety_identifier == null || !this.safety_identifier.equals(other.safety_identifier))) {
            return false;

        }
        // Nested beans go through BeanEquals.equalsObject with the same filter, so the filter also
        // applies inside reasoning and text.
        if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !BeanEquals.equalsObject(this.reasoning, other.reasoning, filterForNested))) {
            return false;

        }
        // Plain reference comparison is exact for enum constants, and it also treats two nulls as
        // equal.
        if (this.service_tier != other.service_tier) {
            return false;

        }
        if (this.store != other.store && (this.store == null || other.store == null || !this.store.equals(other.store))) {
            return false;

        }
        if (this.stream != other.stream && (this.stream == null || other.stream == null || !this.stream.equals(other.stream))) {
            return false;

        }
        // Double.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 do not match.
        if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) {
            return false;

        }
        if (this.text != other.text && (this.text == null || other.text == null || !BeanEquals.equalsObject(this.text, other.text, filterForNested))) {
            return false;

        }
        // The class check comes first, so an AutoToolChoice and a FunctionToolChoice never reach
        // equalsObject and are always unequal.
        if (this.tool_choice != other.tool_choice && (this.tool_choice == null || other.tool_choice == null || this.tool_choice.getClass() != other.tool_choice.getClass() || !BeanEquals.equalsObject(this.tool_choice, other.tool_choice, filterForNested))) {
            return false;

        }
        if (this.tools != other.tools && (this.tools == null || other.tools == null || this.tools.getClass() != other.tools.getClass() || !BeanEquals.getField(this.tools, other.tools, filterForNested))) {
            return false;

        }
        if (this.top_logprobs != other.top_logprobs && (this.top_logprobs == null || other.top_logprobs == null || !this.top_logprobs.equals(other.top_logprobs))) {
            return false;

        }
        if (this.top_p != other.top_p && (this.top_p == null || other.top_p == null || !this.top_p.equals(other.top_p))) {
            return false;

        }
        if (this.truncation != other.truncation) {
            return false;

        }
        if (this.user != other.user && (this.user == null || other.user == null || !this.user.equals(other.user))) {
            return false;

        }
        // Reached only if all 24 field checks pass. Fields of the superclass are not compared by
        // this method.
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsTo(final Bean obj) {
        final InputRequestBody other = (InputRequestBody) obj;
        // Same null and identity pattern as equalsWithFilter, but no filter is passed on to the
        // nested comparisons.
        if (this.input != other.input && (this.input == null || other.input == null || this.input.getClass() != other.input.getClass() || !BeanEquals.getField(this.input, other.input))) {
            return false;

        }
        // Compare each field
        if (this.model != other.model && (this.model == null || other.model == null || !this.model.equals(other.model))) {
            return false;

        }
        if (this.background != other.background && (this.background == null || other.background == null || !this.background.equals(other.background))) {
            return false;

        }
        if (this.include != other.include && (this.include == null || other.include == null || this.include.getClass() != other.include.getClass() || !BeanEquals.getField(this.include, other.include))) {
            return false;

        }
        if (this.instructions != other.instructions && (this.instructions == null || other.instructions == null || !this.instructions.equals(other.instructions))) {
            return false;

        }
        if (this.max_output_tokens != other.max_output_tokens && (this.max_output_tokens == null || other.max_output_tokens == null || !this.max_output_tokens.equals(other.max_output_tokens))) {
            return false;

        }
        if (this.max_tool_calls != other.max_tool_calls && (this.max_tool_calls == null || other.max_tool_calls == null || !this.max_tool_calls.equals(other.max_tool_calls))) {
            return false;

        }
        // Here metadata is compared with BeanEquals.equalsObject, unlike the filtered variant,
        // which uses getField for it.
        if (this.metadata != other.metadata && (this.metadata == null || other.metadata == null || this.metadata.getClass() != other.metadata.getClass() || !BeanEquals.equalsObject(this.metadata, other.metadata))) {
            return false;

        }
        if (this.parallel_tool_calls != other.parallel_tool_calls && (this.parallel_tool_calls == null || other.parallel_tool_calls == null || !this.parallel_tool_calls.equals(other.parallel_tool_calls))) {
            return false;

        }
        if (this.previous_response_id != other.previous_response_id && (this.previous_response_id == null || other.previous_response_id == null || !this.previous_response_id.equals(other.previous_response_id))) {
            return false;

        }
        if (this.prompt_cache_key != other.prompt_cache_key && (this.prompt_cache_key == null || other.prompt_cache_key == null || !this.prompt_cache_key.equals(other.prompt_cache_key))) {
            return false;

        }
        if (this.safety_identifier != other.safety_identifier && (this.safety_identifier == null || other.safety_identifier == null || !this.safety_identifier.equals(other.safety_identifier))) {
            return false;

        }
        // Nested beans use their own equalsTo, so the rules for reasoning and text are set by
        // those classes.
        if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !this.reasoning.equalsTo((Bean) other.reasoning))) {
            return false;

        }
        if (this.service_tier != other.service_tier) {
            return false;

        }
        if (this.store != other.store && (this.store == null || other.store == null || !this.store.equals(other.store))) {
            return false;

        }
        if (this.stream != other.stream && (this.stream == null || other.stream == null || !this.stream.equals(other.stream))) {
            return false;

        }
        if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) {
            return false;

        }
        if (this.text != other.text && (this.text == null || other.text == null || !this.text.equalsTo((Bean) other.text))) {
            return false;

        }
        // tool_choice is compared with BeanEquals.equalsValue after the same runtime-class check.
        if (this.tool_choice != other.tool_choice && (this.tool_choice == null || other.tool_choice == null || this.tool_choice.getClass() != other.tool_choice.getClass() || !BeanEquals.equalsValue(this.tool_choice, other.tool_choice))) {
            return false;

        }
        if (this.tools != other.tools && (this.tools == null || other.tools == null || this.tools.getClass() != other.tools.getClass() || !BeanEquals.getField(this.tools, other.tools))) {
            return false;

        }
        if (this.top_logprobs != other.top_logprobs && (this.top_logprobs == null || other.top_logprobs == null || !this.top_logprobs.equals(other.top_logprobs))) {
            return false;

        }
        if (this.top_p != other.top_p && (this.top_p == null || other.top_p == null || !this.top_p.equals(other.top_p))) {
            return false;

        }
        if (this.truncation != other.truncation) {
            return false;

        }
        if (this.user != other.user && (this.user == null || other.user == null || !this.user.equals(other.user))) {
            return false;

        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The return value, if any, is not used, and nothing from this call feeds into result.
        RuntimeLoader.ensureLoaded();
        int result = 1;
        // Standard 31-multiplier chaining in which a null field contributes 0. Example: an empty
        // input list has hash 1, so result becomes 31*1+1=32. A null model then makes it
        // 32*31+0=992. Over 24 fields the int wraps on overflow.
        result = 31 * result + ((this.input == null) ? 0 : this.input.hashCode());
        result = 31 * result + ((this.model == null) ? 0 : this.model.hashCode());
        result = 31 * result + ((this.background == null) ? 0 : this.background.hashCode());
        result = 31 * result + ((this.include == null) ? 0 : this.include.hashCode());
        result = 31 * result + ((this.instructions == null) ? 0 : this.instructions.hashCode());
        result = 31 * result + ((this.max_output_tokens == null) ? 0 : this.max_output_tokens.hashCode());
        result = 31 * result + ((this.max_tool_calls == null) ? 0 : this.max_tool_calls.hashCode());
        result = 31 * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        result = 31 * result + ((this.parallel_tool_calls == null) ? 0 : this.parallel_tool_calls.hashCode());
        result = 31 * result + ((this.previous_response_id == null) ? 0 : this.previous_response_id.hashCode());
        result = 31 * result + ((this.prompt_cache_key == null) ? 0 : this.prompt_cache_key.hashCode());
        result = 31 * result + ((this.safety_identifier == null) ? 0 : this.safety_identifier.hashCode());
        result = 31 * result + ((this.reasoning == null) ? 0 : this.reasoning.hashCode());
        // Ordinal-based hashing depends on the order of the enum constants, so reordering
        // ServiceTier or Truncation changes these hashes.
        result = 31 * result + ((this.service_tier == null) ? 0 : this.service_tier.ordinal());
        result = 31 * result + ((this.store == null) ? 0 : this.store.hashCode());
        result = 31 * result + ((this.stream == null) ? 0 : this.stream.hashCode());
        result = 31 * result + ((this.temperature == null) ? 0 : this.temperature.hashCode());
        result = 31 * result + ((this.text == null) ? 0 : this.text.hashCode());
        // There is no null guard on this line, so handling of a null tool_choice is up to
        // BeanEquals.hashValue.
        result = 31 * result + BeanEquals.hashValue(this.tool_choice);
        result = 31 * result + ((this.tools == null) ? 0 : this.tools.hashCode());
        result = 31 * result + ((this.top_logprobs == null) ? 0 : this.top_logprobs.hashCode());
        result = 31 * result + ((this.top_p == null) ? 0 : this.top_p.hashCode());
        result = 31 * result + ((this.truncation == null) ? 0 : this.truncation.ordinal());
        result = 31 * result + ((this.user == null) ? 0 : this.user.hashCode());
        // result is already final here, and this branch does not change the returned value.
        if (Bean.getRegistryInstance() == null) {
            RuntimeLoader.ensureLoaded(new String[5]);

        }
        return result;
    }

    // Copy constructor
    public InputRequestBody(InputRequestBody copyFrom, ArgumentHolder marker) {
        // Base-class state is copied by the superclass copy constructor before any field here is
        // set.
        super(copyFrom, null);
        // Collections go through ListCopier.copy instead of being assigned. Strings, boxed numbers
        // and enums are assigned directly, and because those types are immutable, sharing them
        // cannot let one instance change the other.
        this.input = copyFrom.input == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.input);
        this.model = copyFrom.model;
        this.background = copyFrom.background;
        this.include = copyFrom.include == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.include);
        this.instructions = copyFrom.instructions;
        this.max_output_tokens = copyFrom.max_output_tokens;
        this.max_tool_calls = copyFrom.max_tool_calls;
        this.metadata = copyFrom.metadata == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.metadata);
        this.parallel_tool_calls = copyFrom.parallel_tool_calls;
        this.previous_response_id = copyFrom.previous_response_id;
        this.prompt_cache_key = copyFrom.prompt_cache_key;
        this.safety_identifier = copyFrom.safety_identifier;
        // A new ReasoningConfig is built with its copy constructor, so the copy holds its own
        // nested object and not the source's reference.
        this.reasoning = copyFrom.reasoning == null ? null : new ReasoningConfig(copyFrom.reasoning, (ArgumentHolder) null);
        this.service_tier = copyFrom.service_tier;
        this.store = copyFrom.store;
        this.stream = copyFrom.stream;
        this.temperature = copyFrom.temperature;
        this.text = copyFrom.text == null ? null : new TextConfig(copyFrom.text, (ArgumentHolder) null);
        // tool_choice has no fixed declared type, so it is copied with copyAs and Object.class as
        // the target type.
        this.tool_choice = copyFrom.tool_choice == null ? null : com.quarelia.bean.ListCopier.copyAs(Object.class, copyFrom.tool_choice);
        this.tools = copyFrom.tools == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.tools);
        this.top_logprobs = copyFrom.top_logprobs;
        this.top_p = copyFrom.top_p;
        this.truncation = copyFrom.truncation;
        this.user = copyFrom.user;
    }

    // Copies all fields from another instance
    @com.quarelia.bean.MethodAnnotation
    protected void copyFrom(InputRequestBody copyFrom) {
        // Populate fields
        super.copyBaseFields(copyFrom);
        // The base fields have just been copied through copyBaseFields. Every field is then
        // overwritten, so a field that is set here becomes null whenever the source's is null, and
        // earlier contents are replaced.
        this.input = copyFrom.input == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.input);
        this.model = copyFrom.model;
        this.background = copyFrom.background;
        this.include = copyFrom.include == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.include);
        this.instructions = copyFrom.instructions;
        this.max_output_tokens = copyFrom.max_output_tokens;
        this.max_tool_calls = copyFrom.max_tool_calls;
        this.metadata = copyFrom.metadata == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.metadata);
        this.parallel_tool_calls = copyFrom.parallel_tool_calls;
        this.previous_response_id = copyFrom.previous_response_id;
        this.prompt_cache_key = copyFrom.prompt_cache_key;
        this.safety_identifier = copyFrom.safety_identifier;
        this.reasoning = copyFrom.reasoning == null ? null : new ReasoningConfig(copyFrom.reasoning, (ArgumentHolder) null);
        this.service_tier = copyFrom.service_tier;
        this.store = copyFrom.store;
        this.stream = copyFrom.stream;
        this.temperature = copyFrom.temperature;
        this.text = copyFrom.text == null ? null : new TextConfig(copyFrom.text, (ArgumentHolder) null);
        this.tool_choice = copyFrom.tool_choice == null ? null : com.quarelia.bean.ListCopier.copyAs(Object.class, copyFrom.tool_choice);
        this.tools = copyFrom.tools == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.tools);
        this.top_logprobs = copyFrom.top_logprobs;
        this.top_p = copyFrom.top_p;
        this.truncation = copyFrom.truncation;
        this.user = copyFrom.user;

    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        // Delegates to the copy constructor and returns the Bean type, so callers cast the result
        // back to InputRequestBody.
        return new InputRequestBody(this, (ArgumentHolder) null);
    }
}
