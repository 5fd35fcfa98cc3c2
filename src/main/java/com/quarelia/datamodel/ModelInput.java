package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ModelInput extends FilteredTable {

    private DenseMatrix predictorMatrix = null;
    private DenseMatrix responseMatrix = null;
    private final boolean keepNulls;
    private final FieldList<BlockFactory2> predictorSources;
    private final FieldList<Candidate> responseSources;
    public final LinkType linkType;
    private final List<Candidate<?>> extraColumns = new ArrayList<>();

    public ModelInput(DataTable table, LinkType linkType, BlockFactory2 predictorSource, FieldList<Candidate> responseSources) throws Exception {
        this(table, linkType, predictorSource, responseSources, true);
    }

    public ModelInput(DataTable table, LinkType linkType, BlockFactory2 predictorSource, FieldList<Candidate> responseSources, boolean keepNulls) throws Exception {
        this(table, linkType, predictorSource != null ? FieldList.of(predictorSource) : null, responseSources, keepNulls);
    }

    private ModelInput(DataTable table, LinkType linkType, FieldList<BlockFactory2> predictorSources, FieldList<Candidate> responseSources, boolean keepNulls) throws Exception {
        super(table, ColumnConfig.NULLS_AND_NANS_AND_INFINITIES);
        this.responseSources = responseSources;
        this.predictorSources = predictorSources;
        this.keepNulls = keepNulls;
        this.linkType = linkType;
    }

    public DenseMatrix getPredictorMatrix() {
        if (predictorSources == null)
            return null;
        if (predictorMatrix != null)
            return predictorMatrix;
        ValueMatrixBuilder builder = new ValueMatrixBuilder<>(predictorSources, keepNulls);
        List matrix = builder.computeMatrix(this);
        predictorMatrix = new DenseMatrix(matrix, builder.collectColumns());
        return predictorMatrix;
    }

    public DenseMatrix getResponseMatrix() {
        if (responseSources == null)
            return null;
        if (responseMatrix != null)
            return responseMatrix;
        ValueMatrixBuilder builder = new ValueMatrixBuilder<>(responseSources, keepNulls);
        List matrix = builder.computeMatrix(this);
        responseMatrix = new DenseMatrix(matrix, builder.collectColumns());
        extraColumns.addAll(builder.getPendingFields());
        return responseMatrix;
    }

    public BlockFactory2 getFirstPredictorSource() {
        if (predictorSources == null)
            return null;
        return predictorSources.get(0);
    }

    public FieldList<Candidate> getResponseSources() {
        return responseSources;
    }

    public List<Candidate<?>> getExtraColumns() {
        return extraColumns;
    }
}
