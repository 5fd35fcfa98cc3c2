/*
 * Holds one content panel's settings. At class load, a static block builds a single
 * PreferenceRegistry of definitions named from a table it decodes. Each instance wraps every
 * definition in a CachedValue and binds its panel's styles to the shared style group. Field
 * initializers run before the constructor body, so the first four cached values exist before the
 * binding and the other five are created after it.
 */
package com.quarelia.standardviews.content;

import com.quarelia.AppContext3;
import com.quarelia.ArrayPreference;
import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.IntegerPreference;
import com.quarelia.ManagedView;
import com.quarelia.PreferenceRegistry;
import com.quarelia.TextStyleBinding;
import com.quarelia.bean.Bean;

import java.awt.Color;

public class ContentSettings extends ManagedView {

	public final CachedValue<TextValue> textProperty = cachedValue(textDef);
	public final CachedValue<TextValue> fallbackTextProperty = cachedValue(fallbackTextDef);
	public final CachedValue<Boolean> enabledProperty = cachedValue(enabledDef);
	public final CachedValue<Integer> pageCountProperty = cachedValue(pageCountDef);
	public final CachedValue<Boolean> hideToolbarProperty;
	public final CachedValue<Boolean> bookmarkProperty;
	public final CachedValue<Boolean> visibleProperty;
	public final CachedValue<Boolean> readonlyProperty;
	public final CachedValue<Boolean> activeProperty;

	public TextStyleBinding controller;

	public ContentSettings(ContentPanel view) {
		super(view);
		// The initialization flag is read first. When it is false, Bean.setNames gets a new
		// five-slot array, but only after every property is created.
		boolean ready = ContentSetup.isInitialized();

		controller = appContext.createBinding(view, view.getStyleContext(), view.getStyleOverrides());
		hideToolbarProperty = cachedValue(hideToolbarDef);
		bookmarkProperty = cachedValue(bookmarkDef);
		visibleProperty = cachedValue(visibleDef);
		readonlyProperty = cachedValue(readonlyDef);
		activeProperty = cachedValue(activeDef);
		if (!ready) {
			Bean.setNames(new String[5]);
		}
	}

	static final PreferenceRegistry settingsFactory;

	public static final BooleanOption enabledDef;
	public static final ArrayPreference<TextValue> textDef;
	public static final ArrayPreference<TextValue> fallbackTextDef;
	public static final IntegerPreference pageCountDef;

	public static final AppContext3 appContext;
	public static final BooleanOption hideToolbarDef;
	public static final BooleanOption bookmarkDef;


	public static final BooleanOption visibleDef;
	public static final BooleanOption readonlyDef;

	public static final BooleanOption activeDef;

	static {
		// Decodes the string table used below, block by block.
		String[] names = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk length is this constant. After each chunk, the character at the next
		// position gives the next chunk's length, and pos++ steps past it.
		int chunkLength = '\u0012';
		int pos = -1;
		int key = 50;
		boolean lastBlock = false;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 61;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 74;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 97;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			names[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the same loop decodes a second block with its own key
			// and first length, and lastBlock ends the loop after it.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u001c';
			pos = -1;
			key = 74;
			lastBlock = true;
		}

		settingsFactory = new PreferenceRegistry();
		// The name indexes are not in table order, so each index must match the slot its name was
		// decoded into.
		enabledDef = settingsFactory.addFlagWithValue(names[12], "", true);
		textDef = settingsFactory.addChoice(names[10], names[2]);
		fallbackTextDef = settingsFactory.addChoice(names[7], names[8]);
		pageCountDef = settingsFactory.addIntegerWithValue(names[0], names[3], 2);
		// The style group starts disabled and is registered globally. Every instance's controller
		// binds to this one group.
		appContext = settingsFactory.addGroup(AppContext3.create(names[4], 0, 1.2727273f, Color.WHITE, Color.BLACK));
		appContext.setEnabled(false);
		AppContext3.register(appContext);
		hideToolbarDef = settingsFactory.addFlagWithValue(names[6], "", false);
		bookmarkDef = settingsFactory.addFlagWithValue(names[11], "", false);
		visibleDef = settingsFactory.addFlagWithValue(names[1], "", true);
		readonlyDef = settingsFactory.addFlagWithValue(names[5], "", false);
		activeDef = settingsFactory.addFlagWithValue(names[9], "", true);
	}
}
