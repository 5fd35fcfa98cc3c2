/*
 * Builds and drives the settings and actions menu of a results table view, plus the toolbar
 * buttons around it. The constructor creates the buttons and menu items and registers the object
 * with the host table and app context. setUp then wires the object as the action listener of its
 * own controls and fills the layout panel via buildMenuItems. Clicks arrive in actionPerformed,
 * which picks a handler by comparing the event source by identity. Changes to the simple-menu
 * setting arrive through handle and refresh, and show or hide the advanced entries. The static
 * helpers write a preference under the table lock and then push it to records or panels.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextFormat;
import com.quarelia.util.ValueUtils;

/**
 * One instance is the ActionListener of every button and item it owns, a change listener on the
 * host table and a refreshable of the app context. The constructor makes both registrations, and
 * dispose removes the table listener.
 */
public class ResultsContextMenu implements ActionListener, ChangeEventListener, com.quarelia.pub.Refreshable2 {
   final ViewContext2 host;
   final StyledButton overlay;
   StyledButton sidebarButton;
   /**
    * Tracks the intended overlay state. showPanel and hide set it at once, even when the
    * visibility change itself is deferred to the event thread, so isOpen can answer before the
    * overlay repaints.
    */
   boolean overlayShown;
   /**
    * The button that the host's action button and the open item forward clicks to; while it is
    * null those two sources do nothing.
    */
   FontAwareButton clickTarget;
   public final ComponentContainer layoutPanel;
   public final JPopupMenu popupMenu;
   /**
    * Stays null when the host is embedded, so every use of it is null-checked.
    */
   public StyledButton primaryButton;
   public StyledButton statusButton;
   public final DeviceSelectionList toolbarFactory;
   /**
    * Wraps statusButton and is null whenever that button is null; setProgress and resetProgress
    * check it first.
    */
   ActivityIcon spinnerIcon;
   public final JMenuItem clearItem;
   private final JMenuItem reloadItem;
   private final JMenuItem deleteItem;
   private JMenu extraMenu;
   final StyledButton scrollLeftButton;
   final StyledButton scrollRightButton;
   private final JMenuItem propertiesItem;
   private final JMenuItem updateItem;
   private final JMenuItem duplicateItem;
   private final JMenuItem openItem;
   private final JMenuItem expandItem;
   private final JMenuItem collapseItem;
   private final JMenuItem scrollUpItem;
   private final JMenuItem scrollDownItem;
   private final JMenuItem showHiddenItem;
   private final JMenuItem hideHiddenItem;
   /**
    * Kept as a field, not added inline, because updateMenuVisibility hides it together with the
    * sort items it separates.
    */
   private final JSeparator separator;
   private final JMenuItem sortAscItem;
   private final JMenuItem sortDescItem;
   private final JMenuItem filterItem;
   private final JMenuItem unfilterItem;
   private final JMenuItem moveUpItem;
   private final JMenuItem moveDownItem;
   /**
    * The three toggles are kept only so updateMenuVisibility can hide them in simple-menu mode;
    * buildMenuItems sets them, so they are null until setUp runs.
    */
   private BooleanToggle filterToggle;
   private BooleanToggle sortToggle;
   private BooleanToggle dataToggle;
   private final JMenu addMenu;
   /**
    * The two flag items of the add menu; rebuild disposes them before buildMenuItems makes new
    * ones.
    */
   private PreferenceCheckBox falseItem;
   private PreferenceCheckBox trueItem;
   /**
    * Lookup table of texts indexed by number throughout the class, used both as message keys and
    * as literal icon or key names; filled once by the static initializer.
    */
   private static final String[] strings;

