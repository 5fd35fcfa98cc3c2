package com.quarelia;

import java.awt.Insets;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import com.quarelia.util.Messages;

public class EditorMenu<T extends JTextPane & ResourceHost> extends MenuButton<T> {
	private static final String[] strings;
    public static final OrderedName helpKey;
    RichTextToolbar<T> pane;
    boolean multiline;
    private boolean editable = true;

    public EditorMenu(RichTextToolbar<T> pane2) {
        this(pane2, false, true);
    }

    public EditorMenu(RichTextToolbar<T> pane2, boolean multiline2, boolean editable2) {
        super(Messages.get(strings[10]), strings[1], false, 0.0f);
        setKeyAndLabel(strings[3], Messages.get(strings[2]));
        this.pane = pane2;
        this.multiline = multiline2;
        this.editable = editable2;
    }

    @Override
    public void populateMenu(JPopupMenu menu) {
        WheelMenuItem item = new WheelMenuItem(Messages.get(strings[9]) + strings[0]);
        item.setOpaque(false);
        item.setFocusable(false);
        item.setMargin(new Insets(1, 2, 1, 2));
        item.addActionListener(new ActionHandler2(this));
        menu.add(item);
        WheelMenuItem item2 = new WheelMenuItem(Messages.get(strings[6]) + strings[4]);
        item2.setOpaque(false);
        item2.setFocusable(false);
        item2.setMargin(new Insets(1, 2, 1, 2));
        item2.addActionListener(new Listener4(this));
        menu.add(item2);
        DataTable2 context = this.pane.getToolbarContext();
        if (this.editable && this.pane.isFormatEnabled() && context != null && this.pane.getContentProvider() != null) {
            TextSetView tsv = new TextSetView(this, this.pane.getContentProvider(), 500, 500);
            DataTable2 context2 = context.copy();
            BaseToolPanel tp = new ToolPanel(this, context2, tsv, this.pane.getEditor(), Messages.get(strings[8]), Messages.get(strings[5]), true, false, context2);
            tp.rebuild();
            menu.add(tp);
        }
    }

    // Decodes the string table from two encoded blocks of length-prefixed segments.
    static {
        String[] strs = new String[11];
        int[] mask = {119, 66, 36, 65, 116, 1, 51};
        int i = 0;
        String str = "";
        int length = "".length();
        int segmentLength = '\u0003';
        int key = 4;
        int pos = -1;
        boolean secondBlock = false;
        if (str.length() != 0) while (true) {
            pos++;
            char[] charArray = str.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                charArray[j] = (char) (charArray[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < charArray.length);
            strs[i++] = new String(charArray).intern();
            pos += segmentLength;
            if (pos < length) {
                segmentLength = str.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            str = "";
            length = "".length();
            segmentLength = '\u000f';
            key = 49;
            pos = -1;
            secondBlock = true;
        }
        strings = strs;
        helpKey = new OrderedName(strings[7]);
    }
}
