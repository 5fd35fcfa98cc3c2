/*
 * Collects TableInfo entries for a set of datasets and turns the collection into JSON. addTable
 * builds each entry with TableInfo.create from a schema-fields result and appends it in call
 * order. serialize hands this whole object to the given JsonBinder. Equality and hashing depend
 * only on the tables list, and copying takes that list from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.util.ArrayList;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class TableList2 extends AbstractEmptyBean {
	public ArrayList<TableInfo> tables;
	public TableList2() {
		super();
		// Starts with an empty list so addTable can append straight away.
		this.tables = new ArrayList<>();
	}
	/**
	 * Performs no duplicate check, so adding the same dataset_id twice yields two entries. output
	 * must be non-null, because TableInfo.create reads its fields.
	 */
	public void addTable(String dataset_id, String title, SchemaFieldsQueryOutput output){
		TableInfo table = TableInfo.create(dataset_id, title, output);
		tables.add(table);
	}
	
	
	public String serialize(JsonBinder binder) {
		// Passes true as toJsonWithFlag's second argument; the binder decides what that flag
		// changes in the output.
		return binder.toJsonWithFlag(this, true);
	}
	
	public TableList2(TableList2 copySourceArg,
			com.quarelia.bean.ArgumentHolder myImplParam) {
		super(copySourceArg, null);
		this.tables = copySourceArg.tables == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.tables);
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(TableList2 copySourceArg){
		super.assignFrom(copySourceArg);
		this.tables = copySourceArg.tables == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.tables);
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy(){
		return new TableList2(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean copySource,
								com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		final TableList2 other = (TableList2) copySource;

		// Lists that are the same reference or both null pass. Otherwise their classes must match,
		// and BeanUtils3.getField then decides under the given policy.
		if (this.tables != other.tables && (this.tables == null || other.tables == null || this.tables.getClass() != other.tables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.tables, other.tables, nullResultPolicy))) {
			return false;
		}

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean copySource) {
		final TableList2 other = (TableList2) copySource;

		if (this.tables != other.tables && (this.tables == null || other.tables == null || this.tables.getClass() != other.tables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.tables, other.tables))) {
			return false;
		}

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a fresh instance holds an empty list, whose hash is 1, so the result is 31 + 1
		// = 32. A null list gives 31.
		result = prime + ((this.tables == null) ? 0 : this.tables.hashCode());
		return result;
	}



}
