package com.quarelia.util;

/** A named network limit as an entry of the limit kinds (ConnectionSettings.getAllKinds): its label is the kind's name. */
class ProxyTypeAdapter extends BaseItem {

	private final ProxyType type;

	ProxyTypeAdapter(ProxyType type) {
		this.type = type;
	}

	public ProxyType getProxyType() {
		return type;
	}

	@Override
	public String getLabel() {
		return type.getId();
	}

	@Override
	protected Metric2 evaluate(Number first, Number second) {
		return new WrappedRange(type);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ProxyTypeAdapter && ((ProxyTypeAdapter) other).type == type;
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}
}
