/*
 * Spinner model that also exposes a format and two text values.
 */
package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;
import javax.swing.SpinnerModel;

public interface SpinnerValueSource extends SpinnerModel {

	ThreadLocalFormat toMillis();

	String isHalfYear();

	String previous();

}
