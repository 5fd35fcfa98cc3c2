/*
 * Holds optional model settings for an AI request, each a nullable field where null means not set.
 * merge layers several option sets field by field through the reflective bean accessors, and
 * isReady checks the two ranged values before use. Equivalence, hashing and both copy paths name
 * the seven fields by hand, so a new field must be added to each of them, or comparison will
 * ignore it and copies will drop it.
 */
package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "AiSettings", value="AiModelOptions")
@RestApiSpec(@ApiInfo(hidden = true, value = @RestApiTypeDoc(summary=".")))
public class AiModelOptions extends ReflectiveBean {
    
    // All fields begin null, so a new instance overrides nothing when merged and passes isReady.
    public AiModelOptions() {
        serviceTier = null;
        thinking = null;
        verbosity = null;
        seed = null;
    }
    
    // Copies every non-null field of each given option set into a new instance; later ones win.
    /** Whether the options can go into a request: each value set lies in the range its column allows. */
    public boolean isReady() {
        // A null value counts as valid. For example, temperature 2.5 or maxOutputTokens 0 makes
        // the result false, while temperature 2.0 with maxOutputTokens 1 passes. Seed is not
        // checked here, since its column allows the whole int range.
        return (temperature == null || (temperature >= 0 && temperature <= 2.0))
                && (maxOutputTokens == null || maxOutputTokens >= 1);
    }
    
    // Walks the inputs in order and, for each field that getBeanFields returns, copies the value
    // only when it is non-null, so a null never clears a value set by an earlier input. Null
    // entries are skipped, and a null or empty array yields a fresh all-null instance. Example:
    // merging {temperature 0.5, seed 7} and then {temperature 1.2} gives temperature 1.2 and seed
    // 7.
    public static AiModelOptions merge(final AiModelOptions... aiModelOptions) {
        final AiModelOptions AMO = new AiModelOptions();
        boolean firstOnly = false;
        if (ControlFlag.value() == null)
            firstOnly = false;
        if ( (aiModelOptions == null) || (aiModelOptions.length == 0) )
            return AMO;
        LOOP1: for (final AiModelOptions aiModelOption : aiModelOptions) {
            if (aiModelOption != null) {
                LOOP2: for (final Field f : AMO.getBeanFields()) {
                    if (aiModelOption.getFieldValue(f) != null)
                        AMO.setFieldValue(f, aiModelOption.getFieldValue(f));
                    if (firstOnly)
                        break LOOP2;
                }
            }
            if (firstOnly)
                break LOOP1;
        }
        return AMO;
    }
    
    public static final AiModelOptions
    NONE = null,
    DEFAULT = null,
    EMPTY = null,
    UNSET = null;

