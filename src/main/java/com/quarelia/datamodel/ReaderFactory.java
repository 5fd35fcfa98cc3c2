package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.util.FormatSettings;

import java.nio.charset.Charset;
import java.util.List;

public class ReaderFactory implements ResultBuilder<ByteOrStreamHolder> {

	private final Charset charset;
	private final FormatSettings settings;

	public ReaderFactory(Charset charset, FormatSettings settings) {
		this.charset = charset;
		this.settings = settings;
	}

	/**
	 * Creates a reader source for the given descriptions.
	 * @param descriptions
	 * @return a data source that creates blob readers
	 */
	@Override
	public NonEmptyFilter<ByteOrStreamHolder> build(List<? extends RequestContext> descriptions) {
		return new DateAwareValueFormatter(
				new com.quarelia.queryapi.ValueFormatter(this.charset, this.settings.locale),
				descriptions, this.settings);
	}

}
