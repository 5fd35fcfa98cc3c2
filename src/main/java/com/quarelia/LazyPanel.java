package com.quarelia;

/**
 * A {@link BasePanel} whose components are built by buildUi when it is first shown.
 */
public class LazyPanel extends BasePanel {

	private boolean ready;

	public LazyPanel() {
		super();
	}

	public LazyPanel(Object owner) {
		super(owner);
	}

	/** Builds the components now (once) rather than when the panel is first shown. */
	public void initialize() {
		initialize((java.awt.Component) null);
	}

	@Override
	protected void buildComponents() throws Exception {
		super.buildComponents();
		this.ready = true;
	}

	/** Whether the components have been built. */
	public boolean isReady() {
		return this.ready;
	}

	/** Whether the user changed a value of the panel. */
	public boolean isUserEdited() {
		return isModified();
	}

	/** Each time the panel is shown it is refreshed through {@link #refreshOnShow(LazyPanel)}. */
	@Override
	public void addNotify() {
		super.addNotify();
		refreshOnShow(this);
	}

	/** Brings the shown panel up to date; nothing to do here, the panels that show live state override it. */
	public void refreshOnShow(LazyPanel panel) {
	}
}
