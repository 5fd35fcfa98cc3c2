/*
 * Builds two SortableName keys and three NodeProperty settings when the class loads, and registers
 * each setting with ProjectRegistry. Static helpers then walk the settings in a fixed order:
 * refreshAll queries them, matchesAny tests a change against them, and register and dispatch apply
 * them to a PanelSource or an ItemNode. Class initialization makes sure the static block has
 * finished before any helper runs. While LoopGuard returns tokens, register and dispatch stop
 * after the first setting.
 */
package com.quarelia;

import com.quarelia.util.SortableName;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemRegistry2 {

	public static final SortableName primaryKey;
	public static final SortableName secondaryKey;

	public static final NodeProperty primarySetting;
	public static final NodeProperty secondarySetting;
	public static final NodeProperty tertiarySetting;

	/**
	 * Holds the primary, secondary and tertiary settings in that order, and every helper walks
	 * them in it.
	 */
	private static final List<NodeProperty<?>> settings;

	static {
		// Decode the packed string constants; the second part uses a different key
		String[] strings = new String[8];
		int count = 0;
		String packed = "";
		int partLength = '*';
		int base = 121;
		boolean lastPart = false;
		int pos = -1;
		// Each pass takes the next part, using the initial partLength for the first part and the
		// char just after the previous part for later ones. It XORs every char with base combined
		// with a mask that repeats every seven positions, then stores the interned result in the
		// next slot.
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 56;
					break;
				}
				chars[j] = (char) (chars[j] ^ (base ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packed.length()) {
				partLength = packed.charAt(pos);
				continue;
			}
			// Once the first source runs out, the state resets to a second source with its own
			// length and base, and lastPart makes that reset happen only once.
			if (lastPart) {
				break;
			}
			packed = "";
			partLength = '\u0016';
			base = 87;
			pos = -1;
			lastPart = true;
		}

		primaryKey = new SortableName(strings[5]);
		secondaryKey = new SortableName(strings[7]);

		// The primary setting gets both sort keys as a list and a null last argument, while the
		// other two get a third argument of 1, and the tertiary also an Integer 1.
		primarySetting = new NodeProperty(strings[0], strings[2], 0, Arrays.asList(new Object[] { primaryKey, secondaryKey }), null);
		secondarySetting = new NodeProperty(strings[3], strings[1], 1);
		tertiarySetting = new NodeProperty(strings[4], strings[6], 1, new Integer(1));

		settings = new ArrayList<>();
		settings.add(primarySetting);
		settings.add(secondarySetting);
		settings.add(tertiarySetting);
		// This runs once, during class initialization, so each setting is registered with
		// ProjectRegistry exactly once.
		for (NodeProperty property : settings) {
			ProjectRegistry.register(property);
		}
	}

	public static void refreshAll() {
		for (NodeProperty property : settings) {
			// Each setting is checked against ITEM_L and then ITEM_D.
			property.containsNode(ItemRegistry4.ITEM_L);
			property.containsNode(ItemRegistry4.ITEM_D);
		}
	}

	/**
	 * Returns true at the first setting that matches, in list order, and false if none does.
	 */
	public static boolean matchesAny(ChangeEvent2 changeEvent, ValueKey node, Key2 filter) {
		for (NodeProperty property : settings) {
			if (changeEvent.matches(property, node, filter)) {
				return true;
			}
		}
		return false;
	}

	/** Applies the item settings to a view of the node cycling's table and records them in the change, as {@link #dispatch} does for a node. */
	public static void register(PanelSource source, Key2 filter, ChangeEvent2 changeEvent) {
		// If the token array is not null, the loop stops after the first setting, so only
		// primarySetting is applied.
		String[] tokens = LoopGuard.getTokens();
		for (NodeProperty property : settings) {
			property.applyTo(source, filter, null);
			// A null changeEvent applies the settings without recording them.
			if (changeEvent != null) {
				changeEvent.handle(property, source, filter);
			}
			if (tokens != null) {
				break;
			}
		}
	}

	/**
	 * Does the same steps as register, applied to an ItemNode instead of a PanelSource.
	 */
	public static void dispatch(ItemNode node, Key2 filter, ChangeEvent2 changeEvent) {
		String[] tokens = LoopGuard.getTokens();
		for (NodeProperty property : settings) {
			property.applyTo(node, filter, null);
			if (changeEvent != null) {
				changeEvent.handle(property, node, filter);
			}
			if (tokens != null) {
				break;
			}
		}
	}
}
