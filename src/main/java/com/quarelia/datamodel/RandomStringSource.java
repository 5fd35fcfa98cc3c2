/*
 * Implements RandomStringGenerator by passing the requested length and Random straight to
 * IndexUtils.randomString.
 */
package com.quarelia.datamodel;

import java.util.Random;
import com.quarelia.dm.IndexUtils;
import com.quarelia.dm.RandomStringGenerator;

class RandomStringSource implements RandomStringGenerator {

	@Override
	public String generate(int n, Random r) {
		return IndexUtils.randomString(n, r);
	}

}
