package com.quarelia.datamodel;

import java.util.Random;

/**
 * Generates the value of one field of a random record (record number recordNum) from the given random source.
 */
public interface ValueGenerator {

	String generate(int recordNum, Random r);

}
