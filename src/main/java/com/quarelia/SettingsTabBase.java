package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * A tab of the settings of a file source: the forms of settings it shows ({@link #tabComponents}, each a
 * {@link SettingsFormPanel} whose context is the tab), and the source they read. What the tab offers is its
 * {@link TabSettings}, made by the subclass ({@link #createSettings}) and given its defaults ({@link #applyDefaults}).
 */
public abstract class SettingsTabBase<T extends TabSettings> extends FormPanel {

	public final EditorFactory editorFactory;

	/** The values of the named options that the source's parameters take. */
	public final SortedValueSource options;

	public final boolean enabled;

	/** What the tab offers. */
	protected final T settings;

	/** The tab's forms of settings, in the order shown. */
	protected final List<SettingsComponent> tabComponents = new ArrayList<SettingsComponent>();

	public SettingsTabBase(Callback4 parent, EditorFactory editorFactory, SortedValueSource options, boolean enabled) {
		super(parent);
		this.editorFactory = editorFactory;
		this.options = options;
		this.enabled = enabled;
		this.settings = createSettings();
		applyDefaults(settings);
		final SourceSettingsPanel sourcePanel = new SourceSettingsPanel(this, settings.editable);
		sourcePanel.setShowOptions(settings.showColumns);
		tabComponents.add(sourcePanel);
	}

	protected abstract T createSettings();

	/** Gives the tab's settings their defaults: editable where the tab is enabled. */
	protected void applyDefaults(T settings) {
		settings.editable = enabled;
	}

	@Override
	protected void buildUi() throws Exception {
		for (SettingsComponent component : tabComponents) {
			addFullRow((Component) component);
		}
	}

	/** The name of the source, or null where there is none. */
	public String getSourceText() {
		if (!hasSource()) {
			return null;
		}
		try {
			final Resource2 source = getSource();
			return source == null ? null : source.getName();
		} catch (ValidationException ex) {
			return null;
		}
	}

	public boolean hasSource() {
		return false;
	}

	/** The source whose settings the tab shows; null where there is none. */
	public Resource2 getSource() throws ValidationException {
		return null;
	}

	/** The file type chosen for the source; null where the tab has no choice of it. */
	protected NameFilter3 findExtensionModel() {
		return null;
	}

	/** Whether the tab offers a choice of the source's file type. */
	public boolean hasExtensionSelector() {
		return false;
	}

	/** The format settings the source's parameter values are read with. */
	public final FormatSettings getLogger() {
		return editorFactory == null ? FormatSettings.current() : editorFactory.getFormatSettings();
	}

	/** Shows the given settings in the tab's forms. */
	public void load(FileDataSource value) {
		for (SettingsComponent component : tabComponents) {
			((SettingsFormPanel) component).loadValues(value);
		}
	}

	/** The source changed: the tab's forms read it again. */
	public void update() {
		for (SettingsComponent component : tabComponents) {
			((SettingsFormPanel) component).onValueChanged();
		}
	}

	/** The settings of the tab's source, with the values of the tab's forms. */
	public FileDataSource buildValue() throws ValidationException {
		final FileDataSource value = new FileDataSource(getSource());
		for (SettingsComponent component : tabComponents) {
			component.collectValues(value);
		}
		return value;
	}
}
