/*
 * A Swing menu that lists the entry paths kept by a ViewNamer and rebuilds itself whenever the
 * host project's DataTable reports DATA_CHANGED. When there are two or more entries, a leading
 * item runs an ImportTask with binding updates suspended. The other items open a path through an
 * OpenTask run by FileDialogs.runTask, and a non-null result is recorded back into the ViewNamer.
 * loadDocument loads a table, unwraps and resolves its value, checks that it can be edited,
 * executes it, and returns a type map with preview bytes. The constructor registers this menu as a
 * listener, and unregister() removes it.
 */
package com.quarelia.pub;

import com.quarelia.BindingSink;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListener;
import com.quarelia.Constants;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.MenuBase;
import com.quarelia.Settings4;
import com.quarelia.TypeNameMap;
import com.quarelia.ViewNamer;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.Errors;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.LoadException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A menu of named entries; choosing an entry opens it.
 */
public class RecentFilesMenu extends MenuBase implements ChangeListener, ActionListener {

  /**
   * Set from table slot 4 in the static initializer.
   */
  private static final String pathProperty;

  private static final String[] strings;

  // Decodes the string table
  static {
    // There are 13 slots; the chunk and XOR scheme is the same as in the other string tables, with
    // different keys and masks.
    final String[] strs = new String[13];
    int stri = 0;
    String xyz = "";
    int len = "".length();
    char c = '\n';
    int i = -1;
    int key = 120;
    boolean lastBlock = false;

    if (!xyz.isEmpty()) while (true) {
      i++;
      char[] table = xyz.substring(i, i + c).toCharArray();
      int e = table.length;
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 56;
          break;

        case 1:
          mask = 46;
          break;

        case 2:
          mask = 88;
          break;

        case 3:
          mask = 6;
          break;

        case 4:
          mask = 48;
          break;

        case 5:
          mask = 78;
          break;

        default:
          mask = 14;
          break;
        }
        // The mask cycles by j % 7 and is combined with the current block's key.
        table[j] = (char) (table[j] ^ (key ^ mask));
        j++;
      } while (j < e);

      strs[stri++] = new String(table).intern();
      i += c;
      if (i < len) {
        c = xyz.charAt(i);
        continue;
      }
      if (lastBlock) {
        break;
      }

