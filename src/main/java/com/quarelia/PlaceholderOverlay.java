/*
 * Paints a centred hint message in the hint text colour over a placeholder panel. The message
 * comes from Messages, looked up with an entry of the class's string table. When sandboxed, the
 * entry used depends on whether the panel's static shared label is set. After drawing, the shared
 * label is reset to an empty string if no registry bean instance exists.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

class PlaceholderOverlay extends JComponent {

  final PlaceholderPanel owner;

  private static final String[] strings;

  // decodes the packed string table: each chunk is XOR-ed with a fixed key and a 7-step mask cycle
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u00ee';
    int pos = -1;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 27;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 121;
            break;
          default:
            mask = 51;
            break;
        }
        chars[j] = (char) (chars[j] ^ (24 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

  PlaceholderOverlay(PlaceholderPanel owner) {
    this.owner = owner;
  }

  @Override
  protected void paintComponent(Graphics g) {
    // Read once per paint. Only whether it is null matters, and only in the sandboxed branch.
    String messageKey = PlaceholderPanel.getSharedLabel();
    g.setColor(Palette.HINT_TEXT);
    String message;
    // Sandboxed with no shared label uses the second table entry; every other case uses the first.
    if (FeatureFlags2.isSandboxed()) {
      message = Messages.get(strings[1]);
      if (messageKey != null) {
        message = Messages.get(strings[0]);
      }
    } else {
      message = Messages.get(strings[0]);
    }
    // Centres the text in this component's own area, as given by ComponentUtil.areaOf, passing
    // 0.8f as the last argument.
    DelayedRepaintPanel.drawCenteredText(ComponentUtil.areaOf(this), g, message, 0.8f);

    // Runs after drawing, so the label read above still decided this paint. Because the label is
    // static, the reset affects later paints of every overlay.
    if (Bean.getRegistryInstance() == null) {
      PlaceholderPanel.setSharedLabel("");
    }
  }

}
