/*
 * Wraps a single untyped bean value as a request action, with equality, hashing and copying
 * routines that cover only that field; none of them consults the ReflectiveBean superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group="DataManagerApi", value="FileReaderMappingInfoRequest")
public class FileReaderMappingInfoRequest extends ReflectiveBean implements ThrowingAction {

	@RestFieldOptions(ReflectiveBean.class)
    @ApiMarker
    @FieldTagFour
	public Object bean;

	public FileReaderMappingInfoRequest() {
		bean = null;
	}
	
	@Override
	public void run() throws Exception {
	}

	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException if obj is of another type.
		FileReaderMappingInfoRequest other = (FileReaderMappingInfoRequest) obj;
		// The same reference or both null counts as equal; otherwise both values must share a
		// runtime class and pass BeanEquality.valuesEqual, here with the nested filter.
		if (bean != other.bean && (bean == null || other.bean == null || bean.getClass() != other.bean.getClass()
				|| !BeanEquality.valuesEqual(bean, other.bean, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj) {
		FileReaderMappingInfoRequest other = (FileReaderMappingInfoRequest) obj;
		if (bean != other.bean && (bean == null || other.bean == null || bean.getClass() != other.bean.getClass()
				|| !BeanEquality.valuesEqual(bean, other.bean))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// With a null bean the result is 1 * 31 + 0 = 31.
		return 1 * 31 + (bean == null ? 0 : bean.hashCode());
	}

	public FileReaderMappingInfoRequest(FileReaderMappingInfoRequest copyFrom, CopyMarker marker) {
		// The held value is passed through BeanCopier.deepCopy with Object.class as its declared
		// type, and a null value stays null.
		bean = copyFrom.bean == null ? null : BeanCopier.deepCopy(Object.class, copyFrom.bean);
	}

	@GeneratedMember
	protected void copyFieldsFrom(FileReaderMappingInfoRequest copyFrom) {
		bean = copyFrom.bean == null ? null : BeanCopier.deepCopy(Object.class, copyFrom.bean);
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new FileReaderMappingInfoRequest(this, null);
	}

}
