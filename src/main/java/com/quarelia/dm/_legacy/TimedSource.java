package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;

public class TimedSource extends DataFingerprint {

	public TimedSource() {
	}

	@Override
	public long getProductionTime() {
		return this.productionTime;
	}

	public TimedSource(TimedSource copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@Generated
	protected void copyFields(TimedSource copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@Generated
	public Bean copy() {
		return new TimedSource(this, null);
	}

}
