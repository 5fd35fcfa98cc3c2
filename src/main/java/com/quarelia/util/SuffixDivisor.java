package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;

@TypeLabel("Suffix")
public class SuffixDivisor extends Bean<SuffixDivisor> {

    public String suffix;
    
    public double div;
    
    public EditorAccessory createEditorAccessory_suffix() {
        EditorAccessory accessory = new EditorAccessory();
        accessory.required = false;
        accessory.label = Messages.get(strings[4]);
        accessory.description = Messages.get(strings[3]);
        return accessory;
    }

    public EditorAccessory createEditorAccessory_div() {
        EditorAccessory accessory = EditorAccessory.forRange(Double.MIN_VALUE, Double.MAX_VALUE);
        accessory.label = Messages.get(strings[2]);
        accessory.columns = 20;
        accessory.description = Messages.get(strings[1]);
        return accessory;
    }

    public SuffixDivisor() {}

    public SuffixDivisor(String suffix, double div) {
        this.suffix = suffix;
        this.div = div;
    }

    UnitLevel createValue(LevelScale unit, int i) {
        return new UnitLevel(unit, i, suffix, div);
    }

    @Override
    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String toString() {
        return suffix + strings[0] + SizeAndTimeFormatter.getCurrent().getPreciseFormat().format(div) + "";
    }
    
    private static final String[] strings;
    // Decodes the packed string tables; every chunk after the first is preceded by its length.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0003';
        int pos = -1;
        int mask = 15;
        boolean lastPart = false;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 37;
                        break;
                    case 4:
                        key = 67;
                        break;
                    case 5:
                        key = 108;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The remaining strings come from a second packed table.
            packed = "";
            packedLength = packed.length();
            chunkLength = 'l';
            pos = -1;
            mask = 36;
            lastPart = true;
        }
        strings = decoded;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
        SuffixDivisor other = (SuffixDivisor) obj;
        if (suffix != other.suffix) {
                if (suffix == null || other.suffix == null) {
                        return false;
                } else if (!suffix.equals(other.suffix)) {
                        return false;
                }
        }
        if (Double.doubleToLongBits(div) != Double.doubleToLongBits(other.div)) {
                return false;
        }
        
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        SuffixDivisor other = (SuffixDivisor) obj;
        if (suffix != other.suffix) {
                if (suffix == null || other.suffix == null) {
                        return false;
                } else if (!suffix.equals(other.suffix)) {
                        return false;
                }
        }
        if (Double.doubleToLongBits(div) != Double.doubleToLongBits(other.div)) {
                return false;
        }
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        
        result = prime * result + ((suffix == null) ? 0 : suffix.hashCode());
        long tempdiv = Double.doubleToLongBits(div);
        result = prime * result + (int) (tempdiv ^ (tempdiv >>> 32));
        return result;
    }

    public SuffixDivisor(SuffixDivisor copyFrom, ArgumentHolder marker) {
            this.suffix = copyFrom.suffix;
            this.div = copyFrom.div;
    }

    @MethodAnnotation
    protected void assignFrom(SuffixDivisor copyFrom) {
            this.suffix = copyFrom.suffix;
            this.div = copyFrom.div;
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new SuffixDivisor(this, null);
    }
}
