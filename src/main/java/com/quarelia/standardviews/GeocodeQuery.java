package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.HashedValue;
import com.quarelia.util.Messages;

@TypeLabel("Geocode")
@BeanType
public class GeocodeQuery extends HashedValue<GeocodeResult,GeocodeQuery> {

    public String location;
    public String provider;

    @Override
    public ElementFactory<GeocodeResult,GeocodeQuery> getFactory() {
        return new GeocodeFactory();
    }

    /** Default constructor for <code>BeanType</code>. */
    public GeocodeQuery() {
    }
    public GeocodeQuery(final String location2, final String provider2) {
        location = location2;
        provider = provider2 != null ? provider2 : strings[6];
    }

    @Override
    public String getTypeName() {
        return Messages.getMessage(strings[3]);
    }
    @Override
    public String toString() {
        return strings[4] + location + strings[1] + provider;
    }
    static final String unitLabel;
    static final String sourceTag;
    static final String typeName;
    static final String headerText;
    private static final String[] strings;
    static {
        // Decode the packed string table
        final String[] buffer = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0006';
        int position = -1;
        int key = 29;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            ++position;
            final char[] characters = packed.substring(position, position + partLength).toCharArray();
            for (int index = 0; index < characters.length; ++index) {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 116;
                        break;
                    }
                    case 1: {
                        mask = 50;
                        break;
                    }
                    case 2: {
                        mask = 38;
                        break;
                    }
                    case 3: {
                        mask = 19;
                        break;
                    }
                    case 4: {
                        mask = 89;
                        break;
                    }
                    case 5: {
                        mask = 82;
                        break;
                    }
                    default: {
                        mask = 122;
                        break;
                    }
                }
                characters[index] = (char)(characters[index] ^ (key ^ mask));
            }
            buffer[count++] = new String(characters).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0005';
            position = -1;
            key = 55;
            lastPart = true;
        }
        strings = buffer;
        headerText = GeocodeQuery.strings[2];
        unitLabel = GeocodeQuery.strings[2];
        typeName = GeocodeQuery.strings[0];
        sourceTag = GeocodeQuery.strings[5];
    }
    @Override
    @MethodAnnotation
    public boolean matchesNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        if (!super.matchesNested(bean, nullResultPolicy)) {
            return false;
        }
        final GeocodeQuery other = (GeocodeQuery)bean;
        if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
            return false;
        }
        if (this.provider != other.provider && (this.provider == null || other.provider == null || !this.provider.equals(other.provider))) {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(final Bean bean) {
        if (!super.matches(bean)) {
            return false;
        }
        final GeocodeQuery other = (GeocodeQuery)bean;
        if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
            return false;
        }
        if (this.provider != other.provider && (this.provider == null || other.provider == null || !this.provider.equals(other.provider))) {
            return false;
        }
        return true;
    }
}
