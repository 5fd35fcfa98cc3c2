/*
 * Offers three alignment choices in a menu and keeps the menu's selection in step with the
 * alignment number of the shared view's sorting options. The static block fills a ten-entry string
 * table, and the sort name, the three entries' names and texts, the menu item label and the label
 * pieces are all read from it. drawBase copies the model's alignment into the menu, and
 * drawOverlay writes the chosen entry back into the model. Menu creation, addMenuItems, drawBase
 * and drawOverlay all return early unless config.defaultValue is true.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DisplayEntry;
import com.quarelia.TruncatedTextDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextFormat;

import java.util.Arrays;
import java.util.List;

/**
 * Menu for choosing label alignment.
 */
public class AlignmentMenu extends TypedRenderer<AlignmentOptions,DefaultOnOptions>
{
  static final SortableName sortName;
  private static final DisplayEntry firstItem;
  private static final DisplayEntry secondItem;
  private static final DisplayEntry thirdItem;

  /**
   * Stays null when config.defaultValue is false, which is why every method that uses it checks
   * the same flag first.
   */
  private TruncatedTextDisplay menu;

  private static final String[] strings;

  static {
    // Ten slots, because the lookups below read indices 0 through 9 and each decoded block fills
    // the next slot in turn.
    String[] values = new String[10];
    int index = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first block; after that, each block's length is read from the character just
    // before it.
    char blockLen = 27;
    int i = -1;
    int seed = 46;
    int mode = -1;

    // Each block is preceded by its length; characters are XORed with the seed and a 7-step key
    if (encoded.length() != 0) while (true)
    {
      // Moves past the length character, so the substring starts at the first character of the
      // block.
      i++;
      char[] text = encoded.substring(i, i + blockLen).toCharArray();
      int j = 0;
      do
      {
        int key;
        switch (j % 7)
        {
          case 0: key = 38; break;
          case 1: key = 106; break;
          case 2: key = 28; break;
          case 3: key = 58; break;
          case 4: key = 20; break;
          case 5: key = 85; break;
          default: key = 74;
        }
        // XOR with seed^key is its own inverse, so applying the same seed and seven-step key cycle
        // turns the stored characters back into the text.
        text[j] = (char)(text[j] ^ (seed ^ key));
        j++;
      } while (j < text.length);
      values[index++] = new String(text).intern();
      // When more input follows, the character at the new position is the next block's length and
      // the loop goes round again.
      if ((i += blockLen) < encodedLength)
      {
        blockLen = encoded.charAt(i);
        continue;
      }
      // After the first input runs out, mode switches the loop once to a second input with its own
      // seed and first block length; the next time the input runs out, the loop breaks.
      if (mode != 0)
      {
        encoded = "";
        encodedLength = encoded.length();
        blockLen = 19;
        i = -1;
        seed = 77;
        mode = 0;
        continue;
      }
      break;
    }

    strings = values;

    String[] s = strings;

    sortName = new SortableName(s[3]);
    firstItem = new DisplayEntry(Messages.getName(s[1]), -1, Messages.getString(s[6]));
    secondItem = new DisplayEntry(Messages.getName(s[4]), -1, Messages.getString(s[5]));
    thirdItem = new DisplayEntry(Messages.getName(s[0]), -1, Messages.getString(s[2]));
  }

  /**
   * super must run first, because menu() reads config, which is set from the alignment setting
   * passed here.
   */
  public AlignmentMenu(ControlBase pane) 
  {
    super(pane, pane.getContext().getSettingsStore().alignmentSetting);
    menu();
  }

  private void menu() 
  {
    if(!config.defaultValue) return;
    menu = new ChoiceMenu(this, null, Arrays.asList(new Object[]{firstItem, secondItem, thirdItem}), false);
    menu.addChangeListener(changeListener);
  }

  public void addMenuItems(List menu) 
  {
    if(!config.defaultValue) return;
    // Appends one item built from the choice menu, labelled with table entry 7.
    menu.add(this.menu.createMenuItem(Messages.getString(strings[7])));
  }

  @Override
  protected AlignmentOptions createModel(final SharedView sv,boolean zoomed)
  {
    // Returns the shared object itself, so the alignment that drawOverlay assigns lands in the
    // view's sorting options.
    return sv.sorting.alignment;
  }

  @Override
  public void drawBase(SharedView sv, AlignmentOptions data)
  {
    final Bean[] markers = ColorSettings.getPopupItems();
    if(!config.defaultValue) return;

    final AlignmentOptions n=data;
    // The listener is detached while drawBase sets the value and attached again on each exit path,
    // so changes made here do not reach changeListener.
    menu.removeChangeListener(changeListener);
    if (n.alignment==1){
      menu.setValue(firstItem);
      if (markers==null){
        menu.addChangeListener(changeListener);
        return;
      }
    }
    if (n.alignment==2){
      menu.setValue(secondItem);
      if (markers!=null){
        menu.setValue(thirdItem);
      }
    } else {
      menu.setValue(thirdItem);
    }
    menu.addChangeListener(changeListener);
  }

  @Override
  public void drawOverlay(SharedView  sv, AlignmentOptions section) 
  {
    final Bean[] markers = ColorSettings.getPopupItems();
    if(!config.defaultValue) return;
    final DisplayEntry n=(DisplayEntry)menu.getValue();
    if (n!=null){
      if(n.equals(firstItem)){
        section.alignment=1;
        if (markers==null){
          return;
        }
      }
      if(n.equals(secondItem)){
        section.alignment=2;
        if (markers==null){
          return;
        }
      }
      section.alignment=3;
    }
  }

  /**
   * Joins table entry 8, the count, table entry 9 and the formatted value; a count of 3 puts "3"
   * between the two entries.
   */
  private String formatLabel(final String valueStr, final int count) {
		String str=TextFormat.format(valueStr, false);
    return strings[8] + count + strings[9] + str;
  }
}
