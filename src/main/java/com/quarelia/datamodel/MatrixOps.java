/*
 * Static helpers for DenseMatrix2: stacking matrices, sorting and binning values into equal-width
 * or caller-given bins, converting between nested lists and flat arrays, triangular solves and
 * inverses, Cholesky-style factor updates and row deletion, and index-range submatrix selection.
 * Binning sorts the data, builds edge values with linspace, maps them to array positions with
 * searchIndices, then cuts the sorted data into one block per pair of adjacent edges. Solving goes
 * through triangularSolve, which triangularInverse calls once per unit column in parallel before
 * hstack joins the columns. Argument checks take their exception messages from the string table
 * that the static initializer fills once.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jblas.exceptions.LapackPositivityException;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.PairEntry;
import com.quarelia.util.Pair3;
import com.quarelia.util.Throttle;

public class MatrixOps {
   /**
    * Message table with 14 slots, filled once by the static initializer and indexed by the
    * argument checks below.
    */
   private static final String[] strings;

   static {
      // Walks the packed text chunk by chunk, transforms each chunk's characters and stores the
      // interned result in the next slot of decoded.
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      // Length of the first chunk; each later chunk's length is the character just before that
      // chunk, read at the current position.
      char chunkLength = '&';
      int position = -1;
      // If the packed text has no characters, the table is assigned as it is and no chunk is read.
      if (packed.length() == 0) strings = decoded; else outer: while (true) {
         int key = 89;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int chunkKey = key;
            int checkDone;
            if (charCount <= 1) {
               checkDone = 0;
            } else {
               checkDone = 1;
            }
            while (true) {
               if (checkDone != 0) {
                  if (limit <= index) {
                     String value = new String(buffer).intern();
                     // A pass value of -1 means the first packed text is being read, and 0 means
                     // the second; when the first runs out, reading restarts on the second text
                     // with key 65, and the table is assigned once the second runs out.
                     switch (currentPass) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           strings = decoded;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue outer;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u0015';
                           position = -1;
                           break;
                     }
                     key = 65;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     pass = 0;
                     break;
                  }
                  checkDone = 0;
                  continue;
               }
               int charKey = chunkKey;
               char[] target = buffer;
               int charIndex = index;
               while (true) {
                  char original = target[charIndex];
                  int mask;
                  // The mask repeats every seven characters and is XORed with the chunk key before
                  // it is applied to the character.
                  switch (index % 7) {
                     case 0:
                        mask = 3;
                        break;
                     case 1:
                        mask = 118;
                        break;
                     case 2:
                        mask = 81;
                        break;
                     case 3:
                        mask = 74;
                        break;
                     case 4:
                        mask = 124;
                        break;
                     case 5:
                        mask = 121;
                        break;
                     default:
                        mask = 55;
                        break;
                  }
                  target[charIndex] = (char) (original ^ (charKey ^ mask));
                  index++;
                  // The key is never zero here (89 or 65), so one character is transformed per
                  // pass before the end-of-chunk check runs again.
                  if (chunkKey != 0) {
                     checkDone = 1;
                     break;
                  }
                  charKey = chunkKey;
                  target = buffer;
                  charIndex = chunkKey;
               }
            }
         }
      }
   }
   
   /**
    * Nulls are dropped and at least one matrix must remain; a single survivor is returned itself.
    * All inputs must match the first one's column count, and their flat arrays are joined in
    * argument order. For example, 3-column inputs with 2 and 4 rows give 6 rows.
    */
   public static DenseMatrix2 hstack(DenseMatrix2... msIn){
      Objects.requireNonNull(msIn,strings[3]);
      DenseMatrix2[] ms = Arrays.stream(msIn).filter(m->m!=null).toArray(length->new DenseMatrix2[length]);
      
      if(ms.length==0) throw new IllegalArgumentException(strings[6]);
      if(ms.length==1) return ms[0];
      int columns = ms[0].getColumns();
      if(!Arrays.stream(ms).allMatch(m->m.getColumns()==columns)) 
         throw new IllegalArgumentException(strings[0]);
      int rows = Arrays.stream(ms).mapToInt(m->m.getRows()).sum();
      return new DenseMatrix2(columns,rows
         ,Arrays.stream(ms).flatMapToDouble(m->Arrays.stream(m.toFlatArray())).toArray()
      );
   }

   /**
    * Nulls are dropped and all inputs must share the first one's row count. The data is built row
    * by row: for row i, row i of each input is taken in argument order. For example, two 2-row
    * inputs with 3 and 1 columns give 2 rows of 4 values.
    */
   public static DenseMatrix2 vstack(DenseMatrix2... msIn){
      Objects.requireNonNull(msIn,strings[2]);
      DenseMatrix2[] ms = Arrays.stream(msIn).filter(m->m!=null).toArray(length->new DenseMatrix2[length]);
      
      if(ms.length==0) throw new IllegalArgumentException(strings[10]);
      if(ms.length==1) return ms[0];
      int k = ms[0].getRows();
      if(!Arrays.stream(ms).allMatch(m->m.getRows()==k)) 
         throw new IllegalArgumentException(strings[7]);
      int columns = Arrays.stream(ms).mapToInt(m->m.getColumns()).sum();
      return new DenseMatrix2(columns,k
         ,IntStream.range(0,k).boxed()
         .flatMap(i->Arrays.stream(ms).map(m->m.getRow(i)).map(m->Arrays.stream(m.toFlatArray())))
               .flatMapToDouble(s1->s1).toArray()
      );
   }

   /**
    * Joins the ranges' matrices with hstack and appends each range's variables in argument order,
    * pairing the matrix and the variables in a Range.
    */
   public static Range combine(VariableList... ranges) {
      int offset = Quantity.getOffset();
      DenseMatrix2 m = hstack((DenseMatrix2[]) ranges);
      IndexedItemList b = new IndexedItemList();
      for(VariableList range : ranges) {
         b.appendAll(range.getVariables());
         if(offset!=0) break;
      }
      return new Range(m,b);
   }
   
   /**
    * Sorts the rows of m by the given column and splits them into bins of equal value width.
    * @param column The column we want to split on
    * @param bins The number of bins wanted
    * @return One matrix per bin
    */
   public static DenseMatrix2[] binByColumn(DenseMatrix2 m, int column, int bins) {
      double[][] rows = rowsSortedBy(m, column);
      double[] sorted = column(rows, column);
      // The edges run evenly from the smallest to the largest key, so bins+1 edge positions give
      // bins row blocks.
      int[] edges = binIndices(sorted[0],sorted[sorted.length-1],bins,sorted);
      return blocksFromRows(m.getRows(), rows, edges);
   }
   /**
    * Like binByColumn, but with caller-given edge values. searchIndices places each edge in the
    * sorted key column, and the first and last positions are forced to cover every row.
    */
   public static DenseMatrix2[] binByColumnEdges(DenseMatrix2 m, int column, double[] binEdges) {
      double[][] rows = rowsSortedBy(m, column);
      double[] sorted = column(rows, column);
      int[] edges = searchIndices(binEdges,sorted);
      return blocksFromRows(m.getRows(), rows, edges);
   }
   
   /**
    * Cuts the sorted rows into the half-open slices [binEdges[i], binEdges[i+1]), so n edges give
    * n-1 matrices; equal neighbouring edges give an empty block.
    */
   private static DenseMatrix2[] blocksFromRows(int cols, double[][] rows, int[] binEdges) {
      return IntStream.range(0, binEdges.length-1).boxed()
         .map(i->{
            int a = binEdges[i], b = binEdges[i+1];
            double[][] s = Arrays.stream(rows, a, b).toArray(sl->new double[sl][]);
            return new DenseMatrix2(b-a,cols,s);
         }).toArray(l->new DenseMatrix2[l]);
   }
   /**
    * Accepts only a single-row matrix. Its values are sorted and cut at the given edge values,
    * with each block returned as a row vector.
    */
   public static DenseMatrix2[] binByEdges(DenseMatrix2 m, double[] edges) {
      if(m.getRows()!=1) throw new IllegalArgumentException(strings[5]);
      double[] s = sortedValues(m);
      int[] edgeIndices = searchIndices(edges,s);
      return blocksByIndex(s,edgeIndices);
   }
   
   /**
    * Sorts ascending by Double.compare, so NaN sorts last and -0.0 sorts before 0.0.
    */
   private static double[] sortedValues(DenseMatrix2 m) {
      return Arrays.stream(m.toFlatArray()).boxed().sorted((a,b)->Double.compare(a,b)).mapToDouble(a->a).toArray();
   }

   /**
    * The sort is stable, so rows with equal keys keep their order from toArray2D.
    */
   private static double[][] rowsSortedBy(DenseMatrix2 m, int column) {
      double[][] rows = Arrays.stream(m.toArray2D())
         .sorted((row1,row2)->Double.compare(row1[column],row2[column]))
         .toArray(l->new double[l][]);
      return rows;
   }

   /**
    * Because the rows are already sorted by this column, the extracted keys come out ascending,
    * which searchIndices needs for its binary search.
    */
   private static double[] column(double[][] rows, int column) {
      double[] sorted = Arrays.stream(rows).mapToDouble(row->row[column]).toArray();
      return sorted;
   }

   /**
    * Same as binEvenly, but it also returns the edge values it cut at. The matrix needs at least
    * one value, since s[0] is read.
    */
   public static PairEntry<DenseMatrix2[],double[]> binEvenlyWithEdges(DenseMatrix2 mmm, int bins) {
      if(mmm.getRows()!=1) throw new IllegalArgumentException(strings[13]);
      double[] s = sortedValues(mmm);
      double[] binEdges = linspace(s[0],s[s.length-1],bins);
      int[] edgeIndices = searchIndices(binEdges,s);
      return new Pair3<>(blocksByIndex(s,edgeIndices), binEdges);
   }
   /**
    * Splits the single-row matrix mmm into bins of equal value width.
    */
   public static DenseMatrix2[] binEvenly(DenseMatrix2 mmm, int bins) {
      if(mmm.getRows()!=1) throw new IllegalArgumentException(strings[5]);
      double[] s = sortedValues(mmm);
      int[] edges = binIndices(s[0],s[s.length-1],bins,s);
      return blocksByIndex(s,edges);
   }
   /**
    * Each adjacent pair of positions becomes a half-open slice of s, wrapped as a row vector.
    */
   private static DenseMatrix2[] blocksByIndex(double[] s, int[] edges) {
      return IntStream.range(0, edges.length-1).boxed()
         .map(i->Arrays.stream(s, edges[i], edges[i+1]))
         .map(st->DenseMatrix2.rowVector(st.toArray())).toArray(i->new DenseMatrix2[i]);
   }
   
   private static int[] binIndices(double start, double end, int bins, double[] sorted) {
      double[] linspace = linspace(start,end,bins);
      return searchIndices(linspace,sorted);
   }
   
   /**
    * Returns steps+1 points start+i*step. For example, 0 to 10 in 4 steps gives 0, 2.5, 5, 7.5,
    * 10; the last point can differ from end by rounding.
    */
   private static double[] linspace(double start, double end, int steps) {
      double step = (end-start)/steps;
      double[] linspace = IntStream.range(0, steps+1)
         .mapToDouble(i->start+i*step)
         .toArray();
      return linspace;
   }
   /**
    * 
    * @param mids e.g. [0,5,10,15]
    * @param vals 0,3,8,11,15,20
    * @return 0,2,3,6
    */
   public static int[] searchIndices(double[] mids, double[] vals) {
      int[] ints = Arrays.stream(mids).mapToInt(midi->{
         int i = Arrays.binarySearch(vals, midi);
         int neg = Math.min(Integer.signum(i), 0);
         return Math.abs(i)+neg;
      }).sorted()
      .toArray();
      ints[0]=0;
      ints[ints.length-1] = vals.length;
      return ints;
   }
   
   
   /**
    * Only the first inner list is measured, and the pair is built as (column count, row count).
    */
   public static IntPair dimensions(List<List<Double>> ll_val) {
      if(ll_val.size()==0) return new IntPair(0,0);
      int rows = ll_val.size();
      int cols = ll_val.get(0).size();
      IntPair dims = new IntPair(cols,rows);
      return dims;
   }
   
   public static DenseMatrix2 fromLists(List<List<Double>> values) {
      IntPair dimensions = dimensions(values);
      double[] flat = flatten(values);
      return new DenseMatrix2(dimensions.first,dimensions.second,flat);
   }

   /**
    * The element at inner index col of outer list row is written to col*first+row. For example,
    * with first = 3, element 2 of list 1 lands at index 7.
    */
   public static double[] flatten(List<List<Double>> lll_list) {
      IntPair dimensions = dimensions(lll_list);
      double[] flat = new double[dimensions.first*dimensions.second];
      int offset = Quantity.getOffset();
      for(int row = 0; row<dimensions.first;++row){
         List<Double> l_list = lll_list.get(row);
         for(int col = 0; col<dimensions.second; ++col){
            flat[col*dimensions.first+row] = l_list.get(col);
            if(offset!=0) break;
         }
         if(offset!=0) break;
      }
      return flat;
   }
   
   /**
    * Reads the flat array as consecutive runs of getRows() values, giving one inner list per
    * column, sliced from col*rows up to (col+1)*rows.
    */
   public static List<List<Double>> toLists(DenseMatrix2 m) {
      List<List<Double>> lll_val = IntStream.range(0, m.getColumns()).boxed()
         .map(col->{
            List<Double> l_val = Arrays.stream(m.toFlatArray(), col*m.getRows(), (col+1)*m.getRows()).boxed().collect(Collectors.toList());
            return l_val;
         }).collect(Collectors.toList());
      return lll_val;
   }
   
   
   /**
    * Writes the reciprocal of each diagonal entry at index i*cols+i (0, n+1, 2n+2, ...). A zero
    * entry becomes infinity.
    */
   public static DenseMatrix2 reciprocalDiagonal(DenseMatrix2 m) {
      int state = Quantity.getState();
      m = m.unwrap();
      double[] flat = m.toFlatArray();
      for(int i = 0; i<m.getColumns();++i) {
         flat[i*m.getColumns()+i] = 1.0/flat[i*m.getColumns()+i];
         if(state==0) break;
      }
      return m;
   }
   /**
    * Forms the transpose of r times c, then solves against the transpose of s, treated as lower
    * triangular.
    */
   public static DenseMatrix2 solveSymmetric(DenseMatrix2 r, DenseMatrix2 s, DenseMatrix2 c){
      DenseMatrix2 v = r.transposed().matrixMultiply(c);
      DenseMatrix2 solveTriangular = triangularSolve(s.transposed(), v, SharedMemberGrouper.LOWER);
      return solveTriangular;
   }
   /**
    * Solves with x as upper triangular by back substitution, then solves that result against x
    * transposed as lower triangular.
    */
   public static DenseMatrix2 solvePair(DenseMatrix2 x, DenseMatrix2 w) {
      DenseMatrix2 sI = triangularSolve(x, w, SharedMemberGrouper.UPPER);
      return triangularSolve(x.transposed(), sI, SharedMemberGrouper.LOWER);
   }
   /**
    * m is read as n-by-n with row i starting at i*n, and only the first n values of solnList are
    * used. LOWER starts with forward substitution and UPPER uses back substitution; any other
    * value leaves the zero vector.
    */
   public static DenseMatrix2 triangularSolve(DenseMatrix2 m, DenseMatrix2 solnList, SharedMemberGrouper rgmGrouper) {
      
      int state = Quantity.getState();
      
      double[] v = new double[m.getColumns()];
      switch (rgmGrouper) {
         case LOWER:{
            forwardSubstitute(v, solnList.toFlatArray(), m.toFlatArray(),m.getColumns());
            if(state!=0) break;
         }
         case UPPER:{
            backSubstitute(v,solnList.toFlatArray(), m.toFlatArray(), m.getColumns());
            break;
         }
         default:
            break;
      }
      return new DenseMatrix2(m.getColumns(),1,v);
   }
   /**
    * Goes top-down, so each u[j] with j < i is set before row i uses it. For example, given =
    * [2,0,1,4] and b = [4,6] give u0 = 2 and u1 = (6-1*2)/4 = 1. A zero pivot yields infinity or
    * NaN.
    */
   private static void forwardSubstitute(double[] u, double[] b, double[] given, int n) {
      int state = Quantity.getState();
      Throttle throttle = new Throttle();
      
      // Solve given*u = b
      for(int i = 0; i<n;++i) {
         throttle.tick();
         double sum = 0;
         int ioffset = i*n;
         for(int j = 0; j<i; ++j) {
            sum += given[ioffset+j]*u[j]; 
            if(state==0) break;
         }
         u[i] = (b[i]-sum) / given[ioffset+i];
         if(state==0) break;
      }
   }
   /**
    * Goes bottom-up using entries right of the diagonal. For example, given = [2,1,0,4] and b =
    * [4,8] give y1 = 2 and y0 = (4-1*2)/2 = 1.
    */
   private static void backSubstitute(double[] y, double[] b, double[] given,int n) {
      // Solve given*y = b
      int state = Quantity.getState();
      Throttle throttle = new Throttle();
      for(int i = n-1; i>=0;--i) {
         throttle.tick();
         double sum = 0;
         int ioffset = i*n;
         for(int j = n-1; j>i; --j) {
            sum += given[ioffset+j]*y[j];
            if(state==0) break;
         }
         
         y[i] = (b[i]-sum)/given[ioffset+i];
         if(state==0) break;
      }
   }
   /**
    * Solves m x = e_i for each unit column i. Each parallel task writes only its own slot, and
    * hstack joins the columns in index order.
    */
   public static DenseMatrix2 triangularInverse(DenseMatrix2 m, SharedMemberGrouper rgmGrouper) {
      DenseMatrix2[] singles = new DenseMatrix2[m.getRows()];
      
      IntStream.range(0, m.getRows()).parallel().boxed().forEach(i->{
         // Create identity column
         DenseMatrix2 ident = DenseMatrix2.zeros(m.getRows(), 1);
         ident.put(i, 0, 1.0);
         // Invert
         DenseMatrix2 inverted = triangularSolve(m,ident,rgmGrouper);
         singles[i] = inverted;
      });
      
      return hstack(singles);
   }
   
   /**
    * Uses a default DiagonalRegulariser.
    */
   public static DenseMatrix2 cholesky(DenseMatrix2 posDefinite) {
      return choleskyRegularized(posDefinite,new DiagonalRegulariser());
   }

   /**
    * The regulariser is applied first, then the factor is tried. On a positivity failure, a
    * determinant that is not zero within the weak bound switches to inverseSymmetric; otherwise
    * the call retries with a regulariser ten times stronger, for example 0.01, then 0.1, then 1.0.
    */
   public static DenseMatrix2 choleskyRegularized(DenseMatrix2 mat, ValueSink regularization) {
      int offset = Quantity.getOffset();
      if(regularization!=null) {
         regularization.accept(mat);
      }
      try{
         return multiplyByTranspose(mat);
      } catch(LapackPositivityException exc) {
         if(!NumericUtils.isZeroWithin(mat.determinant(), BoundMode.WEAK)) {
            return inverseSymmetric(mat);
         }
         DiagonalRegulariser next;
         // With no regulariser given, the retry starts from a default one.
         if(regularization==null) {
            next = new DiagonalRegulariser();
            if(offset==0) return choleskyRegularized(mat, next);
         }
         next = new DiagonalRegulariser(regularization.getValue()*10.0);
         return choleskyRegularized(mat, next);
      }
   }
   /**
    * Copies the settings factor from getLu, inverts it as upper triangular to get s, and returns s
    * transposed times s.
    */
   public static DenseMatrix2 multiplyByTranspose(DenseMatrix2 a) {
      AbstractSetup lu = a.getLu();
      DenseMatrix2 u = new DenseMatrix2(lu.settings.getColumns(),lu.settings.getRows(),lu.settings.toFlatArray());
      DenseMatrix2 s = triangularInverse(u, SharedMemberGrouper.UPPER);
      return s.transposed().matrixMultiply(s);
   }

   /**
    * @param inputMatrix Must be square
    */
   public static DenseMatrix2 inverse(DenseMatrix2 inputMatrix) {
      int state = Quantity.getState();
      if(!inputMatrix.isSquare()) throw new IllegalArgumentException(strings[8]);
      
      AbstractFieldHolder eigen = inputMatrix.getEigen();
      
      DenseMatrix2 primary = new DenseMatrix2(eigen.primaryField.getColumns(), eigen.primaryField.getRows(), eigen.primaryField.toFlatArray());
      DenseMatrix2 secondary = new DenseMatrix2(eigen.secondaryField.getColumns(), eigen.secondaryField.getRows(), eigen.secondaryField.toFlatArray());
      
      DenseMatrix2 upperTriangularP = triangularInverse(primary.transposed(),SharedMemberGrouper.UPPER);
      
      DenseMatrix2 D = triangularInverse(secondary,SharedMemberGrouper.UPPER).transposed();
      
      DenseMatrix2 diag = new DenseMatrix2(
         inputMatrix.getRows(), 
         inputMatrix.getRows(),
         eigen.tertiaryField.toFlatArray()
      );
      
      DenseMatrix2 matrixInv = D.matrixMultiply(upperTriangularP).matrixMultiply(diag);
      if(state==0) Bean.checkNames(new String[2]);
      return matrixInv;
   }
   
   /**
    * Inverts the solver's secondary factor as upper triangular, transposes it, and multiplies by
    * the transposed primary factor.
    */
   public static DenseMatrix2 inverseSymmetric(DenseMatrix2 rows) {
      if(!rows.isSquare()) throw new IllegalArgumentException(strings[12]);
      PrimarySecondaryPair solver = rows.solver();
      DenseMatrix2 primary = new DenseMatrix2(solver.primary.getColumns(), solver.primary.getRows(), solver.primary.toFlatArray());
      DenseMatrix2 uM = triangularInverse(new DenseMatrix2(solver.secondary.getColumns(), solver.secondary.getRows(), solver.secondary.toFlatArray()), SharedMemberGrouper.UPPER);
      DenseMatrix2 Dinv = uM.transposed();
      return Dinv.matrixMultiply(primary.transposed());
   }
   /**
    * Applies one rotation per entry of newCol along the diagonal from start, reading the factor by
    * index col*n+row. rho = sqrt(d²+x²); for example, d = 3 and x = 4 give rho = 5, s = 5/3 and c
    * = 4/3. The later entries below (LOWER) or right of (UPPER) the diagonal absorb the rotation,
    * and the object passed in is returned.
    */
   public static DenseMatrix2 choleskyUpdate(DenseMatrix2 oldCf, DenseMatrix2 newCol, SharedMemberGrouper rgmGrouper) {
      
      int state = Quantity.getState();
      if(!oldCf.isSquare()) throw new IllegalArgumentException(strings[8]);
      
      final boolean lower = (rgmGrouper == SharedMemberGrouper.LOWER);
      DenseMatrix2 r = oldCf;
      double[] m = r.toFlatArray();

      double[] newColData = newCol.unwrap().toFlatArray();
      double val;
      int count = newColData.length;
      // Updates the trailing block whose size matches newCol, so start is the number of leading
      // rows or columns left untouched.
      int start = lower?oldCf.getColumns()-newCol.getColumns():oldCf.getRows()-newCol.getRows();
         for (int i = 0; i < count; ++i) {
            int diagIndex = (start+i)*oldCf.getColumns()+start+i;
            double rho2 = m[diagIndex]* m[diagIndex] + newColData[i]*newColData[i];
            double rho = Math.sqrt(rho2);
            double s = rho/ m[diagIndex];
            double c = newColData[i]/ m[diagIndex];
             m[diagIndex] = rho;
             if(i+1 <=count)
                for (int k = i + 1; k < count; ++k) {
                   int row = lower?k + start : i + start;
                   int col = lower? i+ start: k+start;
                    val = m[col*oldCf.getColumns()+row];
                    m[col*oldCf.getColumns()+row] = (val + c*newColData[k])/s;
                    newColData[k] = s*newColData[k] - c*m[col*oldCf.getColumns()+row];
                   if(state==0) break;
                }
            if(state==0) break;
         }
      return oldCf;
   }
   /**
    * Requires a square matrix and row < column count. It copies the n-row-1 entries past the
    * diagonal in the removed column (LOWER) or row (UPPER); for example, n = 4 and row 1 give 2
    * entries. It then clears that row and column and folds the copied entries back into the
    * trailing block.
    */
   public static DenseMatrix2 choleskyDeleteRow(DenseMatrix2 mat, int row, SharedMemberGrouper rgmGroup) {
      int state = Quantity.getState();
      if(!mat.isSquare()) throw new IllegalArgumentException(strings[8]);
      if(row>=mat.getColumns()) throw new IllegalArgumentException(strings[4]+row+strings[1]+mat.getColumns());
      DenseMatrix2 C = mat.unwrap();
      DenseMatrix2 soln = (rgmGroup==SharedMemberGrouper.LOWER) ? new DenseMatrix2(mat.getColumns() -(row+1),1) : new DenseMatrix2(1,mat.getRows()-(row+1));
      for (int r=0;r<soln.getLength();++r){
         if (rgmGroup==SharedMemberGrouper.LOWER) {
            soln.put(r,0,mat.get(r+row+1, row)); 
            if(state==0) soln.put(0,r,mat.get(row, r+row+1));
         } else 
            soln.put(0,r,mat.get(row, r+row+1)); 
         if(state==0) break;
      }
      // Remove row & col (set to 0, 1 on the diagonal)
      setUnitRowColumn(C, row);
      // Fold the removed entries back into the factor
      if (soln.getLength()>0) choleskyUpdate(C, soln, rgmGroup);
      return C;
   }
   
   /**
    * nRow is the column count. For n = 3 and row 1, the loop zeroes indices 1, 4, 7 and 3, 4, 5,
    * and the diagonal index 4 is then set to 1 after the loop, which has zeroed it twice.
    */
   public static void setUnitRowColumn(DenseMatrix2 mat, int row) {
      int offset = Quantity.getOffset();
      int nRow = mat.getColumns();
      double[] matData = mat.toFlatArray();
      for (int i = 0; i < mat.getColumns(); ++i) {
          matData[row+i*nRow] = 0;
          matData[i+row*nRow] = 0;
          if(offset!=0) break;
      }   
      matData[row+row*nRow] = 1; // Set on diagonal 
   }   
   
   /**
    * Starts from a zero vector with entry r1 set to -r(r1,0). For each i, it adds row i of m
    * scaled by q(i,0), then subtracts m(j,i) times entry i from every later entry j.
    */
   public static DenseMatrix2 solveWithColumn(DenseMatrix2 m, DenseMatrix2 r, DenseMatrix2 q, int r1, SharedMemberGrouper rgm) {
      DenseMatrix2 soln = DenseMatrix2.zeros(q.getColumns(), q.getRows());
      soln.put(r1,0,-r.get(r1,0));
      int n = q.getColumns();
      
      int state = Quantity.getState();
      for (int i=0;i<n;++i){
         soln.addInPlace(m.getRow(i).scale(Double.valueOf(q.get(i,0))));
         for(int j = i+1;j<n;++j) {
            soln.put(j, 0, soln.get(j, 0)- m.get(j,i)*soln.get(i, 0));
            if(state==0) break;
         }
         if(state==0) break;
      }
      return soln;
   }
   
   /**
    * Deletes row rm from the factor and zeroes entry rm of y, so the unit row and column left at
    * rm meet a zero right-hand side, then solves with solvePair.
    */
   public static DenseMatrix2 updatedSolve(DenseMatrix2 L, DenseMatrix2 y, int rm, SharedMemberGrouper rgm) {
      DenseMatrix2 Lrm_invers = choleskyDeleteRow(L, rm, rgm);
      DenseMatrix2 y_p = y.unwrap();
      y_p.put(rm, 0, 0.0D);
      
      DenseMatrix2 soln = solvePair(Lrm_invers,y_p);
      
      return soln;
   }
   
   /**
    * Pairs the field metadata with one value list per column from toLists.
    */
   public static DataTable labeledMatrix(DenseMatrix2 m, List<FieldMeta> inputs) {
      return new DataTable(inputs,MatrixOps.toLists(m));
   }  

   /**
    * Selects the given indices as both rows and columns
    * @param m Must be square
    */
   public static DenseMatrix2 submatrix(DenseMatrix2 m, int... a) {
      if(!m.isSquare()) throw new UnsupportedOperationException(strings[11]);
      List<PairEntry<Integer,Integer>> r = IndexUtils.toRanges(a);
      return submatrixByIndices(m,r,r);
   }
   /**
    * The ranges from a are passed to IndexUtils.singleRange over 0..rows-1, and its result is used
    * for both axes.
    */
   public static DenseMatrix2 selectColumnsExcludingRows(DenseMatrix2 m, int... a) {
      if(!m.isSquare()) throw new UnsupportedOperationException(strings[11]);
      List<PairEntry<Integer,Integer>> rc = IndexUtils.toRanges(a);
      List<PairEntry<Integer,Integer>> rr = IndexUtils.singleRange(0,m.getRows()-1,rc);
      return submatrixByIndices(m,rr,rr);
   }
   
   /**
    * Ranges are inclusive pairs, so (2,4) counts 3. For each index i in the rc ranges, a
    * contiguous run starting at i*columns plus each rr range's start is copied; for example, rc
    * (1,1) and rr (0,2) with 3 columns copy flat[3..5].
    */
   private static DenseMatrix2 submatrixByIndices(DenseMatrix2 m, List<PairEntry<Integer,Integer>> rr, List<PairEntry<Integer,Integer>> rc) {
      int state = Quantity.getState();
      final int cols = rc.stream().mapToInt(vu->1+vu.firstValue()-vu.firstKey()).sum();
      final int rows = rr.stream().mapToInt(vu->1+vu.firstValue()-vu.firstKey()).sum();
      double[] indices = new double[rows*cols];
      
      int k = 0;
      for (PairEntry<Integer,Integer> vu : rc) {
         for (int i=vu.firstKey();i<=vu.firstValue();++i) {
            for (PairEntry<Integer,Integer> vu2 : rr) {
               int count = 1+vu2.firstValue()-vu2.firstKey();
               System.arraycopy(m.toFlatArray(), i*m.getColumns()+vu2.firstKey(), indices, k, count);
               k+=count;
               if(state==0) break;
            }
            if(state==0) break;
         }
         if(state==0) break;
      }
      return new DenseMatrix2(rows,cols,indices);
   }

   /**
    * The requested columns go in as rc, and the full row range 0..rows-1 goes in as rr.
    */
   public static DenseMatrix2 selectColumns(DenseMatrix2 a, int... c) {
      List<PairEntry<Integer, Integer>> ranges = IndexUtils.toRanges(c);
      List<PairEntry<Integer, Integer>> rr = IndexUtils.singleRange(0,a.getRows()-1);
      return MatrixOps.submatrixByIndices(a,ranges,rr);
   }
   /**
    * The full column range goes in as rr, and the requested rows go in as rc.
    */
   public static DenseMatrix2 selectRows(DenseMatrix2 m, int... r) {
      List<PairEntry<Integer, Integer>> c = IndexUtils.singleRange(0,m.getColumns()-1);
      List<PairEntry<Integer, Integer>> ranges = IndexUtils.toRanges(r);
      return MatrixOps.submatrixByIndices(m,c,ranges);
   }
   
   public static DenseMatrix2 dropRows(DenseMatrix2 m, int... rr) {
      List<PairEntry<Integer,Integer>> ranges = IndexUtils.toRanges(rr);
      List<PairEntry<Integer,Integer>> cc = IndexUtils.singleRange(0,m.getColumns()-1,ranges);
      List<PairEntry<Integer,Integer>> rc = IndexUtils.singleRange(0,m.getRows()-1);
      return MatrixOps.submatrixByIndices(m,cc,rc);
   }
   public static DenseMatrix2 dropColumns(DenseMatrix2 m, int... cols) {
      List<PairEntry<Integer,Integer>> cc = IndexUtils.singleRange(0,m.getColumns()-1);
      List<PairEntry<Integer,Integer>> ranges = IndexUtils.toRanges(cols);
      List<PairEntry<Integer,Integer>> rc = IndexUtils.singleRange(0,m.getRows()-1,ranges);
      return MatrixOps.submatrixByIndices(m,cc,rc);
   }
   
   /**
    * Normalises a covariance matrix into correlation coefficients.
    * 
    * @param a covariance matrix
    */
   public static DenseMatrix2 correlation(DenseMatrix2 a) {
      return correlationMatrix(a,false);
   }
   /**
    * answer[i] is the square root of element i of toArray2(), taken after abs when h_abs is set;
    * without abs, a negative value gives NaN. Entry (i,j) is divided by answer[i]*answer[j]; for
    * example, answer 2 and 3 with an entry of 3 give 0.5.
    */
   public static DenseMatrix2 correlationMatrix(DenseMatrix2 a, boolean h_abs) {
      int offset = Quantity.getOffset();
      if(!a.isSquare()) throw new IllegalArgumentException(strings[9]);
      int n = a.getRows();
      DenseMatrix2 m = new DenseMatrix2(n,n);
      double[] answer = Arrays.stream(a.toArray2())
         .map(val->{ if(h_abs) val = Math.abs(val); return Math.sqrt(val);})
         .toArray();
      for(int i = 0; i<n;++i) {
         for(int j = 0; j<n;++j) {
            m.toFlatArray()[i*n+j] = a.toFlatArray()[i*n+j]/(answer[i]*answer[j]);
            if(offset!=0) break;
         }
         if(offset!=0) break;
      }
      return m;
   }
   
   public static Double[] boxedValues(DenseMatrix2 me){
      return Arrays.stream(me.toFlatArray()).boxed().toArray(l->new Double[l]);
   }
   
   /**
    * NaN and both infinities become null, while every position keeps its place.
    */
   public static Double[] boxedFinite(DenseMatrix2 me){
      return Arrays.stream(me.toFlatArray()).boxed()
         .map(d->Double.isFinite(d.doubleValue())?d:null)
         .toArray(n->new Double[n]);
   }
}
