package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;

/**
 * The owner of a results panel ({@link ResultsModel}): the result tables that its analysis reads, in their order.
 */
public interface ResultsSource extends Callback4 {

	DataTable2[] getResults();
}
