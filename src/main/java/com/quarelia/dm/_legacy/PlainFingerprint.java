package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;

public class PlainFingerprint extends DataFingerprint {

	public PlainFingerprint() {
	}

	public PlainFingerprint(PlainFingerprint copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@Generated
	protected void copyFields(PlainFingerprint copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@Generated
	public Bean copy() {
		return new PlainFingerprint(this, null);
	}

}
