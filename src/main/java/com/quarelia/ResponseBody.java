/*
 * Holds the fields of a generated response (status, output items, usage, tool settings, timing) on
 * top of the request fields it inherits from RequestBody2, and gives value semantics to the fields
 * declared here. Two equality checks, isDeepEqual and isEqualTo, walk the same field order and
 * stop at the first mismatch, while hashCode folds the same fields with the usual 31-multiplier
 * scheme. Copying goes through one copy constructor, which copy() calls. copyFieldsFrom repeats
 * the same per-field assignments into an existing instance, after letting the base class copy its
 * own fields. getOutputText joins the text parts of message items in output, using a separator
 * that the static initializer builds once at class load.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The class-level options set deserialization, serialization and exposure to EXCLUDE and naming to
 * INCLUDE. What each setting does is decided by the bean framework that reads the annotation, not
 * by any method in this class.
 */
@BeanOptions(deserialization= Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class ResponseBody extends RequestBody2 {
    /**
     * Every scalar field uses a wrapper type, so null can mean "not set". Both equality checks
     * treat two nulls as equal and null versus a value as unequal, and hashCode counts null as 0.
     */
    public Boolean background;
    /**
     * Timestamps are Doubles compared with Double.equals, which compares bit patterns: 1.0 matches
     * 1.0 and NaN matches NaN, but 0.0 and -0.0 do not match.
     */
    public Double completed_at;
    @RestFieldFlags
    public String conversation;
    public Double created_at;
    /**
     * Nested bean fields such as error, incomplete_details, reasoning, text and usage are compared
     * through bean helpers rather than equals. The copy paths rebuild them with their own copy
     * constructors instead of sharing the source's instance.
     */
    public ResponseError error;
    public String id;
    public IncompleteDetails incomplete_details;
    public String instructions;
    public Integer max_output_tokens;
    public Integer max_tool_calls;
    /**
     * Insertion-ordered map. Both equality checks require the two maps to have exactly the same
     * runtime class before comparing contents. The copy paths store the result of ListCopier.copy
     * instead of other's reference.
     */
    public LinkedHashMap<String,String> metadata;
    public String model;
    /**
     * Set to ItemType.RESPONSE by the no-argument constructor. As an enum it is compared by
     * identity and hashed by its ordinal, so reordering the ItemType constants changes hash
     * values.
     */
    @Enumerated
    public ItemType object;
    public String obfuscation;
    /**
     * Elements are held as Object, and the annotation names the item classes that may appear.
     * getOutputText reads only the ChatMessage4 elements and skips every other element.
     */
    @RestFieldOptions({ChatMessage4.class, FileSearchCall.class, WebSearchCall.class, FunctionCallItem.class, FunctionCallOutputItem.class, ReasoningItem.class, CodeInterpreterCall.class, ItemReference.class })
    public ArrayList<Object> output;
    public Boolean parallel_tool_calls;
    public String previous_response_id;
    @BindableFieldAnnotation
    public String prompt_cache_key;
    public String safety_identifier;
    public ReasoningConfig reasoning;
    /**
     * service_tier, status and truncation are enums and, like object, are compared with != and
     * hashed by ordinal rather than by hashCode.
     */
    public ServiceTier service_tier;
    public ResponseStatus status;
    public Boolean store;
    public Double temperature;
    public TextConfig text;
    /**
     * Holds one of several choice shapes as a plain Object. Equality first requires identical
     * runtime classes, so a FunctionToolChoice never equals an AutoToolChoice even if their
     * contents line up. Hashing goes through BeanUtils3.hashOf, and copying goes through
     * ListCopier.copyAs.
     */
    @RestFieldOptions({AutoToolChoice.class, FileSearchTool2.class, FunctionToolChoice.class, AllowedToolsChoice.class})
    public Object tool_choice;
    /**
     * Follows the same Object-element pattern as output: a mismatch in list class fails equality
     * before any element is compared.
     */
    @FieldMarkerF
    @RestFieldOptions({FileSearchTool.class, FunctionDefinition3.class, WebSearchTool.class, ComputerTool.class, CodeInterpreterTool.class, ImageGenerationTool.class, TypeReference.class})
    public ArrayList<Object> tools;
    public Integer top_logprobs;
    public Double top_p;
    public Truncation truncation;

    public Usage2 usage;

    @RestFieldFlags(allowedTypes="object")
    public String tool_usage;

    @RestFieldFlags(allowedTypes="object")
    public String moderation;
    @Deprecated
    public String user;
    @RestFieldFlags
    public String billing;

    /**
     * A stored string that is compared, hashed and copied like any other field. It is independent
     * of getOutputText, which recomputes text from output and never reads or writes this field.
     */
    public String output_text;

    /**
     * These three fields are Strings carrying a strict flag. They are compared with String.equals,
     * so "0.5" and "0.50" count as different.
     */
    @RestFieldFlags(strict = true)
    public String prompt_cache_retention;
    @RestFieldFlags(strict = true)
    public String frequency_penalty;
    @RestFieldFlags(strict = true)
    public String presence_penalty;

    /**
     * Leaves every field null except object, so a fresh instance already carries the RESPONSE item
     * type.
     */
    public ResponseBody() {
        object = ItemType.RESPONSE;
    }

    /**
     * Derives text from output on each call. Every ChatMessage4 element is expanded into its
     * items; each OutputText item contributes its text and any other item contributes an empty
     * string. The pieces are joined with strings. output must be non-null, or the stream call
     * throws NullPointerException.
     */
    @Deprecated
    public String getOutputText() {
        // Non-text items inside a message still take a slot in the join. Items [OutputText "a",
        // other, OutputText "b"] yield "a", "", "b", so two separators appear between "a" and "b".
        // Elements that are not ChatMessage4 add no slot at all.
        return output.stream().
                flatMap(x -> x instanceof ChatMessage4 ? ((ChatMessage4)x).getItems().stream() : Stream.<Object>empty()).
                map(x -> x instanceof OutputText ? ((OutputText)x).text : "").collect(Collectors.joining(strings));
    }

    /** The name of the model that produced the response (ResponseResult.getModelName). */
    public String describe() {
        return model;
    }




    /**
     * Compares every field declared in this class in declaration order and returns false at the
     * first difference. Nested beans and collections are delegated to BeanUtils3's filtered
     * helpers with filterForNested. Fields inherited from RequestBody2 are not examined here. obj
     * is cast without a check: a non-ResponseBody argument throws ClassCastException, and null
     * throws NullPointerException on the first field access.
     */
    @Override
    @MethodAnnotation
    public boolean isDeepEqual(Bean obj, NullResultPolicy filterForNested) {
        ResponseBody other = (ResponseBody) obj;

        {
            // Each check has one shape. Identical references, including both null, pass at once;
            // otherwise a single null fails, and only then is equals called. Example: null vs null
            // passes, null vs TRUE fails, and TRUE vs TRUE passes through equals.
            if (this.background != other.background && (this.background == null || other.background == null || !(this.background.equals(other.background)))) {
                return false;
            }
            if (this.completed_at != other.completed_at && (this.completed_at == null || other.completed_at == null || !(this.completed_at.equals(other.completed_at)))) {
                return false;
            }
            if (this.conversation != other.conversation && (this.conversation == null || other.conversation == null || !(this.conversation.equals(other.conversation)))) {
                return false;
            }
            if (this.created_at != other.created_at && (this.created_at == null || other.created_at == null || !(this.created_at.equals(other.created_at)))) {
                return false;
            }
            // Nested beans go through equalsObjectsFiltered, which receives filterForNested so the
            // policy reaches deeper levels. The null checks before it mean the helper only ever
            // sees two non-null values.
            if (this.error != other.error && (this.error == null || other.error == null || !(BeanUtils3.equalsObjectsFiltered(this.error, other.error,filterForNested)))) {
                return false;
            }
            if (this.id != other.id && (this.id == null || other.id == null || !(this.id.equals(other.id)))) {
                return false;
            }
            if (this.incomplete_details != other.incomplete_details && (this.incomplete_details == null || other.incomplete_details == null || !(BeanUtils3.equalsObjectsFiltered(this.incomplete_details, other.incomplete_details,filterForNested)))) {
                return false;
            }
            if (this.instructions != other.instructions && (this.instructions == null || other.instructions == null || !(this.instructions.equals(other.instructions)))) {
                return false;
            }
            if (this.max_output_tokens != other.max_output_tokens && (this.max_output_tokens == null || other.max_output_tokens == null || !(this.max_output_tokens.equals(other.max_output_tokens)))) {
                return false;
            }
            if (this.max_tool_calls != other.max_tool_calls && (this.max_tool_calls == null || other.max_tool_calls == null || !(this.max_tool_calls.equals(other.max_tool_calls)))) {
                return false;
            }
            // For map and list fields the runtime class must also match. A LinkedHashMap subclass
            // on one side and a plain LinkedHashMap on the other fails before equalsValuesFiltered
            // looks at any entry.
            if (this.metadata != other.metadata && (this.metadata == null || other.metadata == null || (this.metadata.getClass() != other.metadata.getClass()) || !(BeanUtils3.equalsValuesFiltered(this.metadata, other.metadata,filterForNested)))) {
                return false;
            }
            if (this.model != other.model && (this.model == null || other.model == null || !(this.model.equals(other.model)))) {
                return false;
            }
            // Enum fields need only an identity test, because equal constants are the same object.
            // null versus a constant fails here.
            if (this.object != other.object) {
                return false;
            }
            if (this.obfuscation != other.obfuscation && (this.obfuscation == null || other.obfuscation == null || !(this.obfuscation.equals(other.obfuscation)))) {
                return false;
            }
            if (this.output != other.output && (this.output == null || other.output == null || (this.output.getClass() != other.output.getClass()) || !(BeanUtils3.equalsValuesFiltered(this.output, other.output,filterForNested)))) {
                return false;
            }
            if (this.parallel_tool_calls != other.parallel_tool_calls && (this.parallel_tool_calls == null || other.parallel_tool_calls == null || !(this.parallel_tool_calls.equals(other.parallel_tool_calls)))) {
                return false;
            }
            if (this.previous_response_id != other.previous_response_id && (this.previous_response_id == null || other.previous_response_id == null || !(this.previous_response_id.equals(other.previous_response_id)))) {
                return false;
            }
            if (this.prompt_cache_key != other.prompt_cache_key && (this.prompt_cache_key == null || other.prompt_cache_key == null || !(this.prompt_cache_key.equals(other.prompt_cache_key)))) {
                return false;
            }
            if (this.safety_identifier != other.safety_identifier && (this.safety_identifier == null || other.safety_identifier == null || !(this.safety_identifier.equals(other.safety_identifier)))) {
                return false;
            }
            if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !(BeanUtils3.equalsObjectsFiltered(this.reasoning, other.reasoning,filterForNested)))) {
                return false;
            }
            if (this.service_tier != other.service_tier) {
                return false;
            }
            if (this.status != other.status) {
                return false;
            }
            if (this.store != other.store && (this.store == null || other.store == null || !(this.store.equals(other.store)))) {
                return false;
            }
            if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !(this.temperature.equals(other.temperature)))) {
                return false;
            }
            if (this.text != other.text && (this.text == null || other.text == null || !(BeanUtils3.equalsObjectsFiltered(this.text, other.text,filterForNested)))) {
                return false;
            }
            // tool_choice combines the class check with equalsObjectsFiltered, because it is
            // declared as Object and may hold any of its listed choice types.
            if (this.tool_choice != other.tool_choice && (this.tool_choice == null || other.tool_choice == null || (this.tool_choice.getClass() != other.tool_choice.getClass()) || !(BeanUtils3.equalsObjectsFiltered(this.tool_choice, other.tool_choice,filterForNested)))) {
                return false;
            }
            if (this.tools != other.tools && (this.tools == null || other.tools == null || (this.tools.getClass() != other.tools.getClass()) || !(BeanUtils3.equalsValuesFiltered(this.tools, other.tools,filterForNested)))) {
                return false;
            }
            if (this.top_logprobs != other.top_logprobs && (this.top_logprobs == null || other.top_logprobs == null || !(this.top_logprobs.equals(other.top_logprobs)))) {
                return false;
            }
            if (this.top_p != other.top_p && (this.top_p == null || other.top_p == null || !(this.top_p.equals(other.top_p)))) {
                return false;
            }
            if (this.truncation != other.truncation) {
                return false;
            }
            if (this.usage != other.usage && (this.usage == null || other.usage == null || !(BeanUtils3.equalsObjectsFiltered(this.usage, other.usage,filterForNested)))) {
                return false;
            }
            if (this.tool_usage != other.tool_usage && (this.tool_usage == null || other.tool_usage == null || !(this.tool_usage.equals(other.tool_usage)))) {
                return false;
            }
            if (this.moderation != other.moderation && (this.moderation == null || other.moderation == null || !(this.moderation.equals(other.moderation)))) {
                return false;
            }
            if (this.user != other.user && (this.user == null || other.user == null || !(this.user.equals(other.user)))) {
                return false;
            }
            if (this.billing != other.billing && (this.billing == null || other.billing == null || !(this.billing.equals(other.billing)))) {
                return false;
            }
            if (this.output_text != other.output_text && (this.output_text == null || other.output_text == null || !(this.output_text.equals(other.output_text)))) {
                return false;
            }
            if (this.prompt_cache_retention != other.prompt_cache_retention && (this.prompt_cache_retention == null || other.prompt_cache_retention == null || !(this.prompt_cache_retention.equals(other.prompt_cache_retention)))) {
                return false;
            }
            if (this.frequency_penalty != other.frequency_penalty && (this.frequency_penalty == null || other.frequency_penalty == null || !(this.frequency_penalty.equals(other.frequency_penalty)))) {
                return false;
            }
            if (this.presence_penalty != other.presence_penalty && (this.presence_penalty == null || other.presence_penalty == null || !(this.presence_penalty.equals(other.presence_penalty)))) {
                return false;
            }
        }
        // Reached only when every declared field has passed its check.
        return true;
    }

    /**
     * Uses the same field order and null handling as isDeepEqual, but without a null-result
     * policy. Nested beans use their own isEqualTo, collections use BeanUtils3.equalsValues or
     * equalsObjects, and tool_choice uses equalsTyped. Inherited fields are again not examined,
     * and the unchecked cast throws the same ClassCastException for a foreign type.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        ResponseBody other = (ResponseBody) obj;

        {
            if (this.background != other.background && (this.background == null || other.background == null || !(this.background.equals(other.background)))) {
                return false;
            }
            if (this.completed_at != other.completed_at && (this.completed_at == null || other.completed_at == null || !(this.completed_at.equals(other.completed_at)))) {
                return false;
            }
            if (this.conversation != other.conversation && (this.conversation == null || other.conversation == null || !(this.conversation.equals(other.conversation)))) {
                return false;
            }
            if (this.created_at != other.created_at && (this.created_at == null || other.created_at == null || !(this.created_at.equals(other.created_at)))) {
                return false;
            }
            // The nested value is cast to Bean and its own isEqualTo decides. Any filtering of
            // nested levels belongs to isDeepEqual, not to this path.
            if (this.error != other.error && (this.error == null || other.error == null || !(this.error.isEqualTo((Bean) other.error)))) {
                return false;
            }
            if (this.id != other.id && (this.id == null || other.id == null || !(this.id.equals(other.id)))) {
                return false;
            }
            if (this.incomplete_details != other.incomplete_details && (this.incomplete_details == null || other.incomplete_details == null || !(this.incomplete_details.isEqualTo((Bean) other.incomplete_details)))) {
                return false;
            }
            if (this.instructions != other.instructions && (this.instructions == null || other.instructions == null || !(this.instructions.equals(other.instructions)))) {
                return false;
            }
            if (this.max_output_tokens != other.max_output_tokens && (this.max_output_tokens == null || other.max_output_tokens == null || !(this.max_output_tokens.equals(other.max_output_tokens)))) {
                return false;
            }
            if (this.max_tool_calls != other.max_tool_calls && (this.max_tool_calls == null || other.max_tool_calls == null || !(this.max_tool_calls.equals(other.max_tool_calls)))) {
                return false;
            }
            // metadata goes through equalsObjects here but through equalsValuesFiltered in
            // isDeepEqual, so the two methods use different helpers for the same map.
            if (this.metadata != other.metadata && (this.metadata == null || other.metadata == null || (this.metadata.getClass() != other.metadata.getClass()) || !(BeanUtils3.equalsObjects(this.metadata, other.metadata)))) {
                return false;
            }
            if (this.model != other.model && (this.model == null || other.model == null || !(this.model.equals(other.model)))) {
                return false;
            }
            if (this.object != other.object) {
                return false;
            }
            if (this.obfuscation != other.obfuscation && (this.obfuscation == null || other.obfuscation == null || !(this.obfuscation.equals(other.obfuscation)))) {
                return false;
            }
            if (this.output != other.output && (this.output == null || other.output == null || (this.output.getClass() != other.output.getClass()) || !(BeanUtils3.equalsValues(this.output, other.output)))) {
                return false;
            }
            if (this.parallel_tool_calls != other.parallel_tool_calls && (this.parallel_tool_calls == null || other.parallel_tool_calls == null || !(this.parallel_tool_calls.equals(other.parallel_tool_calls)))) {
                return false;
            }
            if (this.previous_response_id != other.previous_response_id && (this.previous_response_id == null || other.previous_response_id == null || !(this.previous_response_id.equals(other.previous_response_id)))) {
                return false;
            }
            if (this.prompt_cache_key != other.prompt_cache_key && (this.prompt_cache_key == null || other.prompt_cache_key == null || !(this.prompt_cache_key.equals(other.prompt_cache_key)))) {
                return false;
            }
            if (this.safety_identifier != other.safety_identifier && (this.safety_identifier == null || other.safety_identifier == null || !(this.safety_identifier.equals(other.safety_identifier)))) {
                return false;
            }
            if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !(this.reasoning.isEqualTo((Bean) other.reasoning)))) {
                return false;
            }
            if (this.service_tier != other.service_tier) {
                return false;
            }
            if (this.status != other.status) {
                return false;
            }
            if (this.store != other.store && (this.store == null || other.store == null || !(this.store.equals(other.store)))) {
                return false;
            }
            if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !(this.temperature.equals(other.temperature)))) {
                return false;
            }
            if (this.text != other.text && (this.text == null || other.text == null || !(this.text.isEqualTo((Bean) other.text)))) {
                return false;
            }
            // equalsTyped is reached only after both values are non-null and share a runtime
            // class.
            if (this.tool_choice != other.tool_choice && (this.tool_choice == null || other.tool_choice == null || (this.tool_choice.getClass() != other.tool_choice.getClass()) || !(BeanUtils3.equalsTyped(this.tool_choice, other.tool_choice)))) {
                return false;
            }
            if (this.tools != other.tools && (this.tools == null || other.tools == null || (this.tools.getClass() != other.tools.getClass()) || !(BeanUtils3.equalsValues(this.tools, other.tools)))) {
                return false;
            }
            if (this.top_logprobs != other.top_logprobs && (this.top_logprobs == null || other.top_logprobs == null || !(this.top_logprobs.equals(other.top_logprobs)))) {
                return false;
            }
            if (this.top_p != other.top_p && (this.top_p == null || other.top_p == null || !(this.top_p.equals(other.top_p)))) {
                return false;
            }
            if (this.truncation != other.truncation) {
                return false;
            }
            if (this.usage != other.usage && (this.usage == null || other.usage == null || !(this.usage.isEqualTo((Bean) other.usage)))) {
                return false;
            }
            if (this.tool_usage != other.tool_usage && (this.tool_usage == null || other.tool_usage == null || !(this.tool_usage.equals(other.tool_usage)))) {
                return false;
            }
            if (this.moderation != other.moderation && (this.moderation == null || other.moderation == null || !(this.moderation.equals(other.moderation)))) {
                return false;
            }
            if (this.user != other.user && (this.user == null || other.user == null || !(this.user.equals(other.user)))) {
                return false;
            }
            if (this.billing != other.billing && (this.billing == null || other.billing == null || !(this.billing.equals(other.billing)))) {
                return false;
            }
            if (this.output_text != other.output_text && (this.output_text == null || other.output_text == null || !(this.output_text.equals(other.output_text)))) {
                return false;
            }
            if (this.prompt_cache_retention != other.prompt_cache_retention && (this.prompt_cache_retention == null || other.prompt_cache_retention == null || !(this.prompt_cache_retention.equals(other.prompt_cache_retention)))) {
                return false;
            }
            if (this.frequency_penalty != other.frequency_penalty && (this.frequency_penalty == null || other.frequency_penalty == null || !(this.frequency_penalty.equals(other.frequency_penalty)))) {
                return false;
            }
            if (this.presence_penalty != other.presence_penalty && (this.presence_penalty == null || other.presence_penalty == null || !(this.presence_penalty.equals(other.presence_penalty)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds each declared field into result as result = 31 * result + h, where h is 0 for null,
     * the ordinal for enums and hashCode otherwise. Example: from 1, with background TRUE (Boolean
     * hash 1231), the first step gives 31 * 1 + 1231 = 1262. Each later field multiplies that by
     * 31 before adding its own h, and int overflow simply wraps. Inherited fields do not
     * contribute.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        // the enum descriptors are looked up before hashing
        String[] descriptors = ItemType.descriptors();
        // Starting at 1 means each leading null field still multiplies result by 31, so the number
        // of leading nulls affects the hash; a start of 0 would stay at 0 through them.
        int result = 1;
        {
            result = 31 * result + ((this.background == null) ? 0 : this.background.hashCode());
            result = 31 * result + ((this.completed_at == null) ? 0 : this.completed_at.hashCode());
            result = 31 * result + ((this.conversation == null) ? 0 : this.conversation.hashCode());
            result = 31 * result + ((this.created_at == null) ? 0 : this.created_at.hashCode());
            result = 31 * result + ((this.error == null) ? 0 : this.error.hashCode());
            result = 31 * result + ((this.id == null) ? 0 : this.id.hashCode());
            result = 31 * result + ((this.incomplete_details == null) ? 0 : this.incomplete_details.hashCode());
            result = 31 * result + ((this.instructions == null) ? 0 : this.instructions.hashCode());
            result = 31 * result + ((this.max_output_tokens == null) ? 0 : this.max_output_tokens.hashCode());
            result = 31 * result + ((this.max_tool_calls == null) ? 0 : this.max_tool_calls.hashCode());
            result = 31 * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
            result = 31 * result + ((this.model == null) ? 0 : this.model.hashCode());
            // Enums add their ordinal instead of hashCode. This keeps the value the same across
            // runs for the same enum declaration, but reordering the constants changes it.
            result = 31 * result + ((this.object == null) ? 0 : this.object.ordinal());
            result = 31 * result + ((this.obfuscation == null) ? 0 : this.obfuscation.hashCode());
            result = 31 * result + ((this.output == null) ? 0 : this.output.hashCode());
            result = 31 * result + ((this.parallel_tool_calls == null) ? 0 : this.parallel_tool_calls.hashCode());
            result = 31 * result + ((this.previous_response_id == null) ? 0 : this.previous_response_id.hashCode());
            result = 31 * result + ((this.prompt_cache_key == null) ? 0 : this.prompt_cache_key.hashCode());
            result = 31 * result + ((this.safety_identifier == null) ? 0 : this.safety_identifier.hashCode());
            result = 31 * result + ((this.reasoning == null) ? 0 : this.reasoning.hashCode());
            result = 31 * result + ((this.service_tier == null) ? 0 : this.service_tier.ordinal());
            result = 31 * result + ((this.status == null) ? 0 : this.status.ordinal());
            result = 31 * result + ((this.store == null) ? 0 : this.store.hashCode());
            result = 31 * result + ((this.temperature == null) ? 0 : this.temperature.hashCode());
            result = 31 * result + ((this.text == null) ? 0 : this.text.hashCode());
            // tool_choice is the only field passed straight to BeanUtils3.hashOf. No null check
            // precedes the call, so the null case is left to that helper.
            result = 31 * result + BeanUtils3.hashOf(this.tool_choice);
            result = 31 * result + ((this.tools == null) ? 0 : this.tools.hashCode());
            result = 31 * result + ((this.top_logprobs == null) ? 0 : this.top_logprobs.hashCode());
            result = 31 * result + ((this.top_p == null) ? 0 : this.top_p.hashCode());
            result = 31 * result + ((this.truncation == null) ? 0 : this.truncation.ordinal());
            result = 31 * result + ((this.usage == null) ? 0 : this.usage.hashCode());
            result = 31 * result + ((this.tool_usage == null) ? 0 : this.tool_usage.hashCode());
            result = 31 * result + ((this.moderation == null) ? 0 : this.moderation.hashCode());
            result = 31 * result + ((this.user == null) ? 0 : this.user.hashCode());
            result = 31 * result + ((this.billing == null) ? 0 : this.billing.hashCode());
            result = 31 * result + ((this.output_text == null) ? 0 : this.output_text.hashCode());
            result = 31 * result + ((this.prompt_cache_retention == null) ? 0 : this.prompt_cache_retention.hashCode());
            result = 31 * result + ((this.frequency_penalty == null) ? 0 : this.frequency_penalty.hashCode());
            result = 31 * result + ((this.presence_penalty == null) ? 0 : this.presence_penalty.hashCode());
        }
        if (descriptors != null) {
            Bean.prepare(new String[4]);
        }
        return result;
    }

    /**
     * Builds a copy of other. Base fields come from the RequestBody2 copy constructor. Boxed
     * scalars, strings and enums are shared by reference, which is harmless since they are
     * immutable. Nested beans are rebuilt through their own copy constructors, and collections and
     * tool_choice go through ListCopier. other must be non-null, because its fields are read
     * directly.
     */
    public ResponseBody(ResponseBody other, ArgumentHolder argumentHolder) {
        // The base copy runs first, as Java requires of a super call, and gets a null holder, just
        // like the nested bean copies below.
        super(other, null);

        {
            this.background = other.background;
            this.completed_at = other.completed_at;
            this.conversation = other.conversation;
            this.created_at = other.created_at;
            // A null nested bean stays null. Otherwise a new ResponseError is built, so the copy
            // holds its own instance rather than the source's.
            this.error = (other.error==null) ? null : new ResponseError(other.error,null);
            this.id = other.id;
            this.incomplete_details = (other.incomplete_details==null) ? null : new IncompleteDetails(other.incomplete_details,null);
            this.instructions = other.instructions;
            this.max_output_tokens = other.max_output_tokens;
            this.max_tool_calls = other.max_tool_calls;
            // The map and both lists go through ListCopier.copy, so the copy stores the helper's
            // result instead of other's collection reference. Whether the elements themselves are
            // copied depends on ListCopier.
            this.metadata = (other.metadata==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.metadata));
            this.model = other.model;
            this.object = other.object;
            this.obfuscation = other.obfuscation;
            this.output = (other.output==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.output));
            this.parallel_tool_calls = other.parallel_tool_calls;
            this.previous_response_id = other.previous_response_id;
            this.prompt_cache_key = other.prompt_cache_key;
            this.safety_identifier = other.safety_identifier;
            this.reasoning = (other.reasoning==null) ? null : new ReasoningConfig(other.reasoning,null);
            this.service_tier = other.service_tier;
            this.status = other.status;
            this.store = other.store;
            this.temperature = other.temperature;
            this.text = (other.text==null) ? null : new TextConfig(other.text,null);
            // tool_choice goes through copyAs with Object.class, because it is declared as Object
            // and can hold several unrelated choice types.
            this.tool_choice = (other.tool_choice==null) ? null :  (com.quarelia.bean.ListCopier.copyAs(Object.class, other.tool_choice));
            this.tools = (other.tools==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.tools));
            this.top_logprobs = other.top_logprobs;
            this.top_p = other.top_p;
            this.truncation = other.truncation;
            this.usage = (other.usage==null) ? null : new Usage2(other.usage,null);
            this.tool_usage = other.tool_usage;
            this.moderation = other.moderation;
            this.user = other.user;
            this.billing = other.billing;
            this.output_text = other.output_text;
            this.prompt_cache_retention = other.prompt_cache_retention;
            this.frequency_penalty = other.frequency_penalty;
            this.presence_penalty = other.presence_penalty;
        }
    }

    /**
     * Overwrites this instance's state with other's. Base fields go first through copyBaseFields,
     * then come the same per-field assignments as in the copy constructor. A null field in other
     * sets the matching field here to null rather than keeping the old value. other must be
     * non-null.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ResponseBody other) {
        super.copyBaseFields(other);

        {
            this.background = other.background;
            this.completed_at = other.completed_at;
            this.conversation = other.conversation;
            this.created_at = other.created_at;
            this.error = (other.error==null) ? null : new ResponseError(other.error,null);
            this.id = other.id;
            this.incomplete_details = (other.incomplete_details==null) ? null : new IncompleteDetails(other.incomplete_details,null);
            this.instructions = other.instructions;
            this.max_output_tokens = other.max_output_tokens;
            this.max_tool_calls = other.max_tool_calls;
            this.metadata = (other.metadata==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.metadata));
            this.model = other.model;
            this.object = other.object;
            this.obfuscation = other.obfuscation;
            this.output = (other.output==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.output));
            this.parallel_tool_calls = other.parallel_tool_calls;
            this.previous_response_id = other.previous_response_id;
            this.prompt_cache_key = other.prompt_cache_key;
            this.safety_identifier = other.safety_identifier;
            this.reasoning = (other.reasoning==null) ? null : new ReasoningConfig(other.reasoning,null);
            this.service_tier = other.service_tier;
            this.status = other.status;
            this.store = other.store;
            this.temperature = other.temperature;
            this.text = (other.text==null) ? null : new TextConfig(other.text,null);
            this.tool_choice = (other.tool_choice==null) ? null :  (com.quarelia.bean.ListCopier.copyAs(Object.class, other.tool_choice));
            this.tools = (other.tools==null) ? null :  (com.quarelia.bean.ListCopier.copy(other.tools));
            this.top_logprobs = other.top_logprobs;
            this.top_p = other.top_p;
            this.truncation = other.truncation;
            this.usage = (other.usage==null) ? null : new Usage2(other.usage,null);
            this.tool_usage = other.tool_usage;
            this.moderation = other.moderation;
            this.user = other.user;
            this.billing = other.billing;
            this.output_text = other.output_text;
            this.prompt_cache_retention = other.prompt_cache_retention;
            this.frequency_penalty = other.frequency_penalty;
            this.presence_penalty = other.presence_penalty;
        }
    }

    /**
     * Returns a fresh instance through the copy constructor, so nested beans and collections are
     * rebuilt in the same way as there.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ResponseBody(this, null);
    }


    /**
     * The separator that getOutputText passes to Collectors.joining. It is assigned once, in the
     * static initializer below, which runs at class initialization before any instance method can
     * use it.
     */
    private static final String strings;



    static {
        // The literal's characters are rewritten in place in this array and then turned into the
        // separator string.
        char[] chars
                = "".toCharArray();
        int length = chars.length;
        for (int i = 0, limit = (length <= 1) ? length : 0, key = 34; ; key = limit = length, i = 0) {
            while (limit != i) {
                int mask = key;
                char[] buffer = chars;
                int j = i;
                // The mask cycles through seven constants by position, so index 8 reuses the mask
                // of index 1, which is 32.
                switch (i % 7) {
                    case 0: {mask = 71;}break;
                    case 1: {mask = 32;}break;
                    case 2: {mask = 87;}break;
                    case 3: {mask = 95;}break;
                    case 4: {mask = 34;}break;
                    case 5: {mask = 110;}break;
                    case 6: {mask = 108;}break;
                }
                // Each character is XORed with key ^ mask. XOR is its own inverse, so applying the
                // same key and mask to a result gives back the input character.
                buffer[j] = (char) (buffer[i] ^ (key ^ mask));
                limit = i = ++i;
                if (key == 0) break;
            }
            if (length > i) continue;
            // intern() returns the canonical pooled instance of the built string. The break that
            // follows leaves the loop right after this single assignment, which is the only one
            // the static final field allows.
            strings = (new String(chars)).intern();
            break;
        }
    }
}
