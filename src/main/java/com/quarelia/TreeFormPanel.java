package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public abstract class TreeFormPanel extends BasePanel2 implements SelectionObserver {
    private static final String[] strings;
    // decode strings array
    static {
        String[] decoded = new String[3];
        int decodedIndex = 0;
        setReady(false);
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 44; break;
                    case 1: mask = 100; break;
                    case 2: mask = 70; break;
                    case 3: mask = 50; break;
                    case 4: mask = 93; break;
                    case 5: mask = 55; break;
                    default: mask = 64; break;
                }
                chars[pos] = (char) (chars[pos] ^ (83 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[decodedIndex++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }

    private final NodeTree tree;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String hint;
    private final String footer;
    protected final List<TextOption> rows = new ArrayList<TextOption>();

    public TreeFormPanel(String title, String subtitle, String description, String hint, String footer, ColumnInfo rootItem, boolean buildNow) {
        super(new StringGridBagLayout());
        setBorder(BorderFactory.createEmptyBorder());
        this.tree = createTree(rootItem);
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.hint = hint;
        this.footer = footer;
        if (buildNow) buildLayout();
    }
    protected void buildLayout() {
        boolean readyState = isReady();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
            if (readyState) { Bean.initialize(new String[5]); break; }
        }
        tree.scrollRowToVisible(0);
        JScrollPane scrollPane = new ScrollPaneWithFont(tree);
        scrollPane.setBorder(null);
        add(scrollPane, strings[2]);

        PlainButton title = tree.createMenuItem(this.title, false);
        PlainButton subtitle = tree.createMenuItem(this, this.subtitle);
        PlainButton description = tree.createMenuItem(this.description, true);
        PlainButton hint = tree.createMenuItem(this, this.hint, footer);

        JPanel wrapped = new JPanel();
        wrapped.setBorder(BorderFactory.createEmptyBorder());
        wrapped.setOpaque(false);
        wrapped.add(title);
        wrapped.add(subtitle);
        wrapped.add(description);
        wrapped.add(hint);
        for (JComponent component : extraComponents()) { wrapped.add(component); if (readyState) break; }

        FormPanel sectionPanel = new FormPanel();
        sectionPanel.setGap(0);
        sectionPanel.addSection(Messages.getMessage(strings[0]) + "", wrapped);
        sectionPanel.finish();
        add(sectionPanel, strings[1]);
    }

    protected List<JComponent> extraComponents() {
        return Collections.emptyList();
    }

    protected NodeTree createTree(ClassNode rootItem) {
        return TreeModelConverter.toTree(rootItem);
    }

    /** The tree of the given columns: one visible leaf per column name under a root group. */
    protected NodeTree createTree(ColumnInfo columns) {
        ClassNode root = ClassNode.createGroup(null, "", true);
        for (int i = 0; columns != null && i < columns.size(); i++) {
            ClassNode.createLeaf(root, columns.nameAt(i), true);
        }
        return createTree(root);
    }

    public NodeTree getTree() {
        return tree;
    }
    public ClassNode buildModel() {
        this.rows.clear();
        return TreeModelConverter.fromTree(getTree().getModel(), this);
    }

    @Override
    public final void addObserver(TreeNode item) {
        this.rows.add(new TextOption(item.getName(), item.getLabel(), true));
    }

    @Override
    public final void removeObserver(TreeNode item) {
        this.rows.add(new TextOption(item.getName(), item.getLabel(), false));
    }




    private static boolean ready;
    public static void setReady(boolean ready) { TreeFormPanel.ready = ready; }
    public static boolean isReady() { return ready; }
    public static boolean isNotReady() { if (!isReady()) return true; return false; }
}
