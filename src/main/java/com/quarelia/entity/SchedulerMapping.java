package com.quarelia.entity;

/**
 * The groups under which the scheduler offers its actions: general ones, actions on project files of either format,
 * and actions on folders. Each group collects the actions published to it and hands them to the scheduler app's model.
 */
public enum SchedulerMapping {
	GENERIC,
	IOX_FILE_ACTIONS,
	IOK_FILE_ACTIONS,
	FOLDER_ACTIONS;

	private final AvailableSchedulerActionMapping mapping = new AvailableSchedulerActionMapping();

	synchronized void addAvailableAction(final AvailableSchedulerAction action) {
		mapping.availableActions.add(action);
	}

	synchronized void addTo(final AvailableSchedulerActionMappings mappings) {
		mappings.typeIdToActionDesc.put(name(), mapping);
	}
}
