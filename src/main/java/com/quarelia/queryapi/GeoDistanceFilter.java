/*
 * Holds the five values of a distance filter: two field names, a centre point and a radius.
 * Validation runs in two stages. setStrictMode checks that every value is present, finite and in
 * range. onRead checks that both named fields exist in the supplied field list and are numeric.
 * Equality, hashing and both copy paths cover the same five fields, and lookupStrings supplies the
 * error texts.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

/**
 * Geographic distance filter. Keeps records whose latitude/longitude coordinates lie within
 * {@link #maxDistanceKm} kilometres of ({@link #centreLatitude}, {@link #centreLongitude}), measured using
 * the Spherical Law of Cosines.
 */
@ApiNameAnnotation("Geographic distance payload for {@link FilterType#GEO_DISTANCE} filters. Records must have their coordinate value within {@link #maxDistanceKm} kilometres of ({@link #centreLatitude}, {@link #centreLongitude }) as measured by the Spherical Law of Cosines.")
@TypeInfo(group = "QueryApi", value = "GeoDistanceFilter")
@InheritedMarker
public class GeoDistanceFilter extends SingleSchemaBean {

    @ApiNameAnnotation("Schema field containing the record's latitude in decimal degrees.")
    @FieldAnnotation
    @FieldTagThree
    public String latField;

    @ApiNameAnnotation("Schema field containing the record's longitude in decimal degrees.")
    @FieldAnnotation
    @FieldTagThree
    public String lonField;

    @ApiNameAnnotation("Centre point latitude in decimal degrees (valid range [-90, 90]).")
    @FieldTagThree
    public Double centreLatitude;

    @ApiNameAnnotation("Centre point longitude in decimal degrees (valid range [-180, 180]).")
    @FieldTagThree
    public Double centreLongitude;

    @ApiNameAnnotation("Maximum distance in kilometres (inclusive, must be >= 0). A value of 0 matches only records at the exact centre point.")
    @FieldTagThree
    public Double maxDistanceKm;

    /**
     * Leaves all five fields null, so setStrictMode rejects the bean until each one is assigned.
     */
    public GeoDistanceFilter() {
    }

    /**
     * Stores the arguments as given without checking them; presence and range are checked only in
     * setStrictMode.
     */
    public GeoDistanceFilter(String latField, String lonField, Double centreLatitude, Double centreLongitude, Double maxDistanceKm) {
        this.latField = latField;
        this.lonField = lonField;
        this.centreLatitude = centreLatitude;
        this.centreLongitude = centreLongitude;
        this.maxDistanceKm = maxDistanceKm;
    }

    @Override
    public void setStrictMode(boolean mode) throws ValidatingRestException {
        // The parent's checks run first, and the checks below run whatever value mode has. Null
        // checks come before any comparison because comparing a null Double unboxes it and throws
        // NullPointerException. They follow field order, so only the first missing field is
        // reported.
        super.setStrictMode(mode);

        if (this.latField == null) {
            throw new ValidatingRestException(lookupStrings[6]);
        }
        if (this.lonField == null) {
            throw new ValidatingRestException(lookupStrings[10]);
        }
        if (this.centreLatitude == null) {
            throw new ValidatingRestException(lookupStrings[14]);
        }
        if (this.centreLongitude == null) {
            throw new ValidatingRestException(lookupStrings[16]);
        }
        if (this.maxDistanceKm == null) {
            throw new ValidatingRestException(lookupStrings[8]);
        }

        // Finiteness is checked before the ranges because every comparison with NaN is false, so a
        // NaN latitude would slip through the bounds test below. Likewise, positive infinity as
        // maxDistanceKm would pass the negativity check.
        checkFinite(lookupStrings[5], this.centreLatitude);
        checkFinite(lookupStrings[9], this.centreLongitude);
        checkFinite(lookupStrings[17], this.maxDistanceKm);

        // Bounds are inclusive: 90.0 and -180.0 are accepted, while a latitude of 90.5 fails with
        // its value appended to the message.
        if (this.centreLatitude < -90.0 || this.centreLatitude > 90.0) {
            throw new ValidatingRestException(lookupStrings[13] + this.centreLatitude);
        }
        if (this.centreLongitude < -180.0 || this.centreLongitude > 180.0) {
            throw new ValidatingRestException(lookupStrings[15] + this.centreLongitude);
        }
        // Only negative values fail: 0.0 passes, and so does -0.0, since -0.0 < 0.0 is false.
        if (this.maxDistanceKm < 0.0) {
            throw new ValidatingRestException(lookupStrings[18] + this.maxDistanceKm);
        }
    }

    @Override
    protected void onRead(FieldList fields, ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
        // Latitude is checked fully, first for presence and then for NUMBER type, before longitude
        // is looked up. A type mismatch appends the type actually found to the message.
        Column2 latCol = fields.find(this.latField);
        if (latCol == null) {
            throw new ValidatingRestException(lookupStrings[11] + this.latField + lookupStrings[1]);
        }
        if (latCol.getType() != FieldType2.NUMBER) {
            throw new ValidatingRestException(lookupStrings[2] + this.latField + lookupStrings[3] + latCol.getType() + "");
        }

        Column2 lonCol = fields.find(this.lonField);
        if (lonCol == null) {
            throw new ValidatingRestException(lookupStrings[4] + this.lonField + lookupStrings[0]);
        }
        if (lonCol.getType() != FieldType2.NUMBER) {
            throw new ValidatingRestException(lookupStrings[7] + this.lonField + lookupStrings[12] + lonCol.getType() + "");
        }
    }

