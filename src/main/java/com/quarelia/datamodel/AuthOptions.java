/*
 * Bean holding the email address carried by the Nominatim auth options; its generated equality,
 * hash and copy methods all work on that one field and nothing else.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="NominatimAuthOptions")
public class AuthOptions extends ReflectiveBean {

    @ColumnSpec(
        label="Email address",
        description="Nominatim API requires an email address, so if the rate limit is exceeded, they can contact you. Otherwise, your IP may be blocked.",
        requirement=@RestRequirementOptions(example="Please provide an email address", hint="Enter an email address"))
    public String emailAddress;

    public AuthOptions() {
    }

    @Override
    @GeneratedMethod
    public boolean valuesEqual(final Bean obj, final BeanFilter filterForNested) {
        final AuthOptions other = (AuthOptions) obj;
        // Equal when both are null or both hold equal strings; obj must be an AuthOptions or the
        // cast throws, and the nested-bean filter is not consulted.
        if (emailAddress != other.emailAddress
                && (emailAddress == null || other.emailAddress == null || !emailAddress.equals(other.emailAddress))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean valuesEqual(final Bean obj) {
        final AuthOptions other = (AuthOptions) obj;
        if (emailAddress != other.emailAddress
                && (emailAddress == null || other.emailAddress == null || !emailAddress.equals(other.emailAddress))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Agrees with valuesEqual: a null address hashes to 31, otherwise the result is 31 plus
        // the string's own hash.
        return 1 * 31 + (emailAddress == null ? 0 : emailAddress.hashCode());
    }

    /**
     * The marker is never read, and copy passes null for it; the string reference is shared, which
     * is harmless because strings are immutable.
     */
    public AuthOptions(final AuthOptions copyFrom, final CopyMarker marker) {
        emailAddress = copyFrom.emailAddress;
    }

    @GeneratedMethod
    protected void copyValuesFrom(final AuthOptions copyFrom) {
        emailAddress = copyFrom.emailAddress;
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        return new AuthOptions(this, null);
    }
}
