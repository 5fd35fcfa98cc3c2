/*
 * Holds the options for a Twitter retweets report: the name of an upstream field that carries
 * tweet IDs, plus a nested set of status field options. getApiSchema ties the report to the shared
 * ParameterProcessor instance. Equality and hashing look only at the two fields declared here. The
 * copy constructor and assignFrom first pass through AbstractTwitterReportOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi", value = "TwitterRetweetsReportOptions", description = "Retweets", label = "Retrieve up to 100 retweets of a list of original tweet IDs (may take 15 minutes for each 15 original tweets)")
@RestApiSpec({ @ApiInfo(path = "Report", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
        @RestApiTypeDoc(summary = "statusFieldsOptions") }),
        @ApiInfo(path = "Search retweets by tweet", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "tweetIdFieldName"))) })
public class TwitterRetweetsReportOptions extends AbstractTwitterReportOptions {

    // Holds the name of a field chosen from upstream data, not a tweet ID itself. It is null until
    // set.
    @ColumnSpec(label = "Tweet id field from upstream block", type = FieldType2.FIELD_CHOICE, description = "Select here the field for which you would like to retrieve retweets.")
    public String tweetIdFieldName;

    public TwitterStatusFieldsOptions statusFieldsOptions;

    // Only statusFieldsOptions gets a default; tweetIdFieldName starts null.
    public TwitterRetweetsReportOptions() {
        statusFieldsOptions = new TwitterStatusFieldsOptions();
    }

    @Override
    public AbstractReportHandler getApiSchema() {
        return ParameterProcessor.INSTANCE;
    }

    @Override
    @GeneratedMethod
    public boolean equalsFiltered(BeanObject obj, BeanFilter filterForNested) {
        // Strings need the same reference or equals. Nested options need the same reference or
        // beansEqualFiltered with the filter. A null on one side only never matches, and the cast
        // throws ClassCastException for any other type.
        TwitterRetweetsReportOptions other = (TwitterRetweetsReportOptions) obj;
        if (tweetIdFieldName != other.tweetIdFieldName && (tweetIdFieldName == null || other.tweetIdFieldName == null
                || !tweetIdFieldName.equals(other.tweetIdFieldName))) {
            return false;
        }
        if (statusFieldsOptions != other.statusFieldsOptions && (statusFieldsOptions == null
                || other.statusFieldsOptions == null
                || !BeanComparison.beansEqualFiltered(statusFieldsOptions, other.statusFieldsOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean equalsDeep(BeanObject obj) {
        // Works like equalsFiltered, but nested options are compared through their equalsDeep
        // without a filter.
        TwitterRetweetsReportOptions other = (TwitterRetweetsReportOptions) obj;
        if (tweetIdFieldName != other.tweetIdFieldName && (tweetIdFieldName == null || other.tweetIdFieldName == null
                || !tweetIdFieldName.equals(other.tweetIdFieldName))) {
            return false;
        }
        if (statusFieldsOptions != other.statusFieldsOptions && (statusFieldsOptions == null
                || other.statusFieldsOptions == null
                || !statusFieldsOptions.equalsDeep(other.statusFieldsOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Starts from 1 and folds in both fields with factor 31. With both fields null the result
        // is 1 * 31 * 31 = 961.
        return (1 * 31 + (tweetIdFieldName == null ? 0 : tweetIdFieldName.hashCode())) * 31
                + (statusFieldsOptions == null ? 0 : statusFieldsOptions.hashCode());
    }

    // Inherited state is copied through the super copy constructor and the string is shared. The
    // copy gets its own TwitterStatusFieldsOptions built by that class's copy constructor, and a
    // null nested value stays null.
    public TwitterRetweetsReportOptions(TwitterRetweetsReportOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        tweetIdFieldName = copyFrom.tweetIdFieldName;
        statusFieldsOptions = copyFrom.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(copyFrom.statusFieldsOptions, null);
    }

    // Inherited state is assigned first, then both fields are replaced by the copy-constructor
    // rules.
    @GeneratedMethod
    protected void assignFrom(TwitterRetweetsReportOptions copyFrom) {
        super.assignFrom(copyFrom);
        tweetIdFieldName = copyFrom.tweetIdFieldName;
        statusFieldsOptions = copyFrom.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(copyFrom.statusFieldsOptions, null);
    }

    // Builds the copy through the copy constructor with a null marker.
    @Override
    @GeneratedMethod
    public BeanObject deepCopy() {
        return new TwitterRetweetsReportOptions(this, null);
    }

}