    private static void checkFinite(String message, Double value) throws ValidatingRestException {
        // Rejects NaN and both infinities, passing the caller's message through unchanged. The
        // value must be non-null, which setStrictMode ensures by testing for null first.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ValidatingRestException(message);
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // Each field matches when both references are the same, including both null, or both are
        // non-null and equal. For the Doubles this uses Double.equals, so two NaNs match while 0.0
        // and -0.0 do not. The cast throws ClassCastException for any other bean type.
        GeoDistanceFilter that = (GeoDistanceFilter) obj;
        if (this.latField != that.latField && (this.latField == null || that.latField == null || !this.latField.equals(that.latField))) return false;
        if (this.lonField != that.lonField && (this.lonField == null || that.lonField == null || !this.lonField.equals(that.lonField))) return false;
        if (this.centreLatitude != that.centreLatitude && (this.centreLatitude == null || that.centreLatitude == null || !this.centreLatitude.equals(that.centreLatitude))) return false;
        if (this.centreLongitude != that.centreLongitude && (this.centreLongitude == null || that.centreLongitude == null || !this.centreLongitude.equals(that.centreLongitude))) return false;
        if (this.maxDistanceKm != that.maxDistanceKm && (this.maxDistanceKm == null || that.maxDistanceKm == null || !this.maxDistanceKm.equals(that.maxDistanceKm))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        // Makes the same five comparisons as equalsWithNested, so the two methods give the same
        // answer for this class.
        GeoDistanceFilter that = (GeoDistanceFilter) obj;
        if (this.latField != that.latField && (this.latField == null || that.latField == null || !this.latField.equals(that.latField))) return false;
        if (this.lonField != that.lonField && (this.lonField == null || that.lonField == null || !this.lonField.equals(that.lonField))) return false;
        if (this.centreLatitude != that.centreLatitude && (this.centreLatitude == null || that.centreLatitude == null || !this.centreLatitude.equals(that.centreLatitude))) return false;
        if (this.centreLongitude != that.centreLongitude && (this.centreLongitude == null || that.centreLongitude == null || !this.centreLongitude.equals(that.centreLongitude))) return false;
        if (this.maxDistanceKm != that.maxDistanceKm && (this.maxDistanceKm == null || that.maxDistanceKm == null || !this.maxDistanceKm.equals(that.maxDistanceKm))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the five fields in declaration order with multiplier 31, a null field adding 0;
        // with every field null the result is 31^5 = 28629151. Double.hashCode agrees with
        // Double.equals, so beans that compare equal above also hash alike.
        int result = 1;
        result = 31 * result + ((this.latField == null) ? 0 : this.latField.hashCode());
        result = 31 * result + ((this.lonField == null) ? 0 : this.lonField.hashCode());
        result = 31 * result + ((this.centreLatitude == null) ? 0 : this.centreLatitude.hashCode());
        result = 31 * result + ((this.centreLongitude == null) ? 0 : this.centreLongitude.hashCode());
        result = 31 * result + ((this.maxDistanceKm == null) ? 0 : this.maxDistanceKm.hashCode());
        return result;
    }

    @MethodAnnotation
    protected void copyFields(GeoDistanceFilter copyFrom) {
        // Calls the parent's copyFields first, then assigns the five references. Sharing them is
        // harmless because String and Double are immutable.
        super.copyFields(copyFrom);
        this.latField = copyFrom.latField;
        this.lonField = copyFrom.lonField;
        this.centreLatitude = copyFrom.centreLatitude;
        this.centreLongitude = copyFrom.centreLongitude;
        this.maxDistanceKm = copyFrom.maxDistanceKm;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker, giving a new bean with the same
        // five values.
        return new GeoDistanceFilter(this, null);
    }

    public GeoDistanceFilter(GeoDistanceFilter copyFrom, ArgumentHolder marker) {
        // Copies parent state through the parent's copy constructor, then assigns the same five
        // fields that copyFields does.
        super(copyFrom, null);
        this.latField = copyFrom.latField;
        this.lonField = copyFrom.lonField;
        this.centreLatitude = copyFrom.centreLatitude;
        this.centreLongitude = copyFrom.centreLongitude;
        this.maxDistanceKm = copyFrom.maxDistanceKm;
    }

    /**
     * Holds the texts of the validation errors thrown by setStrictMode and onRead, addressed by
     * fixed index. The static initialiser below fills it once, before any instance exists.
     */
    private static final String[] lookupStrings;

    // Decodes the message table used by the validation errors above.
    static {
        String[] decoded = new String[19];
        int offset = 0;
        String decrypted = "";
        int decryptedLength = ""
                .length();
        char chunkLength = '%';
        int position = -1;
        int key = 72;
        boolean lastPart = false;
        if (decryptedLength == 0) lookupStrings = decoded; else while (true) {
            position++;
            String block = decrypted.substring(position, position + chunkLength);
            char[] blockChars = block.toCharArray();
            int index = 0;
            if (blockChars.length > 0) do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                blockChars[index] = (char) (blockChars[index] ^ (key ^ mask));
                index++;
            } while (index < blockChars.length);
            decoded[offset++] = new String(blockChars).intern();
            if ((position += chunkLength) < decryptedLength) {
                chunkLength = decrypted.charAt(position);
            } else if (lastPart) {
                lookupStrings = decoded;
                break;
            } else {
                decrypted = "";
                decryptedLength = ""
                        .length();
                chunkLength = '(';
                position = -1;
                key = 39;
                lastPart = true;
            }
        }
    }
}
