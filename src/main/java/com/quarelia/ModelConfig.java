/*
 * Groups the parts of a model selection (provider, integration, model ID, profile and options)
 * into one bean that also acts as a FieldHandler during REST input reading. readField claims
 * either of two fields named in the STRINGS table and responds by clearing provider; every other
 * field is left to default reading. Equality has a nested form and a value form, and the provider
 * and integration checks also require matching runtime classes. Copying builds new nested beans
 * for each bean-typed field, through copy() or a copy constructor. STRINGS is filled once by the
 * static initializer, which class loading runs before readField can be called.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/**
 * A model selection: a provider paired with a model ID, plus an optional integration, profile and options.
 */
@com.quarelia.bean.ComponentAnnotation
public class ModelConfig extends com.quarelia.bean.restapi.AbstractEmptyBean implements com.quarelia.bean.restapi.FieldHandler {
    /**
     * Compared only against a provider of the same runtime class. It is copied through its own
     * copy() and cast back, so that copy() must return an AiProviderBase.
     */
    @com.quarelia.bean.restapi.ApiMarker @com.quarelia.bean.FieldMarker
    public AiProviderBase provider;
    /**
     * Same rules as provider: class-matched in equality and copied through copy() with a cast to
     * AbstractAiIntegration.
     */
    @com.quarelia.bean.restapi.ApiMarker @com.quarelia.bean.FieldMarker
    public AbstractAiIntegration integration;
    /**
     * Plain String, compared with String.equals and shared between copies, which is sound because
     * Strings are immutable.
     */
    public String modelId;
    /**
     * Unlike provider and integration, profile and options are compared without a runtime-class
     * check. They are copied through copy constructors, which makes the copy exactly the declared
     * class.
     */
    @com.quarelia.bean.FieldMarker
    public AiModelProfile profile;

    @com.quarelia.bean.FieldMarker
    public AiModelOptions options;
    /**
     * Two-slot table of field names consulted by readField; assigned exactly once, in the static
     * initializer.
     */
    private static final String[] STRINGS;

