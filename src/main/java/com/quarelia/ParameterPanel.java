package com.quarelia;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The panel of one query item (a parameter) of a block source, shown within a view (SliderParameterPanel): it shows
 * the item in its controls and follows the changes of the source ({@link #applyChange}).
 *
 * It also keeps the control flag that the parameter panels read while they update their look: 0, the default, keeps
 * a themed border once it is set; settable.
 */
public abstract class ParameterPanel extends JPanel {

	private static int state = 0;

	public static int getState() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}

	/** The source that holds the item. */
	protected final BlockSource table;

	private final QueryItem queryItem;

	/** The view the panel is shown in. */
	protected final ViewContext2 viewContext;

	public ParameterPanel(BlockSource table, QueryItem queryItem, ViewContext2 viewContext) {
		super(new StringGridBagLayout());
		this.table = table;
		this.queryItem = queryItem;
		this.viewContext = viewContext;
		setOpaque(false);
	}

	/** The item the panel shows. */
	public QueryItem getQueryItem() {
		return queryItem;
	}

	/**
	 * Follows a change of the source.
	 *
	 * @return true when the panel does not show the changed item, false when it brought its controls up to date
	 */
	public abstract boolean applyChange(ChangeEvent2 change);

	/** @return the controls of the panel that take the keyboard focus */
	protected abstract Collection<JComponent> getFocusableComponents();

	/** Takes the look of the view when the panel is shown. */
	@Override
	public void addNotify() {
		super.addNotify();
		updateAppearance();
	}

	/** Draws the panel in the current look; the subclasses draw their controls. */
	protected void updateAppearance() {
		revalidate();
		repaint();
	}
}
