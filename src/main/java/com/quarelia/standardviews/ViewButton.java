package com.quarelia.standardviews;

import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

@SuppressWarnings("serial")
public class ViewButton extends TextLabelDisplay {
    final ActionTarget source;
    ViewOptionsPanel controller;
    private static final String[]labels;

    // Decodes the packed string table: each character is xored with a key and a mask picked by its position
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0006';
        int offset = -1;
        int key = 63;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 55;
                        break;
                    }
                    case 1: {
                        mask = 18;
                        break;
                    }
                    case 2: {
                        mask = 53;
                        break;
                    }
                    case 3: {
                        mask = 85;
                        break;
                    }
                    case 4: {
                        mask = 82;
                        break;
                    }
                    case 5: {
                        mask = 51;
                        break;
                    }
                    default: {
                        mask = 111;
                        break;
                    }
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            offset = -1;
            key = 106;
            secondPart = true;
        }
        labels = decoded;
    }

    public ViewButton(ActionTarget source) {
        super(Messages.get(labels[6]), Messages.get(labels[0]), false, labels[1]);


        this.source = source;
        Bean[]gen7VariantsState=ViewOptionsPanel.getSharedCache();

        this.controller = new ViewOptionsPanel(source);
        new ContextMenuRefresher(this, controller.popupMenu, this);

        this.setToolTipText(Messages.get(labels[3]));

        setPrimaryText(labels[5]);
        refresh();

        if(gen7VariantsState==null)
            Bean.setStrings(new String[2]);
    }

    public void refresh() {
        Bean gen7VariantsState[]=ViewOptionsPanel.getSharedCache();

        int viewIndex = source.getSelectedIndex();
        final boolean b=gen7VariantsState!=null;
        this.setRaised((viewIndex >= 0));
        if (viewIndex >= 0) {
            setOverrideText(source.getTable().getView(viewIndex).getTitle());
            setLabel(Messages.get(labels[4]), false);
            setBaseText(Messages.get(labels[2]));
            if(b)
            {
                this.controller.refresh();
                return;
            }
        }

        this.setBaseText(Messages.get(labels[0]));
        setLabel(Messages.get(labels[0]), false);
        setOverrideText(null);
        this.controller.refresh();
    }


    public void reset7() {
        controller.release();
    }

    public boolean isReady() {
        return controller.hasAnyItem();
    }
}
