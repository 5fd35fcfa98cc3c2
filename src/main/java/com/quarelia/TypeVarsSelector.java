package com.quarelia;

import java.util.Collection;

public class TypeVarsSelector {

	private final TypeSet vars;
	
	public TypeVarsSelector(TypeSet vars){
		this.vars = vars;
	}
	
	/* ==== selectors ==== */

	public TypeSet rootVars() {
		return this.vars.asNullable();
	}

	public TypeSet selectObject(Object obj) {
		if (obj == null)
			return rootVars();

		TypeSet objVartype = TypeFactory.typeOf(obj);
		return TypeFactory.narrow(vars, objVartype);
	}

	public TypeSet selectCollection(Collection<? extends TypeSet> vartypes) {
		return TypeFactory.narrow(vars, TypeFactory.cachedUnion(vartypes));
	}

	public TypeSet selectVars(TypeSet... vartypes) {
		return TypeFactory.narrow(vars, TypeFactory.unionOf(vartypes));
	}
	
	@Deprecated
	public TypeSet emptyVars() {
		return TypeFactory.getAllTypes();
	}
	
	TypeSet typedVars(DataType lowestType) {
		TypeSet lowestTypeVars = TypeFactory.nullableLeaf(lowestType);
		TypeSet ret = TypeFactory.narrow(this.vars, lowestTypeVars);
		return ret;
	}
	
	public TypeSet booleanVars(){
		return typedVars(DataType.BOOLEAN);
	}
	
	public TypeSet dateVars(){
		return typedVars(DataType.DATE);
	}
	
	public TypeSet doubleVars(){
		return typedVars(DataType.DOUBLE);
	}
	
	public TypeSet longVars(){
		return typedVars(DataType.LONG);
	}
	
	public TypeSet stringVars(){
		return typedVars(DataType.STRING);
	}
	
	public TypeSet subsetVars(){
		return typedVars(DataType.SUBSET);
	}
	
	TypeSet typedVarsFor(DataType lowestType) {
		TypeSet lowestTypeVars = TypeFactory.leaf(lowestType);
		TypeSet ret = TypeFactory.narrow(this.vars, lowestTypeVars);
		return ret;
	}
	
	public TypeSet booleanTypeVars(){
		return typedVarsFor(DataType.BOOLEAN);
	}
	
	public TypeSet dateTypeVars(){
		return typedVarsFor(DataType.DATE);
	}
	
	public TypeSet doubleTypeVars(){
		return typedVarsFor(DataType.DOUBLE);
	}
	
	public TypeSet longTypeVars(){
		return typedVarsFor(DataType.LONG);
	}
	
	public TypeSet stringTypeVars(){
		return typedVarsFor(DataType.STRING);
	}
	
	public TypeSet subsetTypeVars(){
		return typedVarsFor(DataType.SUBSET);
	}
	
	public TypeSet intersectVars(TypeSet... multipleTypes) {
		return TypeFactory.narrow(this.vars, TypeFactory.unionOfTypes(multipleTypes));
	}

	public TypeSet allVars() {
		return TypeFactory.narrow(this.vars, TypeFactory.getDoubleOrLong());
	}

	public TypeSet noneVars() {
		return TypeFactory.narrow(this.vars, TypeFactory.getNullableDoubleOrLong());
	}

}
