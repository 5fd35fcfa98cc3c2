package com.quarelia.pub;

import com.quarelia.ChangeEvent2;

/**
 * The status updater of a view's main toolbars (those of its window's {@link MainPanel}): their states follow the
 * view, and their entries are added again when the common menu items are built.
 */
public class MainToolbar extends AbstractStatusUpdater {

	/** The actions that add themselves to the main toolbars as they are made (a plug-in's toolbar action). */
	public static final java.util.List<com.quarelia.BaseAction> toolbarContributors = new java.util.concurrent.CopyOnWriteArrayList<com.quarelia.BaseAction>();

	/** The entries of the main toolbars. */
	public final Entries entries = new Entries();

	public MainToolbar(ViewController2 context) {
		super(context);
	}

	/** What shows the toolbars: the view's main panel. */
	public final ComponentProvider host = () -> getModel();

	/** Hears the windows that open and close while the view shows ({@link ShowingWatcher}). */
	private final ShowingWatcher eventListener = new ShowingWatcher(this);

	/** Stops hearing the window events: the view no longer shows. */
	public void disableEventListener() {
		java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
	}

	/** A window opened or closed: the toolbars' states follow the view again. */
	public void updateDetailsVisibility() {
		updateState();
	}

	@Override
	protected void refresh() {
		getModel().refreshAll();
	}

	@Override
	protected void applyState(boolean hasSelection, boolean hasData) {
		getModel().updateActions(false);
	}

	@Override
	protected void onEvent(ChangeEvent2 ev) {
		if (ev.isTriggered()) {
			getModel().updateContext();
		}
	}

	@Override
	protected void onClear() {
	}

	/** The entries of the main toolbars, which {@link #addEntries()} builds again from the view. */
	public class Entries {

		public void addEntries() {
			getModel().reloadAll();
		}
	}
}
