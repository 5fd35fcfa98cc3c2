package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.StringTokenizer;

public class FlowLayout2
extends GridBagLayout {

    private int nextRow = 0;

    /**
     * Adds the specified component with the specified constraints to
     * the layout. The constraints are either a GridBagConstraints or
     * a string description of them, as parsed by
     * <code>parseConstraintsOf()</code>.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof GridBagConstraints) {
            super.setConstraints(comp, (GridBagConstraints) constraints);
            return;
        }
        if (constraints instanceof String) {
            GridBagConstraints newGBC = parseConstraintsOf(constraints);
            super.setConstraints(comp, newGBC);
            return;
        }
        if (constraints != null) {
            throw new IllegalArgumentException(decodedStrings[26]);
        }
    }

    /**
     * Remove the specified component from the layout.
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        super.removeLayoutComponent(comp);
        if (comptable.isEmpty()) {
            nextRow = 0;
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        boolean filterPanels = false;
        if (parent.getWidth() > 0) {
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component child = parent.getComponent(i);
                if (child instanceof FilterPanel) {
                    filterPanels = true;
                    ((FilterPanel) child).setMaxWidth((Integer) null);
                }
            }
        }

        super.layoutContainer(parent);

        if (filterPanels) {
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component child = parent.getComponent(i);
                if (child instanceof FilterPanel) {
                    ((FilterPanel) child).setMaxWidth(Integer.valueOf(child.getWidth()));
                }
            }

            super.layoutContainer(parent);

            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component child = parent.getComponent(i);
                if (child instanceof FilterPanel) {
                    ((FilterPanel) child).setMaxWidth((Integer) null);
                }
            }
        }
    }

    private GridBagConstraints parseConstraintsOf(Object constraints) {
        return parseConstraintsWithParent(constraints, this);
    }

    public static GridBagConstraints parseConstraints(Object constraints) {
        return parseConstraintsWithParent(constraints, null);
    }

    private static GridBagConstraints parseConstraintsWithParent(Object constraints, FlowLayout2 parent) {
        GridBagConstraints newGBC = new GridBagConstraints();
        StringTokenizer st = new StringTokenizer((String) constraints, decodedStrings[2]);
        newGBC.gridx = -1;
        if (parent != null) {
            newGBC.gridy = parent.nextRow;
        }
        boolean userDefinedGridY = false;
        while (st.hasMoreTokens()) {
            String cmd = st.nextToken();
            try {
                int equals = cmd.indexOf("");
                if (equals >= 0) {
                    String key = cmd.substring(0, equals);
                    String value = cmd.substring(equals + 1);
                    if (key.equals("")) {
                        newGBC.gridx = Integer.parseInt(value);
                    } else if (key.equals("")) {
                        newGBC.gridy = Integer.parseInt(value);
                        if (parent != null) {
                            parent.nextRow = newGBC.gridy;
                        }
                        userDefinedGridY = true;
                    } else if (key.equals("")) {
                        newGBC.gridheight = Integer.parseInt(value);
                    } else if (key.equals("")) {
                        newGBC.gridwidth = Integer.parseInt(value);
                    } else if (key.equals("")) {
                        switch (value.charAt(0)) {
                            case 'b':
                                newGBC.fill = GridBagConstraints.BOTH;
                                break;
                            case 'h':
                                newGBC.fill = GridBagConstraints.HORIZONTAL;
                                break;
                            case 'v':
                                newGBC.fill = GridBagConstraints.VERTICAL;
                                break;
                            default:
                                newGBC.fill = GridBagConstraints.NONE;
                                break;
                        }
                    } else if (key.equals(decodedStrings[17])) {
                        newGBC.ipadx = Integer.parseInt(value);
                    } else if (key.equals(decodedStrings[0])) {
                        newGBC.ipady = Integer.parseInt(value);
                    } else if (key.charAt(0) == 'i') {
                        int n = Integer.parseInt(value);
                        if (key.length() == 1) {
                            newGBC.insets = new Insets(n, n, n, n);
                        } else {
                            if (newGBC.insets == null) {
                                newGBC.insets = new Insets(0, 0, 0, 0);
                            }
                            switch (key.charAt(1)) {
                                case 'b':
                                    newGBC.insets.bottom = n;
                                    break;
                                case 'l':
                                    newGBC.insets.left = n;
                                    break;
                                case 'r':
                                    newGBC.insets.right = n;
                                    break;
                                case 't':
                                    newGBC.insets.top = n;
                                    break;
                            }
                        }

                    } else if (key.equals(decodedStrings[27])) {
                        newGBC.weightx = Double.valueOf(value);
                    } else if (key.equals(decodedStrings[36])) {
                        newGBC.weighty = Double.valueOf(value);
                    } else if (key.equals("")) {
                        if (value.equals("")) {
                            newGBC.anchor = GridBagConstraints.EAST;
                        }
                        if (value.equals(decodedStrings[24])) {
                            newGBC.anchor = GridBagConstraints.NORTHEAST;
                        }
                        if (value.equals(decodedStrings[38])) {
                            newGBC.anchor = GridBagConstraints.SOUTHEAST;
                        }
                        if (value.equals("")) {
                            newGBC.anchor = GridBagConstraints.WEST;
                        }
                        if (value.equals(decodedStrings[9])) {
                            newGBC.anchor = GridBagConstraints.NORTHWEST;
                        }
                        if (value.equals(decodedStrings[34])) {
                            newGBC.anchor = GridBagConstraints.SOUTHWEST;
                        }
                        if (value.equals("")) {
                            newGBC.anchor = GridBagConstraints.NORTH;
                        }
                        if (value.equals("")) {
                            newGBC.anchor = GridBagConstraints.SOUTH;
                        }
                        if (value.equals("") || value.equals("")) {
                            newGBC.anchor = GridBagConstraints.CENTER;
                        }
                    } else {
                        System.err.println(decodedStrings[15] + key);
                        Thread.dumpStack();
                    }
                } else if (cmd.equals(decodedStrings[6])) {
                    if (parent == null) {
                        throw new IllegalArgumentException(decodedStrings[33]);
                    }
                    newGBC.gridx = 0;
                    newGBC.gridy = ++parent.nextRow;
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(decodedStrings[14] + cmd, e);
            } catch (Exception e) {
                throw new RuntimeException(decodedStrings[12] + cmd, e);
            }
        }
        if ((parent != null) || userDefinedGridY) {
            return newGBC;
        } else {
            throw new IllegalArgumentException(decodedStrings[40]);
        }
    }

    public static boolean constraintsEqual(GridBagConstraints gbc1, GridBagConstraints gbc2, boolean verbose) {
        if (gbc1 == gbc2) {
            return true;
        }
        if ((gbc1 == null) || (gbc2 == null)) {
            if (verbose) {
                System.err.println(decodedStrings[13]);
            }
            return false;
        }
        if (gbc1.gridx != gbc2.gridx) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.gridy != gbc2.gridy) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.gridwidth != gbc2.gridwidth) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.gridheight != gbc2.gridheight) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.weightx != gbc2.weightx) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.weighty != gbc2.weighty) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.anchor != gbc2.anchor) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.fill != gbc2.fill) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (!ValueUtils.equalObjects(gbc1.insets, gbc2.insets)) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.ipadx != gbc2.ipadx) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        if (gbc1.ipady != gbc2.ipady) {
            if (verbose) {
                System.err.println(decodedStrings[10] + describeConstraints(gbc1) + decodedStrings[19] + describeConstraints(gbc2));
            }
            return false;
        }
        return true;
    }

    public static String describeConstraints(GridBagConstraints gbc) {
        String result = "";
        if (gbc.gridx != GridBagConstraints.RELATIVE) {
            result += decodedStrings[3] + gbc.gridx + " ";
        }
        result += decodedStrings[7] + gbc.gridy + " ";
        if (gbc.gridwidth != 1) {
            result += decodedStrings[1] + gbc.gridwidth + " ";
        }
        if (gbc.gridheight != 1) {
            result += decodedStrings[20] + gbc.gridheight + " ";
        }
        if (gbc.weightx != 0) {
            result += decodedStrings[11] + gbc.weightx + " ";
        }
        if (gbc.weighty != 0) {
            result += decodedStrings[32] + gbc.weighty + " ";
        }
        if (gbc.anchor != GridBagConstraints.CENTER) {
            result += decodedStrings[22] + anchorName(gbc.anchor) + " ";
        }
        if (gbc.fill != GridBagConstraints.NONE) {
            result += decodedStrings[21] + fillName(gbc.fill) + " ";
        }
        if (!ValueUtils.equalObjects(gbc.insets, new Insets(0, 0, 0, 0))) {
            result += decodedStrings[18] + insetsToString(gbc.insets) + " ";
        }
        if (gbc.ipadx != 0) {
            result += decodedStrings[16] + gbc.ipadx + " ";
        }
        if (gbc.ipady != 0) {
            result += decodedStrings[29] + gbc.ipady + " ";
        }
        return result.trim();
    }

    private static String anchorName(int anchor) {
        if (anchor == GridBagConstraints.EAST) {
            return "";
        }
        if (anchor == GridBagConstraints.NORTHEAST) {
            return decodedStrings[37];
        }
        if (anchor == GridBagConstraints.SOUTHEAST) {
            return decodedStrings[31];
        }
        if (anchor == GridBagConstraints.WEST) {
            return "";
        }
        if (anchor == GridBagConstraints.NORTHWEST) {
            return decodedStrings[23];
        }
        if (anchor == GridBagConstraints.SOUTHWEST) {
            return decodedStrings[5];
        }
        if (anchor == GridBagConstraints.NORTH) {
            return "";
        }
        if (anchor == GridBagConstraints.SOUTH) {
            return "";
        }
        if (anchor == GridBagConstraints.CENTER) {
            return "";
        }
        throw new IllegalArgumentException(decodedStrings[39] + anchor);
    }

    private static String fillName(int fill) {
        if (fill == GridBagConstraints.BOTH) {
            return "";
        }
        if (fill == GridBagConstraints.HORIZONTAL) {
            return "";
        }
        if (fill == GridBagConstraints.VERTICAL) {
            return "";
        }
        throw new IllegalArgumentException(decodedStrings[30] + fill);
    }

    private static String insetsToString(Insets insets) {
        HashSet set = new HashSet();
        set.add(Integer.valueOf(insets.top));
        set.add(Integer.valueOf(insets.left));
        set.add(Integer.valueOf(insets.bottom));
        set.add(Integer.valueOf(insets.right));

        if (set.size() == 1) {
            return decodedStrings[28] + insets.top;
        } else {
            return decodedStrings[4] + insets.top + decodedStrings[25] + insets.left + decodedStrings[35] + insets.bottom + decodedStrings[8] + insets.right;
        }
    }

    private static String[] fallbackStrings;

    private static final String[] decodedStrings;
    static {
        String[] strings = new String[41];
        int count = 0;
        setFallbackStrings(null);
        // The strings are packed into two runs; each entry is preceded by its length
        String packed = "";
        int packedLength = ""
                .length();
        int entryLength = '\u0002';
        int key = 82;
        boolean lastRun = false;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            strings[count++] = decodeString(packed.substring(pos, pos + entryLength), key);
            pos += entryLength;
            if (pos < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            if (lastRun) {
                break;
            }
            lastRun = true;
            packed = "";
            packedLength = ""
                    .length();
            entryLength = '\u0007';
            pos = -1;
            key = 91;
        }
        decodedStrings = strings;
    }

    private static String decodeString(String entry, int key) {
        char[] chars = entry.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 92;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static void setFallbackStrings(String[] fallbackStrings) {
        FlowLayout2.fallbackStrings = fallbackStrings;
    }

    public static String[] getFallbackStrings() {
        return fallbackStrings;
    }
}
