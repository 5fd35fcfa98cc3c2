/*
 * Settings for a decision step: an optional model choice, a cap on input records, and a nested
 * AdvancedOptions. A new object has no model, a cap of 1000 and a fresh AdvancedOptions. Copying
 * shares the model String and builds a new AdvancedOptions through its copying constructor.
 * isSameAs compares the nested options with AdvancedOptions.isSameAs. isSameAsNested instead hands
 * them to BeanUtils3 together with the caller's NullResultPolicy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "JevDecisionOptions")
public class JevDecisionOptions extends ReflectiveBean {
    /**
     * Null is valid and means no explicit model. Choices come from the named provider.
     */
    @ColumnSpec(label = "Model (optional)",
                    type = FieldType2.CHOICE,
                    description = "If not specified, use the default model for Workflow AI Decisions in the enclosing folder or Admin AI settings.",
                    provider = "DecisionModelChoiceProvider",
                    required = false,
                    requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String model;

    /**
     * The metadata sets a minimum of 1, but nothing in this class enforces it on assignment.
     */
    @ColumnSpec(label = "Maximum input records", description = "Stop with an error if the input exceeds this number of records, including duplicates and blank records. This is a limit, not a sample size or a cost budget. Requests already made may still be charged.", minimum = 1.0)
    public int maxInputRecords;

    /**
     * Starts non-null, but copies keep a null here if the source holds null.
     */
    @FieldTagThree
    @ColumnSpec(label = "Advanced")
    public AdvancedOptions advancedOptions;

    public JevDecisionOptions() {
        this.maxInputRecords= 1000;
        this.advancedOptions= new AdvancedOptions();
    }

    /**
     * Does not call a superclass copy constructor. Only these three fields are carried over, and
     * argumentHolder is unused.
     */
    public JevDecisionOptions(JevDecisionOptions bean, ArgumentHolder argumentHolder) {
        this.model= bean.model;
        this.maxInputRecords= bean.maxInputRecords;
        // A new AdvancedOptions instance, so changes to the copy's nested options do not reach the
        // source.
        this.advancedOptions= bean.advancedOptions==null?null:new AdvancedOptions(bean.advancedOptions, null);
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") JevDecisionOptions bean) {
        this.model= bean.model;
        this.maxInputRecords= bean.maxInputRecords;
        this.advancedOptions= bean.advancedOptions==null?null:new AdvancedOptions(bean.advancedOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new JevDecisionOptions(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final JevDecisionOptions that = (JevDecisionOptions) obj;
        if(this.model!=that.model && (this.model==null || that.model==null || !this.model.equals(that.model))) return false;
        if(this.maxInputRecords!=that.maxInputRecords) return false;
        // Both null, or the same reference, counts as equal. Otherwise equality is decided by
        // AdvancedOptions.isSameAs.
        if(this.advancedOptions!=that.advancedOptions && (this.advancedOptions==null || that.advancedOptions==null || !this.advancedOptions.isSameAs(that.advancedOptions))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final JevDecisionOptions that = (JevDecisionOptions) objectCacheForNestedEquals;
        if(this.model!=that.model && (this.model==null || that.model==null || !this.model.equals(that.model))) return false;
        if(this.maxInputRecords!=that.maxInputRecords) return false;
        // The nested path uses BeanUtils3 with the caller's policy rather than isSameAs.
        if(this.advancedOptions!=that.advancedOptions && (this.advancedOptions==null || that.advancedOptions==null || !BeanUtils3.isEqual(this.advancedOptions, that.advancedOptions, filterForNested))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result= result*31+ (this.model ==null?0:this.model.hashCode());
        result= result*31+this.maxInputRecords;
        // The nested options contribute their own hashCode, and null contributes 0.
        result= result*31+ (this.advancedOptions ==null?0:this.advancedOptions.hashCode());
        return result;
    }

}
