package com.quarelia;

import javax.swing.JMenu;

public class ProxyLanguageMenu extends LanguageMenu
{
    public ProxyLanguageMenu() {
        super(ProxyConfig.getSystemValue());
    }

    @Override
    protected void onLanguageSelected(String language) {
        super.onLanguageSelected(language);
        ProxyConfig.save(language);
    }

    @Override
    protected AntiAliasedPanel createRootItem(String language) {
        String systemLanguage = ProxyConfig.getDetectedValue();
        return createItem(systemLanguage, systemLanguage, language, null);
    }

    @Override
    public JMenu newSubMenu(String title) {
        JMenu menu = new ActionRunner2(this, title);
        populateMenu(menu.getPopupMenu());
        return menu;
    }
}
