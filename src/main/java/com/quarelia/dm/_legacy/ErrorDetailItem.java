package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/** A leaf of a connection's details that shows an error the connection met: the error's message. */
class ErrorDetailItem extends TextNode {

	/** The connection that met the error. */
	final AbstractDataSource source;
	/** The error. */
	final DomainException error;

	ErrorDetailItem(AbstractDataSource source, DomainException error) {
		super(error.getLocalizedMessage());
		this.source = source;
		this.error = error;
	}

	ErrorDetailItem(ErrorDetailItem copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
		this.source = copyFrom.source;
		this.error = copyFrom.error;
	}

	@Override
	public Bean deepCopy() {
		return new ErrorDetailItem(this, null);
	}
}
