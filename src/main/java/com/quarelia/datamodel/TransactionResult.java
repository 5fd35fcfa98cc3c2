package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.nio.charset.Charset;

/**
 * How the rows of a transaction are handed to its script: as text in the encoding of the request,
 * with values formatted by the given settings.
 */
public final class TransactionResult {

	public ResultBuilder<ByteOrStreamHolder> builder(Charset charset, FormatSettings settings) {
		return new ReaderFactory(charset, settings);
	}
}
