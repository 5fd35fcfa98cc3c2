/*
 * Setting whose value lives under a separate property key on the same node. Subclasses convert the
 * value through fromStored on reads and toStored on writes.
 */
package com.quarelia;

public abstract class ConvertingSetting<T, O> extends AbstractValueHandler2<T> {
	public final Property<O> key;

	protected ConvertingSetting(Property<O> _key) {
		key = _key;
	}

	@Override
	public T read(PanelSource source, NodeRef<T> pp) {
		Object stored = BindingHelper.read(source, pp.withKey(key));
		return fromStored((O) stored);
	}

	public abstract T fromStored(O stored);

	@Override
	public void writeValue(PanelSource source, NodeRef<T> pp, T value) {
		// The stored form is written without triggering change callbacks.
		BindingHelper.writeNoCallback(source, pp.withKey(key), toStored(value));
	}

	public abstract O toStored(T value);

	@Override
	protected Property<O> getSchema() {
		return this.key;
	}
}
