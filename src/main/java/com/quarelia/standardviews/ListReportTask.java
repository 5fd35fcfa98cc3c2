package com.quarelia.standardviews;

import com.quarelia.OptionDialogs;
import com.quarelia.util.Messages;

class ListReportTask implements Runnable {
    private static final String[] strings;

    final ActionTarget owner;

    ListReportTask(ActionTarget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String txt = null;
        int firstRow = ActionTarget.getMode();
        for (Object line : this.owner.lines) {
            String s = (String) line;
            if (txt == null) {
                txt = s;
                if (firstRow != 0) {
                    continue;
                }
            }
            txt = txt + strings[0] + s;
            if (firstRow == 0) {
                break;
            }
        }
        if (txt == null) {
            return;
        }

        OptionDialogs.showMessageDialog(this.owner, Messages.get(strings[3]), Messages.format(strings[2], new Object[]{StandardViewMenu.lookupKey.getValue()}) + strings[1] + txt);
    }

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\u0002';
        int pos = -1;
        int seed = 50;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // single-character chunks are decoded before the length check
            boolean checkEnd = chars.length > 1;
            while (!checkEnd || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
                checkEnd = true;
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '[';
            pos = -1;
            seed = 56;
            lastPart = true;
        }
        strings = decoded;
    }

}
