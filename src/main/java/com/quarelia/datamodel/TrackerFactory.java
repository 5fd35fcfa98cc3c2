package com.quarelia.datamodel;

class TrackerFactory extends BaseTrackerFactory {

	final ParentHolder parent;
	TrackerFactory(ParentHolder parent) {
		this.parent = parent;
	}
	
	@Override
	protected AbstractReader create(SettingsHolder settings) {
		
		return new StreamBehaviourReader(settings, true);
	}
}
