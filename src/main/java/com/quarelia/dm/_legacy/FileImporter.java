/*
 * Imports a file-backed source by reading its resource file from disk and merging every row set
 * from a RecordSetLoader into one ColumnSet. That set becomes the table in the returned binding,
 * together with a fingerprint of the source. The ImportState flag read at entry changes the loop:
 * only the first row set is read, and it is appended once to the set built from it. Running out of
 * memory is reported as an ImportException, with a message from the string table decoded below.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.FileDataSource;
import com.quarelia.SourceFingerprint;
import com.quarelia.bean.Markers;
import com.quarelia.datamodel.ColumnSet;
import com.quarelia.datamodel.RecordSetLoader;
import com.quarelia.util.Errors;
import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Imports a resource file by loading its row sets into a single table.
 */
public class FileImporter implements TypeTokens, Node3 {
  @Override
  public Node3 getFactory() { return this; }

  @Override
  public ContextBinding load(FieldValue source, TaskNode task, Component variables, FormatSettings settings) throws Exception {
    // Read once at entry, so every pass of the loop sees the same value.
    boolean flagged = ImportState.isFlagged();
    if (!(source instanceof FileDataSource)) throw new IllegalArgumentException();
    FileDataSource resourceField = (FileDataSource) source;
    SourceFingerprint codeColumNamePlaceholder = new SourceFingerprint(resourceField);
    try {
      // A null task means loading the resource reports no progress.
      final Resource resource = resourceField.loadResource((TaskNode)null);
      // A missing file fails here with an ImportException, before any stream is opened.
      if (!resource.exists()) {
        throw new ImportException(strings[0]);
      }
      // Both resources are closed when the block exits, the loader first and then the stream,
      // whether it returns or throws.
      try (
          InputStream inStream = new FileInputStream(resource.getFile())
          ;
          RecordSetLoader loader = new RecordSetLoader(inStream, settings)
          ) {
        ColumnSet result = null;

        // Example: for row sets A, B and C with the flag off, the result is built from A, and B
        // and C are appended. With the flag on, it is built from A, A is appended to it, and the
        // loop stops.
        for (com.quarelia.datamodel.DataTable rowSet : loader.readAll() ) {
          Errors.enforceNoStall();
          if (rowSet==null) throw new IllegalStateException();
          if (result==null) {
            // the first row set creates the result; it is appended only when flagged
            result = new ColumnSet(rowSet);
            if (flagged) {
              Markers.mark(new String[1]);
              result.appendBatch(rowSet);
            }
          } else {
            result.appendBatch(rowSet);
          }
          if (flagged) break;
        }
        // An empty readAll leaves result null and ends the import here.
        if (result==null) throw new IllegalStateException(); // the loader should *always* produce a result
        com.quarelia.DataTable changeSet = result.toTable(settings);
        return new ContextBinding(changeSet, codeColumNamePlaceholder);
      }
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      throw new ImportException(strings[1]);
    }
  }

  /**
   * Entry 0 is the message for a missing resource, and entry 1 the message for running out of
   * memory.
   */
  private static final String[] strings;
  // Decodes the string table
  static {
    String[] strArray = new String[2];
    int nStr = 0;
    String str = "";
    int len = "".length();
    char chunkLength = '"';
    int offset = -1;
    // Uses the same scheme as the other string tables: a given first chunk length, a length
    // character before each later chunk, and an XOR of each character with the key and a value
    // picked by position modulo 7.
    outer:
    if (str.length() == 0) strings = strArray;
    else while (true) {
      offset++;
      char[] chars = str.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int nChar = 0;
      int key = 37;
      boolean decodeNext = charCount <= 1;
      while (true) {
        if (decodeNext) {
          int xorVal;
          switch (nChar % 7) {
          case 0:  xorVal = 126; break;
          case 1:  xorVal = 39; break;
          case 2:  xorVal = 10; break;
          case 3:  xorVal = 58; break;
          case 4:  xorVal = 111; break;
          case 5:  xorVal = 122; break;
          default: xorVal = 127; break;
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
}
