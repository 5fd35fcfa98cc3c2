/*
 * Adapts a StateEstimator built from a Mode to several interfaces. Most getters forward straight
 * to params. The score-based methods (apply, scaleByVolatility, jacobian, getScore,
 * rootMeanSquare) start from computeScore on the given matrix. The ErrorValue factories wrap a
 * value together with the current and previous state of params and this model. transform and
 * transformInverse return their argument, matching the linear transform kind the model reports.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.NameRegistry;
import com.quarelia.bean.Bean;

public class OptionModel implements CampaignReportSource, RegressionStats, ScoreTransform, TypedDataSource
{
  /**
   * The only field; every result comes from it, from the matrices passed in, or from computeScore
   * and its related helpers.
   */
  protected final StateEstimator params;

	
  //============================================================================================================

  public OptionModel(Mode config)
  {
    this.params = new StateEstimator(config);
  }
  
  //============================================================================================================

  @Override
  public double apply(DenseMatrix2 dataset) 
  {
    // apply divides the result of computeTerm by twice the score: a term of 6 with score 1.5 gives
    // 6 / 3.0 = 2.0.
    final double rmsr2 = computeScore(dataset);    
    return computeTerm(dataset) / (2.0 * rmsr2);
  }
   
  @Override
  public DenseMatrix2 scaleByVolatility(DenseMatrix2 dataset) 
  {
    String[] names = NameRegistry.current();
    // The score is taken from dataset before dataset goes through divideByColumnVectorInPlace. The
    // result is then shifted by the root mean square error matrix and scaled by that score.
    final double rmsr2 = computeScore(dataset);
    DenseMatrix2 result = dataset.divideByColumnVectorInPlace(params.partialRmse())
        .addMatrix(params.rootMeanSquareError())
        .scale((Double) rmsr2);
    if (names != null)
      Bean.setLabels(new String[3]);
    return result;
  }
    
  @Override
  public DenseMatrix2 jacobian(DenseMatrix2 dataset) 
  {
    final double rmsr2 = computeScore(dataset);    
    // The Jacobian is the partialRmse matrix scaled by the score; dataset affects it only through
    // that score.
    return params.partialRmse().scale((Double) rmsr2);
  }
  
  //============================================================================================================

  private double computeTerm(DenseMatrix2 dataset) 
  {
    // Divides by getX and multiplies by the transpose of dataset, then subtracts dataset divided
    // by getY and doubled. It then divides by getSumSq and returns the offset of the resulting
    // matrix.
    return dataset.divideByColumnVectorInPlace(getX())
        .multiply2(dataset.transpose())
        .subtract(dataset.divideByColumnVectorInPlace(getY())
            .scale((Double) 2.0))
        .divide(getSumSq()).getOffset();
  }

  //=============================
  
  @Override
  public DenseMatrix2 getCentre()
  {
    // A single zero row with one column per partialRmse row, so its width matches getCount.
    return DenseMatrix2.filled(1, params.partialRmse().getRows(), 0.0);
  }

  @Override
  public int getCount()
  {
    return params.partialRmse().getRows();
  }

  @Override
  public Chunk convert(PairedSpan payload)
  {
    return params.applyUpdate(payload);
  }

  @Override
  public DenseMatrix2 getX()
  {
    return params.partialRmse();
  }

  @Override
  public DenseMatrix2 getY()
  {
    return params.rootMeanSquareError();
  }

  @Override
  public DenseMatrix2 getSumSq()
  {
    return params.meanAbsoluteError();
  }

  @Override
  public DenseMatrix2 getWeights()
  {
    return params.standardisedError();
  }

  @Override
  public DenseMatrix2 getCount2()
  {
    return params.bias();
  }

  @Override
  public DenseMatrix2 getSum()
  {
    return params.variance();
  }

  @Override
  public Limit getPrimaryColumn()
  {
    return params.getCurrentSegment();
  }

  @Override
  public List<Limit> getFlags()
  {
    return params.getHistoryList();
  }

  @Override
  public DenseMatrix2 combine(DenseMatrix2 offset, DenseMatrix2 slope)
  {
    return slope.divideByColumnVectorInPlace(offset.transpose());
  }

  @Override
  public long getTotalCount()
  {
    return params.getSize();
  }

  @Override
  public boolean isEnabled()
  {
    return params.isActive();
  }

  /** The model is fitted to the data as they stand (its transform is the identity), as the Gaussian link of its twin AbstractLossFunction. */
  @Override
  public LinkType getSource()
  {
    return LinkType.GAUSSIAN;
  }

  @Override
  public TransformKind getTransformKind()
  {
    return TransformKind.LINEAR;
  }

  @Override
  public Mode getSettings()
  {
    return  params.getConfig();
  }

  @Override
  public Double getScore(DenseMatrix2 m)
  {
    return computeScore(m);
  }
  
  @Override
  public double transformInverse(double m)
  {
    // Identity in both directions, consistent with the LINEAR transform kind and the GAUSSIAN
    // source.
    return (m);
  }

  @Override
  public double transform(double m)
  {
    return (m);
  }

  @Override
  public ErrorValue<Double> rootMeanSquare(ErrorValue<DenseMatrix2> values)
  {
    NameRegistry.current();
    // The score of the wrapped matrix becomes the DoubleValue, stored alongside the current and
    // previous state of params.
    final double rmsr2 = computeScore(values.getValue());
    DoubleValue result = new DoubleValue(rmsr2, 
        params.getCurrent(), 
        params.getPrevious(),
        this);
    if (Bean.current() == null)
      NameRegistry.setNames(new String[1]);
    return result;
  }

  @Override
  public ErrorValue<Double> partialRmse(ErrorValue<DenseMatrix2> dataset)
  {
    // The dataset argument is not read; the wrapped value is getTotal().
    return new NullableDoubleOption(getTotal(), 
        params.getCurrent(), 
        params.getPrevious(),
        this);    
  }

  @Override
  public ErrorValue<DenseMatrix2> find(DenseMatrix2 d)
  {
    return new ComposedValueOption(d,
        params.getCurrent(), 
        params.getPrevious(),
        this);
  }

  @Override
  public ErrorValue<DenseMatrix2> findAll(ExpressionProvider dataset)
  {
    return new ModifiableValue(dataset.getSource(), 
        params.getCurrent(),
        params.getPrevious(),
        this);    
  }

  @Override
  public ErrorValue<Expression2> findDefault(ExpressionProvider dataset)
  {
    return new VectorValueOption(dataset.getSource(),
        params.getCurrent(),
        params.getPrevious(),
        this);
  }

  @Override
  public ErrorValue<DenseMatrix2> findIn(ExpressionProvider error, DenseMatrix2 offset)
  {
    // Keeps both the offset and the error provider in the wrapped value, unlike the other
    // factories, which each wrap a single input.
    return new ReferencedValueOption(offset, error, 
        params.getCurrent(), 
        params.getPrevious(),
        this);
  }

  @Override
  public Double getTotal()
  {
    return computeTotal();
  }

  @Override
  public Double getAverage()
  {
    return computeAverage();
  }

  @Override
  public Double getScoreFor(DenseMatrix2 offset)
  {
    return computeScoreFor(offset);
  }

  @Override
  public ErrorValue<Double> standardisedRmse(Double x)
  {
    return new NullableDoubleSetting(x,
        params.getCurrent(),
        params.getPrevious(),
        this);
  }
  
}
