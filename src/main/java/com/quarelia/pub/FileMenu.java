/*
 * Builds a File menu for the main panel and keeps its actions in step with the current editor,
 * workspace and gate. The constructor creates the fixed actions, items and submenus once.
 * buildMenu then appends them to fileMenu in a fixed order through the add helpers.
 * updateEnabledState sets enabled, visible and label state from the gate, editor and workspace,
 * and onActionPerformed matches the fired OwnedAction by identity and forwards the work to the
 * context. Labels, icon paths and keys are read by index from lookupStrings, which the static
 * initializer fills. Whenever WorkspacePanel.getBootItems() returns non-null, many of the loops
 * stop after their first entry.
 */
package com.quarelia.pub;

import com.quarelia.ActionRegistry;
import com.quarelia.BaseAction;
import com.quarelia.AppSettings;
import com.quarelia.pub.CommandAction;
import com.quarelia.ComponentRefresher;
import com.quarelia.ComponentUtil;
import com.quarelia.ConfigFileReader;
import com.quarelia.Constants;
import com.quarelia.DataSourceInfo;
import com.quarelia.DisplayItem2;
import com.quarelia.ElementType2;
import com.quarelia.Exporter;
import com.quarelia.FeatureFlags;
import com.quarelia.IconLabel;
import com.quarelia.ItemSet2;
import com.quarelia.ItemUtils;
import com.quarelia.LegacyItem;
import com.quarelia.MenuBase;
import com.quarelia.MenuItemFlags;
import com.quarelia.OperationNode;
import com.quarelia.ProductRegistry;
import com.quarelia.Registry;
import com.quarelia.StyledButton;
import com.quarelia.TimeFormat;
import com.quarelia.DataQuery;
import com.quarelia.ViewRegistry;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Builds the File menu and keeps its actions enabled according to the current workspace.
 */
public class FileMenu extends MenuContributor {
   
   /**
    * Used as the initial label of infoAction; updateEnabledState replaces that label with setText
    * on every call.
    */
   public static final String EMPTY = "";  //$NON-NLS-1$
   /**
    * Created in the constructor through mainPanel.createMenu with mnemonic F, appended to by
    * buildMenu and returned by getMenu.
    */
   private final JMenu fileMenu;

   /**
    * Its handler calls context.launcher.open(). It is added to the menu and bound to keys only
    * when FeatureFlags.isOpenEnabled() holds.
    */
   private final OwnedAction openAction;

   /**
    * Its handler calls chooseAndOpen, which lets the user pick a resource and loads it. It also
    * labels the head of the save-format submenu in addFormatItems.
    */
   private final OwnedAction saveAction;

   /**
    * Ends workspace editing and deletes the current selection. updateEnabledState enables it only
    * while an editor exists.
    */
   private final OwnedAction deleteAction;
   /**
    * Declared as CommandAction but built as an OwnedAction, so onActionPerformed can match it. The
    * handler refreshes the content view only when that view is an AppContext2.
    */
   private final CommandAction refreshAction;

   /**
    * Enabled and disabled together with closeAction, from the session's canClose capability.
    */
   private final MenuBase exportMenu;

   /**
    * A plain item wired to actionHandler rather than to an action. buildMenu adds it only when the
    * gate can both display and print, and it is enabled only with an editor and gate.canPrint().
    */
   private final JMenuItem printItem;
   /**
    * Its handler opens the InfoPane menu for the workspace; it does nothing while there is no
    * workspace.
    */
   final OwnedAction printAction;

   /**
    * Filled by addToNewMenu; buildMenu adds it to fileMenu only when AppResources.hasNewMenu() is
    * true.
    */
   private final JMenu newMenu;

   /**
    * Calls close(context, false) on the content view; enabled from the session's canClose
    * capability.
    */
   private final OwnedAction closeAction;

   /**
    * Calls the same close method as closeAction but passes true; enabled from the session's
    * canReload capability.
    */
   private final OwnedAction reloadAction;
   
   /**
    * Emptied and rebuilt by each addRecentMenu call. updateEnabledState derives its enabled state
    * from its children.
    */
   private final JMenu recentMenu;
   
   /**
    * Runs Exporter for the context, but only while a workspace exists.
    */
   private final OwnedAction exportAction;

   /**
    * Closes every view in the content view. Its item below is visible only with an editor and
    * gate.canCloseAll().
    */
   private final OwnedAction closeAllAction;
   private final JMenuItem closeAllItem;

   /**
    * Filled by addExtraAction, which drops nulls. addDocumentItems places these near the top of
    * the menu, so they must be added before buildMenu.
    */
   private final ArrayList<CommandAction> extraActions = new ArrayList<CommandAction>();
   
   /**
    * Filled by addExtraMenuItem without a null check; appended after the nodes submenu.
    */
   private final ArrayList<JMenuItem> extraMenuItems = new ArrayList<JMenuItem>();
   
