/*
 * Holds a base and an interval as two longs in a copyable bean whose equality and hash depend only
 * on those two values. Copies come from either constructor that takes another range, and copyBean
 * uses the CopyMarker one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;

public class DiscreteRange extends AbstractNode3 {
  public long discreteBase;
  public long discreteInterval;
  /**
   * Copies only the two fields, and goes through the parent's no-argument constructor rather than
   * its copy constructor.
   */
  public DiscreteRange(DiscreteRange r) {
    discreteBase = r.discreteBase;
    discreteInterval = r.discreteInterval;
  }
  public DiscreteRange() {
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
    DiscreteRange other = (DiscreteRange) obj;
    if (discreteBase != other.discreteBase) {
      return false;
    }
    if (discreteInterval != other.discreteInterval) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj) {
    DiscreteRange other = (DiscreteRange) obj;
    if (discreteBase != other.discreteBase) {
      return false;
    }
    if (discreteInterval != other.discreteInterval) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    // Folds each long into an int with the high-word XOR that Long.hashCode uses, then mixes with
    // 31: for base 1 and interval 0 this gives (31+1)*31+0 = 992.
    return (1 * 31 + (int) (discreteBase ^ discreteBase >>> 32)) * 31
            + (int) (discreteInterval ^ discreteInterval >>> 32);
  }

  public DiscreteRange(DiscreteRange copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    discreteBase = copyFrom.discreteBase;
    discreteInterval = copyFrom.discreteInterval;
  }

  @BeanGenerated
  protected void copyFields(DiscreteRange copyFrom) {
    super.copyFields(copyFrom);
    discreteBase = copyFrom.discreteBase;
    discreteInterval = copyFrom.discreteInterval;
  }

  @Override
  @BeanGenerated
  public Bean copyBean() {
    return new DiscreteRange(this, null);
  }
}
