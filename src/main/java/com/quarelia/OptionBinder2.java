package com.quarelia;

public enum OptionBinder2 {
	DEFAULT;

	/** The one binder of the sequences (SequenceSpec, SequenceEditorPanel). */
	public static final OptionBinder2 instance = DEFAULT;

	/** Whether the sequence is offered among the values a field can be made from; offered unless set. */
	private boolean visibleOption = true;

	public boolean isVisibleOption() {
		return visibleOption;
	}

	public void setVisibleOption(boolean visibleOption) {
		this.visibleOption = visibleOption;
	}
}
