/*
 * Lets a view accept dropped view configuration files. The constructor installs a TransferHelper,
 * whose handleResource passes each dropped resource to startImport; startImport checks it with
 * ConfigImporter and, if it can be imported, starts an Importer through TaskRunner. The Importer
 * asks the user through chooseOpenMode, then either calls importView, which loads the file, asks
 * for a name and opens the result into this view, or opens the file as a separate document. The
 * static initializer fills the string table used for dialog texts and seeds the static cached view
 * array that importView reads.
 */
package com.quarelia.standardviews;

import com.quarelia.AppInfo;
import com.quarelia.ConfigFileReader;
import com.quarelia.ConfigFormat;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.OptionDialog;
import com.quarelia.TypeNameMap;
import com.quarelia.ViewNamer;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ConfigImporter;
import com.quarelia.pub.ObfuscatedStrings;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskRunner;
import com.quarelia.util.UserCancelException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceHolder;

import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Transfer handler for importing view configurations into a view.
 */
public class ViewTransferHandler extends TransferHandler {
    
    final ViewContext2 view;
    private final ResourceHolder resources;
  
    public ViewTransferHandler(ViewContext2 view) {
        this.view = view;
        
        // The helper is built on the same view, so resources dropped there arrive in its
        // handleResource, which calls back into startImport.
        this.resources = new TransferHelper(this, view);
        resources.setEnabled(true);
        
        // Apply this object as the transfer handler of the component.
        view.setTransferHandler(this);
    }
    
    /**
     * Returns false without starting anything when ConfigImporter rejects the reader, so the drop
     * is refused; otherwise the drop is reported as accepted before the user has answered any
     * dialog, since the rest of the work happens inside the Importer.
     */
    private boolean startImport(final Resource resource) {
        
        // If we can't parse this as a view file...
        final ConfigFileReader configFileReader = new ConfigFileReader(resource);
        if (!ConfigImporter.canImport(configFileReader)) return false;
        
        // The reader is kept for importView, and the resource is kept so the separate-document
        // path can build a fresh reader from it.
        final Importer importer = new Importer(this, configFileReader, resource);
        TaskRunner.start(importer);
        
        // Return true, to indicate that the drop was accepted.
        return true;
    }  
    
    /**
     * Asks the user whether they want the view to be overlayed or opened into Omniscope.
     * @return The selected open mode, or null to cancel the operation.
     */
    final OpenMode chooseOpenMode() {
    
        // Ask the user how to open the view.
        final OptionDialog panel = new OptionDialog();
        panel.reset();
        panel.setTitle(Messages.get(strings[1]) + "");
                
        // Add the options, selecting the first option by default.
        final ButtonGroup group = new ButtonGroup();
      
        // Both radio buttons share one ButtonGroup, so selecting one clears the other, and with
        // the overlay option preselected one of the two returns below is normally reached.
        final FontAwareRadioButton overlayButton = panel.addRadio(Messages.get(strings[7]));
        panel.addComponent(overlayButton);
        group.add(overlayButton);
      
        // This label is a format pattern filled with the running application version from AppInfo.
        final FontAwareRadioButton openButton = panel.addRadio(Messages.format(strings[0], new Object[]{AppInfo.getVersion()}));
        panel.addComponent(openButton);
        group.add(openButton);
      
        overlayButton.setSelected(true);
      
        // Show the dialog, to let the user select the operation.
        final Window window = SwingUtilities.getWindowAncestor(view);
        panel.prepare();
        // A false result from showOptionDialog is treated as a cancel and falls through to the
        // null return.
        if (Dialogs.showOptionDialog(window, Messages.get(strings[5]),
                panel, Messages.get(strings[6]),
                Messages.get(strings[3])))
        {
          // If "Overlay" is selected.
            if (overlayButton.isSelected()) {
                return OpenMode.OPEN_AS_OVERLAY;
            }            
                
            // If "Open" is selected.
            if (openButton.isSelected()) {
                return OpenMode.OPEN_IN_OMNISCOPE;
            } 
        }
        
        // The dialog was cancelled, or no option was selected.
        return null;
    } 