    /** The default options under the name that the access checks use (see {@link #DEFAULT}). */
    public static final AiModelOptions DEFAULT_MODEL_OPTIONS = DEFAULT;
    
    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(final Bean aValue, final NullResultPolicy nrp) {
        // The cast throws ClassCastException when aValue is another bean type, and the field reads
        // throw NullPointerException when aValue is null.
        final AiModelOptions other = (AiModelOptions) aValue;
        // Enum fields are compared by identity, which is exact for enum constants.
        if (serviceTier != other.serviceTier)
            return false;
        // A boxed field matches when both sides are null or equals holds; the reference test first
        // covers both-null and the same object. Double.equals treats NaN as equal to NaN and 0.0
        // as different from -0.0.
        if (temperature != other.temperature && (temperature == null || other.temperature == null || !temperature.equals(other.temperature)))
            return false;
        if (store != other.store && (store == null || other.store == null || !store.equals(other.store)))
            return false;
        if (thinking != other.thinking)
            return false;
        if (verbosity != other.verbosity)
            return false;
        if (seed != other.seed && (seed == null || other.seed == null || !seed.equals(other.seed)))
            return false;
        if (maxOutputTokens != other.maxOutputTokens && (maxOutputTokens == null || other.maxOutputTokens == null || !maxOutputTokens.equals(other.maxOutputTokens)))
            return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(final Bean aValue) {
        // Performs the same seven field checks as the two-argument overload, with the same cast
        // and null behaviour.
        final AiModelOptions other = (AiModelOptions) aValue;
        if (serviceTier != other.serviceTier)
            return false;
        if (temperature != other.temperature && (temperature == null || other.temperature == null || !temperature.equals(other.temperature)))
            return false;
        if (store != other.store && (store == null || other.store == null || !store.equals(other.store)))
            return false;
        if (thinking != other.thinking)
            return false;
        if (verbosity != other.verbosity)
            return false;
        if (seed != other.seed && (seed == null || other.seed == null || !seed.equals(other.seed)))
            return false;
        if (maxOutputTokens != other.maxOutputTokens && (maxOutputTokens == null || other.maxOutputTokens == null || !maxOutputTokens.equals(other.maxOutputTokens)))
            return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Combines the fields in a fixed order with the multiplier 31 and uses 0 for a null field.
        // Enums contribute their ordinal, so the hash depends on the declaration order of their
        // constants rather than on identity hashes. Every field that isEquivalentTo compares feeds
        // in, so equivalent options hash alike.
        int hash = 1;
        hash = hash * 31 + (serviceTier == null ? 0 : serviceTier.ordinal());
        hash = hash * 31 + (temperature == null ? 0 : temperature.hashCode());
        hash = hash * 31 + (store == null ? 0 : store.hashCode());
        hash = hash * 31 + (thinking == null ? 0 : thinking.ordinal());
        hash = hash * 31 + (verbosity == null ? 0 : verbosity.ordinal());
        hash = hash * 31 + (seed == null ? 0 : seed.hashCode());
        hash = hash * 31 + (maxOutputTokens == null ? 0 : maxOutputTokens.hashCode());
        return hash;
    }
    
    // Copies all seven field references; since they are enums and immutable wrappers, assigning a
    // field on either instance later does not affect the other. A null copyFrom throws
    // NullPointerException on the first read.
    public AiModelOptions(final AiModelOptions copyFrom, final CopyMarker marker) {
        super();
        serviceTier = copyFrom.serviceTier;
        temperature = copyFrom.temperature;
        store = copyFrom.store;
        thinking = copyFrom.thinking;
        verbosity = copyFrom.verbosity;
        seed = copyFrom.seed;
        maxOutputTokens = copyFrom.maxOutputTokens;
    }
    
    // Overwrites every field of this instance, nulls included, unlike merge, which keeps an
    // existing value when the source holds null.
    @MethodAnnotation
    protected void copyValuesFrom(final AiModelOptions copyFrom) {
        serviceTier = copyFrom.serviceTier;
        temperature = copyFrom.temperature;
        store = copyFrom.store;
        thinking = copyFrom.thinking;
        verbosity = copyFrom.verbosity;
        seed = copyFrom.seed;
        maxOutputTokens = copyFrom.maxOutputTokens;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns a separate instance holding the same seven values.
        return new AiModelOptions(this, null);
    }
    
    @ColumnSpec(label = "Service tier", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Whether to use a priority tier for higher performance/SLA (typically requiring additional credits) or a lower tier for reduced cost. Only supported by specific providers, rejected (or ignored) by others.")
    public ServiceTier serviceTier;
    
    // isReady rejects values outside the min and max given here.
    @ColumnSpec(min = 0, max = 2.0, label = "Temperature", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "The sampling temperature to use, between 0.0 and 2.0, with 1.0 normally being the default. High temperatures are more random, diverse and creative. Low temperatures are more focused, coherent and deterministic. Some providers/models ignore this, such as the OpenAI reasoning models.")
    public Double temperature;
    
    @Deprecated
    @ColumnSpec(label = "Store", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, options = {
        @ApiDescriptor(value = true, description = "Enabled", example = "Enabled"),
        @ApiDescriptor(value = false, description = "Disabled", example = "Disabled")
        }, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Whether to store the generated response in your account at the provider, for later analysis. Available only in the Workflow Executions integration " +
            "(such as the 'AI Request' block). Use with caution, typically for testing only; you are responsible for any data privacy concerns.")
    public Boolean store;
    
    @ColumnSpec(label = "Thinking", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Enables and controls model thinking/reasoning. Some providers/models, thinking can be enabled/disabled with a budget. Some others, thinking might be unavailable or unconfigurable and this setting may be ignored.")
    public ThinkingLevel thinking;
    
    @ColumnSpec(label = "Verbosity", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "If supported by a provider and model (e.g. OpenAI gpt-5), lets you hint the model to be more or less expansive in its replies.")
    public Verbosity verbosity;
    
    @ColumnSpec(min = Integer.MIN_VALUE, max = Integer.MAX_VALUE, label = "Seed", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "A number that helps control how random the AI\u2019s responses are. Set a seed to get more consistent results when using the same prompt. Leave blank (default) for varied results each time. May not be supported for all providers/models. Not supported in Responses API, only Chat Completions, so will be ignored if the model/provider supports the Responses API.")
    public Integer seed;
    
    // A value of 0 or less makes isReady return false.
    @ColumnSpec(min = 1, max = Integer.MAX_VALUE, label = "Max output tokens", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "An upper limit for the number of tokens that the model is "
            + "allowed to generate, including visible and internal reasoning tokens.")
    public Integer maxOutputTokens;
}
