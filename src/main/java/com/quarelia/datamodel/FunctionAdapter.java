/*
 * Lets a DoubleFunction2 be used where Colt's DoubleFunction is expected, forwarding apply
 * unchanged and keeping the SparseMatrix3D it was made for.
 */
package com.quarelia.datamodel;

import cern.colt.function.tdouble.DoubleFunction;

class FunctionAdapter implements DoubleFunction
  {
    final DoubleFunction2 function;
    final SparseMatrix3D outer;

    FunctionAdapter( SparseMatrix3D cern_colt_tdouble_sparse_SparseDoubleMatrix3D, DoubleFunction2 function )
    {
      outer = cern_colt_tdouble_sparse_SparseDoubleMatrix3D;
      this.function = function;
    }

    @Override
    public double apply( double x )
    {
      return function.apply( x );
    }
  }