   /**
    * Optional. When set, buildMenu adds it to the toolbar as a menu entry.
    */
   private DataSourceFactory popupMenu = null;

   /**
    * Receives the events of printItem, which has no action of its own.
    */
   private ActionListener actionHandler = new MenuItemListener(this);
   /**
    * Created on the first print action and reused after that.
    */
   private InfoPane searchHelper = null;
   /**
    * Actions listed in recentMenu when the gate allows editing and submenu actions. Insertion
    * order is display order. The constructor adds close-document, share (only if
    * AppSettings.shareEnabled was set at that time), copy, paste and cut, and addSubmenuAction
    * appends more.
    */
   private final ArrayList<CommandAction> submenuActions = new ArrayList<CommandAction>();

   /**
    * Built once from refreshAction, so addPrintItem always adds this same item. It is visible only
    * while an editor exists.
    */
   private final JMenuItem refreshItem;

   /**
    * updateEnabledState rewrites its label, putting the editor title in it while the action is
    * enabled.
    */
   private final OwnedAction closeDocumentAction;

   /**
    * Enabled when the editor reports canShare. It appears in the submenu only if sharing was
    * enabled when the menu was constructed.
    */
   private final OwnedAction shareAction;

   private final OwnedAction copyAction;

   private final OwnedAction pasteAction;

   private final OwnedAction cutAction;

   /**
    * Label and enabled state are recomputed from the workspace's data source on each
    * updateEnabledState call.
    */
   private final OwnedAction infoAction;

   /**
    * Public; its handler calls context.finish(true). buildMenu adds it as the last item with
    * mnemonic X.
    */
   public final OwnedAction helpAction;
   

   /**
    * Creates every fixed action and item up front, so updateEnabledState and onActionPerformed can
    * refer to them whether or not buildMenu has run.
    */
   public FileMenu(MainPanel mainPanel) {
      super(mainPanel);
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      fileMenu = mainPanel.createMenu(Messages.get(lookupStrings[36]), KeyEvent.VK_F);
      
      // Most labels are a localized message followed by the suffix lookupStrings[26]. The trailing
      // arguments pass a lookup string and the key strokes from KeyBindings.INSTANCE.
      openAction = new OwnedAction(this, Messages.get(lookupStrings[16])+lookupStrings[26], lookupStrings[33], KeyBindings.INSTANCE.openKeys);
      openAction.setDescription(Messages.get(lookupStrings[9]));
      openAction.setMode(1);

      saveAction = new OwnedAction(this, Messages.get(lookupStrings[14])+lookupStrings[26], lookupStrings[23], KeyBindings.INSTANCE.saveKeys);
      saveAction.setMode(1);

      newMenu = new MenuBase(Messages.get(lookupStrings[19]));
      newMenu.setIcon(IconLoader.load(lookupStrings[41]));

      closeAction = new OwnedAction(this, Messages.get(lookupStrings[12]), lookupStrings[29], KeyBindings.INSTANCE.closeKeys);
      reloadAction = new OwnedAction(this, Messages.get(lookupStrings[21]), lookupStrings[25], KeyBindings.INSTANCE.reloadKeys);
      closeAction.setMode(1);
      
      exportMenu = new MenuBase(Messages.get(lookupStrings[22]));
      exportMenu.setIcon(IconLoader.load(lookupStrings[42]));
      
      printItem = new WheelMenuItem(Messages.get(lookupStrings[47])+lookupStrings[26]);
      printItem.setIcon(IconLoader.load(lookupStrings[5]));
      printItem.addActionListener(actionHandler); 

      printAction = new OwnedAction(this, Messages.get(lookupStrings[3])+lookupStrings[26], lookupStrings[39], KeyBindings.INSTANCE.printKeys);
      
      refreshAction = new OwnedAction(this, Messages.get(lookupStrings[28])+lookupStrings[26], lookupStrings[48], KeyBindings.INSTANCE.refreshKeys);
      // Built once here; addPrintItem adds this same instance rather than a new item on each
      // build.
      refreshItem = createItem((Action) refreshAction);

      recentMenu = new OwnedMenu(this, Messages.get(lookupStrings[34]), mainPanel);
      recentMenu.setIcon(IconLoader.load(lookupStrings[27])); 
      
      closeDocumentAction = new OwnedAction(this, Messages.get(lookupStrings[35]));
      // These adds fix the order in which the actions later appear in recentMenu.
      submenuActions.add(closeDocumentAction);
      
      shareAction = new OwnedAction(this, Messages.get(lookupStrings[44])+lookupStrings[26]);
      if (AppSettings.shareEnabled.isSet())
         submenuActions.add(shareAction);

      copyAction = new OwnedAction(this, Messages.get(lookupStrings[0])+lookupStrings[26]);
      submenuActions.add(copyAction);

      pasteAction = new OwnedAction(this, Messages.get(lookupStrings[7])+lookupStrings[26]);
      submenuActions.add(pasteAction);

      cutAction = new OwnedAction(this, Messages.get(lookupStrings[13])+lookupStrings[26]);
      submenuActions.add(cutAction);

      // Starts with an empty label; updateEnabledState sets the real text.
      infoAction = new OwnedAction(this, EMPTY, lookupStrings[10], KeyBindings.INSTANCE.infoKeys);
      
      exportAction = new OwnedAction(this, Messages.get(lookupStrings[8]), lookupStrings[4], KeyBindings.INSTANCE.exportKeys);
      
      closeAllAction = new OwnedAction(this, Messages.get(lookupStrings[43]), lookupStrings[38], KeyBindings.INSTANCE.closeAllKeys);
      closeAllItem = createItem((Action) closeAllAction);
      
      // Only the first of deleteKeys is passed here, while registerActions binds the whole
      // deleteKeys array.
      deleteAction = new OwnedAction(this, Messages.get(lookupStrings[30]), KeyBindings.INSTANCE.deleteKeys[0]);
      
      helpAction = new OwnedAction(this, Messages.get(lookupStrings[18]));
      
      if (bootItems != null)
         Bean.prepare(new String[1]);
   }

