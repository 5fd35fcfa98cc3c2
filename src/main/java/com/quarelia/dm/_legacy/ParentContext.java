package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.UiException;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The panel that edits the connection of a legacy data source: a choice of the registered kinds of
 * database connection ({@link ViewRegistry}) and, below it, the settings panel of the chosen kind.
 * The settings panels are created for it and read the shared settings from {@link #sortedValues}.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class ParentContext extends FormPanel {

	/** The settings that the settings panels share with the rest of the dialog. */
	public final SortedValueSource sortedValues;

	public final FormatSettings formatSettings;

	private final JComboBox<DatabaseModelBase> kindChooser = new JComboBox<DatabaseModelBase>();

	private final JPanel settingsHolder = new JPanel(new BorderLayout());

	private Component parentComponent;

	private ResponseHandler<AbstractDataSource, Boolean> handler;

	private SettingsPanelBase settingsPanel;

	private AbstractDataSource connection;

	public ParentContext(Component owner, SortedValueSource sortedValues, FormatSettings formatSettings) {
		super(owner);
		this.sortedValues = sortedValues;
		this.formatSettings = formatSettings;
		this.parentComponent = owner;
		setLayout(new BorderLayout());
		setOpaque(false);
		settingsHolder.setOpaque(false);
		final List<DatabaseModelBase> kinds = ViewRegistry.getAll();
		for (final DatabaseModelBase kind : kinds) {
			kindChooser.addItem(kind);
		}
		kindChooser.addActionListener(e -> showKind((DatabaseModelBase) kindChooser.getSelectedItem(), connection));
		add(kindChooser, BorderLayout.NORTH);
		add(settingsHolder, BorderLayout.CENTER);
	}

	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	/** The handler is told the connection each time it is set or read from the panel. */
	public void setup(ResponseHandler<AbstractDataSource, Boolean> handler) {
		this.handler = handler;
	}

	public void setConnection(AbstractDataSource connection) {
		this.connection = connection;
		final DatabaseModelBase kind = connection == null ? null : connection.getDataSet();
		if (kind != null && kind != kindChooser.getSelectedItem()) {
			// the chooser's listener shows the panel of the new kind
			kindChooser.setSelectedItem(kind);
		} else {
			showKind(kind != null ? kind : (DatabaseModelBase) kindChooser.getSelectedItem(), connection);
		}
		if (handler != null) {
			handler.handle(connection, Boolean.valueOf(connection != null));
		}
	}

	/**
	 * @return the connection with the values now entered in the panel
	 * @throws ContextException if the values don't make a valid connection
	 */
	public AbstractDataSource getConnection() throws ContextException {
		if (settingsPanel != null) {
			connection = settingsPanel.createSettings();
		}
		if (handler != null) {
			handler.handle(connection, Boolean.valueOf(connection != null));
		}
		return connection;
	}

	/** Keeps the values now entered in the panel as its connection. */
	public void saveSettings() {
		getConnection();
	}

	/** Lets go of the settings panel of the chosen kind. */
	public void release() {
		final SettingsPanelBase released = settingsPanel;
		settingsPanel = null;
		settingsHolder.removeAll();
		if (released != null) {
			released.dispose();
		}
	}

	private void showKind(DatabaseModelBase kind, AbstractDataSource settings) {
		release();
		if (kind == null) {
			revalidate();
			return;
		}
		settingsPanel = kind.create(this);
		try {
			settingsPanel.buildUi();
		} catch (UiException e) {
			throw new ContextException(e.getMessage(), e);
		}
		settingsPanel.loadSettings(settings != null && settings.getDataSet() == kind ? settings : kind.createSettings());
		final Object view = settingsPanel;
		if (view instanceof Component) {
			settingsHolder.add((Component) view, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}
}
