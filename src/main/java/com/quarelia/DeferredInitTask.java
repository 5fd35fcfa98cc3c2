/*
 * Runnable that shows a message dialog over the workspace panel. The dialog's title and text are
 * looked up in Messages using the two keys from the decoded string table. The table is built once,
 * in the static initializer, with the same chunked XOR scheme as ColorDropDownButton.
 */
package com.quarelia;

class DeferredInitTask implements Runnable {

  final WindowOwner owner;
  final com.quarelia.pub.WorkspacePanel target;
  private static final String[] NAMES;

  // decodes the class's string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // This character's code gives the first chunk's length; each later length is read from the
    // data itself.
    char chunkLength = '\u0011';
    int offset = -1;
    if (data.length() != 0) while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // Seven keys cycle by character index, and each is XORed with 11 before it masks the
        // character.
        switch (index % 7) {
          case 0:
            key = 65;
            break;
          case 1:
            key = 68;
            break;
          case 2:
            key = 14;
            break;
          case 3:
            key = 25;
            break;
          case 4:
            key = 104;
            break;
          case 5:
            key = 57;
            break;
          default:
            key = 25;
            break;
        }
        chars[index] = (char) (chars[index] ^ (11 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
      } else {
        break;
      }
    }
    NAMES = decoded;
  }

  DeferredInitTask(WindowOwner owner, com.quarelia.pub.WorkspacePanel target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void run() {
    // Both keys are resolved through Messages each time run is called, not at construction.
    Dialogs.showMessage(target, com.quarelia.util.Messages.get(NAMES[0]), com.quarelia.util.Messages.get(NAMES[1]));
  }

}
