package com.quarelia.util;

import javax.swing.SwingUtilities;

/**
 * The weak hold of the {@link TimerScheduler} on a registered task; once the task is collected it unregisters itself,
 * on the event thread where the scheduler's timer reads the registrations.
 */
final class ListenerRef extends TrackedWeakReference<TaskNode> {

	private final TimerScheduler owner;

	ListenerRef( TimerScheduler owner, TaskNode taskNode ) {
		super( taskNode );
		this.owner = owner;
	}

	@Override
	public void refresh() {
		SwingUtilities.invokeLater( () -> owner.unregister( this ) );
	}
}
