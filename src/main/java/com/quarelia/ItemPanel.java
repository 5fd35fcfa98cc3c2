/*
 * A Swing panel that shows the session's history as a single-selection list with apply, discard,
 * undo and redo buttons, and keeps both in step with the workspace manager. The constructor builds
 * the buttons and the scroll pane, subscribes to the history, render and mode models, creates the
 * ActiveSession controller, and then calls updateButtons once. Button clicks go through
 * actionPerformed to the controller. updateButtons sets which buttons show and what they say, then
 * calls refreshItems to rebuild the list from the controller. removeListeners detaches the three
 * model listeners again, so it must be called when the panel is dropped.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

public class ItemPanel implements ActionListener {

  private final com.quarelia.pub.AppContext2 owner;
  private final ActionTarget2 context;

  public final ActiveSession controller;
  public final AbstractButton applyButton, discardButton, undoButton, redoButton;
  public final JScrollPane scrollPane;
  ScalableList itemList;
  /**
   * True only while refreshItems replaces the list data, so code that checks it can tell a
   * selection the panel set itself from one the user made.
   */
  boolean updatingList = false;

  private ModelListener historyListener = new ChangeListener4(this);
  private ModelListener selectionListener = new ConditionalListener(this);
  private ModelListener modeListener = new RefreshOnChangeListener(this);
  private ListSelectionListener listSelectionListener = new ItemSelectionHandler(this);

  /**
   * The list built by the last refresh, or null before the first one. It is kept only so the next
   * refresh can skip an unchanged rebuild.
   */
  private ArrayList items = null;

  private static final com.quarelia.util.Transformable iconPrimary = KindRegistry.secondaryOf(1);
  private static final com.quarelia.util.Transformable iconSecondary = KindRegistry.secondaryOf(2);
  private static final com.quarelia.util.Transformable buttonColors = new com.quarelia.util.ColorTransform(0.84F, 0.4F, 0.4F, 0.1F, 1.0F);


  /**
   * The scroll pane, and so itemList, must exist before updateButtons runs, because refreshItems
   * reads and sets the list.
   */
  public ItemPanel(final com.quarelia.pub.AppContext2 owner, final ActionTarget2 context) {
    this.owner = owner;
    this.context = context;

    applyButton = createButton(com.quarelia.util.Messages.get(ItemPanel.strings[8]), ItemPanel.strings[15]);
    discardButton = createButton(com.quarelia.util.Messages.get(ItemPanel.strings[18]), ItemPanel.strings[0]);
    undoButton = createButton(com.quarelia.util.Messages.get(ItemPanel.strings[16]), ItemPanel.strings[11]);
    redoButton = createButton(com.quarelia.util.Messages.get(ItemPanel.strings[3]), ItemPanel.strings[12]);

    StyledButton.bindKeys(applyButton, com.quarelia.pub.KeyBindings.INSTANCE.ctrlMKeys);
    StyledButton.bindKeys(discardButton, com.quarelia.pub.KeyBindings.INSTANCE.ctrlKKeys);
    StyledButton.bindKey(undoButton, com.quarelia.pub.KeyBindings.INSTANCE.altLeftKey);
    StyledButton.bindKey(redoButton, com.quarelia.pub.KeyBindings.INSTANCE.altRightKey);

    scrollPane = createScrollPane();

    context.getManager().getHistoryModule().model.addListener(historyListener);
    context.getManager().getRenderModule().model.addListener(selectionListener);
    context.getManager().getModeModule().model.addListener(modeListener);
    // The controller is created after the listeners are registered and before updateButtons, which
    // asks it for canUndo, canRedo and the items.
    controller = new ActiveSession(context, this);

    updateButtons();

  }

  /**
   * The four ifs are independent, but a click has only one source. Apply and discard also need
   * validateSelection to pass, while undo and redo always go straight to the controller.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    final Object source = e.getSource();
    if (source == undoButton) controller.undo();
    if (source == redoButton) controller.redo();
    if (source == applyButton && validateSelection()) controller.apply();
    if (source == discardButton && validateSelection()) controller.discard();
  }

  /**
   * Returns false and shows a message dialog when the render model is empty. Such a click can
   * still come through because updateButtons keeps apply and discard visible while the manager is
   * busy, even with a count of zero.
   */
  private boolean validateSelection() {
    if (context.getManager().getRenderModule().model.count() == 0) {
      MessageDialogs.showMessage(owner, com.quarelia.util.Messages.get(ItemPanel.strings[7]), com.quarelia.util.Messages.get(ItemPanel.strings[23]) + ItemPanel.strings[2] + com.quarelia.util.Messages.get(ItemPanel.strings[14]) + ItemPanel.strings[20]);
      return false;
    } else {
      return true;
    }
  }

  public void updateButtons() {
    final WorkspaceManager manager = context.getManager();
    // The buttons show when the manager is busy or the render model holds at least one entry.
    boolean enableButtons = manager.isBusy() || manager.getRenderModule().model.count() > 0;
    final int universe = manager.getRenderModule().getSpace().universe;

    undoButton.setVisible(controller.canUndo());
    redoButton.setVisible(controller.canRedo());

    boolean universeMode = enableButtons && ActionTarget2.supportsUniverse(universe);
    applyButton.setVisible(enableButtons);
    discardButton.setVisible(enableButtons);

    // Taken when the universe is supported, or when no buttons are enabled at all. The else branch
    // handles only enabled buttons in an unsupported universe.
    if (universeMode || !enableButtons) {

      // With universe 1 the two overlays are swapped: apply gets iconSecondary and discard gets
      // iconPrimary, and otherwise the reverse.
      boolean cancelButttonIsApply = (universe == 1);
      ((StyledButton)applyButton).setText(com.quarelia.util.Messages.get(ItemPanel.strings[5]));

      // set text label
      // turn on high and low intensity icon as required
      // so that the button highlights when needed
      // also set a different icon
      final String knifeIcon = ItemPanel.strings[6];
      if (applyButton instanceof StyledButton) {
        ((StyledButton)applyButton).setIconName(knifeIcon);
        ((StyledButton)applyButton).setOverlay(cancelButttonIsApply ? iconSecondary : iconPrimary);
      }
      ((StyledButton)discardButton).setText(com.quarelia.util.Messages.get(ItemPanel.strings[10]));
      final String undoIcon = ItemPanel.strings[19];
      if (discardButton instanceof StyledButton) {
        ((StyledButton)discardButton).setIconName(undoIcon);
        ((StyledButton)discardButton).setOverlay(cancelButttonIsApply ? iconPrimary : iconSecondary);
      }
    } else {
      if (enableButtons) {
        // set text label
        ((StyledButton)applyButton).setText(com.quarelia.util.Messages.get(ItemPanel.strings[21]));

        if (applyButton instanceof StyledButton) {
          ((StyledButton)applyButton).setIconName(ItemPanel.strings[15]);
          ((StyledButton)applyButton).setOverlay(iconSecondary);
        }
        ((StyledButton)discardButton).setText(com.quarelia.util.Messages.get(ItemPanel.strings[4]));
        if (discardButton instanceof StyledButton) {
          ((StyledButton)discardButton).setIconName(ItemPanel.strings[0]);
          ((StyledButton)discardButton).setOverlay(iconPrimary);
        }
      }
    }
    // Every button update also rebuilds the list, so all three model listeners end up refreshing
    // the items through this call.
    refreshItems();
  }

  private JScrollPane createScrollPane() {
    itemList = new FixedHeightList(this);
    itemList.setCellRenderer(new ListItemCellRenderer(this));
    // itemList is already assigned at this point, so getRowHeight measures its font rather than
    // falling back to 15.
    itemList.setFixedCellHeight(getRowHeight());
    itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    itemList.addListSelectionListener(listSelectionListener);

    final JScrollPane scrollPane = new JScrollPane(itemList);
    ListMouseListener listener = new ListMouseListener(this);
    MouseDispatcher.addInputListener((Component) itemList, (MouseInputListener) listener);

    // The vertical scroll bar is narrowed to 13 pixels except in portable or sandboxed mode.
    if (!FeatureFlags2.isPortable() && !FeatureFlags2.isSandboxed()) {
      scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(13, 1));
    }

    return scrollPane;
  }

  /* ************ Item Menu ***************** */

  /** Opens the menu of the item at the index at the given point of the list (the list's mouse listener, ListMouseListener). */
  void showMenuAt(final int index, final Point location) {
    showItemMenu(index, location);
  }

  /**
   * The list rows are offset by one from the controller's indices, since row 0 is the placeholder
   * entry that buildItems adds first.
   */
  private void showItemMenu(final int index, final Point location) {
    final JPopupMenu popupMenu = new SafePopupMenu();
    final ActionEntry item = (ActionEntry)(itemList.getModel()).getElementAt(index);

        /* Add item description */
    String menuText = com.quarelia.util.TextUtil.abbreviate(item.label, 20);
    MenuHelper.addLabel(popupMenu, menuText);

        /* Add activate item menu */
    if (index == itemList.getSelectedIndex()) {
      // The row that is already selected gets a disabled entry only.
      final WheelMenuItem activationCheck = new WheelMenuItem(com.quarelia.util.Messages.get(ItemPanel.strings[9]));
      activationCheck.setEnabled(false);
      popupMenu.add(activationCheck);
    } else if (index > itemList.getSelectedIndex()) {
      // Rows after the selection get a bold jump-back action. For example, with row 2 selected, a
      // right-click on row 4 lands here.
      final WheelMenuItem jumpBack = new WheelMenuItem(com.quarelia.util.Messages.get(ItemPanel.strings[13]));
      jumpBack.addActionListener(new JumpBackAction(this, item));
      jumpBack.setFont(jumpBack.getFont().deriveFont(Font.BOLD));
      popupMenu.add(jumpBack);
    } else {
      // Rows before the selection get a bold activate action instead.
      final WheelMenuItem activate = new WheelMenuItem(com.quarelia.util.Messages.get(ItemPanel.strings[1]));
      activate.addActionListener(new ActionDispatcher4(this, item));
      activate.setFont(activate.getFont().deriveFont(Font.BOLD));
      popupMenu.add(activate);
    }

        /* Entries after the first get further actions */
    if (index > 0) {
      // Delete and the debug info entry are offered only for index > 0, so the placeholder row 0
      // never gets them.
      WheelMenuItem itemDelete = new WheelMenuItem(com.quarelia.util.Messages.get(ItemPanel.strings[22]));
      itemDelete.addActionListener(new DeleteEntryAction(this, item));
      popupMenu.add(itemDelete);
      if (DebugFlags3.isEnabled()) {
        popupMenu.addSeparator();
        final WheelMenuItem info = new WheelMenuItem(ItemPanel.strings[17]);
        info.setForeground(com.quarelia.util.Palette.highlight);
        info.addActionListener(new DebugInfoAction(this, item));
        popupMenu.add(info);
      }
    }

        /* Show Menu relative to the mouse pointer */
    popupMenu.show(itemList, location.x, location.y);
  }

  /* ************ List Contents ***************** */

  private ArrayList buildItems() {
    // Builds a placeholder entry with index -1 and a null item first, then one entry for each
    // controller item. List row r therefore holds controller item r - 1.
    final ArrayList items = new ArrayList();
    items.add(new ActionEntry(this, -1, null));
    for (int i = 0; i < controller.getItemCount(); i++) {
      items.add(new ActionEntry(this, i, controller.getItem(i)));
    }
    return items;
  }

  /** Builds the list of items afresh (ItemPanelRefresher), as {@link #refreshItems()}. */
  void rebuildItems() {
    refreshItems();
  }

  /**
   * Converts the controller's current index into a list row by adding one. A current index of 2
   * selects row 3, and any index below -1 is clamped to -1, which selects the placeholder row 0.
   */
  private void refreshItems() {
    final ArrayList updatedItems = buildItems();
    int selected = controller.getCurrentIndex();
    if (selected < -1) {
      selected = -1;
    }

    // Skips the rebuild when the selection already matches and the new list equals the old one
    // element by element under ArrayList.equals. This avoids resetting the list data and scroll
    // position without need.
    if (selected == itemList.getSelectedIndex() - 1 && items != null && items.equals(updatedItems)) {
      return;
    }
    items = updatedItems;
    updatingList = true;
    itemList.setListData(items.toArray());
    itemList.setSelectedIndex(selected + 1);
    updatingList = false;
    // getCellBounds can return null, for example when nothing is selected, so scrolling happens
    // only for a real row.
    final Rectangle rect = itemList.getCellBounds(itemList.getSelectedIndex(), itemList.getSelectedIndex());
    if (rect != null) {
      itemList.scrollRectToVisible(rect);
    }
  }

  // set look and feel for renderer - colour etc

  protected void applyAppearance(final Appearance s) {
    // The row height is set again after the style is applied, because getRowHeight reads the
    // list's current font.
    itemList.applyStyle(s.qdAppearance.resolve(false).getStyle());
    itemList.setFixedCellHeight(getRowHeight());
  }

  public int getRowHeight() {
    // 15 is the fallback height used while itemList has not yet been created.
    if (itemList == null) return 15;
    return itemList.getFontMetrics(itemList.getFont()).getHeight();
  }

  private StyledButton createButton(final String name, final String icon) {
    // Each button reports to this panel, so every click arrives in actionPerformed.
    final StyledButton b = new StyledButton(name, icon, name != null, 1f, buttonColors);

    b.addActionListener(this);
    return b;
  }

  /**
   * Removes the same three listener instances the constructor added; the controller and the list's
   * own listeners are left untouched.
   */
  public void removeListeners() {
    context.getManager().getHistoryModule().model.removeListener(historyListener);
    context.getManager().getRenderModule().model.removeListener(selectionListener);
    context.getManager().getModeModule().model.removeListener(modeListener);
  }


  /**
   * Labels, icon names and message keys, read by fixed index throughout the panel and filled once
   * by the static block below.
   */
  private static final String[] strings;

  // Decodes the string table
  static {
    String[] decoded = new String[24];
    int count = 0;
    String data = "";
    int length = "".length();
    char chunk = '\u001b';
    int pos = -1;
    int key = 123;
    boolean lastPart = false;
    // Each pass XORs one chunk with the key and a mask picked by the position mod 7, interns the
    // result, and reads the next chunk's length from the char that follows. After the first run
    // ends it switches to a second run with its own key and chunk length, then stops.
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunk).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 28;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 60;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 82;
            break;
          default:
            mask = 122;
            break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      length = "".length();
      chunk = '\u0015';
      pos = -1;
      key = 36;
      lastPart = true;
    }
    strings = decoded;
  }

}
