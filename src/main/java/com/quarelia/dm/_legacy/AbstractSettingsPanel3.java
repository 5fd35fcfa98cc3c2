package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.FileDataSource;
import com.quarelia.FormPanel;
import com.quarelia.SelectionKind;
import com.quarelia.SpecPanel;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.ContextException;

import java.awt.Component;

/**
 * The options form of a spreadsheet export target ({@link ExportTargetPanel}) under its owner, the export panel that
 * shows it: rows of a label and a control, laid out as {@link FormPanel} lays them out. The subclass builds its rows
 * in createControls(), shows a file source's settings (populateFrom) and writes them back (saveTo).
 * Named 3 beside the AbstractSettingsPanel and AbstractSettingsPanel2 of this package, which are the
 * three-parameter query settings panels and can't serve the one-parameter form ExportTargetPanel extends.
 */
public abstract class AbstractSettingsPanel3<T> extends FormPanel implements SpecPanel {

	/** The export panel that shows the form. */
	protected final T owner;

	/** Whether the form is shown in the small font (the server's compact dialog). */
	protected final boolean smallFont;

	/** Appended to the layout constraints of the cells of a row that the subclass lays out itself. */
	protected final String labelSuffix = "";

	/** The text that names the file path of the target. */
	private String pathLabel;

	protected AbstractSettingsPanel3(T owner, boolean smallFont) {
		super(owner);
		this.owner = owner;
		this.smallFont = smallFont;
	}

	/** The part of the document that the target takes. */
	public abstract SelectionKind getMode();

	/** Adds the rows of the form. */
	protected abstract void createControls();

	/** Shows the settings of the file source in the form. */
	protected abstract void populateFrom(FileDataSource settings);

	/** Writes what the form shows into the settings of the file source. */
	public abstract void saveTo(FileDataSource settings) throws ContextException;

	@Override
	protected void buildUi() throws Exception {
		createControls();
	}

	/** The view of a selector as a row of the form shows it. */
	protected Component labelFor(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/** Sets the text that names the file path of the target. */
	protected void setPathLabel(String text) {
		this.pathLabel = text;
	}

	/** The check box of the header row option, without a text of its own (its row has the label). */
	protected ThemedCheckBox createHeaderCheckBox() {
		return createCheckBox();
	}
}
