package com.quarelia.standardviews.content;

import com.quarelia.ActionOwner2;
import com.quarelia.ButtonBarBase;
import com.quarelia.ButtonBarHelper;
import com.quarelia.StyledButton;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.ScaledTextArea;
import com.quarelia.util.Messages;

import java.awt.Insets;

class ButtonBar extends ButtonBarBase<ScaledTextArea> {
  final ContentSetup owner;

  ButtonBar(ContentSetup owner) {
    super();
    this.owner = owner;
  }

  @Override
  public DataTable2 getContext() {
    return this.owner.owner.getModel();
  }

  @Override
  protected StyledButton createToggleButton() {
    StyledButton autoGenerate = new StyledButton(Messages.get(strings[0]), strings[6]);
    autoGenerate.setKeyAndLabel(strings[7], Messages.get(strings[9]));
    autoGenerate.addActionListener(new ToggleActionListener(this));
    return autoGenerate;
  }

  @Override
  protected StyledButton createReloadButton() {
    StyledButton reset = new StyledButton(Messages.get(strings[3]), strings[11]);
    reset.setKeyAndLabel(strings[1], Messages.get(strings[5]));
    reset.seal();
    reset.setOpaque(false);
    reset.setFocusable(false);
    reset.setMargin(new Insets(1, 2, 1, 2));

    reset.addActionListener(new ReloadActionListener(this));
    return reset;
  }

  @Override
  protected boolean isEditable() {
    return (this.owner.owner.state.readonlyProperty.getValue()) == false;
  }

  @Override
  protected StyledButton createClearButton() {
    StyledButton reset = new StyledButton(Messages.get(strings[8]), strings[2]);
    reset.setKeyAndLabel(strings[10], Messages.get(strings[4]));
    reset.seal();
    reset.setOpaque(false);
    reset.setFocusable(false);
    reset.setMargin(new Insets(1, 2, 1, 2));

    reset.addActionListener(new ClearActionListener(this));
    return reset;
  }

  @Override
  public boolean isCompact() {
    return FeatureFlags.isCompact();
  }

  @Override
  protected ActionOwner2 createHelper() {
    return new ButtonBarHelper<ScaledTextArea>(this);
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[12];
    int n = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0004';
    int pos = -1;
    if (data.length() == 0) strings = decoded; else outer:
    while (true) {
      int key = 72;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int mode = -1;
      while (true) {
        char[] cs = part.toCharArray();
        int cX = 0;
        // each char is xored with the key and a mask rotating over 7 values
        do {
          int mask;
          switch (cX % 7) {
            case 0:
              mask = 121;
              break;
            case 1:
              mask = 99;
              break;
            case 2:
              mask = 83;
              break;
            case 3:
              mask = 97;
              break;
            case 4:
              mask = 111;
              break;
            case 5:
              mask = 70;
              break;
            default:
              mask = 70;
              break;
          }
          cs[cX] = (char) (cs[cX] ^ (key ^ mask));
          cX++;
        } while (cX < cs.length);
        String value = new String(cs).intern();
        switch (mode) {
          case 0:
            decoded[n++] = value;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[n++] = value;
            if ((pos += partLength) < dataLength) {
              partLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0006';
            pos = -1;
            break;
        }
        key = 76;
        pos++;
        part = data.substring(pos, pos + partLength);
        mode = 0;
      }
    }
  }
}
