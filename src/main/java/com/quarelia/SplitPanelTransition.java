/*
 * Switches a split detail panel between a list-only layout and a split layout with a detail panel,
 * and moves the divider with the animation progress. At progress 0 the toolbar and list are placed
 * directly in the container. At other values the split layout is rebuilt if the split pane is
 * absent, and the divider is set from the progress. A static block fills a small string table
 * whose entries are passed along with the components added to the container.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JPanel;

class SplitPanelTransition extends AnimatedToggle {

    final SplitDetailPanel container;
    /**
     * Four entries filled once in the static block; entries 0 and 1 go with the list-only layout,
     * and entries 2 and 3 go with the split layout.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char step = 5;
        int pos = -1;
        // With a zero-length source, the freshly allocated table is published and the loop is
        // skipped.
        if (encodedLength == 0) strings = decoded; else outer:
        while (true) {
            int limit = 80;
            pos++;
            // The source is read in pieces; the first is 5 characters long, and the character just
            // before each later piece gives that piece's length.
            String piece = encoded.substring(pos, pos + step);
            int start = -1;
            while (true) {
                int mode = start;
                int unused = start;
                char[] chars = piece.toCharArray();
                int len = chars.length;
                int k = 0;
                int n = len;
                char[] chars1 = chars;
                int limitValue = limit;
                int more;
                if (len <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                chunk:
                while (true) {
                    if (more != 0) {
                        int bound = n;
                        char[] chars2 = chars1;
                        int idx = limitValue;
                        n = bound;
                        if (bound <= k) {
                            String decodedPiece = new String(chars1).intern();
                            int bound2 = n;
                            // Mode −1 marks the first pass, which restarts the outer loop with key
                            // 80 after each piece; once that pass runs out of source, the second
                            // pass begins with mode 0 and key 14.
                            switch (mode) {
                                case 0:
                                    decoded[index++] = decodedPiece;
                                    if ((pos += step) < encodedLength) {
                                        step = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = decodedPiece;
                                    if ((pos += step) < encodedLength) {
                                        step = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    step = 5;
                                    pos = -1;
                                    break;
                            }
                            limit = 14;
                            pos++;
                            piece = encoded.substring(pos, pos + step);
                            start = 0;
                            break chunk;
                        }
                        more = 0;
                        continue;
                    }
                    int bound = limitValue;
                    char[] chars2 = chars1;
                    int idx = k;
                    while (true) {
                        char[] chars3 = chars2;
                        int index2 = idx;
                        int key = bound;
                        char ch = chars2[idx];
                        int mask;
                        // Each character is XORed with the pass key combined with one of seven
                        // masks picked by its index in the piece, so index 9 uses the mask for 9 %
                        // 7 = 2.
                        switch (k % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 111;
                                break;
                            case 2:
                                mask = 48;
                                break;
                            case 3:
                                mask = 79;
                                break;
                            case 4:
                                mask = 117;
                                break;
                            case 5:
                                mask = 104;
                                break;
                            default:
                                mask = 121;
                                break;
                        }
                        chars3[index2] = (char) (ch ^ (key ^ mask));
                        k++;
                        if (limitValue != 0) {
                            more = 1;
                            break;
                        }
                        bound = limitValue;
                        chars2 = chars1;
                        idx = limitValue;
                    }
                }
            }
        }
    }

    SplitPanelTransition(SplitDetailPanel container, int showDurationMillis) {
        super(showDurationMillis);

        this.container = container;
    }

    @Override
    protected void applyPosition(float progress) {

        int revision = DataStore.getRevision();
        // At progress 0 the list sits directly under the toolbar; when the revision is non-zero
        // the method stops here, otherwise it carries on into the split-layout steps below.
        if (progress == 0.0f) {
            container.removeAll();
            container.add(container.getToolbar(), strings[0]);
            container.add(container.listView, strings[1]);
            container.revalidate();
            container.repaint();

            if (revision != 0) {
                return;
            }
        }

        boolean containsSplitPane = false;
        for (Component c : container.getComponents()) {
            if (c == container.splitPane) {
                containsSplitPane = true;
            }
            // With a zero revision, only the first child is checked.
            if (revision == 0) {
                break;
            }
        }

        if (containsSplitPane == false) {
            container.removeAll();

            // restore split panel
            container.splitPane.setTopComponent(container.listView);
            container.splitPane.setBottomComponent(container.detailPanel);

            container.add(container.getToolbar(), strings[2]);
            container.add(container.splitPane, strings[3]);
        }

        // The value falls from 1 at progress 0 to 1 − detailRatio at progress 1; with a
        // detailRatio of 0.4 and progress 0.5 it is 0.8.
        container.splitPane.setDividerLocation(1.0f - (progress * container.detailRatio));

        container.revalidate();
        container.repaint();

    }

}
