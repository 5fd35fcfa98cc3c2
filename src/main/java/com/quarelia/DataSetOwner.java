package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The panel that holds the input parameters of a data set: it lists them, adds
 * new ones of the types that its add menu offers, and is the owner of their
 * editors (an edit of a value reaches it through {@link #accept(EditValue)}).
 */
public class DataSetOwner extends BasePanel implements Owner2 {

	private static final long serialVersionUID = 1L;

	/** The parameter types that the add menu offers. */
	private final List<DataSetItem> items = new ArrayList<DataSetItem>(Arrays.<DataSetItem>asList(
			StringTypeDescriptor.INSTANCE, BooleanTypeDescriptor.INSTANCE, LongTypeDescriptor.INSTANCE));

	private final List<ParameterDefinition> fields = new ArrayList<ParameterDefinition>();

	/** The names of the parameters, as the list shows them. */
	private final DefaultListModel<String> names = new DefaultListModel<String>();

	/** The number of rows that the list shows. */
	protected final int rowCount;

	public DataSetOwner(Object owner, int rowCount) {
		super(owner);
		this.rowCount = rowCount;
	}

	@Override
	protected void buildUi() throws Exception {
		final JList<String> list = new JList<String>(names);
		list.setVisibleRowCount(rowCount);
		addRow(new JScrollPane(list));
		final StyledButton addButton = createButton("+");
		new DataSetPopupMenu(this, addButton);
		addRow(null, addButton, false);
	}

	/** The parameter types that new parameters can have. */
	public List<DataSetItem> getItems() {
		return items;
	}

	/** The parameters of the data set, in their order. */
	public List<ParameterDefinition> getFields() {
		return new ArrayList<ParameterDefinition>(fields);
	}

	/** Show {@code newFields}, or none for null, as the parameters of the data set. */
	public void setFields(List<? extends ParameterDefinition> newFields) {
		fields.clear();
		names.clear();
		if (newFields != null) {
			for (ParameterDefinition field : newFields) {
				fields.add(field);
				names.addElement(nameOf(field));
			}
		}
	}

	/** Add {@code field} as the last parameter of the data set. */
	public void addField(ParameterDefinition field) {
		fields.add(field);
		names.addElement(nameOf(field));
		setModified(true);
	}

	@Override
	public void accept(final EditValue inputValue) {
		setModified(true);
	}

	private static String nameOf(ParameterDefinition field) {
		if (field.label != null) {
			return field.label;
		}
		return field.name != null ? field.name : field.getDefinition().getLabel();
	}
}
