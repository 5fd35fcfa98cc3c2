/*
 * Shows item entries as a checkable tree for its owning browser, with a fixed row height. It also
 * keeps the popup's selection summary current from the checked items and the total item count,
 * using a message key decoded once when the class loads.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.Messages;
import com.quarelia.CountMode;
import com.quarelia.ExpandableTree;
import com.quarelia.SelectionLabels;
import com.quarelia.CheckableListPanel;
import com.quarelia.Callback4;

class StatisticsTablePanel extends CheckableListPanel<ItemEntry> {

  final StatisticsBrowser owner;

  private static final String MESSAGE_KEY;

  // decodes the message key
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // Each character is XORed with 40 combined with a mask picked by its position modulo 7, so the
    // mask pattern repeats every seven characters.
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 9;
          break;
        case 1:
          mask = 113;
          break;
        case 2:
          mask = 121;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 56;
          break;
        case 5:
          mask = 46;
          break;
        default:
          mask = 62;
          break;
      }
      chars[index] = (char) (chars[index] ^ (40 ^ mask));
      index++;
    } while (index < chars.length);
    MESSAGE_KEY = new String(chars).intern();
  }

  StatisticsTablePanel(StatisticsBrowser owner, Callback4 app) {
    super(app);
    this.owner = owner;
  }

  @Override
  protected ExpandableTree createTree() {
    ExpandableTree tree = super.createTree();
    // Sets a fixed row height on the tree the superclass builds.
    tree.setRowHeight(20);
    return tree;
  }

  @Override
  public void refreshPopupText() {
    // With no popup there is nothing to update, so the method returns before reading any counts.
    if (this.popup == null) {
      return;
    }
    SelectionLabels.update(
      this.popup,
      getCheckedItems(),
      getItemCount(),
      Messages.get(MESSAGE_KEY),
      CountMode.COUNT_WITH_ALL);
  }

}
