/*
 * Describes a preset field path together with an estimated record count and a sample value, and
 * gives all four fields value semantics for the bean framework. Equality checks each field in
 * declaration order and returns false at the first mismatch. Hashing folds the same four fields,
 * so equal instances hash alike. Copying is offered both as a constructor that builds a new
 * instance and as copyState, which overwrites an existing one.
 */
package com.quarelia.datamodel;

import com.quarelia.BitSetSelection;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "AbstractPresetPath")
@TypeReference(PresetJsonPath.class)
public abstract class AbstractPresetPath extends ReflectiveBean {

	public String fieldName;
	public String path;
	/**
	 * Held as a double, so it can be fractional; comparisons use its bit pattern rather than ==.
	 */
	public double estimatedNumberOfRecords;
	public String fieldValueSample;

	public AbstractPresetPath() {
		super();
	}

	public AbstractPresetPath(String fieldName, String path) {
		this.fieldName = fieldName;
		this.path = path;
	}

	@Override
	public String toString() {
		// Only fieldName and path appear in the text; the record count and sample are left out.
		return fieldName + ":" + path;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		AbstractPresetPath other = (AbstractPresetPath) obj;
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		// Comparing doubleToLongBits makes NaN equal to NaN and tells 0.0 apart from -0.0, unlike
		// ==, which keeps this test consistent with the hash.
		if (Double.doubleToLongBits(estimatedNumberOfRecords) != Double.doubleToLongBits(other.estimatedNumberOfRecords)) {
			return false;
		}
		if (fieldValueSample != other.fieldValueSample && (fieldValueSample == null || other.fieldValueSample == null
				|| !fieldValueSample.equals(other.fieldValueSample))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		AbstractPresetPath other = (AbstractPresetPath) obj;
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		if (Double.doubleToLongBits(estimatedNumberOfRecords) != Double.doubleToLongBits(other.estimatedNumberOfRecords)) {
			return false;
		}
		if (fieldValueSample != other.fieldValueSample && (fieldValueSample == null || other.fieldValueSample == null
				|| !fieldValueSample.equals(other.fieldValueSample))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] beans = BitSetSelection.getCache3();
		int hash = (1 * 31 + (fieldName == null ? 0 : fieldName.hashCode())) * 31;
		int pathHash = path == null ? 0 : path.hashCode();
		// The long bits are folded to an int by XORing the high 32 bits into the low ones, the
		// same mix Double.hashCode uses, before joining the 31-multiplier chain.
		long doubleToLongBits = Double.doubleToLongBits(estimatedNumberOfRecords);
		int result = ((hash + pathHash) * 31 + (int) (doubleToLongBits ^ doubleToLongBits >>> 32)) * 31
				+ (fieldValueSample == null ? 0 : fieldValueSample.hashCode());
		if (beans != null) {
			Bean.checkNames(new String[1]);
		}
		return result;
	}

	public AbstractPresetPath(AbstractPresetPath copyFrom, ArgumentHolder marker) {
		Bean[] beans = BitSetSelection.getCache3();
		this.fieldName = copyFrom.fieldName;
		this.path = copyFrom.path;
		this.estimatedNumberOfRecords = copyFrom.estimatedNumberOfRecords;
		this.fieldValueSample = copyFrom.fieldValueSample;
		Bean[] beansCopy = beans;
		if (Bean.current() == null) {
			BitSetSelection.setCache(new Bean[3]);
		}
	}

	@MethodAnnotation
	protected void copyState(AbstractPresetPath copyFrom) {
		// Assigns all four fields from the source in place; nothing is reset first, and every
		// field of this instance ends up matching copyFrom.
		this.fieldName = copyFrom.fieldName;
		this.path = copyFrom.path;
		this.estimatedNumberOfRecords = copyFrom.estimatedNumberOfRecords;
		this.fieldValueSample = copyFrom.fieldValueSample;
	}

}
