package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The timings of the steps of a table query that runs in memory: how long the steps took, and how long the input
 * table took to convert and to transform, in milliseconds and as text.
 */
@TypeInfo(group="QueryApi", value="Progress")
@BeanOptions(exposure=Visibility.EXCLUDE)
public class Progress extends ParameterInfo {

    /** The time that the timed steps took, in milliseconds. */
    public long elapsedMillis;

    /** The time that joining took, in milliseconds. */
    public long processingTime;

    /** The time that sorting took, in milliseconds. */
    public long sortTime;

    public long inputDatasetConversionDuration;

    public String inputDatasetConversionTime;

    public long transformationDuration;

    public String transformationTime;

    public Progress() {
    }

    public Progress(Progress copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        copyFields(copyFrom);
    }

    @MethodAnnotation
    protected void copyFields(Progress copyFrom) {
        super.copyFields(copyFrom);
        this.elapsedMillis = copyFrom.elapsedMillis;
        this.processingTime = copyFrom.processingTime;
        this.sortTime = copyFrom.sortTime;
        this.inputDatasetConversionDuration = copyFrom.inputDatasetConversionDuration;
        this.inputDatasetConversionTime = copyFrom.inputDatasetConversionTime;
        this.transformationDuration = copyFrom.transformationDuration;
        this.transformationTime = copyFrom.transformationTime;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Progress(this, null);
    }
}
