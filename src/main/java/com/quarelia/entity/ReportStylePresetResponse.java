/*
 * Holds two lists of report style presets as a reflective bean and copies itself list by list. The
 * no-argument constructor starts both lists empty. The copying constructor gives each list its own
 * copy through ListCopier, and copy() calls it with no marker.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFieldMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * The report style presets offered: the program's own presets and the ones the users saved (PresetHandler).
 */
@TypeInfo(value = "ReportStylePresetResponse", group = "ReportStylePreset")
public class ReportStylePresetResponse extends ReflectiveBean {
    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<ReportStylePreset> defaultPresets;

    @BeanFieldMarker
    @FieldTagThree
    public ArrayList<ReportStylePreset> userPresets;

    public ReportStylePresetResponse() {
        this.defaultPresets = new ArrayList<ReportStylePreset>();
        this.userPresets = new ArrayList<ReportStylePreset>();
    }

    public ReportStylePresetResponse(final ReportStylePresetResponse copyFrom, final ArgumentHolder marker) {
        // A null list stays null instead of becoming empty, so a copy keeps the difference between
        // an absent list and an empty one.
        this.defaultPresets = ((copyFrom.defaultPresets == null) ? null : ListCopier.copy(copyFrom.defaultPresets));
        this.userPresets = ((copyFrom.userPresets == null) ? null : ListCopier.copy(copyFrom.userPresets));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportStylePresetResponse(this, null);
    }
}
