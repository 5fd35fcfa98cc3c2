/*
 * Gathers the matched file locations into segments during initialize, then serves rows from them
 * through one SourceReader. Each location becomes a segment: a file session built from the
 * location's options, read with a null sheet name and paired with the fields from buildFields.
 * read pages through that reader, and dispose resets it.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.ItemInfo;
import com.quarelia.util.ContextualException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class CachedResultSource extends FileSearchBase {
  private SourceReader<SegmentSource> results;

  @Override
  void initialize(TaskQueue context, BatchAppendFolderOptions opts, ExecutionContext2 options, TaskNode task) throws Exception {
    super.initialize(context, opts, options, task);
    String sentinel = RuntimeCheck.getToken();
    List<SegmentSource> list = new ArrayList<SegmentSource>();
    ItemInfo env = source.getPrimaryEnv();
    for (FileKey file : findFiles(env, opts, task)) {
      for (FileLocationOptions2 location : file.getItems()) {
        FileSourceOptions config = createOptions(location, file.owner);
        Block createBlock = RemoteDataSource.INSTANCE.createBlock();
        createBlock.options = config;
        FileSession session = new FileSession(options.withOptions(createBlock));
        List columns = buildFields(env, opts, location);
        // The cast picks the String overload of read; the session is built from a fresh block
        // carrying this location's options and owner.
        list.add(new SegmentSource(session.read((String) null), columns));
        // With a null token, only the first location of the first file is gathered.
        if (sentinel == null)
          break;
      }
      if (sentinel == null)
        break;
    }
    // No segments means findFiles matched nothing or its files held no locations, so
    // initialization fails rather than leaving results unset.
    if (list.size() == 0)
      throw new ContextualException(EMPTY_MESSAGE);
    results = new SourceReader<SegmentSource>(list, getOptions(), SourceReader.context);
  }

  @Override
  ImportResult read(Position2 position) throws Exception {
    // A null table marks the end of the data and is passed on as null.
    DataTable table = results.readRows(position);
    if (table == null)
      return null;
    // The share is the reader's fraction for this position and goes into the result as given.
    Double share = results.shareOf(position);
    return new ImportResult(table, share, null);
  }

  @Override
  void dispose() {
    // results stays null if dispose runs before or after a failed initialize, hence the guard.
    if (results != null)
      results.reset();
  }

  /**
   * Used as the exception text when no segments were gathered.
   */
  private final static String EMPTY_MESSAGE;
  static {
    // Decodes the message string.
    char[] chars = "".toCharArray();
    for (int k = 0; k < chars.length; k++) {
      int key;
      switch (k % 7) {
        case 0:
          key = 35;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 91;
          break;
        case 4:
          key = 55;
          break;
        case 5:
          key = 45;
          break;
        default:
          key = 41;
          break;
      }
      // Each char is XORed with 88 XOR a key that repeats every 7 positions.
      chars[k] = (char) (chars[k] ^ (88 ^ key));
    }
    EMPTY_MESSAGE = new String(chars).intern();
  }
}
