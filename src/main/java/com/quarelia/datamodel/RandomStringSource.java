package com.quarelia.datamodel;

import java.util.Random;

class RandomStringSource implements RandomStringGenerator {

	@Override
	public String generate(int n, Random r) {
		return IndexUtils.randomString(n, r);
	}

}
