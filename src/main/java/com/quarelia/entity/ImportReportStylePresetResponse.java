/*
 * Carries the list of report style presets returned by an import, with value equality, hashing and
 * copying written out for its single field. Equality and hashing derive only from presets. The
 * copy constructor, copyFields and copy() all give the new object its own list built by
 * ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFieldMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "ImportReportStylePresetResponse", group = "ReportStylePreset")
public class ImportReportStylePresetResponse extends ReflectiveBean {
    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<ReportStylePreset> presets;

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        final ImportReportStylePresetResponse other = (ImportReportStylePresetResponse) obj;
        // Lists count as equal when they are the same reference, or when both are non-null, of the
        // same concrete class and pass the element comparison in BeanUtils3.getField. There is no
        // superclass check first.
        if (this.presets != other.presets && (this.presets == null || other.presets == null || this.presets.getClass() != other.presets.getClass() || !BeanUtils3.getField(this.presets, other.presets, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        final ImportReportStylePresetResponse other = (ImportReportStylePresetResponse) obj;
        if (this.presets != other.presets && (this.presets == null || other.presets == null || this.presets.getClass() != other.presets.getClass() || !BeanUtils3.getField(this.presets, other.presets))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts from 1 rather than a superclass hash. A null list adds 0, while an empty list
        // adds the empty-list hash of 1, giving 31 * 1 + 1 = 32.
        int hc = 1;
        hc = 31 * hc + ((this.presets == null) ? 0 : this.presets.hashCode());
        return hc;
    }

    public ImportReportStylePresetResponse() {
        this.presets = new ArrayList<ReportStylePreset>();
    }

    public ImportReportStylePresetResponse(final ImportReportStylePresetResponse copyFrom, final ArgumentHolder marker) {
        this.presets = ((copyFrom.presets == null) ? null : ListCopier.copy(copyFrom.presets));
    }

    @MethodAnnotation
    protected void copyFields(final ImportReportStylePresetResponse copyFrom) {
        this.presets = ((copyFrom.presets == null) ? null : ListCopier.copy(copyFrom.presets));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ImportReportStylePresetResponse(this, null);
    }
}
