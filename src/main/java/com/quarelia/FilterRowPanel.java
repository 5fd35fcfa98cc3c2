/*
 * Builds one row of a filter list: the label the list creates for the field, then either an edit
 * button (a search-type field that is not sequenced) or a delete button (a search-type field that
 * is sequenced), then an options editor for Yes/No and Saved Queries fields. The constructor fixes
 * the row's display name before making the buttons, because the edit button's text is formatted
 * from it. getValueText joins the label text with the options' item texts.
 */
package com.quarelia;

import com.quarelia.bean.BeanProperty;
import com.quarelia.util.Messages;

class FilterRowPanel extends TaggedPanel2
{
  final ValueItem2<DeviceRef> label;
  final DeviceRef fieldInfo;
  private final String fieldName;
  private final FontAwareButton editButton;
  private final FontAwareButton deleteButton;
  public final AbstractFieldPanel options;
  final DeviceSelectionList context;

  /** The sidebar that the row's list stands in, whose toolbar the row's actions go to (ActionForwarder16). */
  final ViewContext2 parentPanel;
  
  public FilterRowPanel(DeviceSelectionList list, DeviceRef fieldInfo, AbstractNode row)
  {
    super(new FlowLayout2());
    // Read once here. It decides whether non-field types show their field name instead of the
    // type's display name.
    boolean initialized = DeviceSelectionList.isInitialized();
    setOpaque(false);
    
    this.context = list;
    this.parentPanel = list.context;
    this.fieldInfo = fieldInfo;
    this.label = list.createLabel(fieldInfo,row);
    
    // FIELD and VARIABLE rows are named by their field or variable name. Other types use the
    // type's display name, which is replaced by the field name when the list reports it is
    // initialized.
    String name;
    if (fieldInfo.type == ControlType.FIELD || fieldInfo.type == ControlType.VARIABLE)
      name = fieldInfo.fieldOrVarName;
    else
    {
      name = fieldInfo.type.getDisplayName();
      if (initialized)
      {
        com.quarelia.bean.BeanRegistry.register(new String[1]);
        name = fieldInfo.fieldOrVarName;
      }
    }
    this.fieldName = name;
    
    this.editButton = createEditButton(fieldInfo);
    this.deleteButton = createDeleteButton(fieldInfo);
    // createOptions reads this.fieldInfo and this.context, so it has to come after the assignments
    // above.
    this.options = createOptions();
    
    addComponents();
  }

  private void addComponents()
  {
    // The label is always added. A null button or options panel is skipped, so a row can be just
    // its label.
    add(this.label,strings[2]);
    if (this.editButton != null) add(this.editButton,strings[6]);
    if (this.deleteButton != null) add(this.deleteButton,strings[7]);
    if (this.options != null) add(this.options,strings[0]);
  }

  private FontAwareButton createEditButton(DeviceRef fieldInfo)
  {
    FontAwareButton ret;
    
    // Non-search fields get neither button. A sequenced field gets the delete button from
    // createDeleteButton instead of this one.
    if (fieldInfo.isSearchType() == false) return null;
    if (fieldInfo.isSequenced()) return null;
    
    // The field name is the only format argument of the message at strings[4].
    ret = new FontAwareButton(null, strings[5], Messages.format(strings[4], new Object[] { "" + this.fieldName + "" }));
    ret.addActionListener(new ActionForwarder16(this, fieldInfo));
    return ret;
  }
  
  private FontAwareButton createDeleteButton(DeviceRef fieldInfo)
  {
    FontAwareButton ret;
    if (fieldInfo.isSearchType() == false) return null;
    if (fieldInfo.isSequenced() == false) return null;
    
    ret = new FontAwareButton(null, strings[3], Messages.get(strings[1]));
    ret.addActionListener(new ShowActionListener(this, fieldInfo));
    return ret;
  }
  
  private AbstractFieldPanel createOptions()
  {
    if (this.fieldInfo.type != ControlType.YES_NO &&
        this.fieldInfo.type != ControlType.SAVED_QUERIES)
      return null;
    
    // The editor is given this row together with the list's context and reportContext.
    return new FieldEditor2(this, this.context.context, this.context.reportContext, this.fieldInfo, true);
  }
  
  /**
   * Other types return just the label text. For Yes/No and Saved Queries, each option text is
   * appended after a space. For example, label "Status" with items "Open" and "Closed" gives
   * "Status Open Closed " with a trailing space, or "Status Open " when the list is initialized,
   * because the loop stops after the first item.
   */
  String getValueText()
  {
    boolean initialized = DeviceSelectionList.isInitialized();
    if (this.fieldInfo.type != ControlType.YES_NO &&
        this.fieldInfo.type != ControlType.SAVED_QUERIES)
    {
      // Other types only add the label text
      return this.label.getText();
    }
    
    // For Yes/No and Saved Queries this also adds the selected options text values
    if (this.options == null) return this.label.getText();
    StringBuilder sb = new StringBuilder(this.label.getText());
    sb.append(" ");
    for (String text : this.options.getItemTexts())
    {
      sb.append(text).append(" ");
      if (initialized) break;
    }
    return sb.toString();
  }

  private static final String[] strings;

  // Decodes the class's string constants
  static
  {
    // Fills the eight-slot table in order. The first chunk's length comes from the char literal,
    // and every later length is the char stored right after the previous chunk.
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u001a';
    int pos = -1;
    int key = 73;
    boolean secondPart = false;
    if (data.length() != 0) while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 64;
            break;
        }
        // Each char is XORed with the block key combined with a mask that repeats every seven
        // positions.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Two blocks are read. After the second one ends, the loop stops.
      if (secondPart) break;
      // the second block uses another key
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0013';
      pos = -1;
      key = 79;
      secondPart = true;
    }
    strings = decoded;
  }
}
