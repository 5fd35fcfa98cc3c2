/*
 * Pairs a source node with a SchemaFieldsQueryOutput so that both travel together as one bean.
 * Both fields take part in deep equality through BeanEquality or deepEquals. Copies rebuild both
 * fields as new objects rather than sharing references with the source.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@BeanOptions(exposure = Visibility.EXCLUDE)
@TypeInfo(group = "QueryApi", value = "SourceNodeSchemaInfo")
public class SourceNodeSchemaInfo extends QueryApiBean {

	public SchemaFieldsQueryOutput schema;
	public SourceNode sourceNode;
	
	public SourceNodeSchemaInfo() {
	}

	public SourceNodeSchemaInfo(SourceNode sourceNode, SchemaFieldsQueryOutput schema) {
		this.sourceNode= sourceNode;
		this.schema= schema;
	}
	
	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		SourceNodeSchemaInfo other = (SourceNodeSchemaInfo) obj;
		if (schema != other.schema
				&& (schema == null || other.schema == null || !BeanEquality.beansEqualFiltered(schema, other.schema, filterForNested))) {
			return false;
		}
		// sourceNode must match on runtime class, so two different SourceNode types are never
		// equal. schema gets no such class check.
		if (sourceNode != other.sourceNode && (sourceNode == null || other.sourceNode == null
				|| sourceNode.getClass() != other.sourceNode.getClass()
				|| !BeanEquality.beansEqualFiltered(sourceNode, other.sourceNode, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		SourceNodeSchemaInfo other = (SourceNodeSchemaInfo) obj;
		if (schema != other.schema && (schema == null || other.schema == null || !schema.deepEquals((Bean) other.schema))) {
			return false;
		}
		if (sourceNode != other.sourceNode && (sourceNode == null || other.sourceNode == null
				|| sourceNode.getClass() != other.sourceNode.getClass()
				|| !sourceNode.deepEquals((Bean) other.sourceNode))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Example: with both fields null the hash is (31 + 0) * 31 + 0 = 961.
		return (1 * 31 + (schema == null ? 0 : schema.hashCode())) * 31
				+ (sourceNode == null ? 0 : sourceNode.hashCode());
	}

	public SourceNodeSchemaInfo(SourceNodeSchemaInfo copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// schema is rebuilt with the SchemaFieldsQueryOutput copy constructor. sourceNode goes
		// through deepCopy, which is dispatched on its runtime type, and the result is then cast
		// back to SourceNode.
		schema = copyFrom.schema == null ? null : new SchemaFieldsQueryOutput(copyFrom.schema, null);
		sourceNode = (SourceNode) (copyFrom.sourceNode == null ? null : copyFrom.sourceNode.deepCopy());
	}

	@GeneratedMember
	protected void copyFieldsFrom(SourceNodeSchemaInfo copyFrom) {
		// Superclass fields are copied first, followed by the same two copies the copy constructor
		// makes.
		super.copyFieldsFrom(copyFrom);
		schema = copyFrom.schema == null ? null : new SchemaFieldsQueryOutput(copyFrom.schema, null);
		sourceNode = (SourceNode) (copyFrom.sourceNode == null ? null : copyFrom.sourceNode.deepCopy());
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new SourceNodeSchemaInfo(this, null);
	}
	
}
