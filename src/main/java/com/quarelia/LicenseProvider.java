package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface LicenseProvider {

	/** Server error codes that ResourceLoader4 knows how to word (5718 is reported as 52). */
	List<Integer> knownCodes = Collections.unmodifiableList(Arrays.asList(52, 5718, 65, 66, 67, 68, 69, 70, 72));

	/** Codes that a fresh install mends: an old version (51) and a payload that can't be read (53). */
	List<Integer> REINSTALL_CODES = Collections.unmodifiableList(Arrays.asList(51, 53));
}
