package com.quarelia.dm._legacy;

import com.quarelia.DataSetSourceAction;
import com.quarelia.DataSource3;
import com.quarelia.DataTable;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.OptionDialog;
import com.quarelia.StringGridBagLayout;
import com.quarelia.bean.StringList;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.CodedException;
import com.quarelia.util.Config;
import com.quarelia.util.Errors;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.AppState;
import com.quarelia.util.WorkerThread4;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public abstract class SpreadsheetImporter2
{

  // Returns the appropriate importer for the current system.
  public static SpreadsheetImporter2 create( ImpexSettings impexSettings, final Config config ) {

    if (impexSettings.usesNativeMethod()) {
      if (!NativeSupport.instance.isAvailable( null, false )) {
        MessageDialogs.logMessage(Messages.get( strings[0] ), Messages.get( strings[11] ) );

      } else if (impexSettings.hasFeature( ImpexFeature.NATIVE ) && !NativeSupport.instance.isApplicationAvailable(null)) {
        MessageDialogs.logMessage(Messages.get( strings[1] ), Messages.get( strings[15] ));
      } else {
        // ok - use JACOB
        try {
          if (impexSettings.impexMethod== ImpexMethod.JACOB_DIRECT) {
            Class<?> k = Class.forName(strings[20]);
            return (SpreadsheetImporter2) k.getConstructor(Config.class).newInstance(config);
          } else if (impexSettings.impexMethod== ImpexMethod.JACOB_CSV) {
            Class<?> k = Class.forName(strings[4]);
            return (SpreadsheetImporter2) k.getConstructor(Config.class).newInstance(config);
          } else {
            throw new IllegalArgumentException(strings[24] + impexSettings.impexMethod);
          }
        } catch (Throwable t) {
          if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
          }
          // Any failure falls back to the workbook source below.
          ErrorLogger.log(t);
        }
      }
    }

    return new ExcelWorkbookSource(config);
  }
  
  

  protected SpreadsheetImporter2( Config config) {
    this.config = config;
  }
  public final Config config;



  // Returns true if the implemented importer is enabled.
  protected abstract boolean isEnabled();

  
