/*
 * Edits one named node value, made of a name shown as either an editable text field or a fixed
 * label, a selector of view types, and an editor component built by the selected type. setValue
 * picks the first type in the selector that matches the value's configuration and fills the name
 * display. It then calls showValue, which swaps in a fresh type editor and loads either the
 * value's own configuration or the type's default. rebuildLayout re-adds the components, and
 * getValue combines readText's name with the editor's loaded configuration. initialize must run
 * first, and a non-null SelectionDialog.getSessionKey() changes several branches.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseEditor;
import com.quarelia.BaseLabel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.ComponentFactory;
import com.quarelia.DefaultsException;
import com.quarelia.TrackedTextField;
import com.quarelia.TextLabelDisplay;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

class NodeValueEditor
    extends BaseEditor
{
  /**
   * Split into node texts that are joined into the default name text when no known value is shown.
   */
  private final EditorFactory source;
  /**
   * Refreshed after each value change and whenever this editor refreshes.
   */
  private final Refreshable host;
  private BaseSelector viewList;
  private TrackedTextField textField;
  private JLabel label;
  /**
   * Null until the first showValue, and cleared before each replacement.
   */
  private AbstractLoader currentEditor;
  
  NodeValueEditor(EditorFactory source, Refreshable host)
  {
    super();
    
    this.source = source;
    this.host = host;
  }
  
  @Override
  protected void initialize()
    throws DefaultsException
  {
    textField = new BorderedPanel3(this, 20);
    
    label = new BaseLabel();
    
    viewList = new CollatorEditor(this, LocaleCollatorCache.getInstance());
    // currentEditor is still null here, so only the name field and the selector are laid out.
    rebuildLayout();  
  }
  
  @Override
  public void refresh()
  {
    super.refresh();
    host.refresh();    
  }
  
  private void showValue(NodeModel value)
  {
    // Clear the old editor before it is replaced so its content does not carry over.
    if (currentEditor != null)
      currentEditor.clear();
    
    // Re-select the editor component
    final LocaleCollatorCache selected = selectedType();
    // A new editor is created on every call from the selected type and bound to the host.
    currentEditor = selected.createEditor(host);
    currentEditor.attach(this);
    
    // Load the value object
    final TileLayerConfig valueInfo;
    if (value != null)
    {
      // With a session key set, this configuration is overwritten just below by the type's
      // default.
      currentEditor.store(value.getSource());
      if (SelectionDialog.getSessionKey() != null)
      {
        valueInfo = selected.createDefault();
        currentEditor.store(valueInfo);
      }
    }
    else
    {
      // Use the default value for the view type
      valueInfo = selected.createDefault();
      currentEditor.store(valueInfo);
    }
    
    // Done
    host.refresh();
    // Rebuild so that the new currentEditor takes its place in the layout.
    rebuildLayout();
  }
  
  private LocaleCollatorCache selectedType()
  {
    // Assumes every selector item is a LocaleCollatorCache.
    return (LocaleCollatorCache)viewList.getSelected();
  }
  
  // Returns false if the specified value's view is unrecognized.
  boolean setValue(NodeModel value)
  {
    // Also ends false for a null value, since no type can match it.
    boolean ok = true;
    
    final List types = viewList.getItems();
    
    // Select the matching type
    LocaleCollatorCache type = null;
    if (value != null)
    {
      final TileLayerConfig viewConfig = value.getSource();
      // The first matching type in list order wins.
      for (final Object t : types)
      {
        if (((LocaleCollatorCache)t).matches(viewConfig))
        {
          type = (LocaleCollatorCache)t;
          break;
        }
      }
    }
    if (type == null)
    {
      // Falls back to the first type and drops the value, so showValue loads that type's default.
      // An empty item list throws here.
      type = (LocaleCollatorCache)types.get(0);
      value = null;
      ok = false;
    }
    
    viewList.select(type);
    
    // Load the value
    if (value != null)
    {
      label.setText(value.getLabel());
      textField.setVisible(false);
      label.setVisible(true);
      // Known value and no session key: the label shows the name and the method returns early,
      // skipping the text field setup.
      if (SelectionDialog.getSessionKey() == null)
      {
        showValue(value);
        return ok;
      }
    }
    // Starts from the message at key index 1, then appends node models parsed from source.
    String text = Messages.getString(lookupStrings[1]); //$NON-NLS-1$
    if (source != null)
    {
      final List nodes = new ArrayList();
      for (final String nodeText : ReportType2.formats.split(source))
      {
        nodes.add(NodeModel.fromText(nodeText));
        // With a session key set, only the first split part is kept. For example, three parts
        // yield one node.
        if (SelectionDialog.getSessionKey() != null)
          break;
      }
      text = TextUtil.join(text, nodes);
    }
    textField.setText(text);
    textField.setVisible(true);
    label.setVisible(false);
    // value may be null here, which makes showValue load the default configuration.
    showValue(value);
    
    // Ok
    return ok;
  }


  
  // Creates the basic layout, with field name, value editor, and view selector.
  public void rebuildLayout()
  {
    final boolean noneDisabled = SelectionDialog.getSessionKey() != null;
    removeAll();
    
    // Create basic layout
    JComponent component;
    // The text field is placed only when it is visible and no session key is set. Otherwise the
    // label is placed.
    if (textField.isVisible())
    {
      component = textField;
      if (noneDisabled)
        component = label;
    }
    else
    {
      component = label;
    }
    addField(Messages.getString(lookupStrings[0]) + "", component); //$NON-NLS-1$
    // The selector appears only when there is a real choice, meaning more than one type.
    if (viewList.getItems().size() > 1)
    {
      final JComponent viewListDisplay = ComponentFactory.create(viewList);
      addField(Messages.getString(lookupStrings[3]) + "", viewListDisplay); //$NON-NLS-1$
    }
    if (currentEditor != null)
    {
      // Uses key index 4 as the layout constraint for the editor component.
      add(currentEditor, lookupStrings[4]);
    }
    finishFields();
    
    // Done
    revalidate();
  }
  
  
  private String readText()
    throws ContextException
  {
    final boolean noneDisabled = SelectionDialog.getSessionKey() != null;
    
    String name;
    // Mirrors rebuildLayout's choice, so the name comes from the component actually displayed.
    if (label.isVisible())
    {
      name = label.getText();
      if (noneDisabled)
        name = textField.getText();
    }
    else
    {
      name = textField.getText();
    }
    if (TextUtil.isBlank(name))
    {
      // A blank or whitespace-only name is rejected with the flag key at index 2.
      throw new FlagException(lookupStrings[2]);
    }
    name = name.trim();
    if (textField.isVisible())
    {
      // Only typed text is decoded as a path, after trimming. A label's text is returned as it is.
      name = NodeModel.decodePath(name);
    }
    return name;
  }


  NodeModel getValue()
    throws ContextException
  {
    final String value = readText();
    TileLayerConfig nodeValue = null;
    // Requires an earlier setValue or showValue. Otherwise currentEditor is null.
    nodeValue = currentEditor.load();
    
    // Done
    return new NodeModel(value, nodeValue);    
  }


  void clearEditor()
  {
    if (currentEditor != null)
      currentEditor.clear();
  }
  
  void refreshHost()
  {
    host.refresh();    
  }

  boolean isTextShown()
  {
    return textField.isVisible();
  }
  

  /**
   * Keys used by index: 0 is the field label, 1 the default name text, 2 the blank-name flag, 3
   * the selector label and 4 the editor constraint.
   */
  private static final String[] lookupStrings;
  static
  {
    final String[] ss = new String[5];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunk = '\b';
    int pos = -1;
    if (data.length() == 0) lookupStrings = ss; else outer:
    while (true)
    {
      int key = 122;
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
                lookupStrings = ss;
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
                chunk = '\r';
                pos = -1;
                break;
              }
              key = 60;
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
              mask = 23;
              break;
            case 1:
              mask = 120;
              break;
            case 2:
              mask = 76;
              break;
            case 3:
              mask = 116;
              break;
            case 4:
              mask = 39;
              break;
            case 5:
              mask = 88;
              break;
            default:
              mask = 40;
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
