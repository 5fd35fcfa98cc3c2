package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

/**
 * Toggle button that cycles through the modes accepted for the current component classes.
 * Each click moves to the next mode and refreshes the registry's filter.
 */
public abstract class ModeToggleButton extends FontAwareButton implements ActionListener, ComponentAccess {

    public static final int MODE_OFF = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    private final WrapperPane registry;
    private int mode;

    private static String tag;
    private final static int labelCnt = 8;
    private static final String labels[];

    // Decodes the packed label table, stored in two parts
    static {
        String strings[] = new String[labelCnt];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u000b';
        int pos = -1;
        int gamma = 54;
        boolean lastPart = false;
        setTag("");
        if (packedLength > 0) for(;;) {
            pos++;
            char[] melodies = packed.substring(pos, pos + partLength).toCharArray();
            int av = 0;
            do {
                int mask;
                switch(av % 7) {
                case 0 : mask = 0x2A; break;
                case 1 : mask = 0x4C; break;
                case 2 : mask = 0x4D; break;
                case 3 : mask = 0x24; break;
                case 4 : mask = 0x36; break;
                case 5 : mask = 0x54; break;
                default: mask = 0x49; break;
                }
                melodies[av] = (char) (melodies[av] ^ (gamma ^ mask));
                av++;
            } while(av < melodies.length);
            strings[count++] = new String(melodies).intern();
            pos += partLength;
            if(pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if(lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '#';
            pos = -1;
            gamma = 125;
            lastPart = true;
        }

        labels = strings;
    }


    protected ModeToggleButton(final WrapperPane registry) {
        this(registry, MODE_OFF);
    }

    protected ModeToggleButton(final WrapperPane registry, final int mode) {
        super();
        this.registry = registry;
        this.mode = mode;
        FilterHeader.setButtonText("", this);
        setSelected(true);
        addActionListener(this);
        refreshLabel();
        registry.addFilter(this);
    }

    protected abstract Class resolveClass(JComponent field);

    @Override
    public boolean validate(final JComponent field) {
        if (this.mode == MODE_OFF) {
            return true;
        }

        final Class cls;
        try {
            cls = resolveClass(field);
        } catch (final ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        if (cls == null) {
            return true;
        }

        if (this.mode == MODE_FIRST) {
            return cls == TypeTokens.FIRST_TYPE;
        } else if (this.mode == MODE_SECOND) {
            return (cls == TypeTokens.SECOND_TYPE) || (cls == TypeTokens.SECOND_TYPE_ALT);
        } else {
            return cls == TypeTokens.THIRD_TYPE;
        }
    }

    @Override
    public boolean isEditable() {
        return this.mode != MODE_OFF;
    }

    @Override
    public JComponent getComponent3() {
        return this;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final int[] selectedCols = BaseSelector.getCachedSelection();
        final ArrayList<Integer> modes = buildModes();
        int index = modes.indexOf(this.mode);
        final boolean found = index >= 0;
        if (!found)
            index = 0;
        if (found || selectedCols == null) {
            index++;
            if (index >= modes.size())
                index = 0;
        }
        this.mode = (modes.get(index)).intValue();
        refreshLabel();
        this.registry.refreshFilter(true);
    }

    private ArrayList<Integer> buildModes() {
        final ArrayList<Integer> ret = new ArrayList<Integer>();
        ret.add(Integer.valueOf(MODE_OFF));
        if (accepts(TypeTokens.FIRST_TYPE)) {
            ret.add(Integer.valueOf(MODE_FIRST));
        }
        if (accepts(TypeTokens.SECOND_TYPE_ALT) || accepts(TypeTokens.SECOND_TYPE)) {
            ret.add(Integer.valueOf(MODE_SECOND));
        }
        if (accepts(TypeTokens.THIRD_TYPE)) {
            ret.add(Integer.valueOf(MODE_THIRD));
        }
        return ret;
    }

    private void refreshLabel() {
        final int[] selectedCols = BaseSelector.getCachedSelection();
        if (buildModes().size() <= 2) {
            this.mode = MODE_OFF;
            setVisible(false);
        }

        boolean labelled = false;
        if (this.mode == MODE_FIRST) {
            setText(Messages.get(labels[0]));
            setToolTipText( Messages.get(labels[2]));
            labelled = selectedCols != null;
        } else if (this.mode == MODE_SECOND) {
            setText(Messages.get(labels[3]));
            setToolTipText( Messages.get(labels[6]));
            labelled = selectedCols != null;
        } else if (this.mode == MODE_THIRD) {
            setText(Messages.get(labels[4]));
            setToolTipText( Messages.get(labels[1]));
            labelled = selectedCols != null;
        }
        // Without a cached selection the default label is applied as well
        if (!labelled) {
            setText(Messages.get(labels[5]));
            setToolTipText( Messages.get(labels[7]));
        }
        setSelected(this.mode != MODE_OFF);
    }

    protected boolean accepts(final Class cls) {
        return true;
    }

    public static void setTag(final String t) {
        tag = t;
    }

    public static String getTag() {
        return tag;
    }
}
