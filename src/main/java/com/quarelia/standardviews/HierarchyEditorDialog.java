/*
 * Modal dialog that shows a hierarchy editor's tree in a scroll pane, with buttons to insert a
 * named group, remove the selected group, edit the selected item's level and index, confirm, or
 * cancel. The editor's tree selection events decide which of the remove and properties buttons are
 * enabled. Every button press goes through the one actionPerformed dispatcher. Confirming only
 * notifies the listener set through setActionListener and leaves the dialog open.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDialog;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton2;
import com.quarelia.ScrollPane;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A HierarchyEditorDialog is a modal dialog providing visual interaction with a hierarchy editor.
 */
public class HierarchyEditorDialog extends BaseDialog implements ActionListener,TreeSelectionListener {

    // event listening
    private ActionListener actionListener;

    // components
    private HierarchyEditor editor;
    private Container treePanel;
    private JButton insertButton,okButton,cancelButton;
    JButton editButton,propertiesButton;

    public HierarchyEditorDialog(Frame frame, HierarchyEditor ed) {
        // The superclass is built non-modal, and initLayout then turns modality on, so both
        // constructors end with a modal dialog.
        super(frame, Messages.get(lookupStrings[4]), false);
        initLayout(ed);
    }

    public HierarchyEditorDialog(Dialog dialog, HierarchyEditor ed) {
        super(dialog, Messages.get(lookupStrings[3]), false);
        initLayout(ed);
    }

    private void initLayout(HierarchyEditor ed){

        setModal(true);
        getContentPane().setLayout(new BorderLayout());

        // buttons
        JPanel buttonPanel = new JPanel();
        getContentPane().add(buttonPanel,lookupStrings[10]);
        insertButton = new FontAwareButton2(Messages.get(lookupStrings[5])+lookupStrings[8]);
        editButton = new FontAwareButton2(Messages.get(lookupStrings[12]));
        propertiesButton = new FontAwareButton2(Messages.get(lookupStrings[14])+lookupStrings[13]);
        okButton = new FontAwareButton2(Messages.get(lookupStrings[17]));
        cancelButton = new FontAwareButton2(Messages.get(lookupStrings[15]));
        buttonPanel.add(insertButton);
        buttonPanel.add(editButton);
        buttonPanel.add(propertiesButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
        insertButton.addActionListener(this);
        editButton.addActionListener(this);
        propertiesButton.addActionListener(this);

        // setEditor packs the dialog, so it runs after all buttons are added and the packed size
        // includes them.
        setEditor(ed);

        this.addComponentListener(new ButtonEnablerOnShow(this));

        Dialogs.attachDefaultButton(this,cancelButton);

    }

    public void actionPerformed(ActionEvent e) {

        // Each branch matches the event source by identity and returns, so at most one action runs
        // per press.
        if (e.getSource()==cancelButton){
            setVisible(false);
            dispose();
            return;
        }

        if (e.getSource()==insertButton){
            promptAndInsert();
            return;
        }

        // Removes the group named by the selected node's toString. valueChanged enables this
        // button only when the selected node is a group.
        if (e.getSource()==editButton){
            editor.removeGroup(editor.getSelectionPath().getLastPathComponent().toString());
            return;
        }

        // OK does not close the dialog. It sends an ACTION_PERFORMED event, with this dialog as
        // source and a null command, to the registered listener if there is one.
        if (e.getSource()==okButton){
            fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,null));
            return;
        }

        if (e.getSource()==propertiesButton){
            // The selected node is cast to HierarchyTreeNode. valueChanged enables this button
            // only when editor.isItem accepts that node.
            editProperties((HierarchyTreeNode)editor.getSelectionPath().getLastPathComponent());
        }

    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void fireAction(ActionEvent event){
        if (actionListener!=null) actionListener.actionPerformed(event);
    }

    /**
     * A rejected name is offered again as the next prompt's initial text, and the prompt message
     * gains a prefix built from that name.
     */
    private void promptAndInsert(){
        // prompt user for hierarchy name, re-prompting until it is added or the user cancels
        String msg = "";
        String hierarchyName = "";
        while(true){
            hierarchyName = Dialogs.promptText(
                    this,
                    Messages.get(lookupStrings[9]),
                    msg + Messages.get(lookupStrings[11]),
                    hierarchyName);
            if (hierarchyName==null) break; // user cancelled insert
            if (editor.addGroup(hierarchyName)) break; // name accepted: inserted OK
            // name rejected: re-prompt
            msg = lookupStrings[7]+Messages.format(lookupStrings[2],new Object[]{hierarchyName})+lookupStrings[1]+Messages.get(lookupStrings[6])+lookupStrings[0];
        }
    }

    public void setEditor(HierarchyEditor ed) {

        if (editor!=null) editor.removeTreeSelectionListener(this); // remove listener from old editor

        if (treePanel!=null) getContentPane().remove(treePanel); // remove visuals of old editor
        // The old tree panel is removed first, so the content pane never holds two. Each editor
        // gets a new ScrollPane.
        treePanel = new ScrollPane(ed,20,30);

        this.editor = ed;
        ed.addTreeSelectionListener(this);
        getContentPane().add(treePanel,lookupStrings[16]);
        pack();
    }
    
    public HierarchyEditor getEditor(){
        return editor;
    }

    /**
     * With no selection (a null path), both buttons are disabled.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = editor.getSelectionPath();
        editButton.setEnabled(path!=null && editor.isGroup((TreeNode)path.getLastPathComponent()));
        propertiesButton.setEnabled(path!=null && editor.isItem((TreeNode)path.getLastPathComponent()));
    }

    /**
     * Obtain user input to edit the specified hierarchy tree node item.
     */
    public void editProperties(HierarchyTreeNode node){
        // The node's level and index are overwritten only when the item dialog reports
        // confirmation; otherwise the node is left unchanged.
        HierarchyItemDialog ad = new HierarchyItemDialog(this,this,node.level,node.index);
        if (ad.isConfirmed()){
            node.level = ad.getLevel();
            node.index = ad.getIndex();
        }
    }

    private static final String[] lookupStrings;

    // decodes the packed string table
    static {
        // The second unpack call writes from the index returned by the first, so the two calls
        // fill one contiguous table.
        String[] decoded = new String[18];
        int count = unpack("", 2, 123, decoded, 0);
        unpack("", 6, 57, decoded, count);
        lookupStrings = decoded;
    }

    // splits a packed string into length-prefixed chunks and unmasks each one
    private static int unpack(String packed, int chunkLength, int key, String[] out, int index) {
        if (packed.isEmpty()) return index;
        final int[] masks = new int[] {6,109,29,99,84,84,109};
        int pos = 0;
        while (true) {
            // A length prefix that runs past the end makes substring throw. A chunk length must be
            // at least one, because the do-while touches chars[0] before its test.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] ^= key ^ masks[i % 7];
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return index;
            }
            // Reading the prefix moves pos past it, so the next substring starts at the chunk's
            // first char.
            chunkLength = packed.charAt(pos++);
        }
    }
}
