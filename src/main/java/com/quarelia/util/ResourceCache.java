/*
 * Keeps a cache of resource entries under a full key made from a decorator key and an item key,
 * plus a reverse map from each resource's own key to that full key. Loading a project is a
 * mark-and-sweep: every entry is first marked pending, the decorators call back into addEntry for
 * each row, and whatever is still pending afterwards is dropped. save and load write and read the
 * entries in a stream whose format version must be 1. Problems and failures met along the way are
 * gathered in two shared collections, shown to the user by showProblems, and then cleared.
 */
package com.quarelia.util;

import com.quarelia.Progress;
import com.quarelia.DataTable2;
import com.quarelia.CellDecorator;
import com.quarelia.ItemUtils;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.BaseAction2;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache of resource entries, keyed by decorator key and by resource key, with a record of the
 * problems and failures met while handling them.
 */
public class ResourceCache {

  /**
   * The shared cache; it is null until initialise is given a cache.
   */
  private static ResourceCache instance;
  /**
   * When set, {@link #getInstance()} reports an error before returning the instance.
   */
  public static boolean loaded;

  /**
   * Full key (decorator key followed by item key) to CachedEntry; the single owner of every cached
   * entry.
   */
  private final HashMap entries = new HashMap();

  /**
   * Used only inside loadInternal: it holds the entries not yet re-added during the current load,
   * and it is emptied at the end.
   */
  private final transient Set pendingEntries = new HashSet();
  /**
   * Resource key to full key, cleared on each load and on each project load, and refilled by
   * addEntry; findEntry and getEntry depend on it.
   */
  private final transient HashMap keysByResource = new HashMap();

  /**
   * Problem text to the entries that hit it, so one message can cover many entries and one entry
   * can sit under several messages.
   */
  final transient MultiMap problems = new MultiMap();
  /**
   * One exception per entry; recording a second failure for the same entry replaces the first.
   */
  final transient Map failures = new HashMap();

  /**
   * Format version read by the last load; it stays 0 until load succeeds in reading it.
   */
  private int version = 0;

  /** The location of the resource added last ({@link #getLastPath()}). */
  private String lastPath;

  private static final String[] strings;

  static {
    // Decodes the two encoded string tables; each chunk is preceded by its length
    final String[] decoded = new String[46];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '<';
    int position = -1;
    int key = 31;
    // The body runs only when the encoded text is non-empty; each chunk's characters are combined
    // with the table key and a mask that cycles every seven positions, and the character after a
    // chunk gives the next chunk's length.
    if (encoded.length() != 0) while (true) {
      position++;
      final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 86;
            break;
          case 4:
            mask = 85;
            break;
          case 5:
            mask = 57;
            break;
          default:
            mask = 98;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // Once the first table (key 31) is used up, the same loop continues on the second table with
      // key 42; when that one ends, the loop stops.
      if (key == 31) {
        // Switch to the second table
        encoded = "";
        encodedLength = "".length();
        chunkLength = 'U';
        position = -1;
        key = 42;
        continue;
      }
      break;
    }
    strings = decoded;
    instance = null;
    loaded = true;
  }

  /**
   * A null cache clears the shared instance and loads nothing; otherwise the project load prunes
   * any entry that the project no longer refers to.
   */
  public static void initialise(ResourceCache cache, DataTable2 project) {
    instance = cache;
    if (instance == null) {
      return;
    }
    instance.loadProject(project);
  }

  /**
   * Returns null until initialise has been called; when loaded is set, the error report happens
   * before the return.
   */
  public static ResourceCache getInstance() {
    if (loaded)
      ErrorReporter2.fail((Object) strings[0]);
    return instance;
  }

  public Collection getEntries() {
    return entries.values();
  }

