/*
 * Publishing settings holding one flag for whether the output includes a header row, which is on
 * by default. Equality, hashing and both copy paths read and write only that flag, so two
 * instances compare equal exactly when their flags match.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "TableDataPublisherOptions")
public class TableDataPublisherOptions extends ReflectiveBean {
	
	/**
	 * Shown as a boolean field in the REST schema; the no-argument constructor sets it to true.
	 */
	@ColumnSpec(label = "Include header", fieldType = FieldType2.BOOLEAN)	                                        
	public boolean includeHeader;

	public TableDataPublisherOptions() {
		this.includeHeader = true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		TableDataPublisherOptions that = (TableDataPublisherOptions)obj;
		if(this.includeHeader != that.includeHeader) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		TableDataPublisherOptions that = (TableDataPublisherOptions)obj;
		if(this.includeHeader != that.includeHeader) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses, so true gives 31 + 1231 = 1262 and
		// false gives 31 + 1237 = 1268.
		result = prime * result + (this.includeHeader ? 1231: 1237);
		return result;
	}
	


    public TableDataPublisherOptions(TableDataPublisherOptions copyFrom, ArgumentHolder marker) {
		super();
		// The flag is a primitive, so assignment gives the copy an independent value.
		this.includeHeader = copyFrom.includeHeader;
	}

	@MethodAnnotation
	protected void copyValuesFrom(TableDataPublisherOptions copyFrom) {
		this.includeHeader = copyFrom.includeHeader;
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new TableDataPublisherOptions(this, null);
	}


}