   public void setPopupMenu(DataSourceFactory popupMenu) {
      this.popupMenu = popupMenu;
   }
   
   /**
    * A null action is ignored. Duplicates are kept and are added to the menu once for each entry.
    */
   public void addExtraAction(CommandAction action) {
      if (action == null)
         return;
      extraActions.add(action);
   }

   public void addExtraMenuItem(JMenuItem item) {
      extraMenuItems.add(item);
   }

   /**
    * The item comes from createMenuItem. It is shown only if buildMenu adds newMenu, which needs
    * AppResources.hasNewMenu().
    */
   public void addToNewMenu(CommandAction action) {
      JMenuItem item = createMenuItem(action);
      newMenu.add(item);
   }

   /**
    * A styled action yields an IconLabel with the default StyledButton style, but it is returned
    * only when there are no boot items. In every other case the result is a WheelMenuItem wrapping
    * the action.
    */
   public JMenuItem createMenuItem(CommandAction action) {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      JMenuItem item;
      if (action.isStyled()) {
         item = new IconLabel(action,StyledButton.getDefaultStyle());
         if (bootItems == null)
            return item;
      }
      item = new WheelMenuItem(action);
      return item;
   }

   @Deprecated
   public void addLegacyItem(final LegacyItem legacyItem) {
      // Wraps the legacy item in a ForwardingAction whose label is its own label plus
      // lookupStrings[15]. Being a submenu action, it is listed only if filterAllowed accepts it.
      addSubmenuAction(new ForwardingAction(this, legacyItem.getLabel()+lookupStrings[15], legacyItem));
   }
   
   /**
    * A null action is ignored; others are appended after the constructor's defaults.
    */
   public void addSubmenuAction(CommandAction action) {
      if (action == null)
         return;
      submenuActions.add(action);
   }

   @Override
   public JMenu getMenu() {
      return fileMenu;
   }
   
   /**
    * Appends the sections in this order: open, save and formats, extra and node items, new menu,
    * close items, print (when the gate allows display), recent menu, print (otherwise), delete,
    * history, help. The toolbar is refreshed first, before entries are added to it.
    */
   @Override
   public void buildMenu() {
      final ActionContext context = getContext();
      
      context.toolbar.refresh();
      
      addOpenItem();
           
      addFormatItems();
      
      addDocumentItems();
      
      if (AppResources.hasNewMenu())
         fileMenu.add(newMenu);
      
      // popup menu
      if (popupMenu != null)
         context.toolbar.addMenuEntry(popupMenu,Messages.get(lookupStrings[1]),lookupStrings[51]);

      // close, reload
      addCloseItems();
            
      // print items go here when the gate allows viewing, otherwise after the recent menu
      boolean printAdded = false;
      // printAdded makes addPrintItem run once: here when the gate can display, otherwise after
      // the recent menu's separator.
      if (getContext().getGate().canDisplay()) {
         if (getContext().getGate().canPrint())
            fileMenu.add(printItem);
         addPrintItem();
         printAdded = true;
      }

      addRecentMenu();
      
      fileMenu.addSeparator();
      if (!printAdded) addPrintItem();
      
      // Delete uses mnemonic C and sits between the print group and the history section.
      addItem(fileMenu, deleteAction, KeyEvent.VK_C);

      fileMenu.addSeparator();

      // File History
      addHistoryItems();
                        
      addItem(fileMenu, helpAction, KeyEvent.VK_X);
   }
   
   /**
    * Adds the open item and enables its toolbar action, but only when opening is enabled by
    * FeatureFlags.
    */
   private void addOpenItem() {
      if (FeatureFlags.isOpenEnabled()) {
         addItem(fileMenu,openAction, KeyEvent.VK_N );
         getContext().toolbar.setActionEnabled(openAction,true);
      }
   }

