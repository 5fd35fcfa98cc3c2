package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The panel of one setting of a table's formula project (a choice, a date slider): it shows the setting in
 * its controls, and its {@link #updater} records the changes made through them in the table's project.
 */
public abstract class SettingPanel extends JPanel implements ChangeHandler {

	protected final DataTable table;

	private final QueryItem setting;

	/** The group of option controls this panel belongs to, and the look they are drawn in. */
	protected final OptionSource appContext;

	/** Records the changes of the setting made through the panel's controls. */
	final Updater updater = new Updater();

	public SettingPanel(DataTable table, QueryItem setting, OptionSource group) {
		super(new StringGridBagLayout());
		this.table = table;
		this.setting = setting;
		this.appContext = group;
		setOpaque(false);

		// Listen to the changes of the table
		new ModelBinder(this, table);
	}

	public QueryItem getSetting() {
		return setting;
	}

	/**
	 * Follows a change of the table's project.
	 *
	 * @return true when the panel does not show the changed setting, false when it brought its controls up to date
	 */
	public abstract boolean onChange(ChangeEvent2 event);

	@Override
	public void handle(ChangeEvent2 event) {
		onChange(event);
	}

	/** Takes the look of the group when the panel is shown. */
	@Override
	public void addNotify() {
		super.addNotify();
		updateAppearance();
	}

	/** @return the controls that show the setting's value and its text */
	protected abstract Collection<JComponent> getControls();

	/** Draws the controls in the content font and colour of the group's look. */
	protected void updateAppearance() {
		if (appContext == null)
			return;
		Appearance appearance = appContext.getAppearanceHolder();
		if (appearance == null || appearance.qdAppearance == null)
			return;
		TextStyle style = appearance.qdAppearance.resolveContentFont(false);
		Font font = style.getFont();
		Color colour = style.getColour();
		for (JComponent control : getControls()) {
			if (font != null)
				control.setFont(font);
			if (colour != null)
				control.setForeground(colour);
		}
		revalidate();
		repaint();
	}

	/** Hands the changes of the panel's setting on to the table's formula project. */
	final class Updater {

		/** The setting's value was set through {@code setValue}: the project records the change. */
		void update(QueryItem item, OrderedName author, boolean notify) {
			BlockSource project = table.getBlockSource();
			if (project != null)
				project.updateItem(item, author, notify);
		}

		/** The setting's current value was written in place: the project records it as a change as well. */
		void apply(QueryItem item, OrderedName author, boolean notify) {
			update(item, author, notify);
		}
	}
}
