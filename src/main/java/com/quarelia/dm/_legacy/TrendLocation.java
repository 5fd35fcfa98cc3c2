package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * A named place and its country.
 *
 */
public class TrendLocation
        extends Bean<TrendLocation>
        implements DisplayItem {

    private static final String[] strings;
    static {
        // Unpacks the string table from two packed parts: each chunk is XOR-masked, and every chunk after the first
        // of a part is preceded by its length
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        int seed = 35;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            length = ""
                    .length();
            chunkLength = '\u0005';
            position = -1;
            seed = 64;
            lastPart = true;
        }
        strings = decoded;
    }


    public String name;

    public int whereOnEarthID;

    public String countryName;

    public String countryCode;

    public String placeName;

    public String placeCode;

    public String url;

    @Override
    public String getSubtitle() {
        return(null);
    }

    @Override
    public String getDisplayName() {
        return(name);
    }

    @Override
    public String getLabel() {
         return new StringBuilder()
                .append(strings[5])
                .append(strings[4]).append(name).append(strings[0])
                .append(strings[10]).append(whereOnEarthID).append(strings[9])
                .append((countryName != null)? strings[8] + this.countryName + strings[9] : "")
                .append((countryCode != null)? strings[1] + this.countryCode + strings[9] : "")
                .append(strings[6]).append(placeName).append(strings[9])
                .append(strings[2]).append(placeCode).append(strings[9])
                .append(strings[7]).append(url).append(strings[9])
                .append(strings[3])
                .toString();
    }

    @Override
    public javax.swing.Icon getIcon() {
        return(null);
    }

    @Override
    public java.awt.Color getForeground() {
        return(null);
    }

    @Override
    public java.awt.Color getBackground() {
        return(null);
    }

    @Override
    public int getSortOrder() {
        return(-1);
    }

    @Override
    public String getTooltip() {
        return(null);
    }

    @Override
    public String[] getNames() {
        if (countryName == null || countryName.length() == 0) return null;
        return new String[] {countryName};
    }

    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    @SuppressWarnings({"ObjectEquality"})
    public boolean isEqualTo(Bean obj, NullResultPolicy nullResultPolicy) {
        TrendLocation o = (TrendLocation)obj;
        if(this.name != o.name)
            if(this.name == null || o.name == null || !this.name.equals(o.name))
                return(false);
        if(this.whereOnEarthID != o.whereOnEarthID) return(false);
        if(this.countryName != o.countryName)
            if(this.countryName == null || o.countryName == null || !this.countryName.equals(o.countryName))
                return(false);
        if(this.countryCode != o.countryCode)
            if(this.countryCode == null || o.countryCode == null || !this.countryCode.equals(o.countryCode))
                return(false);
        if(this.placeName != o.placeName)
            if(this.placeName == null || o.placeName == null || !this.placeName.equals(o.placeName))
                return(false);
        if(this.placeCode != o.placeCode)
            if(this.placeCode == null || o.placeCode == null || !this.placeCode.equals(o.placeCode))
                return(false);
        if(this.url != o.url)
            if(this.url == null || o.url == null || !this.url.equals(o.url))
                return(false);
        return(true);
    }

    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    @SuppressWarnings({"ObjectEquality"})
    public boolean isEqualTo(Bean other) {
        TrendLocation o = (TrendLocation)other;
        if(this.name != o.name)
            if(this.name == null || o.name == null || !this.name.equals(o.name))
                return(false);
        if(this.whereOnEarthID != o.whereOnEarthID) return(false);
        if(this.countryName != o.countryName)
            if(this.countryName == null || o.countryName == null || !this.countryName.equals(o.countryName))
                return(false);
        if(this.countryCode != o.countryCode)
            if(this.countryCode == null || o.countryCode == null || !this.countryCode.equals(o.countryCode))
                return(false);
        if(this.placeName != o.placeName)
            if(this.placeName == null || o.placeName == null || !this.placeName.equals(o.placeName))
                return(false);
        if(this.placeCode != o.placeCode)
            if(this.placeCode == null || o.placeCode == null || !this.placeCode.equals(o.placeCode))
                return(false);
        if(this.url != o.url)
            if(this.url == null || o.url == null || !this.url.equals(o.url))
                return(false);
        return(true);
    }

    /**
     * <p>Produces a hash code for this object.</p>
     */
    @Override
    @MethodAnnotation()
    public int hashCode() {
        com.quarelia.dm._legacy.TrendLoader.init();
        int hash = 1;
        hash = hash * 31 + ((this.name == null)?0:this.name.hashCode());
        hash = hash * 31 + this.whereOnEarthID;
        hash = hash * 31 + ((this.countryName == null)?0:this.countryName.hashCode());
        hash = hash * 31 + ((this.countryCode == null)?0:this.countryCode.hashCode());
        hash = hash * 31 + ((this.placeName == null)?0:this.placeName.hashCode());
        hash = hash * 31 + ((this.placeCode == null)?0:this.placeCode.hashCode());
        hash = hash * 31 + ((this.url == null)?0:this.url.hashCode());
        if(com.quarelia.bean.Bean.getRegistryInstance() == null) com.quarelia.dm._legacy.TrendLoader.setLocationBeans(new com.quarelia.bean.Bean[4]);
        return(hash);
    }

    /** Creates a 'blank' instance of this Bean. */
    public TrendLocation() {
    }

    /**
     * Creates a new instance of this Bean. <p>Each reference type field of the new instance either points directly to
     * the same immutable object as the corresponding field in <code>old</code>, or else is a new field of the same
     * type, initialised with a <code>new</code> operation in this constructor or by calling its own copy constructor
     * (recursively) if it is a Bean.</p>
     *
     * @param old the object to copy
     * @param clone a marker to indicate that this is being called through the cloning mechanism (this will be supplied
     * by the caller using <code>null</code>; it is not to be used for any other purpose)
     */
    public TrendLocation(TrendLocation old, ArgumentHolder clone) {
        this.name = old.name;
        this.whereOnEarthID = old.whereOnEarthID;
        this.countryName = old.countryName;
        this.countryCode = old.countryCode;
        this.placeName = old.placeName;
        this.placeCode = old.placeCode;
        this.url = old.url;
    }

    /**
     * Deep-copies the given parameter into this object. i.e. the immutable objects in the parameter are copied (by
     * reference), and the fields of this object are then recursively assigned new instances obtained through the
     * "copy constructor" method for each of these fields, if they are objects of a 'mutable' (i.e. structural)
     * type.
     */
    @MethodAnnotation()
    protected void assignFrom(TrendLocation old) {
        this.name = old.name;
        this.whereOnEarthID = old.whereOnEarthID;
        this.countryName = old.countryName;
        this.countryCode = old.countryCode;
        this.placeName = old.placeName;
        this.placeCode = old.placeCode;
        this.url = old.url;
    }

    /**
     * Implements the creation of a deep copy of this object. In other words, this is a safe way to obtain a new
     * logically separate object from this bean that has exactly the same properties.
     */
    @Override
    @MethodAnnotation()
    public Bean copy() {
        return(new TrendLocation(this, null));
    }

}
