/*
 * Keeps a ParentHolder and creates a StreamBehaviourReader from the given settings, passing true.
 */
package com.quarelia.datamodel;

class TrackerFactory extends BaseTrackerFactory {

	final ParentHolder parent;
	TrackerFactory(ParentHolder parent) {
		this.parent = parent;
	}
	
	@Override
	protected AbstractReader create(ExecutionContext2 settings) {
		
		return new StreamBehaviourReader(settings, true);
	}
}
