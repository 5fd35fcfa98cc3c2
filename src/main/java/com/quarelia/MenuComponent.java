/*
 * Base for a menu entry that pairs a Swing component with a settings object and with an AsyncPanel
 * binding, which getView exposes. Subclasses supply bind, applyTo and resolveSettings.
 * setComponent stores the component and binds it to the panel. The text-and-icon constructor
 * builds a TextButton for it, adding a MenuActionListener3 only while feature flags are on.
 */
package com.quarelia;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public abstract class MenuComponent<UIComponent, Settings> {
    UIComponent component = null;
    Settings settings = null;
    /**
     * Instance initializers run before any constructor body, so this is already set when
     * setComponent passes it to bind during construction.
     */
    @SuppressWarnings("unchecked")
    private AsyncPanel<Boolean, Settings> binding = (AsyncPanel) new DialogLoadTask(this);

    static {
        if (MenuComponent.getName() == null) {
            MenuComponent.setName("");
        }
    }

    public MenuComponent() {
    }

    public MenuComponent(String text, Icon icon) {
        JMenuItem item = new TextButton(text, icon);
        if (FeatureFlags.isEnabled()) {
            item.addActionListener(new MenuActionListener3(this));
        }

        // bind runs here, before a subclass constructor has assigned its own fields, so a bind
        // implementation must not rely on those fields.
        this.setComponent((UIComponent) item);
    }

    /**
     * Returns the component associated with the settings object.
     */
    public UIComponent getComponent() {
        return this.component;
    }

    /**
     * Returns the menu item of this component, as the constructor made it (ItemTransferHandler adds it to its menus).
     */
    public UIComponent createMenuItem() {
        return this.component;
    }

    public void setComponent(UIComponent component) {
        this.component = component;
        this.bind(this.binding, this.component);
    }

    protected abstract void bind(AsyncPanel<Boolean, Settings> panel, UIComponent component);

    /**
     * Returns the current settings, or null if there is none.
     */
    public Settings getSettings() {
        return this.settings;
    }

    protected abstract void applyTo(Settings settings, UIComponent component);

    protected void apply(Settings settings) {
    }

    protected abstract Settings resolveSettings();

    final void reset() {
        // Clearing settings first means applyTo sees null, so CheckableMenuItem, for one, disables
        // its item; the binding's input is set to true last.
        this.settings = null;
        this.applyTo(null, this.component);
        this.binding.setInput(Boolean.valueOf(true));
    }

    public JComponent getView() {
        return this.binding;
    }

    private static String name;

    public static void setName(String name) {
        MenuComponent.name = name;
    }

    public static String getName() {
        return MenuComponent.name;
    }
}