    // Decodes the class's encoded string table.
    static {
        // The slot count matches the two lookups readField performs.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        // A zero source length assigns the array without filling any slot. Any other length walks
        // the source chunk by chunk: the first chunk's length comes from chunkLength, and each
        // later one from the character just before that chunk.
        if (encodedLength == 0) STRINGS = decoded; else outer: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            int key = 106;
            int state;
            // State 0 transforms one character and state 1 checks whether the chunk is finished;
            // the loop alternates between them until pos reaches limit.
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] out = target;
                        int outPos = targetPos;
                        int outKey = keyCopy;
                        char current = target[targetPos];
                        int mask;
                        // The mask cycles with pos modulo 7, so character positions 0 and 7 share
                        // a mask.
                        switch (pos % 7) {
                            case 0:
                                mask = 57;
                                break;
                            case 1:
                                mask = 89;
                                break;
                            case 2:
                                mask = 42;
                                break;
                            case 3:
                                mask = 61;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 59;
                                break;
                        }
                        // Each character is XORed in place with the key combined with the position
                        // mask. buffer aliases chunk, so no separate output array is allocated.
                        out[outPos] = (char) (current ^ (outKey ^ mask));
                        pos++;
                        // key keeps its non-zero initial value, so this exits after each character
                        // and control returns to state 1.
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = buffer;
                        targetPos = key;
                    }
                    state = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyValue = key;
                limit = limitCopy;
                // Once every character of the chunk is transformed, the chunk is interned into the
                // next slot. The walk ends when offset passes the source length; otherwise the
                // next chunk length is read at the new offset.
                if (limitCopy <= pos) {
                    String value = new String(buffer).intern();
                    int limitValue = limit;
                    decoded[index++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    // Assigned once after the last chunk; together with the zero-length branch
                    // this gives the static final field exactly one assignment on each path.
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    public ModelConfig() {
        
    }

    /**
     * Exact, case-sensitive comparison on the reflected field's declared name.
     */
    private static boolean isFieldNamed(Field f, String name) {
        return f.getName().equals(name);
    }

    /**
     * Claims the two matched fields by leaving the provider null; all other fields are left to the default reading.
     */
    @Override
    public boolean readField(Field f, JsonObject parent, String name, JsonElement fieldVal, com.quarelia.bean.restapi.ApiInput apiInput)
            throws com.quarelia.bean.restapi.RestApiException, com.quarelia.bean.restapi.ApiProblem {
        // Either match clears provider and returns true, telling the caller the field is handled;
        // returning false leaves that field to the default reading path. provider is cleared
        // whichever of the two fields matched.
        if (isFieldNamed(f, STRINGS[0]) || isFieldNamed(f, STRINGS[1])) {
            provider = null;
            return true;
        }
        return false;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // Provider and integration go through BeanUtils3.equalsNested with the caller's policy
        // after a runtime-class check; profile and options skip that class check. obj must be a
        // ModelConfig.
        ModelConfig other = (ModelConfig) obj;
        
        // field provider
        if (provider != other.provider 
            && (provider == null || other.provider == null 
                    || provider.getClass() != other.provider.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsNested(provider, other.provider, filterForNested))) return false;
                    
        // field integration
        if (integration != other.integration 
            && (integration == null || other.integration == null 
                    || integration.getClass() != other.integration.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsNested(integration, other.integration, filterForNested))) return false;
                    
        // field modelId
        if (modelId != other.modelId 
            && (modelId == null || other.modelId == null || !modelId.equals(other.modelId))) return false;
                    
        // field profile
        if (profile != other.profile 
            && (profile == null || other.profile == null 
                    || !com.quarelia.bean.BeanUtils3.equalsNested(profile, other.profile, filterForNested))) return false;
                    
        // field options
        if (options != other.options 
            && (options == null || other.options == null 
                    || !com.quarelia.bean.BeanUtils3.equalsNested(options, other.options, filterForNested))) return false;
                    
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        // Same order and null rules as equalsWithNested, but each bean field's own equalsValue is
        // called directly.
        ModelConfig other = (ModelConfig) obj;
        
        // field provider
        if (provider != other.provider 
            && (provider == null || other.provider == null 
                    || provider.getClass() != other.provider.getClass()
                    || !provider.equalsValue(other.provider))) return false;
                    
        // field integration
        if (integration != other.integration 
            && (integration == null || other.integration == null 
                    || integration.getClass() != other.integration.getClass()
                    || !integration.equalsValue(other.integration))) return false;
                    
        // field modelId
        if (modelId != other.modelId 
            && (modelId == null || other.modelId == null || !modelId.equals(other.modelId))) return false;
                    
        // field profile
        if (profile != other.profile 
            && (profile == null || other.profile == null 
                    || !profile.equalsValue(other.profile))) return false;
                    
        // field options
        if (options != other.options 
            && (options == null || other.options == null 
                    || !options.equalsValue(other.options))) return false;
                    
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // Folds the five fields in declaration order; with all of them null the result is 31^5 =
        // 28629151.
        result = 31 * result + ((this.provider == null) ? 0 : this.provider.hashCode());
        result = 31 * result + ((this.integration == null) ? 0 : this.integration.hashCode());
        result = 31 * result + ((this.modelId == null) ? 0 : this.modelId.hashCode());
        result = 31 * result + ((this.profile == null) ? 0 : this.profile.hashCode());
        result = 31 * result + ((this.options == null) ? 0 : this.options.hashCode());
        return result;
    }

    public ModelConfig(ModelConfig copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        // The casts are needed because copy() returns a Bean; a null source field stays null.
        this.provider = (AiProviderBase)(copyFrom.provider == null ? null : copyFrom.provider.copy());
        this.integration = (AbstractAiIntegration)(copyFrom.integration == null ? null : copyFrom.integration.copy());
        this.modelId = copyFrom.modelId;
        this.profile = copyFrom.profile == null ? null : new com.quarelia.AiModelProfile(copyFrom.profile, null);
        this.options = copyFrom.options == null ? null : new com.quarelia.AiModelOptions(copyFrom.options, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(ModelConfig copyFrom) {
        // Replaces every field on this instance after the superclass has copied its own state.
        // Existing nested beans are dropped rather than updated in place.
        super.assignFrom(copyFrom);
        this.provider = (AiProviderBase)(copyFrom.provider == null ? null : copyFrom.provider.copy());
        this.integration = (AbstractAiIntegration)(copyFrom.integration == null ? null : copyFrom.integration.copy());
        this.modelId = copyFrom.modelId;
        this.profile = copyFrom.profile == null ? null : new com.quarelia.AiModelProfile(copyFrom.profile, null);
        this.options = copyFrom.options == null ? null : new com.quarelia.AiModelOptions(copyFrom.options, null);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        // Builds a new ModelConfig through the copy constructor.
        return new com.quarelia.ModelConfig(this, null);
    }

    private static com.quarelia.bean.restapi.RestApiException passThrough(com.quarelia.bean.restapi.RestApiException e) {
        return e;
    }
}
