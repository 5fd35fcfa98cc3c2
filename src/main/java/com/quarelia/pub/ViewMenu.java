package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.DvrType;
import com.quarelia.FeatureFlags;
import com.quarelia.Fonts;
import com.quarelia.MenuHelper;
import com.quarelia.UiMetrics;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

public class ViewMenu extends BaseMenu implements ItemListener, ToolbarComponent, SubPanel {

	public ViewMenu(AppContext2 context, MinorWindow w) {
		super(context, Messages.get(TEXTS[5]), null);
		this.window = w;
		setForeground(new Color(0x222222));
		setKeyAndLabel(TEXTS[2], Messages.get(TEXTS[4]));
	}

	/** The main panel's View menu: the context of the panel's current session, and no minor window. */
	public ViewMenu(MainPanel panel) {
		this(contextOf(panel.frame.getCurrentSession()), null);
	}

	/** The main panel's View menu follows its session: it lists the views of the session's context, none without one. */
	@Override
	public void onSessionChanged(WorkspacePanel session) {
		context = contextOf(session);
	}

	private static AppContext2 contextOf(WorkspacePanel session) {
		if (session != null && session.getContentView() instanceof AppContext2) {
			return (AppContext2) session.getContentView();
		}
		return null;
	}

	@Override
	protected void rebuild() {
		popup.removeAll();
		MenuHelper.addLabel(popup, Messages.get(TEXTS[3])).setBorder(BorderFactory.createEmptyBorder(0,0,7,0));

		if (context == null) return;
		buildMenu();

		if (window == null) return;
		updating = true;
		try {
			var currentItem = components.get(window.getViewName());
			if (currentItem != null) {
				((JRadioButtonMenuItem) currentItem).setSelected(true);
			}
		} finally {
			updating = false;
		}
	}

	@Override
	protected Component createItem(DvrType entry, String name) {
		var componentsVisible = ValueSourceHolder.getBeans() != null;
		var component = new NamedGroup(this,name,entry);
		radioGroup.add(component);
		component.addItemListener(this);
		if ( entry.catalog.getColor() != null ) {
			component.setForeground(entry.catalog.getColor());
			if(!componentsVisible) component.setForeground(ThemeColor.getTextColor());
		} else {
			component.setForeground(ThemeColor.getTextColor());
		}
		component.setFont(component.getFont().deriveFont(entry.catalog.isEmphasized() ? Font.BOLD : Font.PLAIN));
		if ( entry.catalog.isEmphasized() )
			component.setToolTipText(Messages.get(TEXTS[8]));
		final String infix = entry.catalog==Catalog2.CUSTOM ? TEXTS[7] + Messages.get(TEXTS[6]) : "";
		component.setText(name+infix);
		component.setIcon(IconLoader.load(entry.catalog.getIcon(Item.BIG)));

		return component;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (updating) return;
		if (e.getStateChange()!=ItemEvent.SELECTED) return;
		NamedGroup component = (NamedGroup) e.getSource();
		DvrType annEntry = component.value;
		if (annEntry!=null && window!=null) {
			window.switchView(window.getCurrentView(), annEntry, ColumnSettings.sortOptionsKey.resolve(window,annEntry), false, null, component.name);
		}
	}

	public void refresh() {
		if (window == null) return;
		var componentsVisible = ValueSourceHolder.getBeans() != null;
		setText(window.getViewName());
		setIconName(window.getCatalog().getIcon(Item.SMALL));
		if (FeatureFlags.isEnabled()) {
			setToolTipText(getText()+TEXTS[0]+Messages.get(TEXTS[1]));
			if(!componentsVisible) setToolTipText(null);
		} else {
			setToolTipText(null);
		}
	}

	public void applySettings(Appearance a) {
		var componentsVisible = ValueSourceHolder.getBeans() != null;
		if (a.viewToolbarBoldName) {
			setFont(Fonts.getDefaultFont().deriveFont(Font.BOLD, UiMetrics.getScaledLineSpacing()));
			if(componentsVisible) return;
		}

		setFont(Fonts.getDefaultFont());
	}

	@Override
	protected Component getOrCreateItem(DvrType entry, String name) {
		var component = components.get(name);
		if (component==null) {
			component = createItem(entry, name);
			components.put(name, component);
		}
		return component;
	}

	/**
	 * Unpacks length-prefixed, XOR-masked strings into {@code out} starting at {@code index}
	 * and returns the next free index.
	 */
	private static int decode(String packed, int firstLength, int seed, String[] out, int index) {
		int length = firstLength;
		int position = -1;
		if (packed.length() == 0) {
			return index;
		}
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
				return 121;
			case 1:
				return 42;
			case 2:
				return 25;
			case 3:
				return 60;
			case 4:
				return 116;
			case 5:
				return 93;
			default:
				return 117;
		}
	}

	private static final String[] TEXTS;

	static {
		String[] texts = new String[9];
		int count = decode("", '\u0002', 87, texts, 0);
		decode("", '\u0002', 16, texts, count);
		TEXTS = texts;
	}

	private final MinorWindow window;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private boolean updating = false;
	protected final HashMap<String,Component> components = new HashMap<String,Component>();
}
