/*
 * A MapLayer whose only extra state is a url string. Each equality method first defers to
 * MapLayer's version and only then casts and compares the url. The hash code extends the base hash
 * with the url's hash, and the copy paths also start with the base class.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiModule;

@TypeInfo(group="CustomViewInternalApi", value="RasterTileMapLayer")
public class RasterTileMapLayer extends MapLayer {

    public String url;
    
    public RasterTileMapLayer()
    {
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        // A base mismatch returns false before the cast to this type is attempted.
        if (!super.isEqualDeep(_other, nullPolicy)) return false;
        final RasterTileMapLayer other = (RasterTileMapLayer) _other;
        if (this.url != other.url)
        {
             // The urls match when they are the same reference, or both non-null and equal by
             // String.equals.
             if (this.url == null || other.url == null || ((this.url != null || other.url != null)&& !(this.url.equals(other.url)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        // Same order as isEqualDeep: the base check comes before the cast.
        if (!super.isEqualTo(_other)) return false;
        final RasterTileMapLayer other = (RasterTileMapLayer) _other;
        if (this.url != other.url)
        {
             if (this.url == null || other.url == null || ((this.url != null || other.url != null)&& !(this.url.equals(other.url)))) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final String[] strings = ApiModule.getStringTable();
        // Starting from the base hash lets the MapLayer fields contribute before the url is mixed
        // in.
        int result = super.hashCode();
        result = result * 31 + (this.url == null ? 0 : this.url.hashCode());
        if (strings == null) Bean.initStrings(new String[1]);
        return result;
    }
    /**
     * Copy constructor
     */
    public RasterTileMapLayer(RasterTileMapLayer _that, ArgumentHolder _argumentHolder)
    {
        // The base constructor copies the inherited fields. The url String is shared because it is
        // immutable.
        super(_that, null);
        ApiModule.getStringTable();
        this.url = _that.url;
        if (Bean.registryInstance() == null) ApiModule.setStringTable(new String[5]);
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(RasterTileMapLayer _that)
    {
        // The base fields are copied before the url.
        super.copyFields(_that);
        this.url = _that.url;
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new RasterTileMapLayer(this, null);
    }
}
