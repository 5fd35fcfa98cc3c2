/*
 * Strategy that produces a string of the given length from a caller-supplied Random.
 */
package com.quarelia.dm;

import java.util.Random;

public interface RandomStringGenerator {

	public String generate(int length, Random random);

}
