/*
 * Serves data chunks from an optimisation routine that a factory builds lazily. Once a chunk
 * reports it is finished, or has converged under the EARLY setting, the wrapper swaps in a fresh
 * routine. A failed chunk marks the wrapper invalid, after which provide and getState return null.
 * Most other DataProvider methods forward to whichever routine is current, so they need provide or
 * getLog to have created one first.
 */
package com.quarelia.datamodel;

/**
 * Implementation of provision where results are provided
 * by optimisation routine.
 */
public class OptimisingWrapper<
        FUNCTION extends TypedDataSource & AiCall,
        DATA_TYPE extends Dimensions,
        OPTIMISATION_ROUTINE extends ConstantResultCalculator<FUNCTION>
                & DataProvider<DATA_TYPE>>
        implements DataProvider<DATA_TYPE>
{
  public OptimisingWrapper(final FUNCTION f,
          final RoutineFactory<FUNCTION, OPTIMISATION_ROUTINE> routineFactory,
          final Double tolerance, final int maxIterations, final int limit, final BoundPair settings)
  {
    // The static debug flag is read once here; when debugging is on, Bean.configure is called with
    // a one-element array.
    final boolean debugOff = isDebugOff();
    this.tolerance = tolerance;
    this.function = f;
    strategy = RoutineStrategy.SHORT_THIN;
    this.routineFactory = routineFactory;
    this.maxIterations = maxIterations;
    this.limit = limit;
    this.settings = settings;
    if( !debugOff )
      com.quarelia.bean.Bean.configure(new String[1]);
  }
  protected RoutineStrategy strategy;
  private FUNCTION function;
  private OPTIMISATION_ROUTINE routine = null;
  protected final int maxIterations;
  protected final Double tolerance;
  protected final int limit;
  protected final BoundPair settings;
  protected final RoutineFactory<FUNCTION, OPTIMISATION_ROUTINE> routineFactory;

  @Override
  public VectorStatsResult getState() {
    if( !valid )
      return null;
    return routine.getState();
  }

  /**
   * Create optimisation routine.
   * Provide batches of row data.
   */
  @Override
  public Chunk provide(final DATA_TYPE ft) {
    if( !valid )
      return null;
    // This check only passes on the first call, because later calls reuse or replace the routine.
    // The initial routine is built with false as the factory's second argument.
    if( routine == null
            && (strategy == RoutineStrategy.SHORT_THIN || strategy == RoutineStrategy.SHORT_WIDE) ) {
      initRoutine();
    }
    final Chunk chunk = routine.provide(ft);
    // Once a batch fails, stop providing.
    if( !chunk.isSuccess() ) {
      valid = false;
      return null;
    }
    // With settings.second equal to EARLY, a chunk that has converged but is not finished still
    // triggers a new routine, built with true as the second argument, and the strategy becomes
    // SHORT_WIDE. With any other setting, only a finished chunk does.
    if( chunk.isFinished()
            || settings.second == ViewContext2.EARLY && chunk.isConverged() ) {
      setRoutine(routineFactory.createRoutine(function, true, null, limit));
      strategy = RoutineStrategy.SHORT_WIDE;
    }
    return chunk;
  }
  /**
   * Starts true and is only ever cleared, by a failed chunk in provide; nothing in this class sets
   * it back.
   */
  boolean valid = true;

  /**
   * Initialise routine with correct strategy.
   */
  private void initRoutine() {
    setRoutine(routineFactory.createRoutine(function, false, null, limit));
  }

  protected void setRoutine(final OPTIMISATION_ROUTINE routine) {
    this.routine = routine;
  }

  @Override
  public VectorStatsResult getColumn(final int rowNumber) {
    return routine.getColumn(rowNumber);
  }

  @Override
  public Significance resolveLevel(final RowSelection interval) {
    return routine.resolveLevel(interval);
  }

  @Override
  public Significance levelOf(final int nth) {
    return routine.levelOf(nth);
  }

  @Override
  public DenseMatrix2 getDefaultContext() {
    return routine.getDefaultContext();
  }

  @Override
  public DenseMatrix2 translate(final DenseMatrix2 value) {
    return routine.translate(value);
  }

  /**
   * Unlike the other delegates, this creates the initial routine if none exists, so it can be
   * called before provide.
   */
  @Override
  public LinkSet getLog() {
    if( routine == null )
      initRoutine();
    return routine.getLog();
  }

  @Override
  public Expression2 getSource() {
    return routine.getSource();
  }

  @Override
  public void reset() {
    routine.reset();
  }
  // A flag for debug
  private static boolean DEBUG_FLAG;
  static {
    if( isDebug() )
      setDebug(true);
  }

  /**
   * @param DEBUG_FLAG the DEBUG_FLAG to set
   */
  public static void setDebug(final boolean DEBUG_FLAG) {
    OptimisingWrapper.DEBUG_FLAG = DEBUG_FLAG;
  }

  /**
   * @return the DEBUG_FLAG
   */
  public static boolean isDebug() {
    return DEBUG_FLAG;
  }

  public static boolean isDebugOff() {
    return !isDebug();
  }
}
