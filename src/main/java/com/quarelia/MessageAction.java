/*
 * Message prompt tied to a resource key. It builds its text by formatting a stored pattern with
 * the resolved resource string, shows itself through MessageDialogs, and keeps a per-message
 * dismissed flag in KeyValueStore. Both the pattern and the prefix of the storage key come from
 * the two-entry strings table that the static block fills once.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.Messages;

public class MessageAction extends AbstractNode2<MessageAction> {

  private String titleKey;
  private String messageKey;

  private final String resourceKey;
  /**
   * Index 0 prefixes lookup keys and index 1 is the message format pattern.
   */
  private static final String[] strings;

  static {
    // Each chunk of the encoded text is transformed char by char, interned and appended to this
    // two-slot array. The first chunk's length is fixed below, and each later chunk's length is
    // read from the char just before it.
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\n';
    int offset = -1;
    if (encodedLength == 0) strings = decoded; else outer:
    while (true) {
      offset++;
      char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      int key = 25;
      int state;
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentKey = key;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int mask = currentKey;
            char original = source[sourceIndex];
            int salt;
            // The mask for each char is the key XOR a salt chosen by position mod 7, so position 8
            // uses the same salt as position 1.
            switch (position % 7) {
              case 0:
                salt = 74;
                break;
              case 1:
                salt = 48;
                break;
              case 2:
                salt = 122;
                break;
              case 3:
                salt = 94;
                break;
              case 4:
                salt = 60;
                break;
              case 5:
                salt = 94;
                break;
              default:
                salt = 31;
                break;
            }
            target[targetIndex] = (char) (original ^ (mask ^ salt));
            position++;
            if (key != 0) {
              break;
            }
            currentKey = key;
            source = buffer;
            sourceIndex = key;
          }
          state = 1;
          continue;
        }
        int remaining = limit;
        char[] bufferCopy = buffer;
        int keyCopy = key;
        limit = remaining;
        // Once every char of the chunk has been processed, the chunk is stored; reaching the end
        // of the encoded text publishes the array and leaves both loops.
        if (remaining <= position) {
          String value = new String(buffer).intern();
          int limitCopy = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          strings = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }

  public MessageAction(String lookupKey, String messageKey) {
    this(null, null, lookupKey, messageKey);
  }

  /**
   * The last argument becomes the label passed up, while lookupKey, not messageKey, is kept as the
   * resource key.
   */
  public MessageAction(String titleKey, String messageKey, String lookupKey, String messageKey2) {
    super(null, messageKey2, Constants2.defaultHint, false, false, false, false);
    this.titleKey = titleKey;
    this.messageKey = messageKey;
    this.resourceKey = lookupKey;
  }

  @Override
  public String getMessageText() {
    String s = Messages.getString(resourceKey);
    return Messages.format(strings[1], new Object[]{s});
  }

  @Override
  public String getLookupKey() {
    // Dismissal state is stored under this prefixed key, so changing the prefix or the resource
    // key loses stored choices.
    String s = resourceKey;
    return strings[0] + s;
  }

  public void show(Component parentComponent) {
    show(parentComponent, Messages.getString(titleKey), Messages.getString(messageKey));
  }

  public void show(Component parentComponent, String title, String message) {
    MessageDialogs.showMessage(parentComponent, title, message, this);
  }

  /** Whether the user asked not to be shown this message again. */
  public boolean isDismissed() {
    return KeyValueStore.getBoolean(getLookupKey(), false);
  }

  public void setDismissed(boolean dismissed) {
    KeyValueStore.setBoolean(getLookupKey(), dismissed);
  }

}
