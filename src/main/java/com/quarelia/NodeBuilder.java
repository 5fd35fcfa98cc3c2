/*
 * Builds a handler for an incoming model source by matching its type code against MessageType3
 * codes. The debug and clearing kinds first parse the source bytes into a change set, using
 * DataTableReader and the given format settings.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.util.FormatSettings;


public class NodeBuilder {

  public static Handler2 createView(ModelSource source, FormatSettings formatOptions) throws IOException {
    if (source.type == MessageType3.TEMPLATE.code) {
      return new ListView2((Action3)source.getAction());
    }
    if (source.type == MessageType3.DEBUG.code) {
      ContextBinding binding = new ContextBinding(loadModel(source, formatOptions), null, null, false);
      return new Debuggable(binding, null, null, false, null);
    }
    if (source.type == MessageType3.CLEARING.code) {
      return new ClearingHandler(loadModel(source, formatOptions));
    }
    // A log-type source only prints the decoded message to standard error, and like any unmatched
    // type it yields null.
    if (source.type == MessageType3.LOG.code) {
      System.err.println(errorMessage);
    }
    return null;
  }

  private static ChangeSet loadModel(ModelSource source, FormatSettings formatOptions) throws IOException {
    return new DataTableReader().readFromBytes(source.data, null, formatOptions);
  }

  private static final String errorMessage;

  // Decodes the packed message text.
  static {
    char[] chars = "".toCharArray();
    // Each character is XORed with a key chosen by its position, cycling through seven entries,
    // combined with a fixed constant.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
      case 0:
        key = 101;
        break;
      case 1:
        key = 81;
        break;
      case 2:
        key = 113;
        break;
      case 3:
        key = 17;
        break;
      case 4:
        key = 1;
        break;
      case 5:
        key = 23;
        break;
      default:
        key = 113;
        break;
      }
      chars[i] = (char) (chars[i] ^ (51 ^ key));
    }
    errorMessage = new String(chars).intern();
  }
}
