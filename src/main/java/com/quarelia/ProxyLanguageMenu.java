/*
 * A language menu with two modes. With an AppContext2, the choice is stored against that context's
 * model. Without one, it goes to the system-wide ProxyConfig value. The mode is fixed by which
 * constructor ran.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import javax.swing.JMenu;


public class ProxyLanguageMenu extends LanguageMenu implements HubPanel {

	private AppContext2 appContext;

	public ProxyLanguageMenu (AppContext2 appContext) {
		super(defaultText(appContext));
		this.appContext = appContext;
	}

	/**
	 * Leaves appContext null, so root item creation and selection both take the system-wide path.
	 */
	public ProxyLanguageMenu() {
		super(ProxyConfig.getSystemValue());
	}

	private static String defaultText (AppContext2 appContext) {
		return (ProxyConfig.getRawValue() == null ? ActionType4.getDefault() : ProxyConfig.getRawValue());
	}

	@Override
	public AntiAliasedPanel createRootItem (String itemText) {
		if (appContext == null) {
			String systemLanguage = ProxyConfig.getDetectedValue();
			return createItem(systemLanguage, systemLanguage, itemText, null);
		}
		// In model mode, the root item shows the default value and its label in the default font,
		// not in italics.
		AntiAliasedPanel item = createItem(ActionType4.getDefault(), ActionType4.getLabel(), itemText, null);
		item.getFontSettings().setItalic(false);
		item.setFont(AppFonts.getDefaultFont());
		return item;
	}

	@Override
	protected void onLanguageSelected (String format) {
		super.onLanguageSelected(format);
		
		if (appContext == null) {
			ProxyConfig.save(format);
			return;
		}

		// Choosing the default is stored as null, which clears the model's own setting.
		if (format != null && format.equals(ActionType4.getDefault())) {
			format = null;
		}
		
		ProxyConfig.store(appContext.getModel(), format);
	}

	/** Shows the given proxy setting value as the selected one (ActionRunner2, when its menu is refreshed). */
	@Override
	public void applyProxyConfig(String value) {
		setLanguage(value);
	}

	@Override
	public JMenu newSubMenu(String title) {
		// Submenus are ActionRunner2 instances filled with the same items as this menu.
		JMenu menu = new ActionRunner2(this, title);
		populateMenu(menu.getPopupMenu());
		return menu;
	}

}