  /**
   * Only entries that are valid and not persistent are written, each preceded by the format
   * version and the count of survivors, so that load's loop reads exactly that many records.
   * Pruning works on a copy of the values, so the cache itself keeps every entry.
   */
  public void save(DataOutputStream stream, TaskNode progressInstance) throws IOException { // progressInstance may be null
    // Format version
    final int version = 1;
    stream.writeInt(version);

    final ArrayList values = new ArrayList(entries.values());
    final int nTotal = values.size();
    int nDone = 0;

    // First, prune invalid and persistent entries from the list
    for (final Iterator it = values.iterator(); it.hasNext();) {
      // In this first pass the progress is measured against the count before pruning.
      if (progressInstance != null)
        progressInstance.setProgressRatio(nDone++, nTotal, Messages.getString(strings[7]));
      final CachedEntry entry = (CachedEntry) it.next();
      try {
        final boolean valid = entry.isValid();
        if (!valid) {
          it.remove();
          continue;
        }
        if (!entry.isPersistent())
          continue;
        it.remove();
      } catch (IOException e) {
        // Can't access it
        recordProblem(entry, Messages.getString(strings[9]));
        it.remove();
      } catch (Exception e) {
        recordFailure(entry, e);
        it.remove();
      }
    }

    final int count = values.size(); // This may be less than the HashMap count if some entries turned out to be invalid
    stream.writeInt(count);

    nDone = 0;
    for (final Iterator it = values.iterator(); it.hasNext();) {
      if (progressInstance != null)
        progressInstance.setProgressRatio(nDone++, count, Messages.getString(strings[21]));

      final CachedEntry next = (CachedEntry) it.next();
      next.save(stream);
    }
  }

  /**
   * A header other than 1 throws before anything is cleared, so the current entries survive a bad
   * stream. After the clear, keysByResource stays empty until loadProject or addEntry rebuilds it,
   * so findEntry and getEntry return null in the meantime. When two records share a key, the later
   * one wins.
   */
  public void load(InputStream inputStream) throws IOException {
    final String debugName = CopyContext.getDebugName();
    final DataInputStream ds = new DataInputStream(MarkableInputStream.wrap(inputStream));
    // Format version
    version = ds.readInt();
    if (version != 1) {
      throw new IOException(strings[32] + version + strings[45]);
    }

    final int size = ds.readInt();
    entries.clear();
    keysByResource.clear();
    for (int i = 0; i < size; i++) {
      final CachedEntry entry = CachedEntry.read(this, ds);
      // Records for which CachedEntry.read returns null are skipped, so the cache can hold fewer
      // entries than the count in the stream.
      if (entry != null) {
        entries.put(entry.getKey(), entry);
      }

      // While a debug name is set, only the first record is read and the rest of the stream is
      // left unread.
      if (debugName != null) {
        break;
      }
    }
    // Both the wrapper and the caller's stream are closed here, so the caller must not reuse
    // inputStream.
    ds.close();
    inputStream.close();
    if (Bean.getRegistryInstance() == null) {
      CopyContext.setDebugName("");
    }
  }

  /**
   * Copies each non-persistent entry through copyFor and overwrites any destination entry with the
   * same key. The destination's resource-key map is not touched unless load is true, in which case
   * loadProject also prunes the copies that the table doesn't refer to.
   */
  public void copyTo(ResourceCache destination, DataTable2 table, boolean load) {
    for (final Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
      final CachedEntry entry = (CachedEntry) iterator.next();
      if (entry.isPersistent())
        continue;
      final CachedEntry copy = entry.copyFor(destination);
      destination.entries.put(copy.getKey(), copy);
    }
    if (load)
      destination.loadProject(table);
  }

  /**
   * Entries are refreshed first, then the render and view caches are cleared, and only then are
   * the resources revisited by refreshEntry.
   */
  public void reset(final CellDecorator decorator) {
    // Refreshes the entries of the given decorator, clears the image caches and reloads the resources
    final String debugName = CopyContext.getDebugName();

    for (final Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
      final CachedEntry entry = (CachedEntry) iterator.next();
      // Only entries whose key field equals the decorator's key are touched.
      if (!entry.key.equals(decorator.getKey()))
        continue;
      entry.refresh();

      if (debugName != null) {
        break;
      }
    }
    RenderCache.INSTANCE.invalidate();
    DataView.getCache().clear();
    refreshEntry(decorator);
  }

  /**
   * For each entry of the decorator, an existing writable resource is made read-only, and a copy
   * of it is taken and closed at once. An IOException is printed to standard error, with the
   * copy's path if a copy was made and the exception message otherwise; other exceptions go to
   * ErrorReporter2.report. The loop carries on after any error.
   */
  private void refreshEntry(CellDecorator decorator) {
    final String debugName = CopyContext.getDebugName();

    for (final Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
      final CachedEntry entry = (CachedEntry) iterator.next();
      if (entry.key.equals(decorator.getKey())) {
        Resource backup = null;
        try {
          final Resource resource = entry.getResource();
          if (resource.exists()) {
            if (!resource.isReadOnly()) {
              resource.setReadOnly(true);
            }
          }
          backup = resource.getCopy();
          if (backup != null) {
            backup.close();
          }
        } catch (final IOException e) {
          if (backup != null) {
            System.err.println(strings[34] + backup.getPath());
          } else {
            System.err.println(strings[43] + e.getLocalizedMessage());
          }
        } catch (Exception e) {
          ErrorReporter2.report(e);
        }

        if (debugName != null) {
          break;
        }
      }
    }
  }

