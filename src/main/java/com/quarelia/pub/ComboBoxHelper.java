/*
 * Builds and reads combo box item lists in which the NONE placeholder stands for a null value.
 * Options come from the configured value split into tokens, with NONE put first unless the
 * restricted flag is on. selectItem and getSelectedText map between null and NONE in both
 * directions, for plain Swing combo boxes and for ListComboBox, and match other items to a value
 * regardless of case.
 */
package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.ListComboBox;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

/**
 * Combo box helpers that use a placeholder object in place of a null selection.
 */
public class ComboBoxHelper {
	
	public static boolean isRestricted() {
		return FeatureFlags.isEnabled();
	}
	
	public static boolean isConfigured() {
		// Restricted mode counts as configured even with no config value. Otherwise the value must
		// be non-blank after trimming.
		if (isRestricted()) return true;
		final String configValue = FeatureFlags.getConfigValue();
		return configValue != null && configValue.trim().length() > 0;
	}
	
	public static ArrayList<String> splitTokens() {
		final boolean singlePass = EditorFactory.isSinglePass();
		final ArrayList<String> result = new ArrayList<String>();
	    final String configValue = FeatureFlags.getConfigValue();
	    if (configValue != null) {
	    	final String cv = configValue.trim();
	        final StringTokenizer options = new StringTokenizer(cv, "");
	        // With singlePass set, the loop reads at most one token; otherwise it reads until the
	        // tokenizer is empty. Tokens that are blank after trimming are skipped.
	        do {
	        	if (!options.hasMoreTokens()) return result;
	        	final String token = options.nextToken().trim();
	        	if (token.length() > 0)
	        		result.add(token);
	        } while (!singlePass);
	    }
	    return result;
	}
	
	public static ArrayList getOptionsWithNone() {
		final boolean multiPass = EditorFactory.isMultiPass();
		final ArrayList<Object> options = new ArrayList<Object>();
        // NONE is offered only outside restricted mode, so there a null choice is not selectable.
        if (!isRestricted()) {
        	options.add(NONE);
        }
        final ArrayList<String> tokens = splitTokens();
		for (int i = 0; i < tokens.size(); i++) {
			options.add(tokens.get(i));
			// Without multiPass, only the first token is added.
			if (!multiPass) break;
		}
        // The list can only be empty in restricted mode with no tokens, and that case throws
        // instead of returning an empty list.
        if (options.isEmpty()) throw new IllegalStateException(emptyListMessage);
        return options;
	}
	
	public static void selectItem(final JComboBox combo, final String value) {
		final boolean singlePass = EditorFactory.isSinglePass();
		if (value == null) {
			// Restricted lists hold no NONE item, so a null value leaves the selection unchanged.
			if (isRestricted()) return;
			combo.setSelectedItem(NONE);
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			final Object item = combo.getItemAt(i);
			// NONE is excluded before the cast because it is not a String. If nothing matches, the
			// selection is left as it was.
			if (item != NONE && ((String)item).equalsIgnoreCase(value)) {
				combo.setSelectedItem(item);
				return;
			}
			// With singlePass set, only the first item is compared.
			if (singlePass) break;
		}
	}
	
	public static void selectItem(final ListComboBox combo, final String value) {
		final boolean singlePass = EditorFactory.isSinglePass();
		if (value == null) {
			if (isRestricted()) return;
			combo.setSelectedItem(NONE);
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			final Object item = combo.getItemAt(i);
			if (item != NONE && ((String)item).equalsIgnoreCase(value)) {
				combo.setSelectedItem(item);
				return;
			}
			if (singlePass) break;
		}
	}
	
	public static String getSelectedText(final JComboBox combo) {
		final Object selected = combo.getSelectedItem();
		// NONE maps back to null, and any other selection is cast to String.
		return selected == ComboBoxHelper.NONE ? null : (String)selected;
	}
	
	public static String getSelectedText(final ListComboBox combo) {
		final Object selected = combo.getSelectedItem();
		return selected == ComboBoxHelper.NONE ? null : (String)selected;
	}

	/** Placeholder item standing for no selection. */
	public static final ResourceKey NONE;
	
	// Decodes the message used when no options are available.
	static{
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 5;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ (48 ^ mask));
			i++;
		} while (i < chars.length);
		emptyListMessage=new String(chars).intern();
		
		// NONE is a fresh object, and every check against it compares by identity.
		NONE = new ResourceKey();
	}
	
	private final static String emptyListMessage;
}
