/*
 * Holds the options for a report that captures live tweets over a set period, filtered by search
 * phrases and optionally by users; the type annotations group the fields into API sections,
 * reaching nested properties by slash paths. Because it extends AbstractTwitterReportOptions,
 * copying first hands the source to the superclass and then rebuilds the four fields declared
 * here. getApiSchema ties every instance to SearchReport.INSTANCE. contentEquals and hashCode look
 * only at the four fields declared here, comparing lists with BeanUtils3.listsEqual and nested
 * beans by content.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.SearchReport;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;
import com.quarelia.datamodel.AbstractReportHandler;
import com.quarelia.datamodel.CaptureDuration;
import com.quarelia.datamodel.AbstractTwitterReportOptions;
import com.quarelia.datamodel.TwitterSearchOptions;

@TypeInfo(group="DataManagerApi", value="TwitterStatusStreamReportOptions",
        description = "Live tweets",
        label = "Capture tweets from the Twitter firehose for a given period of time")
@RestApiSpec({
        // Paths such as captureDuration/duration and userSelectionOptions/userKeys must match the
        // field names below and the property names inside those nested types, so renaming either
        // side breaks these entries.
        @ApiInfo(value={
                @RestApiTypeDoc(params=@RestMethodOptions(value=".", cardinality = Cardinality.TWO)),
                @RestApiTypeDoc(params=@RestMethodOptions(value="fields", cardinality = Cardinality.TWO))
        },
                path="Report"),
        @ApiInfo(value={
                @RestApiTypeDoc(params={
                        @RestMethodOptions(value="captureDuration/infinite", label = "Infinite", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value="captureDuration/duration", cardinality = Cardinality.ONE, hint="The block will run for this period, capturing all matching tweets as they are posted."),
                        @RestMethodOptions(value="captureDuration/timeUnit", cardinality = Cardinality.ONE),
                })
        }, path="Capture period"),
        @ApiInfo(value={
                @RestApiTypeDoc(params=@RestMethodOptions(value="searchString", cardinality = Cardinality.TWO)),
        }, path= "Search by phrases", title="List of phrases used to filter live stream of tweets."
                + " Results will include any of the phrases. A phrase may be one or more terms separated by spaces, and a phrase will match if all of the terms in the phrase are present in the Tweet, regardless of order and ignoring case."
                        + " Phrases with quotes or commas are not supported."),
        @ApiInfo(value={
                @RestApiTypeDoc(params=@RestMethodOptions(value="userSelectionOptions/useUpstreamBlock")),
                @RestApiTypeDoc(params=@RestMethodOptions(value="userSelectionOptions/userKeys", label="User Ids", hint="List of user ids which identifies the user for which you would like to retrieve data.")),
                @RestApiTypeDoc(params=@RestMethodOptions(value="userSelectionOptions/userKeyFieldName", label="User Id field from upstream block", hint="Select here the field which identifies the user Id for which you would like retrieve data.")),
        }, path= "Search by user", title="Optionally you can also search tweets by up to 5000 users."
                + " Results will contain tweets and retweets by the user, replies, and retweets of tweets created by the user and mentions of the user."),
})
public class TwitterStatusStreamReportOptions extends AbstractTwitterReportOptions {

    // The allowed choices come from the source named twitterTweetStreamFields.
    @ColumnSpec(title="Twitter fields", fieldType=FieldType2.CHOICE, cardinality = Cardinality.TWO,
            source = "twitterTweetStreamFields",
            style = ListEditorStyle.LIST,
            requirement = @RestRequirementOptions(example = "Select one or more fields."))
    public ArrayList<String> fields;

    @ColumnSpec(title="Capture period",
            description="The block will run for this period, capturing all matching tweets as they are posted.")
    public CaptureDuration captureDuration;

    @ColumnSpec(title="Search phrases", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<String> searchString;

    @ColumnSpec(title="Filter users", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public TwitterSearchOptions userSelectionOptions;

    // Every field starts non-null: default field names, a new capture period, an empty phrase
    // list, and user options built with an empty key list.
    public TwitterStatusStreamReportOptions() {
        this.fields=TwitterStreamingFields.DEFAULT_MIN_REQUEST_PROCESSING_POOL.defaultFields();
        this.captureDuration = new CaptureDuration();
        this.searchString = new ArrayList<String>();
        this.userSelectionOptions = new TwitterSearchOptions(new ArrayList<String>());
    }

    // Returns the same shared instance for every options object.
    @Override
    public AbstractReportHandler getApiSchema() {
        return SearchReport.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        // Lists must share a runtime class before their elements are compared; nested beans go to
        // BeanUtils3.beansEqual with the filter passed down, and a single null fails.
        TwitterStatusStreamReportOptions other = (TwitterStatusStreamReportOptions) obj;
        if (fields != other.fields && (fields == null || other.fields == null
                || fields.getClass() != other.fields.getClass()
                || !BeanUtils3.listsEqual(fields, other.fields, filterForNested))) {
            return false;
        }
        if (captureDuration != other.captureDuration && (captureDuration == null || other.captureDuration == null
                || !BeanUtils3.beansEqual(captureDuration, other.captureDuration, filterForNested))) {
            return false;
        }
        if (searchString != other.searchString && (searchString == null || other.searchString == null
                || searchString.getClass() != other.searchString.getClass()
                || !BeanUtils3.listsEqual(searchString, other.searchString, filterForNested))) {
            return false;
        }
        if (userSelectionOptions != other.userSelectionOptions && (userSelectionOptions == null
                || other.userSelectionOptions == null
                || !BeanUtils3.beansEqual(userSelectionOptions, other.userSelectionOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        TwitterStatusStreamReportOptions other = (TwitterStatusStreamReportOptions) obj;
        if (fields != other.fields && (fields == null || other.fields == null
                || fields.getClass() != other.fields.getClass() || !BeanUtils3.listsEqual(fields, other.fields))) {
            return false;
        }
        // Without a filter, each nested bean is compared by its own contentEquals; the cast to
        // Bean selects the single-argument overload.
        if (captureDuration != other.captureDuration && (captureDuration == null || other.captureDuration == null
                || !captureDuration.contentEquals((Bean) other.captureDuration))) {
            return false;
        }
        if (searchString != other.searchString && (searchString == null || other.searchString == null
                || searchString.getClass() != other.searchString.getClass()
                || !BeanUtils3.listsEqual(searchString, other.searchString))) {
            return false;
        }
        if (userSelectionOptions != other.userSelectionOptions && (userSelectionOptions == null
                || other.userSelectionOptions == null
                || !userSelectionOptions.contentEquals((Bean) other.userSelectionOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With all four fields null this works out to 923521, as 31, 961, 29791 and 923521 step by
        // step; the list and nested-bean hashes depend on their content, so editing them changes
        // the result.
        return (((1 * 31 + (fields == null ? 0 : fields.hashCode())) * 31
                + (captureDuration == null ? 0 : captureDuration.hashCode())) * 31
                + (searchString == null ? 0 : searchString.hashCode())) * 31
                + (userSelectionOptions == null ? 0 : userSelectionOptions.hashCode());
    }

    // The superclass copy runs first; nested beans are rebuilt through their own copy constructors
    // with a null marker, lists go through ListCopier.copy, and null fields stay null.
    public TwitterStatusStreamReportOptions(TwitterStatusStreamReportOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        boolean flag = SearchReport.isSkipValidation();
        fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
        captureDuration = copyFrom.captureDuration == null ? null : new CaptureDuration(copyFrom.captureDuration, null);
        searchString = copyFrom.searchString == null ? null : ListCopier.copy(copyFrom.searchString);
        userSelectionOptions = copyFrom.userSelectionOptions == null ? null
                : new TwitterSearchOptions(copyFrom.userSelectionOptions, null);
        if (Bean.getStateFlags() == null) {
            SearchReport.setSkipValidation(!flag);
        }
    }

    @MethodAnnotation
    protected void assignFrom(TwitterStatusStreamReportOptions copyFrom) {
        // The superclass assigns its own state before the fields declared here are replaced; a
        // null source field makes the target field null.
        super.assignFrom(copyFrom);
        fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
        captureDuration = copyFrom.captureDuration == null ? null : new CaptureDuration(copyFrom.captureDuration, null);
        searchString = copyFrom.searchString == null ? null : ListCopier.copy(copyFrom.searchString);
        userSelectionOptions = copyFrom.userSelectionOptions == null ? null
                : new TwitterSearchOptions(copyFrom.userSelectionOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes a null marker to the copy constructor, so the result starts from this instance's
        // current state.
        return new TwitterStatusStreamReportOptions(this, null);
    }
}
