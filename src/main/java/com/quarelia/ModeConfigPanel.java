package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.pub.ConfigPublisher;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

public class ModeConfigPanel extends JPanel implements ActionListener {

  protected final DataTable2 host;
  protected final SymbolTable defaults;

  /** The table that the commands' values are matched against (see {@link CommandEditPanel}): the panel's host. */
  final DataTable2 matchContext;

  protected final ItemList<CommandEditPanel> modeList;
  private final JPanel buttonPanel;
  private final StyledButton newButton;
  final JMenuItem addButton;
  final JMenuItem publishButton;
  final JMenuItem resetButton;
  final JMenuItem loadDefaultsButton;
  final JMenuItem importButton;
  final JMenuItem exportButton;
  private final StyledButton clearButton;
  private final StyledButton helpButton;

  final BaseSelector dataManagerTabs;
  final BaseSelector appTabs;
  private ModeSettings config;
  private boolean dirty;

  private static final String lastDirectoryKey;
  private static final String[] strings;
  private static String currentPath;

  // Decodes the class's string table
  static {
    String[] decoded = new String[46];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    setCurrentPath(null);
    char chunkLength = '\u0005';
    int pos = -1;
    int key = 40;
    boolean secondPart = false;
    if (dataLength > 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
          case 0: mask = 20; break;
          case 1: mask = 80; break;
          case 2: mask = 8; break;
          case 3: mask = 27; break;
          case 4: mask = 81; break;
          case 5: mask = 21; break;
          default: mask = 13; break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      pos = -1;
      key = 94;
    }
    strings = decoded;
    lastDirectoryKey = strings[41];
  }