    private void importView(final ConfigFileReader configFileReader) {
         
        final Bean[] views = ViewTransferHandler.getCachedViews();
        
        WorkspacePanel workspacePanel = view.getDocument().getManager().getWorkspacePanel();
      
        // Get the import folder to import to, asking the user if necessary.
        Pair3 configParts = null;
        try {
          
            // openFile runs a BlobLoadTask over the workspace panel and reader; its result is read
            // below as a pair of the mirror DataTable2 and the raw view bytes, and a
            // UserCancelException leaves configParts null, which ends the import quietly.
            configParts = FileDialogs.openFile(view, Messages.get(strings[2]),
                    new BlobLoadTask(this,workspacePanel, configFileReader));
      
        } catch (UserCancelException ex) {
        
            // Do nothing if the user cancelled the operation.
        } catch (Exception ex) {
        
            // Notify the user of the error.
            final ErrorInfo info = ErrorInfo.fromException(ex);
            if(info == null){
                ErrorReporter2.report(Messages.get(strings[4]), ex);
                if (views != null) {
                    return;
                }
            }
            // Errors that ErrorInfo can describe are shown against the view and end the import.
            info.show(view, Messages.get(strings[8]));
            return;
        }

        // If the user cancelled the dialog...
        if (configParts == null) {
            return;
        }
        
        final DataTable2 mirrorTable = (DataTable2)configParts.first;
        final byte[] viewBytes = (byte[])configParts.second;
        
        // The type-name map and the view bytes are paired only for the namer; openView receives
        // just the mirror table and the chosen name.
        final TypeNameMap typeNameMap = new TypeNameMap(mirrorTable);
        Pair3 newConfigParts = new Pair3<TypeNameMap, byte[]>(typeNameMap, viewBytes);
                 
        // Get a name for the view, making a wild guess at the purpose of the view.
        final ConfigFormat format = new ConfigFormat(configFileReader);
        // The purpose read by ConfigFormat is passed to the namer as a hint for its proposal.
        final String purpose = format.getPurpose();
        
        final ViewNamer namer = new ViewNamer(workspacePanel);
        final String name = namer.chooseName(view, newConfigParts,purpose);
        // A null name ends the import without opening anything.
        if (name == null) {
            return;
        }
      
        ViewConfigurator.openView(view, mirrorTable, name);
    }
    
    /**
     * Nine entries filled by the static block below and read by chooseOpenMode and importView.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // A five-element Bean array becomes the cached views during class initialisation, before
        // any string work, so getCachedViews returns it from first use unless setCachedViews
        // replaces it.
        Bean[] views = new Bean[5];
        char chunkLength = '\u0015';
        setCachedViews(views);
        int position = -1;
        if (encoded.length() == 0) strings = decoded; else chunks: while (true) {
            // The first pass uses key 103; after its input runs out, a second pass starts with key
            // 122 and stage 0.
            int key = 103;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            // A chunk is complete once charIndex reaches its length; its text is
                            // interned and stored at the next free slot.
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            // In the first pass (stage -1) the default branch moves to the next
                            // chunk or, at the end of the input, switches to the second input; in
                            // stage 0 the end of the input assigns strings and leaves the block.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue chunks;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0016';
                                    position = -1;
                                    break;
                            }
                            key = 122;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        // The salt repeats every 7 characters; for index 9, 9 % 7 is 2, giving
                        // salt 84, and with key 103 that character is XORed with 103 ^ 84 = 51.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 8;
                                break;
                            case 1:
                                salt = 36;
                                break;
                            case 2:
                                salt = 84;
                                break;
                            case 3:
                                salt = 16;
                                break;
                            case 4:
                                salt = 109;
                                break;
                            case 5:
                                salt = 65;
                                break;
                            default:
                                salt = 33;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        charIndex++;
                        // Both keys are nonzero constants, so each visit transforms one character
                        // and sets decoding so that the limit check runs again.
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }
    /** Takes the files dropped on the view: each is offered to the handler's import until one is taken. */
    static final class TransferHelper extends ResourceHolder {
        final ViewTransferHandler owner;

        TransferHelper(ViewTransferHandler owner, ViewContext2 view) {
            super(view);
            this.owner = owner;
        }

        @Override
        protected boolean handleResource(Resource r) {
            // A true result means this handler took the resource, so the helper offers it no
            // further.
            return owner.startImport(r);
        }
    }

    /**
     * Imports a view file dropped on the view: asks whether it is laid over the view or opened as a document of its
     * own, then does so.
     */
    static final class Importer implements Runnable {
        final ViewTransferHandler owner;
        final ConfigFileReader reader;
        final Resource resource;

        Importer(ViewTransferHandler owner, ConfigFileReader reader, Resource resource) {
            this.owner = owner;
            this.reader = reader;
            this.resource = resource;
        }

        @Override
        public void run() {
            final OpenMode mode = owner.chooseOpenMode();
            if (mode == null) {
                return;
            }
            // OpenModeMap.ordinals turns the mode's ordinal into a case number: case 1 imports
            // into this view, case 2 opens the file as its own document, and any other value does
            // nothing.
            switch (OpenModeMap.ordinals[mode.ordinal()]) {
            case 1:
                owner.importView(reader);
                break;
            case 2:
                final Window window = SwingUtilities.getWindowAncestor(owner.view);
                // The window is passed as an ActionContext only when it implements that type,
                // otherwise null; a new reader is built from the kept resource.
                ObfuscatedStrings.openDocument(window instanceof ActionContext ? (ActionContext) window : null, new ConfigFileReader(resource));
                break;
            }
        }
    }

    /**
     * Static, so every handler shares one value; the static initializer sets it and importView
     * reads it.
     */
    private static Bean[] cachedViews;
    
    static public void setCachedViews(Bean[] v){
        cachedViews = v;       
    }
    
    static public Bean[] getCachedViews(){
        return cachedViews;
    }
    
}
