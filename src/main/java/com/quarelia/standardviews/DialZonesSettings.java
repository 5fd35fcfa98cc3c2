/*
 * Holds the zone list of a dial view and a flag for whether defaults are in use, and supplies an
 * editor accessory for each of the two properties. The zones accessory takes its text from the
 * four-slot labels table, which the static initializer fills once from encoded payload segments.
 * Equality requires the same list class as well as equal elements. Copies take the list from
 * ListCopier.deepCopy.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@TypeInfo("dialViewZonesSettings")
public class DialZonesSettings extends Bean<DialZonesSettings> {
    public boolean isUsingDefaults;
    public ArrayList<DialZone> zones;

    public DialZonesSettings() {
        zones = new ArrayList<DialZone>();
    }

    public EditorAccessory createEditorAccessory_isUsingDefaults() {
        return EditorAccessory.createAlwaysValid();
    }

    public EditorAccessory createEditorAccessory_zones() {
        // Label entries 0 and 3 go into the accessory for DialZone items, and the tooltip joins
        // translated entries 2 and 1 with a space. The labels table must therefore have at least
        // four slots, which the static initializer's array provides.
        final EditorAccessory accessory = EditorAccessory.ofClassWithLabel(DialZone.class, Messages.translate(labels[0]), Messages.translate(labels[3]), 0, true);
        accessory.tooltip = Messages.translate(labels[2]) + " " + Messages.translate(labels[1]);
        return accessory;
    }

    private static final String[] labels;

    // Decodes the encoded strings: the first payload with key 107, then the second with key 111.
    static {
        // Each pass takes one segment, XORs every character with rotation XOR a mask chosen by its
        // position modulo 7, and stores the interned result in the next slot. read starts at -1 so
        // that the leading read++ lands on the segment start. After a segment, the character at
        // read gives the next segment's length, and the next read++ steps over it. When the first
        // payload runs out, the loop switches to the second payload and stops once that one runs
        // out too. A fifth segment would overflow the four-slot array.
        final String[] values = new String[4];
        int index = 0;
        String payload = "";
        int payloadLength = payload.length();
        int segmentLength = 5;
        int read = -1;
        int rotation = 107;
        boolean secondPayload = false;

        if (payload.length() != 0) while (true) {
            read++;
            String segment = payload.substring(read, read + segmentLength);
            char[] chars = segment.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (rotation ^ mask));
                pos++;
            } while (pos < chars.length);

            values[index++] = new String(chars).intern();
            read += segmentLength;
            if (read < payloadLength) {
                segmentLength = payload.charAt(read);
                continue;
            }
            if (secondPayload) {
                break;
            }
            payload = "";
            payloadLength = payload.length();
            segmentLength = '0';
            read = -1;
            rotation = 111;
            secondPayload = true;
        }
        labels = values;
    }

    public DialZonesSettings(DialZonesSettings original, ArgumentHolder hold) {
        this.isUsingDefaults = original.isUsingDefaults;
        // A null list stays null. Otherwise the copy gets the list built by ListCopier.deepCopy
        // instead of the original's reference.
        this.zones = (original.zones == null? null: ListCopier.deepCopy(original.zones));
    }

    @GeneratedCode
    protected void copyValuesFrom(DialZonesSettings e) {
        this.isUsingDefaults = e.isUsingDefaults;
        this.zones = (e.zones == null? null: ListCopier.deepCopy(e.zones));
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        return new DialZonesSettings(this, null);
    }

    @Override
    @GeneratedCode
    public boolean equalsNested(Bean o, NestedFilter filter1) {
        DialZonesSettings other = (DialZonesSettings) o;
        if (isUsingDefaults != other.isUsingDefaults) return false;
        // Besides the null-aware reference checks, both lists must be of exactly the same class
        // before their elements are compared with the filter.
        if (zones != other.zones && (zones == null || other.zones == null || zones.getClass() != other.zones.getClass() || !BeanUtils3.listsEqualNested(zones, other.zones, filter1))) return false;
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsSettings(Bean o) {
        DialZonesSettings other = (DialZonesSettings) o;
        if (isUsingDefaults != other.isUsingDefaults) return false;
        if (zones != other.zones && (zones == null || other.zones == null || zones.getClass() != other.zones.getClass() || !BeanUtils3.listsEqual(zones, other.zones))) return false;
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        int hash = 1;
        // The boolean adds 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        // True with a null zones list gives 31 * (31 * 1 + 1231) + 0 = 39122.
        hash = 31 * hash + (isUsingDefaults ? 1231 : 1237);
        hash = 31 * hash + (zones == null ? 0 : zones.hashCode());
        return hash;
    }
}