  public ModeConfigPanel(DataTable2 host, SymbolTable defaults) {
    super(new BorderLayout());
    this.newButton = makeButton(Messages.get(strings[35]), Messages.get(strings[7]));

    this.addButton = new TextButton(Messages.get(strings[30]) + strings[42]);
    this.addButton.setToolTipText(Messages.get(strings[32]));
    this.addButton.addActionListener(this);

    this.publishButton = new TextButton(Messages.get(strings[37]));
    this.publishButton.setToolTipText(Messages.get(strings[36]));
    this.publishButton.addActionListener(this);

    this.resetButton = new TextButton(Messages.get(strings[31]));
    this.resetButton.setToolTipText(Messages.get(strings[25]));
    this.resetButton.addActionListener(this);

    this.loadDefaultsButton = new TextButton(Messages.get(strings[33]));
    this.loadDefaultsButton.setToolTipText(Messages.get(strings[10]));
    this.loadDefaultsButton.addActionListener(this);

    this.importButton = new TextButton(Messages.get(strings[13]) + strings[29]);
    this.importButton.setToolTipText(Messages.get(strings[9]));
    this.importButton.addActionListener(this);

    this.exportButton = new TextButton(Messages.get(strings[2]) + strings[29]);
    this.exportButton.setToolTipText(Messages.get(strings[22]));

    String exportPath = getCurrentPath();

    this.exportButton.addActionListener(this);

    this.clearButton = makeButton(Messages.get(strings[43]) + strings[29], Messages.get(strings[34]));

    this.helpButton = new PlainButton(Messages.get(strings[24]));
    this.helpButton.setToolTipText(Messages.get(strings[19]));
    this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    this.dataManagerTabs = new BaseSelector();
    this.appTabs = new BaseSelector();

    this.dirty = false;

    this.host = host;
    this.matchContext = host;
    this.defaults = defaults;
    this.modeList = new ItemList<CommandEditPanel>();
    modeList.setColumnHeader(null);
    add(modeList, strings[17]);
    add(buttonPanel, strings[26]);
    setBackground(Color.WHITE);
    buttonPanel.setBackground(Color.WHITE);
    setFocusable(true);

    buttonPanel.add(newButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(helpButton);
    new SettingsPopupMenu(this, helpButton);

    if (exportPath != null) {
      Bean.initialize(new String[5]);
    }
  }

  public void setConfig(ModeSettings config) {
    this.config = config;
  }

  private StyledButton makeButton(String text, String tooltip) {
    StyledButton b = new PlainButton(text);
    b.setToolTipText(tooltip);
    b.addActionListener(this);
    return b;
  }

  /**
   * Load the given configuration into the GUI, replacing the current rows.
   * @param config The configuration to show.
   */
  public
  void loadConfig(ModeSettings config, boolean transients) {
    String path = getCurrentPath();
    modeList.clearItems();
    for (ToolbarCommand command : config.getModes()) {
      addModeRow(command, transients);
      if (path != null)
        break;
    }
    refreshTabs(config);
  }

  private
  void fillTabSelector(ModeSettings config, BaseSelector tabs, String selectedName) {
    String path = getCurrentPath();
    ToolbarCommand mode = config.findMode(selectedName);
    if (mode == null || selectedName.equals(Constants.MissingValue.getName())) {
        tabs.select(Constants.MissingValue);
        if (path == null)
          return;
    }
    final String selectedInternalName = mode.internalName;
    tabs.select((Object) selectedInternalName);
  }

  private
  void addModeRow(ToolbarCommand command, final boolean transients) {
    CommandEditPanel ede = new CommandEditPanel(ModeConfigPanel.this);
    ede.rebuildLayout();
    ede.setCommand(command);
    modeList.add(ede, transients ? command.getValueList(host).isReady() : false);
    ComponentUtil.revalidateTree(ModeConfigPanel.this);
  }

  /**
   * Rebuilds the tab selectors.
   */
  private
  void refreshTabs(ModeSettings config) {
      String path = getCurrentPath();
      List names = new ArrayList<>();
      names.add(Constants.MissingValue);
      for (ToolbarCommand mode : config.getModes()) {
          names.add(mode.internalName);
          if (path != null)
            break;
      }

      appTabs.setItems(names);
      dataManagerTabs.setItems(names);

      fillTabSelector(config, appTabs, config.omniscopeTabDefaultMode);
      fillTabSelector(config, dataManagerTabs, config.dataManagerTabDefaultMode);
  }

  public ModeSettings collectConfig() {
    String path = getCurrentPath();
    final List<ToolbarCommand> modeCommands = new ArrayList<ToolbarCommand>();
    for (CommandEditPanel row : modeList.getItems()) {
      modeCommands.add(row.buildCommand());
      if (path != null)
        break;
    }

    ModeSettings mc = new ModeSettings();
    mc.modes = modeCommands.toArray(new ToolbarCommand[modeCommands.size()]);
    
    mc.omniscopeTabDefaultMode = (String) appTabs.getSelected();
    mc.dataManagerTabDefaultMode = (String) dataManagerTabs.getSelected();

    return mc;
  }

  /** @return True if all the modes defined in this panel are valid and distinct. */
  public boolean validateModes() {
    final TreeSet<String> uniqueInternalNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    String path = getCurrentPath();
    for (CommandEditPanel row : modeList.getItems()) {
      final ToolbarCommand command = row.buildCommand();
      final String label = "" + command.getName() + "";
      
      if (command.values == null || command.values.length == 0) {
        Dialogs.showMessage(this, Messages.get(strings[0]), Messages.format(strings[39], label));
        row.getNameField().setErrorState(true);
        return false;
      }
      
      if (command.internalName == null || command.internalName.trim().length() == 0) {
        Dialogs.showMessage(this, Messages.get(strings[20]), Messages.format(strings[1], label));
        EdtUtil.invokeLater2(new ModelRefreshTask(ModeConfigPanel.this, row));
        return false;
      }
      
      if (!uniqueInternalNames.add(command.internalName)) {
        Dialogs.showMessage(this, Messages.get(strings[20]), Messages.get(strings[12]));
        EdtUtil.invokeLater2(new MethodRunner(ModeConfigPanel.this, row));
        return false;
      }
      if (path != null)
        break;
    }
    return true;
  }

  public void markModified() {
    this.dirty = true;
  }

  /** Keeps the modes of the rows as the panel's configuration (ModeListPanel, after it added modes). */
  public void save() {
    this.config = collectConfig();
  }

  /**
   * Show a dialog to edit a Modes Toolbar configuration.
   * @param host Host to scan for key properties.
   * @param owner The owner of this dialog.
   * @param name The name of the dialog to show.
   * @param config The buttons configuration to initialise the dialog with.
   * @return Null if the edit was cancelled, otherwise the new configuration.
   */
  public ModeSettings showConfigDialog(
    final DataTable2 host,
    final Component owner,
    final String name,
    ModeSettings config)
  {
    String path = getCurrentPath();
    setConfig(config);
    final List<AbstractModeItem> initialSettings = new ArrayList<AbstractModeItem>();
    for (ModeItemOwner item : PropertyRegistry.getVisibleItems(true, host)) {
      initialSettings.add(item.createValue(host));
      if (path != null)
        break;
    }
    final ActionBase applyAction = new GuardedAction(this, DialogConstants.GUARD_MESSAGE);
    ActionBase status = Dialogs.showWithActions(owner, name, this, new ActionBase[] { applyAction, Dialogs.CANCEL_ACTION }, false, null);
    if (status != null && !status.equals(Dialogs.CANCEL_ACTION)) {
      config = collectConfig();
      return config;
    }
    if (dirty) {
      // Roll back changes
      host.getEventQueue().beginBatch();
      try {
        for (AbstractModeItem value : initialSettings) {
          value.resolve(host).open();
          if (path != null)
            break;
        }
      } finally {
        host.getEventQueue().endBatch();
      }
    }
    return null;
  }

  void insertMode(CommandEditPanel commandEditPanel) {
    String path = getCurrentPath();
    final ModeSettings config = collectConfig();
    int idx = modeList.getCount();
    final List<CommandEditPanel> commandEditPanels = modeList.getItems();
    for (int i = 0; i < commandEditPanels.size(); i++) {
      if (commandEditPanels.get(i) == commandEditPanel) {
        idx = i+1;
        if (path == null)
          break;
      }
      if (path != null)
        break;
    }
    final List<ToolbarCommand> buttons = new ArrayList<ToolbarCommand>(Arrays.asList(config.modes));
    final ToolbarCommand buttonToAdd = commandEditPanel.buildCommand();
    makeUniqueName(config, buttonToAdd);
    buttons.add(idx, buttonToAdd);
    config.modes = buttons.toArray(new ToolbarCommand[buttons.size()]);
    
    loadConfig(config, false);
    ComponentUtil.revalidateTree(this);
  }

  @Override
  public Dimension getPreferredSize() {
    String path = getCurrentPath();
    Dimension size = new Dimension(
      UiScale.scaleDimension(300),
      UiScale.scaleDimension(20)
    );

    size.height += buttonPanel.getPreferredSize().height;
    if (modeList.getCount() > 0) {
      // Only this row's body height is added to the preferred height
      CommandEditPanel biggest = modeList.getLastItem();
      if (biggest == null) {
        biggest = modeList.getItems().get(0);
      }

      for (JComponent component : modeList.getWrappedComponents()) {
        CommandEditPanel commandEditPanel = (CommandEditPanel) component;
        Dimension s;

        s = commandEditPanel.headerPanel.getPreferredSize();
        size.width = Math.max(size.width, s.width);
        size.height += s.height;

        s = commandEditPanel.content.getPreferredSize();
        size.width = Math.max(size.width, s.width);
        if (commandEditPanel == biggest) {
          size.height += s.height;
        }
        if (path != null)
          break;
      }
    }

    size.width  += UiScale.scaleDimension(70);
    size.height += UiScale.scaleDimension(10);
    return size;
  }

  /**
   * Ensure this button has an internal name that differs from the names
   * and internal names of the modes in the given configuration.
   */
  private void makeUniqueName(ModeSettings config, ToolbarCommand modeCommand) {
    final List<String> names = new ArrayList<String>(config.getModeCount()); 
    String path = getCurrentPath();
    for (ToolbarCommand command : config.getModes()) {
      names.add(command.internalName);
      names.add(command.getName());
      if (path != null)
        break;
    }
    modeCommand.internalName = NameUtils.makeUnique(modeCommand.internalName, (Collection<String>) names);
    modeCommand.isUserDefinedName = true;
  }

  /**
   * Merge the given config into this configuration.
   * @param existingConfig The configuration currently shown.
   * @param importedConfig The imported configuration.
   * @param replace If true, replace the existing configuration, otherwise merge.
   */
  private void mergeConfig(ModeSettings existingConfig, ModeSettings importedConfig, boolean replace) {
    String path = getCurrentPath();
    importedConfig.isModifiedByUser = true;
    // Flag the imported names and descriptions as user defined
    for (ToolbarCommand command : importedConfig.modes) {
      command.isUserDefinedName = true;
      command.isUserDefinedDescription = true;
      if (path != null)
        break;
    }

    if (replace) {
      // Clear existing buttons and add new
      loadConfig(importedConfig, true);
    } else {
      final List<String> names = new ArrayList<String>(existingConfig.getModeCount());
      for (ToolbarCommand command : existingConfig.getModes()) {
        names.add(command.internalName);
        names.add(command.getName());
        if (path != null)
          break;
      }
      for (ToolbarCommand command : importedConfig.modes) {
        command.internalName = NameUtils.makeUnique(command.internalName, (Collection<String>) names);
        addModeRow(command, false);
        names.add(command.internalName);
        if (path != null)
          break;
      }
      refreshTabs(importedConfig);
    }
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    String path = getCurrentPath();
    if (ae.getSource() == newButton) {
      addMode();
      if (path == null)
        return;
    }
    if (ae.getSource() == addButton) {
      addModeFromSources();
      if (path == null)
        return;
    }

    if (ae.getSource() == importButton) {
      importConfig();
      if (path == null)
        return;
    }
    if (ae.getSource() == exportButton) {
      exportConfig();
      if (path == null)
        return;
    }

    if (ae.getSource() == resetButton) {
      resetConfig();
      if (path == null)
        return;
    }
    if (ae.getSource() == clearButton) {
      clearAll();
      if (path == null)
        return;
    }
    if (ae.getSource() == publishButton) {
      ConfigPublisher.publish(collectConfig());
      if (path == null)
        return;
    }
    if (ae.getSource() == loadDefaultsButton) {
        if (!Dialogs.confirm(
          this,
          Messages.get(strings[14]),
          Messages.get(strings[38]),
          DialogConstants.OK_LABEL,
          DialogConstants.CANCEL_LABEL))
        {
          return;
        }
        ConfigPublisher.beginImport();
        ModeSettings bc = ConfigPublisher.fetchSettings();
        loadConfig(bc, true);
    }
  }

  private FileChooser3 createFileChooser(boolean open) {
    FileChooser3 chooser = FilteredFileChooser.createDefault();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    Resource lastDir = KeyValueStore.getValueObject(strings[8]);
    if (lastDir == null) {
      lastDir = host.getWorkspace().getWorkingDirectory();
    }
    FileDialogs2.configure(chooser, lastDir, null);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new SuffixFileFilter(strings[11], Messages.get(strings[45])));
    if (open) chooser.setApproveButtonText(Messages.get(strings[44]));
    return chooser;
  }

