/*
 * A check item with a nullable Boolean state: true shows it ticked, false shows it unticked, and
 * null shows it unticked with the icon named by iconName. setState stores a new value and
 * refreshes the tick and icon, and skips this work when the value equals the current one.
 */
package com.quarelia;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.ValueUtils;

public class TriStateCheckBox extends StyledCheckBoxMenuItem {

	private static final String iconName;

	// Decodes the icon name
	static {
		// Each character is XORed with 57 XORed with a key that cycles through seven values by
		// position.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 82;
				break;
			case 4:
				key = 78;
				break;
			case 5:
				key = 62;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ (57 ^ key));
			i++;
		} while (i < chars.length);
		iconName = new String(chars).intern();
	}

	private Boolean state;

	public TriStateCheckBox() {
		this(null, null);
	}

	public TriStateCheckBox(String text) {
		this(text, null);
	}
	
	public TriStateCheckBox(String text, Boolean initial) {
		super(text);
		state = initial;
		updateDisplay();
		// Added after updateDisplay, so this listener does not see the initial setSelected.
		this.addItemListener(new CheckBoxListener3(this));
	}

	public Boolean getTriState() {
		return state;
	}

	public void setState(Boolean thePrevState) {
		if (ValueUtils.equalObjects(state, thePrevState))
			return;
		// The argument becomes the new state.
		state = thePrevState;
		updateDisplay();
	}

	private void updateDisplay() {
		this.setSelected(state != null && state);
		this.setIcon(getStateIcon(state));
	}

	protected Icon getStateIcon(Boolean value) {
		if(value == null){
			return IconLoader.getIcon(iconName);
		}else{
			return null;
		}
	}
}
