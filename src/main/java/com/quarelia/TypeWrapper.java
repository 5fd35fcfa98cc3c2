/*
 * Narrows one fixed set of variable types to the type a caller asks for, through
 * TypeFactory.narrow, which returns the asked type only where it is a subtype of these variables
 * and otherwise the variables unchanged. Callers select by an object's value, by a collection or
 * array of types, or by a value kind; the kind selectors come in a nullable-leaf and a
 * non-nullable-leaf form.
 */
package com.quarelia;

import java.util.Collection;

public class TypeWrapper {

	private final DataType vars;
	
	public TypeWrapper(DataType vars){
		this.vars = vars;
	}
	
	/* ==== selectors ==== */

	public DataType rootVars() {
		return this.vars.asNullable();
	}

	public DataType selectObject(Object obj) {
		// A null value has no type of its own to narrow to, so the nullable form of the variables
		// is given.
		if (obj == null)
			return rootVars();

		DataType objVartype = TypeFactory.typeOf(obj);
		return TypeFactory.narrow(vars, objVartype);
	}

	public DataType selectCollection(Collection<? extends DataType> vartypes) {
		return TypeFactory.narrow(vars, TypeFactory.cachedUnion(vartypes));
	}

	public DataType selectVars(DataType... vartypes) {
		return TypeFactory.narrow(vars, TypeFactory.unionOf(vartypes));
	}
	
	@Deprecated
	public DataType emptyVars() {
		return TypeFactory.getAllTypes();
	}
	
	DataType typedVars(ValueType3 lowestType) {
		DataType lowestTypeVars = TypeFactory.nullableLeaf(lowestType);
		// Where the nullable leaf isn't a subtype of the variables, narrow returns the variables
		// themselves.
		DataType ret = TypeFactory.narrow(this.vars, lowestTypeVars);
		return ret;
	}
	
	public DataType booleanVars(){
		return typedVars(ValueType3.BOOLEAN);
	}
	
	public DataType dateVars(){
		return typedVars(ValueType3.DATE);
	}
	
	public DataType doubleVars(){
		return typedVars(ValueType3.DOUBLE);
	}
	
	public DataType longVars(){
		return typedVars(ValueType3.LONG);
	}
	
	public DataType stringVars(){
		return typedVars(ValueType3.STRING);
	}
	
	public DataType subsetVars(){
		return typedVars(ValueType3.SUBSET);
	}
	
	DataType typedVarsFor(ValueType3 lowestType) {
		// Unlike typedVars, this narrows to the non-nullable leaf of the kind.
		DataType lowestTypeVars = TypeFactory.leaf(lowestType);
		DataType ret = TypeFactory.narrow(this.vars, lowestTypeVars);
		return ret;
	}
	
	public DataType booleanTypeVars(){
		return typedVarsFor(ValueType3.BOOLEAN);
	}
	
	public DataType dateTypeVars(){
		return typedVarsFor(ValueType3.DATE);
	}
	
	public DataType doubleTypeVars(){
		return typedVarsFor(ValueType3.DOUBLE);
	}
	
	public DataType longTypeVars(){
		return typedVarsFor(ValueType3.LONG);
	}
	
	public DataType stringTypeVars(){
		return typedVarsFor(ValueType3.STRING);
	}
	
	public DataType subsetTypeVars(){
		return typedVarsFor(ValueType3.SUBSET);
	}
	
	public DataType intersectVars(DataType... multipleTypes) {
		// Narrows to the union of the given types, not to their intersection.
		return TypeFactory.narrow(this.vars, TypeFactory.unionOfTypes(multipleTypes));
	}

	public DataType allVars() {
		return TypeFactory.narrow(this.vars, TypeFactory.getDoubleOrLong());
	}

	/**
	 * The nullable counterpart of allVars.
	 */
	public DataType noneVars() {
		return TypeFactory.narrow(this.vars, TypeFactory.getNullableDoubleOrLong());
	}

}
