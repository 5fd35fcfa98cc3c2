package com.quarelia.standardviews.common;

import com.quarelia.pub.Closable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;
import com.quarelia.BaseDialog;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.DataTable2;
import com.quarelia.FlowLayout2;
import com.quarelia.StyledComponent;
import com.quarelia.ItemScrollPane;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ViewsDialog extends BaseDialog implements Closable, ChangeHandler {

    DataTable2 owner;
    Component anchor;
    private final JPanel panel = new JPanel(new FlowLayout2());
    private ArrayList items = new ArrayList();
    private static int flag;

    private ViewsDialog(Frame owner) {
        super(owner, Messages.get(strings[3]), false);
    }

    private ViewsDialog(Dialog owner) {
        super(owner, Messages.get(strings[4]), false);
    }

    protected void attach(Component anchor, DataTable2 owner) {
        this.owner = owner;
        this.anchor = anchor;
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        owner.addDialog(this);
        WorkspacePanel workspace = owner.getContext().getWorkspacePanel();
        if (workspace != null) workspace.addListener((Closable) this);
    }

    protected void addItem(AbstractScrollableList item) {
        items.add(item);
    }

    public void showItem(AbstractScrollableList item) {
        addItem(item);
        rebuild();
    }

    @Override
    public void handle(ChangeEvent2 evt) {
        int offset = getOffset();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            ((AbstractScrollableList) i.next()).onChange(evt);
            if (offset != 0) break;
        }
    }

    @Override
    public void dispose() {
        int offset = getOffset();
        super.dispose();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            AbstractScrollableList item = (AbstractScrollableList) i.next();
            i.remove();
            item.dispose();
            if (offset != 0) break;
        }
        owner.removeDialog(this);
    }

    /**
     * Removes the item; if no items remain, disposes of the window, otherwise rebuilds the panel.
     */
    void removeItem(AbstractScrollableList item) {
        if (!items.remove(item)) return;
        if (items.isEmpty()) dispose();
        else rebuild();
    }

    void rebuild() {
        int offset = getOffset();
        panel.removeAll();
        int i = 1;
        Iterator itt = items.iterator();
        JScrollPane pane;
        JPanel panel;
        String[] strings;
        StyledComponent listener;
        while (itt.hasNext()) {
            AbstractScrollableList item = (AbstractScrollableList) itt.next();
            if (item.getParent() != null && offset == 0) pane = (JScrollPane) item.getParent().getParent();
            else pane = new ItemScrollPane(item);
            panel = this.panel;
            listener = item.listener;
            strings = ViewsDialog.strings;
            panel.add(listener, strings[0] + i + strings[2]);
            this.panel.add(pane, strings[1] + i + strings[5]);
            i++;
            if (offset != 0) break;
        }
        pack();
    }

    public void positionNear(Component viewer) {
        WindowPositioner.placeRightOf(viewer, this);
    }

    public static ViewsDialog create(Component anchor, DataTable2 owner) {
        int flagValue = getFlag();
        Window w = WindowPositioner.getWindowOf(anchor);
        ViewsDialog d;
        int i = flagValue;
        if (w instanceof Dialog) {
            d = new ViewsDialog((Dialog) w);
            if (i != 0) {
                d.attach(anchor, owner);
                return d;
            }
        }
        if (!(w instanceof Frame)) {
            w = JOptionPane.getRootFrame();
        }
        d = new ViewsDialog((Frame) w);
        d.attach(anchor, owner);
        return d;
    }

    /**
     * @see com.quarelia.pub.Closable
     */
    @Override
    public void close() {
        dispose();
    }

    public static void setFlag(int aFlag) {
        flag = aFlag;
    }

    public static int getFlag() {
        return flag;
    }

    public static int getOffset() {
        if (getFlag() == 0) return 19;
        return 0;
    }

    private static final String[] strings;

    static {
        String[] result = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setFlag(112);
        char segmentLength = '\u0002';
        int pos = -1;
        if (packedLength == 0) strings = result; else
        outer:
        while (true) {
            int key = 24;
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int segmentKey = key;
                boolean checking = charCount > 1;
                while (true) {
                    if (checking) {
                        if (charCount <= index) {
                            String decoded = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    result[count++] = decoded;
                                    if ((pos += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(pos);
                                        break;
                                    }
                                    strings = result;
                                    break outer;
                                default:
                                    result[count++] = decoded;
                                    if ((pos += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    segmentLength = '\u0003';
                                    pos = -1;
                                    break;
                            }
                            key = 36;
                            pos++;
                            segment = packed.substring(pos, pos + segmentLength);
                            mode = 0;
                            break;
                        }
                        checking = false;
                        continue;
                    }
                    int decodeKey = segmentKey;
                    char[] target = chars;
                    int at = index;
                    while (true) {
                        char ch = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 82;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 7;
                                break;
                            case 5:
                                mask = 124;
                                break;
                            default:
                                mask = 47;
                                break;
                        }
                        target[at] = (char) (ch ^ (decodeKey ^ mask));
                        index++;
                        if (segmentKey != 0) {
                            checking = true;
                            break;
                        }
                        decodeKey = segmentKey;
                        target = chars;
                        at = segmentKey;
                    }
                }
            }
        }
    }

}
