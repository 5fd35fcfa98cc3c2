/*
 * A preset pairing a field name with a JSON path, convertible to a SingleJsonPath. All of its
 * state lives in AbstractPresetPath.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
		group = "DataManagerApi",
		name = "PresetJsonPath"
	)
public class PresetJsonPath extends AbstractPresetPath {
	
	public PresetJsonPath() {
		super();
	}
	
	public PresetJsonPath(String fieldName, String path) {
		super(fieldName, path);
	}
	
	public SingleJsonPath toSingleJsonPath() {
		// Each call returns a new SingleJsonPath carrying this preset's fieldName and path.
		SingleJsonPath singleJsonPath = new SingleJsonPath();
		singleJsonPath.fieldName = fieldName;
		singleJsonPath.path = path;
		return singleJsonPath;
	}

	public PresetJsonPath(PresetJsonPath copyFrom, ArgumentHolder marker) {
		// Copying is left entirely to the superclass.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(PresetJsonPath copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new PresetJsonPath(this, null);
	}
	
}
