/*
 * Finds and stores the directory that holds a JDBC driver's jar files for one product. A stored
 * location under the locator's key is reused when it loads as a valid resource. Otherwise, a
 * LocateTask runs on the event thread and the result is persisted. The search checks
 * system-property and filesystem-root candidates, then offers browse, retry or cancel dialogs.
 * Subclasses supply findJarFiles and may override acceptDirectory. User cancellation surfaces as
 * WrappedException.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import com.quarelia.util.AppException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Environment;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

@Requires(
    value= { 
        java.awt.Component.class,
        java.awt.Frame.class,
        java.awt.GraphicsEnvironment.class,
        javax.swing.JOptionPane.class,
        javax.swing.filechooser.FileFilter.class
    },
    reason="Waiting for DMv2 rewrite of db JAR registry and web based prompt for administrator to configure it - in Beta phase of 3.0",
    enabled=false
)
public abstract class DriverJarLocator {
    
    // Store key under which the chosen location is read and saved.
    private final String key;
    
    private final SqlDriver driver;
    // Public and also shown in the retry message alongside the driver.
    public final String helpText;
    private final String jarName;
    private final String productName;
    private final String driverClassName;

    // Filled once by the static initializer; the methods read fixed indexes from it as message
    // keys, system-property names and format patterns.
    private static final String[] STRINGS;

    static {
        // Decodes the packed string table; every segment after the first is preceded by its length
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = '\t';
        int pos = -1;
        int cipherKey = 47;
        boolean secondPass = false;
        // Each segment's chars are XORed with cipherKey ^ a mask picked by index mod 7. After the
        // first table runs out, the loop switches once to the second table with its own key and
        // first length, and ends after that.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the segment just read; the char found there is the next segment's length,
            // and the pos++ at the loop top steps over it.
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0012';
            pos = -1;
            cipherKey = 59;
            secondPass = true;
        }
        STRINGS = decoded;
    }

    public DriverJarLocator(String key, SqlDriver driver, String helpText, String jarName, String productName, String driverClassName) {
        this.key = key;
        this.driver = driver;
        this.helpText = helpText;
        this.jarName = jarName;
        this.productName = productName;
        this.driverClassName = driverClassName;
    }
    
    public String getKey() {
        return key;
    }
    
    // A headless environment gets a null dialog parent; otherwise the shared root frame is used.
    public String locate() throws AppException, ComponentMatcher, ApplicationException {
        Frame root;
        if (!Environment.isHeadless()) {
            root = JOptionPane.getRootFrame();
        }
        else {
            root = null;
        }
        return locateInteractively(root);
    }
    
    public String locateInteractively(Component parent) throws AppException, ComponentMatcher, ApplicationException {
        String location = KeyValueStore.getValueWithProperty(key, null);
        // A stored value that loads but is invalid is reported, then ignored. Load exceptions are
        // reported rather than thrown. Both cases, and a null resource, fall through to the
        // interactive search.
        if (location!=null) {
            try {
                Resource resource = ResourceLoader2.load(location);
                if (resource!=null) {
                    if (resource.isValid()) {
                        return location;
                    } else {
                        FileLocator.reportFailure(resource);
                    }
                }
            } catch (Exception e) {
                ErrorReporter3.reportWithCaller(e);
            }
        }
        
        FileLocator.failUnsupported(STRINGS[13]);
                
        // Without a way to block for dialogs, the method fails with DriverJarMatcher instead of
        // prompting.
        if (!EdtUtil.canRunBlocking()) {
            throw new DriverJarMatcher(this, Messages.get(STRINGS[29]), Messages.get(STRINGS[5]));
        }
        String resultLocation;
        try {
            resultLocation = EdtUtil.invokeAndGet( new LocateTask(this, parent) );
        } catch (WrappedException e) {
            throw e;
        } catch (Exception e) {
            ErrorReporter2.report(e);
            throw new WrappedException();
        }
        saveLocation(resultLocation);
        return resultLocation;
    }
    
    public void saveLocation(String location) {
        KeyValueStore.putValue(key, location);
    }
    
    // Returns the first candidate accepted by isValidDirectory. Otherwise the user chooses: browse
    // (after a confirmation), retry (a message and then a fresh recursive search) or cancel.
    // Cancel, a declined confirmation or any other choice throws WrappedException.
    String searchLocations(Component parent) {
        String[] keys = SqlServerDatabase.getKeys();
        
        List<String> ls = new ArrayList<String>();
        addCandidate(ls, System.getProperty(STRINGS[15]));
        addCandidate(ls, System.getProperty(STRINGS[19]));
        addCandidate(ls, System.getProperty(STRINGS[25]));
        addCandidate(ls, System.getProperty(STRINGS[11]));

        File[] roots = File.listRoots();
        // When SqlServerDatabase.getKeys() is non-null, only the first filesystem root is added.
        for (File root : roots) {
            addCandidate(ls, root.getPath());
            if (keys!=null) {
                break;
            }
        }
        ls.remove("");
        ls.remove("");

        for (String l : ls) {
            // The candidate and jarName are joined as plain strings, with no separator added.
            String file = l + jarName;
            if (isValidDirectory(file)) {
                return file;
            }
            if (keys!=null) {
                break;
            }
        }
        
        String optionBrowse = Messages.get(STRINGS[16]);
        String optionRetry = Messages.get(STRINGS[28]);
        String optionCancel = Messages.get(STRINGS[4]);
        String optionSelect = Dialogs.showChoice(
                parent, 
                Messages.get(STRINGS[30]), 
                Messages.format(STRINGS[12], productName),
                optionBrowse, optionRetry, optionCancel);
        if (optionSelect.equals(optionBrowse)) {
            if (Dialogs.confirm(parent,
                    Messages.get(STRINGS[1]),
                    Messages.format(STRINGS[14], jarName),
                    Messages.get(STRINGS[24]),
                    Messages.get(STRINGS[20])
            )) {
                return browseForJar(parent);
            } else {
                throw new WrappedException();
            }
        }
        else if (optionSelect.equals(optionRetry)) {
            Dialogs.showMessage(
                    parent, 
                    Messages.get(STRINGS[0]), 
                    Messages.format(STRINGS[18], driver, helpText));
            return searchLocations(parent);
        }
        else if (optionSelect.equals(optionCancel)) {
            throw new WrappedException();
        }
        else {
            throw new WrappedException();
        }
    }
    
    // Skips null or empty values and keeps insertion order without duplicates, so each directory
    // is tested once in property-then-root order.
    private static void addCandidate(Collection<String> ls, String dir) {
        if (dir==null || dir.length()==0) {
            return;
        }
        
        // reduce a drive path to its drive letter
        if (dir.length()>2 && dir.substring(1,3).equals(STRINGS[22])) {
            // Example: a 10-char value whose chars at indexes 1 and 2 match that table entry
            // becomes its 1-char prefix.
            dir = dir.substring(0,1);
        }
        
        if (!ls.contains(dir)) {
            ls.add(dir);
        }
    }
    
    // Loops until the chosen directory registers a driver. Each failed registration shows download
    // guidance and, if confirmed, reopens this chooser. Cancelling the chooser, having no
    // selection or declining the confirmation throws WrappedException.
    private String browseForJar(Component parent) {
        String[] keys = SqlServerDatabase.getKeys();
        
        FileChooser3 chooser = FilteredFileChooser.createFileChooser(false);
        
        File path = chooser.getCurrentDirectory();
        // Climbs from the chooser's current directory to its topmost ancestor, or only one level
        // when SqlServerDatabase.getKeys() is non-null.
        for (; path!=null && path.getParentFile()!=null; ) {
            path = path.getParentFile();
            if (keys!=null) {
                break;
            }
        }
        
        if (path != null) {
            chooser.setCurrentDirectory(path);
        }
                    
        FileFilter fileFilter = new JarFileFilter(this);
        
        chooser.setFileFilter(fileFilter);
        // Only the jar filter is offered, with no accept-all option.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Directories only, because registerJar expects the folder that holds the jars rather than
        // a single file.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileHidingEnabled(false);
        chooser.setControlButtonsAreShown(true);
        chooser.setDialogTitle(Messages.get(STRINGS[31]));

        FileDialogs2.configure(chooser);
        
        int returnVal = chooser.showDialog(parent, Messages.get(STRINGS[7]));
        // Only an explicit cancel stops here. Any other non-approve result falls to the
        // null-selection check below.
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            throw new WrappedException();
        }
        
        if (chooser.getSelectedFile() == null) {
            throw new WrappedException();
        }
        
        String file = chooser.getSelectedFile().getPath();
        if (registerJar(file)) {
            return file;
        }
        
        // SQL_SERVER_2000 gets its own page and title entries. Every other driver gets the shared
        // pair, except that SQL_SERVER_2008 then replaces the title.
        String downloadPage = driver.equals(SqlDriver.SQL_SERVER_2000) ? STRINGS[27] : STRINGS[8];
        String title = driver.equals(SqlDriver.SQL_SERVER_2000) ? STRINGS[26] : STRINGS[6];
        if (driver.equals(SqlDriver.SQL_SERVER_2008)) {
            title = STRINGS[2];
        }
        if (Dialogs.confirm(
                parent, 
                Messages.get(STRINGS[17]), 
                Messages.format(STRINGS[3], file, downloadPage, title) + "\n",
                Messages.get(STRINGS[21]),
                Messages.get(STRINGS[9]))) 
        {
            return browseForJar(parent);
        } else {
            throw new WrappedException();
        }
    }
    
    // Null, blank or whitespace-only names, and paths that do not exist or are not directories,
    // fail before acceptDirectory is consulted.
    private boolean isValidDirectory(String filename) {
        if (filename==null) { 
            return false; 
        }
        
        filename = filename.trim();

        if (filename.length()==0) {
            return false;
        }
        
        File file = new File(filename);

        if (!file.exists() || !file.isDirectory()) {
            return false;
        }

        return acceptDirectory(file);
    }
    
    // Returning false here makes isValidDirectory reject every path, so neither the search nor
    // registration can succeed unless a subclass overrides this.
    protected boolean acceptDirectory(File dir) {
        return false;
    }
    
    // Given an accepted directory path, returns the jar paths that DriverLoader loads the driver
    // class from.
    protected abstract String[] findJarFiles(String location);    
    
    private boolean registerJar(String file) {
        if (!isValidDirectory(file)) { 
            return false;
        }
        
        try {
            // Any exception, from finding the jars or from loading driverClassName, gives false so
            // browseForJar can offer another try. It is logged with the product name only when
            // debug is enabled, but always reported.
            String[] files = findJarFiles(file);
            DriverLoader.loadDriver(files, driverClassName, null);
            return true;
        }
        catch (Exception e) { 
            if (AppSettings.debug.isEnabled()) ErrorReporter2.log(STRINGS[10]+productName+STRINGS[23], e);
            ErrorReporter3.reportWithCaller(e);
            return false;
        }
    }
}
