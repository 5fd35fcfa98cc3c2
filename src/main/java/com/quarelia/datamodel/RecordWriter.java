/*
 * Takes a batch of record ids from an EvolutionRunner with a unit count, either plain or with a
 * scale factor.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

public interface RecordWriter {

	void write(EvolutionRunner worker, ArrayList<Long> recordIds, Long units);
	
	void writeScaled(EvolutionRunner worker, ArrayList<Long> recordIds, Long units, double scaleFactor);
}
