package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.ActionList;
import com.quarelia.ChangeSet;
import com.quarelia.DateTimeColumn;
import com.quarelia.Dialogs;
import com.quarelia.FieldEdits;
import com.quarelia.FilterFlags;
import com.quarelia.ObjectReference;
import com.quarelia.standardviews.common.ReportField;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.awt.Component;

public class CellEditHelper
  {
  public static boolean matchesModeCombo(AlertsPanelView panelView)
    {
    String category = panelView.getDelegate().category.getValue();
    String type = panelView.getDelegate().type.getValue();

    return ValueUtils.equalObjects(category, StandardViewPanel3.CATEGORY_PRIMARY.getValue()) && ValueUtils.equalObjects(type,
        StandardViewPanel3.TYPE_PRIMARY.getValue()) || ValueUtils.equalObjects(category,
        StandardViewPanel3.CATEGORY_SECONDARY.getValue()) && ValueUtils.equalObjects(type,
        StandardViewPanel3.TYPE_SECONDARY.getValue());
    }


  public static AbstractNode selectTargetNode(AlertsPanelView panelView)
    {
    AbstractNode targetNode = null;
    {
    String type = panelView.getDelegate().type.getValue();

    if (ValueUtils.equalObjects(type, StandardViewPanel3.TYPE_PRIMARY.getValue()))
      targetNode = panelView.getModel().findNode(panelView.getDelegate().primaryKeys.getValue());
    else if (ValueUtils.equalObjects(type, StandardViewPanel3.TYPE_SECONDARY.getValue()))
        targetNode = panelView.getModel().findNode(panelView.getDelegate().secondaryKeys.getValue());
    }
    return targetNode;
    }


  public static Object getTargetValue(AlertsPanelView panelView, ReportField reportField)
    {
    if (reportField.binding == null)
      return null;
    AbstractNode targetNode = selectTargetNode(panelView);
    if (targetNode == null)
      return null;
    com.quarelia.DataTable ad = panelView.getModel().asDataTable();
    Object targetValue = null;
    {
    int[] rows = reportField.binding.resolveRows(ad);
    if (rows.length == 1)
      targetValue = ad.getValueAt (targetNode.getIndex(), rows[0]);
    }
    return targetValue;
    }

  public static AbstractNode selectSourceNode(AlertsPanelView panelView)
    {
    AbstractNode sourceNode = null;
    {
    String type = panelView.getDelegate().type.getValue();

    if (ValueUtils.equalObjects(type, StandardViewPanel3.TYPE_PRIMARY.getValue()))
      sourceNode = panelView.getModel().findNode(panelView.getDelegate().secondaryKeys.getValue());
      else if (ValueUtils.equalObjects(type, StandardViewPanel3.TYPE_SECONDARY.getValue()))
        sourceNode = panelView.getModel().findNode(panelView.getDelegate().primaryKeys.getValue());
    }
    return sourceNode;
    }

  public static Object getSourceValue(AlertsPanelView panelView, ReportField reportField)
    {
    if (reportField.binding == null)
      return null;
    AbstractNode sourceNode = selectSourceNode(panelView);
    if (sourceNode == null)
      return null;
    com.quarelia.DataTable ad = panelView.getModel().asDataTable();
    Object sourceValue = null;
    {
    int[] rows = reportField.binding.resolveRows(ad);
    if (rows.length == 1)
      sourceValue = ad.getValueAt (sourceNode.getIndex(), rows[0]);
    }
    return sourceValue;
    }


  public static void editCellValue(Component parent, AlertsPanelView panelView, int row, Object newValue)
    {
    com.quarelia.DataTable ad = panelView.getModel().asDataTable();
    AbstractNode sourceNode = selectSourceNode(panelView);
    String STORE = getStoredText();
    String oldValue = ad.getStringValue(sourceNode.getIndex(), row, false);
    if (ValueUtils.equalIgnoreCase(oldValue, newValue))
      {
      Dialogs.showInformation(parent, Messages.get(strings[7]));
      return;
      }
    if (oldValue == null || oldValue.length() == 0)
      {
      ad.applyValue(sourceNode.getIndex(), row, newValue, parent);
      if (STORE != null)
        return;
      }

    ActionList actionList = new ActionList();
    {
    boolean checkForConflicts = false;
    Class<?> columnType = ad.getColumnType(sourceNode.getIndex());
    if (columnType != TypeTokens.STRING_ARRAY)
      {
      if (!Dialogs.confirm(parent, Messages.get(strings[1]), Messages.get(strings[6]) + strings[4] + Messages.get(strings[3]), Messages.get(strings[0]), Messages.get(strings[2])))
        return;
      actionList.actions.add(DateTimeColumn.create(ad.getColumnTitle(sourceNode.getIndex())));
      if (STORE == null)
        checkForConflicts = sourceNode.asList().isVisible();
      }
    else
      checkForConflicts = sourceNode.asList().isVisible();
    if (checkForConflicts)
      {
      String[] options = sourceNode.asList().getOptionsFor(oldValue);
      for (String s : options)
        {
        if (ValueUtils.equalIgnoreCase(s, newValue))
          {
          Dialogs.showInformation(parent, Messages.get(strings[5]));
          return;
          }
        if (STORE == null)
          break;
        }
      }
    if (!checkForConflicts || STORE == null)
      {
      actionList.actions.add(new ObjectReference(sourceNode, FilterFlags.FLAG_SET, Boolean.TRUE));
      actionList.actions.add(new ObjectReference(sourceNode, FilterFlags.FLAG_CLEAR, ""));
      }
    FieldEdits fieldEdits = new FieldEdits();
    fieldEdits.addStringEdit(sourceNode.getName(), row, oldValue + "" + newValue);
    actionList.actions.add(fieldEdits);
    
    ad.applyChange(actionList, null, null, parent);
    }
    }

  private static String storedText;
  
  private static final String[] strings;

  public static void setStoredText(String nText)
    {
    storedText = nText;
    }
  
  public static String getStoredText()
    {
    return storedText;
    }
  
  // Decodes the string table used by this class
  static 
    {
    String[] decoded = new String[8];
    int writePos = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = '\u0003';
    int pos = -1;
    setStoredText("");
    if (encoded.length() == 0) strings = decoded; else outer:
    for (;;)
      {
      int key = 30;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int mode = -1;
      for (;;)
        {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        // a chunk of at most one character is decoded before its length is checked
        boolean decodeFirst = length <= 1;
        while (decodeFirst || index < length)
          {
          decodeFirst = false;
          int mask;
          switch (index % 7)
            {
            case 0   : mask = 87;
            break;
            case 1   : mask = 25;
            break;
            case 2   : mask = 76;
            break;
            case 3   : mask = 26;
            break;
            case 4   : mask = 110;
            break;
            case 5   : mask = 32;
            break;
            default  : mask = 44;
            }
          chars[index] = (char)(chars[index] ^ (key ^ mask));
          index++;
          }
        String value = new String(chars).intern();
        decoded[writePos++] = value;
        pos += chunkLength;
        if (mode == 0)
          {
          if (pos >= encodedLength)
            {
            strings = decoded;
            break outer;
            }
          chunkLength = encoded.charAt(pos);
          }
        else
          {
          if (pos < encodedLength)
            {
            chunkLength = encoded.charAt(pos);
            continue outer;
            }
          encoded = "";
          encodedLength = encoded.length();
          chunkLength = ' ';
          pos = -1;
          }
        key = 16;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        mode = 0;
        }
      }
    }

  }
