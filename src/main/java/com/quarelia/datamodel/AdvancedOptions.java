/*
 * Holds the advanced settings of the AI query block (AiQueryOptions keeps one as advancedOptions):
 * record batching, a confidence column, an input-token price for cost estimates, and whether
 * preview may call the provider. Each field carries its label and help text for the REST layer
 * through @ColumnSpec. Equality, hashing and copying are written out field by field, so a new
 * field must be added to both valuesEqual overloads, hashCode, the copy constructor and
 * copyValuesFrom, or copies and comparisons will silently drop it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="JevAdvancedDecisionOptions")
public class AdvancedOptions extends ReflectiveBean  {

    @ColumnSpec(
        label = "Batch records into requests",
        description = "By default, send one distinct record per request, sharing its values across all questions. Enable to send several records per request. This can improve speed for short records with few questions, but repeats each record's values for every question. Background context is sent with every request. Custom System One connections do not support record batching.")
	public boolean batchRecords = false;

    @ColumnSpec(
        label = "Include provider confidence column",
        description = "For Choice and Score, append the provider's confidence statistic derived from the answer distribution. This is different from the winning probability and is not measured accuracy. This only adds an output column; it does not change the API request. System One does not return confidence for Yes/No (Noul).")
	public boolean includeConfidence = false;

    @ColumnSpec(
        label = "Input token price (USD per million)",
        description = "Optional input-only cost estimate; does not change what the provider charges. If blank, use the input price in the provider's model profile, or leave the cost unknown. Zero means free. Output tokens and other charges are excluded.",
        requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
        defaultValue = 0)
    @BindableFieldAnnotation
    public Double inputTokenPricePerMillion = null;

    @ColumnSpec(
        label = "Allow API calls for preview",
        description = "Allow preview to send a sample to the provider. Editing settings can trigger further requests and charges. Leave off to reserve API calls for explicit execution.")
    public boolean enableApiPreview = false;

    /**
     * Shown only while enableApiPreview is true, through the dependency below.
     */
    @ColumnSpec(
        label = "Maximum preview records",
        description = "Maximum input sample size per preview. Execution limits also apply to each preview.",
        defaultValue = 1,
        dependencies = @RestParameter(name = "enableApiPreview", matchMode = ConditionOperator.IS_TRUE))
    public int maxPreviewRecords = 10;

    public AdvancedOptions() {
    }

    /**
     * Both overloads compare the same five fields in the same order and cast without a type check,
     * so obj must be an AdvancedOptions.
     */
    @Override
    @GeneratedMethod
    public boolean valuesEqual(final Bean obj, final BeanFilter filterForNested) {
        final AdvancedOptions other = (AdvancedOptions) obj;
        if (batchRecords != other.batchRecords) {
            return false;
        }
        if (includeConfidence != other.includeConfidence) {
            return false;
        }
        // Equal when both are the same reference (including both null); otherwise unequal if only
        // one is null, else compared by Double.equals.
        if (inputTokenPricePerMillion != other.inputTokenPricePerMillion && (inputTokenPricePerMillion == null
                || other.inputTokenPricePerMillion == null
                || !inputTokenPricePerMillion.equals(other.inputTokenPricePerMillion))) {
            return false;
        }
        if (enableApiPreview != other.enableApiPreview) {
            return false;
        }
        if (maxPreviewRecords != other.maxPreviewRecords) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean valuesEqual(final Bean obj) {
        final AdvancedOptions other = (AdvancedOptions) obj;
        if (batchRecords != other.batchRecords) {
            return false;
        }
        if (includeConfidence != other.includeConfidence) {
            return false;
        }
        if (inputTokenPricePerMillion != other.inputTokenPricePerMillion && (inputTokenPricePerMillion == null
                || other.inputTokenPricePerMillion == null
                || !inputTokenPricePerMillion.equals(other.inputTokenPricePerMillion))) {
            return false;
        }
        if (enableApiPreview != other.enableApiPreview) {
            return false;
        }
        if (maxPreviewRecords != other.maxPreviewRecords) {
            return false;
        }
        return true;
    }

    /**
     * Uses the Boolean.hashCode constants 1231/1237 and 0 for a null price; with all defaults
     * (false, false, null, false, 10) it traces 1268, 40545, 1256895, 38964982, then 1207914452,
     * all within int range.
     */
    @Override
    @GeneratedMethod
    public int hashCode() {
        return ((((1 * 31 + (batchRecords ? 1231 : 1237)) * 31 + (includeConfidence ? 1231 : 1237)) * 31
                + (inputTokenPricePerMillion == null ? 0 : inputTokenPricePerMillion.hashCode())) * 31
                + (enableApiPreview ? 1231 : 1237)) * 31 + maxPreviewRecords;
    }

    /**
     * The marker is not read; the price Double is immutable, so sharing the reference between
     * copies is enough.
     */
    public AdvancedOptions(final AdvancedOptions copyFrom, final CopyMarker marker) {
        batchRecords = copyFrom.batchRecords;
        includeConfidence = copyFrom.includeConfidence;
        inputTokenPricePerMillion = copyFrom.inputTokenPricePerMillion;
        enableApiPreview = copyFrom.enableApiPreview;
        maxPreviewRecords = copyFrom.maxPreviewRecords;
    }

    /**
     * Assigns the same fields as the copy constructor, but onto an existing instance.
     */
    @GeneratedMethod
    protected void copyValuesFrom(final AdvancedOptions copyFrom) {
        batchRecords = copyFrom.batchRecords;
        includeConfidence = copyFrom.includeConfidence;
        inputTokenPricePerMillion = copyFrom.inputTokenPricePerMillion;
        enableApiPreview = copyFrom.enableApiPreview;
        maxPreviewRecords = copyFrom.maxPreviewRecords;
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        return new AdvancedOptions(this, null);
    }
}
