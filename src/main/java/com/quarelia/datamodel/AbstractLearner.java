/*
 * Base for learners that keep a one-column DenseMatrix2 and an iteration count, while subclasses
 * supply predictions, residuals, distance, column access and the actual training steps. setInput
 * sends input by its shape: a one-column vector goes to prepareTraining and a wider matrix goes to
 * trainRow. getResult applies MatrixFunction.SQRT to a fresh getPredictions result, and
 * replaceZeros post-processes that result. Learners are ordered by comparing copies of their
 * stored matrices. Exception texts come from a message table filled once by the static
 * initializer.
 */
package com.quarelia.datamodel;

public abstract class AbstractLearner<SELF extends AbstractLearner<SELF>> implements Learner<SELF>,
    Comparable<SELF> {
  public AbstractLearner(int size) {
    this(DenseMatrix2.zeros(1, size), 0);
  }

  /**
   * Only the row count of example is used, so a column of n rows gives a learner of size n; the
   * example's values are not kept.
   */
  public AbstractLearner(DenseMatrix2 example) {
    this(example.getRows());
  }

  /**
   * Precondition: the matrix has exactly one column, or IllegalArgumentException carries message
   * entry 0. The matrix is stored as given, not copied, so the caller and this learner share it.
   */
  protected AbstractLearner(DenseMatrix2 matrix, long iterations) {
    if (matrix.getColumns() != 1) {
      throw new IllegalArgumentException(AbstractLearner.messages[0]);
    }
    this.matrix = matrix;
    this.iterations = iterations;
  }

  /**
   * Returns whatever matrix.unwrap() yields; compareTo relies on this for ordering.
   */
  public DenseMatrix2 copyMatrix() {
    return matrix.unwrap();
  }

  public DenseMatrix2 getResult() {
    return getPredictions().applyFunction(MatrixFunction.SQRT);
  }

  /**
   * Works on a new getResult and writes value into entries whose magnitude is below 1e-8, so both
   * 5e-9 and -3e-9 are replaced while an entry of exactly 1e-8 is kept.
   */
  public DenseMatrix2 replaceZeros(double value) {
    String[] array = AbstractLearner.tableStrings;
    final DenseMatrix2 result = getResult();
    for (int i = 0; result.getLength() > i; ++i) {
      try {
        // Reaches the backing data array by flat index, so this works on all elements whatever the
        // matrix shape.
        if (Math.abs(result.matrix.data[i]) < 1.0e-8) {
          result.matrix.data[i] = value;
        }
      } catch (IllegalArgumentException ex) {
        throw unwrap(ex);
      }
      if (array == null) {
        break;
      }
    }
    return result;
  }

  public abstract DenseMatrix2 getPredictions();

  public abstract DenseMatrix2 getResiduals();

  /**
   * Synchronized so that concurrent inputs cannot interleave training steps on one learner. A
   * matrix with zero columns passes neither shape test and reaches the throw with message entry 1.
   */
  public synchronized void setInput(DenseMatrix2 vector) {
    String[] array = AbstractLearner.tableStrings;
    try {
      if (vector.getColumns() == 1) {
        this.prepareTraining(vector);
        if (array != null) {
          return;
        }
      }
    } catch (IllegalArgumentException ex) {
      throw unwrap(ex);
    }

    try {
      if (vector.getColumns() > 1) {
        trainRow(vector);
        if (array != null) {
          return;
        }
      }
      // Reached when neither branch has returned, and carries message entry 1.
      throw new IllegalArgumentException(AbstractLearner.messages[1]);
    } catch (IllegalArgumentException ex2) {
      throw unwrap(ex2);
    }
  }

  public abstract double distance(SELF p0);

  protected abstract RunningCovariance createNode(DenseMatrix2 p0);

  protected abstract RunningCovariance updateNode(DenseMatrix2 p0, RunningCovariance p1);

  protected abstract void trainRow(DenseMatrix2 p0);

  protected abstract void prepareTraining(DenseMatrix2 p0);

  public abstract DenseMatrix2 getColumn(int p0);

  /**
   * Counts every element of the stored matrix; because the matrix has one column, this equals its
   * row count.
   */
  public int getSize() {
    return matrix.getLength();
  }

  public long getIterations() {
    return iterations;
  }

  /**
   * Delegates to DenseMatrix2.compareTo on the copies, so only stored values decide the order and
   * iteration counts play no part.
   */
  @Override
  public int compareTo(SELF o) {
    return this.copyMatrix().compareTo(o.copyMatrix());
  }

  /**
   * Set by the protected constructor; it is protected and not final, so subclasses can update it.
   */
  protected long iterations = 0;

  protected final DenseMatrix2 matrix;

  public static void setTableStrings(String[] strings) {
    AbstractLearner.tableStrings = strings;
  }

  private static String[] tableStrings;

  public static String[] getTableStrings() {
    return tableStrings;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  /**
   * Filled once in the static initializer: entry 0 is used by the column check and entry 1 by
   * setInput.
   */
  private static final String[] messages;

  // Decodes the message table, each segment XORed with a rotating key.
  static {
    final String[] decoded = new String[2];
    int count = 0;
    setTableStrings(new String[5]);
    final String encoded = "";
    final int encodedLength = encoded.length();
    int segmentLength = 26;
    int position = -1;
    // position starts at -1 and is pre-incremented, which skips the length char in front of each
    // segment; after the fixed first segment, the char that follows each segment gives the length
    // of the next one.
    if (encoded.length() == 0) messages = decoded; else while (true) {
      ++position;
      final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 95;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 84;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 110;
            break;
        }
        chars[index] ^= 32 ^ mask;
        ++index;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < encodedLength) {
        segmentLength = encoded.charAt(position);
        continue;
      }
      messages = decoded;
      break;
    }
  }
}
