/*
 * Adapts HandlerBase to a read/write pair that subclasses supply. prepareValue keeps a non-null
 * value and otherwise loads one with read. finishValue stores the value through writeValue and
 * returns it unchanged. resolveItem first asks the event for a clause matching the subclass's
 * schema and defers to the base class only when none is found.
 */
package com.quarelia;

public abstract class AbstractValueHandler2<T> extends HandlerBase<T>
{
	@Override
	public T prepareValue(final PanelSource model, final NodeRef<T> path, final T value) {
		if (value != null) {
			return value;
		}
		return this.read(model, path);
	}

	@Override
	public T finishValue(final PanelSource model, final NodeRef<T> path, final T value) {
		this.writeValue(model, path, value);
		return value;
	}

	public abstract T read(final PanelSource p0, final NodeRef<T> p1);

	public abstract void writeValue(final PanelSource p0, final NodeRef<T> p1, final T p2);

	@Override
	public ClauseNode resolveItem(final ChangeEvent2 event, final Property<T> item, final PanelSource model, final Key2 key) {
		final Property schema = this.getSchema();
		// Both null arguments make the lookup depend on the schema alone; a non-null result
		// bypasses the inherited resolution entirely.
		final ClauseNode override = event.findClause(schema, null, null);
		if (override != null) {
			return override;
		}
		return super.resolveItem(event, item, model, key);
	}

	protected abstract Property getSchema();
}
