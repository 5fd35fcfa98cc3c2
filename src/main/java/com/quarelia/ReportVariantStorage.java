/*
 * Pairs an optional custom name with a Changeset and gives the pair bean equality, hashing and
 * copying; its options set serialization, deserialization and naming to EXCLUDE. Names match when
 * both are null or equal by String.equals. Changesets match when both are null, or when both are
 * non-null, of the same runtime class and judged equal by deepEquals with the policy or by their
 * own isEqualTo. Copying keeps the name reference and replaces the changeset with the result of
 * its copy method, cast back to Changeset.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.BaseTask2;

@TypeInfo(group = "ReportVariantApi", name = "ReportVariantStorage")
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
@Persisted(value=Changeset.class,description="Storing of changeset",enabled = false)
public class ReportVariantStorage extends ReflectiveBean {
    public String customName;

    @com.quarelia.bean.FieldTagThree
    public Changeset changeset;

    public ReportVariantStorage() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		final ReportVariantStorage thatReportVariantStorage = (ReportVariantStorage)bean;
		  if(this.customName != thatReportVariantStorage.customName && (this.customName == null || thatReportVariantStorage.customName == null || !this.customName.equals(thatReportVariantStorage.customName) )  ) return false;
		  // The class check comes before deepEquals, so a Changeset subclass never matches a plain
		  // Changeset even when their contents agree.
		  if(this.changeset != thatReportVariantStorage.changeset && (this.changeset == null || thatReportVariantStorage.changeset == null || this.changeset.getClass() != thatReportVariantStorage.changeset.getClass() || !BeanUtils3.deepEquals(this.changeset, thatReportVariantStorage.changeset, policy)) )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		final ReportVariantStorage thatReportVariantStorage = (ReportVariantStorage)obj;
		  if(this.customName != thatReportVariantStorage.customName && (this.customName == null || thatReportVariantStorage.customName == null || !this.customName.equals(thatReportVariantStorage.customName) )  ) return false;
		  if(this.changeset != thatReportVariantStorage.changeset && (this.changeset == null || thatReportVariantStorage.changeset == null || this.changeset.getClass() != thatReportVariantStorage.changeset.getClass() || !(this.changeset.isEqualTo(thatReportVariantStorage.changeset)) ) )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        
        int checkFlag = BaseTask2.computeFlags();
        
		int result = 1;
		{
			result = 31 * result + ((this.customName == null) ? 0 : this.customName.hashCode());
			// The changeset contributes its own hashCode, so this hash follows whatever Changeset
			// defines; a null changeset adds 0.
			result = 31 * result + ((this.changeset == null) ? 0 : this.changeset.hashCode());
		}

        if(checkFlag != 0) {
		    Bean.check(new String[4]);
		}
        return result;
    }
    
    public ReportVariantStorage(ReportVariantStorage that, ArgumentHolder internalArgNoCopyConstructor) {
        super();
        int flags = BaseTask2.computeFlags();
        this.customName = that.customName;
        // The cast assumes copy returns a Changeset; a copy method returning another Bean type
        // would throw ClassCastException here.
        this.changeset = that.changeset == null ? null : (Changeset)that.changeset.copy();
        if(Bean.getRegistryInstance() == null) {
            BaseTask2.setFlags(flags + 1);
        }
    }
    
    @MethodAnnotation
    protected void copyStorage(ReportVariantStorage that) {
        // Writes into an existing storage and, like the constructor, takes a fresh changeset from
        // copy rather than sharing the source's.
        this.customName = that.customName;
        this.changeset = that.changeset == null ? null : (Changeset)that.changeset.copy();
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportVariantStorage(this, null);
    }
}
