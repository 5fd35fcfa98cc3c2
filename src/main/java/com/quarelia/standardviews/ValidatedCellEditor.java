/*
 * Cell editor over an IValidatedTextField. Both stopCellEditing and isReady run validateEdit,
 * which checks the field's InputVerifier and keeps editing open while input fails. A failure in
 * check mode first goes through confirmAndApply, which can ask the user, through a three-choice
 * dialog, whether to apply the typed text. It can then queue a string edit for the selected column
 * and the editing row. The failure branch runs only while warned is true, and it schedules a
 * DeferredFlagSetter for this editor.
 */
package com.quarelia.standardviews;

import com.quarelia.Checkable2;
import com.quarelia.CaseInsensitiveName;
import com.quarelia.ColumnRules;
import com.quarelia.DataTable2;
import com.quarelia.DateTimeColumn;
import com.quarelia.Dialogs;
import com.quarelia.FieldEdits;
import com.quarelia.ActionList;
import com.quarelia.BaseAction2;
import com.quarelia.IValidatedTextField;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class ValidatedCellEditor
    extends NavigableCellEditor
    implements Checkable2
{

  private IValidatedTextField editor;
  /**
   * Gates the failure handling in validateEdit. It is set false once a failure has been handled.
   */
  boolean warned = true;

  public ValidatedCellEditor(ActionTarget table, JComponent parent, IValidatedTextField editor)
  {
    super(table, parent);
    this.editor = editor;
  }

  public void setValue(Object value)
  {
    editor.setValue(value);
  }

  @Override
  public Object getCellEditorValue()
  {
    return editor.getValue();
  }

  @Override
  public boolean stopCellEditing()
  {
    return validateEdit(false);
  }

  @Override
  public boolean isReady()
  {
    return validateEdit(true);
  }

  private boolean validateEdit(boolean checking)
  {
    final int flags = ActionTarget.getFlags();
    InputVerifier verifier = editor.getInputVerifier();
    // A missing verifier counts as valid input.
    if ((verifier != null) && !verifier.verify(editor))
    {
      if (warned)
      {
        // Save user changes
        if (checking)
        {
          confirmAndApply();
          // In check mode, nonzero flags return before warned changes, so the same failure is
          // handled again on the next check.
          if (flags != 0)
          {
            return false;
          }
        }

        warned = false;
        EdtUtil.invokeLater2(new DeferredFlagSetter(this));
      }
      // Failed input never ends editing.
      return false;
    }
    return super.stopCellEditing();
  }

  @Override
  public void cancelCellEditing()
  {
    // The field's updateText runs before the base cancel.
    editor.updateText();
    super.cancelCellEditing();
  }

  final void confirmAndApply()
  {
    DataTable2 model = table.dataModel;
    final int flags = ActionTarget.getPendingFlags();
    String newValue = editor.getText();
    int col = table.getSelectedColumnIndex();
    // No selected column means there is nothing to apply.
    if (col < 0)
    {
      return;
    }
    CaseInsensitiveName name = model.getColumn(col).getRenderable();
    // Columns marked non-editable, including those marked by the discard choice below, are
    // skipped.
    if (!ColumnRules.rules.isEditable(name))
    {
      return;
    }

    // Find out if changed value has error/warning
    int row = table.getEditingRow();
    // Converts the view row to the model row used for the row id.
    int rowModel = table.rowMapping.toModelRow(row);
    String s;
    checks:
    {
      // With zero pending flags, the first of warning, error or locked picks the message and leads
      // to the dialog. With nonzero flags, every path through this block returns, so no dialog
      // appears.
      if (model.hasWarning(col))
      {
        s = Messages.format(strings[9], newValue, model.getColumnName(col));
        if (flags == 0)
          break checks;
      }
      if (model.hasError(col))
      {
        s = Messages.format(strings[0], newValue, model.getColumnName(col));
        if (flags == 0)
          break checks;
      }

      // nothing wrong with edit
      if (!model.isLocked(col))
      {
        return;
      }
      s = Messages.format(strings[3], newValue, model.getColumnName(col));
      if (flags != 0)
        return;
    }

    // Show dialog
    BaseAction2 changeActions = new BaseAction2(Messages.getString(strings[10]), Dialogs.ACTION_CONFIRM, true, false);
    BaseAction2 changeActions2 = new BaseAction2(Messages.getString(strings[7]), Dialogs.ACTION_DISCARD, false, false);
    BaseAction2 changeActions3 = new BaseAction2(Messages.getString(strings[1]), Dialogs.ACTION_CANCEL, false, true);
    changeActions = Dialogs.showChoice(editor, Messages.getString(strings[8]), s + strings[5] + Messages.getString(strings[2]), changeActions, changeActions2, changeActions3);
    // A closed dialog or the cancel choice leaves everything unchanged.
    if (changeActions == null || changeActions == changeActions3)
    {
      return;
    }

    if (changeActions == changeActions2)
    {
      // The discard choice marks the column non-editable, so later calls stop at the editable
      // check.
      ColumnRules.rules.setEditable(name, false);
      return;
    }

    // User confirmed - perform edit
    DateTimeColumn openColumn = DateTimeColumn.ofString(model.getColumnName(col));
    FieldEdits actions = new FieldEdits();

    // An edit is queued only when the model's owner key is its edit queue. Otherwise the key at
    // index 4 is reported.
    if (model.getOwnerKey() != model.getEditQueue())
    {
      ErrorReporter2.report(strings[4]);
      return;
    }

    actions.addStringEdit(model.getColumnName(col), model.getRowId(rowModel), newValue);
    ActionList actions2 = new ActionList();
    actions2.executeText = Messages.format(strings[6], model.getColumnName(col));
    // The column action is added before the string edit.
    actions2.actions.add(openColumn);
    actions2.actions.add(actions);

    model.getEditQueue().execute(actions2, model, null, editor);
    // Runs later with the column and the view row, not the model row.
    EdtUtil.invokeLater2(new ColumnSelectTask(this, col, row));
  }
  

  /**
   * Eleven keys used by index. Index 5 is concatenated directly and index 4 is passed straight to
   * the reporter, while the others go through Messages.
   */
  private static final String[] strings;
  static
  {
    final String[] ss = new String[11];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunk = 's';
    int pos = -1;
    if (data.length() == 0) strings = ss; else outer:
    while (true)
    {
      int key = 15;
      pos++;
      String part = data.substring(pos, pos + chunk);
      int mode = -1;
      while (true)
      {
        final char[] chars = part.toCharArray();
        final int len = chars.length;
        int index = 0;
        boolean checkEnd = len > 1;
        while (true)
        {
          if (checkEnd)
          {
            if (len <= index)
            {
              final String decoded = new String(chars).intern();
              switch (mode)
              {
              case 0:
                ss[count++] = decoded;
                if ((pos += chunk) < length)
                {
                  chunk = data.charAt(pos);
                  break;
                }
                strings = ss;
                break outer;

              default:
                ss[count++] = decoded;
                if ((pos += chunk) < length)
                {
                  chunk = data.charAt(pos);
                  continue outer;
                }
                data = "";
                length = data.length();
                chunk = 'u';
                pos = -1;
                break;
              }
              key = 43;
              pos++;
              part = data.substring(pos, pos + chunk);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int at = index;
          while (true)
          {
            final char ch = chars[at];
            int mask;
            switch (index % 7)
            {
            case 0:
              mask = 93;
              break;
            case 1:
              mask = 44;
              break;
            case 2:
              mask = 79;
              break;
            case 3:
              mask = 36;
              break;
            case 4:
              mask = 57;
              break;
            case 5:
              mask = 110;
              break;
            default:
              mask = 76;
              break;
            }
            chars[at] = (char)(ch ^ (key ^ mask));
            index++;
            if (key != 0)
            {
              checkEnd = true;
              break;
            }
            at = key;
          }
        }
      }
    }
  }

  
}