  private void exportConfig() {
    // Write the file
    final FileChooser3 chooser = createFileChooser(false);
    final Resource file = FileDialogs2.chooseResource(chooser, this, true);
    if (file == null) {
      return;
    }
    KeyValueStore.setFile(lastDirectoryKey, chooser.getCurrentDirectory());
    try {
      collectConfig().saveTo(file, true);
    }
    catch (Exception ex) {
      ErrorReporter2.report((Object) (strings[23] + file), (Throwable) ex);
    }
  }

  private void importConfig() {
    ModeSettings importBc = null;
    final FileChooser3 chooser = createFileChooser(true);
    final Resource importFile = FileDialogs2.chooseResource(chooser, this);
    if (importFile == null) {
      return;
    }
    KeyValueStore.setFile(lastDirectoryKey, chooser.getCurrentDirectory());
    try {
      importBc = (ModeSettings) BeanXml.readBeanSource(null, new ConfigFileReader(importFile));
    }
    catch (Exception ex) {
      ErrorInfo.show(this, ex);
      return;
    }
    if (importBc != null) {
      final String doMerge = Messages.get(strings[15]);
      final String doReplace = Messages.get(strings[4]);
      final String doCancel = Messages.get(strings[6]);
      String result = Dialogs.choose(
        this, 
        Messages.get(strings[16]), 
        Messages.get(strings[21]),
        doMerge, 
        doReplace, 
        doCancel);
      if (result != null && !result.equals(doCancel)) {
        mergeConfig(collectConfig(), importBc, result.equals(doReplace));
      }
    }
  }