   /**
    * When saving is enabled, adds saveAction and a submenu with one NavigateAction for each
    * registered DisplayItem2 except TimeFormat.ON. With boot items present, only the first
    * qualifying item is added.
    */
   private void addFormatItems() {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      if (FeatureFlags.isSaveEnabled()) {
         addItem(fileMenu, saveAction, KeyEvent.VK_O  );
         getContext().toolbar.setActionEnabled(saveAction,true);
      
         final MenuBase saveMenu = new MenuBase(Messages.get(lookupStrings[37]));
         saveMenu.setIcon(IconLoader.load(lookupStrings[42]));
         fileMenu.add(saveMenu);
      
         for (DisplayItem2 item : ActionRegistry.getActions()) 
            if (item != TimeFormat.ON) {
               addSaveFormatItem(saveMenu, item);
               if (bootItems != null)
                  break;
            }
      }
   }
   /**
    * The label is the item's label plus the usual suffix, and the icon is loaded from the item's
    * icon path. The action itself is added to the menu.
    */
   private void addSaveFormatItem(MenuBase menu, DisplayItem2 item) {
      final String itemLabel = item.getLabel() + lookupStrings[26];
      @SuppressWarnings("synthetic-access") 
      final
      NavigateAction navigateAction = new NavigateAction(this,itemLabel, IconLoader.load(item.getIconPath()),item);
      final JMenuItem writeperItem = new WheelMenuItem(navigateAction);
      writeperItem.setAction(navigateAction); 
      menu.add(navigateAction);
   }
   /**
    * Adds the extra actions, then a nodes submenu with matching toolbar popup entries, then the
    * extra menu items.
    */
   private void addDocumentItems() {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      
      for (CommandAction action : extraActions) {
         boolean isOpen   = (action != null && action.isOpenAction());
         boolean isSave   = (action != null && action.isSaveAction());
         // A save action that is not also an open action stays in the menu, but its toolbar copy
         // is disabled. Example: isOpen false and isSave true disables it; if both are true it is
         // left as is.
         if (!isOpen && isSave)
            getContext().toolbar.setActionEnabled(action,false);
         addItem(fileMenu, action);
         if (bootItems != null)
            break;
      }
      
      // Nodes
      List<ElementType2> elementTypes = Registry.getElementTypes();
      // The nodes submenu is built only when nodes are enabled and at least one element type is
      // registered.
      if (FeatureFlags.isNodesEnabled() && elementTypes.size() > 0) {
         
         final MenuBase nodesMenu = new MenuBase(Messages.get(lookupStrings[32]));
         nodesMenu.setIcon(IconLoader.load( lookupStrings[20]));
         final DataSourceFactory nodesPopup = new DataSourceFactory();
         
         // list of primary nodes first
         boolean seperatorNeeded = false;
         // First pass: non-OperationNode types. Types that addNodeItem hides (restricted ones)
         // return false, so they do not count toward the separator.
         for (ElementType2 element : elementTypes) {
            if (element instanceof OperationNode || !addNodeItem(nodesMenu, nodesPopup, element)) 
               continue;
            
            seperatorNeeded = true;
            if (bootItems != null)
               break;
         }
         // A separator goes into both the menu and the popup only if at least one primary node was
         // added.
         if (seperatorNeeded) {
            nodesMenu.addSeparator();
            nodesPopup.addSeparator();
         }
   
         // list of secondary nodes after them
         for (ElementType2 element : elementTypes) {
            if (element instanceof OperationNode) {
               addNodeItem(nodesMenu, nodesPopup, element);
               if (bootItems != null)
                  break;
            }
         }
         
         fileMenu.add(nodesMenu);
         // The popup goes to the toolbar under its own label even when it received no items.
         getContext().toolbar.addMenuEntry(nodesPopup,Messages.get(lookupStrings[50]),lookupStrings[42]);
      }
      
      
      for (JMenuItem item : extraMenuItems) {
         fileMenu.add(item);
         if (bootItems != null)
            break;
      }
   }
   
   /**
    * Returns false, adding nothing, for a restricted type while AppSettings.showRestrictedNodes is
    * not set. Restricted types that are shown use Palette.restrictedForeground. The popup receives
    * only unrestricted types and only when the toolbar has a welcome screen. The menu gets a
    * separate item built from the same action.
    */
   private boolean addNodeItem(MenuBase nodesMenu, DataSourceFactory nodesPopup, ElementType2 element) {
      if (element != null && element.isRestricted() && !AppSettings.showRestrictedNodes.isSet())
         return false;
      
      JMenuItem menuItem = new WheelMenuItem(element.getName()+lookupStrings[26],element.getIcon(null));
      if (element.isRestricted())
         menuItem.setForeground(Palette.restrictedForeground);
      menuItem.setToolTipText(element.getDescription());
      
      // The action takes the item's text, icon and foreground, so the popup item and the menu item
      // look the same.
      CommandAction action = new CallbackAction(this, menuItem.getText(), menuItem.getIcon(), element);
      action.setForeground(menuItem.getForeground());
      menuItem.setAction(action);
      
      if (!element.isRestricted() && getContext().toolbar.getWelcomeScreen() != null)
         nodesPopup.add(menuItem);
      nodesMenu.add(createItem((Action) action));

      return true;
   }

