/*
 * Extends Office with one extra setting, maxFoosballScore (17 by default), and folds it into the
 * inherited equality, hashing and copy methods, each of which defers to the Office version first.
 * Loading the class also initializes ModuleRegistry.registry.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.standardviews.common.azalea.ChartView;

@TypeInfo(value = "OurOffice", group = "BeanReactDemo")
public class OurOffice extends Office {

    static { ModuleRegistry.registry.init(); }

    @FieldTagThree
    public Integer maxFoosballScore = 17;

    public OurOffice() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        final OurOffice other = (OurOffice)obj;
        // The identity test settles equal cached Integer objects quickly. Distinct Integer objects
        // with the same number, such as two separately boxed 200s, still match through equals, and
        // a null matches only null.
        if (((maxFoosballScore != other.maxFoosballScore) &&
                ((maxFoosballScore == null)
                        || (other.maxFoosballScore == null)
                        || (!maxFoosballScore.equals(other.maxFoosballScore))))
        ) return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        if (!super.equalsDeep(obj)) {
            return false;
        }
        final OurOffice other = (OurOffice)obj;
        if (((maxFoosballScore != other.maxFoosballScore) &&
                ((maxFoosballScore == null)
                        || (other.maxFoosballScore == null)
                        || (!maxFoosballScore.equals(other.maxFoosballScore))))
        ) return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        ChartView.getLaunchArgs();
        int hash = super.hashCode();
        // A null score adds 0, and the default 17 gives super.hashCode() * 31 + 17.
        hash = hash * 31 + ((maxFoosballScore == null) ? 0 : maxFoosballScore.hashCode());
        if (Bean.getRegistryInstance() == null) {
            ChartView.setLaunchArgs(new String[4]);
        }
        return hash;
    }

    public OurOffice(OurOffice copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // The Integer is shared rather than copied, which is harmless because Integer objects
        // cannot change.
        this.maxFoosballScore = copyFrom.maxFoosballScore;
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(OurOffice copyFrom) {
        super.copyValuesFrom(copyFrom);
        this.maxFoosballScore = copyFrom.maxFoosballScore;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OurOffice(this, null);
    }
    
}
