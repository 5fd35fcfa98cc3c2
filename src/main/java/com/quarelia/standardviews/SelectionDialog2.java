/*
 * Shows a dialog for picking options from a DataTable2, along with a minimum count and two flags,
 * then runs a BitSetTask under a progress dialog to find matching records. The constructor builds
 * the count field and flag boxes once, and every show reuses them. The per-option checkboxes stay
 * cached until reset, so their ticks carry over between calls. show repeats the dialog until the
 * user cancels, the task throws, or the search finds records, and on success it activates inactive
 * chosen settings, updates the target's selection and selects the found records.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.CaptionLabel;
import com.quarelia.DataTable2;
import com.quarelia.FlowLayout2;
import com.quarelia.IValidatedTextField;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiFonts;
import com.quarelia.Dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.quarelia.util.FileDialogs;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

public class SelectionDialog2 {

  /**
   * One box per table index, created on the first show; null before that and after reset.
   */
  private JCheckBox[] checkBoxes;
  /**
   * Starts at 2, the lowest count that passes the check in show without a warning.
   */
  IValidatedTextField countField;
  /**
   * Passed to the task as its opposite flag.
   */
  JCheckBox defaultOptionBox;
  /**
   * Passed to the task as its toggle flag.
   */
  JCheckBox optionBox;

  /**
   * Filled once by the static block; entries serve as message keys, text fragments and layout
   * constraints.
   */
  private static final String[] strings;

  static {
    String[] decoded = new String[26];
    int count = decode("", 30, 2, decoded, 0);
    decode("", 37, 125, decoded, count);
    strings = decoded;
  }

  // unpacks the length-prefixed, XOR-masked entries of packed into out, starting at count
  private static int decode(String packed, int length, int key, String[] out, int count) {
    if (packed.isEmpty()) return count;
    int pos = 0;
    while (true) {
      // The mask cycle works as in NodeTree, but with this class's own seven mask values.
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 15;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 33;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length()) {
        return count;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }

  public SelectionDialog2() {

    countField = new IValidatedTextField(LocaleNumberFormats.getDefault().threadLocalFormat, strings[14], new Integer(2));
    defaultOptionBox = new ThemedCheckBox(Messages.get(strings[11]), true);
    optionBox = new ThemedCheckBox(Messages.get(strings[10]), false);

    Dialogs.register(countField);

    countField.setColumns(3);
    defaultOptionBox.setOpaque(false);
    optionBox.setOpaque(false);
  }

  private static BitSet runWithProgress(Component parent, DataTable2 table, int[] selected, int countTotal, boolean opposite, boolean toggle) {
    // The task's BitSet is returned as is; a WrappedException thrown here reaches show, which then
    // ends.
    return FileDialogs.runWithDialog(parent, Messages.get(strings[8]), new BitSetTask(table, selected, countTotal, opposite, toggle), true);
  }

  public void reset() {
    // Forces the next show to rebuild every checkbox, with fresh names and initial ticks.
    checkBoxes = null;
  }

  public void show(ActionTarget target, String viewname) {

    // when zero, each loop below stops after its first pass
    int mode = ActionTarget.getMode();
    DataTable2 table = target.getTable();
    // With at most one option there is nothing to choose, so a message is shown and no panel is
    // built.
    if (table.getOptionCount()<=1) {
      Dialogs.showMessage(
              target,
              Messages.get(strings[3]),
              Messages.get(strings[4])
        );
      return;
    }

    JPanel listpanel = new JPanel(new FlowLayout2());
    listpanel.setBackground(Color.white);

    JPanel checkPanel = new JPanel();
    checkPanel.setBackground(Color.white);
    checkPanel.setLayout(new BoxLayout(checkPanel, BoxLayout.Y_AXIS));

    // A cached array keeps its length on later calls, so a change in the table's size takes effect
    // only after reset.
    if (checkBoxes==null) checkBoxes = new ThemedCheckBox[table.getCount()];

    for (int i = 0; i<checkBoxes.length; i++) {
      if (checkBoxes[i]==null) {
        // A box starts ticked only when viewname is non-null and equals that option's name
        // exactly.
        checkBoxes[i] = new ThemedCheckBox(table.getOptionName(i), ((viewname!=null) && table.getOptionName(i).equals(viewname)));
        checkBoxes[i].setBackground(Color.white);
        checkBoxes[i].setBorder(BorderFactory.createEmptyBorder());
      }
      checkPanel.add(checkBoxes[i]);
      if (mode==0)  break;
    }

    JScrollPane scrollPane = new SizeCappedPanel(this, checkPanel, 20, 31);
    scrollPane.setBackground(Color.white);
    scrollPane.getViewport().setBackground(Color.white);

    {
      String font = UiFonts.getFontName();
      String bold = Messages.get(strings[18]);
      String normal = Messages.get(strings[2]);
      String msg = strings[12] + font + strings[22] + bold + strings[23] + normal;
      listpanel.add(new CaptionLabel( msg), strings[20]);
    }

    JPanel configpanel = new JPanel(new FlowLayout());
    configpanel.setOpaque(false);
    configpanel.add(new CaptionLabel(Messages.get(strings[17])));
    configpanel.add(countField);
    configpanel.add(defaultOptionBox);

    listpanel.add(scrollPane,strings[25]);
    listpanel.add(configpanel,strings[24]);

    String msg = Messages.get(strings[5]);
    listpanel.add(new CaptionLabel( msg), strings[19]);
    listpanel.add(optionBox, strings[7]);

    // repeated until the dialog is cancelled or the selection finds records
    while (true) {
      // A false result means the dialog was dismissed, which ends show.
      boolean userSelectedAnyMembers = Dialogs.showOptionDialog(target, Messages.get(strings[16]), listpanel, Messages.get(strings[9]), Messages.get(strings[6]));
      if (userSelectedAnyMembers==false)  return;

      // The field's value must be a Number, or this cast fails.
      int countTotal = ((Number) countField.getValue()).intValue();

      {
        int noOfSelectedItems = 0;
        for (JCheckBox i : checkBoxes) {
          if (i.isSelected()) noOfSelectedItems++;
          if (mode==0)  break;
        }

        if (noOfSelectedItems==0) {
          Dialogs.showMessage(target, Messages.get(strings[13]), Messages.get(strings[0]));
        }

        // A count below 2 is only reported; with boxes ticked the search still runs, for example 3
        // boxes and count 1 go ahead with countTotal 1.
        if ((noOfSelectedItems!=0 || mode==0) && countTotal<2) {
          Dialogs.showMessage(target, Messages.get(strings[1]), Messages.get(strings[15]));
        }

        // With nothing ticked and count 2, the loop starts over and the same panel is shown again
        // with its values kept.
        if (noOfSelectedItems==0 && countTotal>=2) {
          continue;
        }

        // Indices are filled in ascending order of the checkboxes.
        int[] selected = new int[noOfSelectedItems];

        int i = 0;
        for (int iTab = 0; iTab<checkBoxes.length; iTab++) {
          if (checkBoxes[iTab].isSelected()) {
            selected[i++] = iTab;
          }
          if (mode==0)  break;
        }

        BitSet foundInAny;
        try {
           foundInAny = runWithProgress(target, table, selected, countTotal, defaultOptionBox.isSelected(), optionBox.isSelected());
        } catch (WrappedException e) {
          // Any WrappedException ends show with no setting or selection changed.
          return;
        }
        
        // An empty result only shows a message, and the loop then shows the dialog again.
        if (foundInAny.cardinality()==0) {
          Dialogs.showMessage(target, Messages.get(strings[16]), Messages.get(strings[21]));
        }
        
        if (foundInAny.cardinality()!=0) {

          ArrayList viewNames = new ArrayList();

          ChangeEvent2 event = null;

          // The walk goes backwards, so viewNames lists later options first.
          for (int iTab = selected.length-1; iTab>=0; iTab--) {
            if (selected[iTab]>=0) {
              viewNames.add(table.getOptionName(selected[iTab]));
              boolean isActive = table.getSetting(selected[iTab]).check(target.getContext());

              if (isActive==false) {
                // One event is created on the first inactive setting and shared by all applies,
                // then fired once below only if at least one setting was applied.
                if (event==null)  event = ChangeEvent2.create(table.getSource());
                table.getSetting(selected[iTab]).apply(target.getContext(), true, event);
              }
            }
            if (mode==0)  break;
          }

          if (event!=null) table.getEventBus().fire(event);

          String[] selectedViewNames = (String[]) viewNames.toArray(new String[viewNames.size()]);
          boolean[] symbols = new boolean[selectedViewNames.length];
          // Every chosen name is flagged true, and the third argument is always an empty array.
          Arrays.fill(symbols, true);

          target.selection.apply(selectedViewNames, symbols, new String[0]);
          target.select(foundInAny);
          return;

        }

      }

    }

  }

  private static WrappedException unwrapChecked(WrappedException exc) {
    return exc;
  }
}
