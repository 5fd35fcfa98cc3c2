package com.quarelia.util;

/**
 * A window of the program's own, such as the problem report, that is kept out of modality and that the checks
 * for an open modal window pass over.
 */
public interface UtilityWindow {
}
