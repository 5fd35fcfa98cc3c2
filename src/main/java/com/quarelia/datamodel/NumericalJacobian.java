package com.quarelia.datamodel;


public interface NumericalJacobian extends NumericGradient
{
  default DenseMatrix2 jacobian( DenseMatrix2 v )
  {
    return centralDifference( v, this );
  }

  default DenseMatrix2 derivative( DenseMatrix2 v )
  {
    return jacobian( v );
  }

  /**
   * Creates the Jacobian via central divided differences
   *
   * @param point the point around which the Jacobian is computed
   * @param f the function for which the Jacobian is to be computed
   * @return the Jacobian, one row per coordinate of the point
   */
  static DenseMatrix2 centralDifference( DenseMatrix2 point, NumericGradient f )
  {
    String[] flags = FlowState.getFlags();
    DenseMatrix2 J = new DenseMatrix2( point.getLength(), point.getLength() );
    for (int i = 0; i < point.getLength(); i++)
    {
      DenseMatrix2 col1 = point.copy();
      col1.put( 0, i, col1.get( 0, i ) - step );
      DenseMatrix2 col2 = point.copy();
      col2.put( 0, i, col2.get( 0, i ) + step );
      DenseMatrix2 d = f.gradient( col2 ).minus( f.gradient( col1 ) ).divide( 2.0 * step );
      J.setRow( i, d );
      if( flags == null )
      {
        break;
      }
    }
    return J;
  }
}