      // Second block: a new first length and key, and the loop ends after this block.
      xyz = "";
      len = "".length();
      c = '8';
      i = -1;
      key = 109;
      lastBlock = true;
    }

    strings = strs;
    pathProperty = strings[4];
  }

  final WorkspacePanel host;
  final ViewNamer recentFiles;
  /**
   * This is the host's project table; it gives change notifications and the host view used by
   * refreshAll and loadDocument.
   */
  private final DataTable eventBus;

  public RecentFilesMenu(WorkspacePanel host) {
    super(Messages.getMessage(strings[6]));
    this.host = host;
    this.recentFiles = new ViewNamer(host);
    this.eventBus = host.getProject();

    // Register for notification
    eventBus.addListener(this);

    // Filled right away so the menu is correct before the first change event arrives.
    rebuildMenu();
  }

  private void rebuildMenu() {
    JPopupMenu popup = getPopupMenu();

    // removeAll() first means a rebuild never duplicates items; when isEnabled() is false, only
    // the first built item is added, while setEnabled below still looks at the full list.
    boolean enabled = MacUtil.isEnabled();
    popup.removeAll();
    List<JComponent> items = buildItems();
    for (JComponent item : items) {
      // Add item to menu
      popup.add(item);

      if (!enabled) { break; }
    }

    // Disable the menu if it is empty
    setEnabled(!items.isEmpty());
  }

  /**
   * @return the items in the menu.
   */
  private List<JComponent> buildItems() {
    List<JComponent> items = new ArrayList<JComponent>();

    // When isDisabled() is true, the entry loop stops after the first path.
    boolean disabled = MacUtil.isDisabled();

    // Add an item acting on all entries if there is more than one
    List<String> fileOrder = recentFiles.getNames();
    // For example, three names give the all-entries item, a separator and three entry items, so
    // five components.
    if (fileOrder.size() > 1) {
      WheelMenuItem mi = new WheelMenuItem(
        Messages.getMessage(strings[10]));
      mi.addActionListener(this);
      items.add(mi);
      items.add(new JPopupMenu.Separator());
    }

    // Add the list of existing entries
    for (String fpath : fileOrder) {
      WheelMenuItem mi = new WheelMenuItem(fpath);

      // Keep the entry on the item
      mi.putClientProperty(strings[2], fpath);
      // One listener serves every item and tells them apart by the path stored as a client
      // property.
      mi.addActionListener(this);
      items.add(mi);

      if (disabled) { break; }
    }

    return items;
  }


  @Override
  public void actionPerformed(ActionEvent event) {
    boolean enabled = MacUtil.isEnabled();
    WheelMenuItem mi = (WheelMenuItem)event.getSource();
    // A null property marks the all-entries item.
    String fpath = (String)mi.getClientProperty(strings[4]);

    // The item without an entry acts on all entries
    if (fpath == null) {
      refreshAll();
      // When isEnabled() is true, the refresh ends the action here.
      if (enabled) { return; }
    }

    openFile(fpath);
  }

  private void refreshAll() {
    // pushScope and finish bracket the work; finish sits in the outer finally, so it still runs if
    // creating the sink fails.
    ActivityLog activity = MessageDialogs.pushScope();
    try {
      BindingSink sink = eventBus.getHostView().getBindings().createSink();
      try {

        // Binding updates stay suspended while the import runs and are resumed in the finally even
        // if it fails; failures are logged, not shown to the user.
        sink.suspend();
        FileDialogs.runTask(host, Messages.getMessage(strings[9]), new ImportTask(this));

      } catch (Exception ex) {
        ErrorReporter2.logError(ex);

      } finally {
        sink.resume();
      }

    } finally {
      activity.finish(host);
    }
  }

  private void openFile(String fpath) {
    try {
      // The task label is a message, a separator and the path.
      Pair3<TypeNameMap,byte[]> docInfo = FileDialogs.runTask(host, Messages.getMessage(strings[0]) + strings[5] + fpath + "", new OpenTask(this, fpath));

      // Remember the entry
      if (docInfo != null) {
        // A null result records nothing; exceptions are shown to the user through
        // ErrorInfo.report.
        recentFiles.addFile(fpath, docInfo);
      }

    } catch (Exception ex) {
      ErrorInfo.report(host, ex);
    }
  }

  Pair3<TypeNameMap,byte[]> loadDocument(String fpath, TaskNode log) throws ContextException, LoadException, Exception {
    // The three child nodes are created up front, so file loading, workspace execution and preview
    // reading each report progress under their own node.
    TaskNode fileActivity = log.addChild(Messages.getMessage(strings[8]));
    TaskNode workspaceActivity = log.addChild(Messages.getMessage(strings[1]));
    TaskNode previewActivity = log.addChild(Messages.getMessage(strings[12]));

    EditorFactory editor = eventBus.getHostView();

    // Load the file
    DataTable table = editor.loadTable(fileActivity, fpath);

    // Read the value from the loaded table
    FieldValue fieldValue = EdtUtil.invokeAndGet(new ReadTask(this, table));
    // The value is read by running ReadTask through EdtUtil.invokeAndGet; a null value aborts the
    // load.
    if (fieldValue == null) { throw new ValueException(strings[3]); }

    // Unwrap a parameter block if there is one
    if (fieldValue instanceof Settings4) {
      // A Settings4 is replaced by its source only when that source is non-null; otherwise the
      // wrapper itself is used.
      Settings4 s = (Settings4)fieldValue;
      FieldValue fv2 = s.getSource();
      if (fv2 != null) {
        fieldValue = fv2;
      }
    }

    // Resolve any indirect values
    fieldValue = fieldValue.resolve();

    // Check that the value can be edited
    Errors.checkCancelled();
    // Cancellation is checked before each costly step, so a cancelled task stops before the next
    // one begins.
    if (!editor.isEditable(fieldValue)) { throw new ValueException(strings[11]); }

    Errors.checkCancelled();
    EditorFactory.prepare(fieldValue);

    Errors.checkCancelled();
    // The refresh flag is set before the factory loads the value, so the load sees it.
    markRefresh(fieldValue);

    // Execute the value to get its table
    DataTable sink = fieldValue.getDataType().getFactory().load(fieldValue, workspaceActivity, null, editor.getFormatSettings()).source;
    Errors.checkCancelled();
    try {
      TypeNameMap typesMap = new TypeNameMap(sink);

      // Read the preview
      byte[] previewBytes = ViewNamer.readBytes(previewActivity, sink);
      return new Pair3<TypeNameMap,byte[]>(typesMap, previewBytes);

    } finally {
      // The executed table is released whether building the map or reading the preview succeeds or
      // throws.
      sink.release();
    }
  }

  /**
   * Ensure the value is marked for refresh when it is loaded.
   */
  private void markRefresh(FieldValue fieldValue) {
    // Handle a parameter block
    if (fieldValue instanceof Settings4) {
      // If the source is null, the instanceof test below is false and nothing is marked.
      fieldValue = ((Settings4)fieldValue).getSource();
    }

    // Only for file values
    if (fieldValue instanceof FileDataSource) {
      FileDataSource fileValue = (FileDataSource)fieldValue;
      // Only a matching extension sets refreshBehaviour to TRUE; any other value is left
      // unchanged.
      if (strings[7].equals(fileValue.getExtension())) {
        fileValue.refreshBehaviour = Boolean.TRUE;
      }
    }
  }

  @Override
  public void handle(ChangeEvent2 change) {
    // Only DATA_CHANGED events rebuild the menu.
    if (change.hasChange(Constants.DATA_CHANGED)) {
      rebuildMenu();
    }
  }

  /**
   * Must be called when the menu is discarded, since the constructor registered it with eventBus.
   */
  public void unregister() {
    eventBus.removeListener(this);
  }

}
