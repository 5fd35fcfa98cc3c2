/*
 * Describes a query against one dataset: the dataset id, the query step, query nodes for the query
 * and for the schema, and a record count. Comparison walks the five fields in declaration order
 * and stops at the first difference; hashing folds them in the same order. Copying builds new
 * QueryStep and QueryNodeHolder instances through their copy constructors and shares the id string
 * and the Long count, both immutable.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class DatasetQuery extends AbstractEmptyBean {
	
	@FieldTagThree
	public String datasetId;

	public QueryStep query;
	
	@FieldTagThree
	public QueryNodeHolder queryNode;
	
	public QueryNodeHolder schema;
	
	/**
	 * A boxed Long, so it may be null; comparison and hashing handle null separately from any
	 * value.
	 */
	public Long recordCount;

	public DatasetQuery() {
	}

	//@formatter:off
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		DatasetQuery other = (DatasetQuery) obj;
		// The same instance or both null passes through the != test, exactly one null fails, and
		// otherwise equals decides.
		if (this.datasetId != other.datasetId && (this.datasetId == null || other.datasetId == null || !this.datasetId.equals(other.datasetId))) {
			return false;
		} else if (this.query != other.query && (this.query == null || other.query == null || !BeanUtils3.compareNested(this.query, other.query, filterForNested))) {
			return false;
		} else if (this.queryNode != other.queryNode && (this.queryNode == null || other.queryNode == null || !BeanUtils3.compareNested(this.queryNode, other.queryNode, filterForNested))) {
			return false;
		} else if (this.schema != other.schema && (this.schema == null || other.schema == null || !BeanUtils3.compareNested(this.schema, other.schema, filterForNested))) {
			return false;
		} else if (this.recordCount != other.recordCount && (this.recordCount == null || other.recordCount == null || !this.recordCount.equals(other.recordCount))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		DatasetQuery other = (DatasetQuery) obj;
		if (this.datasetId != other.datasetId && (this.datasetId == null || other.datasetId == null || !this.datasetId.equals(other.datasetId))) {
			return false;
		} else if (this.query != other.query && (this.query == null || other.query == null || !this.query.matches(other.query))) {
			return false;
		} else if (this.queryNode != other.queryNode && (this.queryNode == null || other.queryNode == null || !this.queryNode.matches(other.queryNode))) {
			return false;
		} else if (this.schema != other.schema && (this.schema == null || other.schema == null || !this.schema.matches(other.schema))) {
			return false;
		} else if (this.recordCount != other.recordCount && (this.recordCount == null || other.recordCount == null || !this.recordCount.equals(other.recordCount))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With only datasetId set to "a" (hashCode 97), the steps run 128, 3968, 123008, 3813248
		// and end at 118210688.
		int hash = 1;
		hash = hash * 31 + (this.datasetId == null ? 0 : this.datasetId.hashCode());
		hash = hash * 31 + (this.query == null ? 0 : this.query.hashCode());
		hash = hash * 31 + (this.queryNode == null ? 0 : this.queryNode.hashCode());
		hash = hash * 31 + (this.schema == null ? 0 : this.schema.hashCode());
		hash = hash * 31 + (this.recordCount == null ? 0 : this.recordCount.hashCode());
		return hash;
	}
	
	//copy constuctor
	public DatasetQuery(DatasetQuery copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		datasetId = copyFrom.datasetId;
		// Nested beans are rebuilt through their copy constructors; a null source field stays
		// null.
		query = copyFrom.query==null ? null : new QueryStep(copyFrom.query, null);
		queryNode = copyFrom.queryNode==null ? null : new QueryNodeHolder(copyFrom.queryNode, null);
		schema = copyFrom.schema==null ? null : new QueryNodeHolder(copyFrom.schema, null);
		recordCount = copyFrom.recordCount;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(DatasetQuery copyFrom) {
		// Overwrites all five fields of this existing instance in place, after super.assignFrom
		// handles the inherited state.
		super.assignFrom(copyFrom);
		datasetId = copyFrom.datasetId;
		query = copyFrom.query==null ? null : new QueryStep(copyFrom.query, null);
		queryNode = copyFrom.queryNode==null ? null : new QueryNodeHolder(copyFrom.queryNode, null);
		schema = copyFrom.schema==null ? null : new QueryNodeHolder(copyFrom.schema, null);
		recordCount = copyFrom.recordCount;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so it follows the same copying rules.
		return new DatasetQuery(this, null);
	}

	//@formatter:on

}
