/*
 * Options for a Twitter user-lookup report. It adds a nested TwitterSearchOptions that picks the
 * users and a list of user field names from the "twitterUserFields" source, on top of the fields
 * of AbstractTwitterReportOptions. getApiSchema ties these options to the UserSelectionProcessor
 * singleton. Equality, hashing and copying cover the two fields declared here; the nested options
 * are copied through their own copy constructor and the base part through the superclass.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi", value = "TwitterUserslookupReportOptions", label="User information", description="Retrieve user information of a list of users (may take 15 minutes for each 18,000 users)")
@RestApiSpec({
    @ApiInfo(path="Report",
               value={
                 @RestApiTypeDoc(params={@RestMethodOptions(value=".", cardinality=Cardinality.TWO) }),
                 @RestApiTypeDoc(params={@RestMethodOptions(value="fields", cardinality=Cardinality.TWO)}),
                 @RestApiTypeDoc(summary="userSelectionOptions"),
             })
})
public class TwitterUserslookupReportOptions extends AbstractTwitterReportOptions {

    // This field has no ColumnSpec; the RestApiSpec names it as the summary entry.
    public TwitterSearchOptions userSelectionOptions;
    
    @ColumnSpec(label = "Twitter fields", layout = Layout.LIST,  cardinality=Cardinality.TWO, type=FieldType2.CHOICE, source = "twitterUserFields")
    public ArrayList<String> fields;

    
    @Override
    public AbstractReportHandler getApiSchema() {return UserSelectionProcessor.INSTANCE; }

    public TwitterUserslookupReportOptions() {
        super();
        // The selection starts as a fresh TwitterSearchOptions and fields starts from
        // FieldDefaults.userFields.defaults(), so neither is null after construction.
        userSelectionOptions = new TwitterSearchOptions();
        fields = FieldDefaults.userFields.defaults();
    }

    @Override
    @MethodAnnotation
    public boolean equalToNested(Bean _that, NullResultPolicy _policy) {
        TwitterUserslookupReportOptions that = (TwitterUserslookupReportOptions)_that;
        // The nested options are compared with BeanEquality.equalsNested under the caller's
        // policy, while equalTo below calls equalTo on them directly. fields uses the usual list
        // rule: same reference, or same class and BeanEquality.getField.
        if (this.userSelectionOptions != that.userSelectionOptions && (this.userSelectionOptions == null
                || that.userSelectionOptions == null
                || !BeanEquality.equalsNested(this.userSelectionOptions, that.userSelectionOptions, _policy))) return false;
        if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass()
                || !BeanEquality.getField(this.fields, that.fields, _policy))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean _that) {
        TwitterUserslookupReportOptions that = (TwitterUserslookupReportOptions)_that;
        if (this.userSelectionOptions != that.userSelectionOptions && (this.userSelectionOptions == null
                || that.userSelectionOptions == null
                || !this.userSelectionOptions.equalTo((Bean) that.userSelectionOptions))) return false;
        if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass()
                || !BeanEquality.getField(this.fields, that.fields))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int _total = 1;
        _total = _total * 31 + (userSelectionOptions == null ? 0 : userSelectionOptions.hashCode());
        _total = _total * 31 + (fields == null ? 0 : fields.hashCode());
        return _total;
    }

    public TwitterUserslookupReportOptions(TwitterUserslookupReportOptions _that, ArgumentHolder notUsed) {
        super(_that, null);
        // The nested options are rebuilt by TwitterSearchOptions' copy constructor, so the copy
        // does not share that object with the source. super(_that, null) handles the base class
        // part.
        this.userSelectionOptions = _that.userSelectionOptions == null ? null : new TwitterSearchOptions(_that.userSelectionOptions, null);
        this.fields = _that.fields == null ? null : ListCopier.copy(_that.fields);
    }

    @MethodAnnotation
    protected void copyValuesFrom(TwitterUserslookupReportOptions _that) {
        // Base fields come through copyFields here, while the copy constructor uses super(_that,
        // null) instead.
        super.copyFields(_that);
        this.userSelectionOptions = _that.userSelectionOptions == null ? null : new TwitterSearchOptions(_that.userSelectionOptions, null);
        this.fields = _that.fields == null ? null : ListCopier.copy(_that.fields);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TwitterUserslookupReportOptions(this, null);
    }
}
