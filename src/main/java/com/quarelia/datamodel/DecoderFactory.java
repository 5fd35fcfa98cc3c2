package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.nio.charset.Charset;

/**
 * Makes the builder that hands the rows of a transaction to its script as text in the given
 * encoding, with values formatted by the given settings.
 */
public interface DecoderFactory {

	ResultBuilder<ByteOrStreamHolder> builder(Charset charset, FormatSettings settings);
}