   /**
    * Does nothing beyond a separator unless the gate can display. With an open document that has a
    * source, close and reload get separate items. Otherwise there is one close item bound to both
    * the close and reload key sets. With boot items in the first case, a further close item bound
    * to both key sets is added.
    */
   private void addCloseItems() {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      fileMenu.addSeparator();
      
      if (getContext().getGate().canDisplay()) {
         if (getContext().getWorkspace() != null
          && getContext().getWorkspace().getDocument() != null
          && getContext().getWorkspace().getDocument().hasSource()) {
            addItem(fileMenu, closeAction, KeyEvent.VK_S);
            addItem(fileMenu, reloadAction , KeyEvent.VK_A);
            if (bootItems != null)
               ComponentUtil.bindKeys(addItem(fileMenu, closeAction, KeyEvent.VK_S),
                                ArrayUtils2.concat(KeyBindings.INSTANCE.closeKeys, KeyBindings.INSTANCE.reloadKeys)
                                );
         } else {
            // a single close item that answers to both the close and the reload keys
            ComponentUtil.bindKeys(addItem(fileMenu, closeAction, KeyEvent.VK_S),
                             ArrayUtils2.concat(KeyBindings.INSTANCE.closeKeys, KeyBindings.INSTANCE.reloadKeys)
                             ); 
            
         }
         for (DisplayItem2 item : ActionRegistry.getActions())
            if (item != TimeFormat.ON) {
               if (bootItems != null)
                  break;
            }
      }
   }

   /**
    * If a print action is available and there are no boot items, adds print and refresh and
    * returns. Otherwise it binds printAction's stored key strokes (the value under
    * lookupStrings[24]), when there are any, and then adds refresh.
    */
   private void addPrintItem() {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      if (AppResources.hasPrintAction()) {
         addItem(fileMenu, printAction);
         if (bootItems == null) {
            fileMenu.add(refreshItem);
            return;
         }
      }
      
      // the print action is not in the menu, but its shortcut is still bound
      KeyStroke[] accelerator = (KeyStroke[])printAction.getValue( lookupStrings[24] );
      if (accelerator != null)
         getContext().keyBindings.bind(accelerator,printAction);

      fileMenu.add(refreshItem);
   }

   
   /**
    * Empties and rebuilds recentMenu. It holds the views from ViewRegistry for the current editor,
    * then infoAction after a separator if any views exist, then the allowed submenu actions when
    * the gate permits editing and submenu actions. Export and close-all are appended to fileMenu,
    * not to recentMenu.
    */
   private void addRecentMenu() {
      fileMenu.addSeparator();
      
      recentMenu.removeAll();
      ComponentRefresher.refreshComponentAll(recentMenu);
      fileMenu.add(recentMenu);

      final Bean[] bootItems = WorkspacePanel.getBootItems();
      List<DataQuery> viewActions = ViewRegistry.getViews(getContext().getEditor(),true);
      for (DataQuery action : viewActions) {
         addItem(recentMenu,action.createMenuItem(getContext()));
         if (bootItems != null)
            break;
      }
      if (viewActions.size() > 0) {
         recentMenu.addSeparator(); 
         addItem(recentMenu,infoAction);
      }

      
      // submenu items
      if (getContext().getGate().canEdit() && getContext().getGate().showsSubmenuActions()) {
         // A separator is needed only when view items are already above the submenu actions.
         if (viewActions.size() > 0)
            recentMenu.addSeparator();
         final List<CommandAction> recentHistoryMenuItems = filterAllowed(submenuActions);
         for (CommandAction action : recentHistoryMenuItems) {
            addItem(recentMenu,action);
            if (bootItems != null)
               break;
         }
      }
      
      if (getContext().getGate().canExport())
         addItem(fileMenu, exportAction);
      
      fileMenu.add(closeAllItem);
   }

   
   /**
    * Utility method. From the given list of actions, this returns those which are currently allowed, ie available to be enabled.
    */
   private List<CommandAction> filterAllowed(final List<CommandAction> actions) {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      List<CommandAction> allowedActions = new ArrayList<CommandAction>(actions.size());
      if (getContext().getEditor() == null)
         return allowedActions;
      
      for (CommandAction action : actions) {
         final Acceptor acceptPredicate = (Acceptor)action.getValue(lookupStrings[45]);
         if (acceptPredicate != null && !acceptPredicate.accept(getContext(), action, getContext().getEditor()) && bootItems == null)
            continue;
         allowedActions.add(action);
         if (bootItems != null)
            break;
      }
      
      return allowedActions;
   }

