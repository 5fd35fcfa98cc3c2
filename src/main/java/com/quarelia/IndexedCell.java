package com.quarelia;

import java.awt.Color;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

// label, tooltip, context, index
public class IndexedCell implements com.quarelia.util.TypeTokens {
    private static final int NOT_FOUND = -1;
    private static final int UNSET_MODE = -2;
    private DataTable2 model;
    private int index;
    private int mode;

    private String label;
    private String tooltip;
    private int state;
    public static final int WHITE_CODE = -100000;

    public static IndexedCell of(DataTable2 context, int index) {
        return new IndexedCell(context, index, UNSET_MODE);
    }

    public static IndexedCell ofIndex(DataTable2 context, int index) {
        return new IndexedCell(context, index, NOT_FOUND);
    }

    public static IndexedCell of(DataTable2 context, int index, int mode) {
        return new IndexedCell(context, index, mode);
    }

    public IndexedCell withIndex(DataTable2 context, int index) {
        if (model == context && this.index == index) {
            return this;
        } else {
            return new IndexedCell(context, index, mode);
        }
    }

    private IndexedCell(DataTable2 context, int index, int mode) {

        int controlFlag = DataTable2.getControlFlag();
        this.model = context;
        this.index = index;
        this.mode = mode;
        if (mode == NOT_FOUND) {
            int found = model.indexOf(this.index);
            if (found < 0) {
                int[] instances = model.getResolver().resolve(model, new int[]{this.index});
                if (instances.length == 1) {
                    label = Messages.format(strings[0], new Object[]{instances.length});
                    tooltip = Messages.getText(strings[1]);
                    if (controlFlag != 0) {
                        label = Messages.format(strings[2], new Object[]{instances.length});
                        tooltip = Messages.getText(strings[4]);
                    }
                } else {
                    label = Messages.format(strings[2], new Object[]{instances.length});
                    tooltip = Messages.getText(strings[4]);
                }
                if (controlFlag != 0) {
                    label = String.valueOf(found + 1);
                    tooltip = Messages.getText(strings[1]);
                }
            } else {
                label = String.valueOf(found + 1);
                tooltip = Messages.getText(strings[1]);
            }
            if (controlFlag == 0) {
                state = model.getRevision();
                return;
            }
        }
        DataTable2 schema;
        if (mode < 0) {
            label = null;
            tooltip = null;
            if (controlFlag != 0) {
                schema = model.getDataTable();
                label = schema.formatValue(mode, schema.indexFor(model, this.index), true);
                tooltip = schema.getHeader(mode);
            }
        } else {
            schema = model.getDataTable();
            label = schema.formatValue(mode, schema.indexFor(model, this.index), true);
            tooltip = schema.getHeader(mode);
        }
        state = model.getRevision();
    }

    public void setLabel(int index) {
	this.tooltip = Messages.getText(strings[3]);
	this.label = (index + 1) +"";
    }
    
    public int getIndex() { return index; }

    public DataTable2 getModel() { return model; }

    public String getTooltip() {
	return tooltip;
    }

    public String getLabel() {
	return label;
    }

    @Override
    public String toString() {
	return getLabel();
    }

    // compares only the model and the index
    @Override
    public boolean equals(Object o) {
	if (!(o instanceof IndexedCell)) return false;
	IndexedCell rc = (IndexedCell) o;
	return rc.model == model && rc.index == index;
    }

    public int[] collectFlags(boolean isPlainSelected, Key2 filter, boolean isWorkspaceAware) {
        return computeFlags(isPlainSelected, isWorkspaceAware, false, new ColumnFilter(model, filter).apply(model), true);
    }

    // all applicable codes; when isSense is set, only the first applicable one
    public int[] computeFlags(boolean isPlainSelected, boolean isWorkspaceAware, boolean isSense, int columnFilterIndex, boolean flagSelected) {
	IntList results = null;
	if (!isSense) results = new IntList(10);

	if (isPlainSelected) {
	    if (isSense) return new int[] { WHITE_CODE };
	    results.add(WHITE_CODE);
	}

	WorkspaceManager manager = model.getOwner();
	boolean atIndex = manager.isAtIndex(model, index);
	if (atIndex) {
	    if (isSense) return new int[] { 4 };
	    results.add(4);
	}

	if (state != 5 && !isWorkspaceAware && manager.isStarted()) {
	    boolean rendered = manager.getRenderModule().isRendered(model, index);
	    if (rendered) {
		if (isSense) return new int[] { 5 };
		results.add(5);
	    }
	}

	if (columnFilterIndex >= 0) {
	    int code = -1 - columnFilterIndex;
	    if (isSense) return new int[] { code };
	    results.add(code);
	}

	if (flagSelected) {
	    if (state == 0 && manager.isStarted()) {
		int code = manager.getMainModule().isActive(model, index) ? 1 : 2;
		if (isSense) return new int[] { code };
		results.add(code);
	    }
	}

	if (isSense) return new int[0];

	return results.getArray();
    }

    public Color getColor(int code) {
	if (code == WHITE_CODE) return ColorUtil.midpoint(ColorStyle.accentColor, Color.WHITE);
	if (code < 0) {
	    int colIndex = -1 - code;
	    ThemeColor border = lookupPaint(colIndex);
	    if (border == null) return null;
	    return border.getDefaultColor();
	} else {
	    ThemeColor fill = KindRegistry.factoryOf(code);
	    if (fill == null) return null;
	    float salience = 0.16666667F;
	    if (code == 4) salience = 0.43333334F;
	    return fill.colorFor(salience);
	}
    }

    public ThemeColor getPaint(int code) {
	if (code == WHITE_CODE) return ColorStyle.accentStyle;
	if (code < 0) {
	    int colIndex = -1 - code;
	    return lookupPaint(colIndex);
	} else {
	    return KindRegistry.factoryOf(code);
	}
    }

    private ThemeColor lookupPaint(int colIndex) {
	if (colIndex < 0) return null;
	if (Constants.isColumnMode(model)) return resolvePaint(model, colIndex, index);
	DataTable2 cs = model.getDataTable();
	int paletteIndex = model.toPaletteIndex(colIndex);
	int membershipIndex = model.getGroupOf(index);
	return resolvePaint(cs, paletteIndex, membershipIndex);
    }

    private static ThemeColor resolvePaint(DataTable2 model, int paletteIndex, int membershipIndex) {
        if (paletteIndex < 0) return null;
	Palette2 cp = model.getPalette(paletteIndex);
	int p = model.paletteIndex(paletteIndex, membershipIndex);
	return cp.resolve(p);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int position = -1;
        int key = 22;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            // each character is XORed with the key and a seven-step table
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            key = 103;
            lastPart = true;
        }
        strings = decoded;
    }
}
