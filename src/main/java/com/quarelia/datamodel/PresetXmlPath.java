/*
 * A path preset whose label and path are stored by AbstractPresetPath; the one-argument
 * constructor passes its path as both arguments. toField turns the preset into a JsonPath2
 * carrying the same fieldName and path.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "PresetXmlPath" 
)
public class PresetXmlPath extends AbstractPresetPath implements Validatable {
	
	public PresetXmlPath() {}

	public PresetXmlPath(final String p) {
		super(p,p);
	}

	public PresetXmlPath(final String label, final String p) {
		super(label,p);
	}
	
	/**
	 * Builds a new JsonPath2 on each call, so changing the result leaves this preset as it was.
	 */
	public JsonPath2 toField() {
		JsonPath2 f = new JsonPath2();
		f.fieldName = this.fieldName;
		f.path = this.path;
		return f;
	}
	
	public PresetXmlPath(final PresetXmlPath copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom,null);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final PresetXmlPath copyFrom) {
		super.copyState(copyFrom);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new PresetXmlPath(this, null);
	}

}
