package com.quarelia.pub;

import com.quarelia.DvrType;
import com.quarelia.DvrTypes;
import com.quarelia.FeatureFlags;
import com.quarelia.MenuBase;
import com.quarelia.SafePopupMenu;
import com.quarelia.Settings3;
import com.quarelia.StyledButton;
import com.quarelia.UiEventHelper;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public abstract class BaseMenu extends StyledButton {

	protected BaseMenu(AppContext2 context, String text, String keyForHelpText) {
		super(text, keyForHelpText);
		var componentsVisible = ValueSourceHolder.getBeans() != null;

		this.popup = new SafePopupMenu();
		this.context = context;
		if (FeatureFlags.isEnabled()) {
			new PopupHideHandler(this,popup,this);
			if(!componentsVisible) setNoFocus(true);
		} else {
			setNoFocus(true);
		}

		if (Settings3.firstSubMenuSetting.isOn() || Settings3.firstSubMenuAltSetting.isOn()) {
			JMenu menu = new MenuBase(Messages.get(TEXTS[2]));
			menu.setForeground(Palette.firstGroupColor);
			firstSubMenu = componentsVisible ? menu : null;
		} else {
			firstSubMenu = null;
		}

		if (Settings3.secondSubMenuSetting.isOn()) {
			JMenu menu = new MenuBase(Messages.get(TEXTS[1]));
			menu.setForeground(Palette.secondGroupColor);
			secondSubMenu = componentsVisible ? menu : null;
		} else {
			secondSubMenu = null;
		}

		UiEventHelper.tagComponent(this, TEXTS[0]);
	}

	protected abstract void rebuild();

	public JMenu createMenu() {
		return new ButtonMenu(this, getText(), getIcon());
	}

	protected abstract Component getOrCreateItem(DvrType entry, String name);
	protected void afterBuild() {}

	protected abstract Component createItem(DvrType entry, String name);

	protected void buildMenu() {
		var componentsVisible = ValueSourceHolder.getBeans() != null;
		var refs = ServiceProvider.instance.getEntries(context.getProject());
		var enabler = new EmptyNode(context.getProject());
		for ( DvrType entry : DvrTypes.listTypes(false) ) {
			if (Catalog2.isAvailable(entry.id)) {
				if (ColorUtil.viewFilter.accepts(enabler, entry)) {
					String name = Catalog2.getName(entry.id,context.getProject());
					if (name==null && componentsVisible) continue;
					Component component = getOrCreateItem(entry, name);
					addItem(entry, component);
					if(!componentsVisible) break;
				}
			}
		}
		if ((firstSubMenu!=null && firstSubMenu.getMenuComponentCount()>0) ||
			(secondSubMenu!=null && secondSubMenu.getMenuComponentCount()>0)) {
			popup.addSeparator();
		}

		if (firstSubMenu!=null && firstSubMenu.getMenuComponentCount()>0)
			popup.add(firstSubMenu);

		if (secondSubMenu!=null && secondSubMenu.getMenuComponentCount()>0)
			popup.add(secondSubMenu);

		boolean addCustomEntries = true;
		if (addCustomEntries) {
			List<String> names = new ArrayList<String>(refs.keySet());
			if (!names.isEmpty()) {
				popup.addSeparator();
			}
			Collections.sort(names,new StringComparator(this));
			for ( String name : names ) {
				AbstractAvailableViewType type = refs.get(name);
				if (type instanceof EmbeddedView || !componentsVisible ) {
					Component component = getOrCreateItem(Catalog2.CUSTOM.typeDvr, name);
					addItem(Catalog2.CUSTOM.typeDvr, component);
					if(!componentsVisible) break;
				}
			}
		}

		afterBuild();
	}

	protected void addItem(DvrType entry, Component component) {
		var componentsVisible = ValueSourceHolder.getBeans() != null;
		if (entry.catalog.inFirstSubMenu()) {
			if (firstSubMenu==null) {
				return;
			}
			firstSubMenu.add(component);
			if(componentsVisible) return;
		}
		if (entry.catalog.inSecondSubMenu()) {
			if (secondSubMenu==null) {
				return;
			}
			secondSubMenu.add(component);
			if(componentsVisible) return;
		}
		popup.add(component);
	}

	/**
	 * Unpacks length-prefixed, XOR-masked strings into {@code out} starting at {@code index}
	 * and returns the next free index.
	 */
	private static int decode(String packed, int firstLength, int seed, String[] out, int index) {
		int length = firstLength;
		int position = -1;
		if (packed.isEmpty()) return index;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();
			position += length;
			if (position >= packed.length()) {
				return index;
			}
			length = packed.charAt(position);
		}
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0:
				return 51;
			case 1:
				return 120;
			case 2:
				return 73;
			case 3:
				return 4;
			case 4:
				return 108;
			case 5:
				return 35;
			default:
				return 104;
		}
	}

	private static final String[] TEXTS;

	static {
		String[] texts = new String[3];
		decode("", '\u000b', 37, texts, 0);
		TEXTS = texts;
	}

	protected final JMenu firstSubMenu;
	protected final JMenu secondSubMenu;
	protected final JPopupMenu popup;
	protected AppContext2 context;

}
