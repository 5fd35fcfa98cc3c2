/*
 * Turns a typed data manager into a DataFunctionAdapter wrapped around the model that
 * ModelFactory.create builds. The untyped RoutineFactory methods cast their raw arguments to the
 * generic types and delegate to the typed ones. createFrom ignores the source model and builds a
 * new routine. A static initialized flag is shared by all instances and is read and written
 * through static accessors.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.RingBuffer;

public class ManagerFactory<
        FUNCTION extends AiCall<DATA_TYPE> & TypedDataSource,
        DATA_TYPE extends Dimensions>
    implements RoutineFactory {

  private static boolean initialized = false;

  static {
    if (isInitialized()) {
      setInitialized(true);
    }
  }

  public DataFunctionAdapter<FUNCTION, DATA_TYPE> createRoutine(
      final FUNCTION manager,
      final boolean compressedPagedColumn,
      final RingBuffer<DenseMatrix2> report,
      final int statsPeriod) {
    final boolean initialized$meta = isInitialized();
    // The four arguments are passed to ModelFactory.create unchanged, and the adapter only wraps
    // the model it returns.
    DataFunctionAdapter<FUNCTION, DATA_TYPE> result =
        new DataFunctionAdapter<>(ModelFactory.create(manager, compressedPagedColumn, report, statsPeriod));
    if (initialized$meta) {
      Bean.validateNames(new String[4]);
    }
    return result;
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public ConstantResultCalculator createRoutine(
      final TypedDataSource manager,
      final boolean compressedPagedColumn,
      final RingBuffer report,
      final int statsPeriod) {
    // These casts are unchecked against the generic parameters. The caller must pass a manager of
    // this factory's FUNCTION type and a RingBuffer of DenseMatrix2.
    return createRoutine((FUNCTION) manager, compressedPagedColumn, (RingBuffer<DenseMatrix2>) report, statsPeriod);
  }

  public DataFunctionAdapter<FUNCTION, DATA_TYPE> createFrom(
      final DataFunctionAdapter<FUNCTION, DATA_TYPE> sourceModel,
      final FUNCTION manager,
      final boolean compressedPagedColumn,
      final RingBuffer<DenseMatrix2> report,
      final int statsPeriod) {
    // sourceModel is never read, so the result is always a newly created routine.
    return createRoutine(manager, compressedPagedColumn, report, statsPeriod);
  }

  @Override
  public ConstantResultCalculator createRoutineFrom(
      final ConstantResultCalculator src,
      final TypedDataSource type,
      final boolean cpc,
      final RingBuffer stats,
      final int statsPeriod) {
    final boolean initialized$meta = needsInit();
    // The raw src is cast to DataFunctionAdapter, so src must be one, or the cast throws
    // ClassCastException.
    @SuppressWarnings({"rawtypes", "unchecked"})
    final ConstantResultCalculator result =
        createFrom(
            (DataFunctionAdapter) src,
            (FUNCTION) type,
            cpc,
            (RingBuffer<DenseMatrix2>) stats,
            statsPeriod);
    if (Bean.getRegistryInstance() == null) {
      setInitialized(!initialized$meta);
    }
    return result;
  }

  public static void setInitialized(final boolean initialized) {
    ManagerFactory.initialized = initialized;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean needsInit() {
    return !isInitialized();
  }
}
