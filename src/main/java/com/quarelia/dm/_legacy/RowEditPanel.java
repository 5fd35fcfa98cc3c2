package com.quarelia.dm._legacy;

import com.quarelia.EditorBase;
import com.quarelia.BuildException;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;
import com.quarelia.ColumnItem;
import com.quarelia.PopupController;
import com.quarelia.SafePopupMenu;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TreePath2;
import com.quarelia.Dialogs;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlaggedException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

public class RowEditPanel<M extends PivotConfig<N>, N extends LabeledItem3> extends EditorBase implements PropertyChangeListener {

  protected final Bits<M, N> bits;
  protected DataTable table;

  private StyledButton cancelButton;
  JPanel progressPanel;
  private JProgressBar progressBar;
  private StyledButton runButton;
  private StyledButton nextButton;
  private StyledButton previousButton;

  protected RowTask task;
  private Map<String, NameProvider<N>> columnSettings;

  private static final String[] STRINGS;

  static {
    // Decodes the packed string table, made of two parts with their own keys
    final String[] strings = new String[37];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int pos = -1;
    int key = 91;
    boolean firstPart = true;
    if (data.length() > 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        final int mask;
        switch (n % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 108;
            break;
        }
        chars[n] = (char) (chars[n] ^ (key ^ mask));
      }
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
      } else if (firstPart) {
        firstPart = false;
        data = "";
        dataLength = "".length();
        chunkLength = '\r';
        pos = -1;
        key = 86;
      } else {
        break;
      }
    }
    STRINGS = strings;
  }

  public RowEditPanel(final Bits<M, N> bits) {
    this.bits = bits;
    this.columnSettings = this.bits.getSettings();
  }

  static <N extends LabeledItem3> List<AxisResult<N>> buildColumnRows(final Map<TreePath2<N>, NameList> settings, final Collection<NameProvider<N>> labels) {
    final List<AxisResult<N>> row = new ArrayList<>();
    for (final Map.Entry<TreePath2<N>, NameList> entry : settings.entrySet()) {
      final TreePath2<N> key = entry.getKey();
      final NameList names = entry.getValue().copy();
      String label = null;
      for (final NameProvider<N> l : labels) {
        if (l.accepts(key)) {
          label = l.render(key);
          break;
        }
      }
      if (label == null) {
        throw new IllegalStateException(STRINGS[11] + key.getQualifiedName());
      }
      row.add(new AxisResult<>(key, names, label));
    }
    Collections.sort(row, new NameEntryComparator());
    return row;
  }

  @Override
  protected void buildLayout() throws BuildException {

    table = createTable();

    // Scroll panel
    final ScrollPaneWithFont sp = new ScrollPaneWithFont(table);
    sp.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    {
      final JPanel panel = this;

      // Layout
      panel.setLayout(new BorderLayout(2, 2));
      panel.setBorder(createPanelBorder());

      panel.add(sp, STRINGS[21]);
      panel.add(createButtonPanel(), STRINGS[23]);
    }

    // Update components
    updateButtons();
  }

  private Border createPanelBorder() {
    return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  // Allow override by subclasses
  protected DataTable createTable() {
    return new OwnedRefreshTask(this, textSize, bits.getDataSource(), bits.getCharset());
  }

  public DataTable getTable() {
    return this.table;
  }

  // Allow override by subclasses
  protected void onSetup() {
  }

  private Component createButtonPanel() {
    final JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setOpaque(false);
    buttonPanel.add(createControlPanel(), STRINGS[21]);
    buttonPanel.add(createProgressPanel(), STRINGS[26]);
    return buttonPanel;
  }

  private JPanel createControlPanel() {
    // Buttons
    final JPanel panel = new JPanel(new StringGridBagLayout());
    panel.setOpaque(false);

    nextButton = createButton(Messages.get(STRINGS[10]));
    nextButton.addActionListener(this);
    panel.add(nextButton, STRINGS[16]);

    previousButton = createButton(Messages.get(STRINGS[18]));
    previousButton.addActionListener(this);
    panel.add(previousButton, STRINGS[14]);

    runButton = createButton(Messages.get(STRINGS[35]));
    runButton.addActionListener(this);
    panel.add(runButton, STRINGS[14]);

    final JPanel hPanel = panel;
    hPanel.add(Box.createHorizontalGlue(), STRINGS[19]);

    return panel;
  }

  private JPanel createProgressPanel() {
    // Progress panel
    progressBar = new JProgressBar();

    cancelButton = createNamedButton(Messages.get(STRINGS[28]), STRINGS[36]);
    cancelButton.addActionListener(this);

    final JPanel panel = progressPanel = new JPanel();
    panel.setOpaque(false);
    panel.setVisible(false);

    panel.setLayout(new BorderLayout());
    panel.add(progressBar, STRINGS[6]);
    panel.add(cancelButton, STRINGS[5]);
    return panel;
  }

  /**
   * Asks for confirmation, then deselects the rows.
   */
  public void confirmAndApply() {
    final Window root = SwingUtilities.getWindowAncestor(this);
    final boolean go = Dialogs.showConfirm(root, Messages.get(STRINGS[33]), Messages.get(STRINGS[24]), Messages.get(STRINGS[0]), Messages.get(STRINGS[34]));
    if (go) {
      table.deselectRows();
    }
  }

  public void runForRow(final CharsetBinding binding, final M state) {
    // Resolve settings for the state
    final Map<String, NameProvider<N>> resolvedSettings = bits.resolveSettings(state);

    if (!resolvedSettings.isEmpty()) {
      this.columnSettings = resolvedSettings;
    }

    // Delegate to task
    final TreePath2<N> rowKey = state.rowItem;
    final List<AxisResult<N>> columnRow = new ArrayList<>();
    for (ColumnItem i : state.columnItems) {
      final String fieldName = i.getFieldName();
      final TreePath2<N> mappingKey = i.getMappingItem();
      final AxisResult<N> e = new AxisResult<>(mappingKey, new NameList(), fieldName);
      e.setEnabled(true);
      columnRow.add(e);
    }

    // Run in background
    runTask(binding, rowKey, columnRow);
  }

  public void runTask(final CharsetBinding binding, final TreePath2<N> rowKey, final List<AxisResult<N>> columnRow) {
    cancelTask();

    // Unhook and clean up
    if (task != null) {
      task.removePropertyChangeListener(this);
    }

    // New task
    task = new RowTask(this, binding, rowKey, columnRow, columnSettings);
    task.addPropertyChangeListener(this);
    task.execute();

    // Show cancel button
    cancelButton.setVisible(true);
    updateButtons();
  }

  public void runRowAction(final WorkerHost host, final M state) {
    // Resolve settings for the state
    final Map<String, NameProvider<N>> resolvedSettings = bits.resolveSettings(state);

    if (!resolvedSettings.isEmpty()) {
      this.columnSettings = resolvedSettings;
    }

    // Delegate to task
    final TreePath2<N> rowKey = state.rowItem;
    final List<AxisResult<N>> columnRow = new ArrayList<>();
    for (final ColumnItem i : state.columnItems) {
      final String fieldName = i.getFieldName();
      final TreePath2<N> mappingKey = i.getMappingItem();
      final AxisResult<N> e = new AxisResult<>(mappingKey, new NameList(), fieldName);
      e.setEnabled(true);
      columnRow.add(e);
    }

    // Run in background
    startRowAction(host, rowKey, columnRow);
  }

  protected void startRowAction(final WorkerHost host, final TreePath2<N> rowKey, final List<AxisResult<N>> columnRow) {
    cancelTask();

    // Unhook and clean up
    if (task != null) {
      task.removePropertyChangeListener(this);
    }

    // New task
    task = new RowActionTask(this, host, rowKey, columnRow, columnSettings);
    task.addPropertyChangeListener(this);
    task.execute();

    // Show cancel button
    cancelButton.setVisible(true);
    updateButtons();
  }

  public void putColumnSetting(final String name, final NameProvider<N> provider, final boolean smart) {
    final Window root = SwingUtilities.getWindowAncestor(this);
    final boolean fullControl = smart & table.addFilter(provider);
    if (!fullControl || Dialogs.showConfirm(root, provider.getKind(), provider.getPath(), Messages.get(STRINGS[20]), Messages.get(STRINGS[30]))) {
      columnSettings.put(name, provider);
      table.removeFilter(provider);
    }
  }

  public M commit(final Component parent) throws ContextException {
    // Verify complete, unique etc
    final TreePath2<N> rowKey = table.getFocusedKey();
    final List<AxisResult> rows = table.getRows();
    checkNotNull(parent, rowKey);
    checkNotEmpty(parent, rows);
    checkDuplicateNames(parent, rows);
    checkItems(parent, rowKey, rows);

    // Gather bound columns
    final List<ColumnItem<N>> entries = new ArrayList<>();
    for (final AxisResult c : rows) {
      final TreePath2<N> mappingKey = c.getOwner();
      final String n = c.getName();

      if (c.getBinding() != null) {
        entries.add(new ColumnItem<>(mappingKey, n));
      }
    }

    return bits.build(columnSettings, rowKey, entries);
  }

  private void checkDuplicateNames(final Component parent, final Collection<AxisResult> rows) throws LegacyException {
    final Set<String> dsl = new HashSet<>();
    final Set<String> dup = new HashSet<>();
    for (final AxisResult r : rows) {
      final String n = r.getName();
      final String nl = n.toLowerCase(Locales.DEFAULT);
      if (dsl.contains(nl)) {
        dup.add(n);
      } else {
        dsl.add(nl);
      }
    }
    if (!dup.isEmpty()) {
      // List of dups
      final List<String> sdup = new ArrayList<>(dup);
      Collections.sort(sdup);

      // Message
      final StringBuilder dups = new StringBuilder(STRINGS[17]);
      for (int n = 0; n < sdup.size(); n++) {
        dups.append(sdup.get(n));
        if (n < (sdup.size() - 1)) {
          dups.append(STRINGS[13]);
        }
      }
      final String msg = Messages.format(STRINGS[25], new Object[]{dups.toString()});
      throw new LegacyException(msg);
    }
  }

  private void checkNotEmpty(final Component parent, final Collection<AxisResult> rows) throws ContextException {
    if (rows.isEmpty()) {
      throw new FlaggedException(STRINGS[15]);
    }
  }

  private void checkNotNull(final Component parent, final TreePath2<N> rowKey) throws ContextException {
    if (rowKey == null) {
      throw new FlaggedException(STRINGS[3]);
    }
  }

  protected void checkItems(final Component parent, final TreePath2<N> rowKey, final List<AxisResult> rows) throws ValidationException {
    // Outstanding items?
    final List<TreePath2<N>> outstanding = table.collectKeys(rows);
    if (!outstanding.isEmpty()) {
      final int max = 5;
      final StringBuilder names = new StringBuilder();
      if (outstanding.size() <= max) {
        names.append(STRINGS[31]);
        for (int n = 0; n < outstanding.size(); n++) {
          final TreePath2<N> tp = outstanding.get(n);
          final String qn = tp.getQualifiedName();
          names.append(STRINGS[4]).append(qn);
          if (n < (outstanding.size() - 1)) {
            names.append("\n"); // newline
          }
        }
      } else {
        names.append("");
      }
      final String msg = Messages.format(STRINGS[12], new Object[]{names.toString()});
      throw new ValidationException(msg);
    }
  }

  // ------------------------------------------------------------------------
  // Errors
  // ------------------------------------------------------------------------

  public void handleError(final java.awt.Component parent, ContextException e) throws ContextException {
    if (e instanceof ValidationException) {
      final StringBuilder message = new StringBuilder(e.getMessage());
      message.append(STRINGS[8]);
      message.append(Messages.get(STRINGS[29]));

      final boolean ok = Dialogs.showConfirm(parent, Messages.get(STRINGS[9]), message.toString(), Messages.get(STRINGS[0]), Messages.get(STRINGS[34]));
      if (ok) {
        final List<AxisResult> rows = table.getRows();
        final List<TreePath2<N>> outstanding = table.collectKeys(rows);
        table.setRowsSelected(outstanding, false);
        rows.clear();
        rows.addAll(table.getRows());
      }
    } else if (e instanceof LegacyException) { // Duplicate names
      final StringBuilder message = new StringBuilder(e.getMessage());
      message.append(STRINGS[22]);
      message.append(Messages.get(STRINGS[27]));

      final boolean ok = Dialogs.showConfirm(parent, Messages.get(STRINGS[1]), message.toString(), Messages.get(STRINGS[0]), Messages.get(STRINGS[34]));
      if (ok) {
        table.clearRows();
      }
    } else {
      throw e;
    }
  }

  public void cancel() {
    cancelTask();
  }

  // ------------------------------------------------------------------------
  // Task
  // ------------------------------------------------------------------------

  private boolean isTaskDone() {
    if (task == null) {
      return false;
    }
    if (!task.isDone()) {
      return false;
    }
    return true;
  }

  private void cancelTask() {
    if (task != null) {
      task.cancel(true);
    }
  }

  // ------------------------------------------------------------------------
  // Events
  // ------------------------------------------------------------------------

  @Override
  public void actionPerformed(final ActionEvent e) {
    super.actionPerformed(e);

    if (e.getSource() == cancelButton) {
      dismissTask();
    } else if (e.getSource() == nextButton) {
      table.selectAll();
    } else if (e.getSource() == previousButton) {
      table.deselectAll();
    } else if (e.getSource() == runButton) {
      runExport();
    }
  }

  private void runExport() {
    // Build menu
    final SafePopupMenu popup = new SafePopupMenu();
    new ItemMenu<>(this, popup, bits.getLabels(), columnSettings);

    // Display
    new PopupController(popup, runButton).showPopup(runButton);
  }

  @java.lang.Override
  public void propertyChange(final PropertyChangeEvent evt) {
    final String property = evt.getPropertyName();
    final Object value = evt.getNewValue();

    if (STRINGS[7].equals(property)) {
      if (SwingWorker.StateValue.STARTED.equals(value)) {
        progressPanel.setVisible(true);
      } else if (SwingWorker.StateValue.DONE.equals(value)) {
        progressPanel.setVisible(false);
      }
    } else if (STRINGS[2].equals(property)) {
      final Integer progress = (Integer) value;
      progressBar.setValue(progress);
      if (progressBar.isIndeterminate()) {
        progressBar.setIndeterminate(false);
      }
    } else if (STRINGS[32].equals(property)) {
      final Boolean indeterminate = (Boolean) value;
      progressBar.setIndeterminate(indeterminate);
    }
  }

  private void dismissTask() {
    cancelButton.setVisible(false);
    cancelTask();
  }

  public void restartTask() {
    // Don't restart if no task was started
    if (task == null) {
      return;
    }

    // Restart task using current binding and settings
    runTask(task.binding, table.getFocusedKey(), table.getRows());
  }

  // ------------------------------------------------------------------------
  // Components
  // ------------------------------------------------------------------------

  final void updateButtons() {
    // Get states
    final boolean taskDone = isTaskDone();

    // Activate controls
    table.setEnabled(taskDone);
    updateNavButtons();
  }

  protected void updateNavButtons() {
    // Get states
    final boolean taskDone = isTaskDone();
    final int rowCount = table.getRowCount();
    final int selectCount = table.countItems();

    nextButton.setEnabled(taskDone && selectCount < rowCount);
    previousButton.setEnabled(taskDone && selectCount > 0);
    runButton.setEnabled(taskDone);
  }
}
