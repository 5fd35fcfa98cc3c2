/*
 * Builds a resource-selector row that pairs a drop-down of paths with a file chooser for
 * resources. buildUi turns the optional filter list into an array, creates the chooser and the
 * drop-down, connects both to the inherited changeListener, and lays them out in a flow panel
 * followed by glue before adding a labelled row. Getting or setting the resource goes to the
 * chooser; getting or setting the path and renames go to the drop-down. Labels and layout
 * constraints come from the table built in the static initializer.
 */
package com.quarelia;

import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class LookupEditorPanel extends AbstractResourceSelector {
    private final FileChooserMode2 mode;
    /**
     * May be null, in which case the chooser receives a null filter array.
     */
    private final List<NameFilter3> filters;
    
    /**
     * The chooser and the drop-down are created only in buildUi; every accessor below dereferences
     * them, so buildUi must run first.
     */
    private FileChooser chooser;
    private SelectableDropDown dropDown;

    /** The lookup's own source: its resource is the chooser's stored value unless ignoreSource is set. */
    ResourceSource source;
    boolean ignoreSource;
    
    public LookupEditorPanel(EditorPanel parent, EditorFactory settings, FileChooserMode2 mode, List<NameFilter3> filters, boolean inputLookup, SortedValueSource formatter) {
        super(parent, settings, inputLookup, formatter);
        this.mode = mode;
        this.filters = filters;
    }

    @Override
    protected void buildUi() throws EditorException {
        // Written back, increased by one, only when Bean.getStrings() is null.
        int initCheck = AbstractResourceSelector.getInitCheck();
        NameFilter3[] filterArray = null;
        if (filters != null) {
            filterArray = new NameFilter3[filters.size()];
            // The array is presized to the list, so toArray fills it and returns it in the same
            // order.
            filterArray = filters.toArray(filterArray);
        }
        this.chooser = new ResolvingAdapter(this, Messages.get(strings[1]), mode, filterArray, true, true, false);
        this.chooser.setListener(changeListener);

        this.dropDown = new SelectableDropDown(this.settings, this);
        // Changes in either control are reported through the same inherited changeListener.
        this.dropDown.comboBox.addListener(changeListener);

        JPanel panel = new JPanel(new FlowLayout2());
        {
            panel.setOpaque(false);
            panel.add(this.dropDown.comboBox, strings[3]);
            panel.add(this.chooser, strings[2]);
            panel.add(Box.createGlue(), strings[0]);
            this.dropDown.addHiddenComponents(this.chooser);
        }
        // Concatenating with "" always yields a String, so a null lookup result would show as the
        // text "null".
        addRow(Messages.get(strings[4])+"", panel);
        if (Bean.getStrings() == null) {
            initCheck++;
            AbstractResourceSelector.setInitFlag(initCheck);
        }
    }

    public boolean hasValidSelection() {
        // Validity comes from the chooser alone; the drop-down's path is not consulted.
        return this.chooser.isSelectionValid();
    }

    @Override
    public void setResource(Resource r) {
        this.chooser.setSelectedValue(r);
    }

    @Override
    public Resource getResource() {
        // Returned independently of the drop-down's current path.
        return this.chooser.getSelectedValue();
    }

    @Override
    public void setPath(String path) {
        this.dropDown.setSelectedValue(path);
    }

    @Override
    public String getPath() {
        return this.dropDown.getSelectedValue();
    }

    @Override
    public void onRename(String path, String name) {
        // Only the drop-down is told of renames; the chooser's selected resource is left
        // untouched.
        this.dropDown.onRename(path, name);
    }
    
    /**
     * Five entries, indexed 0 to 4 by buildUi; assigned once at the end of the static initializer.
     */
    private static final String[] strings;

    // Decodes two length-prefixed string tables, each with its own base key.
    static {
        String[] values = new String[5];
        int count = 0;
        String packed = "";
        // The first table starts with a piece of length 4 under base 119; the second starts with
        // length 13 under base 87.
        int pieceLength = 4;
        int base = 119;
        boolean secondTable = false;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 10;
                        break;
                    case 4:
                        key = 33;
                        break;
                    case 5:
                        key = 111;
                        break;
                    default:
                        key = 105;
                        break;
                }
                // Each character is XORed with base XOR a key cycling through seven constants by j
                // % 7; for example, j = 7 and j = 0 both use 98.
                chars[j] = (char) (chars[j] ^ (base ^ key));
                j++;
            } while (j < chars.length);
            values[count++] = new String(chars).intern();
            if ((pos += pieceLength) < packed.length()) {
                pieceLength = packed.charAt(pos);
                continue;
            }
            // The end of the first table switches to the second one; the end of the second table
            // exits the loop.
            if (secondTable)
                break;
            packed = "";
            pieceLength = 13;
            base = 87;
            pos = -1;
            secondTable = true;
        }
        strings = values;
    }
}
