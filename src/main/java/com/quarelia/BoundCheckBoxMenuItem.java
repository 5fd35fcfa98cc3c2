package com.quarelia;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import com.quarelia.pub.KeyStrokeUtil;

/**
 * A check box menu item that follows the on/off state of a mode item of the model passed upon construction.<br>
 * Toggling it applies the mode item that corresponds to the new selection; with a modifier key held,
 * the change is also applied through {@link DialogActions}.
 */
public class BoundCheckBoxMenuItem<IV extends AbstractModeItem> extends StyledCheckBoxMenuItem implements Filter2 {
	

	/**
	 * Tracks presses on this item.
	 */
	final PressTracker popupHelper = new PressTracker(this);
	
	private final ModeItemOwner<IV> options;
	
	/**
	 * Mode item that corresponds to the selected menu item.
	 */
	private final IV onValue;
	
	/**
	 * Mode item that corresponds to the unselected menu item.
	 */
	private final IV offValue;
	
	/**
	 * Model to which this item will commit changes.
	 */
	private final WeakReference<DataTable2> ownerRef;
	
	/**
	 * Listener that handles changes to the state of this checkbox.
	 */
	private final ItemListener itemListener = new ToggleItemListener(this);


	/**
	 * Convenience factory for boolean settings.
	 */
	public static BoundCheckBoxMenuItem create(String text, DataTable2 owner, ModeItemOwner<ValueItem<Boolean>> options, boolean onValue, boolean offValue) {
		return new BoundCheckBoxMenuItem<>(text, owner, options, new BoolModeItem(options, onValue), new BoolModeItem(options, offValue));
	}

	/**
	 * Public constructor.
	 * A tooltip is set that names the modifier key.
	 */
	public BoundCheckBoxMenuItem(String text, DataTable2 owner, ModeItemOwner<IV> options, IV onValue, IV offValue) {
		super(text);		
		this.options = options;
		this.onValue = onValue;
		this.offValue = offValue;
		
		this.ownerRef = new WeakReference<DataTable2>(owner);	
		setToolTipText(com.quarelia.util.Messages.format(messageKey, new Object[]{KeyStrokeUtil.getModifierKeyName()}));	

		new Notifier(this, owner, null);
		
		refresh6();
	}

	/**
	 * Called by notifier when notifications are received.
	 * 
	 * @see Filter2#accepts(ChangeEvent2)
	 */
	@Override
	public boolean accepts(ChangeEvent2 event) {
		return options.accepts(event);
	}

	/**
	 * Called by notifier when notifications are received.
	 */
	@Override
	public void refresh6() {
		DataTable2 owner = ownerRef.get();
		if (owner == null) return;

		removeItemListener(itemListener);

		// update checked state without propagating to model:
		setSelected(onValue.resolve(owner).isReady());
		
		addItemListener(itemListener);
	}
	
	/**
	 * Called when the menu item is toggled.
	 * Applies the mode item that corresponds to the selection; when a modifier key is held,
	 * also applies it through {@link DialogActions}.
	 */
	protected void onToggle(final boolean state, final MouseEvent evt) {
		DataTable2 owner = ownerRef.get();
		if (owner == null) return;

		Session2 session = (isSelected() ? onValue : offValue).resolve(owner);
		session.open();
		
		refresh6();

		// find the showing component in the hierarchy:
		Component comp = MenuHelper.findShowingComponent(this);
		if (comp == null) return;

		// if a modifier is held, trigger apply action:
		if (KeyStrokeUtil.hasModifiers(evt)) {
			DialogActions.applyItem(comp, session, options.context.getHelpSource(), owner);
		}

	}
	
	
	private static final String messageKey = decode("", 59);

	// XOR cipher over the characters of an encoded constant
	private static String decode(final String encoded, final int seed) {
		if (encoded.isEmpty()) return encoded;
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 7) {
				case 0: key = 53; break;
				case 1: key = 44; break;
				case 2: key = 107; break;
				case 3: key = 66; break;
				case 4: key = 62; break;
				case 5: key = 103; break;
				default: key = 54; break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
