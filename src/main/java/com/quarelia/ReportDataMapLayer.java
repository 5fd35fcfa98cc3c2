/*
 * A MapLayer holding a view data source, a geometry options object, the names of the longitude,
 * latitude, path id and order fields, and a sort direction. Each equality method first checks
 * MapLayer's fields and then compares every field here in declaration order. The deep variant
 * passes its null policy to BeanUtils3, while the shallow one uses each type's isEqualTo or
 * valuesEqual. The hash code and both copy paths also start from the base class. Copying builds a
 * new data source and copies the geometry object through ListCopier, but shares the strings and
 * the enum.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.SortDirection;

@TypeInfo(group="CustomViewInternalApi", value="ReportDataMapLayer")
public class ReportDataMapLayer extends MapLayer {

    public ViewDataSource dataSource;
    /**
     * Typed as Object so that it can hold any of the three listed option classes. For that reason,
     * equality and copying go through generic BeanUtils3 and ListCopier helpers rather than typed
     * calls.
     */
    @RestFieldOptions({PointGeometryOptions.class, LineStyleOptions.class, AreaGeometryOptions.class})
    public Object geometryOptions;
    public String lonField;
    public String latField;
    public String pathIdField;
    public String orderField;
    @FieldTagThree
    public SortDirection orderDirection;
    
    public ReportDataMapLayer()
    {
        // Only the direction gets a default. Every other field starts as null, which equality and
        // hashing treat as an ordinary value.
        orderDirection = SortDirection.ASCENDING;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualDeep(Bean _other, NullResultPolicy nullPolicy)
    {
        // Base fields are checked first; a mismatch there returns false before the cast.
        if (!super.isEqualDeep(_other, nullPolicy)) return false;
        final ReportDataMapLayer other = (ReportDataMapLayer) _other;
        if (this.dataSource != other.dataSource)
        {
             // Unlike geometryOptions, the data source has no class check before deepEquals.
             if (this.dataSource == null || other.dataSource == null || ((this.dataSource != null || other.dataSource != null)&& !(BeanUtils3.deepEquals(this.dataSource, other.dataSource,nullPolicy)))) return false;
        }
        if (this.geometryOptions != other.geometryOptions)
        {
             // The classes must match, so point options never equal line style options, even if
             // deepEquals alone would accept them.
             if (this.geometryOptions == null || other.geometryOptions == null || this.geometryOptions.getClass() != other.geometryOptions.getClass() || ((this.geometryOptions != null || other.geometryOptions != null)&& !(BeanUtils3.deepEquals(this.geometryOptions, other.geometryOptions,nullPolicy)))) return false;
        }
        if (this.lonField != other.lonField)
        {
             // The string fields follow one rule: same reference, or both non-null and equal by
             // equals.
             if (this.lonField == null || other.lonField == null || ((this.lonField != null || other.lonField != null)&& !(this.lonField.equals(other.lonField)))) return false;
        }
        if (this.latField != other.latField)
        {
             if (this.latField == null || other.latField == null || ((this.latField != null || other.latField != null)&& !(this.latField.equals(other.latField)))) return false;
        }
        if (this.pathIdField != other.pathIdField)
        {
             if (this.pathIdField == null || other.pathIdField == null || ((this.pathIdField != null || other.pathIdField != null)&& !(this.pathIdField.equals(other.pathIdField)))) return false;
        }
        if (this.orderField != other.orderField)
        {
             if (this.orderField == null || other.orderField == null || ((this.orderField != null || other.orderField != null)&& !(this.orderField.equals(other.orderField)))) return false;
        }
        // Sort directions are enum constants, compared by identity.
        if (!(this.orderDirection == other.orderDirection)) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other)
    {
        if (!super.isEqualTo(_other)) return false;
        final ReportDataMapLayer other = (ReportDataMapLayer) _other;
        if (this.dataSource != other.dataSource)
        {
             // The data source is compared by its own isEqualTo, again without a class check.
             if (this.dataSource == null || other.dataSource == null || ((this.dataSource != null || other.dataSource != null)&& !((this.dataSource).isEqualTo(other.dataSource)))) return false;
        }
        if (this.geometryOptions != other.geometryOptions)
        {
             // The geometry options use BeanUtils3.valuesEqual here, after the same class check as
             // the deep variant.
             if (this.geometryOptions == null || other.geometryOptions == null || this.geometryOptions.getClass() != other.geometryOptions.getClass() || ((this.geometryOptions != null || other.geometryOptions != null)&& !(BeanUtils3.valuesEqual(this.geometryOptions, other.geometryOptions)))) return false;
        }
        if (this.lonField != other.lonField)
        {
             if (this.lonField == null || other.lonField == null || ((this.lonField != null || other.lonField != null)&& !(this.lonField.equals(other.lonField)))) return false;
        }
        if (this.latField != other.latField)
        {
             if (this.latField == null || other.latField == null || ((this.latField != null || other.latField != null)&& !(this.latField.equals(other.latField)))) return false;
        }
        if (this.pathIdField != other.pathIdField)
        {
             if (this.pathIdField == null || other.pathIdField == null || ((this.pathIdField != null || other.pathIdField != null)&& !(this.pathIdField.equals(other.pathIdField)))) return false;
        }
        if (this.orderField != other.orderField)
        {
             if (this.orderField == null || other.orderField == null || ((this.orderField != null || other.orderField != null)&& !(this.orderField.equals(other.orderField)))) return false;
        }
        if (!(this.orderDirection == other.orderDirection)) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final String[] strings = ConnectionStatusProvider.getStringTable();
        // The base hash is the seed, so the inherited fields count.
        int result = super.hashCode();
        result = result * 31 + (this.dataSource == null ? 0 : this.dataSource.hashCode());
        // Uses the hashCode of whichever options class is held.
        result = result * 31 + (this.geometryOptions == null ? 0 : this.geometryOptions.hashCode());
        result = result * 31 + (this.lonField == null ? 0 : this.lonField.hashCode());
        result = result * 31 + (this.latField == null ? 0 : this.latField.hashCode());
        result = result * 31 + (this.pathIdField == null ? 0 : this.pathIdField.hashCode());
        result = result * 31 + (this.orderField == null ? 0 : this.orderField.hashCode());
        // The ordinal is used for the same stability reason as in other beans: it does not change
        // between runs, but it does change if the constants are reordered.
        result = result * 31 + (this.orderDirection == null ? 0 : this.orderDirection.ordinal());
        if (strings == null) Bean.initStrings(new String[5]);
        return result;
    }
    /**
     * Copy constructor
     */
    public ReportDataMapLayer(ReportDataMapLayer _that, ArgumentHolder _argumentHolder)
    {
        super(_that, null);
        // The data source is rebuilt through its copy constructor with a null holder.
        this.dataSource = _that.dataSource == null ? null : new ViewDataSource(_that.dataSource, null);
        // Object.class is passed because that is the field's declared type; the value's runtime
        // class is not known statically.
        this.geometryOptions = _that.geometryOptions == null ? null : ListCopier.copyValue(Object.class, _that.geometryOptions);
        // Field name strings are shared because they are immutable.
        this.lonField = _that.lonField;
        this.latField = _that.latField;
        this.pathIdField = _that.pathIdField;
        this.orderField = _that.orderField;
        this.orderDirection = _that.orderDirection;
    }
    /**
     * Copy all fields from the given type.
     */
    @MethodAnnotation
    protected void copyFields(ReportDataMapLayer _that)
    {
        // The base class copies its fields first, matching the copy constructor's order.
        super.copyFields(_that);
        this.dataSource = _that.dataSource == null ? null : new ViewDataSource(_that.dataSource, null);
        this.geometryOptions = _that.geometryOptions == null ? null : ListCopier.copyValue(Object.class, _that.geometryOptions);
        this.lonField = _that.lonField;
        this.latField = _that.latField;
        this.pathIdField = _that.pathIdField;
        this.orderField = _that.orderField;
        this.orderDirection = _that.orderDirection;
    }
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new ReportDataMapLayer(this, null);
    }
}
