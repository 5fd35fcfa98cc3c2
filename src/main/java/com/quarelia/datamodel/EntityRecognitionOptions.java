/*
 * Holds the settings of an entity-recognition block: the text fields to extract from and a nested
 * ApacheOpenNlpEntityFinderOptions for the finder. Filtered matching, content equality, hashing
 * and copying each run the BlockOptions step first and then handle these two fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="EntityRecognitionOptions")
public class EntityRecognitionOptions
extends BlockOptions {
    /**
     * Only STRING fields can be chosen, and several may be selected. The requirement example is
     * the prompt shown when none is given.
     */
    @ColumnSpec(label="Fields", multiple=true, hint="The field(s) in the upstream data containing the text you want to extract from", type=FieldType2.FIELD_CHOICE, dataTypes=DataType2.STRING, requirement=@RestRequirementOptions(example="Select one or more text fields."))
    public ArrayList<String> fields;
    /**
     * This field has no ColumnSpec, and the constructor sets it to a non-null default.
     */
    public ApacheOpenNlpEntityFinderOptions finderOptions;

    public EntityRecognitionOptions() {
        super();
        this.fields = new ArrayList<>();
        this.finderOptions = new ApacheOpenNlpEntityFinderOptions();
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean bean, BeanFilter filter) {
        if (!super.matchesNested(bean, filter)) {
            return false;
        }
        EntityRecognitionOptions entityRecognitionOptions = (EntityRecognitionOptions)bean;
        // Identical references, including both null, match. Exactly one null or differing list
        // classes fail the check. Otherwise BeanUtils3.getField with the filter decides.
        if (this.fields != entityRecognitionOptions.fields && (this.fields == null || entityRecognitionOptions.fields == null || this.fields.getClass() != entityRecognitionOptions.fields.getClass() || !BeanUtils3.getField(this.fields, entityRecognitionOptions.fields, filter))) {
            return false;
        }
        // The same filter is passed down into the nested finder options.
        if (this.finderOptions != entityRecognitionOptions.finderOptions && (this.finderOptions == null || entityRecognitionOptions.finderOptions == null || !BeanUtils3.nestedEquals(this.finderOptions, entityRecognitionOptions.finderOptions, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean bean) {
        if (!super.equalsContent(bean)) {
            return false;
        }
        EntityRecognitionOptions entityRecognitionOptions = (EntityRecognitionOptions)bean;
        if (this.fields != entityRecognitionOptions.fields && (this.fields == null || entityRecognitionOptions.fields == null || this.fields.getClass() != entityRecognitionOptions.fields.getClass() || !BeanUtils3.getField(this.fields, entityRecognitionOptions.fields))) {
            return false;
        }
        // Without a filter, the nested finder options are compared through their own
        // equalsContent.
        if (this.finderOptions != entityRecognitionOptions.finderOptions && (this.finderOptions == null || entityRecognitionOptions.finderOptions == null || !this.finderOptions.equalsContent(entityRecognitionOptions.finderOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash is seeded with the BlockOptions hash and then folds in both fields with the 31
        // multiplier. A null field contributes 0.
        int n = super.hashCode();
        n = 31 * n + (this.fields == null ? 0 : this.fields.hashCode());
        n = 31 * n + (this.finderOptions == null ? 0 : this.finderOptions.hashCode());
        return n;
    }

    /**
     * The marker argument is unused. The copy gets a new ApacheOpenNlpEntityFinderOptions instead
     * of sharing the original's. A null field in the original stays null.
     */
    public EntityRecognitionOptions(EntityRecognitionOptions original, ArgumentHolder marker) {
        super(original, null);
        this.fields = original.fields == null ? null : ListCopier.copyOf(original.fields);
        this.finderOptions = original.finderOptions == null ? null : new ApacheOpenNlpEntityFinderOptions(original.finderOptions, null);
    }

    /**
     * Overwrites both fields of an existing instance after the superclass copies its own fields,
     * mirroring the copy constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(EntityRecognitionOptions original) {
        super.copyFieldsFrom(original);
        this.fields = original.fields == null ? null : ListCopier.copyOf(original.fields);
        this.finderOptions = original.finderOptions == null ? null : new ApacheOpenNlpEntityFinderOptions(original.finderOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new EntityRecognitionOptions(this, null);
    }
}
