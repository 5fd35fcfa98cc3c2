package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class ColumnSelectDialog extends BaseDialog implements ActionListener {
    private final com.quarelia.util.ColumnOptions options;
    ColumnChooserPanel table;
    private ColumnSelection selection;
    private FontAwareButton2 okButton;
    private FontAwareButton2 cancelButton;
    private static final String[] messages;

    static {
        // Decode the string constants, stored as length-prefixed segments in two parts
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\u0005';
        int position = -1;
        int key = 45;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = 'X';
            position = -1;
            key = 74;
        }
        messages = strings;
    }

    public static ColumnSelection select(Component c, ColumnSelection initialSelection,
            com.quarelia.util.ColumnOptions options) {
        Window w = WindowPositioner.getWindowOf(c);
        ColumnSelectDialog d;
        if (w instanceof Dialog) {
            d = new ColumnSelectDialog((Dialog) w, initialSelection, options);
        } else {
            d = new ColumnSelectDialog((Frame) w, initialSelection, options);
        }
        d.pack();
        WindowPositioner.placeNearComponent(c, d);
        d.setVisible(true);
        ColumnSelection result = d.getSelection();
        d.dispose();
        return result;
    }

    ColumnSelectDialog(Frame frame, ColumnSelection initialSelection, com.quarelia.util.ColumnOptions options) {
        super(frame, com.quarelia.util.Messages.get(messages[6]), true);
        this.options = options;
        buildUi(initialSelection);
    }

    ColumnSelectDialog(Dialog frame, ColumnSelection initialSelection, com.quarelia.util.ColumnOptions options) {
        super(frame, com.quarelia.util.Messages.get(messages[2]), true);
        this.options = options;
        buildUi(initialSelection);
    }

    @Override
    public void dispose() {
        super.dispose();
        table.clear();
    }

    private void buildUi(ColumnSelection initialSelection) {
        setModal(true);
        BaseAction.install(this, (JComponent) getContentPane());
        getContentPane().setLayout(new BorderLayout());
        this.table = new ColumnChooserPanel(options);
        this.table.setDialog(this);
        this.add(this.table, messages[1]);
        // Buttons
        DialogButtonBar buttonBar = new DialogButtonBar(this);
        this.add(buttonBar, messages[0]);
        okButton = buttonBar.addButton(DialogConstants.OK_BUTTON);
        okButton.setText(com.quarelia.util.Messages.get(messages[3]));
        okButton.addActionListener(this);
        cancelButton = buttonBar.addButton(DialogConstants.CANCEL_BUTTON);
        cancelButton.addActionListener(this);
        com.quarelia.util.EdtUtil.invokeLaterWeak(this, new LoadTask(this, initialSelection));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            this.selection = table.getSelection();
            if (selection.columnIndexes != null) {
                if (selection.columnIndexes.length == 0) {
                    MessageDialogs.showMessage(this, com.quarelia.util.Messages.get(messages[4]),
                            com.quarelia.util.Messages.get(messages[5]));
                    this.selection = null;
                    return;
                }
            }
            this.setVisible(false);
            return;
        }
        if (e.getSource() == cancelButton) {
            this.setVisible(false);
        }
    }

    ColumnSelection getSelection() {
        return this.selection;
    }
}
