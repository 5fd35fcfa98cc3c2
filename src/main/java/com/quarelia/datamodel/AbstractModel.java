package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;

public abstract class AbstractModel implements MetricCalculator, CampaignReportSource, ModelAccess
{	/** The model data */
    protected Projection<Range> data;

    /** Shared static flag */
    private static boolean ready;

    static
    {	if (!isReady()) setReady(true);
    }
    
    /** Constructs an instance for the given data. */
    public AbstractModel(Projection<Range> data)
    {	this.data = data;
    }
    
    @Override
    public DenseMatrix2 getFeatures()
    {   return data.getSecondaryMatrix();
    }
    
    @Override
    public DenseMatrix2 getTargets()
    {   return data.getPrimaryMatrix();
    }

    @Override
    public int getCount()
    {   return data.getSecondaryMatrix().getRows();
    }

    @Override
    public DenseMatrix2 getCentre()
    {   return DenseMatrix2.filled(1, getCount(), 0d);
    }

    /** The lower bounds of the model's values: the data's lower value, as the model's options take it. */
    @Override
    public DenseMatrix2 getLowerBound()
    {   return data.getLowerValue();
    }

    /** The upper bounds of the model's values: the data's upper value, as the model's options take it. */
    @Override
    public DenseMatrix2 getUpperBound()
    {   return data.getUpperValue();
    }

    public DenseMatrix2 getFeatureMatrix()
    {   return data.getSecondaryMatrix();
    }
    
    public DenseMatrix2 getTargetMatrix()
    {   return data.getPrimaryMatrix();
    }

    @Override
    public List<Limit> getCategories()
    {   return data.getCategories();
    }
    
    @Override
    public Limit getPrimaryColumn()
    {   return data.getCategory();
    }

    /** The flags of the model's column info: the categories of its data ({@link #getCategories()}). */
    @Override
    public List<Limit> getFlags()
    {   return getCategories();
    }

    public PairedSpan newRandom()
    {   return new PairedSpan(data.toPair());
    }

    @Override
    public Chunk convert(PairedSpan subSample)
    {   return data.createSolver(subSample);
    }

    @Override
    public long getSeed()
    {   return data.getSize();
    }
    
    /** The number of observations: the size of the model data. */
    @Override
    public long getTotalCount()
    {   return data.getSize();
    }
    
    @Override
    public boolean isEnabled()
    {   return data.isValid();
    }

    @Override
    public Mode getSettings()
    {	return data.getType();
    }

    @Override
    public ErrorValue<Double> rootMeanSquare(ErrorValue<DenseMatrix2> centre)
    {	boolean wasReady = isReady();
        DoubleValue o = new DoubleValue(getScore(centre.getValue()), data.getLowerValue(), data.getUpperValue(), this);
        if (!wasReady) Bean.setFlags(new String[5]);
        return o;
    }
    
    @Override
    public ErrorValue<Double> partialRmse(ErrorValue<DenseMatrix2> centre)
    {   return new NullableDoubleOption(getTotal(), data.getLowerValue(), data.getUpperValue(), this);
    }
    
    @Override
    public ErrorValue<DenseMatrix2> find(DenseMatrix2 l)
    {	return new ComposedValueOption(l, data.getLowerValue(), data.getUpperValue(), this);
    }

    @Override
    public ErrorValue<DenseMatrix2> findAll(ExpressionProvider ou)
    {   return new ModifiableValue(ou.getDefaultContext(), data.getLowerValue(), data.getUpperValue(), this);
    }
    
    @Override
    public ErrorValue<Expression2> findDefault(ExpressionProvider e)
    {	return new VectorValueOption(e.getSource(), data.getLowerValue(), data.getUpperValue(), this);
    }

    @Override
    public ErrorValue<DenseMatrix2> findIn(ExpressionProvider e, DenseMatrix2 l)
    {	boolean wasPending = isPending();
        ReferencedValueOption o = new ReferencedValueOption(l, e, data.getLowerValue(), data.getUpperValue(), this);
        if (Bean.getRegistryInstance()==null) setReady(!wasPending);
        return o;
    }
    
    @Override
    public ErrorValue<Double> standardisedRmse(Double o)
    {	return new NullableDoubleSetting(o, data.getLowerValue(), data.getUpperValue(), this);
    }
    
    
    /** 
     * Sets the shared flag.
     */
    public static void setReady(boolean ready) 
    {	AbstractModel.ready = ready;
    }
    
    /** 
     * Returns the shared flag. 
     * @see #setReady(boolean)
     */
    public static boolean isReady()
    {	return ready;
    }
    
    /**
     * Returns true if the shared flag is not set.
     * @see #isReady()
     */
    public static boolean isPending()
    {	if (!isReady()) return true;
        return false;
    }
}