/*********************************** Load all ***********************************************/
  
  public final DataTable load( final ImpexSettings impexSettings, TaskNode taskNode, Component picker ) throws Exception {
    
    // Scan for names.
    final TaskNode scanNode = taskNode!=null ? taskNode.addChild(Messages.get( strings[12] )) : null;
    
    // Create a progress node for importing.
    final TaskNode importNode = taskNode!=null ? taskNode.addChild(Messages.get( strings[7] )) : null;
    
    // Continue with the implemented importer.
    if (scanNode!=null) scanNode.start();
    final List<String> sheetNames = findNames(impexSettings, scanNode);
    
    if (sheetNames.size()==0) {
      String s1 = Messages.get( strings[19]);
      String s2 = Messages.get( strings[17] );
      throw new LocalizedException2( s1 + strings[16] + s2);
    }
    
    // Select the actual sheets to import.
    final List<String> selectedSheetNames = selectNames(sheetNames, impexSettings, picker);
    if (selectedSheetNames.size()==0) {
      throw new CodedException( strings[10] );
    }
    
    // Continue with the implemented importer with the authoritative list of selected sheets
    if (importNode!=null) importNode.start();
    return loadSelected( importNode, impexSettings, selectedSheetNames );
  }
  
  DataTable loadSelected(final TaskNode taskNode, final ImpexSettings impexSettings, final List<String> selectedSheetNames) throws Exception {
        
    // This method must run on the UI thread.
    if (isEnabled()) {
      if (Thread.currentThread() != ThreadChecker.uiThread) {
        return ThreadChecker.uiThread.invoke(new LoadSelectedTask(this, taskNode, impexSettings, selectedSheetNames), strings[8]);
      }
    }
    
    // Record a Worksheets progress node for selected sheets
    final TaskNode worksheetsNode;
    if (taskNode!=null) {
      worksheetsNode = taskNode.addChild(Messages.get( strings[6] ), 0.1f);
    } else {
      worksheetsNode = null;
    }

    final TaskNode importNode;
    if (taskNode!=null) {
      importNode = taskNode.addChild(Messages.get( strings[18] ));
    } else {
      importNode = null;
    }

    // Let the implemented importer prepare as it likes.
    try {
      if (worksheetsNode!=null) worksheetsNode.start();
      prepare(worksheetsNode, impexSettings);
      Errors.enforceNoStall();

      // Ask the implemented importer to create the sources for the selected sheets.
      final List<DataSource3> sources = buildSources(impexSettings, selectedSheetNames);
      Errors.enforceNoStall();
      if (importNode!=null) importNode.start();
      final DataTable table = importSources(impexSettings, importNode, sources, selectedSheetNames);

      if (importNode!=null) importNode.finish();
      return table;

    } finally {

      // Let the implemented importer release its resources.
      cleanup();
    }
  }
  protected abstract void prepare( TaskNode taskNode, ImpexSettings impexSettings ) throws Exception;
  protected abstract void cleanup();

  
  
  protected final ArrayList<String> findNames(final ImpexSettings impexSettings, final TaskNode scanNode) throws Exception {
      
    // Dispatch to the UI thread unless already running on a worker thread.
    if (isEnabled())
      if (!(Thread.currentThread() instanceof WorkerThread4))
        return ThreadChecker.uiThread.invoke(new FindNamesTask(this, impexSettings, scanNode), strings[3]);
    
    // Prepare, then enumerate the sheet names.
    try {
      // Record a Prepare progress node.
      final TaskNode prepareNode;
      if (scanNode!=null) {
        prepareNode = scanNode.addChild(Messages.get( strings[23] ));
      } else {
        prepareNode = null;
      }
      
      // Record an Enumerate node.
      final TaskNode enumerateNode;
      if (scanNode!=null) {
        enumerateNode = scanNode.addChild(Messages.get( strings[22]));
      } else {
        enumerateNode = null;
      }
      
      if (prepareNode!=null) prepareNode.start();
      prepare(prepareNode, impexSettings);
      if (prepareNode!=null) prepareNode.finish();
      if (enumerateNode!=null) enumerateNode.start();
      ArrayList<String> list = collectNames(enumerateNode);
      if (enumerateNode!=null) enumerateNode.finish();
      return list;
    } finally {
      cleanup();
    }
  }
  private final ArrayList<String> collectNames(TaskNode node) {
    String names [] = allNames();
    ArrayList<String> sheetNamesInOrder = new ArrayList<String>(names.length);
    for (String name : names) {
      if (isSelectable(name))
        sheetNamesInOrder.add(name);
    }
    return sheetNamesInOrder;
  }
  
  public ArrayList<String> listNames() {
    return collectNames((TaskNode) null);
  }
  
  // Returns the list of all available sheets.
  protected abstract String[] allNames();

  // Define what names in the workbook should be loaded and returned to the user.
  protected boolean isSelectable(String sheetName) {
    if (sheetName.startsWith(""))
      return false;
    if (isExcluded(sheetName))
      return false;
    return true;
  }

  // True if the sheet should be omitted. 
  protected abstract boolean isExcluded( String sheetName );

  // Allows the user to select the sets to import.
  protected List<String> selectNames( List<String> sheetNamesInOrder, ImpexSettings impexSettings, Component iconSize ) {
    
    // Do what the ImpexSettings says.
    if (impexSettings.selectAllWorksheets)
      return sheetNamesInOrder;
    
    // Otherwise declare a list to return
    ArrayList<String> selectedSheetNames = new ArrayList<String>();
    
    // We may already have a list of sheet names in the incoming ImpexSettings.
    // If so, "select" them regardless.
    if (impexSettings.getWorksheetNames().length!=0) {
      for (String sheetName : sheetNamesInOrder)
        if (ArrayUtils2.contains(impexSettings.getWorksheetNames(), sheetName, true))
          selectedSheetNames.add(sheetName);
    
      // Or if there is just one sheet, don't bother asking which to use.
    } else if (sheetNamesInOrder.size()==1) {
      selectedSheetNames.add(sheetNamesInOrder.get(0));
      
      // Without a component to show a dialog on, take the first sheet.
    } else if (iconSize==null && sheetNamesInOrder.size()>0) {
      selectedSheetNames.add(sheetNamesInOrder.get(0));
    }

    if (selectedSheetNames.size()!=0)
      return selectedSheetNames;
    if (iconSize==null || !AppState.isInteractive())
      return selectedSheetNames;
    if (sheetNamesInOrder.size()==1)
      return sheetNamesInOrder;
      
    // Otherwise open a dialog to let the user choose.
      
    // Create a button group.
    final ButtonGroup buttonGroup = new ButtonGroup();
    
    // Create a panel of radio buttons, one for each source.
    final JPanel worksheetButtonsPanel = new JPanel(new StringGridBagLayout());
    worksheetButtonsPanel.setOpaque(false);
    final ArrayList<FontAwareRadioButton> radioButtons = new ArrayList<FontAwareRadioButton>();
    for (int i=0; i<sheetNamesInOrder.size(); i++) {
      
      // Create a new radio button.
      final String name = sheetNamesInOrder.get(i);
      final FontAwareRadioButton radioButton = new FontAwareRadioButton(name);
      radioButton.setSelected(i==0);
      radioButton.setOpaque(false);
      radioButtons.add(radioButton);
      
      // Add it to the panel and the group.
      worksheetButtonsPanel.add(radioButton, strings[9]);
      buttonGroup.add(radioButton);
    }
    
    // Ask the user which sheet it wants.
    if (!OptionDialog.showConfirm(FileDialogs.getInstance().getFrame(), Messages.get( strings[14]),
      Messages.get( strings[5]),
      Messages.get( strings[2]),
      Messages.get( strings[13]),
      worksheetButtonsPanel))
    {
      throw new WrappedException();
    }
    
    // Put that in the return list.
    for (int i=0; i<radioButtons.size(); i++) {
      final FontAwareRadioButton radioButton = radioButtons.get(i);
      if (radioButton.isSelected()) {
        selectedSheetNames.add(sheetNamesInOrder.get(i));
      }
    }
    
    // Store the selection in the settings.
    impexSettings.setWorksheetNames(selectedSheetNames.toArray(new String[] {}));    
    
    return selectedSheetNames;
  }
  
  protected abstract List<DataSource3> buildSources(ImpexSettings impexSettings, List<String> selectedSheetNames) throws Exception;
  
  private DataTable importSources(final ImpexSettings impexSettings, final TaskNode importNode, final List<DataSource3> sources, final List<String> selectedSheetNames) throws Exception {
    
    // Combine multiple sources into a table.
    if (sources.size()==0)
      throw new IllegalArgumentException(strings[21]);
    if (sources.size()==1) {
      DataTable table;
      table = sources.get(0).load(importNode);
      table.applySettings(impexSettings);
      return table;
    }
    
    // Delegate combination of multiple sources to a DataSetSourceAction.
    DataSetSourceAction setAction = new DataSetSourceAction();
    setAction.autoConvertData = false;
    setAction.datasetNames = new StringList(selectedSheetNames);
    setAction.action.createSourceField = impexSettings.createWorksheetField;
    setAction.action.sourceFieldName = impexSettings.worksheetFieldName;
    final DataTable combinedTable = setAction.createTable(importNode, sources, null, true, true, config);
    combinedTable.applySettings(impexSettings);
    return combinedTable;
  }
  
  
  // Override this method to return true if this Importer always creates single-source datasets.
  protected boolean isSingleSheet() {
    return false;
  }
  
  
  public static void setMode(int mode) {
    SpreadsheetImporter2.mode = mode;
  }
  
  public static int getMode() {
    return SpreadsheetImporter2.mode;
  }
  
  public static int modeCheck() {
    int mode=getMode();
    if (mode != 0) {
      mode = 0;
    } else {
      mode = 51;
    }
    return mode;
  }
  
  
  private static int mode = 0;
  private static final String[] strings;
  
  // Decodes the string table.
  static {
    String[] decoded = new String[25];
    int index = 0;
    String s = "";
    int length = "".length();
    setMode( 0 );
    char c = '\r';
    int i = -1;
    int key = 116;
    boolean lastPart = false;
    if (s.length() > 0) while (true) {
      ++i;
      char[] tempArray = s.substring( i, i + c ).toCharArray();
      int n = 0;
      do {
        int n2 = 0;
        switch (n % 7) {
          case 0: {
            n2 = 79;
            break;
          }
          case 1: {
            n2 = 73;
            break;
          }
          case 2: {
            n2 = 116;
            break;
          }
          case 3: {
            n2 = 27;
            break;
          }
          case 4: {
            n2 = 19;
            break;
          }
          case 5: {
            n2 = 120;
            break;
          }
          default: {
            n2 = 1;
            break;
          }
        }
        tempArray[n] = (char)(tempArray[n] ^ (key ^ n2));
        ++n;
      } while (n < tempArray.length);
      decoded[index++] = new String( tempArray ).intern();
      if ((i += c) < length) {
        c = s.charAt( i );
        continue;
      }
      if (lastPart) {
        break;
      }
      s = "";
      length = "".length();
      c = '\f';
      i = -1;
      key = 95;
      lastPart = true;
    }
    strings = decoded;
  }
}
