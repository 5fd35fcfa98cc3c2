package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.WorkspacePanel;

/**
 * The definition of a kind of output, such as a publisher or an export: how it is named and shown,
 * whether the licence allows it, and how it creates the object that does the work and the panel that
 * configures it.
 *
 * @param <D> the definition itself
 * @param <P> the object that does the work
 * @param <C> the panel that configures it
 */
public abstract class ViewAction<D extends ViewAction<D, P, C>, P, C extends AbstractFileSelector<?, ?, ?>> {

	/** The identity under which the definition is stored. */
	public abstract String getId();

	public abstract String getTitle();

	public abstract String getDisplayName();

	public abstract String getSubtitle();

	public abstract String getIconName();

	public abstract String getGroup();

	public abstract String getTooltip();

	public abstract boolean isEnabled();

	/** The label that a block of this output shows. */
	public abstract String getLabel();

	/** The name of the kind of block that this output makes. */
	public abstract String getType();

	/** Whether the output reaches its target through an SSH tunnel. */
	public abstract boolean requiresTunnel();

	/** Whether the output's target is on another host. */
	public abstract boolean isRemoteHost();

	/** Creates the object that does the work; newItem tells whether the user is adding a new one. */
	public abstract P newPublisher(boolean newItem);

	public abstract C createController(Callback4 manager, EditorFactory editorFactory, SortedValueSource values, boolean showHelp);

	public String getName() {
		return getId();
	}

	/** The name of the kind of block that this output makes (see {@link #getType()}). */
	public String getTypeName() {
		return getType();
	}

	/** Whether the name is the identity or the shown name of the definition, whatever its case. */
	protected boolean matchesName(String name) {
		return name != null && (name.equalsIgnoreCase(getId()) || name.equalsIgnoreCase(getDisplayName()));
	}

	/** Whether the licence in force allows the output. */
	public boolean isApplicableTo(LicenceGuard licenceGuard) {
		return licenceGuard != null && licenceGuard.hasLicence() && !licenceGuard.isBlocked();
	}

	/**
	 * The action of a menu item that runs this output on the window's current document: a new task of the kind, run
	 * as {@link ExportTask#execute}. It shows the definition's name and tool tip, and is enabled while the definition is.
	 */
	public javax.swing.Action createMenuItem(final ActionContext context) {
		final javax.swing.Action action = new javax.swing.AbstractAction(getDisplayName()) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				final WorkspacePanel session = context.getCurrentSession();
				final Object publisher = newPublisher(true);
				if (session != null && publisher instanceof ExportTask) {
					((ExportTask<?, ?, ?>) publisher).execute(session, session.getDocument());
				}
			}
		};
		action.putValue(javax.swing.Action.SHORT_DESCRIPTION, getTooltip());
		action.setEnabled(isEnabled());
		return action;
	}

	@Override
	public String toString() {
		return getId();
	}
}
