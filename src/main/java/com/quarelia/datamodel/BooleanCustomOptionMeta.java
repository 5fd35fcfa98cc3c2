/*
 * Describes a yes/no custom option whose kind is always the shared boolean field kind. It adds no
 * fields of its own, so copying and comparison fall through to the parent class.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;

/**
 * Boolean Yes/No field (java Boolean)
 */
@TypeInfo(group="DataManagerApi", value="BooleanCustomOptionMeta", description="Boolean")
public class BooleanCustomOptionMeta extends CustomOptionMeta {

	
	public BooleanCustomOptionMeta() {
	}

	
	public BooleanCustomOptionMeta(String name) {
		this.name = name;
	}
	
	
	@Override
	public FieldKind createOptions() {
		// Always returns the shared FieldKinds.BOOLEAN.
		return FieldKinds.BOOLEAN;
	}

	/**
	 * Copies only the inherited state; the marker argument is unused and null is passed upward.
	 */
	public BooleanCustomOptionMeta(BooleanCustomOptionMeta copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@GeneratedMember
	protected void copyFieldsFrom(BooleanCustomOptionMeta copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new BooleanCustomOptionMeta(this, null);
	}
	
}