   /**
    * The first visibleHistoryCount recent resources go straight into fileMenu; the rest go into an
    * overflow submenu that is created when first needed. Example: a count of 3 with 5 resources
    * puts indexes 0 to 2 in the menu and 3 to 4 in the overflow. A count of zero or less sends all
    * of them to the overflow.
    */
   private void addHistoryItems() {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      
      final ArrayList<Resource> infos = FileChooserDialogs.getRecentFiles();
      
      final int visibleItemCount = AppSettings.visibleHistoryCount.getInt();
      JMenu overflowMenu = null;
      for (int i = 0; i < infos.size(); i++) {
         final JMenuItem menuItem = createHistoryItem(infos.get(i), i);
         if (i < visibleItemCount) {
            fileMenu.add(menuItem);
            if (bootItems == null)
               continue;
         }
         if (overflowMenu == null) {
            overflowMenu = new MenuBase(Messages.get(lookupStrings[2]));
            fileMenu.add(overflowMenu);
         }
         overflowMenu.add(menuItem);
         if (bootItems != null)
            break;
      }
      // A separator follows the history only when there is at least one recent resource; the
      // toolbar receives the same list.
      if (infos.size() > 0)
         fileMenu.addSeparator();
      
      getContext().toolbar.populateRecentMenu(infos);
   }

   /**
    * Returns the menu item of the recent resource at the given index.
    */
   public JMenuItem createItem(Resource info, int index) {
      return createHistoryItem(info, index);
   }

   /**
    * Returns a menu item for an action.
    */
   public JMenuItem createAction(BaseAction action) {
      return SubPanel.createMenuItem(action);
   }

   /**
    * The label is lookupStrings[31], then index + 1, then lookupStrings[46], then the name. The
    * name is the view kind's canonical code when a ViewKind matches and there are no boot items;
    * otherwise it is the resource's display name from getDisplayName(40, true, false).
    */
   public JMenuItem createHistoryItem(Resource info, int index) {
      final Bean[] bootItems = WorkspacePanel.getBootItems();
      final ViewKind viewType = ViewKind.findByInfo(info);
      String viewName;
      if (viewType != null) {
         viewName = viewType.canonicalCode;
         if (bootItems != null)
            viewName = info.getDisplayName(40, true, false);
      } else {
         viewName = info.getDisplayName(40, true, false);
      }
      final int digit = index+1;
      final String itemName = new StringBuilder().append(lookupStrings[31]).append(digit).append(lookupStrings[46]).append(viewName).toString();
      
      final CommandAction action = new HistoryAction(this, itemName, info);
      // the first nine entries get the digits 1..9
      if (digit <= 9)
         action.putValue(lookupStrings[11], Integer.valueOf((char)('1'+index)));
      final JMenuItem item = new WheelMenuItem(action);
      item.setToolTipText(info.getToolTip());
      action.setIcon(ProductRegistry.iconFor(info.getType()));
      MenuItemFlags.setVisibleFlag(item, Boolean.valueOf(true));
      return item;
   }
   
   /**
    * Binds nothing when the menu or shortcuts are disabled. Open and save follow their feature
    * flags, reload and close-all follow the gate, and the other actions are always bound. Close
    * keys are bound separately in onSessionChanged.
    */
   @Override
   public void registerActions() {
      if (!FeatureFlags.isMenuEnabled()) 
         return;
      
      if (!FeatureFlags.isShortcutsEnabled()) 
         return;
            
      if (FeatureFlags.isOpenEnabled())
         getContext().keyBindings.bind(KeyBindings.INSTANCE.openKeys,openAction);
      
      if (FeatureFlags.isSaveEnabled())
         getContext().keyBindings.bind(KeyBindings.INSTANCE.saveKeys,saveAction);
      
      if (getContext().getGate().canReload()) 
         getContext().keyBindings.bind(KeyBindings.INSTANCE.reloadKeys, reloadAction);
      
      getContext().keyBindings.bind(KeyBindings.INSTANCE.printKeys, printAction);
      
      getContext().keyBindings.bind(KeyBindings.INSTANCE.refreshKeys,refreshAction);
      
      getContext().keyBindings.bind(KeyBindings.INSTANCE.exportKeys,exportAction);
         
      if (getContext().getGate().canCloseAll()) 
         getContext().keyBindings.bind(KeyBindings.INSTANCE.closeAllKeys, closeAllAction);
      
      getContext().keyBindings.bind(KeyBindings.INSTANCE.deleteKeys,deleteAction);
   }

   /**
    * Rebinds the close keys for the new session when the gate allows closing, behind the same menu
    * and shortcut checks as registerActions.
    */
   @Override
   public void onSessionChanged(final WorkspacePanel wspace) {
      if (!FeatureFlags.isMenuEnabled()) 
         return;
      
      if (!FeatureFlags.isShortcutsEnabled()) 
         return;
                  
      if (getContext().getGate().canClose()) 
         getContext().keyBindings.bind(KeyBindings.INSTANCE.closeKeys,closeAction);
   }

