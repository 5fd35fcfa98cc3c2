/*
 * Holds one chat completion request: an ordered list of chat messages plus many optional
 * generation settings, where null means the setting is unset. The add and create helpers build
 * ChatMessage2 objects with a fixed role and non-null content, and the add helpers append them to
 * messages, which toMessageArray passes to ContentFormatter.formatMessages. equalTo and
 * equalToFiltered compare the fields one by one in declaration order, and hashCode folds the same
 * fields into a single int. The copy constructor, copyFieldsFrom and copy rebuild nested beans and
 * pass lists through ListCopier, while strings, boxed numbers and enums are shared.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;

@BeanOptions(exposure = Visibility.EXCLUDE, naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class ChatCompletionRequest2 extends RequestBody2 implements ContentFormatter {

   /**
    * The no-argument constructor starts this as an empty list, and every add method appends to it,
    * so it must be non-null before any add call; a copy of a request whose list was null keeps it
    * null.
    */
   @FieldTagThree
   @FieldMarkerF
   public ArrayList<ChatMessage2> messages;

   @FieldTagThree
   public String model;

   /**
    * Enum values here are compared by identity in both equality methods and hashed by ordinal, so
    * reordering the enum constants changes hash values.
    */
   public ReasoningEffort reasoning_effort;

   public Integer frequency_penalty;

   @RestFieldFlags
   public String logit_bias;

   /**
    * This field is deprecated but is still compared, hashed and copied like every other field.
    */
   @Deprecated
   public Integer max_tokens;

   public Integer max_completion_tokens;

   public Integer n;

   public Boolean parallel_tool_calls;

   public MessageContent prediction;

   public Integer presence_penalty;

   /**
    * response_format is a nested bean and is compared through the bean equality helpers, while the
    * three grammar and JSON strings below it are compared with String.equals.
    */
   public ResponseFormat response_format;
   public String grammar;
   public String guided_grammar;
   public String guided_json;

   public Integer seed;

   public ServiceTier service_tier;

   public Boolean stream;

   public StreamOptions stream_options;

   @Deprecated
   public Boolean store;

   public Double temperature;

   public Integer top_p;

   public ArrayList<ToolCall2> tools;

   /**
    * This field is declared as Object, and the annotation names ToolChoice2 and ToolChoice.
    * Equality first requires both values to have the same runtime class, so a ToolChoice2 never
    * equals a ToolChoice even when their contents match.
    */
   @RestFieldOptions({ToolChoice2.class, ToolChoice.class})
   public Object tool_choice;

   @com.quarelia.bean.BindableFieldAnnotation
   public String prompt_cache_key;

   public String safety_identifier;

   @Deprecated
   public String user;

   public Verbosity2 verbosity;

   //option providers
   public ProviderOptions extra_body;

   @Deprecated
   public Boolean include_reasoning;

   @Deprecated
   public Boolean skip_special_tokens;

   public ProviderPreferences provider;

   /**
    * Appends a user message with no name. Null content throws NullPointerException from
    * createUserMessage before anything is added, so the list is left unchanged.
    */
   public void addUserMessage(String content) {
      this.messages.add(createUserMessage(content));
   }
   public void addUserMessage(String name, String content) {
      this.messages.add(createUserMessage(name, content));
   }
   /**
    * Both system-message helpers are deprecated public wrappers around private creators, so
    * callers can append system messages only through these two methods.
    */
   @Deprecated
   public void addSystemMessage(String content) {
      this.messages.add(createSystemMessage(content));
   }
   @Deprecated
   public void addSystemMessage(String name, String content) {
      this.messages.add(createSystemMessage(name, content));
   }
   public void addAssistantMessage(String content) {
      this.messages.add(createAssistantMessage(content));
   }
   public void addAssistantMessage(String name, String content) {
      this.messages.add(createAssistantMessage(name, content));
   }
   /**
    * Builds a message without adding it to the list, so the caller decides where it goes. It
    * delegates with a null name.
    */
   public ChatMessage2 createUserMessage(String content) {
      return createUserMessage(null, content);
   }
   public ChatMessage2 createUserMessage(String name, String content) {
      // Each call makes a fresh message. The name may be null, but the content may not.
      ChatMessage2 message = new ChatMessage2();
      message.role = MessageRole2.USER;
      message.name = name;
      // requireNonNull throws on null content, so a message with null content cannot be built
      // through these helpers.
      message.content = Objects.requireNonNull(content);
      return message;
   }
   @Deprecated
   private ChatMessage2 createSystemMessage(String content) {
      return createSystemMessage(null, content);
   }
   @Deprecated
   private ChatMessage2 createSystemMessage(String name, String content) {
      ChatMessage2 message = new ChatMessage2();
      message.role = MessageRole2.SYSTEM;
      message.name = name;
      message.content = Objects.requireNonNull(content);
      return message;
   }
   public ChatMessage2 createAssistantMessage(String content) {
      // The cast makes the call resolve explicitly to the (String, String) overload when null is
      // passed as the name.
      return createAssistantMessage((String)null, content);
   }
   public ChatMessage2 createAssistantMessage(String name, String content) {
      ChatMessage2 message = new ChatMessage2();
      message.role = MessageRole2.ASSISTANT;
      message.name = name;
      message.content = Objects.requireNonNull(content);
      return message;
   }
   @Override
   public Object toMessageArray() {
      return ContentFormatter.formatMessages(messages);
   }

   /**
    * Only messages gets a value. The null assignments that follow restate Java's defaults, and
    * fields not listed here, such as model, tools and tool_choice, are also null after
    * construction.
    */
   public ChatCompletionRequest2() {
      this.messages = new ArrayList<ChatMessage2>();
      reasoning_effort = null;
      frequency_penalty = null;
      logit_bias = null;
      max_tokens = null;
      max_completion_tokens = null;
      n = null;
      prediction = null;
      presence_penalty = null;
      seed = null;
      stream = null;
      stream_options = null;
      store = null;
      temperature = null;
      top_p = null;
   }

   @Override
   @MethodAnnotation
   public boolean equalToFiltered(Bean obj, NestedFilter filterForNested) {
      ChatCompletionRequest2 o = (ChatCompletionRequest2) obj;
      // Lists must have the same concrete class before their elements are compared through
      // BeanUtils3.getField with the nested filter. An ArrayList never matches a different List
      // implementation even when the contents are equal.
      if (this.messages != o.messages && (this.messages == null || o.messages == null || this.messages.getClass() != o.messages.getClass() || !BeanUtils3.getField(this.messages,o.messages,filterForNested))) return false;
      if (this.model != o.model && (this.model == null || o.model == null || !this.model.equals(o.model))) return false;
      // Enums are singletons, so reference comparison is the whole test. Two nulls are also equal
      // here.
      if (this.reasoning_effort != o.reasoning_effort) return false;
      if (this.frequency_penalty != o.frequency_penalty && (this.frequency_penalty == null || o.frequency_penalty == null || !this.frequency_penalty.equals(o.frequency_penalty))) return false;
      if (this.logit_bias != o.logit_bias && (this.logit_bias == null || o.logit_bias == null || !this.logit_bias.equals(o.logit_bias))) return false;
      if (this.max_tokens != o.max_tokens && (this.max_tokens == null || o.max_tokens == null || !this.max_tokens.equals(o.max_tokens))) return false;
      if (this.max_completion_tokens != o.max_completion_tokens && (this.max_completion_tokens == null || o.max_completion_tokens == null || !this.max_completion_tokens.equals(o.max_completion_tokens))) return false;
      if (this.n != o.n && (this.n == null || o.n == null || !this.n.equals(o.n))) return false;
      if (this.parallel_tool_calls != o.parallel_tool_calls && (this.parallel_tool_calls == null || o.parallel_tool_calls == null || !this.parallel_tool_calls.equals(o.parallel_tool_calls))) return false;
      // Nested beans are compared through BeanUtils3.filteredEquals, and the filter is passed down
      // to them.
      if (this.prediction != o.prediction && (this.prediction == null || o.prediction == null || !BeanUtils3.filteredEquals(this.prediction,o.prediction,filterForNested))) return false;
      if (this.presence_penalty != o.presence_penalty && (this.presence_penalty == null || o.presence_penalty == null || !this.presence_penalty.equals(o.presence_penalty))) return false;
      if (this.response_format != o.response_format && (this.response_format == null || o.response_format == null || !BeanUtils3.filteredEquals(this.response_format,o.response_format,filterForNested))) return false;
      if (this.grammar != o.grammar && (this.grammar == null || o.grammar == null || !this.grammar.equals(o.grammar))) return false;
      if (this.guided_grammar != o.guided_grammar && (this.guided_grammar == null || o.guided_grammar == null || !this.guided_grammar.equals(o.guided_grammar))) return false;
      if (this.guided_json != o.guided_json && (this.guided_json == null || o.guided_json == null || !this.guided_json.equals(o.guided_json))) return false;
      if (this.seed != o.seed && (this.seed == null || o.seed == null || !this.seed.equals(o.seed))) return false;
      if (this.service_tier != o.service_tier) return false;
      if (this.stream != o.stream && (this.stream == null || o.stream == null || !this.stream.equals(o.stream))) return false;
      if (this.stream_options != o.stream_options && (this.stream_options == null || o.stream_options == null || !BeanUtils3.filteredEquals(this.stream_options,o.stream_options,filterForNested))) return false;
      if (this.store != o.store && (this.store == null || o.store == null || !this.store.equals(o.store))) return false;
      // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
      // operator on primitive doubles.
      if (this.temperature != o.temperature && (this.temperature == null || o.temperature == null || !this.temperature.equals(o.temperature))) return false;
      if (this.top_p != o.top_p && (this.top_p == null || o.top_p == null || !this.top_p.equals(o.top_p))) return false;
      if (this.tools != o.tools && (this.tools == null || o.tools == null || this.tools.getClass() != o.tools.getClass() || !BeanUtils3.getField(this.tools,o.tools,filterForNested))) return false;
      // Because tool_choice is an Object, the runtime class check runs before filteredEquals sees
      // two values of possibly different types.
      if (this.tool_choice != o.tool_choice && (this.tool_choice == null || o.tool_choice == null || this.tool_choice.getClass() != o.tool_choice.getClass() || !BeanUtils3.filteredEquals(this.tool_choice,o.tool_choice,filterForNested))) return false;
      if (this.prompt_cache_key != o.prompt_cache_key && (this.prompt_cache_key == null || o.prompt_cache_key == null || !this.prompt_cache_key.equals(o.prompt_cache_key))) return false;
      if (this.safety_identifier != o.safety_identifier && (this.safety_identifier == null || o.safety_identifier == null || !this.safety_identifier.equals(o.safety_identifier))) return false;
      if (this.user != o.user && (this.user == null || o.user == null || !this.user.equals(o.user))) return false;
      if (this.verbosity != o.verbosity) return false;
      if (this.extra_body != o.extra_body && (this.extra_body == null || o.extra_body == null || !BeanUtils3.filteredEquals(this.extra_body,o.extra_body,filterForNested))) return false;
      if (this.include_reasoning != o.include_reasoning && (this.include_reasoning == null || o.include_reasoning == null || !this.include_reasoning.equals(o.include_reasoning))) return false;
      if (this.skip_special_tokens != o.skip_special_tokens && (this.skip_special_tokens == null || o.skip_special_tokens == null || !this.skip_special_tokens.equals(o.skip_special_tokens))) return false;
      if (this.provider != o.provider && (this.provider == null || o.provider == null || !BeanUtils3.filteredEquals(this.provider,o.provider,filterForNested))) return false;
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean equalTo(Bean obj) {
      ChatCompletionRequest2 o = (ChatCompletionRequest2) obj;
      if (this.messages != o.messages && (this.messages == null || o.messages == null || this.messages.getClass() != o.messages.getClass() || !BeanUtils3.getField(this.messages,o.messages))) return false;
      if (this.model != o.model && (this.model == null || o.model == null || !this.model.equals(o.model))) return false;
      if (this.reasoning_effort != o.reasoning_effort) return false;
      if (this.frequency_penalty != o.frequency_penalty && (this.frequency_penalty == null || o.frequency_penalty == null || !this.frequency_penalty.equals(o.frequency_penalty))) return false;
      if (this.logit_bias != o.logit_bias && (this.logit_bias == null || o.logit_bias == null || !this.logit_bias.equals(o.logit_bias))) return false;
      if (this.max_tokens != o.max_tokens && (this.max_tokens == null || o.max_tokens == null || !this.max_tokens.equals(o.max_tokens))) return false;
      if (this.max_completion_tokens != o.max_completion_tokens && (this.max_completion_tokens == null || o.max_completion_tokens == null || !this.max_completion_tokens.equals(o.max_completion_tokens))) return false;
      if (this.n != o.n && (this.n == null || o.n == null || !this.n.equals(o.n))) return false;
      if (this.parallel_tool_calls != o.parallel_tool_calls && (this.parallel_tool_calls == null || o.parallel_tool_calls == null || !this.parallel_tool_calls.equals(o.parallel_tool_calls))) return false;
      // The explicit cast to Bean picks the equalTo(Bean) method on the nested object.
      if (this.prediction != o.prediction && (this.prediction == null || o.prediction == null || !this.prediction.equalTo((Bean)o.prediction))) return false;
      if (this.presence_penalty != o.presence_penalty && (this.presence_penalty == null || o.presence_penalty == null || !this.presence_penalty.equals(o.presence_penalty))) return false;
      if (this.response_format != o.response_format && (this.response_format == null || o.response_format == null || !this.response_format.equalTo((Bean)o.response_format))) return false;
      if (this.grammar != o.grammar && (this.grammar == null || o.grammar == null || !this.grammar.equals(o.grammar))) return false;
      if (this.guided_grammar != o.guided_grammar && (this.guided_grammar == null || o.guided_grammar == null || !this.guided_grammar.equals(o.guided_grammar))) return false;
      if (this.guided_json != o.guided_json && (this.guided_json == null || o.guided_json == null || !this.guided_json.equals(o.guided_json))) return false;
      if (this.seed != o.seed && (this.seed == null || o.seed == null || !this.seed.equals(o.seed))) return false;
      if (this.service_tier != o.service_tier) return false;
      if (this.stream != o.stream && (this.stream == null || o.stream == null || !this.stream.equals(o.stream))) return false;
      if (this.stream_options != o.stream_options && (this.stream_options == null || o.stream_options == null || !this.stream_options.equalTo((Bean)o.stream_options))) return false;
      if (this.store != o.store && (this.store == null || o.store == null || !this.store.equals(o.store))) return false;
      if (this.temperature != o.temperature && (this.temperature == null || o.temperature == null || !this.temperature.equals(o.temperature))) return false;
      if (this.top_p != o.top_p && (this.top_p == null || o.top_p == null || !this.top_p.equals(o.top_p))) return false;
      if (this.tools != o.tools && (this.tools == null || o.tools == null || this.tools.getClass() != o.tools.getClass() || !BeanUtils3.getField(this.tools,o.tools))) return false;
      // deepEquals runs only after the runtime class check, so it always compares two values of
      // the same class.
      if (this.tool_choice != o.tool_choice && (this.tool_choice == null || o.tool_choice == null || this.tool_choice.getClass() != o.tool_choice.getClass() || !BeanUtils3.deepEquals(this.tool_choice,o.tool_choice))) return false;
      if (this.prompt_cache_key != o.prompt_cache_key && (this.prompt_cache_key == null || o.prompt_cache_key == null || !this.prompt_cache_key.equals(o.prompt_cache_key))) return false;
      if (this.safety_identifier != o.safety_identifier && (this.safety_identifier == null || o.safety_identifier == null || !this.safety_identifier.equals(o.safety_identifier))) return false;
      if (this.user != o.user && (this.user == null || o.user == null || !this.user.equals(o.user))) return false;
      if (this.verbosity != o.verbosity) return false;
      if (this.extra_body != o.extra_body && (this.extra_body == null || o.extra_body == null || !this.extra_body.equalTo((Bean)o.extra_body))) return false;
      if (this.include_reasoning != o.include_reasoning && (this.include_reasoning == null || o.include_reasoning == null || !this.include_reasoning.equals(o.include_reasoning))) return false;
      if (this.skip_special_tokens != o.skip_special_tokens && (this.skip_special_tokens == null || o.skip_special_tokens == null || !this.skip_special_tokens.equals(o.skip_special_tokens))) return false;
      if (this.provider != o.provider && (this.provider == null || o.provider == null || !this.provider.equalTo((Bean)o.provider))) return false;
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // The slots array is read before hashing and checked only afterward, and that check never
      // changes the returned hash.
      String[] slots = StringSlots.get();
      int hash = 1;
      hash = hash * 31 + (this.messages == null ? 0 : this.messages.hashCode());
      hash = hash * 31 + (this.model == null ? 0 : this.model.hashCode());
      // The ordinal gives the enum a hash that depends only on the constant's position in its
      // enum.
      hash = hash * 31 + (this.reasoning_effort == null ? 0 : this.reasoning_effort.ordinal());
      hash = hash * 31 + (this.frequency_penalty == null ? 0 : this.frequency_penalty.hashCode());
      hash = hash * 31 + (this.logit_bias == null ? 0 : this.logit_bias.hashCode());
      hash = hash * 31 + (this.max_tokens == null ? 0 : this.max_tokens.hashCode());
      hash = hash * 31 + (this.max_completion_tokens == null ? 0 : this.max_completion_tokens.hashCode());
      hash = hash * 31 + (this.n == null ? 0 : this.n.hashCode());
      hash = hash * 31 + (this.parallel_tool_calls == null ? 0 : this.parallel_tool_calls.hashCode());
      hash = hash * 31 + (this.prediction == null ? 0 : this.prediction.hashCode());
      hash = hash * 31 + (this.presence_penalty == null ? 0 : this.presence_penalty.hashCode());
      hash = hash * 31 + (this.response_format == null ? 0 : this.response_format.hashCode());
      hash = hash * 31 + (this.grammar == null ? 0 : this.grammar.hashCode());
      hash = hash * 31 + (this.guided_grammar == null ? 0 : this.guided_grammar.hashCode());
      hash = hash * 31 + (this.guided_json == null ? 0 : this.guided_json.hashCode());
      hash = hash * 31 + (this.seed == null ? 0 : this.seed.hashCode());
      hash = hash * 31 + (this.service_tier == null ? 0 : this.service_tier.ordinal());
      hash = hash * 31 + (this.stream == null ? 0 : this.stream.hashCode());
      hash = hash * 31 + (this.stream_options == null ? 0 : this.stream_options.hashCode());
      hash = hash * 31 + (this.store == null ? 0 : this.store.hashCode());
      hash = hash * 31 + (this.temperature == null ? 0 : this.temperature.hashCode());
      hash = hash * 31 + (this.top_p == null ? 0 : this.top_p.hashCode());
      hash = hash * 31 + (this.tools == null ? 0 : this.tools.hashCode());
      // tool_choice is passed to deepHashCode without a null check here, unlike the other fields,
      // which test for null inline.
      hash = hash * 31 + BeanUtils3.deepHashCode(this.tool_choice);
      hash = hash * 31 + (this.prompt_cache_key == null ? 0 : this.prompt_cache_key.hashCode());
      hash = hash * 31 + (this.safety_identifier == null ? 0 : this.safety_identifier.hashCode());
      hash = hash * 31 + (this.user == null ? 0 : this.user.hashCode());
      hash = hash * 31 + (this.verbosity == null ? 0 : this.verbosity.ordinal());
      hash = hash * 31 + (this.extra_body == null ? 0 : this.extra_body.hashCode());
      hash = hash * 31 + (this.include_reasoning == null ? 0 : this.include_reasoning.hashCode());
      hash = hash * 31 + (this.skip_special_tokens == null ? 0 : this.skip_special_tokens.hashCode());
      hash = hash * 31 + (this.provider == null ? 0 : this.provider.hashCode());
      // When the read above returned null, a new two-element array is set through Bean.setSlots
      // after the hash is complete.
      if (slots == null) Bean.setSlots(new String[2]);
      return hash;
   }

   /**
    * Builds this object from copyFrom field by field after the superclass copies its own part.
    * Nested beans are rebuilt through their copy constructors with a null second argument, lists
    * and tool_choice go through ListCopier, and immutable values such as strings, boxed numbers
    * and enums are shared. A null source field stays null.
    */
   public ChatCompletionRequest2(ChatCompletionRequest2 copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      String[] slots = StringSlots.get();
      String[] slots2 = slots;
      // A null source list stays null rather than becoming empty, so a later add on the copy would
      // throw NullPointerException.
      this.messages = copyFrom.messages == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.messages);
      this.model = copyFrom.model;
      this.reasoning_effort = copyFrom.reasoning_effort;
      this.frequency_penalty = copyFrom.frequency_penalty;
      this.logit_bias = copyFrom.logit_bias;
      this.max_tokens = copyFrom.max_tokens;
      this.max_completion_tokens = copyFrom.max_completion_tokens;
      this.n = copyFrom.n;
      this.parallel_tool_calls = copyFrom.parallel_tool_calls;
      // A new MessageContent is created here, so the copy never shares the prediction object with
      // the source.
      this.prediction = copyFrom.prediction == null ? null : new MessageContent(copyFrom.prediction, null);
      this.presence_penalty = copyFrom.presence_penalty;
      this.response_format = copyFrom.response_format == null ? null : new ResponseFormat(copyFrom.response_format, null);
      this.grammar = copyFrom.grammar;
      this.guided_grammar = copyFrom.guided_grammar;
      this.guided_json = copyFrom.guided_json;
      this.seed = copyFrom.seed;
      this.service_tier = copyFrom.service_tier;
      this.stream = copyFrom.stream;
      this.stream_options = copyFrom.stream_options == null ? null : new StreamOptions(copyFrom.stream_options, null);
      this.store = copyFrom.store;
      this.temperature = copyFrom.temperature;
      this.top_p = copyFrom.top_p;
      this.tools = copyFrom.tools == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.tools);
      // copyValue receives Object.class as the target type because the field's declared type is
      // Object.
      this.tool_choice = copyFrom.tool_choice == null ? null : com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.tool_choice);
      this.prompt_cache_key = copyFrom.prompt_cache_key;
      this.safety_identifier = copyFrom.safety_identifier;
      this.user = copyFrom.user;
      this.verbosity = copyFrom.verbosity;
      this.extra_body = copyFrom.extra_body == null ? null : new ProviderOptions(copyFrom.extra_body, null);
      this.include_reasoning = copyFrom.include_reasoning;
      this.skip_special_tokens = copyFrom.skip_special_tokens;
      this.provider = copyFrom.provider == null ? null : new ProviderPreferences(copyFrom.provider, null);
      // When Bean.getRegistryInstance() returns null, a new five-element array is set through
      // StringSlots.set after all fields are copied.
      if (Bean.getRegistryInstance() == null) StringSlots.set(new String[5]);
   }

   @MethodAnnotation
   protected void copyFieldsFrom(ChatCompletionRequest2 copyFrom) {
      super.copyBaseFields(copyFrom);
      // Uses the same null handling as the constructor: a null source list replaces the target's
      // list with null.
      this.messages = copyFrom.messages == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.messages);
      this.model = copyFrom.model;
      this.reasoning_effort = copyFrom.reasoning_effort;
      this.frequency_penalty = copyFrom.frequency_penalty;
      this.logit_bias = copyFrom.logit_bias;
      this.max_tokens = copyFrom.max_tokens;
      this.max_completion_tokens = copyFrom.max_completion_tokens;
      this.n = copyFrom.n;
      this.parallel_tool_calls = copyFrom.parallel_tool_calls;
      this.prediction = copyFrom.prediction == null ? null : new MessageContent(copyFrom.prediction, null);
      this.presence_penalty = copyFrom.presence_penalty;
      this.response_format = copyFrom.response_format == null ? null : new ResponseFormat(copyFrom.response_format, null);
      this.grammar = copyFrom.grammar;
      this.guided_grammar = copyFrom.guided_grammar;
      this.guided_json = copyFrom.guided_json;
      this.seed = copyFrom.seed;
      this.service_tier = copyFrom.service_tier;
      this.stream = copyFrom.stream;
      this.stream_options = copyFrom.stream_options == null ? null : new StreamOptions(copyFrom.stream_options, null);
      this.store = copyFrom.store;
      this.temperature = copyFrom.temperature;
      this.top_p = copyFrom.top_p;
      this.tools = copyFrom.tools == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.tools);
      this.tool_choice = copyFrom.tool_choice == null ? null : com.quarelia.bean.ListCopier.copyValue(Object.class, copyFrom.tool_choice);
      this.prompt_cache_key = copyFrom.prompt_cache_key;
      this.safety_identifier = copyFrom.safety_identifier;
      this.user = copyFrom.user;
      this.verbosity = copyFrom.verbosity;
      this.extra_body = copyFrom.extra_body == null ? null : new ProviderOptions(copyFrom.extra_body, null);
      this.include_reasoning = copyFrom.include_reasoning;
      this.skip_special_tokens = copyFrom.skip_special_tokens;
      this.provider = copyFrom.provider == null ? null : new ProviderPreferences(copyFrom.provider, null);
   }
   @Override
   @MethodAnnotation
   public Bean copy() {
      return new ChatCompletionRequest2(this, null);
   }
}
