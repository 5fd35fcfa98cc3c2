/*
 * Holds connection settings for the StandardVendorTypes.VECTOR vendor type, whose only own field
 * is a port held as a string. The no-argument constructor fills the port from a class-wide default
 * that the static block computes once when the class loads. Hashing, both equality variants and
 * both copy paths call the parent ConnectionOptions first and then handle the port. The filter
 * reaches only the parent, because the port is a plain string.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value="VectorConnectionOptions", group = "CommonApi", description="Actian Vector", enabled = false)
public class VectorConnectionOptions extends ConnectionOptions {

    /**
     * No explicit super() call, so the parent's no-argument constructor runs first and the port is
     * set afterwards.
     */
    public VectorConnectionOptions() {
        port = defaultPort;
    }

    @Override
    public DatabaseType getVendorType() {
        return StandardVendorTypes.VECTOR;
    }

    @Override
    public String getDriverName(){

        return port;
    }


    /**
     * A String rather than an int, so equality uses equals and hashing uses String.hashCode, and a
     * copy can carry a null port.
     */
    public @ColumnSpec(label = "Port", requirements = @RestRequirementOptions(hint = "Enter port")) String port;

    /**
     * Static and final, so the static block assigns it exactly once, before any instance exists
     * and before the constructor reads it.
     */
    private static final String defaultPort;
    static {
        // decodes the stored default value in place
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 123;
                    break;
                case 4:
                    key = 121;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (7 ^ key));
            index++;
        } while (index < chars.length);
        // intern() makes every instance share one canonical string object for the default.
        defaultPort = new String(chars).intern();
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null port adds 0, leaving 31 times the parent hash.
        result = prime * result + ((port == null) ? 0 : port.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // Parent fields decide first; a mismatch returns before the cast below.
        if (!super.equalsFiltered(obj, filterForNested))
            return false;
        final VectorConnectionOptions other = (VectorConnectionOptions) obj;
        // Null-safe string comparison: two nulls are equal, a null on one side only is not.
        if (port == null) {
            if (other.port != null)
                return false;
        } else if (!port.equals(other.port))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        if (!super.equalsBean(obj))
            return false;
        final VectorConnectionOptions other = (VectorConnectionOptions) obj;
        if (port == null) {
            if (other.port != null)
                return false;
        } else if (!port.equals(other.port))
            return false;
        return true;
    }

    /**
     * The port string is assigned by reference, which cannot leak later changes because strings
     * are immutable; the marker is never read.
     */
    public VectorConnectionOptions(final VectorConnectionOptions other, final CopyMarker marker) {
        super(other, null);
        port = other.port;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final VectorConnectionOptions other) {
        super.copyFieldsFrom(other);
        port = other.port;
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        return new VectorConnectionOptions(this, null);
    }
}
