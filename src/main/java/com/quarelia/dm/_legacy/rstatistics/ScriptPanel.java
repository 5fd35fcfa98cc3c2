/*
 * Panel that edits a SCRIPT statistics step by hosting a WidenedStatisticsPanel and handing work
 * to it. applyAction loads a step into the editor as a Node2 of script and option values, and
 * getCurrentValue builds a new step from the editor's state. getTable and getOutputByName match a
 * name against the selected item's input settings and return the input or output table at the same
 * position. Component and color callbacks go straight to the editor, so apply must run first. A
 * static source name, shared by every instance, is set to empty when the class loads if it is
 * null.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ExprMarker;
import com.quarelia.LoadableSpec;
import com.quarelia.ComponentConsumer;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.OperationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.ComponentInitException;
import com.quarelia.PanelBuildException;
import com.quarelia.ActionPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

public class ScriptPanel extends ActionPanel<StepKind, StatisticsStep, ScriptPanel> implements ExprMarker, ComponentConsumer, ColorPairConsumer {

	private StatisticsPanelBase editor;
	private static final String layoutConstraint;
	private static String sourceName;

	public ScriptPanel(Owner2 owner, EditorFactory editorFactory, List<LoadableSpec> iconFiles, SortedValueSource formatter, boolean editable) {
		super(owner, editorFactory, iconFiles, formatter, editable);
	}

	@Override
	public StepKind getDefinition() {
		return StepKind.SCRIPT;
	}

	@Override
	protected void apply() throws ComponentInitException, PanelBuildException {

		setLayout(new BorderLayout());
		// The editor is created here, so accept, apply(Color, Color) and the table lookups need
		// this method to have run.
		editor = new WidenedStatisticsPanel(this, this);
		String sourceName = getSourceName();
		editor.setOwner(this);
		editor.setListener(this);
		editor.setParentComponent((Component)this);
		// Placed in the BorderLayout under the constraint decoded in the static initializer.
		this.add(editor, layoutConstraint);
		if (sourceName == null) {
			Bean.setArgs(new String[1]);
		}

	}

	@Override
	public void accept(JComponent comp) {
		editor.accept(comp);
	}

	@Override
	public void apply(Color bg, Color fg) {
		editor.apply(bg, fg);
	}

	@Override
	protected void applyAction(StatisticsStep action) {
		// Pairs the step's script with its option values; getCurrentValue splits them back out of
		// the editor's state.
		Node2 newAction = new Node2(action.action.script, action.action.inputOptionValues);
		editor.setState(newAction);
	}

	public DataTable getOutputByName(String name) {
		String sourceName = getSourceName();
		// if we don't have a script don't attempt to get output
		if (editor.getSelectedItem() == null) return null;
		NamedSetting[] inputDs = editor.getSelectedItem().inputData;
		if (inputDs == null) return null;
		DataTable ret = null;
		// Runs the editor's whole script on every call, so each lookup recomputes all outputs.
		DataTable[] outputDs = this.getOutputTables();
		// Inputs and outputs correspond by index; while a source name is set, the search stops at
		// the end of the output tables. For example, with inputs a, b and c and two outputs, "c"
		// yields null.
		for (int i=0; i<inputDs.length && (i+1 <= outputDs.length || sourceName == null); i++) {
			NamedSetting ds = inputDs[i];
			// Names compare without regard to case; the first match wins.
			if (ValueUtils.equalIgnoreCase(ds.name, name)) {
				ret = outputDs[i];
				break;
			}
		}
		return ret;
	}


	public DataTable getTable(String name) {
		// if we don't have a script don't attempt to get input
		if (editor.getSelectedItem() == null) return null;
		NamedSetting[] inputDs = editor.getSelectedItem().inputData;
		if (inputDs == null) return null;
		DataTable ret = null;
		DataTable[] inputDt = this.getTables();
		// Without input tables there is nothing to match, so null is returned.
		if (inputDt == null) return null;
		for (int i=0; i<inputDs.length; i++) {
			NamedSetting ds = inputDs[i];
			if (ValueUtils.equalIgnoreCase(ds.name, name)) {
				ret = inputDt[i];
				break;
			}
		}
		return ret;
	}

	/** The input table of the given name, as the panel opened it (a change set); null where the script has none. */
	public ChangeSet getChangeSet(String name) {
		DataTable table = getTable(name);
		return table instanceof ChangeSet ? (ChangeSet) table : null;
	}

	/** The tables that the editor's script leaves for its inputs, run on the panel's input tables. */
	DataTable[] getOutputTables() {
		try {
			// Runtime exceptions pass through unchanged, and checked ones are wrapped in
			// OperationException, so callers need no throws clause.
			return editor.createContent().runAll(null);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new OperationException(e);
		}
	}

	@Override
	public StatisticsStep getCurrentValue() throws InvalidValueException {
		Node2 action = editor.getState();
		StatisticsStep step = new StatisticsStep();
		step.action.inputOptionValues = action.properties;
		// The editor state's parent must be a DataInputSettings, or this cast throws
		// ClassCastException.
		step.action.script = (DataInputSettings)action.parent;
		return step;
	}

	public static void setSourceName(String sourceName) {
		ScriptPanel.sourceName = sourceName;
	}

	public static String getSourceName() {
		return sourceName;
	}

	static {
		// Leaves the source name non-null after class loading, unless setSourceName later stores
		// null.
		if (getSourceName() == null) {
			setSourceName("");
		}

		// decodes the layout constraint
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean decodeNext = length <= 1;
		// Each character is XORed with 103 combined with a mask picked by its index modulo 7.
		if (chars.length == 0) { layoutConstraint = new String(chars).intern(); } else while (true) {
			if (decodeNext) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 72;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 108;
						break;
					case 5:
						mask = 2;
						break;
					default:
						mask = 30;
						break;
				}
				chars[index] = (char) (chars[index] ^ (103 ^ mask));
				index++;
				decodeNext = false;
				continue;
			}
			if (length <= index) {
				layoutConstraint = new String(chars).intern();
				break;
			}
			decodeNext = true;
		}
	}

}
