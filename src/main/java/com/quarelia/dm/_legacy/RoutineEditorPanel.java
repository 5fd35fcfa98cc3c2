/*
 * Editor panel that lays out one settings panel per fixed kind inside a form panel and converts
 * between their field selections and a RoutineAction. apply() loads the data table from the first
 * option and installs the form panel. createWidgets() then builds each kind's settings panel
 * against that table, so it relies on apply() having run first. applyAction() pushes an action's
 * selections into the panels, and getCurrentValue() collects them back.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ColorPairConsumer;
import com.quarelia.ExprMarker;
import com.quarelia.ComponentFactory5;
import com.quarelia.Callback4;
import com.quarelia.ActionPanel;
import com.quarelia.util.Failure;
import com.quarelia.LoadException;
import com.quarelia.AbstractFormPanel;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.DataTable2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AbstractSettingsPanel;
import com.quarelia.util.AppException;
import com.quarelia.util.FieldSelection;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeBase;
import com.quarelia.util.KeywordKind;
import com.quarelia.util.ChartKind;
import com.quarelia.util.TaskFactory;
import com.quarelia.util.ChartType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutineEditorPanel extends ActionPanel<ExpressionParser, RoutineAction, RoutineEditorPanel> implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

	/**
	 * This order fixes the order in which createWidgets creates and registers the settings panels.
	 */
	private static final TypeBase[] types = new TypeBase[] { KeywordKind.INSTANCE, ChartKind.INSTANCE, TaskFactory.INSTANCE, ChartType.INSTANCE, HtmlExtractKind.INSTANCE };

	private DataTable2 dataTable;
	private AbstractFormPanel formPanel;
	private ArrayList<AbstractSettingsPanel> settingsPanels = new ArrayList<AbstractSettingsPanel>();
	private static final String constraint;

	static {
		constraint = "".intern();
	}

	RoutineEditorPanel(Callback4 parent, EditorFactory editor, List<LoadableSpec> options, SortedValueSource model, boolean enabled) {
		super(parent, editor, options, model, enabled);
		// The form panel gets this panel as both constructor arguments; the component-creation and
		// colour calls below are all forwarded to it.
		this.formPanel = new FormPanelImpl(this, this);
	}

	@Override
	public ExpressionParser getDefinition() {
		return ExpressionParser.INSTANCE;
	}

	@Override
	public <T extends Component> Component createPanelComponent(final SortableName name, String label, T content, boolean asGroup) {
		return this.formPanel.createPanelComponent(name, label, content, asGroup);
	}

	@Override
	public <T extends Component> Component createLabelledComponent(SortableName name, String label, T content, boolean asGroup) {
		return this.formPanel.createLabelledComponent(name, label, content, asGroup);
	}

	@Override
	public void apply(Color fg, Color bg) {
		this.formPanel.apply(fg, bg);
	}

	@Override
	protected void apply() throws LoadException, Failure {
		// Needs at least one option; the table is loaded with a null argument and kept for
		// createWidgets.
		this.dataTable = this.options.get(0).load(null);

		setOpaque(false);
		setLayout(new BorderLayout());
		this.formPanel.setMetrics(this.textSize, this.horizontalGap, this.verticalGap);
		this.formPanel.setParentComponent((Component) this);
		add(this.formPanel, constraint);
	}

	final void createWidgets() throws LoadException {
		for (TypeBase type : types) {
			AbstractSettingsPanel panel = type.createModel(this, this.dataTable, this.editorFactory, this.formatter, this.option);
			panel.setMetrics(this.textSize, this.horizontalGap, this.verticalGap);
			panel.setParentComponent((Component) this);

			// Each panel is registered as a group under its kind's name, with no label.
			createPanelComponent(new SortableName(type.getName()), null, panel, true);

			this.settingsPanels.add(panel);
		}
	}

	@Override
	protected void applyAction(RoutineAction action) {
		// Keyed by source, so a later selection with the same source replaces an earlier one.
		Map<Object, FieldSelection> selections = new HashMap<Object, FieldSelection>();
		if (action.action.routines != null) {
			for (FieldSelection as : action.action.routines) {
				selections.put(as.getSource(), as);
			}
		}
		for (AbstractSettingsPanel pan : this.settingsPanels) {
			// The lookup key is a freshly created empty settings object, so a match depends on how
			// it compares equal to a selection's source.
			FieldSelection sel = selections.get(pan.createEmptySettings());
			if (sel == null) {
				// Panels without a matching selection are reset to default options, including when
				// the action has no routines at all.
				sel = pan.createEmptySettings().createOptions();
			}
			pan.setSettings(sel);
		}
	}

	@Override
	public RoutineAction getCurrentValue() throws AppException {
		RoutineAction action = new RoutineAction();
		List<FieldSelection> selections = new ArrayList<FieldSelection>();

		for (AbstractSettingsPanel pan : this.settingsPanels) {
			FieldSelection sel = pan.getSettings();
			// Selections with no field names are dropped; if none remain, routines is left as the
			// new action set it.
			if ((sel.fieldNames != null) && (sel.fieldNames.length > 0)) {
				selections.add(sel);
			}
		}
		if (selections.size() > 0) {
			action.action.routines = selections.toArray(new FieldSelection[0]);
		}
		return action;
	}
}
