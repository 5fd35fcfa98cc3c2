package com.quarelia;

/**
 * The owner of a panel's secondary view (BasePanel.getSecondaryView()): the value owner whose table holds the
 * values of the panel's views.
 */
public class ViewOwner extends ViewScope implements Callback4 {

	private static final long serialVersionUID = 1L;

	/**
	 * The window that shows the owner's views (CopyActionListener shows its progress and its message over it); none
	 * until the owner is shown in a main window ({@link #addNotify()}) or the panel that shows them sets it.
	 */
	MainWindow view;

	public ViewOwner(DataTable2 table) {
		super(table);
	}

	/** Sets the window that shows the owner's views. */
	public void setView(MainWindow view) {
		this.view = view;
	}

	/** Shown in a main window: that window shows the owner's views. */
	@Override
	public void addNotify() {
		super.addNotify();
		final java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		if (window instanceof MainWindow) {
			setView((MainWindow) window);
		}
	}

	/** An editor of the owner's values (its range settings, RangeSettingsEditor) was edited: the panel shows them anew. */
	@Override
	public void accept(EditValue inputValue) {
		revalidate();
		repaint();
	}
}
