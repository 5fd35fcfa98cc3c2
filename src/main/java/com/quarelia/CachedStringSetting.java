/*
 * String setting that stores a version label beside its value on each write and formats the value
 * with that label when preparing it.
 */
package com.quarelia;

class CachedStringSetting extends HandlerBase<String> {
	@Override
	public String finishValue(PanelSource source, NodeRef<String> pp, String value) {
		int state = com.quarelia.util.StateException.getState();
		NodeRef<Long> versionKey = new NodeRef<Long>(ColumnFilter.versionProperty, pp.resolve());
		// The current label is written under versionProperty on the same node without triggering
		// callbacks.
		BindingHelper.writeNoCallback(source, versionKey, ColumnLabel.getLabelFor(source));

		// A null value becomes the MissingValue placeholder, so super.finishValue never receives
		// null.
		if (value == null) {
			value = Constants.MissingValue.getValue();
		}

		String result = super.finishValue(source, pp, value);
		// The state counter read on entry is increased by one only when no BeanContext is current.
		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			state++;
			com.quarelia.util.StateException.setState(state);
		}
		return result;
	}

	@Override
	public void addRequirements(ChangeEvent2 src, SelectorSet req) {
		super.addRequirements(src, req);
		src.add(req.copyWithSource(ColumnFilter.versionProperty));
	}

	@Override
	public String prepareValue(PanelSource source, NodeRef<String> versionKey, String value) {
		Long origLabel = BindingHelper.read(source, new NodeRef<Long>(ColumnFilter.versionProperty, versionKey.resolve()));
		// A node with no stored label formats as label 0.
		if (origLabel == null)
			origLabel = 0L;

		return ColumnLabel.formatValue(origLabel, value, source);
	}

	@Override
	public ClauseNode resolveItem(ChangeEvent2 changes, Property<String> propertyKey, PanelSource source, Key2 key) {
		ClauseNode item = changes.findItem(ColumnLabel.labelKey, source, null);
		// A change item found for ColumnLabel.labelKey takes precedence over the inherited lookup.
		return (item != null) ? item : super.resolveItem(changes, propertyKey, source, key);
	}
}
