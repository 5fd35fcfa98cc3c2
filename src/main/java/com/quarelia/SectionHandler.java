package com.quarelia;

import javax.swing.JPanel;

/**
 * One group of options that a {@link SpecFactory} adds to a source panel ({@link AbstractSourcePanel}):
 * a panel that the source panel adds to the form of its section at its placement; it shows the
 * settings of a file source and writes the user's choices back to the settings that the panel reads.
 */
public abstract class SectionHandler extends JPanel {

	/** The section of the panel (parsing, selection, table data) that the options belong to. */
	public abstract PanelSection getSection();

	/** Where in its section the options go (top or bottom). */
	public abstract Placement getPlacement();

	/** Prepares the options' controls for the form of their section, before the panel is added to it. */
	public abstract void placeIn(FormPanel form) throws PanelException;

	/** Lays the options out again for the panel, after the panel was resized. */
	public abstract void attachTo(AbstractSourcePanel<?> panel);

	/** Shows the given settings in the controls. */
	public abstract void applySettings(FileDataSource settings);

	/** Brings the controls' visibility and enabled state up to date with the panel's state. */
	public abstract void updateView();

	/** Called when the panel's file type changed without new settings to show. */
	public abstract void onUpdate();

	/** Whether the options take part in the settings (shown and in use). */
	public abstract boolean isIncluded();

	/** Writes the options' values into the settings that the panel reads. */
	public abstract void writeTo(FileDataSource settings);
}
