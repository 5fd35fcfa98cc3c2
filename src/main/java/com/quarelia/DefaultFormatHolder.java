package com.quarelia;

import java.text.Format;

import com.quarelia.util.ThreadLocalFormat;

/** The default format (see {@link DefaultFormat}), one per thread (AbstractVariable.DEFAULT_FORMAT_HOLDER). */
class DefaultFormatHolder extends ThreadLocalFormat<Format> {

	@Override
	protected Format create() {
		return new DefaultFormat();
	}
}
