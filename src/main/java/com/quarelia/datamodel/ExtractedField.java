package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One field that an AI block asks the model to return (a row of the block's "extracted fields" grid): its name,
 * an optional description, its type and, optionally, the values it may take.
 */
@TypeInfo(value = "ExtractedField", group = "DataManagerApi")
public class ExtractedField extends ReflectiveBean {

	@ColumnSpec(label = "Name")
	public String name;

	@ColumnSpec(label = "Description")
	public String description;

	@ColumnSpec(label = "Type")
	public DataType2 type = DataType2.STRING;

	@ColumnSpec(label = "Allowed values")
	public ArrayList<String> allowedValues = new ArrayList<String>();

	public ExtractedField() {
	}

	public ExtractedField(ExtractedField copyFrom, CopyMarker marker) {
		this.name = copyFrom.name;
		this.description = copyFrom.description;
		this.type = copyFrom.type;
		this.allowedValues = copyFrom.allowedValues == null ? null : new ArrayList<String>(copyFrom.allowedValues);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = name == null ? 0 : name.hashCode();
		result = 31 * result + (description == null ? 0 : description.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		return 31 * result + (allowedValues == null ? 0 : allowedValues.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ExtractedField(this, null);
	}
}
