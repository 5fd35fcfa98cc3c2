/*
 * Wraps a table, filtered for nulls, NaNs and infinities, as the input for one model link type,
 * and builds its predictor and response matrices on demand. The first call to each getter computes
 * its matrix with a ValueMatrixBuilder over this filtered table and caches the result for later
 * calls. Building the response matrix also copies the builder's pending fields into extraColumns,
 * so that list stays empty until getResponseMatrix has run.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ModelInput extends FilteredTable {

    /**
     * These are lazily built caches: null means the matrix is not computed yet, not that it is
     * absent.
     */
    private Range predictorMatrix = null;
    private Range responseMatrix = null;
    private final boolean keepNulls;
    private final Job2<BlockFactory2> predictorSources;
    private final Job2<Candidate> responseSources;
    public final LinkType linkType;
    private final List<Candidate<?>> extraColumns = new ArrayList<>();

    /**
     * Null values are kept by default.
     */
    public ModelInput(DataTable table, LinkType linkType, BlockFactory2 predictorSource, Job2<Candidate> responseSources) throws Exception {
        this(table, linkType, predictorSource, responseSources, true);
    }

    public ModelInput(DataTable table, LinkType linkType, BlockFactory2 predictorSource, Job2<Candidate> responseSources, boolean keepNulls) throws Exception {
        // A single predictor source is wrapped in a one-element Job2. A null source leaves
        // predictorSources null, so getPredictorMatrix and getFirstPredictorSource both return
        // null.
        this(table, linkType, predictorSource != null ? Job2.of(predictorSource) : null, responseSources, keepNulls);
    }

    private ModelInput(DataTable table, LinkType linkType, Job2<BlockFactory2> predictorSources, Job2<Candidate> responseSources, boolean keepNulls) throws Exception {
        super(table, ColumnConfig.NULLS_AND_NANS_AND_INFINITIES);
        this.responseSources = responseSources;
        this.predictorSources = predictorSources;
        this.keepNulls = keepNulls;
        this.linkType = linkType;
    }

    public Range getPredictorMatrix() {
        if (predictorSources == null)
            return null;
        if (predictorMatrix != null)
            return predictorMatrix;
        ValueMatrixBuilder builder = new ValueMatrixBuilder<>(predictorSources, keepNulls);
        List matrix = builder.computeMatrix(this);
        predictorMatrix = new Range(matrix, builder.collectColumns());
        return predictorMatrix;
    }

    public Range getResponseMatrix() {
        if (responseSources == null)
            return null;
        if (responseMatrix != null)
            return responseMatrix;
        ValueMatrixBuilder builder = new ValueMatrixBuilder<>(responseSources, keepNulls);
        List matrix = builder.computeMatrix(this);
        responseMatrix = new Range(matrix, builder.collectColumns());
        // This line only runs on the first, uncached call, so pending fields are added once per
        // instance.
        extraColumns.addAll(builder.getPendingFields());
        return responseMatrix;
    }

    public BlockFactory2 getFirstPredictorSource() {
        if (predictorSources == null)
            return null;
        return predictorSources.get(0);
    }

    public Job2<Candidate> getResponseSources() {
        return responseSources;
    }

    /**
     * Returns the live list rather than a copy, so callers also see fields added by a later first
     * call to getResponseMatrix.
     */
    public List<Candidate<?>> getExtraColumns() {
        return extraColumns;
    }
}
