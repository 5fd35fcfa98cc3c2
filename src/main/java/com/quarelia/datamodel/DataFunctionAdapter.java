/*
 * Adapts a function taken from a FunctionSource into a DataProvider: the constructor fetches the
 * function once and keeps it, and provide hands each DATA_TYPE value to that function's AiCall
 * convert to produce a Chunk.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class DataFunctionAdapter<FUNCTION extends TypedDataSource & AiCall<DATA_TYPE>, DATA_TYPE extends Dimensions> extends ConstantResultCalculator<FUNCTION> implements DataProvider<DATA_TYPE> {
   protected final FUNCTION function2;
   private static int[] probes;

   static {
      if(getProbe() == null) {
         setProbe(new int[5]);
      }
   }

   public DataFunctionAdapter(FunctionSource<FUNCTION> reader) {
      super(reader);
      int[] probe = getProbe();
      // The function is read from the reader here and kept apart from whatever the superclass
      // holds, so provide uses this reference.
      this.function2 = reader.getFunction(); if(probe == null) Bean.setFlags(new String[4]);
   }

   @Override
   public Chunk provide(DATA_TYPE b) {
      return ((AiCall)this.function2).convert(b);
   }

   public static void setProbe(int[] probes) {
      DataFunctionAdapter.probes = probes;
   }

   public static int[] getProbe() {
      return probes;
   }
}
