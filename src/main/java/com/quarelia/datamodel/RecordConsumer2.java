/*
 * Callback that receives one record as model, time slot, scenario, field, two long values, an
 * optional fitted value and a source label.
 */
package com.quarelia.datamodel;

@FunctionalInterface
public interface RecordConsumer2 {
	void accept(String model, String timeSlot, String scenario, String field, long dim32, long value64, Double fitted, String source);
}
