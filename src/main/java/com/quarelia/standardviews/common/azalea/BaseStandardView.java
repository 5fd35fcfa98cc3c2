package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;

import javax.swing.JComponent;

/**
 * A view control that is bound to its view's context and whose subclasses override the control hooks under these
 * names: the toolbar button is the toolbar component, configure refreshes it from the view settings,
 * applyViewState updates it from the shared view, isEnabledFor and isAcceptable say where it is offered.
 */
public abstract class BaseStandardView extends ViewBase {

	/** The context of the view that holds this control (its subclasses read it under both names). */
	protected ViewContext context;
	protected ViewContext viewContext;

	@Override
	public void attach(AzaleaPane host) {
		super.attach(host);
		bindModel(host);
	}

	public void bindModel(ViewContext context) {
		this.context = context;
		this.viewContext = context;
	}

	@Override
	public JComponent getComponent() {
		return getToolbarButton();
	}

	public StyledButton getToolbarButton() {
		return null;
	}

	/** The button shown in the view's data title, or <code>null</code>. */
	public StyledButton getDataTitleButton() {
		return null;
	}

	@Override
	public boolean refresh(SharedView settings) {
		return configure(settings);
	}

	public boolean configure(SharedView settings) {
		return false;
	}

	@Override
	public boolean updateVisibility(SharedView sharedView) {
		return applyViewState(sharedView);
	}

	public boolean applyViewState(SharedView viewState) {
		return false;
	}

	@Override
	public boolean isAvailable(ViewOptions options) {
		return isEnabledFor(options);
	}

	public boolean isEnabledFor(ViewOptions options) {
		return true;
	}

	@Override
	public boolean isAvailable(EditEvent event) {
		return isAcceptable(event);
	}

	/** Whether the control is offered in the edit context: by default where its view options allow it ({@link #isEnabledFor}). */
	public boolean isAcceptable(EditEvent event) {
		return super.isAvailable(event);
	}
}
