package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The fixed seed that licence keys are made with (LicenseKeys): a number that ships with the program in the resource
 * {@link #RESOURCE}. Where the program holds no such resource, there is no seed and the lookup fails.
 */
public final class SeedSource {

	/** The resource that holds the seed, as decimal text. */
	public static final String RESOURCE = "/com/quarelia/licence.seed";

	private SeedSource() {
	}

	/** The seed; fails where the program holds none. */
	public static long fixedSeed() throws IOException {
		try (InputStream in = SeedSource.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new FileNotFoundException(RESOURCE);
			}
			return Long.parseLong(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
		}
	}
}
