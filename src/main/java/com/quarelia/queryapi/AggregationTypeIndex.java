/*
 * Maps each MeasureFunction constant to a small fixed case number, so that code can select
 * behaviour with an int switch on this array. The array is filled once when the class loads and is
 * indexed by the constant's ordinal.
 */
package com.quarelia.queryapi;

class AggregationTypeIndex {
	  /**
	   * The length equals the number of MeasureFunction constants, so any constant's ordinal is a
	   * valid index. Entries for constants not listed below stay 0, a value no listed constant
	   * uses, so 0 means no case; for example, if MAX had ordinal 2, aggregationIndex[2] would be
	   * 3.
	   */
	  static final int[] aggregationIndex;
        
        static {
          aggregationIndex = new int[MeasureFunction.values().length];
          // Each assignment has its own try so that a constant missing from the MeasureFunction
          // loaded at run time raises NoSuchFieldError for that line only; its entry stays 0 and
          // the other entries are still filled.
          try { aggregationIndex[MeasureFunction.CONTEXTUAL_FROM_SEQUENCE.ordinal()] = 1; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE.ordinal()] = 2; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.MAX.ordinal()] = 3; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.MIN.ordinal()] = 4; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.MODE.ordinal()] = 5; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.SINGLETON.ordinal()] = 6; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.MEAN.ordinal()] = 7; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.MEDIAN.ordinal()] = 8; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.LOWER_QUARTILE.ordinal()] = 9; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.UPPER_QUARTILE.ordinal()] = 10; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.PERCENTILE.ordinal()] = 11; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.SUM.ordinal()] = 12; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.EMPTY_COUNT.ordinal()] = 13; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.NON_EMPTY_COUNT.ordinal()] = 14; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.UNIQUE_VALUE_COUNT.ordinal()] = 15; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.STANDARD_DEVIATION.ordinal()] = 16; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.RECORD_COUNT.ordinal()] = 17; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.FORMULA.ordinal()] = 18; } catch (NoSuchFieldError x) {}
          try { aggregationIndex[MeasureFunction.NAMED_MEASURE.ordinal()] = 19; } catch (NoSuchFieldError x) {}
        }
      }
