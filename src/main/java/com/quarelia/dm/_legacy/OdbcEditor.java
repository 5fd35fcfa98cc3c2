/*
 * Edits the ODBC data source name of an OdbcConnection through a drop-down that remembers entries.
 * buildUi creates the labelled field, loadSettings copies a non-null name into it, reset stores
 * the current text, and fillSettings writes the trimmed text back, rejecting a blank one. buildUi
 * and fillSettings both read the shared ConnectionSettings state, and fillSettings may increment
 * it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.EditorException;
import com.quarelia.RememberingDropDown;
import com.quarelia.bean.Bean;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

/**
 * Legacy editor for ODBC connection settings.
 */
public class OdbcEditor extends SettingsPanelBase<DriverType, OdbcConnection, OdbcEditor> {

  private RememberingDropDown dropDown;


  /**
   * Constructs a new OdbcEditor.
   * 
   * @param host
   *          The parent context.
   */
  public OdbcEditor(ParentContext host) {
    super(host);
  }


  @Override
  public DriverType getDefinition() {
    // Binds this editor to the ODBC driver type among the panels sharing SettingsPanelBase.
    return DriverType.ODBC;
  }


  @Override
  public void buildUi() throws EditorException {
    int state = ConnectionSettings.getState();
    // The drop-down is created from one table string, while the field label is looked up through
    // Messages from another.
    dropDown = createDropDown(strings[0]);
    addField(Messages.getString(strings[2]), dropDown);
    if (state != 0) {
      Bean.setArguments(new String[5]);
    }
  }


  @Override
  public void loadSettings(OdbcConnection source) {
    // A null name leaves the drop-down's current text unchanged.
    if (source.odbcName != null) {
      dropDown.setEditorText(source.odbcName);
    }
  }


  @Override
  protected void reset() {
    dropDown.rememberCurrent();
  }


  @Override
  protected void fillSettings(OdbcConnection destination) throws ValidationException {
    int state = ConnectionSettings.getState();
    // Text is trimmed before the emptiness check, so a name of only spaces is rejected and
    // destination is left untouched.
    String name = dropDown.getEditorText().trim();
    if (name.length() == 0) {
      throw new CodedException(strings[1]);
    }
    destination.odbcName = name;
    if (Bean.getRegistryInstance() == null) {
      // The shared state is raised by one, and only when no registry instance exists.
      state++;
      ConnectionSettings.setState(state);
    }
  }


  //
  // String resources
  //
  private static final String[] strings;
  static {
    // Decodes the masked string table
    int[] mask = {65, 80, 71, 115, 90, 99, 67};
    String[] decoded = new String[3];
    int index = 0;
    String encStrings = "";
    int end = encStrings.length();
    int len = 39;
    int key = 81;
    int i = -1;
    if (encStrings.length() > 0) while (true) {
      i++;
      char[] chars = encStrings.substring(i, i + len).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decoded[index++] = new String(chars).intern();
      i += len;
      // Chunks are read until the position reaches the end; every chunk after the first takes its
      // length from the char that follows the previous chunk.
      if (i >= end) {
        break;
      }
      len = encStrings.charAt(i);
    }
    strings = decoded;
  }
}
