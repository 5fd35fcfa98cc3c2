package com.quarelia;

/**
 * The root panel of a search form: it holds the selection that the form's whole filter makes.
 */
public class RootPanel {

	private AbstractCachedBitSet data;

	public RootPanel() {
	}

	public RootPanel(AbstractCachedBitSet data) {
		this.data = data;
	}

	/** The selection of the form's root: whether a change concerns it is its {@link AbstractCachedBitSet#accept(ChangeEvent2)}. */
	public AbstractCachedBitSet getData() {
		return data;
	}

	public void setData(AbstractCachedBitSet data) {
		this.data = data;
	}
}
