/*
 * Builds the context menu for one named column, either inside a JMenu's popup or as a standalone
 * popup, with both paths going through populate. The constructor creates the helper item sources
 * once. Which helpers exist depends on compact, includeBlank, FeatureFlags.isAdvanced and
 * ActionBuilder.isSimple, and populate skips any that are null. Each populate call clears the menu
 * first, so the same builder can refill one menu repeatedly without duplicating items.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;


public class MenuBuilder {
	public MenuBuilder(ProjectRegistry context, String columnName, AppContext2 context2, boolean includeBlank, ClassNode info, boolean compact) {
		boolean simple = ActionBuilder.isSimple();
		this.context = context;
		this.name = columnName;
		this.source = context2;
		this.compact = compact;
		
		// Create helper objects
        this.standardItems = new ItemContextMenu(this.context, this.name, this.source, info);
        // Every optional helper is left out in compact mode; extraMenu also needs advanced
        // features, and optionalMenu also needs includeBlank. When isSimple is true at
        // construction, all three are set to null afterwards, so populate adds none of their
        // items.
        this.extraMenu = FeatureFlags.isAdvanced() && !compact ? new ContextMenuController2(context, this.source, info) : null;
        this.toolMenu = !compact ? new RadioMenuPopulator(this.context, this.source) : null;
        this.optionalMenu = !compact && includeBlank ? new ContextMenuItems(this.context, this.source) : null;
        if (simple) {
            this.extraMenu = null;
            this.toolMenu = null;
            this.optionalMenu = null;
        }
    }
    
    public final ProjectRegistry context;
    public final AppContext2 source;
    private final String name;
    private final boolean compact;
    private final ItemContextMenu standardItems;
    private ContextMenuController2 extraMenu;
    private RadioMenuPopulator toolMenu;
    private ContextMenuItems optionalMenu;
    
	public JMenu createMenu(String label) {
    	JMenu out = new MenuBase(label);
    	JPopupMenu menu = out.getPopupMenu();
    	populate(menu);
    	return out;
    }
    
    public JPopupMenu createPopupMenu() {
    	JPopupMenu menu = new SafePopupMenu();
    	populate(menu);
    	return menu;
    }
    
    public void populate(JPopupMenu menu) {
    	menu.removeAll();
    	
        // A compact menu holds only the single built action, so no rule lookup or helper runs.
        if(this.compact) {
            menu.add(ActionBuilder.build(source));
            return;
        }
        
        // The open item and its separator are added only when the column's rule is not the default
        // rule.
        ColumnRule rule = this.context.findRule(this.name);
        if(!this.context.hasDefaultRule(rule)) {
            menu.add(this.standardItems.openItem);
            menu.addSeparator();
        }

        if(FeatureFlags.isAdvanced()) {
            menu.add(ActionBuilder.build(source));
        }
        if(this.toolMenu != null) {
        	this.toolMenu.populate(menu, false);
        }

        if(FeatureFlags.isAdvanced() && this.extraMenu != null) {
            this.extraMenu.populateMenu(menu);
            menu.addSeparator();
        }

        // Each populateMenu call with a different flag pattern adds one group of items, so the
        // order of these calls fixes the order of the groups. The unconditional standardItems call
        // still adds a group when basic features are off.
        if(FeatureFlags.isBasic()) this.standardItems.populateMenu(menu, true, false, false, false);
        if(FeatureFlags.isBasic() && this.optionalMenu != null) this.optionalMenu.populateMenu(menu, false, true, false);
        this.standardItems.populateMenu(menu, false, true, false, false);
        if(this.optionalMenu != null) this.optionalMenu.populateMenu(menu, false, false, true);

        if(FeatureFlags.isBasic()) {
            this.standardItems.populateMenu(menu, false, false, true, false);
            this.standardItems.populateMenu(menu, false, false, false, true);
            if(this.standardItems.holder != null) this.standardItems.holder.populateMenu(menu, true, false);
        }
    }
}
