package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.util.Messages;

public abstract class AbstractListEditor<D extends DisplayItem2<D, L, C>, L extends FileNode<D, L, C>, C extends AbstractListEditor<D, L, C>>
        extends AbstractModelEditor<D, L, C> {

    ValueLabel statusLabel;

    private StyledButton actionButton;

    ResourcePath currentPath;

    private static com.quarelia.bean.Bean[] cachedItems;

    private static final String[] labels;

    public AbstractListEditor(Callback4 callback, com.quarelia.pub.EditorFactory editorFactory, boolean required,
                              SortedValueSource valueSource, boolean omit, List<NameFilter3> entries) {
        super(callback, editorFactory, required, valueSource, omit, entries);
    }

    @Override
    protected void buildUi() throws FormBuildException {

        final com.quarelia.bean.Bean[] items = getCachedItems();

        statusLabel = new ValueLabel();
        statusLabel.setFontSize(textSize);
        statusLabel.setEnabled(false);

        actionButton = new ChooserButton(this, Messages.format(labels[0], new Object[]{fixedPresentation ? Messages.get(labels[6]) : Messages.get(labels[5])}));
        actionButton.setOpaque(false);
        actionButton.applyFlatStyle();
        actionButton.setFocusable(true);
        actionButton.setFocusPainted(true);
        actionButton.setFontSize(textSize);

        final PathChooserMenu chooserMenu = new PathChooserMenu(this, fixedPresentation);
        chooserMenu.setParentEditor(this);
        chooserMenu.setInvoker((Component) this);
        new ViewMenuPopup(this, actionButton, chooserMenu);

        addRow((fixedPresentation ? Messages.get(labels[2]) : Messages.get(labels[4])) + "", createControlRow(statusLabel, actionButton, true));

        if (items != null) {
            com.quarelia.bean.Bean.setKeys(new String[4]);
        }
    }

    @Override
    protected int adjustWidth(BasePanel parent, int column) {
        int width = super.adjustWidth(parent, column);
        if (column == 2) {
            return Math.max(width, 200);
        }
        return width;
    }

    @Override
    protected void apply(L value) {
        currentPath = value.path;
        updateLabel();
        refreshView();
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        actionButton.setEnabled(isEditable());
    }

    final void updateLabel() {
        final com.quarelia.bean.Bean[] items = getCachedItems();

        if (currentPath != null) {

            if (currentPath.isRoot()) {
                statusLabel.setText(labels[3]);
                if (items == null) {
                    return;
                }
            }

            statusLabel.setText(currentPath.getPathString());
            if (items == null) {
                return;
            }
        }

        statusLabel.setText(Messages.format(labels[8], new Object[]{fixedPresentation ? Messages.get(labels[1]) : Messages.get(labels[7])}));
    }

    public final List<ResourcePath> loadItems(ResourcePath pathSelection) throws Exception {
        final FileNode tmp = (FileNode) loadModel();
        tmp.path = pathSelection;
        return tmp.listPaths(fixedPresentation, allowedPresentationProviders);
    }

    /**
     * The entries of a folder of the file tree (EntryTreePanel), as {@link #loadItems(ResourcePath)} lists the folder
     * that the entry's path components name: each listed path becomes an entry of its name, kind and components.
     */
    public final List<FileEntry> loadItems(FileEntry folder) throws Exception {
        final ResourcePath folderPath = folder.pathComponents == null || folder.pathComponents.isEmpty()
                ? ResourcePath.rootFolder()
                : new ResourcePath(folder.pathComponents.toArray(new String[0]), true);
        final List<ResourcePath> paths = loadItems(folderPath);
        final List<FileEntry> entries = new ArrayList<FileEntry>();
        if (paths != null) {
            for (final ResourcePath path : paths) {
                final FileEntry entry = new FileEntry();
                entry.name = path.getName();
                entry.isFolder = Boolean.valueOf(path.isFolder);
                entry.pathComponents = path.path == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(path.path));
                if (!path.isFolder) {
                    entry.path = path.getPathString();
                }
                entries.add(entry);
            }
        }
        return entries;
    }

    protected abstract boolean isEditable();

    @Override
    protected void initModel(L tmp) throws com.quarelia.util.InvalidValueException {
        tmp.path = currentPath;
    }

    public static void setCachedItems(com.quarelia.bean.Bean[] cachedItems) {
        AbstractListEditor.cachedItems = cachedItems;
    }

    public static com.quarelia.bean.Bean[] getCachedItems() {
        return cachedItems;
    }

    static {
        String[] decoded = new String[9];
        int count = 0;
        setCachedItems((com.quarelia.bean.Bean[]) null);
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\n';
        int offset = -1;
        if (encoded.length() == 0) labels = decoded; else outer: while (true) {
            int seed = 124;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] target = chars;
                int key = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (remaining <= position) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0004';
                                    offset = -1;
                                    break;
                            }
                            seed = 85;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] buffer = target;
                    int index = position;
                    while (true) {
                        char current = buffer[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 44;
                                break;
                            case 1:
                                mask = 21;
                                break;
                            case 2:
                                mask = 109;
                                break;
                            case 3:
                                mask = 111;
                                break;
                            case 4:
                                mask = 88;
                                break;
                            case 5:
                                mask = 26;
                                break;
                            default:
                                mask = 90;
                                break;
                        }
                        buffer[index] = (char) (current ^ (xorKey ^ mask));
                        position++;
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = key;
                        buffer = target;
                        index = key;
                    }
                }
            }
        }
    }
}
