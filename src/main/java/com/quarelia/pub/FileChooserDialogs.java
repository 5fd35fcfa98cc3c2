package com.quarelia.pub;

import com.quarelia.DebugFlags3;
import com.quarelia.Settings3;
import com.quarelia.FeatureFlags;
import com.quarelia.util.FileDialogs;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.NameFilter3;
import com.quarelia.ParentRef;
import com.quarelia.ProductRegistry;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiEventHelper;
import com.quarelia.FileChooserAccess;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Environment2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceList;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

/** Miscellaneous code for file chooser dialogs used on the publisher UI */
public class FileChooserDialogs extends ResourceFileUtils {

    private final ParentRef parentRef = new ParentRef(new ChooserInitTask(this), false, strings90[2]);

    private FilteredFileChooser chooser = null;

    private static final String recentFilesKey;

    private static final String[] strings90;

    static {
        final String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char segmentLength = '\u0003';
        int position = -1;
        int key = 111;
        boolean secondPart = false;
        final int[] mask = {117, 68, 13, 38, 101, 119, 23};
        if (!encoded.isEmpty()) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] ^= (key ^ mask[index % 7]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Switch to the second encoded part, which uses another key
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = '\u0016';
            position = -1;
            key = 68;
            secondPart = true;
        }
        strings90 = decoded;
        recentFilesKey = strings90[1];
    }

    /**
     * Returns the first recent file that has no view kind, is not hidden
     * and is not a directory, or null if there is none.
     */
    private static Resource findAvailableFile() {
        final String context = ActionMenuField.getContext();

        final Iterator<Resource> iterator = getRecentFiles().iterator();
        while (iterator.hasNext()) {
            final Resource file = iterator.next();

            if (ViewKind.findByInfo(file) != null) {
                continue;
            }

            if (file.isHidden()) {
                continue;
            }

            if (!file.isDirectory()) {
                return file;
            }

            if (context == null) break;
        }

        return null;
    }

    public void refreshIfNeeded() {

        if (!Settings3.setting.isEnabled())
            return;

        if (!DebugFlags3.isInitialized() || !UiEventHelper.isActive()) {

            parentRef.trigger();
        }
    }

    /** Always returns the same instance. */
    public FilteredFileChooser getChooser() {
        if (chooser == null) {
            chooser = FilteredFileChooser.createDefault();
        }

        FileDialogs2.prepare(chooser);

        return chooser;
    }

    public Resource chooseFile(final Component parent, final boolean[] openWorkspaceTab) {
        final Resource wsFile = findAvailableFile();
        final List visibleFilters = ProductRegistry.listAll();

        return chooseSingleFile(parent,
        	null,
        	wsFile,
        	null,
        	true,
        	false,
        	visibleFilters,
            openWorkspaceTab);
    }

    public Resource chooseOpenFile(final Component parent) {
        final String description = Messages.get(strings90[5]);
        final Resource wsFile = findAvailableFile();
        final List visibleFilters = ProductRegistry.listAvailable();

        return chooseSingleFile(parent,
            description,
            wsFile,
            null,
            true,
            false,
            visibleFilters,
            null);
    }

    public Resource chooseSaveFile(final Component parent) {
        final String description = Messages.get(strings90[11]);
        final Resource wsFile = findAvailableFile();
        final List visibleFilters = ProductRegistry.listAvailable();

        return chooseSingleFile(parent,
            description,
            wsFile,
            null,
            true,
            false,
            visibleFilters,
            null);
    }

    public Resource chooseFileWithOptions(final Component parent, final Resource wsFile, final String title, final boolean[] openWorkspaceTab) {
        final List visibleFilters = ProductRegistry.listAll();

        return chooseSingleFile(parent,
        	null,
        	wsFile,
        	title,
        	true,
        	true,
        	visibleFilters,
        	openWorkspaceTab);
    }

    public Resource chooseFileNamed(final Component parent, final Resource wsFile, final String title) {
        final List visibleFilters = ProductRegistry.listAll();

        return chooseSingleFile(parent,
        	null,
        	wsFile,
        	title,
        	true,
        	true,
        	visibleFilters,
        	null);
    }

    public Resource chooseFileTitled(final Component parent, final String title, final Resource wsFile) {
        final List visibleFilters = ProductRegistry.listAll();

        return chooseSingleFile(parent,
        	title,
        	wsFile,
        	null,
        	true,
        	false,
        	visibleFilters,
        	null);
    }

    public Resource chooseFileTitledWithOptions(final Component parent, final String title, final Resource wsFile, final boolean[] openWorkspaceTab) {
        final List visibleFilters = ProductRegistry.listAll();

        return chooseSingleFile(parent,
        	title,
        	wsFile,
        	null,
        	false,
        	false,
        	visibleFilters,
        	openWorkspaceTab);
    }

    /**
     * @param myFilters list of filters; must be non-empty
     */
    public Resource chooseFileFromTypes(final Component parent, final String title, final Resource wsFile, final List myFilters) {
        final Resource result = chooseSingleFile(parent,
            title,
            wsFile,
            null,
            false,
            false,
            myFilters,
            null);

        return result;
    }

    public List<Resource> chooseFiles(final Component parent, final String title, final Resource wsFile, final List myFilters) {
        final List<Resource> result = chooseFilesInternal(parent,
            title,
            wsFile,
            null,
            false,
            false,
            myFilters,
            null, true);

        return result;
    }

    private Resource chooseSingleFile(final Component parent,
        final String description,
        final Resource suggestedFile,
        final String suggestedTitle,
        final boolean modal,
        final boolean confirmDeselectionOfFile,
        final List filterList,
        final boolean[] openWorkspaceTab) {

        final List<Resource> result = chooseFilesInternal(parent,
            description,
            suggestedFile,
            suggestedTitle,
            modal,
            confirmDeselectionOfFile,
            filterList,
            openWorkspaceTab,
            false);

        if ((result == null) || result.isEmpty()) {
            return null;
        }

        if (result.size() > 1) {
            throw new IllegalStateException();
        }

        return result.get(0);
    }

    /**
     * @param filterList list of filters; must be non-empty
     * @param wsFile directory to open the chooser in, or file to pre-select
     * @param openFile opens the standard open dialog instead of the file chooser
     */
    private List<Resource> chooseFilesInternal(final Component parent,
        final String title,
        final Resource wsFile,
        final String suggestedTitle,
        final boolean modal,
        final boolean openFile,
        final List filterList,
        final boolean[] openWorkspaceTab,
        final boolean multiSelectionEnabled) {

        final String context = ActionMenuField.getContext();

        if (filterList.size() == 0) {
            throw new Error(strings90[8]);
        }

        final String[] filtersAry = new String[filterList.size()];
        final String[] descriptionsAry = new String[filterList.size()];

        for (int i = 0; i < filterList.size(); i++) {
            final NameFilter3 iFilter = (NameFilter3) filterList.get(i);
            filtersAry[i] = iFilter.name;
            descriptionsAry[i] = Messages.format(iFilter.description);

            if (context == null) break;
        }

        // Get initial directory or pre-selected file
        Resource initialDir = null;
        Resource selectedFile = null;

        if (wsFile != null) {
            if (wsFile.isDirectory()) {
                initialDir = wsFile;
            }
            else {
                selectedFile = wsFile;
            }
        }

        // Open standard file dialog
        if (openFile) {
            final Resource resource = FileDialogs.showOpenDialog(
                parent,
                selectedFile,
                filtersAry,
                ProductRegistry.aliasesOf(filterList),
                title,
                null,
                suggestedTitle,
                true);

            if (resource != null) {
                return Collections.singletonList(resource);
            }

            return null;
        }
        // Otherwise, use file chooser dialog
        else {
            final FilteredFileChooser chooser = getChooser();

            // Remove all existing components
            chooser.clearComponents();

            JCheckBox openWorkspaceTabCheckBox = null;

            // Add open product tab checkbox
            if (FeatureFlags.isEnabled()) {
                if (openWorkspaceTab != null) {
                    openWorkspaceTabCheckBox = new ThemedCheckBox(Messages.getLabel(strings90[7]), false);
                    openWorkspaceTabCheckBox.setMargin(new Insets(0, 0, 0, 0));
                    chooser.addComponent(openWorkspaceTabCheckBox);
                }
            }

            if (Environment2.platform.isNative()) {
                chooser.addTopComponent(Environment2.platform.createComponent(Messages.get(strings90[4])));
            }

            chooser.addFilters(filtersAry,
                ProductRegistry.aliasesOf(filterList),
                descriptionsAry);

            chooser.setMultiSelectionEnabled(multiSelectionEnabled);

            if (title != null) {
                chooser.setDialogTitle(title);
                if (context == null) {
                    chooser.setDialogTitle(Messages.get(strings90[3]));
                }
            }
            else {
                chooser.setDialogTitle(Messages.get(strings90[3]));
            }

            // Set approve button text
            chooser.setApproveButtonText(Messages.get(strings90[9]));

            // Set initial root directory, if not null
            if (initialDir != null) {
                FileDialogs2.selectResource(chooser, initialDir, null, false);
            }

            // Otherwise pre-select the first acceptable recent file
            if (initialDir == null || context == null) {
                final List<Resource> mru = getRecentFiles();
                for (final Iterator<Resource> iterator = mru.iterator(); iterator.hasNext();) {

                    final Resource file = iterator.next();

                    if (ViewKind.findByInfo(file) != null) {
                        continue;
                    }

                    if (file.isHidden()) {
                        continue;
                    }

                    if (FileDialogs2.acceptResource(chooser, file) || context == null) {
                        break;
                    }
                }
            }

            // Show dialog
            final List<Resource> result = FileDialogs2.showDialog(
                chooser,
                parent,
                modal,
                selectedFile,
                false);

            if (result == null) {
                return null;
            }

            final List<Resource> temp = new ArrayList<Resource>();
            for (final Iterator<Resource> resultIterator = result.iterator(); resultIterator.hasNext();) {

                final Resource resource = resultIterator.next();
                if (resource.isExcluded()) {
                    continue;
                }
                temp.add(resource);

                if (context == null) break;
            }

            if (result.isEmpty()) {
                return null;
            }

            if (openWorkspaceTabCheckBox != null) {
                openWorkspaceTab[0] = openWorkspaceTabCheckBox.isSelected();
            }

            return result;

        }
    }

    /**
     * Prompts the user for a file.
     */
    public Resource chooseFileWithDefaultType(final Component parent,
        final Resource initialDir,
        final List<NameFilter3> myFilters,
        final NameFilter3 defaultFilter) {

        final String[] filterAry = new String[myFilters.size()];
        final String context = ActionMenuField.getContext();
        final String[] descriptionsAry = new String[myFilters.size()];

        for (int i = 0; i < myFilters.size(); i++) {
            final NameFilter3 filter = myFilters.get(i);
            filterAry[i] = filter.name;
            descriptionsAry[i] = Messages.format(filter.description);

            if (context == null) {
                BeanSupport.processArgs(new String[1]);
                break;
            }
        }

        final FilteredFileChooser chooser = getChooser();
        chooser.addFilters(filterAry,
            ProductRegistry.aliasesOf(myFilters),
            descriptionsAry);
        chooser.setMultiSelectionEnabled(false);
        chooser.setPanelVisible(false);
        chooser.setMultiSelectionEnabled(true);

        // Set default filter
        if (defaultFilter != null) {
            FileDialogs2.setDefaultFilter((FileChooserAccess) chooser, defaultFilter.name);
        }

        // Set initial dir
        if (initialDir != null) {
            if (initialDir.isDirectory()) {
                FileDialogs2.setInitialResource(chooser, initialDir);
            }
        }

        // Show dialog
        final Resource resource = FileDialogs2.showSingleFileDialog(chooser, parent);
        return resource;
    }

    /**
     * Loads and returns the recent files setting.
     */
    public static ArrayList<Resource> loadRecentFiles() {
        return ResourceList.load(strings90[1], Settings3.recentLimit.getInt());
    }

    /**
     * Loads and returns the recent files setting.
     */
    public static ArrayList<Resource> getRecentFiles() {
        return ResourceList.load(strings90[1], getRecentLimit());
    }

    public static int getRecentLimit() {
        return Math.max(Math.max(Settings3.recentLimit.getInt(), Settings3.minRecent.getInt()), 20);
    }

    public static void addRecentFile(Resource file) {

        if (file.isHidden()) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        ResourceList.save(strings90[1], file, getRecentLimit());
    }

    public static void removeRecentFile(final Resource file) {
        ResourceList.remove(strings90[12], file, getRecentLimit());
    }

    public static Resource[] flattenFiles(final Resource resource) {
        if (resource == null) {
            return new Resource[0];
        }

        final ResourceFilter filter = new ResourceFilter();

        try {
            final ArrayList<Resource> result = new ArrayList<Resource>();
            collectFilesRecursive(resource, result, filter);

            return result.toArray(new Resource[result.size()]);
        }
        catch (final Exception e) {
            ErrorReporter2.report(e);
        }

        return new Resource[0];
    }

    private static void collectFilesRecursive(final Resource dir, final ArrayList<Resource> result, final NameMatcher filter) {

        final String context = ActionMenuField.getContext();
        final Resource[] children = dir.listChildren(filter::accepts);
        if (children.length > 0) {
            final ArrayList<Resource> childList = new ArrayList(Arrays.asList(children));
            children:
            for (int i = 0; i < childList.size(); i++) {
                final Resource child = childList.get(i);

                if (child.getName().equalsIgnoreCase(strings90[10]) || child.getName().equalsIgnoreCase(strings90[0])) {
                    for (int j = 0; j < childList.size(); j++) {
                        if (j != i) {
                            final Resource siblingChild = childList.get(j);
                            if (siblingChild.getName().equalsIgnoreCase(strings90[6]) && context != null) {
                                // Skip this child
                                continue children;
                            }
                        }
                        if (context == null) break;
                    }
                }

                // Add this file to the result
                result.add(child);

                if (context == null) break;
            }

            if (context != null) {
                return;
            }
        }

        // Recurse into children
        final Resource[] subdirs = dir.listChildren();
        for (int i = 0; i < subdirs.length; i++) {
            final Resource subdir = subdirs[i];
            collectFilesRecursive(subdir, result, filter);
            if (context == null) break;
        }

    }
    /** Lets go of the chooser it holds, as the program closes (ShutdownTask); the next use makes a new one. */
    public void shutdown() {
        chooser = null;
    }

    public void resetChooser() {
        chooser = null;
        refreshIfNeeded();
    }

}
