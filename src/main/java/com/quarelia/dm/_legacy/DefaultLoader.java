/*
 * Loads a file-backed source into a context binding. It checks that the source is a FileDataSource
 * and fingerprints it. It then parses the file through an OverlayLoader into a
 * FilteredRecordBuilder and wraps the resulting change set together with the fingerprint. Progress
 * goes to an optional task as a started child step plus a sub-task that the parse drives. Labels
 * and messages come from a string table that the static initializer fills once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.OverlayLoader;
import com.quarelia.OverlayParseOptions;
import com.quarelia.FileDataSource;
import com.quarelia.SourceFingerprint;
import com.quarelia.bean.Markers;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class DefaultLoader implements Node3 {

  /**
   * Filled by the static block below: entry 2 labels the first progress step, entry 0 is the
   * sub-task label format, and entry 1 prefixes the failure message.
   */
  private static final String[] strings;
  // Decodes the string table
  static {
    String[] strArray = new String[3];
    int nStr = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '\f';
    int offset = -1;
    // The first chunk's length is given, and the character after each chunk holds the next chunk's
    // length. Each chunk's characters are XORed with the key combined with one of seven values
    // picked by position modulo 7, then interned. An empty table string skips the loop and assigns
    // the array directly.
    outer:
    if (str.length() == 0) strings = strArray;
    else while (true) {
      offset++;
      char[] chars = str.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int nChar = 0;
      int key = 72;
      boolean decodeNext = charCount <= 1;
      while (true) {
        if (decodeNext) {
          int xorVal;
          switch (nChar % 7) {
          case 0:  xorVal = 51; break;
          case 1:  xorVal = 47; break;
          case 2:  xorVal = 10; break;
          case 3:  xorVal = 61; break;
          case 4:  xorVal = 90; break;
          case 5:  xorVal = 5; break;
          default: xorVal = 41; break;
          }
          chars[nChar] = (char) (chars[nChar] ^ (key ^ xorVal));
          nChar++;
          decodeNext = false;
          continue;
        }
        if (charCount <= nChar) {
          strArray[nStr++] = (new String(chars)).intern();
          if ((offset += chunkLength) < len) {
            chunkLength = str.charAt(offset);
            break;
          }
          strings = strArray;
          break outer;
        }
        decodeNext = true;
      }
    }
  }

  @Override
  public Node3 getFactory() { return this; }

  @Override
  public ContextBinding load(FieldValue source, TaskNode task, Component variables, FormatSettings settings) throws Exception {
    // Read before any progress is reported; whether it is null decides which branch runs further
    // down.
    int[] markers = LoaderState.getMarkers();
    if (task!=null)
      task.startChild(Messages.getString(strings[2]), 0.2f);
    // subTask stays null when no task is given, and every later progress call checks for that.
    TaskNode subTask = task==null ? null : task.addChild(Messages.format(strings[0], new Object[]{Float.valueOf(0.8f)}));

    // Rejected before any parsing, so the instanceof test further down always passes.
    if (!(source instanceof FileDataSource)) throw new IllegalArgumentException();

    FileDataSource resourceField = (FileDataSource) source;
    SourceFingerprint codeColumNamePlaceholder = new SourceFingerprint(resourceField);

    if (subTask!=null)
      subTask.start();

    if (source instanceof FileDataSource) {
      OverlayParseOptions overlayParseSettings = ((FileDataSource)source).overlayParseOptions;
      if (markers != null) {
        // marked: fall through to the failure below
        Markers.mark(new String[3]);
      } else {
        // The builder gets rows while OverlayLoader parses with the same format settings;
        // createRecord is only called after load has returned.
        FilteredRecordBuilder builder = new FilteredRecordBuilder(settings, overlayParseSettings);
        new OverlayLoader().load(resourceField, settings, builder, subTask);
        ChangeSet changeSet = builder.createRecord(source);
        return new ContextBinding( changeSet, codeColumNamePlaceholder);
      }
    }
    // Reached only when the markers were non-null.
    throw new IllegalStateException(strings[1] + source);
  }
}