   static {
      // Fills up to 73 entries in order, counting with count, so each index used below refers to
      // the position of the chunk that produced it.
      String[] decoded = new String[73];
      int count = 0;
      // Strings are stored XOR-encoded in two packed segments; each chunk after the first is preceded by its length
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\f';
      int pos = -1;
      int key = 112;
      boolean lastSegment = false;
      // Runs only when the first segment has content; each pass turns one chunk into one entry.
      if (packedLength > 0) while(true) {
         pos++;
         // pos starts at -1, so the first increment lands on 0; after that pos points at a length
         // character, and the increment steps past it to the chunk.
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask repeats with period 7 over the chunk position, so position 7 reuses the
            // mask of position 0.
            switch(index % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 60;
               break;
            case 2:
               mask = 94;
               break;
            case 3:
               mask = 63;
               break;
            case 4:
               mask = 124;
               break;
            case 5:
               mask = 107;
               break;
            default:
               mask = 3;
               break;
            }
            // The key is mixed into the mask before the XOR; for example, in the first segment at
            // position 0, 112 ^ 34 gives 82, which is then XORed with the character.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);
         // Interning lets the entries compare by identity with equal string constants.
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         // While the segment has characters left, the character right after the chunk gives the
         // length of the next chunk.
         if(pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         // The switch to the second segment happens only once; the second exhaustion ends the
         // loop.
         if(lastSegment) {
            break;
         }
         lastSegment = true;
         packed = "";
         packedLength = "".length();
         // The second segment starts with its own first chunk length and key, and pos is reset so
         // the next increment lands on 0.
         chunkLength = '\u0017';
         pos = -1;
         key = 96;
      }
      strings = decoded;
   }

   /**
    * Creates every control but attaches no action listeners; setUp must be called next to wire
    * them and fill the layout panel.
    */
   ResultsContextMenu(ViewContext2 host, ComponentContainer layoutPanel) {
      int[] guard = Radar.getGuard();
      String[] text = strings;
      this.overlay = new StyledButton(Messages.get(text[70]), text[34]);
      this.overlay.setKeyAndLabel(text[25], Messages.get(text[64]));
      this.overlayShown = false;
      this.clickTarget = null;
      // This popup is handed to primaryButton in setUp; the other items go to the layout panel as
      // secondary components.
      this.popupMenu = new SafePopupMenu();
      this.clearItem = new WheelMenuItem(Messages.get(text[49]), IconLoader.load(text[53]));
      this.reloadItem = new WheelMenuItem(Messages.get(text[16]), IconLoader.load(text[32]));
      this.deleteItem = new WheelMenuItem(Messages.get(text[41]), IconLoader.load(text[32]));
      this.scrollLeftButton = new StyledButton(Messages.get(text[39]), text[51]);
      this.scrollRightButton = new StyledButton(Messages.get(text[33]), text[46]);
      this.scrollLeftButton.setKeyAndLabel(text[31], Messages.get(text[58]));
      this.scrollRightButton.setKeyAndLabel(text[72], Messages.get(text[59]));
      this.propertiesItem = new WheelMenuItem(Messages.get(text[3]) + text[52]);
      this.updateItem = new WheelMenuItem(Messages.get(text[26]));
      this.duplicateItem = new WheelMenuItem(Messages.get(text[65]) + text[69]);
      this.openItem = new WheelMenuItem(Messages.get(text[36]));
      this.expandItem = new WheelMenuItem(Messages.get(text[55]));
      this.collapseItem = new WheelMenuItem(Messages.get(text[60]));
      this.scrollUpItem = new WheelMenuItem(Messages.get(text[58]));
      this.scrollDownItem = new WheelMenuItem(Messages.get(text[0]));
      this.showHiddenItem = new WheelMenuItem(Messages.get(text[9]));
      this.hideHiddenItem = new WheelMenuItem(Messages.get(text[44]));
      this.separator = new JPopupMenu.Separator();
      this.sortAscItem = new WheelMenuItem(Messages.get(text[35]));
      this.sortDescItem = new WheelMenuItem(Messages.get(text[23]));
      this.filterItem = new WheelMenuItem(Messages.get(text[50]));
      this.unfilterItem = new WheelMenuItem(Messages.get(text[30]));
      this.moveUpItem = new WheelMenuItem(Messages.get(text[8]));
      this.moveDownItem = new WheelMenuItem(Messages.get(text[12]));
      this.addMenu = new WheelBlockingButton(Messages.get(text[43]));
      this.host = host;
      this.layoutPanel = layoutPanel;
      // The object is registered with the table and the app context from the start, so handle or
      // refresh can be called even before setUp.
      this.host.table.addListener(this);
      this.host.appContext.addRefreshable(this);
      // The factory gets this object and the host; dispose releases it.
      this.toolbarFactory = new PopupRefreshMenu(this, this.host, this.host.reportContext);
      if(guard == null) {
         Bean.launch(new String[1]);
      }

   }

   /**
    * Meant to run once: a second call would add every listener again, and Swing would then deliver
    * each click twice.
    */
   void setUp() {
      int[] guard = Radar.getGuard();
      this.host.getActionButton().addActionListener(this);
      this.overlay.setErrorState(true);
      this.overlay.setFontStyleAndSize(1, 10.0F);
      this.overlay.setToolTipText(Messages.get(strings[63]));
      this.overlay.addActionListener(this);
      this.overlay.setVisible(false);
      // Embedded hosts get no primary, status or spinner controls, and those fields are set to
      // null.
      if(!this.host.isEmbedded()) {
         this.primaryButton = StyledButton.createButton(strings[66], this.host.getMenuIcon(), this.popupMenu);
         this.primaryButton.setKeyAndLabel(strings[1], Messages.get(strings[22]));
         this.statusButton = this.toolbarFactory.createToolbarButton(strings[6], this.host.getTitle());
         this.statusButton.setKeyAndLabel(strings[19], this.host.getTitle());
         this.spinnerIcon = new ActivityIcon(this.statusButton);
         this.spinnerIcon.setIconSize(11, 15);
         if(guard == null) {
            this.primaryButton = null;
            this.statusButton = null;
            this.spinnerIcon = null;
         }
      } else {
         this.primaryButton = null;
         this.statusButton = null;
         this.spinnerIcon = null;
      }

      // Must precede updateMenuVisibility, which dereferences the toggles that buildMenuItems
      // creates.
      this.layoutPanel.setSecondaryComponents(this.buildMenuItems());
      this.scrollLeftButton.addActionListener(this);
      this.scrollRightButton.addActionListener(this);
      this.propertiesItem.addActionListener(this);
      this.clearItem.addActionListener(this);
      this.reloadItem.addActionListener(this);
      this.deleteItem.addActionListener(this);
      this.updateItem.addActionListener(this);
      this.duplicateItem.addActionListener(this);
      this.openItem.addActionListener(this);
      this.scrollUpItem.addActionListener(this);
      this.scrollDownItem.addActionListener(this);
      this.expandItem.addActionListener(this);
      this.collapseItem.addActionListener(this);
      this.showHiddenItem.addActionListener(this);
      this.hideHiddenItem.addActionListener(this);
      this.sortAscItem.addActionListener(this);
      this.sortDescItem.addActionListener(this);
      this.filterItem.addActionListener(this);
      this.unfilterItem.addActionListener(this);
      this.moveUpItem.addActionListener(this);
      this.moveDownItem.addActionListener(this);
      this.updateMenuVisibility();
   }

   /**
    * Returns the secondary components in display order. Some entries depend on the state at build
    * time: the sidebar menu (not embedded), the properties item (editable and structure editing
    * allowed), the extra menu (non-null), the delete item (advanced mode) and the open item
    * (action button present and not the devices view). rebuild calls it again to rebuild them.
    */
   private List<JComponent> buildMenuItems() {
      ArrayList items = new ArrayList();
      if(!this.host.isEmbedded()) {
         items.add(SettingsRegistry.createSidebarMenu(this.host.table, Messages.get(strings[4])));
      }

      // Both the access rights and the license must allow structure editing before the properties
      // item appears.
      if(this.host.table.getAccess().isEditable() && this.host.table.getLicense().allowsStructureEditing()) {
         items.add(this.propertiesItem);
      }

      items.add(this.updateItem);
      items.add(new JPopupMenu.Separator());
      items.add(this.scrollUpItem);
      items.add(this.scrollDownItem);
      items.add(new JPopupMenu.Separator());
      // A null result means the menu has nothing extra to offer, and then its trailing separator
      // is left out as well.
      this.extraMenu = buildExtraMenu(this);
      if(this.extraMenu != null) {
         items.add(this.extraMenu);
         items.add(new JPopupMenu.Separator());
      }

      BooleanOption rowsOption = Constants.SHOW_ROWS;
      Key2 group = this.host.reportContext.key;
      DataTable2 context = this.host.table;
      boolean defaultValue = Constants.SHOW_ROWS.getDefault();
      String[] text = strings;
      // This toggle passes one more argument (false) than the other toggles built below.
      this.dataToggle =
         BooleanToggle.create(rowsOption, group, context, defaultValue, Messages.get(text[40]), null, false);
      this.dataToggle.setToolTipText(TextFormat.toHtml(Messages.get(text[37])));
      items.add(this.dataToggle);
      items.add(this.filterToggle = BooleanToggle.create(Constants.SHOW_FILTERS, this.host.reportContext.key, this.host.table,
                                                         Constants.SHOW_FILTERS.getDefault(), Messages.get(text[56]), null));
      items.add(this.sortToggle = BooleanToggle.create(Constants.SHOW_SORTING, this.host.reportContext.key, this.host.table,
                                                       Constants.SHOW_SORTING.getDefault(), Messages.get(text[11]), null));
      items.add(BooleanToggle.create(Constants.SHOW_ROW_NUMBERS, this.host.reportContext.key, this.host.table,
                                     Constants.SHOW_ROW_NUMBERS.getDefault(), Messages.get(text[29]), null));
      items.add(BooleanToggle.create(Constants.SHOW_HEADERS, this.host.reportContext.key, this.host.table,
                                     Constants.SHOW_HEADERS.getDefault(), Messages.get(text[68]), null));
      items.add(BooleanToggle.create(Constants.SHOW_GRID_LINES, this.host.reportContext.key, this.host.table,
                                     Constants.SHOW_GRID_LINES.getDefault(), Messages.get(text[27]), null));
      items.add(BooleanToggle.create(Constants.WRAP_TEXT, this.host.reportContext.key, this.host.table,
                                     Constants.WRAP_TEXT.getDefault(), Messages.get(text[47]), null));
      // Only the component of the slider goes into the list; the slider object itself is not kept.
      items.add(
         (new IntegerSlider(Messages.get(text[42]), this.host.table, Constants.ROW_LIMIT, ItemRegistry4.instance.defaultKey,
                            1, 5000, 20000, Messages.get(text[10]),
                            Messages.get(text[54]), Messages.get(text[13]), Constants.ROW_LIMIT.getDefaultValue()))
            .getComponent());
      // The submenu holds the expand, hidden, sort, filter and move items, in three groups marked
      // by separators; only its first separator is a field, because updateMenuVisibility hides it.
      Object subMenu = new MenuBase(Messages.get(text[21]));
      ((JMenu)subMenu).add(this.expandItem);
      ((JMenu)subMenu).add(this.collapseItem);
      ((JMenu)subMenu).add(this.showHiddenItem);
      ((JMenu)subMenu).add(this.hideHiddenItem);
      ((JMenu)subMenu).add(this.separator);
      ((JMenu)subMenu).add(this.sortAscItem);
      ((JMenu)subMenu).add(this.sortDescItem);
      ((JMenu)subMenu).addSeparator();
      ((JMenu)subMenu).add(this.filterItem);
      ((JMenu)subMenu).add(this.unfilterItem);
      ((JMenu)subMenu).addSeparator();
      ((JMenu)subMenu).add(this.moveUpItem);
      ((JMenu)subMenu).add(this.moveDownItem);
      items.add(subMenu);
      // Creates new flag items on each call, which is why rebuild disposes the previous ones and
      // empties addMenu first.
      this.falseItem = new FalseFlagItem(this, Messages.get(text[2]), this.host);
      this.trueItem = new TrueFlagItem(this, Messages.get(text[17]), this.host);
      this.addMenu.add(this.falseItem);
      this.addMenu.add(this.trueItem);
      items.add(this.addMenu);
      items.add(new JPopupMenu.Separator());
      items.add(this.clearItem);
      items.add(this.reloadItem);
      if(Settings3.current.isAdvancedMode()) {
         items.add(this.deleteItem);
      }

      items.add(new JPopupMenu.Separator());
      items.add(this.duplicateItem);
      // The open item forwards to the same click target as the action button, so it is offered
      // only when that button exists and the view is not the devices view.
      if(this.host.getActionButton() != null && this.host.strategy.getView() != PanelKind.DEVICES_VIEW) {
         items.add(new JPopupMenu.Separator());
         items.add(this.openItem);
      }

      return items;
   }

   @Override
   public void handle(ChangeEvent2 change) {
      // Ignores every change except one to the simple-menu setting.
      if(change.concerns(Constants.SIMPLE_MENU)) {
         this.updateMenuVisibility();
      }

   }

   /** Shows the items of the menu again as the simple-menu setting asks. */
   public void refresh() {
      this.updateMenuVisibility();
   }

   /** Builds the items of the menu again (the flag items of the add menu are made anew). */
   public void rebuild() {
      // Disposes the old flag items and clears addMenu; without removeAll the items from each
      // rebuild would pile up in the add menu.
      if(this.falseItem != null) {
         this.falseItem.dispose();
      }

      if(this.trueItem != null) {
         this.trueItem.dispose();
      }

      this.addMenu.removeAll();
      this.layoutPanel.setSecondaryComponents(this.buildMenuItems());
      this.updateMenuVisibility();
   }

   private void updateMenuVisibility() {
      // showAll is the inverse of the simple-menu setting; when that setting is true, all seven
      // controls below are hidden while the other toggles and items stay visible.
      boolean showAll =
         !Constants.SIMPLE_MENU.get((PanelSource)this.host.table, (Key2)ItemRegistry4.instance.defaultKey);
      this.addMenu.setVisible(showAll);
      this.dataToggle.setVisible(showAll);
      this.sortToggle.setVisible(showAll);
      this.filterToggle.setVisible(showAll);
      this.separator.setVisible(showAll);
      this.sortAscItem.setVisible(showAll);
      this.sortDescItem.setVisible(showAll);
   }

   @Override
   public void dispose() {
      this.host.table.removeListener(this);
      if(this.falseItem != null) {
         this.falseItem.dispose();
      }

      if(this.trueItem != null) {
         this.trueItem.dispose();
      }

      this.toolbarFactory.dispose();
   }

   /**
    * Works only when the spinner exists (non-embedded hosts); it activates the spinner and shows
    * it as the status button icon.
    */
   public void setProgress(float fraction) {
      if(this.spinnerIcon != null) {
         this.spinnerIcon.spinner.setActive(true);
         this.spinnerIcon.spinner.setProgress(-1.0F);
         if(this.statusButton != null) {
            this.statusButton.setIcon(this.spinnerIcon);
         }

      }
   }

   /**
    * Stops the spinner and puts the named icon back on the status button.
    */
   public void resetProgress() {
      if(this.spinnerIcon != null) {
         this.spinnerIcon.spinner.setActive(false);
         if(this.statusButton != null) {
            this.statusButton.setIconName(strings[71]);
         }

      }
   }

   /**
    * In normal mode, returns null while the sort field still equals its default, so the menu only
    * appears once a sort field is chosen or advanced mode is on. The field is read with the
    * default scope key.
    */
   private JMenu buildExtraMenu(ResultsContextMenu owner) {
      ItemKey scope = ItemRegistry4.instance.defaultKey;
      if(!Settings3.current.isAdvancedMode() && ValueUtils.equalObjects(Constants.SORT_FIELD.get
                                                          (this.host.table, scope), Constants.DEFAULT_SORT_FIELD.getValue())) {
         return null;
      } else {
         StringPreference preference = Constants.SORT_FIELD;
         DataTable2 context = owner.host.table;
         SortableName defaultField = Constants.DEFAULT_SORT_FIELD;
         String[] text = strings;
         JMenu menu =
            PreferenceMenuFactory.createMenu(scope, preference, context, defaultField, Messages.get(text[62]), text[7],
                                             ChoiceMode.ALL);
         // Drawn in the highlight color so the menu stands out from the plain entries.
         menu.setForeground(Palette.HIGHLIGHT);
         menu.setToolTipText(Messages.get(text[38]));
         return menu;
      }
   }

   /**
    * Builds a choice group for the same sort-field preference with a new ButtonGroup, so its
    * choices are mutually exclusive.
    */
   static ChoiceGroupPanel buildSubMenu(ResultsContextMenu owner) {
      return ActionChainBuilder.build(ItemRegistry4.instance.defaultKey,
                                      Constants.SORT_FIELD, owner.host.table, null,
                                      Constants.DEFAULT_SORT_FIELD, null, new ButtonGroup(),
                                      ChoiceMode.ALL);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      int[] guard = Radar.getGuard();
      Object source = e.getSource();
      if(source == this.overlay) {
         this.host.workspace.showOverlay(true, null, true);
         if(guard != null) {
            return;
         }
      }

      // Forwards the click to clickTarget; with no target the method returns at once, and no later
      // branch is checked.
      if(source == this.host.getActionButton() || source == this.openItem) {
         if(this.clickTarget == null) {
            return;
         }

         this.clickTarget.doClick();
         if(guard != null) {
            return;
         }
      }

      if(source == this.scrollLeftButton || source == this.scrollUpItem) {
         this.host.scroll(true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.scrollRightButton || source == this.scrollDownItem) {
         this.host.scroll(false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.propertiesItem) {
         // Embedded hosts open the dialog on their parent and not on themselves.
         StructurePropertiesDialog.showDialog(this.host.isEmbedded() ?
                                              this.host.getParent() :
                                              this.host, this.host.table.getStructure(), null);
         if(guard != null) {
            return;
         }
      }

      if(source == this.clearItem) {
         // Each menu item sets exactly one flag of applyAction: clear sets filterRows, reload sets
         // refreshSources and delete sets delete.
         this.applyAction(false, true, false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.reloadItem) {
         this.applyAction(true, false, false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.deleteItem) {
         this.applyAction(false, false, true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.updateItem) {
         this.host.refreshView();
         if(guard != null) {
            return;
         }
      }

      if(source == this.duplicateItem) {
         this.runSaveAction();
         if(guard != null) {
            return;
         }
      }

      if(source == this.expandItem) {
         this.applyFlag(true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.collapseItem) {
         this.applyFlag(false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.showHiddenItem) {
         this.host.setShowHidden(true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.hideHiddenItem) {
         this.host.setShowHidden(false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.sortAscItem) {
         applyStaticFlag(true, this.host);
         if(guard != null) {
            return;
         }
      }

      if(source == this.sortDescItem) {
         applyStaticFlag(false, this.host);
         if(guard != null) {
            return;
         }
      }

      if(source == this.moveUpItem) {
         this.applySortSetting(true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.moveDownItem) {
         this.applySortSetting(false);
         if(guard != null) {
            return;
         }
      }

      if(source == this.filterItem) {
         this.applyGroupSetting(true);
         if(guard != null) {
            return;
         }
      }

      if(source == this.unfilterItem) {
         this.applyGroupSetting(false);
      }

   }

   /**
    * Handles the delete, then the source refresh, then the row clear, in that order. A declined
    * confirmation returns before the other two flags are looked at.
    */
   private void applyAction(boolean refreshSources, boolean filterRows, boolean delete) {
      if(delete) {
         ViewContext2 view = this.host;
         String[] text = strings;
         if(!ConfirmDialog.confirm(view, Messages.get(text[28]), Messages.get(text[15]),
                                   Messages.get(text[45]), Messages.get(text[24]))) {
            return;
         }

         // After deleting, reloads the active panel, but only when its content view is an
         // AppContext2; a null panel is skipped.
         ProjectRegistry.of(this.host.table).deleteAll();
         WorkspacePanel parent = this.host.workspace.getWindow().getActivePanel();
         if(parent != null && parent.getContentView() instanceof AppContext2) {
            ((AppContext2)parent.getContentView()).reload();
         }
      }

      if(refreshSources) {
         this.host.refreshSources();
      }

      if(filterRows) {
         ProjectRegistry.of(this.host.table).clear();
      }

   }

   public boolean isOpen() {
      return this.overlayShown;
   }

   /** Shows the overlay again (SearchFormUpdater.showPanel; {@link #hide()} is its counterpart). */
   void show() {
      showPanel();
   }

   void showPanel() {
      this.overlayShown = true;
      if(SwingUtilities.isEventDispatchThread()) {
         this.overlay.setVisible(true);
      } else {
         EdtUtil.invokeLater2(new ShowWindowRunnable(this));
      }

   }

   /**
    * Creates the sidebar button the first time it is needed and reuses it after that. The tooltip
    * is rebuilt on every call from the current sort-field value, formatted into the message. Then
    * it relayouts and revalidates the toolbar.
    */
   public void showSidebarButton() {
      if(this.sidebarButton == null) {
         String[] text = strings;
         this.sidebarButton = new StyledButton(Messages.get(text[57]), text[48]);
         this.sidebarButton.setSelected(true);
         this.sidebarButton.setFontStyleAndSize(1, 10.0F);
         this.sidebarButton.setKeyAndLabel(text[67], Messages.get(text[62]));
         // The handler is built only for its effect on the button; no reference to it is kept.
         new SidebarButtonHandler(this, this.sidebarButton);
      }

      ItemKey scope = ItemRegistry4.instance.defaultKey;
      String value = Constants.SORT_FIELD.get(this.host.table, scope);
      this.sidebarButton.setToolTipText(Messages.format(strings[18], new Object[]{value}));
      this.sidebarButton.setVisible(true);
      this.relayout();
      this.host.revalidateToolbar();
   }

   /**
    * Does nothing when the sidebar button has never been created. Off the event thread, the hiding
    * is queued for it.
    */
   public void hidePanel() {
      int[] guard = Radar.getGuard();
      if(this.sidebarButton != null) {
         if(SwingUtilities.isEventDispatchThread()) {
            this.sidebarButton.setVisible(false);
            if(guard != null) {
               return;
            }
         }

         EdtUtil.invokeLater2(new WindowHider(this));
      }

   }

   /**
    * The overlay state is updated at once, even when the hiding itself is only queued for the
    * event thread.
    */
   void hide() {
      this.overlayShown = false;
      if(SwingUtilities.isEventDispatchThread()) {
         this.overlay.setVisible(false);
      } else {
         EdtUtil.invokeLater2(new HidePopupTask(this));
      }

      this.host.workspace.overlayState.update();
   }

   /**
    * Rebuilds the primary components from scratch. When the host has no table, the list stays
    * empty and the layout panel gets no primary controls.
    */
   void relayout() {
      this.host.prepareLayout();
      ArrayList controls = new ArrayList();
      if(this.host.table != null) {
         this.overlay.setScale(-1000.0F);
         if(this.sidebarButton != null) {
            this.sidebarButton.setScale(0.0F);
         }

         if(this.statusButton != null) {
            this.statusButton.setScale(100.0F);
         }

         if(this.primaryButton != null) {
            this.primaryButton.setScale(100.0F);
         }

         this.scrollLeftButton.setScale(800.0F);
         this.scrollRightButton.setScale(800.0F);
         // Status and primary buttons go first, and only when the feature flag allows them; they
         // may still be null for embedded hosts.
         if(FeatureFlags.showStatusButtons()) {
            if(this.statusButton != null) {
               controls.add(this.statusButton);
            }

            if(this.primaryButton != null) {
               controls.add(this.primaryButton);
            }
         }

         controls.add(this.overlay);
         if(this.sidebarButton != null) {
            controls.add(this.sidebarButton);
         }

         // The right scroll button is added before the left one.
         controls.add(this.scrollRightButton);
         controls.add(this.scrollLeftButton);
      }

      this.layoutPanel.setPrimaryComponents(controls);
   }

   /**
    * After confirmation, takes the root context lock and applies a new composite filter, then the
    * workspace state; finally releases the lock even if one of them throws.
    */
   private void runSaveAction() {
      ViewContext2 view = this.host;
      String[] text = strings;
      if(ConfirmDialog.confirm(view, Messages.get(text[5]), Messages.get(text[61]),
                               Messages.get(text[20]), Messages.get(text[14]))) {
         DataTable2 context = this.host.workspace.getRootContext();
         context.getLock().lock();

         try {
            CompositeFilter rootDescriptor = new CompositeFilter(this);
            ProjectRegistry.of(context).applyFilter(rootDescriptor, true);
            ProjectRegistry.of(context).applyState(this.host.workspace
                                                            .getState());
         } finally {
            context.getLock().unlock();
         }

      }
   }

   /**
    * Applies the expanded flag to every record regardless of visibility, since onlyVisible is
    * false.
    */
   private void applyFlag(boolean visible) {
      applyToEach(this.host.table, Constants.EXPANDED, Boolean.valueOf(visible),
                  PanelOptions.EXPANDED, false);
   }

   /**
    * The panel list is fetched before the lock is taken. Then, under the table lock, it stores the
    * show-excluded preference in the default scope and pushes it into the descriptors of the
    * saved-query and field panels.
    */
   public static void applyStaticFlag(boolean visible, ViewContext2 host) {
      int[] guard = Radar.getGuard();
      Collection panels =
         host.getPanels(new ControlType[]{ ControlType.SAVED_QUERIES, ControlType.FIELD });
      host.table.getLock().lock();

      try {
         ItemKey scope = ItemRegistry4.instance.defaultKey;
         Constants.SHOW_EXCLUDED.set(host.table, scope, visible);
         Iterator iterator = panels.iterator();

         while(iterator.hasNext()) {
            Radar panel = (Radar)iterator.next();
            SettingsHelper.setShowExcluded(panel.getDescriptor(),
                                           host.reportContext, null, null);
            if(guard == null) {
               return;
            }
         }
      } finally {
         host.table.getLock().unlock();
      }

   }

   /**
    * Returns false at the first panel whose descriptor does not show excluded entries; with no
    * panels it returns true.
    */
   public static boolean canModifyAll(ViewContext2 host) {
      Collection panels =
         host.getPanels(new ControlType[]{ ControlType.SAVED_QUERIES, ControlType.FIELD });
      int[] guard = Radar.getGuard();
      Iterator iterator = panels.iterator();

      while(iterator.hasNext()) {
         Radar panel = (Radar)iterator.next();
         if(!SettingsHelper.isShowExcluded(panel.getDescriptor(), host.reportContext)) {
            return false;
         }

         if(guard == null) {
            break;
         }
      }

      return true;
   }

   /**
    * Works like applyStaticFlag but for the sort-by-frequency preference: it stores the preference
    * under the table lock and then updates the panel descriptors.
    */
   private void applyGroupSetting(boolean visible) {
      int[] guard = Radar.getGuard();
      Collection panels =
         this.host.getPanels(new ControlType[]{ ControlType.SAVED_QUERIES, ControlType.FIELD });
      this.host.table.getLock().lock();

      try {
         ItemKey scope = ItemRegistry4.instance.defaultKey;
         Constants.SORT_BY_FREQUENCY.set(this.host.table, scope, visible);
         Iterator iterator = panels.iterator();

         while(iterator.hasNext()) {
            Radar panel = (Radar)iterator.next();
            SettingsHelper.setSortByFreq(panel.getDescriptor(),
                                         this.host.reportContext, null, null);
            if(guard == null) {
               return;
            }
         }
      } finally {
         this.host.table.getLock().unlock();
      }

   }

   /**
    * Style 1 is bold and 0 is plain; embedded hosts have no status button, so nothing changes for
    * them.
    */
   public void applyAppearance(Appearance appearance) {
      if(!this.host.isEmbedded()) {
         if(this.statusButton != null) {
            this.statusButton.setFontStyle(appearance.sidebarToolbarBoldName ? 1 : 0);
         }

      }
   }

   /**
    * With the context lock held, writes the determinant value to the default scope and then walks
    * the records by index, setting the property on each. When onlyVisible is true, hidden records
    * are skipped. The record count is read again on every pass, and the lock is released in
    * finally.
    */
   private static <T> void applyToEach( DataTable2 ctx,
                                        ExactRestriction<T> determinant, T determinantValue,
                                        ExactRestriction<T> property,
                                        boolean onlyVisible) {
      int[] guard = Radar.getGuard();
      ctx.getLock().lock();

      try {
         ItemKey scope = ItemRegistry4.instance.defaultKey;
         determinant.set(ctx, scope, determinantValue);
         int index = 0;

         while(index < ctx.getRecordCount()) {
            if(!onlyVisible || ctx.isRecordVisible(index)) {
               property.setForRecord(ctx, ctx.getRecord(index), scope, null);
            }

            ++index;
            if(guard == null) {
               return;
            }
         }
      } finally {
         ctx.getLock().unlock();
      }

   }

   /**
    * Does not take the lock. Returns false at the first checked record that fails the condition,
    * and true when no checked record fails, which includes an empty table.
    */
   public static <T> boolean allMatch(DataTable2 context, ExactRestriction<T> condition,
                               ExactRestriction<T> recordRestriction, boolean onlyVisible) {
      int[] guard = Radar.getGuard();
      ItemKey scope = ItemRegistry4.instance.defaultKey;
      int index = 0;

      while(index < context.getRecordCount()) {
         if((!onlyVisible || context.isRecordVisible(index)) && !condition.matches(context, index, scope)) {
            return false;
         }
         if(guard == null) {
            break;
         }
         index += 1;
      }

      return true;
   }

   /**
    * Unlike applyFlag, this sets the sorted property on visible records only.
    */
   private void applySortSetting(boolean visible) {
      applyToEach(this.host.table, Constants.SORTED, Boolean.valueOf(visible),
                  PanelOptions.SORTED, true);
   }
}
