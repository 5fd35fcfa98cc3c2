package com.quarelia;

import java.awt.Component;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.ResourceLoader2;

public class LabeledFileChooserItem
  extends JMenuItem implements Observable
{
  boolean useAlternateText;
  Component parentComponent;
  private OptionValue dataModel;
  private PanelSource context;
  private Key2 scope;
  private DataTable2 fileFilter;
  private AcceptFilter acceptFilter;
  private final ChangeNotifier2 listenerHelper;
  private boolean folderMode;
  private String primaryText;
  private String defaultText;
  private String alternateText;
  private static final String[] MESSAGE_KEYS;
  
  static
  {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int pos = -1;
    if (dataLength == 0) MESSAGE_KEYS = decoded; else outer:
    while (true)
    {
      int seed = 85;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true)
        {
          if (pending != 0)
          {
            if (limit <= charIndex)
            {
              String value = new String(buffer).intern();
              switch (mode)
              {
              case 0: 
                decoded[count++] = value;
                if ((pos += chunkLength) < dataLength)
                {
                  chunkLength = data.charAt(pos);
                  break;
                }
                MESSAGE_KEYS = decoded;
                break outer;
              default: 
                decoded[count++] = value;
                if ((pos += chunkLength) < dataLength)
                {
                  chunkLength = data.charAt(pos);
                  continue outer;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u000b';
                pos = -1;
                break;
              }
              seed = 72;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true)
          {
            char ch = target[targetIndex];
            int salt;
            switch (charIndex % 7)
            {
            case 0: 
              salt = 125;
              break;
            case 1: 
              salt = 49;
              break;
            case 2: 
              salt = 67;
              break;
            case 3: 
              salt = 10;
              break;
            case 4: 
              salt = 72;
              break;
            case 5: 
              salt = 48;
              break;
            default: 
              salt = 84;
              break;
            }
            target[targetIndex] = (char)(ch ^ (keyValue ^ salt));
            charIndex++;
            if (key != 0)
            {
              pending = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }
  
  public LabeledFileChooserItem(Component parentComponent, String primaryText, String defaultText, String alternateText, PanelSource context, DataTable2 fileFilter, OptionValue dataModel, Key2 scope, AcceptFilter acceptFilter)
  {
    super("");
    useAlternateText = true;
    listenerHelper = new ChangeNotifier2();
    this.primaryText = primaryText;this.defaultText = defaultText;this.alternateText = alternateText;
    this.parentComponent = parentComponent;
    this.fileFilter = fileFilter;
    this.acceptFilter = acceptFilter;
    this.useAlternateText = (alternateText != null);
    
    this.dataModel = dataModel;
    this.folderMode = (this.dataModel.getType() == 6);
    this.scope = scope;
    this.context = context;
    addActionListener(new DialogButton(this));
    
    updateText();
    new WeakTargetFilter(this, fileFilter, context, scope, dataModel);
  }
  
  @Override
  public void refresh6()
  {
    updateText();
  }
  
  protected void updateText()
  {
    int[] flags = BaseValueItem.getFlags();
    if (getValue() == null)
    {
      setText(this.primaryText);
      if (flags != null) {
        return;
      }
    }
    if (this.useAlternateText)
    {
      setText(this.alternateText);
      if (flags != null) {
        return;
      }
    }
    setText(this.defaultText);
  }
  
  protected void clearValue()
  {
    setValue(null);
  }
  
  protected String getValue()
  {
    if (this.scope != null) {
      return PreferenceAccessor.getString(this.context, (NodeProperty)this.dataModel, this.scope, (String)null);
    }
    return BindingHelper.getString(this.context, this.dataModel, (String)null);
  }
  
  protected void setValue(String value)
  {
    int[] flags = BaseValueItem.getFlags();
    String oldValue = getValue();
    if (value == oldValue) {
      return;
    }
    if ((value != null) && (oldValue != null) && (value.equals(oldValue))) {
      return;
    }
    if (this.scope != null)
    {
      PreferenceAccessor.setValue(this.context, (NodeProperty)this.dataModel, this.scope, (Object)value);
      if (flags == null) {
        BindingHelper.setObject(this.context, this.dataModel, value);
      }
    }
    else
    {
      BindingHelper.setObject(this.context, this.dataModel, value);
    }
    notifyChanged();
  }
  
  protected void showFileDialog(Component parent)
  {
    int[] flags = BaseValueItem.getFlags();
    
    String currentValue = getValue();
    com.quarelia.util.res.Resource currentFolder = null;
    if (currentValue != null) {
      currentFolder = ResourceLoader2.load(currentValue);
    }
    FileChooser3 chooser = FilteredFileChooser.createDefault();
    selectStart:
    {
      if ((currentFolder != null) && (currentFolder.isFolder()))
      {
        FileDialogs2.selectResource(chooser, currentFolder);
        if (flags != null) {
          break selectStart;
        }
      }
      if (this.fileFilter != null)
      {
        FileDialogs2.setStartLocation(chooser, this.fileFilter);
        if (flags != null) {
          break selectStart;
        }
      }
      if ((currentFolder != null) && (currentFolder.isFolder())) {
        FileDialogs2.selectResource(chooser, currentFolder);
      }
    }
    chooser.setDialogType(0);
    chooser.setMultiSelectionEnabled(false);
    
    chooser.setApproveButtonText(Messages.get(MESSAGE_KEYS[2]));
    chooser.setApproveButtonMnemonic('S');
    chooser.setApproveButtonToolTipText(this.folderMode ? Messages.get(MESSAGE_KEYS[1]) : Messages.get(MESSAGE_KEYS[4]));
    
    chooser.setAcceptAllFileFilterUsed(this.acceptFilter == null);
    if (this.acceptFilter != null) {
      chooser.setFileFilter(this.acceptFilter);
    }
    SortableName displayName = this.dataModel.getLabelText();
    if (displayName != null)
    {
      chooser.setDialogTitle(displayName.display());
      if (flags == null) {
        chooser.setDialogTitle(this.folderMode ? Messages.get(MESSAGE_KEYS[3]) : Messages.get(MESSAGE_KEYS[0]));
      }
    }
    else {
      chooser.setDialogTitle(this.folderMode ? Messages.get(MESSAGE_KEYS[3]) : Messages.get(MESSAGE_KEYS[0]));
    }
    chooser.setFileSelectionMode(this.folderMode ? 0 : 1);
    
    com.quarelia.util.res.Resource newFolder = FileDialogs2.chooseFile(chooser, parent);
    if (newFolder == null) {
      return;
    }
    setValue(newFolder.getPath());
    if (Bean.getRegistryInstance() == null) {
      BaseValueItem.setFlags(new int[1]);
    }
  }
  
  @Override
  public ChangeNotifier2 getListeners()
  {
    return this.listenerHelper;
  }
  
  public void notifyChanged()
  {
    this.listenerHelper.fireChange(this.dataModel, this.context, this.scope, this);
  }
  
  public LabeledFileChooserItem(Key2 theKey, OptionValue theOption, DataTable2 fileFilter, Component parentComponent, String primaryText, String defaultText, String alternateText, AcceptFilter acceptFilter)
  {
    this(parentComponent, primaryText, defaultText, alternateText, fileFilter, fileFilter, theOption, theKey, acceptFilter);
  }
}
