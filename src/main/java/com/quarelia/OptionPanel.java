/*
 * Label-style display that shows either an override value or the name of the chosen item, and
 * builds the popup menu for choosing it. The constructor sets the primary text, attaches a popup
 * handler and a filter, and calls refresh6 for the first display. buildMenu joins the primary
 * choices and, when there are named items or extended settings, a second group with extra entries.
 * accepts sorts incoming change events, and refresh6 recomputes the shown text from the context.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.ButtonGroup;

import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

public class OptionPanel extends TextLabelDisplay implements Filter2 {
  private final Property primaryResolver;
  final Property secondaryResolver;
  final SessionView context;

  public OptionPanel(final Component component, final Property primaryResolver, final Property secondaryResolver, final Key2 key, final SessionView context, final DataTable2 properties, final String contextMenu, final String images, final boolean isTop, final String rowKey) {
    super(contextMenu, images, isTop, rowKey);
    this.primaryResolver = primaryResolver;
    this.secondaryResolver = secondaryResolver;
    this.context = context;
    this.setPrimaryText(primaryResolver.getKey());
    // This handler, the filter below and the matcher in buildMenu are made only for what their
    // constructors do; no reference to them is kept.
    new OptionPopupHandler(this, this, component, key, properties);
    // Runs before the filter exists, so the first text comes from this call; it reads context,
    // which must be non-null whenever the secondary value is absent.
    refresh6();
    new WeakTargetFilter(this,context,primaryResolver);
  }

  ChoiceGroupPanel buildMenu(final Component component, final Key2 key, final DataTable2 properties) {

    final ButtonGroup buttonGroup = new ButtonGroup();

    // The same ButtonGroup goes to both groups built here.
    final ChoiceGroupPanel mainGroup = ActionChainBuilder.create(key, primaryResolver, properties, null, null, null, buttonGroup);

    final List list =  ItemUtils.listNames(properties);
    // A second group is built when settings are extended or named items exist; it then becomes the
    // returned menu, and mainGroup is returned only when neither holds.
    if (properties.getSettings().isExtended() || !list.isEmpty()) {
      final ChoiceGroupPanel preferGroup = ChoiceGroupPanel.create(key, secondaryResolver, properties, null, list, buttonGroup, true);
      // getModel can be null, so it is checked before the model is disabled.
      if (preferGroup.getModel() != null) {
        preferGroup.getModel().setEnabled(false);
      }

      if(properties.getSettings().isExtended()) {
        // strings[6] labels the button when there are no names, strings[1] otherwise.
        final String label = list.isEmpty() ? Messages.get(strings[6]) : Messages.get(strings[1]);
        final StyledButton add = new StyledButton(label, strings[3]);
        add.addActionListener(new ItemSelectListener3(this, properties, component));

        if (list.isEmpty()) {
          final BaseLabel emptyLabel = new BaseLabel(Messages.get(strings[5]));
          emptyLabel.setFontStyle(2);
          preferGroup.describe(emptyLabel);
        }
        //add opt stuff to choice
        preferGroup.addComponentAt(MenuHelper.createLabel(Messages.get(strings[2])), 0);
        preferGroup.describe(add);
        preferGroup.describe(DelayedRepaintPanel.createSeparator());
        preferGroup.describe(MenuHelper.createLabel(Messages.get(strings[0])));
      }

      mainGroup.addChild(preferGroup);
      preferGroup.suppressEvents = true;


      new RadioButtonClassMatcher(this, preferGroup, properties);

      return preferGroup;
    }

    return mainGroup;
  }

  @Override
  public boolean accepts(final ChangeEvent2 event) {
    // Events touching the context's layout are turned down first; with a null context only the
    // secondary resolver decides.
    if (context != null && event.involves(context.getLayoutInfo())) {
      return false;
    }
    return event.isSet(secondaryResolver);
  }

  @Override
  public void refresh6() {
   final int[] flag = BaseSelector.getIndexes();

    String text = secondaryResolver.getValueFrom(context);
    // A value equal to Constants.MissingValue counts as no override, the same as null.
    if (text != null) {
      if (text.equals(Constants.MissingValue.getValue()))
        text = null;
    }
    // Override text wins and is shown raised; only without it is the primary value looked up in
    // the context's model so that its item name can be shown.
    if (text != null) {
      setRaised(true);
      setOverrideText(text);
    } else {
      final String index = primaryResolver.getValueFrom(context);
      final int selected = context.getModel().indexOf(index);
      // A negative index means the primary value is not in the model; strings[4] is then shown
      // un-raised.
      if (selected < 0) {
        setRaised(false);
        setOverrideText(Messages.get(strings[4]));
        if (flag != null)
                return;
      }
      setRaised(true);
      setOverrideText(context.getModel().getItemAt(selected).getName());
    }
  }

  private static final String[] strings;

  // Decodes the string table.
  static {
    String[] decoded = new String[7];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\f';
    int offset = -1;
    // Two encoded texts fill one seven-slot table in order. Chunks of the first text use key 93,
    // and chunks of the second use key 20; mode changes from -1 to 0 when the first text runs out.
    // The first chunk of each text is 12 and 21 long; every later chunk's length is the character
    // before it. Each character is XORed with the key combined with a mask picked from index
    // modulo 7.
    if (encodedLength == 0) strings = decoded; else outer:
    while (true) {
      int key = 93;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int index = 0;
        int limit = chars.length;
        int charKey = key;
        boolean checking = chars.length > 1;
        while (true) {
          if (checking) {
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              key = 20;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checking = false;
            continue;
          }
          int xorKey = charKey;
          int position = index;
          while (true) {
            char ch = chars[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 83;
                break;
              case 1:
                mask = 37;
                break;
              case 2:
                mask = 103;
                break;
              case 3:
                mask = 111;
                break;
              case 4:
                mask = 69;
                break;
              case 5:
                mask = 23;
                break;
              default:
                mask = 16;
                break;
            }
            chars[position] = (char) (ch ^ (xorKey ^ mask));
            index++;
            if (charKey != 0) {
              checking = true;
              break;
            }
            xorKey = charKey;
            position = charKey;
          }
        }
      }
    }
  }

}