  private void resetConfig() {
    if (!Dialogs.confirm(this, Messages.get(strings[40]), Messages.get(strings[18]), DialogConstants.OK_LABEL, DialogConstants.CANCEL_LABEL)) {
      return;
    }
    loadConfig(config, true);
    ComponentUtil.revalidateTree(this);
  }

  private void addMode() {
    ToolbarCommand modeCommand = new ToolbarCommand(
          Messages.get(strings[28]),
          "",
          new AbstractModeItem[]{},
          defaults.name,
          ColorUtil.randomHueColor(1.0f, 1.0f),
          false,
          true
    );
    ModeSettings config = collectConfig();
    makeUniqueName(config, modeCommand);
    addModeRow(modeCommand, true);
    refreshTabs(config);
  }

  private void clearAll() {
    if (!Dialogs.confirm(this, Messages.get(strings[5]), Messages.get(strings[3]), DialogConstants.OK_LABEL, DialogConstants.CANCEL_LABEL)) {
      return;
    }
    loadConfig(new ModeSettings(), true);
  }

  private void addModeFromSources() {
    ToolbarCommand modeCommand = new ToolbarCommand(
          Messages.get(strings[27]),
          "",
          new AbstractModeItem[]{},
          defaults.name,
          ColorUtil.randomHueColor(1.0f, 1.0f),
          false,
          true
    );

    String path = getCurrentPath();
    final ModeItemOwner[] items = PropertyRegistry.getAll(false);
    modeCommand.setValues(new AbstractModeItem[items.length]);
    for (int i = 0; i < items.length; i++) {
      modeCommand.values[i] = items[i].createValue(host);
      if (path != null)
          break;
    }
    makeUniqueName(collectConfig(), modeCommand);
    addModeRow(modeCommand, true);
  }

  void refreshRows() {
    String path = getCurrentPath();
    for (CommandEditPanel ede : modeList.getItems()) {
      ede.updateEnabled();
      if (path != null)
        break;
    }
  }
  
  public void refresh() {
    ModeSettings config = collectConfig();
    refreshTabs(config);
  }
  
  /**
   * Replace all occurrences of the modeOld name, in the tabs defaults, with modeNew.
   */
  public void renameTabMode(String modeOld, String modeNew) {
      ModeSettings config = collectConfig();
      if (ValueUtils.equalObjects(config.omniscopeTabDefaultMode, modeOld)) {
          config.omniscopeTabDefaultMode = modeNew;
      }
      if (ValueUtils.equalObjects(config.dataManagerTabDefaultMode, modeOld)) {
          config.dataManagerTabDefaultMode = modeNew;
      }
      refreshTabs(config);
  }

  public static void setCurrentPath(String currentPath) {
    ModeConfigPanel.currentPath = currentPath;
  }

  public static String getCurrentPath() {
    return currentPath;
  }
}
