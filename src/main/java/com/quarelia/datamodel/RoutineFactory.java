/*
 * Creates routines for a function; createRoutineFrom takes the same inputs plus an existing
 * routine passed as backup.
 */
package com.quarelia.datamodel;

import com.quarelia.util.RingBuffer;

public interface RoutineFactory<FUNCTION extends TypedDataSource,  ROUTINE extends ConstantResultCalculator<FUNCTION>>
{

  ROUTINE createRoutine(FUNCTION f, boolean skipValidation, RingBuffer<DenseMatrix2> average, int multistep);
  
  ROUTINE createRoutineFrom(ROUTINE backup, FUNCTION f, boolean skipValidation, RingBuffer<DenseMatrix2> average, int multistep);

}
