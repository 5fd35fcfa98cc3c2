package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A parameter of a model of the older format, as its {@link DataModel#parameters} keep it: the kind of its values and
 * the values themselves (ParameterConverter turns it into a workflow parameter).
 */
public class LegacyParameter extends Parameter<LegacyParameter> {

	/** The kinds of value of an older parameter. */
	public enum Type {
		ANY,
		ANY_NUMBER,
		INTEGER,
		BOOLEAN,
		DATE
	}

	public Type type;
	public Object[] values;

	public LegacyParameter() {
	}

	/** The value type of the parameter's values: text for any value, a decimal number for any number. */
	@Override
	public ValueType getType(EvaluationContext context) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case ANY_NUMBER:
			return ValueType.DECIMAL;
		case INTEGER:
			return ValueType.INTEGER;
		case BOOLEAN:
			return ValueType.BOOLEAN;
		case DATE:
			return ValueType.DATE;
		default:
			return ValueType.TEXT;
		}
	}

	@Override
	public List<Object> computeResults(EvaluationContext context) {
		return values == null ? Collections.<Object>emptyList() : Arrays.asList(values);
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		if (!super.deepEquals(obj, filterForNested)) {
			return false;
		}
		LegacyParameter bean = (LegacyParameter) obj;
		if (this.type != bean.type) {
			return false;
		}
		if (this.values != bean.values) {
			if (this.values == null || bean.values == null) {
				return false;
			}
			if (!BeanUtils3.deepEquals(this.values, bean.values, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		if (!super.shallowEquals(obj)) {
			return false;
		}
		LegacyParameter bean = (LegacyParameter) obj;
		if (this.type != bean.type) {
			return false;
		}
		if (this.values != bean.values) {
			if (this.values == null || bean.values == null) {
				return false;
			}
			if (!BeanUtils3.shallowEquals(this.values, bean.values)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (type == null ? 0 : type.ordinal());
		result = 31 * result + (values == null ? 0 : BeanUtils3.hashOf(this.values));
		return result;
	}

	public LegacyParameter(LegacyParameter copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder) null);
		type = copyFrom.type;
		values = copyFrom.values == null ? null : CopyUtils.copyArray(copyFrom.values, copyFrom.values.clone());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LegacyParameter(this, null);
	}
}
