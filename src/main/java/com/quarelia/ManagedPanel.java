package com.quarelia;

/**
 * A form panel that its parent callback owns: BasePanel's build, update and action hooks. It is the context of the
 * panels made inside it, and is told when one of them attaches itself to it ({@link #onChildAttached}).
 */
public class ManagedPanel extends BasePanel implements PanelContext {

	/** The text size of the panes that the panel makes for its parts (as the form's own text size). */
	protected float workspace = textSize;

	/** The panel's own view, as a context of the panels made inside it: a plain descriptor without an owner. */
	private final PanelDescriptor view = new PanelDescriptor();

	public ManagedPanel() {
		this(null);
	}

	public ManagedPanel(Callback4 parent) {
		super(parent);
	}

	/** A row of the field and its button (as {@link #combineWithButton}). */
	protected javax.swing.JPanel wrapWith(java.awt.Component field, javax.swing.JButton button, boolean fill) {
		return combineWithButton(field, button, fill);
	}

	/** Makes this panel a part of the owner; an owner that is a managed panel is told that it was attached. */
	@Override
	public void attachTo(Object owner) {
		super.attachTo(owner);
		if (owner instanceof ManagedPanel) {
			((ManagedPanel) owner).onChildAttached(this);
		}
	}

	/** A panel made inside this one attached itself to it; the panels that wait for their parts act on it. */
	public void onChildAttached(ManagedPanel child) {
	}

	/** Runs {@link #refreshState()} later on the event thread, as BasePanel does (public: the panels inside ask for it). */
	@Override
	public void scheduleRefresh() {
		super.scheduleRefresh();
	}

	@Override
	public PanelDescriptor getPrimaryView() {
		return view;
	}

	@Override
	public ValueOwner getSecondaryView() {
		return null;
	}
}
