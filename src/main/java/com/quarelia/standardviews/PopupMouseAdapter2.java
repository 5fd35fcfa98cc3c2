/*
 * Mouse handler for a pivot view. A popup-trigger click opens a one-item menu only when the view
 * is editable and the data source is not read-only. Any other click opens the options dialog if
 * rows or columns are enabled.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.AppMenuItem;
import com.quarelia.SafePopupMenu;
import com.quarelia.util.Messages;

class PopupMouseAdapter2 extends MouseAdapter {
  final PivotView view;
  private static final String menuLabel;

  // decodes the packed menu label
  static {
    final int[] masks = new int[] {44,120,4,100,123,66,76};
    char[] chars = "".toCharArray();
    int i = 0;
    // The length check skips the do-while for an empty array, which would otherwise touch
    // chars[0].
    if (chars.length > 0) do {
      chars[i] ^= 100 ^ masks[i % 7];
      i++;
    } while (i < chars.length);
    menuLabel = new String(chars).intern();
  }

  PopupMouseAdapter2(PivotView view) {
    this.view = view;
  }

  public void mouseClicked(MouseEvent e) {

    if (e.isPopupTrigger()) {
      if (view.viewState.isEditable()) {
        if (!CrosstabViewSettings.dataSource.isReadOnly()) {
          JPopupMenu popup = new SafePopupMenu();
          JMenuItem allMeasuresItem = new AppMenuItem(Messages.get(menuLabel));
          allMeasuresItem.addActionListener(new ToggleActionListener2(this));
          popup.add(allMeasuresItem);
          popup.show(e.getComponent(), e.getX(), e.getY());
        }
      }
      // Returning here stops a popup-trigger click from also opening the options dialog, even when
      // no menu was shown.
      return;
    }

    if (view.viewState.rows.enabled || view.viewState.columns.enabled) {
      view.showOptionsDialog();
    }
  }
}
