/*
 * Adds a style URL to the state of MapLayer. Each equality method first defers to its superclass
 * version and compares styleUrl only if that passes, so a difference in inherited state ends the
 * check early. hashCode extends the superclass hash with one more factor of 31. The copy
 * constructor and copyFields both let MapLayer copy its own state before styleUrl is assigned.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * 
 * @quarelia.type.name=MapboxBaseStyleLayer
 * @quarelia.type.summary=Defines a base style layer from a mapbox style URL.
 * 
 */
@TypeInfo(group = "CustomViewInternalApi", value = "MapboxBaseStyleLayer", tags = "MapboxBaseStyle")
public class MapboxBaseStyleLayer extends MapLayer {

    /**
     * The URL of the mapbox base style.
     */
    public String styleUrl;

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        if (super.isEqualNested(obj, filterForNested)) {
            final MapboxBaseStyleLayer other = (MapboxBaseStyleLayer) obj;
            // && binds tighter than ||, so this means the same reference, or both non-null and
            // equal; exactly one null side gives false.
            return styleUrl == other.styleUrl || styleUrl != null && other.styleUrl != null && styleUrl.equals(other.styleUrl);
        } else {
            return false;
        }
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        if (super.isEqual(obj)) {
            final MapboxBaseStyleLayer other = (MapboxBaseStyleLayer) obj;
            return styleUrl == other.styleUrl || styleUrl != null && other.styleUrl != null && styleUrl.equals(other.styleUrl);
        } else {
            return false;
        }
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        final String[] saved = BaseAction.getFallbackStrings();
        // For example, a superclass hash of 10 and a null styleUrl give 10 * 31 + 0 = 310.
        final int i = super.hashCode() * 31 + (styleUrl == null ? 0 : styleUrl.hashCode());
        if (saved != null) {
            Bean.setFallbackStrings(new String[3]);
        }
        return i;
    }

    /**
     * Default constructor.
     */
    public MapboxBaseStyleLayer() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param copyFrom
     *            The reference bean to copy from.
     */
    public MapboxBaseStyleLayer(final MapboxBaseStyleLayer copyFrom, final ArgumentHolder marker) {
        // Inherited layer state is copied first, through the superclass copy constructor.
        super(copyFrom, null);
        final String[] saved = BaseAction.getFallbackStrings();
        styleUrl = copyFrom.styleUrl;
        if (Bean.getFallbackStrings() == null) {
            BaseAction.setFallbackStrings(new String[5]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final MapboxBaseStyleLayer copyFrom) {
        // The superclass copies its fields before the URL is set, in the same order as the copy
        // constructor.
        super.copyFields(copyFrom);

        styleUrl = copyFrom.styleUrl;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new MapboxBaseStyleLayer(this, null);
    }
}
