/*
 * Reads the current value of a named Swing component for a script. call first passes the owning
 * ScriptBridge to ensureReady, then resolves the key to a ComponentKey through a ComponentNamer,
 * then picks a getter by the component's type. The texts for its three failure cases come from the
 * messages table, which is built once at class load.
 */
package com.quarelia;

import java.awt.Component;

import javax.script.ScriptException;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.text.JTextComponent;

import com.quarelia.util.Task5;

class ComponentValueReader extends Task5<Object, ScriptException> {
	/**
	 * Filled by the static initializer; call uses index 0 for an unknown key, 1 for an unsupported
	 * component type and 2 when the target has its own key.
	 */
	private static final String[] messages;

	static {
		// decode the obfuscated string constants
		int key = 31;
		String str;
		// Holds three entries, so the input can have at most three segments before parts[index++]
		// throws.
		String[] parts = new String[3];
		String input = "";
		int index = 0;
		int len = input.length();
		char step = 13;
		int n = -1;
		// Input is read as segments: the first is 13 chars long, and the char just after each
		// segment gives the next segment's length, which n++ at the loop top then skips.
		if (input.length() > 0) do {
			n++;
			String substr = input.substring(n, n + step);

			char[] chars = substr.toCharArray();
			int pos = 0;
			do {
				int mod;
				// Each char is XORed with key ^ one of seven fixed values chosen by position mod
				// 7, and the cycle restarts at 0 for every segment.
				switch (pos % 7) {
				case 0:
					mod = '8';
					break;
				case 1:
					mod = '[';
					break;
				case 2:
					mod = '\13';
					break;
				case 3:
					mod = '\u001d';
					break;
				case 4:
					mod = 'u';
					break;
				case 5:
					mod = '\t';
					break;
				default:
					mod = 'O';
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mod));
				pos++;
			} while (pos < chars.length);

			str = new String(chars);
			str = str.intern();

			// add string part
			parts[index++] = str;

			n += step;
			if (n < len) {
				step = input.charAt(n);
				continue;
			}
			break;
		} while (true);
		messages = parts;
	}
	
	final ScriptBridge owner; final String key;
	
	
	ComponentValueReader(ScriptBridge owner, String key) {
		super();
		this.owner = owner;
		this.key = key;
	}

	@Override
	public Object call() throws ScriptException {
		ScriptBridge.ensureReady(this.owner);
		ComponentNamer namer = new ComponentNamer(new LoggingListener(this));
		ComponentKey target = namer.getTarget(this.key);
		if (target == null) {
			throw new ScriptException(messages[0] + this.key);
		}

		// A target that carries its own key is rejected, so only a plain component is read.
		if (target.key != null) {
			throw new ScriptException(messages[2]);
		}
		Component component = target.component;
		Object result;
		// For example, a JSlider yields an autoboxed Integer and a check box, being an
		// AbstractButton, yields a Boolean from isSelected.
		if (component instanceof JTextComponent) {
			result = ((JTextComponent)component).getText();
		} else if (component instanceof JComboBox) {
			result = ((JComboBox)component).getSelectedItem();
		} else if (component instanceof JSlider) {
			result = ((JSlider)component).getValue();
		} else if (component instanceof AbstractButton) {
			result = ((AbstractButton)component).isSelected();
		} else if (component instanceof ValueProvider2) {
			result = ((ValueProvider2)component).getValue();
		} else {
			// The message names the runtime class so the unsupported type is visible to the
			// script.
			throw new ScriptException(messages[1] + component.getClass());
		}

		return result;
	}
}
