/*
 * Holds the list of comment field names picked from the "redditCommentFields" choice source, and
 * gives the bean framework equality, hashing and copying over that one list. The no-arg
 * constructor seeds the list from TextResources.redditCommentFields.defaults(). copy() and
 * copyValuesFrom both pass the list through ListCopier.copy and keep a null list as null.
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
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "RedditCommentFieldsOptions")
public class RedditCommentFieldsOptions extends ReflectiveBean {

	@ColumnSpec(label = "Comment fields", cardinality = Cardinality.TWO, layout = Layout.LIST, source = "redditCommentFields", type = FieldType2.CHOICE, requirement=@RestRequirementOptions(example="Select one or more fields."))
	public ArrayList<String> fields;

	public RedditCommentFieldsOptions() {
		this.fields = TextResources.redditCommentFields.defaults();
	}

	@Override
	@MethodAnnotation
	public boolean equalToNested(Bean _that, NullResultPolicy _policy) {
		RedditCommentFieldsOptions that = (RedditCommentFieldsOptions) _that;
		// Two lists match when they are the same reference. Otherwise both must be non-null, of
		// the same runtime class, and equal under BeanEquality.getField with the given policy. A
		// null on only one side gives false, and so does an ArrayList compared with a subclass of
		// it.
		if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass()
				|| !BeanEquality.getField(this.fields, that.fields, _policy)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalTo(Bean _that) {
		RedditCommentFieldsOptions that = (RedditCommentFieldsOptions) _that;
		if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass()
				|| !BeanEquality.getField(this.fields, that.fields)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int _total = 1;
		// The hash starts at 1 and is folded once, so a null list hashes to 31 and any other list
		// to 31 plus its own hashCode.
		_total = _total * 31 + (fields == null ? 0 : fields.hashCode());
		return _total;
	}

	/**
	 * The notUsed argument is never read, and copy() passes null for it.
	 */
	public RedditCommentFieldsOptions(RedditCommentFieldsOptions _that, ArgumentHolder notUsed) {
		this.fields = _that.fields == null ? null : ListCopier.copy(_that.fields);
	}

	@MethodAnnotation
	protected void copyValuesFrom(RedditCommentFieldsOptions _that) {
		this.fields = _that.fields == null ? null : ListCopier.copy(_that.fields);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RedditCommentFieldsOptions(this, null);
	}

}