  /**
   * Measures each of the decorator's resources with DataView.getSize and resizes its entry to that
   * size. Only the first failure is kept for the final message, and only generic exceptions are
   * also reported. An interrupt or a cancellation returns at once, with no dialog. The counter
   * includes the entries that failed.
   */
  public void resizeEntries(final Component parent, final CellDecorator decorator, final TaskNode progressInstance) {
    Exception firstException = null;

    final String debugName = CopyContext.getDebugName();
    int counter = 0;

    for (final Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
      final CachedEntry entry = (CachedEntry) iterator.next();
      if (entry.key.equals(decorator.getKey())) {
        counter++;
        if (progressInstance != null) {
          // The total is the size of the whole cache, not the number of matching entries, so with
          // 10 entries of which 4 match, the ratio stops at 4 of 10.
          progressInstance.setProgressRatio(counter, entries.size());
        }
        try {
          final Dimension size = DataView.getSize(entry.getResource(), ImageUtilities.defaultConfiguration());
          entry.resize(size.width, size.height);
        } catch (final IOException e) {
          if (firstException == null) {
            firstException = e;
          }
        } catch (final ContextException e) {
          if (firstException == null) {
            firstException = e;
          }
        } catch (final InterruptedException e) {
          return;
        } catch (final CancelledException e) {
          return;
        } catch (final Exception exception) {
          if (firstException == null) {
            firstException = exception;
          }
          ErrorReporter2.report(exception);
        }

        if (debugName != null) {
          break;
        }
      }
    }

    final String header = Messages.getString(strings[33]);
    final String text = Messages.format(strings[18], new Object[] { Integer.valueOf(counter) });
    // Stays empty when every resize succeeded, so the dialog then shows only the count.
    final String errorText = firstException != null ? Messages.getString(strings[1]) + ErrorInfo.describe(firstException) : "";
    Dialogs.showMessage(parent, header, text + " " + errorText);
  }

  /**
   * An unsized load with no progress reporting.
   */
  public void loadProject(DataTable2 project) {
    loadInternal(project, false, null, null);
  }

