package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("boolModeItem")
public class BoolModeItem extends ValueItem<Boolean> {
    public Boolean value;
    public boolean isDummy = false;

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        this.value = value;
    }

    public BoolModeItem() {
    }

    public BoolModeItem(ModeItemOwner<?> p, boolean value) {
        super(p);
        this.value = value;
    }

    @Override
    public String formatValue(DataTable2 context, Boolean value) {
        if (isDummy) {     // dummy items have no text
            return null;
        }
        if (value == null) {
            return Messages.translate(labels[3]);
        } else if (value) {
            return Messages.translate(labels[0]);
        } else {
            return Messages.translate(labels[6]);
        }
    }

    @Override
    public String getDisplayText(DataTable2 context) {
        boolean isUnPushable = ((FlowFlags.getFlags() != null));
        String text = formatValue(context);
        if (value != null && text != null) {
            if (value) {
                text = labels[5] + text + labels[1];
                if (isUnPushable) {
                    return text;
                }
            }
            text = labels[4] + text + labels[2];
        }
        return text;
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        BoolModeItem other = (BoolModeItem) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (isDummy != other.isDummy) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        if (!super.matches(obj)) {
            return false;
        }
        BoolModeItem other = (BoolModeItem) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (isDummy != other.isDummy) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return (super.hashCode() * 31 + (value == null ? 0 : value.hashCode())) * 31 + (isDummy ? 1231 : 1237);
    }

    public BoolModeItem(BoolModeItem copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        value = copyFrom.value;
        isDummy = copyFrom.isDummy;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BoolModeItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value;
        isDummy = copyFrom.isDummy;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BoolModeItem(this, null);
    }

    private static final String[] labels;

    static {
        String[] jar = new String[7];
        int dq = 0;
        String sourceString = "";
        int sourceLength = "".length();
        char a = '\u0003';
        int g = -1;
        int key = 115;
        boolean lastSource = false;

        if (sourceString.length() > 0) while (true) {
            char[] chars = sourceString.substring(++g, g + a).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^
                        (key ^ (i % 7 == 0 ? 82 :
                                i % 7 == 1 ? 12 :
                                        i % 7 == 2 ? 88 :
                                                i % 7 == 3 ? 103 :
                                                        i % 7 == 4 ? 120 :
                                                                i % 7 == 5 ? 113 :
                                                                        77)));
                i++;
            } while (i < chars.length);

            jar[dq++] = new String(chars).intern();

            if ((g += a) < sourceLength) {
                a = sourceString.charAt(g);
            } else if (lastSource) {
                break;
            } else {
                // the remaining strings come from a second source with its own key
                sourceString = "";
                sourceLength = "".length();
                a = '\u001d';
                g = -1;
                key = 37;
                lastSource = true;
            }
        }
        labels = jar;
    }
}
