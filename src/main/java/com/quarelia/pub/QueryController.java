package com.quarelia.pub;

import com.quarelia.util.CodedException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.AccessLevel;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.FeatureFlags;
import com.quarelia.FileChooser3;
import com.quarelia.FileDialogs2;
import com.quarelia.SubsetFactory;
import com.quarelia.ParentRef;
import com.quarelia.SubsetOptions;
import com.quarelia.DataTable2;
import com.quarelia.ArrayFactory;
import com.quarelia.ConfigFileReader;
import com.quarelia.NamedItemList;
import com.quarelia.Resource2;
import com.quarelia.ButtonModel2;
import com.quarelia.CellDecorator;
import com.quarelia.ChoiceDialog;
import com.quarelia.ResourceHub;
import com.quarelia.Settings3;
import com.quarelia.WorkspaceManager;
import com.quarelia.ItemUtils;
import com.quarelia.ItemSet2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiEventHelper;
import com.quarelia.DialogIcons;
import com.quarelia.FilterGroup2;
import com.quarelia.Tab;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class QueryController {

    private static final boolean enabled = true;

    public final ActionContext context;
    public final QueryExporter exporter;
    public final LayoutHelper layoutHelper;
    public final ArchiveImporter viewer;
    private final ParentRef worker = new ParentRef(new GuardedRunner(this), false, strings[1]);
    private FuzzyMatch window = null;
    private boolean dirty = false;

    public QueryController(ActionContext context) {
        this.context = context;
        this.exporter = new QueryExporter(this);
        this.layoutHelper = new LayoutHelper(this);
        this.viewer = new ArchiveImporter(this);
    }

    public void start() {
        if (!context.getLicenceGuard().allowsAutoOpen()) {
            return;
        }
        if (!Settings3.current.isAutoStart()) {
            return;
        }
        if (ResourceHub.isRemote() && UiEventHelper.isEmbedded()) {
            return;
        }
        worker.schedule();
    }

    public FuzzyMatch getWindow() {
        if (window == null) {
            window = EdtUtil.createOnEdt(new WrapperSupplier(this));
            window.setAutoShow(false);
        }
        if (dirty) {
            window.clearState();
            window.reset();
            dirty = false;
        }
        return window;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean commit(Boolean choice) {
        try {
            if (!exporter.commit(choice)) {
                return false;
            }
            context.updater.refresh();
            return true;
        } catch (Exception e) {
            ErrorInfo.show(context, e);
            return false;
        }
    }

    public boolean confirmClose() {
        EditorFactory editor = context.getEditor();
        if (!editor.matches(Boolean.valueOf(true))) {
            return saveQuery();
        }
        if (editor.matches((Boolean) null)) {
            return commit((Boolean) null);
        }
        Resource2 resource = editor.getResource();
        if (!resource.hasMetadata() && resource.getMergePolicy() != AccessLevel.NO) {
            // show a choice on close if no choice has been made previously
            if (editor.getStoredChoice() == null) {
                Boolean merge = promptChoice(editor, resource);
                if (merge == null) {
                    return false;
                }
                if (editor.matches(merge)) {
                    return commit(merge);
                }
            }
        }
        return saveQuery();
    }

    private Boolean promptChoice(EditorFactory editor, Resource2 resource) {
        ButtonModel2 pickWindow = new ButtonModel2(Messages.get(strings[0]), Messages.get(strings[12]));
        ButtonModel2 file = new ButtonModel2(Messages.get(strings[15]), Messages.get(strings[18]));
        ThemedCheckBox checkbox = new ThemedCheckBox(Messages.get(strings[10]), false);
        ButtonModel2 choice = ChoiceDialog.show(context, Messages.get(strings[21]), Messages.get(strings[19])+strings[14]+resource.getFullText()+strings[17]+Messages.get(strings[8]), true, checkbox, DialogIcons.QUESTION, null, pickWindow, file);
        if (choice == null) {
            return null;
        }
        if (checkbox.isSelected()) {
            editor.setStoredChoice(choice == file);
        }
        return choice == file;
    }

    public static void openDocument(Component owner, EditorFactory editor) {
        if (!editor.canOpen()) {
            return;
        }
        try {
            QueryExporter.open(owner, editor, null);
        } catch (Exception e) {
            ErrorInfo.show(owner, e);
        }
    }

    /**
     * Closes the document shown in the window: a document with changes is first saved (or its changes given up) as
     * {@link #confirmClose()} asks; the close is dropped when that is cancelled.
     */
    public static void closeDocument(ActionContext context, EditorFactory editor) {
        if (editor == null || !editor.isClosable()) {
            return;
        }
        if (editor.requiresConfirmation(false) && !new QueryController(context).confirmClose()) {
            return;
        }
        context.mainPanel.closeSession();
    }

    //
    // Actions
    //

    public boolean saveQuery() {
        if (!prepareView(new SubsetOptions(Integer.valueOf(0), null, null, null), null, false)) {
            return false;
        }
        resetState();
        getWindow().setCategory(getWindow().titleLabel);
        return saveNamed(null);
    }

    public void applySettings(Tab tab) {
        if (!getLicense().canExport())
            return;

        SubsetOptions state = currentState();
        if (!prepareView(state, null, true))
            return;

        resetState();
        markDirty();
        getWindow().setCategory(tab);
        saveNamed(null);
    }

    public void runAction(SessionView view) {
        if (!getLicense().canExport())
            return;

        DataTable2 tree;
        if (view instanceof ContextProvider)
            tree = ((ContextProvider) view).getCurrentContext();
        else
            tree = view.getModel().isQueryable() ? view.getModel() : null;

        try {
            getWindow().setTree(tree);
            if (!prepareView(SubsetFactory.fromTree(view.getModel()), tree, true))
                return;
            getWindow().setCategory(getWindow().sourceLabel);
            String name = getSession().getTitle();
            if (name == null) {
                name = Messages.get(strings[4]);
            } else {
                name += " " + Messages.get(strings[5]);
            }
            saveNamed(name);
        } finally {
            getWindow().endUpdate();
        }
    }

    protected SubsetOptions currentState() {
        WorkspaceManager workspace = context.getView().getWorkspaceManager();
        if (workspace.hasSelection() && workspace.getSelection().rows.count() > 0) {
            return new SubsetOptions(Integer.valueOf(5), null, null, null);
        }
        if ( workspace.getFilter().rows.count() > 0 )
            return new SubsetOptions(Integer.valueOf(1), null, null, null);
        return new SubsetOptions(Integer.valueOf(0), null, null, null);
    }

    public void saveAs(String saveAs) {
        if (!getLicense().canExport()) {
            return;
        }
        if (!prepareView(currentState(), null, true)) {
            return;
        }
        resetState();
        getWindow().setCategory(getWindow().actionLabel2);
        selectNamed(getSession(),saveAs);
        saveNamed(null);
    }

    public void printReport(String title) {
        if (!FeatureFlags.reportsEnabled()) {
            return;
        }
        if (!prepareView(currentState(), null, true)) {
            return;
        }
        resetState();
        getWindow().setCategory(getWindow().actionLabel3);
        String titleRq = title;
        if (title == null) {
            titleRq = Messages.get(strings[20]);
        }
        String savePanelSettings = ResourceFileUtils.toFileName(titleRq);
        getWindow().setTextValue(title);
        saveDocument(savePanelSettings,false);
    }

    //
    // Enquiry
    //

    public static boolean hasResults(DataTable2 tree) {
        return !ItemUtils.collectItems(tree).isEmpty();
    }

    public static void showDialog(DataTable2 tree, CellDecorator labelFormatter, CellDecorator titleFormatter, com.quarelia.util.TaskNode footerFormat, com.quarelia.util.res.Resource destResource, Dimension imagePanelSize, boolean isFooterDialog, Component owner) {
        LayoutHelper.showDialog(tree, labelFormatter, titleFormatter, footerFormat, destResource, imagePanelSize, isFooterDialog, (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owner));
    }

    //
    // Implementation
    //

    public EditorFactory getSession() {
        return context.getEditor();
    }

    public LicenceGuard getLicense() {
        return context.getLicenceGuard();
    }

    private void applyQuery(DataTable2 tree, SubsetOptions state, DataTable2 newTree) {
        if ( state.universe == -1 )
            state.universe = 0;

        if (newTree != null) {
            getWindow().getPicker().setComparisonQuery(state.universe, state.namedQuery);
        } else {
            getWindow().getPicker().setPlainQuery(state.universe, state.namedQuery);
        }
        getWindow().getPicker().setSource(tree);
        getWindow().getPicker().setDeQueryBy(state.deQueryBy);
        getWindow().getPicker().applyBasket(state.basketOptions);
    }

    private boolean prepareView(SubsetOptions state, DataTable2 newTree, boolean switchTab) {
        EditorFactory editor = getSession();
        if (!editor.getPermissions().allowsPickWindow()) {
            return false;
        }
        markDirty();
        getWindow().titleLabel.setVisible(editor.getPermissions().allowsQuery());
        getWindow().sourceLabel.setVisible(editor.getPermissions().allowsExport());
        getWindow().actionLabel.setVisible(editor.getPermissions().allowsImages());
        getWindow().actionLabel2.setVisible(editor.getPermissions().allowsFooter());
        getWindow().actionLabel3.setVisible(FeatureFlags.reportsEnabled());
        getWindow().sourceLabel2.setVisible(editor.getPermissions().allowsRows());
        if (editor.getPreviousPick() != null && editor.getPreviousPick().isRestorable()) {
            getWindow().setTree(editor.getPreviousPick().getTree());
        }
        applyQuery(editor.getDataTree(), state, newTree);
        if (getLicense().allowsOptions()) {
            getWindow().optionsPanel.activate();
        }
        getWindow().setSwitchTab(switchTab);
        getWindow().setFilterText(editor.getSource() == null ? null : editor.getSourceName());
        getWindow().setLabelFormat(SortableName.of(ColorUtil.label.lookup(new EmptyNode(editor.getStyle()))), editor.getSortOrder());
        getWindow().setColorScheme(ColorUtil.schemeFor(new EmptyNode(editor.getStyle())));
        getWindow().setPageSetup(editor.getPageSettings().getPageSetup());
        getWindow().setFontSize(ColorUtil.fontSize.lookupInt(new EmptyNode(editor.getStyle())));
        refreshColumns(editor);
        selectNamed(getSession(), null);
        List names = NamedItemList.getForFile(editor.getDataTree(), true).listNames();
        getWindow().setChoices(names);
        return true;
    }

    private void refreshColumns(EditorFactory editor) {
        List<String> names = ItemUtils.getItemNames(editor.getDataTree());
        if (names == null || names.isEmpty()) {
            getWindow().setHeaderItems(null, null);
            return;
        }
        String[] arr = names.toArray(new String[names.size()]);
        boolean[] sel = new boolean[arr.length];
        for (int i = 0; i < sel.length; i++) {
            sel[i] = ItemUtils.findItem(editor.getDataTree(), arr[i]).isSelected();
        }
        getWindow().setHeaderItems(arr, sel);

        boolean joins = LayoutHelper.computeMaxSize(editor, names) != null;
        getWindow().setSizeAvailable(joins);
    }

    private void selectNamed(EditorFactory editor, String nameToSelect) {
        ItemSet2 groups = ItemSet2.getOrCreate(editor.getDataTree(), false);
        if (groups == null || groups.size() == 0) {
            getWindow().setFooterItems(null, null);
        } else {
            FilterGroup2[] grps = groups.asArray();
            String[] names = new String[grps.length];
            boolean[] selected = new boolean[names.length];
            for (int i = 0; i < grps.length; i++) {
                names[i] = grps[i].getName();
                selected[i] = (nameToSelect != null) && (nameToSelect.equalsIgnoreCase(names[i]));
            }
            getWindow().setFooterItems(names, selected);
        }
    }

    private void resetState() {
        EditorFactory editor = getSession();
        String[] configList = editor.getDataTree().getConfigNames();
        getWindow().applySelection(editor.getDataTree(), configList, null);
        getWindow().setListItems(configList, null);
    }

    private boolean saveNamed(String name) {
        return saveDocument(name,true);
    }

    private boolean saveDocument(String name, boolean updateResource) {
        try {
            EditorFactory editor = getSession();
            if (name == null) {
                name = editor.getTitle();
            }
            com.quarelia.util.res.Resource resource = editor.hasResource() ? editor.getLocation() : null;
            FileChooser3 filetype = getWindow().getFileChooser();
            com.quarelia.util.res.Resource destResource = (resource != null && updateResource) ? resource : editor.getDefaultDestination();
            FileDialogs2.prepare(filetype, destResource, name);
            if (UiEventHelper.isEmbedded()) {
                if (editor.getDefaultDestination() == null) {
                    FileDialogs2.preparePath(getWindow().getFileChooser(), strings[11], name);
                }
            }

            com.quarelia.util.res.Resource res = getWindow().getSelection();
            if (res == null) {
                return false;
            }
            try {
                if (getWindow().getCategory() == getWindow().titleLabel) {
                    exporter.saveQuery(new ConfigFileReader(res));
                } else if (getWindow().getCategory() == getWindow().sourceLabel) {
                    saveExport(res);
                } else if (getWindow().getCategory() == getWindow().actionLabel) {
                    saveImages(res);
                } else if (getWindow().getCategory() == getWindow().actionLabel2) {
                    saveFooter(res);
                } else if (getWindow().getCategory() == getWindow().sourceLabel2) {
                    saveRows(res);
                } else if (getWindow().getCategory() == getWindow().actionLabel3) {
                    saveReport(res);
                } else {
                    throw new UnsupportedOperationException(strings[13]+getWindow().getFilter());
                }
            } catch (Exception e) {
                ErrorInfo.show(context, Messages.get(strings[7]), e);
                return false;
            }
            return true;
        } finally {
            getWindow().endUpdate();
        }
    }

    private void saveExport(com.quarelia.util.res.Resource resource) throws Exception {
        if (!getLicense().canExport()) {
            throw new CodedException(strings[9]);
        }
        exporter.export(resource);
    }

    private void saveImages(com.quarelia.util.res.Resource resource) {
        if (!getLicense().canExport()) {
            throw new CodedException(strings[2]);
        }
        DataTable2 filledTree = getWindow().getTree();
        EditorFactory editor = getSession().withTree(filledTree);
        List<String> headerNames = getWindow().getHeaderSelection();
        Dimension outputImageSize = computeDimension(editor, headerNames);
        layoutHelper.writeImages(editor, resource, outputImageSize, headerNames);
        ArrayFactory.release(editor.getDataTree());
        editor.fireUpdated();
    }

    public Dimension computeDimension(EditorFactory editor, List<String> headerNames) {
        Dimension outputImageSize = null;
        if (getWindow().isEnabledSelected()) {
            Dimension maxImageSize = LayoutHelper.computeMaxSize(editor, headerNames);
            if (maxImageSize == null) {
                maxImageSize = new Dimension(400, 300);
            }
            outputImageSize = layoutHelper.fitSize(editor, maxImageSize);
        }
        return outputImageSize;
    }

    private void saveFooter(com.quarelia.util.res.Resource resource) {
        if (!getLicense().canExport()) {
            throw new CodedException(strings[3]);
        }
        DataTable2 filledTree = getWindow().getTree();
        EditorFactory editor = getSession().withTree(filledTree);
        ArrayList<String> verticalItems = getWindow().getFooterSelection();
        viewer.load(editor, resource, verticalItems);
        ArrayFactory.release(editor.getDataTree());
        editor.fireUpdated();
    }

    private void saveRows(com.quarelia.util.res.Resource resource) throws IOException {
        if (!getLicense().canExport()) {
            throw new CodedException(strings[16]);
        }
        DataTable2 tree = getWindow().getTree();
        RowWriter.writeRow(tree, getWindow().getRowOptions(), resource);
        ArrayFactory.release(tree);
    }

    private void saveReport(com.quarelia.util.res.Resource resource) throws IOException {
        if (!FeatureFlags.reportsEnabled()) {
            throw new CodedException(strings[6]);
        }
        getSession().getDataTree().getOwner().getReportWriter().write(resource, getWindow().getReportOptions(), context);
    }

    public DataTable2 getResults() {
        return getWindow().buildTree();
    }

    public void reset() {
        window = null;
        start();
    }

    private static final String[] strings;

    // decodes the packed string table
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int pos = -1;
        if (packed.isEmpty()) { strings = decoded; } else outer: while (true) {
            int key = 52;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int end = limit;
                        limit = end;
                        if (end <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    pos = -1;
                                    break;
                            }
                            key = 88;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = chunkKey;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int outKey = mixKey;
                        char original = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 39;
                                break;
                            case 1:
                                salt = 4;
                                break;
                            case 2:
                                salt = 74;
                                break;
                            case 3:
                                salt = 28;
                                break;
                            case 4:
                                salt = 3;
                                break;
                            case 5:
                                salt = 4;
                                break;
                            default:
                                salt = 114;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = chunkKey;
                        target = buffer;
                        at = chunkKey;
                    }
                }
            }
        }
    }

}
