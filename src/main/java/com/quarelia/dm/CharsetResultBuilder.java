/*
 * Builds a result filter for byte or stream values by wrapping a charset-aware value formatter in
 * date-aware formatting driven by the stored format settings.
 */
package com.quarelia.dm;

import com.quarelia.util.FormatSettings;
import com.quarelia.RequestContext;
import com.quarelia.queryapi.ValueFormatter;

import java.nio.charset.Charset;
import java.util.List;
import com.quarelia.datamodel.ByteOrStreamHolder;
import com.quarelia.datamodel.DateAwareValueFormatter;
import com.quarelia.datamodel.NonEmptyFilter;
import com.quarelia.datamodel.ResultBuilder;

public class CharsetResultBuilder implements ResultBuilder<ByteOrStreamHolder> {

	private final Charset charset;
	private final FormatSettings formatOptions;

	public CharsetResultBuilder(Charset charset, FormatSettings formatOptions) {
		this.charset = charset;
		this.formatOptions = formatOptions;
	}

	@Override
	public NonEmptyFilter<ByteOrStreamHolder> build(List<? extends RequestContext> contexts) {
		// The settings' locale goes to the inner formatter, and the same settings also go to the
		// date-aware wrapper along with the request contexts.
		return new DateAwareValueFormatter(new ValueFormatter(charset, formatOptions.locale), contexts, formatOptions);
	}

}
