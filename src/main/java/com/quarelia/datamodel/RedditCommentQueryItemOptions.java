/*
 * Holds one Reddit comment query item: a subreddit name and an article id, both marked optional in
 * their column specs. Equality compares the two strings with null-aware checks, and hashCode folds
 * them with a multiplier of 31. copy() produces a new item holding the same two strings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/** 
 * Bean holding one Reddit comment query item 
 */
@TypeInfo(group = "DataManagerApi", value = "RedditCommentQueryItemOptions")
@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions(value = "subredditName", cardinality = Cardinality.ONE_AND_HALF),
        @RestMethodOptions(value = "articleId", cardinality = Cardinality.ONE_AND_HALF)
        })), operations = Guard.LIST_HEADER)
public class RedditCommentQueryItemOptions extends ReflectiveBean {

//-----------------------   user params  -------------------------------------//
    /** Name of the subreddit */
    @ColumnSpec(label = "Subreddit name", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String subredditName;

    /** Id of the article from which the comments are extracted */
    @ColumnSpec(label = "Article Id", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String articleId;

    // Leaves both fields null; such an item equals only another item whose two fields are also
    // null.
    public RedditCommentQueryItemOptions() {
    }

//-----------------------   custom code  -------------------------------------//
    
    public RedditCommentQueryItemOptions(String subredditName, String articleId) {
        // Stores the arguments as given, nulls included, with no checks.
        this.subredditName = subredditName;
        this.articleId = articleId;
    }
    
//-----------------------   generated code  -------------------------------------//
    /**
     * Compares all fields, passing the filter on to nested values.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Both fields are strings, so this gives the same result as isEqualTo for any pair of
        // items.
        RedditCommentQueryItemOptions other = (RedditCommentQueryItemOptions) obj;
        // The same reference, both null included, passes; otherwise both values must be non-null
        // and equal, e.g. null vs "x" fails.
        if ((this.subredditName != other.subredditName) && ((this.subredditName == null) || (other.subredditName == null) || !this.subredditName.equals(other.subredditName))) {
            return false;
        }
        if ((this.articleId != other.articleId) && ((this.articleId == null) || (other.articleId == null) || !this.articleId.equals(other.articleId))) {
            return false;
        }
        return true;
    }

    /** 
     * Compares all fields. 
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        RedditCommentQueryItemOptions other = (RedditCommentQueryItemOptions) obj;
        if ((this.subredditName != other.subredditName) && ((this.subredditName == null) || (other.subredditName == null) || !this.subredditName.equals(other.subredditName))) {
            return false;
        }
        if ((this.articleId != other.articleId) && ((this.articleId == null) || (other.articleId == null) || !this.articleId.equals(other.articleId))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Worked example: with subredditName "a" (hash 97) and articleId null, 1*31+97 = 128, then
        // 128*31+0 = 3968. With both fields null the result is 961.
        int hash = 1;
        hash = hash * 31 + (this.subredditName == null ? 0 : this.subredditName.hashCode());
        hash = hash * 31 + (this.articleId == null ? 0 : this.articleId.hashCode());
        return hash;
    }

    // The two strings are shared with copyFrom, and since strings are immutable, neither item can
    // change the other through them.
    public RedditCommentQueryItemOptions(RedditCommentQueryItemOptions copyFrom, ArgumentHolder marker) {
        super();
        this.subredditName = copyFrom.subredditName;
        this.articleId = copyFrom.articleId;
    }

    // Overwrites both fields of this item with those of copyFrom.
    @MethodAnnotation
    protected void copyFieldsFrom(RedditCommentQueryItemOptions copyFrom) {
        this.subredditName = copyFrom.subredditName;
        this.articleId = copyFrom.articleId;
    }

    // Returns a new item built by the copy constructor, passing null as the marker.
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new RedditCommentQueryItemOptions(this, null);
    }
}
