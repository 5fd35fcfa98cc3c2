/*
 * Bean describing one drill-down level by its grouping, filter and name. Equality checks all three
 * fields in turn, failing fast on the first mismatch: grouping must also match by runtime class,
 * filter goes through BeanUtils or equalsValue without a class check, and name uses String.equals.
 * Copies build a new grouping through copy() and a new Filter2 through its copy constructor, and
 * share the name string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.Grouping;

@TypeInfo(group = "CustomSeriesView", value = "PersistentSeriesDrilldownLevel")
public class PersistentSeriesDrilldownLevel extends ReflectiveBean {

	@FieldTagThree
    public Grouping grouping;

	@FieldTagThree
    public Filter2 filter;

	@FieldTagThree
    public String name;

	public PersistentSeriesDrilldownLevel() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
        // The cast assumes obj is this type; another type throws ClassCastException and a null obj
        // fails on the first field read.
        final PersistentSeriesDrilldownLevel other = (PersistentSeriesDrilldownLevel) obj;
        // Groupings of different runtime classes are unequal before any nested comparison runs.
        if (this.grouping != other.grouping  &&  (this.grouping == null  ||  other.grouping == null  ||  this.grouping.getClass() != other.grouping.getClass()  ||  !BeanUtils.equalsWithFilter(this.grouping, other.grouping, filterForNested))) {
            return false;
        }
        // Unlike grouping, filter has no class check; the comparison is left to BeanUtils with the
        // caller's policy.
        if (this.filter != other.filter  &&  (this.filter == null  ||  other.filter == null  ||  !BeanUtils.equalsWithFilter(this.filter, other.filter, filterForNested))) {
            return false;
        }
        // The same reference, including both null, is equal; exactly one null is unequal;
        // otherwise String.equals decides.
        if (this.name != other.name  &&  (this.name == null  ||  other.name == null  ||  !this.name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final PersistentSeriesDrilldownLevel other = (PersistentSeriesDrilldownLevel) obj;
        if (this.grouping != other.grouping  &&  (this.grouping == null  ||  other.grouping == null  ||  this.grouping.getClass() != other.grouping.getClass()  ||  !this.grouping.equalsValue((Bean) other.grouping))) {
            return false;
        }
        // filter.equalsValue is called directly with the other Filter2, with no cast to Bean.
        if (this.filter != other.filter  &&  (this.filter == null  ||  other.filter == null  ||  !this.filter.equalsValue(other.filter))) {
            return false;
        }
        if (this.name != other.name  &&  (this.name == null  ||  other.name == null  ||  !this.name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int[] iContributorEx = SourceRegistry.getFlags();
        int hash = 1;
        // With all three fields null the hash goes 1, 31, 961, then 29791.
        hash = hash * 31  +  (this.grouping == null ? 0 : this.grouping.hashCode());
        hash = hash * 31  +  (this.filter == null ? 0 : this.filter.hashCode());
        hash = hash * 31  +  (this.name == null ? 0 : this.name.hashCode());
        if (iContributorEx != null) {
            Bean.setMarkers(new String[2]);
        }
        return hash;
    }

    public PersistentSeriesDrilldownLevel(final PersistentSeriesDrilldownLevel other, final ArgumentHolder marker) {
        final int[] iContributorEx = SourceRegistry.getFlags();
        // The copy is cast back to Grouping, so a copy() of another type would throw
        // ClassCastException.
        this.grouping = (Grouping)((other.grouping == null) ? null : other.grouping.copy());
        // A new Filter2 is built from the source instead of sharing the reference.
        this.filter = ((other.filter == null) ? null : new Filter2(other.filter, null));
        this.name = other.name;
        if (Bean.getMarkers() == null) {
            SourceRegistry.setFlags(new int[4]);
        }
    }

    @MethodAnnotation
    protected void assignFrom(final PersistentSeriesDrilldownLevel o) {
        this.grouping = (Grouping)((o.grouping == null) ? null : o.grouping.copy());
        this.filter = ((o.filter == null) ? null : new Filter2(o.filter, null));
        this.name = o.name;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new PersistentSeriesDrilldownLevel(this, null);
    }
}
