package com.quarelia.dm._legacy;

import com.quarelia.IValidatedTextField;
import com.quarelia.MenuHelper;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.BaseAction2;
import com.quarelia.ListComboBox;
import com.quarelia.UpdateMenu;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class ScheduleOptionsPanel extends OptionPanel2 {

  private ScheduledBlock task;
  private FontAwareRadioButton neverButton;
  private FontAwareRadioButton autoButton;
  private FontAwareRadioButton scheduleButton;
  private IValidatedTextField quantityField;
  private ListComboBox unitCombo;
  private ThemedCheckBox forceCheckBox;
  private static final String[] STRINGS;

  // Decodes the encoded string table into STRINGS
  static {
    String[] decoded = new String[16];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0002';
    int position = -1;
    if (encoded.length() == 0) STRINGS = decoded;
    else decode: while (true) {
      int key = 35;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  STRINGS = decoded;
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '2';
                  position = -1;
                  break;
              }
              key = 71;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mixKey = chunkKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char original = target[targetIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 69;
                break;
              case 1:
                salt = 100;
                break;
              case 2:
                salt = 79;
                break;
              case 3:
                salt = 52;
                break;
              case 4:
                salt = 34;
                break;
              case 5:
                salt = 36;
                break;
              default:
                salt = 121;
                break;
            }
            target[targetIndex] = (char) (original ^ (mixKey ^ salt));
            index++;
            if (chunkKey != 0) {
              checkDone = 1;
              break;
            }
            mixKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }
  
  /**
   * Shows the options in a dialog and applies the chosen result.
   */
  public static void showDialog(WorkspacePanel workspace, UpdateDialog dialog) {
    
    String title = Messages.getString(STRINGS[2]);
    ScheduleOptionsPanel editor = new ScheduleOptionsPanel((ScheduledBlock)dialog.getTask());
    BoolActionDelegate okAction = new BoolActionDelegate(DialogConstants.SAVE, editor);
    BaseAction2 cancelAction = new BaseAction2(Messages.getString(STRINGS[13]), DialogConstants.CANCEL, false, false);

    BaseAction2 result = Dialogs.showChoice(
        workspace, 
        title,
        editor, 
        new BaseAction2[] { okAction, cancelAction, DialogConstants.HELP });
    
    if (result == okAction) {
      // Apply changes
      editor.saveState();
      dialog.close();
    } else if ( result == cancelAction ) {
      // Cancel: select the update menu
      MenuHelper.selectMenuPath(workspace.getOwner().menuRoot.getMenu(), new String[] { UpdateMenu.TITLE });
    }
  
  }

  
  //////////////////////////////////////////////////////////////////////////////
  //
  //  G U I   C O M P O N E N T S,   A C T I O N S,   E V E N T   H A N D L E R S
  //
  //////////////////////////////////////////////////////////////////////////////
  
  //
  //  Components
  //
  
  private ScheduleOptionsPanel(ScheduledBlock task) {
    this.task = task;
    initLayout();
    setTitle(Messages.format(STRINGS[11], new Object[] { task.name }) + STRINGS[6]);
    ButtonGroup group = new ButtonGroup();
    neverButton = createRadioButton(Messages.getString(STRINGS[12]));
    group.add(neverButton);
    createRow().add(neverButton);
    String autoLabel = task.isScheduled() 
    	? Messages.getString(STRINGS[10]) 
            : Messages.getString(STRINGS[14]);
    autoButton = createRadioButton(autoLabel);
    autoButton.setToolTipText(STRINGS[4] + Messages.getString(STRINGS[8]));
    group.add(autoButton);
    createRow().add(autoButton);
    scheduleButton = createRadioButton(Messages.getString(STRINGS[1]));
    group.add(scheduleButton);
    quantityField = new IValidatedTextField<>(LocaleNumberFormats.getDefault().format, null);
    quantityField.setColumns(5);
    quantityField.setInputListener(inputListener);
    unitCombo = setItemArray(new Object[] {
        new ChoiceItem(this, 7),
        new ChoiceItem(this, 6),
        new ChoiceItem(this, 5),
    });
    createRow().add(scheduleButton);
    FontAwareRadioButton w = createWidthReference();
    JPanel row = createRow();
    row.add(Box.createHorizontalStrut(w.getPreferredSize().width));
    row.add(quantityField);
    row.add(unitCombo);
    if (task.isScheduled()) {
        forceCheckBox = createCheckBox(Messages.getString(STRINGS[7]));
        JPanel row2 = createRow();
        row2.add(Box.createHorizontalStrut(w.getPreferredSize().width));
        row2.add(forceCheckBox);
    }
    layoutComplete();
    loadState();
    
  }
  
  @Override
  public Dimension getPreferredSize() {
    Dimension preferredSize = super.getPreferredSize();
    preferredSize.height *= 2;
    return preferredSize;
  }

  
  //
  //  Load / Save
  //
  
  private void loadState() {
    UpdateOption updateOption = task.getUpdateOption();
    if (updateOption == UpdateOption.NEVER) {
        neverButton.setSelected(true);
    }
    else if (updateOption == UpdateOption.AUTO) {
      autoButton.setSelected(true);
    }
    else if (updateOption == UpdateOption.SCHEDULE) {
      scheduleButton.setSelected(true);
    }
    
    // Load selected item
    int unit = task.scheduleCalendarUnit;
    if (unit > 0) {
      for ( int i = 0; i < unitCombo.getItemCount(); i++ ) {
        ChoiceItem item = (ChoiceItem)unitCombo.getItemAt(i);
        if (item.index == unit) {
          unitCombo.setSelectedItem(item);
        }
      }
    }
    int quantity = task.scheduleUnitQuantity;
    if (quantity > 0) {
      quantityField.setText(String.valueOf(quantity));
    }
    else {
      quantityField.setText(STRINGS[0]);
    }
    
    if (task.isScheduled()) {
        forceCheckBox.setSelected(task.scheduleForceEvenIfFileUnchanged);
    }
    // Update enabled states
    refreshControls();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == neverButton || e.getSource() == autoButton || e.getSource() == scheduleButton) {
      refreshControls();
    }
    super.actionPerformed(e);
  }
  
  @Override
  protected void updateEnabledState() {
    super.updateEnabledState();
    quantityField.setEnabled(scheduleButton.isSelected());
    unitCombo.setEnabled(scheduleButton.isSelected());
  }
  
  final boolean isInputValid() {
    if (scheduleButton.isSelected()) {
      try {
        int quantity = Integer.parseInt(quantityField.getText());
        if (quantity >= 1) {
          return true;
        }
        Component parent = getDialogParent();
        Dialogs.showMessage(parent, Messages.getString(STRINGS[15]), Messages.getString(STRINGS[3]));
        return false;
      } catch (NumberFormatException e) {
        Component parent = getDialogParent();
        Dialogs.showMessage(parent, Messages.getString(STRINGS[5]), Messages.getString(STRINGS[9]));
        return false;
      }
    }
    return true;
  }

  private void saveState() {
    if (neverButton.isSelected()) {
      task.updateOption = UpdateOption.NEVER;
    }
    else if (autoButton.isSelected()) {
      task.updateOption = UpdateOption.AUTO;
    }
    else if (scheduleButton.isSelected()) {
      int unit = ((ChoiceItem)unitCombo.getSelectedItem()).index;
      int quantity = Integer.parseInt(quantityField.getText());
      task.scheduleCalendarUnit = unit;
      task.scheduleUnitQuantity = quantity;
      task.updateOption = UpdateOption.SCHEDULE;
      if (task.isScheduled()) {
          task.scheduleForceEvenIfFileUnchanged = forceCheckBox.isSelected();
      }
    }
 
  }
  
}