   @Override
   protected boolean shouldShowFileMenu(ToolbarSettings tc) {
      return tc.showFileMenu;
   }
   
   /**
    * Recomputes every action's state from the gate, the editor and the workspace session. Close,
    * reload and the export menu stay disabled while there is no workspace. Most other items depend
    * on an editor existing.
    */
   @Override
   public void updateEnabledState() {
      LicenceGuard gate = getContext().getGate();
      EditorFactory editor = getContext().getEditor();
      final Bean[] bootItems = WorkspacePanel.getBootItems();
   
      WorkspacePanel wspace = getContext().getWorkspace();

      boolean enableOpenFile  = false;
      boolean enableReload    = false;
      if (wspace != null) {
         enableOpenFile = wspace.getSession().getCapabilities().canClose();
         enableReload   = wspace.getSession().getCapabilities().canReload();
      }
      closeAction    .setEnabled(enableOpenFile);
      reloadAction   .setEnabled(enableReload);
      
      exportMenu.setEnabled(enableOpenFile);

      refreshItem.setVisible(editor != null);

      closeAllItem.setVisible(editor != null && gate.canCloseAll());

      exportAction.setEnabled(editor != null && gate.canExport());
      printAction.setEnabled(editor != null);
      deleteAction.setEnabled(editor != null);
      
      // With boot items, only the first submenu action has its enabled state updated here; the
      // specific actions are then set individually below.
      final boolean hasModifyGate = editor != null && gate.canEdit();
      for (CommandAction action : submenuActions) {
         action.setEnabled(hasModifyGate);
         if (bootItems != null)
            break;
      }

      // Paste and cut need an editor and either edit or backup rights. Example: an editor with
      // canEdit false and canBackup true enables paste when the model has at least one item name.
      final boolean canSaveWorkspaceBackup = editor != null && (gate.canEdit() || gate.canBackup());
      shareAction.setEnabled(editor != null && editor.getCapabilities().canShare());
      copyAction.setEnabled(editor != null && FeatureFlags.isCopyEnabled());
   
      final boolean isPasteEnabled = canSaveWorkspaceBackup && ItemUtils.getItemNames(wspace.getModel()).size() > 0;
      pasteAction.setEnabled(isPasteEnabled);
      final boolean isCutEnabled = canSaveWorkspaceBackup && ItemSet2.hasItems(wspace.getModel());
      cutAction.setEnabled(isCutEnabled);
   
      closeDocumentAction.setEnabled(editor != null && editor.isClosable());
      // While enabled, the label is lookupStrings[40] formatted with the editor title; when
      // disabled it falls back to lookupStrings[6].
      if (closeDocumentAction.isEnabled()) {
         final String title = editor.getTitle();
         closeDocumentAction.setText(Messages.format(lookupStrings[40], new Object[] { title }));
         if (bootItems != null)
            closeDocumentAction.setText(Messages.get(lookupStrings[6]));
      } else {
         closeDocumentAction.setText(Messages.get(lookupStrings[6]));
      }
      
      
      // The data source name comes from the model with a null default. infoAction is enabled only
      // if a view is registered for it and applies to the gate; the label then gets
      // lookupStrings[49] and the view name appended.
      String dataSourceName = wspace != null ? Constants.dataSourceNames.lookup(wspace.getModel(), (String) null) : null;
      
      String infoName = Messages.get(lookupStrings[17]);
      infoAction.setEnabled(false);
   
      if (dataSourceName != null) {
      
         DataQuery action = ViewRegistry.find(dataSourceName);
         
         if (action != null && action.isApplicableTo(gate)) {
            String application = action.getName();
            infoName += lookupStrings[49] + application + "";
            infoAction.setEnabled(true);
         }
      }
      infoAction.setText(infoName);
      
      
      boolean isRecentEnabled = false;
      // recentMenu is enabled if any child is enabled and an editor exists. With boot items, only
      // the first child is checked.
      for (int i=0; i<recentMenu.getMenuComponentCount(); i++) {
         if (recentMenu.getMenuComponent(i).isEnabled())
            isRecentEnabled = true;
         if (bootItems != null)
            break;
      }
      
      recentMenu.setEnabled(editor != null && isRecentEnabled);
      printItem.setEnabled(editor != null && gate.canPrint());
   }

