/*
 * Holds how one grid axis shows differences: where they sit (position, which starts as BETWEEN),
 * an optional export header and an optional export value. Equality, hashing and copying all read
 * the same three fields, so a new field has to be added to each of them.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Stores the configuration of differences (if required) for an axis in the grid.")
@TypeInfo(group = "QueryApi", value = "AxisDifferences")
@BeanOptions(exposure = Visibility.EXCLUDE)
@Inspectable
public class AxisDifferences extends QueryApiBean {

	/**
	 * The default BETWEEN applies only to beans built by the no-argument constructor; the copy
	 * paths take whatever the source holds, null included.
	 */
	@FieldTagThree
	public AxisPosition position = AxisPosition.BETWEEN;

	public String exportHeader = null;

	public Connection3 exportValue = null;

	public AxisDifferences() {
	}

	/**
	 * The filter argument is not used here, so this gives the same result as equalsValue.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		// The caller must pass an AxisDifferences; any other type makes the cast throw, and a null
		// argument fails on the first field read.
		AxisDifferences other = (AxisDifferences) obj;
		if (position != other.position)
			return false;
		// Two null headers count as equal, and null against a non-null header is unequal;
		// otherwise String.equals decides.
		if (exportHeader == other.exportHeader)
			;
		else if (exportHeader == null || other.exportHeader == null)
			return false;
		else if (!exportHeader.equals(other.exportHeader))
			return false;
		// Both enum fields are compared by identity, which matches the ordinal-based hash.
		if (exportValue != other.exportValue)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		AxisDifferences other = (AxisDifferences) obj;
		if (position != other.position)
			return false;
		if (exportHeader == other.exportHeader)
			;
		else if (exportHeader == null || other.exportHeader == null)
			return false;
		else if (!exportHeader.equals(other.exportHeader))
			return false;
		if (exportValue != other.exportValue)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With all three fields null the result is ((1*31+0)*31+0)*31+0 = 29791.
		int _x = 1;
		_x = 31 * _x + (position == null ? 0 : position.ordinal());
		_x = 31 * _x + (exportHeader == null ? 0 : exportHeader.hashCode());
		_x = 31 * _x + (exportValue == null ? 0 : exportValue.ordinal());
		return _x;
	}

	/**
	 * The marker argument is ignored. The copy shares the header string and both enum constants
	 * with the source.
	 */
	public AxisDifferences(AxisDifferences copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		position = copyFrom.position;
		exportHeader = copyFrom.exportHeader;
		exportValue = copyFrom.exportValue;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AxisDifferences copyFrom) {
		super.copyFields(copyFrom);
		position = copyFrom.position;
		exportHeader = copyFrom.exportHeader;
		exportValue = copyFrom.exportValue;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AxisDifferences(this, null);
	}

}
