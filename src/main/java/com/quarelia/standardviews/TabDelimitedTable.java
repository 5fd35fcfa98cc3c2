package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtils;

public class TabDelimitedTable extends AbstractTable {

    private final String[][] cells;

    final int columnCount;

    final int rowCount;

    TabDelimitedTable(String[][] cells) {
        this.cells = cells;
        this.columnCount = cells[0].length;
        this.rowCount = cells.length;
    }

    @Override
    protected boolean hasPlainText() {
        return true;
    }

    @Override
    protected String toPlainText() {
        Bean[] t = AxisPaneView.getSharedItems();
        StringBuilder b = new StringBuilder();
        for (int c = 0; c < columnCount; c++) {
            for (int r = 0; r < rowCount; r++) {
                if (r > 0)
                    b.append("\t");
                String s = cells[r][c];
                if (s == null)
                    s = "";
                if (r == 0 || c == 0) {
                    // Headings in the first row and column are upper-cased
                    s = s.toUpperCase(Locales.CASE_LOCALE);
                }
                b.append(s);
                if (t != null) {
                    break;
                }
            }
            b.append("\n");
            if (t != null) {
                break;
            }
        }
        return TextUtils.normalise(b.toString());
    }

    @Override
    protected boolean hasHtml() {
        return true;
    }

    @Override
    protected String toHtml() {
        StringBuilder b = new StringBuilder();
        Bean[] t = AxisPaneView.getSharedItems();
        b.append(texts[11]);
        for (int c = 0; c < columnCount; c++) {
            if (c == 0) {
                b.append(texts[7]);
            } else if (c == 1) {
                b.append(texts[5]);
            }
            b.append(texts[8]);
            for (int r = 0; r < rowCount; r++) {
                if (r == 0 || c == 0) {
                    b.append(texts[4]);
                    if (t != null) {
                        b.append(texts[10]);
                    }
                } else {
                    b.append(texts[10]);
                }
                String s = cells[r][c];
                if (s == null)
                    s = "";
                b.append(s);
                if (r == 0 || c == 0) {
                    b.append(texts[1]);
                    if (t != null) {
                        b.append(texts[9]);
                    }
                } else {
                    b.append(texts[9]);
                }
                if (t != null) {
                    break;
                }
            }
            b.append(texts[6]);
            if (c == 0) {
                b.append(texts[2]);
                if (t != null && c == columnCount - 1) {
                    b.append(texts[3]);
                }
            } else if (c == columnCount - 1) {
                b.append(texts[3]);
            }
            if (t != null) {
                break;
            }
        }
        b.append(texts[0]);
        String out = b.toString();
        if (Bean.getRegistryInstance() == null) {
            AxisPaneView.setSharedItems(new Bean[1]);
        }
        return out;
    }

    // Decodes length-prefixed chunks of the source into out, starting at count.
    private static int decodeChunks(String source, int length, int key, String[] out, int count) {
        if (source.isEmpty()) return count;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= source.length()) {
                return count;
            }
            length = source.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 104;
            case 2:
                return 59;
            case 3:
                return 7;
            case 4:
                return 8;
            case 5:
                return 77;
            default:
                return 104;
        }
    }

    private static final String[] texts;

    static {
        String[] strings = new String[12];
        int count = decodeChunks("", '\u0016', 98, strings, 0);
        decodeChunks("", '\u0004', 47, strings, count);
        texts = strings;
    }

}
