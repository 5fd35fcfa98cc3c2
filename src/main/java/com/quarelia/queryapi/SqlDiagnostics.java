/*
 * Holds SQL query diagnostics as a bean extending AdditionalDiagnostics: execution time text,
 * query text, result column and row counts, and a description. equalsFiltered and equalsFields
 * compare the same five fields in the same way. hashCode combines those same fields. copy() goes
 * through the copying constructor, which lets the superclass copy its own state and then assigns
 * these five fields.
 */
package com.quarelia.queryapi;

import com.quarelia.RetainedMarker;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group="QueryApi", value="SqlAdditionalDiagnostics")
@ComponentTypeAnnotation
@BeanOptions(exposure=Visibility.EXCLUDE)
@RetainedMarker
public class SqlDiagnostics extends AdditionalDiagnostics {

	@Override
	@MethodAnnotation
	public boolean equalsFiltered (Bean b, NullResultPolicy nrp) {
		// An argument of another type makes this cast throw ClassCastException; nrp is not read.
		final SqlDiagnostics o = (com.quarelia.queryapi.SqlDiagnostics) b;
		// Strings match when they are the same reference, or both are non-null and equal. Two
		// nulls count as equal; one null against a value does not.
		if (this.queryExecutionTime!=o.queryExecutionTime && (this.queryExecutionTime==null || o.queryExecutionTime==null || !this.queryExecutionTime.equals(o.queryExecutionTime))) return false;
		if (this.query!=o.query && (this.query==null || o.query==null || !this.query.equals(o.query))) return false;
		// The primitive long counts are compared by value.
		if (this.resultSetColumnCount!=o.resultSetColumnCount) return false;
		if (this.resultSetRowCount!=o.resultSetRowCount) return false;
		if (this.description!=o.description && (this.description==null || o.description==null || !this.description.equals(o.description))) return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean b) {
		final SqlDiagnostics o = (com.quarelia.queryapi.SqlDiagnostics) b;
		if (this.queryExecutionTime!=o.queryExecutionTime && (this.queryExecutionTime==null || o.queryExecutionTime==null || !this.queryExecutionTime.equals(o.queryExecutionTime))) return false;
		if (this.query!=o.query && (this.query==null || o.query==null || !this.query.equals(o.query))) return false;
		if (this.resultSetColumnCount!=o.resultSetColumnCount) return false;
		if (this.resultSetRowCount!=o.resultSetRowCount) return false;
		if (this.description!=o.description && (this.description==null || o.description==null || !this.description.equals(o.description))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the usual 31-multiplier hash over the same five fields the equality methods
		// compare, so instances that compare equal hash alike. A null string adds 0. Each long is
		// folded to an int by XORing its high and low 32 bits, so a row count of 5 adds 5.
		int ret = 1;
		ret = 31 * ret + (queryExecutionTime!=null ? queryExecutionTime.hashCode() : 0);
		ret = 31 * ret + (query!=null ? query.hashCode() : 0);
		ret = 31 * ret + (int)(resultSetColumnCount ^ (resultSetColumnCount >>> 32));
		ret = 31 * ret + (int)(resultSetRowCount ^ (resultSetRowCount >>> 32));
		ret = 31 * ret + (description!=null ? description.hashCode() : 0);
		return ret;
	}
	public SqlDiagnostics (
	) {
	}

	/**
	 * Copying constructor. createInstanceWithoutInitializer is not read here. The copied strings
	 * are shared with usecurrent, which is harmless because strings are immutable.
	 */
	public SqlDiagnostics (
		SqlDiagnostics usecurrent,
		ArgumentHolder createInstanceWithoutInitializer
	) {
		super(usecurrent,null);

		this.queryExecutionTime = usecurrent.queryExecutionTime;
		this.query = usecurrent.query;
		this.resultSetColumnCount = usecurrent.resultSetColumnCount;
		this.resultSetRowCount = usecurrent.resultSetRowCount;
		this.description = usecurrent.description;
	}

	/**
	 * copy fields from another instance.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(SqlDiagnostics cc) {
		// Superclass fields are copied first, then this class's own five fields.
		super.copyFieldsFrom(cc);

		this.queryExecutionTime = cc.queryExecutionTime;
		this.query = cc.query;
		this.resultSetColumnCount = cc.resultSetColumnCount;
		this.resultSetRowCount = cc.resultSetRowCount;
		this.description = cc.description;
	}


	/**
	 * create a copy of this object
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copying constructor does not read its second argument, so null is passed.
		return new SqlDiagnostics(this, null);
	}

	/**
	 * Held as text rather than as a numeric duration.
	 */
	public String queryExecutionTime;
	/**
	 * overall query
	 */
	public String query;
	/**
	 * The number of columns returned from the query.
	 */
	public long resultSetColumnCount;
	/**
	 * The number of rows returned from the query.
	 */
	public long resultSetRowCount;
	public String description;

}
