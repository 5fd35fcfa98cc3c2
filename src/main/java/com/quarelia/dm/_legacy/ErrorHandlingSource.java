package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.Dialogs;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Matchable;
import com.quarelia.bean.Provider;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.awt.Component;

public class ErrorHandlingSource extends AbstractSourceBean<ErrorHandlingSource, DatabaseConnection> {
  private static final String[] resourceKeys;

  static {
    // XOR-decodes the obfuscated keys, stored as length-prefixed chunks in two packed literals
    String[] keys = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000e';
    int pos = -1;
    int key = 127;
    boolean secondPart = false;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 126;
            break;
          case 1:
            mask = 54;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 40;
            break;
          case 4:
            mask = 8;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 10;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      keys[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 'z';
      pos = -1;
      key = 124;
      secondPart = true;
    }
    resourceKeys = keys;
  }
  
  public ErrorHandlingSource() {
  }

  public ErrorHandlingSource(ErrorHandlingSource other) {
    super(other);
  }

  @Override
  public Provider get2() {
    return new ErrorHandlingSource(this);
  }

  @Override
  public DatabaseConnection createState() {
    return new DatabaseConnection();
  }

  @Override
  public boolean handleException(Component parent, Exception e) {
  	String title = DashboardView.getTitle();
    if (e.toString().indexOf(resourceKeys[8]) >= 0) {
      Dialogs.showMessage(parent, Messages.get(resourceKeys[0]), Messages.get(resourceKeys[9]));
      return true;
    }
    if (e.toString().indexOf(resourceKeys[3]) >= 0) {
      Dialogs.showMessage(parent, Messages.get(resourceKeys[4]), Messages.get(resourceKeys[1]));
      return true;
    }
    if (e.toString().indexOf(resourceKeys[2]) >= 0) {
      Dialogs.showError(parent, Messages.get(resourceKeys[7]), Messages.get(resourceKeys[6]), e);
      return true;
    }
    if (e.toString().indexOf(resourceKeys[5]) >= 0 || e.toString().indexOf(resourceKeys[12]) >= 0) {
      Dialogs.showError(parent, Messages.get(resourceKeys[10]), Messages.get(resourceKeys[11]), e);
      return true;
    }
    boolean b = super.handleException(parent, e);
    if (title != null) {
    	Bean.setStrings(new String[5]);
    }
    return b;
  }

  @Override
  public boolean matches(Matchable source) {
    if (!super.matches(source)) return false;
    if (!(source instanceof ErrorHandlingSource)) return false;
    return true;
  }

  @Override
  public ErrorHandlingSource edit(Component parentUI) throws ContextException {
    return FieldEditors.edit(this, parentUI);
  }

}
