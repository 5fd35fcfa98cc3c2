/*
 * Holds one chat-completion result as public fields and gives it value semantics through two
 * equality checks, a hash and copying. Both equality methods walk the same sixteen fields in the
 * same order. They differ only in how the nested choices list and usage object are compared. The
 * copy constructor and copyFields assign the same fields: choices goes through
 * ListCopier.copyList, usage gets a new Usage from its copy constructor, and the rest are assigned
 * directly. copy() wraps the copy constructor so callers receive the new instance typed as Bean.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE, exposure = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.INCLUDE)
public class ChatCompletion extends RequestBody2 {
    
    public java.lang.String id;
    
    public ChatCompletionObjectKind object;
    
    public java.lang.Long created;
    
    public java.lang.String model;
    
    public java.util.ArrayList<ChatChoice2> choices;
    
    public Usage usage;
    
    public ServiceTier service_tier;
    
    @com.quarelia.bean.restapi.RestFieldFlags
    public java.lang.String prompt_filter_results;
    
    public java.lang.String system_fingerprint;
    
    @com.quarelia.bean.restapi.RestFieldFlags
    public java.lang.String timings;
    
    @com.quarelia.bean.restapi.RestFieldFlags
    public java.lang.String prompt_logprobs;
    
    public java.lang.String obfuscation;
    
    public java.lang.String provider;
    
    @com.quarelia.bean.restapi.RestFieldFlags(strict = true)
    @Deprecated
    @com.quarelia.bean.BindableFieldAnnotation
    public java.lang.String prompt_token_ids;
    
    @com.quarelia.bean.restapi.RestFieldFlags(strict = true)
    @Deprecated
    @com.quarelia.bean.BindableFieldAnnotation
    public java.lang.String kv_transfer_params;
    
    @com.quarelia.bean.restapi.RestFieldFlags(strict = true)
    @Deprecated
    public java.lang.String __verbose;
    
    
    /** Constructs an instance with default values. */
    public ChatCompletion() {
    }
    
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
        // The cast requires other to be a ChatCompletion or a subclass, and any other bean throws
        // ClassCastException; a null other passes the cast but fails with NullPointerException at
        // the first field read.
        final ChatCompletion otherSubject = (ChatCompletion) other;
        // Each string check tries reference identity first, so two nulls or the same instance pass
        // at once; otherwise a null on either side means unequal, and only then is equals
        // consulted. For example "a" against a separately built "a" fails the identity test,
        // passes both null tests, and equals returns true, so checking moves on to the next field.
        if (id != otherSubject.id) { if (id == null || otherSubject.id == null || !id.equals(otherSubject.id)) return false; }
        // Enum constants are singletons, so reference comparison alone is exact here, including
        // when both sides are null.
        if (object != otherSubject.object) return false;
        // created is a boxed Long, so == matches only the same object; values outside the
        // small-value box cache, such as 1000L, usually box to distinct objects and need equals.
        if (created != otherSubject.created) { if (created == null || otherSubject.created == null || !created.equals(otherSubject.created)) return false; }
        if (model != otherSubject.model) { if (model == null || otherSubject.model == null || !model.equals(otherSubject.model)) return false; }
        // The lists must have the same runtime class before their contents go to
        // BeanUtils3.getFieldNested with the caller's filter, so an ArrayList and a subclass of it
        // compare unequal even with identical elements.
        if (choices != otherSubject.choices) { if (choices == null || otherSubject.choices == null || choices.getClass() != otherSubject.choices.getClass() || !com.quarelia.bean.BeanUtils3.getFieldNested(choices, otherSubject.choices, filterForNested)) return false; }
        // usage is handed to BeanUtils3.isEqualNested with the same filter, so the filter also
        // applies inside the nested object.
        if (usage != otherSubject.usage) { if (usage == null || otherSubject.usage == null || !com.quarelia.bean.BeanUtils3.isEqualNested(usage, otherSubject.usage, filterForNested)) return false; }
        if (service_tier != otherSubject.service_tier) return false;
        if (prompt_filter_results != otherSubject.prompt_filter_results) { if (prompt_filter_results == null || otherSubject.prompt_filter_results == null || !prompt_filter_results.equals(otherSubject.prompt_filter_results)) return false; }
        if (system_fingerprint != otherSubject.system_fingerprint) { if (system_fingerprint == null || otherSubject.system_fingerprint == null || !system_fingerprint.equals(otherSubject.system_fingerprint)) return false; }
        if (timings != otherSubject.timings) { if (timings == null || otherSubject.timings == null || !timings.equals(otherSubject.timings)) return false; }
        if (prompt_logprobs != otherSubject.prompt_logprobs) { if (prompt_logprobs == null || otherSubject.prompt_logprobs == null || !prompt_logprobs.equals(otherSubject.prompt_logprobs)) return false; }
        if (obfuscation != otherSubject.obfuscation) { if (obfuscation == null || otherSubject.obfuscation == null || !obfuscation.equals(otherSubject.obfuscation)) return false; }
        if (provider != otherSubject.provider) { if (provider == null || otherSubject.provider == null || !provider.equals(otherSubject.provider)) return false; }
        if (prompt_token_ids != otherSubject.prompt_token_ids) { if (prompt_token_ids == null || otherSubject.prompt_token_ids == null || !prompt_token_ids.equals(otherSubject.prompt_token_ids)) return false; }
        if (kv_transfer_params != otherSubject.kv_transfer_params) { if (kv_transfer_params == null || otherSubject.kv_transfer_params == null || !kv_transfer_params.equals(otherSubject.kv_transfer_params)) return false; }
        if (__verbose != otherSubject.__verbose) { if (__verbose == null || otherSubject.__verbose == null || !__verbose.equals(otherSubject.__verbose)) return false; }
        // super.equalsNested is not called here, so the result depends only on the fields declared
        // in this class.
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean other) {
        // Same field order and null rules as equalsNested but with no filter: choices goes through
        // BeanUtils3.getField and usage through its own equalsContent.
        final ChatCompletion otherSubject = (ChatCompletion) other;
        if (id != otherSubject.id) { if (id == null || otherSubject.id == null || !id.equals(otherSubject.id)) return false; }
        if (object != otherSubject.object) return false;
        if (created != otherSubject.created) { if (created == null || otherSubject.created == null || !created.equals(otherSubject.created)) return false; }
        if (model != otherSubject.model) { if (model == null || otherSubject.model == null || !model.equals(otherSubject.model)) return false; }
        if (choices != otherSubject.choices) { if (choices == null || otherSubject.choices == null || choices.getClass() != otherSubject.choices.getClass() || !com.quarelia.bean.BeanUtils3.getField(choices, otherSubject.choices)) return false; }
        // equalsContent is only reached on a non-null usage, because the null tests before it
        // short-circuit.
        if (usage != otherSubject.usage) { if (usage == null || otherSubject.usage == null || !usage.equalsContent(otherSubject.usage)) return false; }
        if (service_tier != otherSubject.service_tier) return false;
        if (prompt_filter_results != otherSubject.prompt_filter_results) { if (prompt_filter_results == null || otherSubject.prompt_filter_results == null || !prompt_filter_results.equals(otherSubject.prompt_filter_results)) return false; }
        if (system_fingerprint != otherSubject.system_fingerprint) { if (system_fingerprint == null || otherSubject.system_fingerprint == null || !system_fingerprint.equals(otherSubject.system_fingerprint)) return false; }
        if (timings != otherSubject.timings) { if (timings == null || otherSubject.timings == null || !timings.equals(otherSubject.timings)) return false; }
        if (prompt_logprobs != otherSubject.prompt_logprobs) { if (prompt_logprobs == null || otherSubject.prompt_logprobs == null || !prompt_logprobs.equals(otherSubject.prompt_logprobs)) return false; }
        if (obfuscation != otherSubject.obfuscation) { if (obfuscation == null || otherSubject.obfuscation == null || !obfuscation.equals(otherSubject.obfuscation)) return false; }
        if (provider != otherSubject.provider) { if (provider == null || otherSubject.provider == null || !provider.equals(otherSubject.provider)) return false; }
        if (prompt_token_ids != otherSubject.prompt_token_ids) { if (prompt_token_ids == null || otherSubject.prompt_token_ids == null || !prompt_token_ids.equals(otherSubject.prompt_token_ids)) return false; }
        if (kv_transfer_params != otherSubject.kv_transfer_params) { if (kv_transfer_params == null || otherSubject.kv_transfer_params == null || !kv_transfer_params.equals(otherSubject.kv_transfer_params)) return false; }
        if (__verbose != otherSubject.__verbose) { if (__verbose == null || otherSubject.__verbose == null || !__verbose.equals(otherSubject.__verbose)) return false; }
        return true;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // The control level is read before hashing, and the hash never depends on it.
        int flags = ControlFlags.level();
        // Fields are mixed in declaration order with the multiply-by-31 scheme, a null field
        // adding 0, so reordering these lines changes every hash; with all fields null the result
        // is 1 multiplied by 31 sixteen times, with int overflow.
        int hash = 1;
        hash = 31 * hash + (id == null ? 0 : id.hashCode());
        // Enums contribute their ordinal instead of Enum.hashCode, which is identity-based, so the
        // hash is the same across runs but shifts if the constants of the enum type are reordered.
        hash = 31 * hash + (object == null ? 0 : object.ordinal());
        hash = 31 * hash + (created == null ? 0 : created.hashCode());
        hash = 31 * hash + (model == null ? 0 : model.hashCode());
        // For an ArrayList, hashCode combines its elements' hash codes in list order.
        hash = 31 * hash + (choices == null ? 0 : choices.hashCode());
        hash = 31 * hash + (usage == null ? 0 : usage.hashCode());
        hash = 31 * hash + (service_tier == null ? 0 : service_tier.ordinal());
        hash = 31 * hash + (prompt_filter_results == null ? 0 : prompt_filter_results.hashCode());
        hash = 31 * hash + (system_fingerprint == null ? 0 : system_fingerprint.hashCode());
        hash = 31 * hash + (timings == null ? 0 : timings.hashCode());
        hash = 31 * hash + (prompt_logprobs == null ? 0 : prompt_logprobs.hashCode());
        hash = 31 * hash + (obfuscation == null ? 0 : obfuscation.hashCode());
        hash = 31 * hash + (provider == null ? 0 : provider.hashCode());
        hash = 31 * hash + (prompt_token_ids == null ? 0 : prompt_token_ids.hashCode());
        hash = 31 * hash + (kv_transfer_params == null ? 0 : kv_transfer_params.hashCode());
        hash = 31 * hash + (__verbose == null ? 0 : __verbose.hashCode());
        // Bean.check is reached only when the level is nonzero and receives a fresh two-element
        // array rather than the hash, so it has no input from which to change the value returned.
        if (flags != 0)
            com.quarelia.bean.Bean.check(new String[2]);
        return hash;
    }
    
    // Internal constructor for copying.
    public ChatCompletion(final ChatCompletion source, com.quarelia.bean.ArgumentHolder what) {
        // The superclass copies its own state first, and null is passed on as its extra argument.
        super(source, null);
        // Strings, the Long and enum constants are immutable, so sharing their references with
        // source is enough.
        this.id = source.id;
        this.object = source.object;
        this.created = source.created;
        this.model = source.model;
        // A null list or usage in source stays null in the copy rather than becoming empty, and a
        // non-null usage is rebuilt, so the copy never holds source's own Usage object.
        this.choices = (source.choices == null) ? null : com.quarelia.bean.ListCopier.copyList(source.choices);
        this.usage = (source.usage == null) ? null : new Usage(source.usage, null);
        this.service_tier = source.service_tier;
        this.prompt_filter_results = source.prompt_filter_results;
        this.system_fingerprint = source.system_fingerprint;
        this.timings = source.timings;
        this.prompt_logprobs = source.prompt_logprobs;
        this.obfuscation = source.obfuscation;
        this.provider = source.provider;
        this.prompt_token_ids = source.prompt_token_ids;
        this.kv_transfer_params = source.kv_transfer_params;
        this.__verbose = source.__verbose;
    }
    
    // Copies the fields of the given instance into this one.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final ChatCompletion source) {
        // super.copyFields runs first so inherited state is set before this class's fields. These
        // assignments mirror the copy constructor, so a field added to one needs adding to the
        // other.
        super.copyFields(source);
        this.id = source.id;
        this.object = source.object;
        this.created = source.created;
        this.model = source.model;
        this.choices = (source.choices == null) ? null : com.quarelia.bean.ListCopier.copyList(source.choices);
        this.usage = (source.usage == null) ? null : new Usage(source.usage, null);
        this.service_tier = source.service_tier;
        this.prompt_filter_results = source.prompt_filter_results;
        this.system_fingerprint = source.system_fingerprint;
        this.timings = source.timings;
        this.prompt_logprobs = source.prompt_logprobs;
        this.obfuscation = source.obfuscation;
        this.provider = source.provider;
        this.prompt_token_ids = source.prompt_token_ids;
        this.kv_transfer_params = source.kv_transfer_params;
        this.__verbose = source.__verbose;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        // Delegating to the copy constructor keeps the copying rules in one place; callers get a
        // Bean and cast it back.
        return new ChatCompletion(this, null);
    }
}
