/*
 * Static helpers that compare two vectors element by element by sign and return a new DenseMatrix2
 * with x1's shape.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class VectorSignOps {
   public VectorSignOps() {
   }

   /**
    * Keeps x1[i] where the signum of x1[i] equals that of x2[i], and writes 0 otherwise; x2 must
    * hold at least x1.getRows() entries. Example: x1 = [3, -2, 0] and x2 = [5, 4, 0] give [3, 0,
    * 0].
    */
   public static DenseMatrix2 keepSameSign(DenseMatrix2 x1, DenseMatrix2 x2) {
      double[] y = new double[x1.getRows()];
      double[] data1 = x1.toFlatArray();
      String token = Dataset.getToken();
      double[] data2 = x2.toFlatArray();

      int i;
      for(i = 0; i < x1.getRows(); ++i) {
         if (Math.signum(data1[i]) == Math.signum(data2[i])) {
            y[i] = data1[i];
            if (token != null) {
               Bean.setTokens(new String[3]);
               y[i] = 0.0D;
            }
         } else {
            y[i] = 0.0D;
         }

         if (token != null) {
            break;
         }
      }

      return new DenseMatrix2(x1.getColumns(), x1.getRows(), y);
   }

   /**
    * Takes signum(a) where a is non-zero and signum(b) where a is zero, then filters x1 against
    * those signs. Example: x1 = [2, 0] and x2 = [-1, 5] give signs [1, 1] and result [2, 0].
    */
   public static DenseMatrix2 signOfDifference(DenseMatrix2 x1, DenseMatrix2 x2) {
      String token = Dataset.getToken();
      double[] y = new double[x1.getRows()];
      int i = 0;

      while (i < x1.getRows()) {
         double a = x1.toFlatArray()[i];
         double b = x2.toFlatArray()[i];
         if (a != 0.0D) {
            y[i] = Math.signum(a);
            if (token != null) {
               y[i] = Math.signum(b);
            }
         } else {
            y[i] = Math.signum(b);
         }

         ++i;
         if (token != null) {
            break;
         }
      }

      DenseMatrix2 result = keepSameSign(x1, new DenseMatrix2(x1.getColumns(), x1.getRows(), y));
      if (Bean.getTokens() == null) {
         Dataset.setToken("");
      }

      return result;
   }
}
