/*
 * An ObjectPicker for a multiple-regions guideline whose dialog title names one side of the
 * picker's range source. The source must be a RangeSource. Its flag picks both the node (the
 * target's left or right type) and which of two message keys is put in front of that node's name.
 * The guideline is kept as given to the constructor.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ObjectPicker;

class RegionObjectPicker extends ObjectPicker {

    final MultipleRegionsGuideline guideline;

    RegionObjectPicker(MultipleRegionsGuideline guideline, boolean canChange, boolean disableInternalValueChange, Class[] permittedTypes) {
        // The three picker options go to ObjectPicker unchanged.
        super(canChange, disableInternalValueChange, permittedTypes);
        this.guideline = guideline;
    }

    @Override
    protected String getDialogTitle(String s) {
        // Throws ClassCastException if the source is not a RangeSource; a true flag takes the left
        // type and a false flag takes the right type.
        final com.quarelia.AbstractNode context = ((RangeSource) super.getSource()).flag ? ((RangeSource) super.getSource()).target.fields.getLeftType() : ((RangeSource) super.getSource()).target.fields.getRightType();
        // For example, a base title s gains a space, the looked-up text, a space and the node
        // name, so the title reads "s text name".
        if (((RangeSource) super.getSource()).flag)
            s += " " + com.quarelia.util.Messages.getString(lookupStrings[1]) + " " + context.getName();
        else
            s += " " + com.quarelia.util.Messages.getString(lookupStrings[0]) + " " + context.getName();
        return s;
    }

    /**
     * Message keys for the title suffix: index 1 is used with the left type and index 0 with the
     * right type.
     */
    private static final String[] lookupStrings;

    // Decodes the obfuscated strings with key 15
    static {
        String[] out = new String[2];
        int i = 0;
        String x = "";
        int len = x.length();

        int shift = 6;
        int beg = -1;
        int st = 15;
        if (x.length() != 0) while (true) {
            beg++;
            char[] xc = x.substring(beg, beg + shift).toCharArray();

            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 0x75;
                        break;
                    case 1:
                        mask = 0x1a;
                        break;
                    case 2:
                        mask = 0x43;
                        break;
                    case 3:
                        mask = 0x57;
                        break;
                    case 4:
                        mask = 0x24;
                        break;
                    case 5:
                        mask = 0x3d;
                        break;
                    default:
                        mask = 0x46;
                        break;
                }
                xc[j] = (char) (xc[j] ^ (st ^ mask));
                j++;
            } while (j < xc.length);

            out[i++] = new String(xc).intern();
            if ((beg += shift) < len) {
                shift = x.charAt(beg);
            } else {
                break;
            }
        }
        lookupStrings = out;
    }
}
