/*
 * A panel that lists a model's parameters as editor rows in an unsortable, headerless item list.
 * setParameters reconciles the rows with a parameter map, reusing rows by name. setFilter feeds it
 * the model copy's parameters and then applies the FilterHelper; both the constructor and apply go
 * through setFilter. A listener that the constructor registers on the flow panel's source is
 * removed only by detachListener. addParameter and removeSelected change the parameters through
 * that same source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DialogHelper;
import com.quarelia.ItemList;
import com.quarelia.PanelOwner;
import com.quarelia.ViewSettings;
import com.quarelia.bean.MapValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;

public class ParameterPanel extends PanelOwner {

	final ItemList<ValueEditorPanel2> table = new ItemListChangeListener(this, false);
	final Project owner;
	private FilterHelper filterHelper;
	private final TagChangeListener listener;
	private static final String[] STRINGS;

	static {
		// Fills STRINGS with the same keyed XOR over length-prefixed chunks, using its own keys
		// and seven salts. Entries 0 to 6 supply the message keys and the separator that the
		// dialog and the new-parameter name below use.
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\n';
		int position = -1;
		if (encoded.length() == 0) STRINGS = decoded;
		else outer: while (true) {
			int key = 88;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0015';
									position = -1;
									break;
							}
							key = 6;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int mix = mixKey;
						char original = target[targetIndex];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 19;
								break;
							case 1:
								salt = 50;
								break;
							case 2:
								salt = 76;
								break;
							case 3:
								salt = 27;
								break;
							case 4:
								salt = 9;
								break;
							case 5:
								salt = 15;
								break;
							default:
								salt = 90;
								break;
						}
						out[outIndex] = (char) (original ^ (mix ^ salt));
						charIndex++;
						if (currentKey != 0) {
							state = 1;
							break;
						}
						mixKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}

	/**
	 * Order matters here. The list is configured and added first, and the filter helper is created
	 * and initialized before setFilter calls its apply. The listener is registered before the
	 * first fill, which passes the model copy's expanded parameter name as the filter.
	 */
	public ParameterPanel(final Project owner) {
		this.owner = owner;
		this.setOpaque(false);

		this.table.setOpaque(false);
		this.table.setSortable(false);
		this.table.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		this.table.setRowSelection(true);
		this.table.getHeader().setVisible(false);
		this.table.setColumnHeader(null);

		this.addContent(table);

		filterHelper = new FilterHelper(this);
		filterHelper.init();

		this.applyOptionVisibility();

		this.listener = new PanelRefreshListener(this);
		this.getFlowPanel().getSource().addListener(this.listener);
		this.setFilter(getParams().getModelCopy().expandedParamName);
	}

	/** Reads the model's parameters into the rows again, keeping the selected row, as after a change of them. */
	public void apply() {
		final ValueEditorPanel2 selection = this.table.getSelection();
		this.setFilter(selection == null ? null : selection.getName());
	}

	public void detachListener() {
		this.getFlowPanel().getSource().removeListener(this.listener);
	}

	@Override
	protected int getLayoutMode() {
		return 1;
	}

	protected FlowPanel getFlowPanel() {
		return this.owner.getFlowPanel();
	}

	/**
	 * The option area follows the delegate's autoSave flag.
	 */
	public void applyOptionVisibility() {
		final boolean present = owner.getModel().getDelegate().autoSave.getValue().booleanValue();
		this.setOptionVisible(present);
	}

	public void resetTable() {
		this.table.refresh();
	}

	/**
	 * False while the owner's model or its inner model is missing; otherwise the view settings of
	 * the inner model's table decide.
	 */
	@Override
	public boolean isEditable() {
		if (owner.getModel() == null || owner.getModel().getModel() == null) {
			return false;
		}
		return ViewSettings.isEditable(owner.getModel().getModel().getTable());
	}

	public ModelManager getParams() {
		return getFlowPanel().getSource();
	}

	/**
	 * Rows are reused by exact name from the current list, and new rows are made for names not
	 * seen before. Every row gets its name and value written, even when the list itself stays the
	 * same. Names are visited in case-insensitive order, so keys that differ only by case both get
	 * a row.
	 */
	public void setParameters(final MapValue<Parameter<?>> params, final String filter) {
		final HashMap<String, ValueEditorPanel2> map = new HashMap<String, ValueEditorPanel2>();
		final ArrayList<ValueEditorPanel2> before = new ArrayList<ValueEditorPanel2>();
		final ArrayList<ValueEditorPanel2> after = new ArrayList<ValueEditorPanel2>();
		for (ValueEditorPanel2 form : table.getItems()) {
			map.put(form.getName(), form);
			before.add(form);
		}
		TreeSet<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		set.addAll(params.keySet());
		for (String name : set) {
			ValueEditorPanel2 form = map.get(name);
			if (form == null) {
				form = new ValueEditorPanel2(this);
			}
			form.setName2(name);
			form.setValue(params.get(name));
			after.add(form);
		}
		// If the rows match the old list element for element, the list is left as it is. Otherwise
		// it is rebuilt, sorted by ItemComparator, and the row whose name equals filter is added
		// with the flag true; apply relies on this to keep its selection.
		if (before.equals(after)) {
			return;
		}
		table.removeAll();
		Collections.sort(after, new ItemComparator(this));
		for (ValueEditorPanel2 form : after) {
			table.add(form, ValueUtils.equalObjects(form.getName(), filter));
		}
		revalidate();
	}

	public List<String> getNames() {
		List<String> names = new ArrayList<String>();
		for (ValueEditorPanel2 form : table.getItems()) {
			names.add(form.getName());
		}
		return names;
	}

	public void setFilter(String filter) {
		this.setParameters(getParams().getModelCopy().parameters, filter);
		this.filterHelper.apply();
	}

	/**
	 * The name is made unique against the current row names and added with fresh TypedValues. Its
	 * row is focused if one exists by the time findRow runs.
	 */
	public void addParameter() {
		final String name = NameUtils.uniqueName(Messages.getMessage(STRINGS[6]), this.getNames());
		getParams().addParameter(name, new TypedValues());
		ValueEditorPanel2 row = findRow(name);
		if (row != null) {
			row.getForm().setFocused(true);
			row.focus();
		}
	}

	/**
	 * Clears all parameters through the source once the user confirms; with no parameters it shows
	 * no dialog. The message joins two looked-up texts with STRINGS[4] between them.
	 */
	public void removeSelected() {
		if (getParams().getParameterNames().isEmpty()) {
			return;
		}

		final String[] strings = ParameterPanel.STRINGS;
		final String title = Messages.getMessage(strings[5]);
		final String message1 = Messages.getMessage(strings[3]);
		final String message2 = Messages.getMessage(strings[2]);

		final String message = message1 + strings[4] + message2;

		if (!DialogHelper.confirm(this, title, message, Messages.getMessage(strings[1]), Messages.getMessage(strings[0]))) {
			return;
		}

		getParams().clearParameters();
	}

	/**
	 * Matches case-insensitively, unlike the exact-name reuse in setParameters, and returns the
	 * first matching row or null.
	 */
	ValueEditorPanel2 findRow(String name) {
		for (ValueEditorPanel2 row : table.getItems()) {
			if (row.getName().equalsIgnoreCase(name)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Falls back to the system's current format settings under the same missing-model conditions
	 * as isEditable.
	 */
	public FormatSettings getFormatConfig() {
		if (owner.getModel() == null || owner.getModel().getModel() == null) {
			return FormatSettings.systemCurrent();
		}
		return owner.getModel().getModel().getFormatConfig();
	}

}
