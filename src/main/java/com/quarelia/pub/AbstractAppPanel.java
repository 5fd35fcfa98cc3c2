/*
 * Base panel tied to the host's table through a ComponentBinding, which is passed this panel and
 * that table and is not kept in a field. handle forwards completed change events to the onChanged
 * hook for subclasses. The panel can build a colour-chooser menu seeded with the table's canvas
 * colour and titled by the message for resourceKey, and it can build a change event for the
 * table's value-set labels and post it on the host's event bus. The static block fixes resourceKey
 * and the shared defaultStyle filter once, at class load.
 */
package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.ComponentBinding;
import com.quarelia.ColorChooserButton;
import com.quarelia.ColorMenu;
import com.quarelia.ChangeEvent2;
import com.quarelia.Appearance;
import com.quarelia.SelectorSet;
import com.quarelia.Filter3;
import com.quarelia.ChangeHandler;

public class AbstractAppPanel implements ChangeHandler {

	protected AppContext2 host;
	public static final Filter3 defaultStyle;
	private static final String resourceKey;
	private static String[] strings;

	static {
		if (getStrings() != null) {
			setStrings(new String[5]);
		}
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int key = 83;
		boolean ready = charCount > 1;
		// Both the early branch and the loop's exit assign resourceKey and defaultStyle, since
		// each final static field must be set exactly once on every path.
		if (charCount == 0) { resourceKey = new String(chars).intern(); defaultStyle = new ItemFilter(); } else while (true) {
			if (!ready) {
				int slot = index;
				while (true) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 71;
							break;
						case 1:
							mask = 57;
							break;
						case 2:
							mask = 107;
							break;
						case 3:
							mask = 116;
							break;
						case 4:
							mask = 61;
							break;
						case 5:
							mask = 16;
							break;
						default:
							mask = 30;
							break;
					}
					chars[slot] = (char) (chars[slot] ^ (key ^ mask));
					index++;
					if (key != 0) {
						break;
					}
					slot = key;
				}
				ready = true;
				continue;
			}
			if (charCount <= index) {
				resourceKey = new String(chars).intern();
				defaultStyle = new ItemFilter();
				break;
			}
			ready = false;
		}
	}

	/**
	 * appControl must be non-null, because the table is read from it at once to build the binding.
	 */
	public AbstractAppPanel(AppContext2 appControl) {
		this.host = appControl;

		new ComponentBinding(this, this.host.getTable(), true);
	}

	@Override
	public void handle(ChangeEvent2 ev) {
		// Events that are not complete are dropped, so onChanged runs only once a change has
		// finished.
		if (ev.isComplete()) {
			onChanged();
		}
	}

	/**
	 * Empty by default; subclasses override it to react to finished changes.
	 */
	protected void onChanged() {}

	protected ColorMenu createColourChooser() {
		ColorChooserButton c = new ColorChooserButton(Appearance.getAppearanceFor(this.host.getTable(), true).canvasColour, null);
		// The listener gets both this panel and the button, so a chosen colour can be applied
		// against this panel's host.
		c.addItemListener(new CanvasColourListener(this, c));
		return c.createMenu(com.quarelia.util.Messages.get(AbstractAppPanel.resourceKey));
	}

	public ChangeEvent2 createChangeEvent() {
		return ChangeEvent2.create(
				this.host.getTable(),
				new SelectorSet(
						Constants.VALUE_SET_LABELS,
						this.host.getTable()));
	}

	/**
	 * Builds a fresh value-set-labels event for the current table each time and posts it through
	 * dispatchChange.
	 */
	public void fireChange() {
		dispatchChange(createChangeEvent());
	}

	public void dispatchChange(ChangeEvent2 ev) {
		this.host.getEventBus().post(ev);
	}

	public static void setStrings(String[] strings) {
		AbstractAppPanel.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}
}
