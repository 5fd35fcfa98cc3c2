/*
 * Groups comment report settings as two nested beans, one for comment fields and one for query
 * options, both created by the no-argument constructor. createReport hands back the shared
 * CommentQueryType instance. Equality, hashing and both copy paths cover the two nested beans
 * declared here and recurse into them, while the copy paths first pass the inherited state to
 * RedditReportOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi", value = "RedditCommentReportOptions", label = "", description = "Article comments")
@RestApiSpec({
		// The Report entry lists a '.' parameter with Cardinality.TWO alongside a
		// commentFieldsOptions summary; queryOptions has an entry of its own.
		@ApiInfo(path = "Report",
				value = {
						@RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
						@RestApiTypeDoc(summary = "commentFieldsOptions")
				}),
		@ApiInfo(@RestApiTypeDoc(summary = "queryOptions"))
})
public class RedditCommentReportOptions
		extends RedditReportOptions {
	////////
	// Report options
	//

	public RedditCommentFieldsOptions commentFieldsOptions;
	
	public RedditCommentQueryOptions queryOptions;

	// Both nested beans start non-null, so a freshly built instance compares through the nested
	// equality rather than the null branches.
	public RedditCommentReportOptions() {
		this.commentFieldsOptions = new RedditCommentFieldsOptions();
		this.queryOptions = new RedditCommentQueryOptions();
	}
	
	// Returns the same shared CommentQueryType instance on every call.
	@Override
	public OptionsSpec createReport() {
		return CommentQueryType.INSTANCE;
	}

	// Field-by-field comparison; filterForNested is passed on to the nested option beans
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, FieldFilter filterForNested) {
		RedditCommentReportOptions other = (RedditCommentReportOptions) obj;
		// Same reference or both null passes; one null fails; otherwise BeanUtils3.beansEqual
		// compares the nested beans with the caller's filter.
		if (commentFieldsOptions != other.commentFieldsOptions && (commentFieldsOptions == null
				|| other.commentFieldsOptions == null
				|| !BeanUtils3.beansEqual(commentFieldsOptions, other.commentFieldsOptions, filterForNested))) {
			return false;
		}
		if (queryOptions != other.queryOptions && (queryOptions == null || other.queryOptions == null
				|| !BeanUtils3.beansEqual(queryOptions, other.queryOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		RedditCommentReportOptions other = (RedditCommentReportOptions) obj;
		// Without a filter each nested bean's own isEqualTo decides.
		if (commentFieldsOptions != other.commentFieldsOptions && (commentFieldsOptions == null
				|| other.commentFieldsOptions == null
				|| !commentFieldsOptions.isEqualTo((Bean) other.commentFieldsOptions))) {
			return false;
		}
		if (queryOptions != other.queryOptions && (queryOptions == null || other.queryOptions == null
				|| !queryOptions.isEqualTo((Bean) other.queryOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With both nested beans null this gives 31 * 31 = 961; otherwise the nested beans' own
		// hash codes feed in.
		return (1 * 31 + (commentFieldsOptions == null ? 0 : commentFieldsOptions.hashCode())) * 31
				+ (queryOptions == null ? 0 : queryOptions.hashCode());
	}

	// Copy constructor; the marker argument only selects this overload
	public RedditCommentReportOptions(RedditCommentReportOptions copyFrom, CopyMarker marker) {
		// Inherited state is copied first, then each nested bean is rebuilt through its copy
		// constructor so the copy does not share them.
		super(copyFrom, null);
		commentFieldsOptions = copyFrom.commentFieldsOptions == null ? null
				: new RedditCommentFieldsOptions(copyFrom.commentFieldsOptions, null);
		queryOptions = copyFrom.queryOptions == null ? null : new RedditCommentQueryOptions(copyFrom.queryOptions, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(RedditCommentReportOptions copyFrom) {
		// Overwrites inherited fields through the superclass before replacing both nested beans
		// with fresh copies.
		super.copyFieldsFrom(copyFrom);
		commentFieldsOptions = copyFrom.commentFieldsOptions == null ? null
				: new RedditCommentFieldsOptions(copyFrom.commentFieldsOptions, null);
		queryOptions = copyFrom.queryOptions == null ? null : new RedditCommentQueryOptions(copyFrom.queryOptions, null);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new RedditCommentReportOptions(this, null);
	}

}
