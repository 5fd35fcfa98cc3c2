/*
 * Carries the output metadata for one axis of a grid query: a flattened size, a list of header
 * rows and a header schema list. Two equality checks compare the fields in the same order.
 * equalsWithNested passes its NullResultPolicy through to BeanUtils3.getField for the nested
 * lists, and equalsValue uses the overload without a policy. hashCode combines the same three
 * fields. The copy constructor and copyFieldsFrom both route the lists through
 * ListCopier.deepCopy, so all four methods must be kept in step when a field is added.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

@ApiNameAnnotation("Output metadata for one axis of a grid query.")
@TypeInfo(group = "QueryApi", value = "GridAxisOutput")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class GridAxisOutput extends QueryApiBean {

	public GridAxisOutput() {
	}

	/**
	 * A boxed Long, so null is possible; the equality and hash code treat null as a real value.
	 */
	@ApiNameAnnotation("The size of the grid in this axis (flattened).\n" +
			"Populated when GridQueryInput.requestType is 'COMBINED' or 'SIZE' only.")
	public Long size;

	/**
	 * The outer list is indexed by grid position, and each inner list holds the grouping labels
	 * for that position.
	 */
	@ApiNameAnnotation("The headers for the grid in this respective axis.\n" +
			"Each top-level index represents an index into the output grid, and contains a nested array containing the labels for groupings.\n" +
			"If you only have a single grouping, the nested arrays will all contain only 1 label, such as [[\"a\"],[\"b\"],[\"c\"]].\n" +
			"If you have no groupings, this will be [[\"All\"]].\n" +
			"Labels are data values (numbers, dates, strings) or HistogramBuckets.\n" +
			"Populated when GridQueryInput.requestType is 'COMBINED' or 'DATA' only.")
	@RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class, DifferenceMarker.class, RunningTotalMarker.class, AllMarker.class})
	public ArrayList<ArrayList<Object>> headers;

	public ArrayList<Column3> headersSchema;

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		// The caller must pass a GridAxisOutput; any other type makes the cast throw.
		GridAxisOutput other = (GridAxisOutput) obj;
		// Size is compared with Long.equals, not ==, so equal values held in different Long
		// objects still match.
		if (size == other.size)
			;
		else if (size == null || other.size == null)
			return false;
		else if (!size.equals(other.size))
			return false;
		// The class check comes before the element comparison. Two lists with the same elements
		// but different list classes are therefore unequal.
		if (headers == other.headers)
			;
		else if (headers == null || other.headers == null)
			return false;
		else if (headers.getClass() != other.headers.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(headers, other.headers, filterForNested))
			return false;
		if (headersSchema == other.headersSchema)
			;
		else if (headersSchema == null || other.headersSchema == null)
			return false;
		else if (headersSchema.getClass() != other.headersSchema.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(headersSchema, other.headersSchema, filterForNested))
			return false;
		// True is returned only after all three fields pass, whether they matched by reference,
		// were both null, or matched element by element.
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		GridAxisOutput other = (GridAxisOutput) obj;
		if (size == other.size)
			;
		else if (size == null || other.size == null)
			return false;
		else if (!size.equals(other.size))
			return false;
		// This uses the same steps as equalsWithNested, but calls getField without the policy
		// argument.
		if (headers == other.headers)
			;
		else if (headers == null || other.headers == null)
			return false;
		else if (headers.getClass() != other.headers.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(headers, other.headers))
			return false;
		if (headersSchema == other.headersSchema)
			;
		else if (headersSchema == null || other.headersSchema == null)
			return false;
		else if (headersSchema.getClass() != other.headersSchema.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(headersSchema, other.headersSchema))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int _x = 1;
		// Long.hashCode of 5 is 5. With size = 5 and both lists null, the result is ((31+5)*31)*31
		// = 34596.
		_x = 31 * _x + (size == null ? 0 : size.hashCode());
		_x = 31 * _x + (headers == null ? 0 : headers.hashCode());
		_x = 31 * _x + (headersSchema == null ? 0 : headersSchema.hashCode());
		return _x;
	}

	/**
	 * The marker is ignored. Size is copied as the same Long object, and each non-null list goes
	 * through ListCopier.deepCopy.
	 */
	public GridAxisOutput(GridAxisOutput copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		size = copyFrom.size;
		headers = copyFrom.headers == null ? null : ListCopier.deepCopy(copyFrom.headers);
		headersSchema = copyFrom.headersSchema == null ? null : ListCopier.deepCopy(copyFrom.headersSchema);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(GridAxisOutput copyFrom) {
		// The fields of the superclass are copied first, and then this class's three fields are
		// copied in the same way as in the copy constructor.
		super.copyFields(copyFrom);
		size = copyFrom.size;
		headers = copyFrom.headers == null ? null : ListCopier.deepCopy(copyFrom.headers);
		headersSchema = copyFrom.headersSchema == null ? null : ListCopier.deepCopy(copyFrom.headersSchema);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GridAxisOutput(this, null);
	}

}
