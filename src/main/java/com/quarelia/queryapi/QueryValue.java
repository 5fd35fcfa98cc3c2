package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A value of an option that a query gives (the view option overrides of the branding API take one beside plain
 * texts, numbers, flags and dates): the query whose result is the value.
 */
@TypeInfo(group = "QueryApi", value = "QueryValue")
public class QueryValue extends ReflectiveBean {

	public QueryNode query;

	public QueryValue() {
		query = null;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		QueryValue other = (QueryValue) obj;
		return query == other.query
				|| query != null && other.query != null && BeanEquality.beansEqualFiltered(query, other.query, filterForNested);
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		QueryValue other = (QueryValue) obj;
		return query == other.query || query != null && other.query != null && query.deepEquals((Bean) other.query);
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return 1 * 31 + (query == null ? 0 : query.hashCode());
	}

	public QueryValue(QueryValue copyFrom, CopyMarker marker) {
		query = copyFrom.query == null ? null : (QueryNode) copyFrom.query.deepCopy();
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new QueryValue(this, null);
	}
}
