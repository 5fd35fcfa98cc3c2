package com.quarelia;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.util.IconLoader;

/**
 * Builds a popup menu with one button per registry entry. Each button takes its label from the
 * entry and its icon from the entry's description, and its listener holds this popup and the
 * entry.
 */
class ServerMenuPopup extends PopupController {

  final PresetSelector source;

  ServerMenuPopup(final PresetSelector source, final JComponent target) {
    super(target);
    this.source = source;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    final JPopupMenu menu = new SafePopupMenu();
    final String[] names = PresetEntry.getNames();

    for (final PresetEntry entry : Registry2.getEntries()) {
      final Icon icon = IconLoader.getIcon(entry.getDescription());
      final TextButton button = new TextButton(entry.getLabel(), icon);
      button.addActionListener(new PresetsBean(this, entry));
      menu.add(button);
      // A null name array stops the loop after the first button is added.
      if (names == null) {
        break;
      }
    }

    return menu;
  }

}
