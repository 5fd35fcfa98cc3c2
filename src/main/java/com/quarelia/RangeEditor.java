package com.quarelia;

/**
 * The editor of a setting's range (its minimum, maximum and default values): the owner of its range panel
 * (RangeFieldsAdapter), which hands each edit of the panel on to the editor's own owner.
 */
public class RangeEditor implements Callback4 {

	/** The owner that hears of the edits of the range; null where nobody follows them. */
	private final Owner2 owner;

	public RangeEditor(Owner2 owner) {
		this.owner = owner;
	}

	@Override
	public void accept(EditValue inputValue) {
		if (owner != null) {
			owner.accept(inputValue);
		}
	}
}
