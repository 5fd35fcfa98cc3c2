package com.quarelia;

import java.util.Arrays;

/**
 * The list of formats of a format chooser (FormatChooserPanel): choosing another format shows that format's
 * editor in the chooser.
 */
public class FormatComboModel extends BaseSelector<AbstractDisplayItem> {

	private final FormatChooserPanel panel;

	/** The format chosen in the list. */
	private AbstractDisplayItem current;

	public FormatComboModel(FormatChooserPanel panel, Object[] formats) {
		super(formats.length > 0 ? formats[0] : null, Arrays.asList(formats), false);
		this.panel = panel;
		this.current = formats.length > 0 ? (AbstractDisplayItem) formats[0] : null;
	}

	/** The format chosen in the list. */
	@Override
	public Object getSelectedEntry() {
		return current;
	}

	/** Chooses the given format; where {@code notify} is set, the chooser shows its editor. */
	public void selectFormat(AbstractDisplayItem format, boolean notify) {
		this.current = format;
		if (notify) {
			panel.refreshContent();
		}
	}

	/** The user chose a format in the list: the chooser shows its editor. */
	@Override
	protected void onUpdate() {
		final Object chosen = getSelectedItem();
		if (chosen instanceof AbstractDisplayItem && chosen != current) {
			selectFormat((AbstractDisplayItem) chosen, true);
		}
	}
}