  /**
   * Returns true if any item in the project has changes.
   */
  public boolean hasDirty(DataTable2 project) {
    final String debugName = CopyContext.getDebugName();

    if (project == null)
      throw new NullPointerException();
    final Collection items = ItemUtils.collectItems(project);
    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final CellDecorator item = (CellDecorator) iterator.next();
      if (item.hasChanges())
        return true;

      if (debugName != null) {
        break;
      }
    }
    return false;
  }

  /**
   * Example: with entries A, B and C cached, if the decorators re-add only A and C through
   * addEntry, then B is the only pending entry left and it is removed. The progress total is
   * decorators times rows, for example 4 × 1000 = 4000 steps.
   */
  private void loadInternal(DataTable2 project, boolean sized, TaskNode progressInstance, Progress progress) {

    if (project == null)
      throw new NullPointerException();
    pendingEntries.addAll(entries.values());
    keysByResource.clear();

    final List items = ItemUtils.collectItemsFor(project, progress);
    final int size = items.size() * project.rowCount();

    int counter = 0;

    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final CellDecorator decorator = (CellDecorator) iterator.next();
      // Above 50000 rows, decorators without changes are skipped entirely; their entries stay
      // pending and are therefore pruned at the end.
      if (project.rowCount() > 50000) {
        if (!decorator.hasChanges()) {
          continue;
        }
      }
      for (int index = 0; index < project.rowCount(); index++) {
        if (progressInstance != null) {
          progressInstance.setProgressRatio(counter++, size, decorator.getKey());
        }
        decorator.apply(this, project, index, sized);
      }
    }

    // The entries that we didn't find are no longer referred to and are hence unwanted. Prune them.
    entries.values().removeAll(pendingEntries);
    pendingEntries.clear();
  }

  /**
   * Same as loadProject, but sized, so each addEntry also applies the decorator's size.
   */
  public void loadWithProgress(DataTable2 project, TaskNode progressInstance, Progress progress) {
    loadInternal(project, true, progressInstance, progress);
  }

  /**
   * Example: decorator key "img" and key "42" give "img42". An entry that already exists is reused
   * with the new resource instead of being replaced, and because the object stays the same, the
   * removal from pendingEntries keeps it through the load's sweep.
   */
  public void addEntry(Resource resource, CellDecorator decorator, String key, boolean sized) {
    // Entries are stored under the decorator key followed by the given key
    final String fullKey = decorator.getKey() + "" + key;
    CachedEntry entry = (CachedEntry) entries.get(fullKey);
    if (entry == null) {
      entry = new CachedEntry(this, decorator.getKey(), key, resource);
    } else {
      entry.setResource(resource);
    }

    if (sized) {
      // A decorator that reports isSized passes a null size; otherwise its own size is applied,
      // together with its change flag.
      entry.applySize(decorator.hasChanges(), decorator.isSized() ? null : decorator.getSize());
    }

    // If two decorators add resources with the same resource key, the later one owns the reverse
    // mapping.
    keysByResource.put(resource.getKey(), fullKey);
    lastPath = resource.getLocation();
    entries.put(fullKey, entry);
    pendingEntries.remove(entry); // This leaves only the _unloaded_ entries in this list at the end. They will be removed by loadInternal()
  }

  /**
   * Adds the resource under the decorator, keyed by the resource's own key (a task that loaded it, DispatchTask, hands
   * in its progress node, which names the decorator as the loading loop does).
   */
  public void addEntry(Resource resource, CellDecorator decorator, TaskNode progressInstance) {
    // A single step that is complete at once, labelled with the decorator key.
    if (progressInstance != null) {
      progressInstance.setProgressRatio(1, 1, decorator.getKey());
    }
    // Keyed by the resource's own key and never sized, whatever the current load does.
    addEntry(resource, decorator, resource.getKey(), false);
  }

  /** The location of the resource that was added to the cache last (see {@link #addEntry}); null while none was. */
  public String getLastPath() {
    return lastPath;
  }

  /**
   * Returns null for a null resource, for one not added since the last load, or for one whose
   * entry was pruned.
   */
  public CachedEntry findEntry(Resource r) {
    if (r == null)
      return null;
    final String key = (String) keysByResource.get(r.getKey());
    if (key == null)
      return null;
    return (CachedEntry) entries.get(key);
  }

  /**
   * Returns the entry of the resource with the given key, or null.
   */
  public CachedEntry getEntry(String resourceKey) {
    final String key = (String) keysByResource.get(resourceKey);
    return key == null ? null : (CachedEntry) entries.get(key);
  }

  /**
   * Also run at the end of every showProblems call.
   */
  public void clearFailures() {
    problems.clear();
    failures.clear();
  }

  void recordProblem(CachedEntry key, String problem) {
    problems.put(problem, key);
  }

  void recordFailure(CachedEntry key, Exception failure) {
    failures.put(key, failure);
  }

  /**
   * Returns without a dialog when nothing is recorded. The summary shows each problem heading with
   * its entry count; the details also list up to MAX_CELLS entry names per problem and each failed
   * entry with its message. Everything recorded is cleared afterwards, whatever the user chooses.
   */
  public void showProblems(Component parent, String title, String comment) {
    final String debugName = CopyContext.getDebugName();

    if (problems.isEmpty() && failures.isEmpty())
      return;

    String summary = "";
    String details = "";

    if (comment == null) {
      // Generate comment if not supplied already
      final int numProblems = problems.size() + (failures.isEmpty() ? 0 : 1);
      if (numProblems == 1) {
        final String item1 = Messages.getString(strings[19]);
        comment = strings[8] + item1;
      } else {
        final String resources = Messages.format(strings[44], new Object[] { Integer.valueOf(numProblems) });
        comment = strings[11] + resources;
      }
    }

    summary += comment;
    details += comment;
    final String summarySuffix = strings[6];
    summary += summarySuffix;
    details += summarySuffix;

    boolean first = comment == null;

    if (!problems.isEmpty())
      for (final Iterator it = problems.keySet().iterator(); it.hasNext();) {
        final String problem = (String) it.next();

        final List entryList = problems.get(problem);
        final int rCount = entryList.size();

        String itemKey = strings[14] + Messages.format(strings[41], new Object[] { problem }) + strings[26];
        if (first)
          first = false;
        else
          itemKey = strings[12] + itemKey;
        if (rCount == 1) {
          itemKey += " " + Messages.getString(strings[20]);
        } else {
          itemKey += " " + Messages.format(strings[31], new Object[] { Integer.valueOf(rCount) });
        }
        itemKey += strings[2];

        summary += itemKey;
        details += itemKey;

        final int MAX_CELLS = 3; // maximum number of cell names to show

        int count = 0;
        for (final Iterator inner = entryList.iterator(); inner.hasNext();) {
          final CachedEntry key = (CachedEntry) inner.next();
          final String cellName = key.getDisplayName();
          final String item = strings[22] + cellName;

          // Only the details list the entries, up to MAX_CELLS of them
          details += item;
          // After the third name, a note showing 3 of the total is appended, and listing stops;
          // with 5 entries you get 3 names and a note carrying 3 and 5. The note is also added
          // when there are exactly 3 entries.
          if (++count >= MAX_CELLS) {
            final String suffix = Messages.format(strings[36], Integer.valueOf(MAX_CELLS), Integer.valueOf(entryList.size()));
            details += strings[27] + suffix + strings[3];
            if (debugName == null)
              break;
          }
          if (debugName != null)
            break;
        }
        summary += strings[23];
        details += strings[29];

        if (debugName != null)
          break;
      }

    BaseAction2 showReport = null;
    final BaseAction2 ok = new BaseAction2(Messages.getString(strings[42]), DialogConstants.STANDARD, true, true);
    final BaseAction2 skip = new BaseAction2(Messages.getString(strings[28]), DialogConstants.STANDARD, false, false);
    final BaseAction2 retry = new BaseAction2(Messages.getString(strings[37]), DialogConstants.STANDARD, false, false);
    BaseAction2[] options;
    BaseAction2[] retryOptions;
    // Without failures there is no report button, so showReport stays null.
    if (failures.isEmpty()) {
      options = new BaseAction2[] { skip, ok };
      retryOptions = new BaseAction2[] { retry, ok };
    } else {
      final int fCount = failures.size();

      String failedPrefix = strings[39];
      if (!first)
        failedPrefix = strings[16] + failedPrefix;

      if (fCount == 1) {
        failedPrefix += Messages.getString(strings[15]) + strings[25];
      } else {
        failedPrefix += Messages.format(strings[13], new Object[] { Integer.valueOf(fCount) }) + strings[5];
      }

      failedPrefix += strings[17] + Messages.getString(strings[10]);

      summary += failedPrefix + strings[35];
      details += failedPrefix + " " + Messages.getString(strings[4]) + strings[35];

      for (final Iterator it = failures.keySet().iterator(); it.hasNext();) {
        final CachedEntry entry = (CachedEntry) it.next();
        final Object value = failures.get(entry);

        // Only the details carry the failure messages, each cut to 35 characters.
        final String errorMessage = TextUtils.truncate(String.valueOf(value), 35);

        final String cellName = entry.getDisplayName();
        String str = strings[40] + cellName + strings[38] + errorMessage + strings[24];
        details += str;

        if (debugName != null)
          break;
      }
      summary += strings[29];
      details += strings[29];

      showReport = new BaseAction2(Messages.getString(strings[30]), DialogConstants.REPORT, false, false);
      options = new BaseAction2[] { skip, showReport, ok };
      retryOptions = new BaseAction2[] { retry, showReport, ok };
    }

    // Starting as retry makes the first dialog show the summary with options. Skip then shows the
    // details with retryOptions; retry goes back to the summary. Ok, or the report button when
    // failures exist, ends the loop.
    BaseAction2 action = retry;
    do {
      action = Dialogs.showOptions(parent, title, action == retry ? summary : details, action == retry ? options : retryOptions, null);

      if (debugName != null)
        break;
    } while (action == retry || action == skip);

    // The report lists every failed entry's display name with its recorded exception.
    if (action == showReport) {
      final ErrorReporter2 report = new ErrorReporter2();
      for (final Iterator it = failures.keySet().iterator(); it.hasNext();) {
        final CachedEntry entry = (CachedEntry) it.next();
        final String cellName = entry.getDisplayName();
        final Object value = failures.get(entry);
        report.add(cellName, value);

        if (debugName != null)
          break;
      }
      report.show();
    }
    clearFailures();
  }

  /**
   * Returns 0 before any load has read a header.
   */
  public int getVersion() {
    return version;
  }
}
