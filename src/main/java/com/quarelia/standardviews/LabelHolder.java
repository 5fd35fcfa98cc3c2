package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.ModelBinder;
import com.quarelia.LazyPopupMenu;
import com.quarelia.ValueMenuBuilder;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Lazily built menu with one submenu per entry of the host's list model,
 * optionally followed by a separator and one extra item.
 */
class LabelHolder extends LazyPopupMenu
{
  final ArrayList extraItems;
  final StandardViewMenu context;

  private static final String[] labels;
  static {
    final String[] decoded = new String[3];
    int count = 0;
    final String packed = "";
    final int packedLength = packed.length();
    int chunkLength = '\u000b';
    int offset = -1;

    if (packed.length() != 0) while (true) {
      offset++;
      final char[] chars = packed.substring(offset, offset + chunkLength)
          .toCharArray();

      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 41;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 26;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 82;
            break;
        }
        chars[index] = (char) (chars[index] ^ (62 ^ mask));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();

      // Each further chunk is preceded by its length.
      offset += chunkLength;
      if (offset >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    labels = decoded;
  }

  LabelHolder(final StandardViewMenu context, final String label,
      final Icon icon, final ArrayList items) {
    super(label, icon);
    this.context = context;
    this.extraItems = items;

    context.summaryListener = new LabelHolderListener(this);
    new ModelBinder(context.summaryListener, context.host.listModel, true);
  }

  @Override
  protected void populate() {
    this.removeAll();

    for (int i = 0; i < context.host
        .listModel.size(); i++) {
      final JMenu menu = ValueMenuBuilder.build(context.host
          .getViewContext(), SelectionStore.INSTANCE,
          context.host.listModel, i,
          Constants.MissingValue, Messages
              .format(labels[0],
                  new Object[] { context.host.listModel
                      .getName(i) }),
          null, extraItems);

      final Object value = SelectionStore.INSTANCE
          .getSelection(
              context.host, context.host.listModel,
              i);

      // Entries with a value set are shown in bold.
      if (value != null
          && !value.equals(Constants.MissingValue.getText())) {
        menu.setFont(menu.getFont().deriveFont(Font.BOLD));
      }

      this.add(menu);
    }

    if (context.host.getDocument().getWorkspace().getPermissions()
        .isEnabled()) {
      final JMenuItem item = new WheelMenuItem(Messages
          .get(labels[2]),
          IconLoader.getIcon(labels[1]));
      item.addActionListener(new ExportListener(this));

      this.addSeparator();
      this.add(item);
    }
  }
}
