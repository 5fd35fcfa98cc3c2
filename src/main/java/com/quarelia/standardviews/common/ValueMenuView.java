/*
 * Lists column names from a ColumnNameList property alongside a string value held by valueSource.
 * Change events are accepted when they concern either the list or that value. Labels of editable
 * entries show valueSource's current value. When the feature flag is on, the popup menu gains a
 * data submenu whose choice panel edits valueSource and offers registered setting names tied to
 * string or number types. Menu captions, the icon name and the label separator come from
 * strings102, which the static block fills when the class loads.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractAttribute;
import com.quarelia.AliasedItemList;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.ExactRestriction;
import com.quarelia.FeatureFlags;
import com.quarelia.Notifier;
import com.quarelia.NodeProperty;
import com.quarelia.ColumnNameList;
import com.quarelia.MenuBase;
import com.quarelia.SettingRegistry;
import com.quarelia.TypeFilter;
import com.quarelia.UnsupportedFunction;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class ValueMenuView extends AliasedItemList {
	private final ExactRestriction<String> valueSource;

	public ValueMenuView(BaseStandardWindow base, NodeProperty<ColumnNameList> database, String localId, ExactRestriction<String> valueSource, List<SortableName> usedStorage) {
		// localId fills two superclass parameters, and the three translated captions are
		// strings102 entries 3, 2 and 0.
		super(base.getModel(), base.getLayoutInfo(), database, localId, localId, false, Messages.translate(strings102[3]), Messages.translate(strings102[2]), Messages.translate(strings102[0]), TypeFilter.ALL, usedStorage, null, 0, true);
		this.valueSource = valueSource;
	}

	@Override
	public boolean accepts(ChangeEvent2 ev) {
		// An event is also accepted when isRelevantTo reports that it touches valueSource for this
		// list's store and location.
		return super.accepts(ev) || ev.isRelevantTo(valueSource, store, location);
	}

	@Override
	protected void fillPopupMenu(final JPopupMenu pop) {
		String key = ToolbarActions.getKey();
		super.fillPopupMenu(pop);

		// Without the feature flag the menu holds only the base entries, with no separator or data
		// submenu.
		if (!FeatureFlags.isEnabled()) return;

		pop.addSeparator();

		List<String> list = SettingRegistry.getNames();
		List<String> defaults = new ArrayList(); // Names whose default classes include the string or number token
		int i = 0;
		while (i < list.size()) {
			String name = list.get(i);
			AbstractAttribute one = SettingRegistry.findByName(name);
			// UnsupportedFunction settings are skipped before their default classes are read.
			if (!(one instanceof UnsupportedFunction)) {
				boolean add = false;
				Class[] classes = one.getDefaultClasses();
				int j = 0;
				while (j < classes.length) {
					Class c = classes[j];
					if (c == TypeTokens.STRING_TOKEN || c == TypeTokens.NUMBER_TOKEN) {
						add = true;
						if (key != null) break;
					}
					j++;
					if (key == null) break;
				}

				if (add) defaults.add(name);
			}
			i++;
			if (key == null) break;
		}

		JMenu dataGroup = new MenuBase(Messages.translate(strings102[1]));
		dataGroup.setIcon(IconLoader.load(strings102[4]));
		pop.add(dataGroup);

		// The panel edits valueSource at this location and store, is limited by its constraint and
		// offers the collected names as defaults.
		dataGroup.add(ChoiceGroupPanel.createPanelWithScope(location, valueSource, store, null, valueSource.getConstraint(), defaults, null, false));
	}

	@Override
	protected String toLabel(Object key) {
		// Keys must be Strings; any other key throws ClassCastException here.
		return formatLabel((String) key);
	}

	protected String formatLabel(String globalIdentifier) {
		String b = super.toLabel(globalIdentifier);

		int index = store.indexOf(globalIdentifier);
		// Only entries found in store and marked editable get the suffix. For example, an editable
		// entry labelled A with value 3 becomes A, then the strings102[5] separator, then 3.
		if (index >= 0 && store.isEditable(index)) {
			String s = valueSource.getValue(store, location);
			b = b + strings102[5] + s + "";
		}
		return b;
	}

	@Override
	public void onShow() {
		// The base onShow is not called; showing only fires Notifier for this view.
		Notifier.fire(this);
	}
	/**
	 * Six texts are held here: the constructor captions, the data submenu caption and icon name,
	 * and the label separator.
	 */
	private static final String[] strings102;
	// Decodes the string table
	static {
		String[] decoded = new String[6];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		int key = 92;
		boolean lastSource = false;
		if (source.length() != 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 13;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 8;
						break;
					case 5:
						mask = 103;
						break;
					default:
						mask = 122;
						break;
				}
				// Each char is XORed with the current key combined with a mask that cycles through
				// seven values by position.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// After each chunk, the next char gives the next chunk length. When the first source
			// ends, the loop switches once to a second source with its own key and chunk length,
			// and it stops when that source ends.
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
			} else if (lastSource) {
				break;
			} else {
				source = "";
				sourceLength = "".length();
				chunkLength = '\u0015';
				pos = -1;
				key = 44;
				lastSource = true;
			}
		}
		strings102 = decoded;
	}
}
