/*
 * Represents a query layer that keeps input records according to their row index, held in a single
 * Range field, and passes field lists through a shared evaluator so field order matches the input.
 * Strict-mode setup normalizes that range, and the readiness check reads it. The equality, hashing
 * and copy methods compare or duplicate the range alongside the inherited state.
 */
package com.quarelia.queryapi;

@com.quarelia.bean.TypeInfo(group="QueryApi", value="RangeOperation", tags="RangeQuery")
@com.quarelia.bean.restapi.ApiMarker
@com.quarelia.bean.restapi.ApiNameAnnotation("Describes a single layer within a query for restricting the records in an input based upon their row index. Field order in output will be identical to the input.")
public class RangeOperation extends SingleInputOperation {

	/* fields */
	//////////

	@com.quarelia.bean.restapi.ApiNameAnnotation("Allows you to limit or page through the data.")
	public Range range;

	/* methods */
	///////////

	public RangeOperation() {
		range = new Range();
	}

	public RangeOperation(QueryNode input, Range range) {
		super(input);
		this.range = new Range();
		FilterExpressionEvaluator.getDefaults();
		this.range = range;
		if (com.quarelia.bean.Bean.getCurrent() == null) {
			FilterExpressionEvaluator.setDefaults(new com.quarelia.bean.Bean[2]);
		}
	}

	@Override // Inheritance
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
		return ComparisonOperationSpec.INSTANCE;
	}

	@Override // Inheritance
	public void setStrictMode(boolean lenient) throws com.quarelia.bean.restapi.ValidatingRestException {
		super.setStrictMode(lenient);
		// Replaces the range with its normalized form after the inherited strict-mode handling has
		// run.
		range = Range.normalized(range);
	}

	@Override // Inheritance
	public boolean isReady() {
		// Ready means the range restricts nothing: there is no range, or the start is absent or 0
		// and no length is set. For example, start 0 with length 10 returns false.
		if (range == null) {
			return true;
		}
		if ((range.start == null) || (range.start.longValue() == 0)) {
			if (range.length == null) {
				return true;
			}
		}
		return false;
	}

	@Override // Inheritance
	public boolean isCompatibleWith(SingleInputOperation otherOperation) {
		// Mapped queries decide compatibility themselves through MappedQuery.isSupported, and
		// every other operation falls back to the inherited check.
		if (otherOperation instanceof MappedQuery) {
			return MappedQuery.isSupported(((MappedQuery) otherOperation), this);
		}
		return super.isCompatibleWith(otherOperation);
	}

	@Override // Inheritance
	public boolean isActive() {
		return true;
	}

	@Override // Inheritance
	public FieldList transform(FieldList input, FilterEvaluator expressionEvaluator) {
		// Hands this operation, the input fields and the evaluator to
		// FilterExpressionEvaluator.combine, which produces the resulting field list.
		return FilterExpressionEvaluator.combine(this, input, expressionEvaluator);
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public boolean deepEqualsFiltered(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.deepEqualsFiltered(other, filterForNested)) {
			return false;
		}
		// The cast runs only after the inherited comparison has returned true. A same-reference or
		// both-null range counts as equal, while a null on just one side does not.
		RangeOperation _other = ((RangeOperation) other);
		if (range == _other.range) {
		} else if (range == null) {
			return false;
		} else if (_other.range == null) {
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.equalFieldsFiltered(range, _other.range, filterForNested)) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public boolean deepEquals(com.quarelia.bean.Bean other) {
		if (!super.deepEquals(other)) {
			return false;
		}
		RangeOperation _other = ((RangeOperation) other);
		if (range == _other.range) {
		} else if (range == null) {
			return false;
		} else if (_other.range == null) {
			return false;
		} else if (!range.deepEquals(_other.range)) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public int hashCode() {
		int result = super.hashCode();
		final int prime = 31;
		// Folds the range hash into the inherited hash with the prime 31, using 0 for a null
		// range.
		result = prime * result + ((this.range == null) ? 0 : this.range.hashCode());
		return result;
	}

	public RangeOperation(RangeOperation copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		com.quarelia.bean.Bean[] defaults = FilterExpressionEvaluator.getDefaults();
		// Builds a separate Range through its copy constructor so the copy does not share the
		// range object, and a null range stays null.
		range = copyFrom.range == null ? (Range) null : new Range(copyFrom.range, null);
		if (null == defaults) {
			com.quarelia.bean.Bean.setNames(new String[4]);
		}
	}

	@com.quarelia.bean.Bean_Generated
	protected void copyInto(RangeOperation copyFrom) {
		super.copyFieldsFrom(copyFrom);
		range = copyFrom.range == null ? (Range) null : new Range(copyFrom.range, null);
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public com.quarelia.bean.Bean copy() {
		// Copies by way of the copy constructor, passing a null marker.
		return new RangeOperation(this, (com.quarelia.bean.ArgumentHolder) null);
	}
}
