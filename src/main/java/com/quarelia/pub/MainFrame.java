/*
 * A non-modal dialog that lists the application's threads in a checkbox tree and keeps the tree's
 * checks in step with each thread's active flag in ThreadStateRegistry. refresh captures the
 * threads and pushes the list and the active ones into the tree. accept(CheckChangeEvent) pushes
 * user check changes back into the registry. The suppressEvents flag keeps refresh's own tree
 * updates from being written back as if the user had made them. Every button and popup item routes
 * through actionPerformed, which dispatches on the event source to reset, report, copy or export
 * the checked threads' scope information.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.Callback4;
import com.quarelia.CheckChangeEvent;
import com.quarelia.CheckboxTreePanel;
import com.quarelia.FontAwareButton2;
import com.quarelia.PopupController;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.WheelMenuItem;
import com.quarelia.WindowPositioner;
import com.quarelia.AppInfo;
import com.quarelia.util.ThreadStateRegistry;
import com.quarelia.util.Charsets;
import com.quarelia.util.ThreadWatcher;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.ProfileNode;
import com.quarelia.util.ThreadGroupNode;
import com.quarelia.util.ThreadSnapshot2;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Timer;

public class MainFrame extends JDialog implements Callback4, ActionListener {

    /**
     * Children are added with string constraints, which StringGridBagLayout interprets.
     */
    private final JPanel contentPanel = new JPanel(new StringGridBagLayout());

    /**
     * The dialog is passed in as the tree's callback, so check changes in the tree arrive at
     * accept(CheckChangeEvent).
     */
    private final CheckboxTreePanel<ForwardingInfo> tree = new CheckboxTreePanel<ForwardingInfo>(this);

    /**
     * The item tree shown in the scroll pane; reload collapses it, reset refreshes it, and its
     * text feeds the report and copy-row actions.
     */
    final ItemTree model = new ItemTree(this);

    private final JPanel buttonPanel;
    private final TextLabelDisplay treeFilter;
    private final JButton reloadButton;
    final JCheckBox checkBox;
    private final JButton resetButton;
    private final JButton menuButton;
    private final JPopupMenu popupMenu;
    private final JMenuItem runItem;
    private final JMenuItem exportItem;
    private final JMenuItem reportItem;
    private final JMenuItem copyRowItem;
    private final JMenuItem copyTextItem;

    /**
     * The last list handed to the tree; refresh compares a fresh capture against it and resets the
     * tree only when they differ.
     */
    private List<ForwardingInfo> items;
    /**
     * True only while refresh is changing the tree itself, so the check events those changes raise
     * are ignored instead of rewriting the registry.
     */
    private boolean suppressEvents;

    /**
     * Fires every 500 units of Swing's millisecond delay, repeating and coalescing; it is created
     * and configured here but not started here.
     */
    final Timer refreshTimer;

    private static final String[] strings;

    static {
        // Fills the 19-entry string table read by index throughout the dialog; the loop runs only
        // when the packed text is non-empty.
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Stores the static mode before any constructor runs; the mode field declared below has no
        // initializer, so this value is kept.
        setMode(102);
        char chunkLength = '\u001d';
        // Starts one before the first chunk, so the increment at the loop's top lands on index 0
        // for the first chunk and steps over each later length character.
        int position = -1;
        int key = 78;
        boolean lastBlock = false;
        // two blocks of length-prefixed chunks, each block xor-encoded with its own key
        if (packedLength > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the chunk; each
                // character is xored with the block key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk onto the next length character. With a chunk length of 29,
            // characters 0 to 28 are decoded, position becomes 29 (the next length), and the next
            // chunk starts at 30.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Once the first block is used up, the loop switches to the second block with its own
            // first length and key; when the second block runs out, the loop ends.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0011';
            position = -1;
            key = 119;
            lastBlock = true;
        }
        strings = decoded;
    }


    public MainFrame(Frame owner) {
        // The false flag makes the dialog non-modal, so the rest of the application stays usable
        // while it is open.
        super(owner, strings[13], false);
        int currentMode = getMode();

        buttonPanel = new JPanel(new FlowLayout());
        // The tree's own filter button goes into the bar with the others; no branch of
        // actionPerformed matches it as a source.
        treeFilter = addButton(tree.getFilterButton());
        reloadButton = createButton(strings[10]);
        checkBox = new ThemedCheckBox(strings[12], false);
        addButton(checkBox);
        resetButton = createButton(strings[8]);
        menuButton = createButton(strings[16]);
        popupMenu = new JPopupMenu();
        runItem = addMenuItem(popupMenu, strings[0]);
        reportItem = addMenuItem(popupMenu, strings[11]);
        copyTextItem = addMenuItem(popupMenu, strings[18]);
        copyRowItem = addMenuItem(popupMenu, strings[2]);
        exportItem = addMenuItem(popupMenu, strings[1]);
        suppressEvents = false;
        refreshTimer = new Timer(500, new TimerActionListener2(this));
        // Excluding the dialog from application modality keeps it usable while another modal
        // dialog blocks the rest of the application.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(new Color(0xe0e0e0));
        treeFilter.setBaseText(strings[7]);

        // Ties the popup to the menu button; the controller instance is not kept in a field.
        new PopupController(popupMenu, menuButton);

        contentPanel.setBackground(Color.WHITE);

        setContentPane(contentPanel);
        contentPanel.add(buttonPanel, strings[17]);
        JScrollPane scontentPane = new ScrollPaneWithFont(model);
        scontentPane.setPreferredSize(new Dimension(700, 550));
        contentPanel.add(scontentPane, strings[6]);

        WindowPositioner.excludeFromModality(this);
        addWindowListener(new AppWindowListener(this));

        BaseAction.install(this, getRootPane());

        // Coalescing merges queued timer events into one when the event thread falls behind, so
        // slow ticks do not pile up.
        refreshTimer.setRepeats(true);
        refreshTimer.setCoalesce(true);

        // Fills the tree and its checks before the dialog is first shown.
        refresh();

        if (currentMode == 0) {
            Bean.run(new String[2]);
        }
    }

    private JButton createButton(String text) {
        return addButton(new FontAwareButton2(text));
    }

    /**
     * Shared setup for bar buttons: not focusable, so a click leaves keyboard focus where it was;
     * not opaque, so the panel's grey shows through; and wired to actionPerformed.
     */
    private <T extends AbstractButton> T addButton(T button) {
        button.setFocusable(false);
        button.setOpaque(false);
        button.addActionListener(this);
        buttonPanel.add(button);
        return button;
    }

    private JMenuItem addMenuItem(JPopupMenu menu, String text) {
        return addMenuItem(menu, new WheelMenuItem(text));
    }

    /**
     * Same setup as addButton, but for popup menu items.
     */
    private <T extends JMenuItem> T addMenuItem(JPopupMenu menu, T item) {
        item.setFocusable(false);
        item.setOpaque(false);
        item.addActionListener(this);
        menu.add(item);
        return item;
    }

    /** The thread monitor edits no values: an edited value has nothing here to go to. */
    @Override
    public void accept(com.quarelia.EditValue inputValue) {
    }

    @Override
    public void accept(CheckChangeEvent ev) {
        int code = modeCode();
        if (suppressEvents) {
            return;
        }
        if (tree == null) {
            // the tree field is not yet assigned while the tree itself is being constructed
            return;
        }
        // Copying the checked items into a hash set makes each membership test constant-time
        // inside the loop over all items.
        Set<ForwardingInfo> checked = new HashSet<ForwardingInfo>(tree.getCheckedItems());
        for (ForwardingInfo item : this.items) {
            // A thread with no registry state is skipped. Every other thread is set active exactly
            // when its item is checked, so unchecking switches it off.
            ThreadWatcher info = ThreadStateRegistry.instance.getState(item.source.getThread());
            if (info != null) {
                info.setActive(checked.contains(item));
            }
            // modeCode is non-zero only when the mode is 0; in that case the loop stops after the
            // first item.
            if (code != 0) {
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        int currentMode = getMode();
        if (ev.getSource() == reloadButton) {
            // Despite the button's role as reload, this only collapses the item tree; the thread
            // list itself is rebuilt by refresh.
            model.collapseAll();
        } else if (ev.getSource() == checkBox) {
            ThreadStateRegistry.instance.setSuspended(checkBox.isSelected());
        } else if (ev.getSource() == resetButton) {
            // Drops threads from the registry first, so the model rebuilt next no longer shows
            // them.
            ThreadStateRegistry.instance.pruneThreads();
            model.refresh();
        } else if (ev.getSource() == runItem) {
            new ErrorReporter2(this)
                    .title((Object) strings[4])
                    .setDetails((Object) buildText())
                    .display();
        } else if (ev.getSource() == reportItem) {
            new ErrorReporter2(this)
                    .title((Object) strings[3])
                    .setDetails((Object) model.toText())
                    .display();
        } else if (ev.getSource() == copyTextItem) {
            AboutDialog.showTextDialog(this, buildText());
        } else if (ev.getSource() == copyRowItem) {
            AboutDialog.showTextDialog(this, model.toText());
        } else if (ev.getSource() == exportItem) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new ExportFileFilter(this));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // A cancelled or closed chooser returns before anything is built or written.
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            // The profile root carries a name and the application version. It gets one child per
            // checked thread that has registry state, built from that thread's scope information.
            ProfileNode xprofs = new ProfileNode();
            xprofs.name = strings[14];
            xprofs.appVersion = AppInfo.getVersion();
            for (ForwardingInfo item : getSelectedItems()) {
                ThreadSnapshot2 snapshot = item.source;
                ThreadWatcher info = ThreadStateRegistry.instance.getState(snapshot.getThread());
                if (info == null) {
                    continue;
                }
                xprofs.children.add(new ProfileNode(info.getScopeInfo()));
                if (currentMode == 0) {
                    break;
                }
            }
            SerializerOptions opt = new SerializerOptions();
            // Only the file write below is inside the try; a failure there is shown through
            // ErrorReporter2 instead of propagating out of the event handler.
            String s = BeanXml.toXml(opt, xprofs, true);
            try {
                File f = chooser.getSelectedFile();
                // The name is lowercased with the neutral locale before the ending is checked, so
                // an ending typed in any letter case is accepted as it is.
                if (!f.getName().toLowerCase(Locales.NEUTRAL).endsWith(strings[15])) {
                    f = new File(f.getParentFile(), f.getName() + strings[5]);
                }
                ResourceLoader2.forFile(f).write(Charsets.encode(s, Charsets.UTF8));
            } catch (Exception e) {
                ErrorReporter2.showError(e);
            }
        }
    }

    /**
     * Builds one section per checked thread that has registry state: a heading line with the
     * thread's short name, then its scope tree. With nothing checked, the result is an empty
     * string.
     */
    private String buildText() {
        int currentMode = getMode();
        StringBuilder text = new StringBuilder();
        for (ForwardingInfo item : getSelectedItems()) {
            ThreadSnapshot2 snapshot = item.source;
            ThreadWatcher state = ThreadStateRegistry.instance.getState(snapshot.getThread());
            if (state == null) {
                continue;
            }
            text
                    .append(strings[9])
                    .append(snapshot.getShortName())
                    .append("\n");
            state.getScopeInfo().appendTree(text);
            if (currentMode == 0) {
                break;
            }
        }
        return text.toString();
    }

    /**
     * Rebuilds the tree from a fresh thread capture. The items whose registry state is active
     * become the set of checks the tree should show.
     */
    final void refresh() {
        int currentMode = getMode();
        List<ThreadSnapshot2> threads = ThreadGroupNode.capture().getThreads();
        List<ForwardingInfo> items2 = new ArrayList<ForwardingInfo>(threads.size());
        for (ThreadSnapshot2 info : threads) {
            items2.add(new ForwardingInfo(info));
            if (currentMode == 0) {
                break;
            }
        }
        List<ForwardingInfo> checks = new ArrayList<ForwardingInfo>();
        for (ForwardingInfo item : items2) {
            ThreadWatcher state = ThreadStateRegistry.instance.getState(item.source.getThread());
            if (state != null && state.isActive()) {
                checks.add(item);
            }
            if (currentMode == 0) {
                break;
            }
        }

        // Resetting the tree only when the list changed keeps expansion and selection intact on
        // ticks where the thread set is the same.
        if (!ValueUtils.equalObjects(this.items, items2)) {
            this.items = items2;
            // The flag is raised around both tree updates so that the check events they fire are
            // dropped by accept instead of writing back into the registry.
            suppressEvents = true;
            tree.setItems(this.items);
            suppressEvents = false;
        }
        if (!ValueUtils.equalObjects(checks, tree.getCheckedItems())) {
            suppressEvents = true;
            tree.onUpdate(checks, false);
            suppressEvents = false;
        }

        // The row count is read again on every pass because expanding a row adds its children as
        // rows, so nested rows get expanded too.
        for (int i = 0; i < tree.getTree().getRowCount(); ++i) {
            tree.getTree().expandRow(i);
            if (currentMode == 0) {
                break;
            }
        }
    }

    List<ForwardingInfo> getSelectedItems() {
        return tree.getCheckedItems();
    }

    /** The file name ending of an exported profile (the export checks and appends it). */
    static String getExportExtension() {
        return strings[15];
    }

    private static int mode;

    public static void setMode(int mode) {
        MainFrame.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Returns 110 when the mode is 0 and 0 otherwise; accept stops its loop after the first item
     * whenever this is non-zero.
     */
    public static int modeCode() {
        return getMode() == 0 ? 110 : 0;
    }


}
