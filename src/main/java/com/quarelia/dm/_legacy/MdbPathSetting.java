/*
 * Exposes the owning MdbConnection's mdbFilePath as a text value, reading and writing that field
 * directly so no copy is kept here.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.AbstractTextValue;

class MdbPathSetting extends AbstractTextValue {

	final MdbConnection owner;

	MdbPathSetting( MdbConnection owner, Boolean editable ) {
		super( editable );
		this.owner = owner;
	}

	@Override
	protected void setText( String text ) {
		owner.mdbFilePath = text;
	}

	@Override
	protected String getText() {
		return owner.mdbFilePath;
	}

}