   /**
    * Matches the action by identity and performs its work through the context. Delete first checks
    * that the context is ready and ends workspace editing, so no edit is still in progress when
    * the selection is deleted.
    */
   @Override
   protected void onActionPerformed(OwnedAction action) {
      final ActionContext context = getContext();
      final WorkspacePanel wspace = context.getWorkspace();
      
      if (action == openAction) {
         context.launcher.open();
      } else if (action == saveAction) {
         chooseAndOpen();
      } else       
         if (action == closeAction) {
            wspace.getContentView().close(context,false);
         } else if (action == reloadAction) {
            wspace.getContentView().close(context,true);
         } else if (action == refreshAction) { 
            if (wspace.getContentView() instanceof AppContext2)
               ((AppContext2)wspace.getContentView()).refresh();
         } else if (action == printAction) { 
            if (wspace == null)
               return;
            if (searchHelper == null)
               searchHelper = new InfoPane();
            searchHelper.showMenu(wspace);
         } else 
            if (action == deleteAction) {
               if (!context.isReady())
                  return;
               if (wspace != null)
                  wspace.stopEditing();
               context.deleteSelected();
            } else if (action == closeDocumentAction) {
               QueryController.closeDocument(context, context.getEditor());
            } else if (action == shareAction) {
               context.commands.execute(context.commands.getCommands().shareCommand);
            } else if (action == copyAction) {
               context.commands.execute(context.commands.getCommands().copyCommand);
            } else if (action == pasteAction ) {
               context.commands.execute(context.commands.getCommands().pasteCommand);
            } else if (action == cutAction) {
               context.commands.execute(context.commands.getCommands().cutCommand);
            } else if (action == infoAction) {
               showProperties();
            } else  if (action == exportAction) {
               if (wspace == null)
                  return;
               Exporter.run(context);
            } else if (action == closeAllAction) {
               wspace.getContentView().closeAll(context);
            } else if (action == helpAction) {
               context.finish(true);
            }
}
   
   /**
    * Lets the user choose a resource and loads it.
    */
   public void chooseAndOpen() {
      final ActionContext context = getContext();
      if (!context.isReady())
         return;
      
      // Passed as a one-element array so the chooser can write a flag back; this method does not
      // read it afterward.
      final boolean[] freezeFlag = {false};
      final Resource fileInfo = context.getFileChooser().chooseFile(context, freezeFlag);
      if (fileInfo == null) 
         return;
   
      // load and display new file
      final ConfigFileReader configFileReader = new ConfigFileReader(fileInfo);
      if (ObfuscatedStrings.openDocument(context, configFileReader))
         FileChooserDialogs.addRecentFile(fileInfo);
   }


   /**
    * The source of the open document, the file that the legacy items work on; null while no document is open or
    * the open one is new.
    */
   public Resource getInfo() {
      // Returns null when no editor is open; otherwise it returns the editor's location.
      final EditorFactory editor = getContext().getEditor();
      return editor == null ? null : editor.getLocation();
   }

   /**
    * Shows the information for the data source of the current workspace.
    */
   public void showProperties() {
      final WorkspacePanel surface = getContext().getWorkspace();
      if (surface == null)
         return;
      
      final String dataSourceName = Constants.dataSourceNames.lookup(surface.getModel(), (String) null);
      if (dataSourceName == null)
         return;
      
      final DataSourceInfo searchDialog = Constants.getInfo(surface.getModel(),dataSourceName);
      if (searchDialog == null)
         return;
   
      searchDialog.show(surface);
   }
   /**
    * 52 entries filled once by the static initializer and read by fixed index throughout the
    * class.
    */
   private static final String[] lookupStrings;
   
   static {
      // Decodes a length-prefixed text into strings: each part is XORed character by character,
      // interned and stored in order. After the first text is used up, a second pass runs on
      // another text with key 103.
      String[] strings = new String[52];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char partLength = '\t';
      int position = -1;
      int key = 69;
      boolean secondPass = false;
      if (encodedLength > 0) while (true) {
         position++;
         // The first part has partLength 9; position starts at -1 so the increment lands on 0.
         // Example: the first part covers positions 0 to 8, its next length is read at 9, and the
         // next part starts at 10.
         char[] chars = encoded.substring(position, position + partLength).toCharArray();
         int length = chars.length;
         int index = 0;
         // parts of at most one character are decoded once before the bound is checked
         boolean checkBound = length > 1;
         while (!checkBound || index < length) {
            int mask;
            // The mask cycles through seven constants by position in the part, and each character
            // is XORed with key ^ mask.
            switch (index % 7) {
               case 0:
                  mask = 115;
                  break;
               case 1:
                  mask = 124;
                  break;
               case 2:
                  mask = 9;
                  break;
               case 3:
                  mask = 105;
                  break;
               case 4:
                  mask = 126;
                  break;
               case 5:
                  mask = 10;
                  break;
               default:
                  mask = 41;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
            checkBound = true;
         }
         strings[count++] = new String(chars).intern();
         position += partLength;
         // The character after each part gives the next part's length as a number; the loop
         // continues while text remains.
         if (position < encodedLength) {
            partLength = encoded.charAt(position);
            continue;
         }
         // The second text ends decoding; otherwise state is reset for the second pass.
         if (secondPass)
            break;
         encoded = "";
         encodedLength = "".length();
         partLength = '\t';
         position = -1;
         key = 103;
         secondPass = true;
      }
      lookupStrings = strings;
   }
   
}
