/*
 * Holds a location description (a type plus city, country, region and timezone strings) as a bean
 * with value equality, hashing and copying. equalTo and equalToFiltered compare the same five
 * fields in the same order. hashCode mixes those same fields, and copy() goes through the copy
 * constructor, so a copy compares equal to its source and has the same hash.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class GeoLocation2
        extends AbstractEmptyBean {

    /**
     * Set to ItemType.APPROXIMATE by the no-arg constructor, compared by identity and hashed by
     * its ordinal.
     */
    @Enumerated
    @FieldTagThree
    public ItemType type;

    public String city;
    public String country;
    public String region;
    public String timezone;

    public GeoLocation2() {
        this.type = ItemType.APPROXIMATE;
    }

    @Override
    @MethodAnnotation
    public boolean equalToFiltered(Bean o, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when o is not a GeoLocation2. Each string check
        // counts two nulls or the same reference as equal and null against non-null as unequal,
        // and only then falls back to equals.
        GeoLocation2 bean = (GeoLocation2) o;
        if (this.type != bean.type) {
            return false;
        }
        if (this.city != bean.city && (this.city == null || bean.city == null || !this.city.equals(bean.city))) {
            return false;
        }
        if (this.country != bean.country && (this.country == null || bean.country == null || !this.country.equals(bean.country))) {
            return false;
        }
        if (this.region != bean.region && (this.region == null || bean.region == null || !this.region.equals(bean.region))) {
            return false;
        }
        if (this.timezone != bean.timezone && (this.timezone == null || bean.timezone == null || !this.timezone.equals(bean.timezone))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean o) {
        // Uses the same field order and null handling as equalToFiltered; the first field that
        // differs returns false.
        GeoLocation2 bean = (GeoLocation2) o;
        if (this.type != bean.type) {
            return false;
        }
        if (this.city != bean.city && (this.city == null || bean.city == null || !this.city.equals(bean.city))) {
            return false;
        }
        if (this.country != bean.country && (this.country == null || bean.country == null || !this.country.equals(bean.country))) {
            return false;
        }
        if (this.region != bean.region && (this.region == null || bean.region == null || !this.region.equals(bean.region))) {
            return false;
        }
        if (this.timezone != bean.timezone && (this.timezone == null || bean.timezone == null || !this.timezone.equals(bean.timezone))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts at 1 and folds in each field as result*31+h, with 0 for null. The enum adds its
        // ordinal(), so reordering the ItemType constants changes every hash.
        int result = 1;
        result = result * 31 + ((this.type == null)?0:this.type.ordinal());
        result = result * 31 + ((this.city == null)?0:this.city.hashCode());
        result = result * 31 + ((this.country == null)?0:this.country.hashCode());
        result = result * 31 + ((this.region == null)?0:this.region.hashCode());
        result = result * 31 + ((this.timezone == null)?0:this.timezone.hashCode());
        return result;
    }

    /**
     * The superclass copies its state first, then the fields are copied by reference; strings and
     * enum constants are immutable, so the two beans share no changeable state through them.
     */
    public GeoLocation2(GeoLocation2 copySource, ArgumentHolder marker) {
        super(copySource, null);
        this.type = copySource.type;
        this.city = copySource.city;
        this.country = copySource.country;
        this.region = copySource.region;
        this.timezone = copySource.timezone;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(GeoLocation2 copySource) {
        // Overwrites all five fields of an existing instance after assignFrom has set the
        // superclass state.
        super.assignFrom(copySource);
        this.type = copySource.type;
        this.city = copySource.city;
        this.country = copySource.country;
        this.region = copySource.region;
        this.timezone = copySource.timezone;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GeoLocation2(this, null);
    }

}
