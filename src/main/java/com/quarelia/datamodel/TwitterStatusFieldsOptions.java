/*
 * Holds the list of Twitter tweet fields the user has chosen, exposed as a multi-select choice
 * column. A new instance starts from FieldDefaults.TWITTER_FIELDS.defaults(). Equality checks the
 * list's runtime class and then its contents through BeanUtils3.getField, with or without the
 * nested filter. Both copy paths pass the list through ListCopier.copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "TwitterStatusFieldsOptions")
public class TwitterStatusFieldsOptions extends ReflectiveBean {

    //-----------------------   user params  -------------------------------------//
    /** Selected Twitter tweet fields */
    @ColumnSpec(label = "Twitter fields",
            type = FieldType2.CHOICE,
            name = "twitterTweetFields",
            mode = ChoiceMode.LIST,
            requirement = @RestRequirementOptions(example = "Select one or more fields."),
            cardinality = Cardinality.TWO)
    public ArrayList<String> fields;
//-----------------------   generated code  -------------------------------------//

    public TwitterStatusFieldsOptions() {
        // Starts from the defaults rather than from null or an empty list.
        this.fields = FieldDefaults.TWITTER_FIELDS.defaults();
    }

    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        TwitterStatusFieldsOptions other = (TwitterStatusFieldsOptions) obj;
        // A null list equals only a null list, and lists of different runtime classes are unequal
        // before any element is looked at.
        if ((this.fields != other.fields) && ((this.fields == null) || (other.fields == null) || (this.fields.getClass() != other.fields.getClass()) || !BeanUtils3.getField(this.fields, other.fields, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        TwitterStatusFieldsOptions other = (TwitterStatusFieldsOptions) obj;
        if ((this.fields != other.fields) && ((this.fields == null) || (other.fields == null) || (this.fields.getClass() != other.fields.getClass()) || !BeanUtils3.getField(this.fields, other.fields))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = 1;
        // A null list gives 1*31+0 = 31; otherwise the term is the list's own hashCode, which is
        // built from its elements.
        hash = hash * 31 + (this.fields == null ? 0 : this.fields.hashCode());
        return hash;
    }

    public TwitterStatusFieldsOptions(TwitterStatusFieldsOptions copyFrom, ArgumentHolder marker) {
        super();
        // A null list stays null here, rather than being replaced by the defaults the no-argument
        // constructor uses.
        this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TwitterStatusFieldsOptions copyFrom) {
        // Replaces the list this object holds; the previous list is dropped, not merged.
        this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Returns a new instance built by the copy constructor, passing null as the marker.
        return new TwitterStatusFieldsOptions(this, null);
    }
}
