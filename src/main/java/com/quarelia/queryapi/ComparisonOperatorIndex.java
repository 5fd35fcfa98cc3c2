/*
 * Builds the same kind of ordinal-to-case-number table for the Binding2 constants, numbered 1 to
 * 7; any constant that is not listed, or that is missing at run time, keeps 0.
 */
package com.quarelia.queryapi;

import com.quarelia.Binding2;

class ComparisonOperatorIndex {
	  static final int[] operatorIndex;
        
        static {
          // Sized from Binding2.values(), so the ordinal of every constant can be used as an
          // index.
          operatorIndex = new int[Binding2.values().length];
          try { operatorIndex[Binding2.CONTAINS.ordinal()] = 1; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.EQUALS.ordinal()] = 2; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.GREATER_THAN.ordinal()] = 3; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.GREATER_THAN_OR_EQUAL.ordinal()] = 4; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.LESS_THAN.ordinal()] = 5; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.LESS_THAN_OR_EQUAL.ordinal()] = 6; } catch (NoSuchFieldError x) {}
          try { operatorIndex[Binding2.NOT_EQUALS.ordinal()] = 7; } catch (NoSuchFieldError x) {}
        }
      }
