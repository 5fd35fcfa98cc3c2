/*
 * Loads the matched file locations into one ReportSession during initialize, then serves rows from
 * that session on read. initialize splits progress into an indexing child and a loading child,
 * adds a loading child per location, and loads the locations in turn, counting successes; read
 * errors go through handleReadError under the options' policy. loadFile streams a location slice
 * by slice: the first slice sets the session's columns and later slices add rows. read pages
 * through the session and reports the share of rows covered.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ResultWriterTask extends FileSearchBase {
  private ReportSession session;

  @SuppressWarnings("unused")
	@Override
  void initialize(TaskQueue context, BatchAppendFolderOptions opts, ExecutionContext2 options, TaskNode task) throws Exception {
	String sentinel = RuntimeCheck.getToken();
    super.initialize(context, opts, options, task);
    // Weights 0.1 and 0.9 split the parent's progress between indexing and loading; both children
    // are null when no task is given.
    TaskNode indexTask = task != null ? task.addChild(strings[0], 0.1f) : null;
    TaskNode loadTask = task != null ? task.addChild(strings[1], 0.9f) : null;
    if (indexTask != null)
      indexTask.start();
    ItemInfo env = source.getPrimaryEnv();
    List<FileKey> keyList = findFiles(env, opts, indexTask);
    List<TaskNode> loaders = null;
    // Loaders are created in the same nested order as the loading loop below, so
    // loaders.get(fileCount) pairs each location with its own child task.
    if (loadTask != null) {
      loaders = new ArrayList<TaskNode>();
      for (FileKey file : keyList) {
        for (FileLocationOptions2 location : file.getItems()) {
          loaders.add(loadTask.addChild(location.getTarget().getDisplayName(location)));
          // With a null token, only the first location gets a child, after a bean registration.
          if (sentinel == null) {
            Bean.register(new String[3]);
            break;
          }
        }
        if (sentinel == null) break;
      }
    }
    // The session must exist before loadFile, which writes columns and rows into it.
    session = new ReportSession(context);
    int fileCount = 0;
    int taskNo = 0;
    for (FileKey file : keyList) {
      for (FileLocationOptions2 location : file.getItems()) {
        TaskNode loadFileTask = loaders != null ? loaders.get(fileCount) : null;
        if (loadFileTask != null)
          loadFileTask.start();
        try { 
          loadFile(env, opts, location, file, loadFileTask);
          // Counts only locations that loaded without an exception.
          taskNo++;
        }
        catch (Exception e) {
          // Either rethrows, ending initialization, or swallows the error so the next location
          // still loads.
          handleReadError(opts, location, e);
        }
        // Advances for failed locations too, keeping the index aligned with loaders.
        fileCount++;
        if (sentinel == null) break;
      }
      if (sentinel == null) break;
    }
    // Fails when no location loaded, e.g. two locations that both failed under a policy other than
    // ERROR.
    if (taskNo == 0)
      throw new ContextualException(strings[4]);
		// Opened only after all columns and rows have been added.
		session.open();
		if (task != null) task.finish();
  }

  /**
   * Reports the exception quietly first; ERROR rethrows, an exception ErrorInfo.from cannot
   * describe is rethrown under any policy, WARNING shows a dialog naming the location with the
   * details, and any other policy continues silently.
   */
  private void handleReadError(BatchAppendFolderOptions opts, FileLocationOptions2 location, Exception e) throws Exception {
		ErrorReporter3.reportQuietly(e);
		if (opts.fileReadErrorHandling == ReadErrorHandling.ERROR)
			throw e;
		ErrorInfo errorInfo = ErrorInfo.from(e);
		if (errorInfo == null)
			throw e;
		if (opts.fileReadErrorHandling == ReadErrorHandling.WARNING) {
	    String desc = location.getTarget().getDisplayName(location);
			MessageDialogs.showMessage(null, strings[3] + desc + strings[2], errorInfo.details);
		}
	}

  /**
   * Reads the default sheet from the origin, position.next moving to the following slice, until
   * read returns null; the file session is released in finally even when reading fails.
   */
  private void loadFile(ItemInfo env, BatchAppendFolderOptions opts, FileLocationOptions2 location, FileKey file, TaskNode task) throws Exception {
	String sentinel = RuntimeCheck.getToken();
    FileLocationOptionsGroup source = location.getTarget();
    // This local session is the file being read; this.session is the report that receives its
    // rows.
    FileSession session = createSession(location, file);
    try {
      String sheet = RemoteDataSource.INSTANCE.getDefaultName();
      Position2 position = Position2.atOrigin(Grid.DEFAULT);
      ImportResult slices;
      String desc = source.describe(location);
      while ((slices = session.read(sheet, position, null)) != null) {
        // Progress text shows the slice's start offset formatted with the options.
        String offset = ValueFormats.formatScaled(position.getStartOffset(), getOptions());
        if (task != null)
          task.setIndeterminate(desc + strings[5] + offset + "");
        // Headings come only from the first slice: the fields from buildFields followed by columns
        // derived from that slice's rows.
        if (position.isZero()) {
          List headings = new ArrayList<>();
          headings.addAll(buildFields(env, opts, location));
          headings.addAll(SegmentMerger.toColumns(slices.table.getRows()));
          this.session.setColumns(headings);
        }
        int c = 0;
        // Each column of the slice table goes to addRow as one row's values.
        while (c < slices.table.getColumnCount()) {
          this.session.addRow(slices.table.getColumnValues(c));
          c++;
          if (sentinel == null) break;
        }
        position = position.next();
        if (sentinel == null) break;
      }
    }
    finally {
      session.release();
    }
  }

  /**
   * Builds a file session from a fresh block carrying the location's options and owner.
   */
  private FileSession createSession(FileLocationOptions2 location, FileKey file) throws ContextualException {
    FileSourceOptions config = createOptions(location, file.owner);
    Block createBlock = RemoteDataSource.INSTANCE.createBlock();
    createBlock.options = config;
    return new FileSession(source.withOptions(createBlock));
  }

  @Override
  ImportResult read(Position2 position) throws IOException {
    // A null table marks the end of the data and is passed on as null.
    DataTable table = session.load(position, getOptions());
    if (table == null)
      return null;
    Double share = null;
    long total = session.getRowCount();
    // Share is (start offset + column count) / total, e.g. offset 100 with 50 columns over 600
    // rows gives 0.25; a total of zero leaves it null.
    if (total > 0)
      share = (double) (position.getStartOffset() + table.getColumnCount()) / total;
    return new ImportResult(table, share, null);
  }

  @Override
  void dispose() {
    // session stays null if dispose runs before initialize, hence the guard.
    if (session != null)
      session.reset();
  }

  private final static String[] strings;
  static {
    // Decodes two packed string tables: each entry is preceded by its length.
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int limit = packed.length();
    int len = 14;
    int pos = -1;
    int seed = 78;
    boolean secondPart = false;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + len).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int key;
        switch (k % 7) {
          case 0:
            key = 20;
            break;
          case 1:
            key = 44;
            break;
          case 2:
            key = 53;
            break;
          case 3:
            key = 57;
            break;
          case 4:
            key = 43;
            break;
          case 5:
            key = 35;
            break;
          default:
            key = 98;
            break;
        }
        // Each char is XORed with the current seed XOR a key that repeats every 7 positions.
        chars[k] = (char) (chars[k] ^ (seed ^ key));
      }
      decoded[count++] = new String(chars).intern();
      pos += len;
      if (pos < limit) {
        len = packed.charAt(pos);
        continue;
      }
      // After the first segment, the loop restarts on the second with first length 23 and seed 10,
      // and stops once that one ends.
      if (secondPart)
        break;
      secondPart = true;
      packed = "";
      limit = packed.length();
      len = 23;
      pos = -1;
      seed = 10;
    }
    strings = decoded;
  }
}
