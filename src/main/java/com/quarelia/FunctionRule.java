/*
 * Holds a rule that applies a named function to one field, with an optional weight field, and
 * keeps the rule consistent with the table it is used on. applyChange passes a BlockVisitor to
 * both field references, and drops the weight when it has no name or its update throws. visitNode
 * checks the function against the field's column and swaps in a registry option when it does not
 * fit. It then clears the weight unless the function is a ValueProvider4 that supports it.
 * Equality and hashing use the same three fields.
 */
package com.quarelia;

@com.quarelia.bean.Marker
public class FunctionRule extends VisitableBase<FunctionRule> {

	/**
	 * Starts as an empty reference so the two-argument constructor can set its name directly;
	 * applyChange throws if it has been set to null.
	 */
	public FieldRef field = new FieldRef();

	/**
	 * @see SettingRegistry#findByName(String)
	 */
	public String functionName;
	
	/**
	 * Null means unweighted; applyChange and visitNode may reset it to null when it can't be used,
	 * so callers should read it again after either call.
	 */
	public FieldRef weightField = null;
	
	public FunctionRule() {
	}
	
	public FunctionRule(String fieldName, String functionName) {
		this.field.fieldName = fieldName;
		this.functionName = functionName;
	}

	/**
	 * Returns true if either reference reported a change; a failure on the main field propagates,
	 * while a failure on the weight only drops the weight. Dropping the weight does not by itself
	 * make the result true.
	 */
	@Override
	public boolean applyChange(BlockVisitor c) throws FilterException {
		boolean b = false;
		if (this.field == null) {
			throw new FilterException();
		}
		if (this.field.applyChange(c)) {
			b = true;
		}
		// A weight reference without a name counts as no weight, and is cleared before the visitor
		// sees it.
		if (this.weightField != null) {
			if (this.weightField.fieldName == null) {
				this.weightField = null;
			}
		}
		if (this.weightField != null) {
			try {
				if (this.weightField.applyChange(c)) {
					b = true;
				}
			} catch (FilterException nc) {
				this.weightField = null;
			}
		}
		return b;
	}
	
	/**
	 * Looks the function up by its current name on each call, so a name rewritten by visitNode
	 * takes effect on the next lookup.
	 */
	public AbstractAttribute getFunction() {
		return SettingRegistry.findByName(this.functionName);
	}

	/** Whether the rule's field, and its weight field where it names one, are valid for the table (see CacheKey.isValidFor). */
	public boolean isValidFor(DataTable2 table, IndexSetProvider emptyFields) {
		if (this.field == null || !this.field.isValidFor(table, emptyFields))
			return false;
		// An unnamed weight reference counts as valid, matching how applyChange discards it.
		return this.weightField == null || this.weightField.fieldName == null || this.weightField.isValidFor(table, emptyFields);
	}

	/**
	 * Returns false only when the main field is unnamed or absent from the table; otherwise
	 * returns true after repairing functionName and weightField in place. When
	 * BaseTask3.getCache() is non-null, some branches return early right after clearing the
	 * weight.
	 */
	@Override
	public boolean visitNode(DataTable2 table, NodeVisitor v) {
		Object[] thread = null;
		thread = com.quarelia.util.BaseTask3.getCache();
		if (this.field != null && this.field.fieldName != null && this.field.hasFieldIn(table)) {
			int f = this.field.indexOfField(table);
			AbstractAttribute fn = this.getFunction();
			/*
			 * check that function is valid for field type
			 */
			if (fn != null && !fn.isClassAssignable(table, f, true)) {
				// An incompatible function is replaced by the registry's option for this column,
				// or cleared; functionName is rewritten so later getFunction calls agree.
				fn = SettingRegistry.findOptionOrNull(table, f);
				this.functionName = fn == null ? null : fn.getDescriptorKey();
			}
			/*
			 * validate weight
			 */
			if (fn instanceof UnsupportedFunction) {
				Column col = table.getColumn(f);
				if (col.isEmpty()) {
					this.weightField = null;
					if (thread != null) return true;
				}
			}
			if (fn instanceof ValueProvider4) {
				if (this.weightField != null && this.weightField.fieldName == null) {
					this.weightField = null;
				}
				// The weight is dropped in stages: it has no name, it is not in the table, or the
				// function does not support its column.
				if (this.weightField != null && !this.weightField.hasFieldIn(table)) {
					this.weightField = null;
				}
				if (this.weightField != null) {
					int weightFieldIndex = this.weightField.indexOfField(table);
					ValueProvider4 weightedFunction = (ValueProvider4)fn;
					boolean supported = weightedFunction.isSupported(table, weightFieldIndex);
					if (!supported) {
						this.weightField = null;
						if (thread != null) return true;
					}
				}
			} else { // leave weightField as null (the default) unless in specific Function implementations
				this.weightField = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Compares field by field using the nested policy; the same reference or both null passes,
	 * exactly one null fails.
	 */
	@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {FunctionRule o = (FunctionRule)obj;
if (field != o.field) {
if (field == null || o.field == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(field, o.field, filterForNested)) {
return false;
}
}
}
if (functionName != o.functionName) {
if (functionName == null || o.functionName == null) {
return false;
} else {
if (!functionName.equals(o.functionName)) {
return false;
}
}
}
if (weightField != o.weightField) {
if (weightField == null || o.weightField == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(weightField, o.weightField, filterForNested)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj) {FunctionRule o = (FunctionRule)obj;
if (field !=o.field) {
if (field ==null || o.field ==null) {
return false;
} else {
if (!field.isEqualTo(o.field)) {
return false;
}
}
}
if (functionName !=o.functionName) {
if (functionName ==null || o.functionName ==null) {
return false;
} else {
if (!functionName.equals(o.functionName)) {
return false;
}
}
}
if (weightField !=o.weightField) {
if (weightField ==null || o.weightField ==null) {
return false;
} else {
if (!weightField.isEqualTo(o.weightField)) {
return false;
}
}
}
return true;
}
/**
 * Uses the usual multiply-by-31 chain; with all three fields null the result goes 1 -> 31 -> 961
 * -> 29791.
 */
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
com.quarelia.util.BaseTask3.getCache();
int result = 1;
result = result * 31 + (field == null ? 0 : field.hashCode());
result = result * 31 + (functionName == null ? 0 : functionName.hashCode());
result = result * 31 + (weightField == null ? 0 : weightField.hashCode());
// Besides hashing, installs a two-element Bean array as the BaseTask3 cache when no Bean registry
// instance exists.
if (com.quarelia.bean.Bean.getRegistryInstance() == null) com.quarelia.util.BaseTask3.setCache(new com.quarelia.bean.Bean[2]);
return result;
}
}
