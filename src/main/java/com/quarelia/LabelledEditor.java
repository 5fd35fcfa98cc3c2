/*
 * Row panel that pairs a gray label, taken from the descriptor's own label, with a value editor
 * that the descriptor creates lazily in createContent2. The label goes first among the header
 * buttons and follows the row's scale. Until the editor exists, getDescriptor returns the item
 * passed in. After that it builds a new QueryItem from the editor and gives it the name shown in
 * the header.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

/**
 * Panel containing a gray label and a value editor created by the
 * descriptor of the given {@link QueryItem}.
 */
public class LabelledEditor extends AbstractPanelComponent<NamedItemEditor> {

	private final Callback4 parent;
	private final QueryItem descriptor;
	
	private final float scale;
	private final int rowIndex, columnIndex;
	
	private final boolean readOnly;
	
	private final BaseLabel label;

	private final FormatSettings resources;
	private final DataTable2 validator;
	private final DataSource3 resolver;

	/**
	 * Only stores its arguments. The editor is not built here, so createContent2 later reuses the
	 * same parent, read-only flag, scale, row and column, and helpers.
	 */
	public LabelledEditor(Callback4 parent, ItemList list,
			QueryItem descriptor,
			float scale, int rowIndex, int columnIndex,
			boolean readOnly,
			FormatSettings resources, DataTable2 validator, DataSource3 resolver) {
		super(list);
		
		this.parent = parent;
		this.descriptor = descriptor;
		this.scale = scale;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.readOnly = readOnly;
		Bean[] state = BeanCache.getCachedBeans();
		
		this.resources = resources;
		this.label = new BaseLabel(this.descriptor.getDescriptor().getLabel());
		label.setForeground(Color.GRAY);
		this.setTitle(descriptor.name);
		this.validator = validator;
		this.resolver = resolver;
		
		
		if (Bean.getRegistryInstance() == null) {
			Bean[] newState = new Bean[1];
			BeanCache.setCachedBeans(newState);
		}
	}

	@Override
	public String getTitle() {
		return Messages.getMessage(title);
	}
	
	@Override
	protected List<Component> getButtons() {
		List<Component> list = super.getButtons();
		// Inserting at index 0 places the gray label before every button the superclass supplies.
		list.add(0, label);
		return list;
	}
	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		// The label's font follows the same scale as the rest of the row.
		label.setFontSize(scale);
	}

	@Override
	protected NamedItemEditor createContent2() {
		NamedItemEditor result = descriptor.getDescriptor().createEditor(parent, descriptor,
				false, readOnly, resources, validator, resolver);
		// The editor gets the scale and the row and column given at construction, then this panel
		// is set as its owner.
		result.configure(scale, rowIndex, columnIndex);
		result.setOwner(this);
		return result;
	}

	public QueryItem getDescriptor() throws ContextException {
		if (getComponent() == null) {
			// Not yet edited: return the original descriptor.
			return descriptor;
		}
		QueryItem result = getComponent().build();
		// The built item takes its name from the header text rather than from the editor, so the
		// name the row shows is the one returned.
		result.name = resolveName();
		return result;
	}

	/** The item's name as the row now shows it. */
	public String getValue() {
		return resolveName();
	}

	/** The name the panel's header shows for the item (set from the descriptor's name). */
	private String resolveName() {
		return titleLabel.getText();
	}
	
	private static final String title = "";
}
