/*
 * Records token counts, cost, an is_byok flag and cost details, with the input and output token
 * details held as nested beans. Equality and hashing cover all eight fields without the
 * superclass. equalsDeep hands the nested beans to BeanUtils3.beansEqual along with its policy,
 * while equalsBean calls their own equalsBean. Copying builds new nested detail objects through
 * their copy constructors and shares the boxed numbers and strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.BeanUtils3;

public class Usage2 extends AbstractEmptyBean  {

  public Long input_tokens;
  public TokenUsage2 input_tokens_details;
  public Long output_tokens;
  public TokenUsage output_tokens_details;
  public Long total_tokens;
  public Double cost;
  public Boolean is_byok;
  @RestFieldFlags
  public String cost_details;

  public Usage2() {
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    // obj must be a non-null Usage2. Boxed values are compared with equals after the identity
    // test, because == on two Long or Double objects holding the same value can be false.
    final Usage2 other = (Usage2) obj;
    if (this.input_tokens != other.input_tokens && (this.input_tokens == null || other.input_tokens == null || !this.input_tokens.equals(other.input_tokens))) {
        return false;
    }
    // Nested details pass when they are the same instance and fail when exactly one is null.
    // Otherwise BeanUtils3.beansEqual compares them under filterForNested.
    if (this.input_tokens_details != other.input_tokens_details && (this.input_tokens_details == null || other.input_tokens_details == null || !BeanUtils3.beansEqual(this.input_tokens_details, other.input_tokens_details, filterForNested))) {
        return false;
    }
    if (this.output_tokens != other.output_tokens && (this.output_tokens == null || other.output_tokens == null || !this.output_tokens.equals(other.output_tokens))) {
        return false;
    }
    if (this.output_tokens_details != other.output_tokens_details && (this.output_tokens_details == null || other.output_tokens_details == null || !BeanUtils3.beansEqual(this.output_tokens_details, other.output_tokens_details, filterForNested))) {
        return false;
    }
    if (this.total_tokens != other.total_tokens && (this.total_tokens == null || other.total_tokens == null || !this.total_tokens.equals(other.total_tokens))) {
        return false;
    }
    // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, unlike the
    // == operator on primitives.
    if (this.cost != other.cost && (this.cost == null || other.cost == null || !this.cost.equals(other.cost))) {
        return false;
    }
    if (this.is_byok != other.is_byok && (this.is_byok == null || other.is_byok == null || !this.is_byok.equals(other.is_byok))) {
        return false;
    }
    if (this.cost_details != other.cost_details && (this.cost_details == null || other.cost_details == null || !this.cost_details.equals(other.cost_details))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    final Usage2 other = (Usage2) obj;
    if (this.input_tokens != other.input_tokens && (this.input_tokens == null || other.input_tokens == null || !this.input_tokens.equals(other.input_tokens))) {
        return false;
    }
    // Here the nested beans decide equality through their own equalsBean, with no policy involved.
    if (this.input_tokens_details != other.input_tokens_details && (this.input_tokens_details == null || other.input_tokens_details == null || !this.input_tokens_details.equalsBean(other.input_tokens_details))) {
        return false;
    }
    if (this.output_tokens != other.output_tokens && (this.output_tokens == null || other.output_tokens == null || !this.output_tokens.equals(other.output_tokens))) {
        return false;
    }
    if (this.output_tokens_details != other.output_tokens_details && (this.output_tokens_details == null || other.output_tokens_details == null || !this.output_tokens_details.equalsBean(other.output_tokens_details))) {
        return false;
    }
    if (this.total_tokens != other.total_tokens && (this.total_tokens == null || other.total_tokens == null || !this.total_tokens.equals(other.total_tokens))) {
        return false;
    }
    if (this.cost != other.cost && (this.cost == null || other.cost == null || !this.cost.equals(other.cost))) {
        return false;
    }
    if (this.is_byok != other.is_byok && (this.is_byok == null || other.is_byok == null || !this.is_byok.equals(other.is_byok))) {
        return false;
    }
    if (this.cost_details != other.cost_details && (this.cost_details == null || other.cost_details == null || !this.cost_details.equals(other.cost_details))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      int hash = 1;
      // Long.hashCode folds the high and low 32 bits together. With input_tokens = 5 and
      // everything else null, this step gives 1 × 31 + 5 = 36. The seven remaining null fields
      // then multiply that by 31⁷, and the int arithmetic wraps around without error.
      hash = hash * 31 + (this.input_tokens == null ? 0 : this.input_tokens.hashCode());
      hash = hash * 31 + (this.input_tokens_details == null ? 0 : this.input_tokens_details.hashCode());
      hash = hash * 31 + (this.output_tokens == null ? 0 : this.output_tokens.hashCode());
      hash = hash * 31 + (this.output_tokens_details == null ? 0 : this.output_tokens_details.hashCode());
      hash = hash * 31 + (this.total_tokens == null ? 0 : this.total_tokens.hashCode());
      // Double.hashCode is derived from the same bits as Double.equals, so it agrees with the cost
      // comparison above, including for NaN and -0.0.
      hash = hash * 31 + (this.cost == null ? 0 : this.cost.hashCode());
      hash = hash * 31 + (this.is_byok == null ? 0 : this.is_byok.hashCode());
      hash = hash * 31 + (this.cost_details == null ? 0 : this.cost_details.hashCode());
      return hash;
  }

  public Usage2(Usage2 copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.input_tokens = copyFrom.input_tokens;
    // A fresh TokenUsage2 is built from the source's details, so the copy does not share that
    // nested object with copyFrom, and null stays null.
    this.input_tokens_details = copyFrom.input_tokens_details == null ? null : new TokenUsage2(copyFrom.input_tokens_details, null);
    this.output_tokens = copyFrom.output_tokens;
    // The output details get the same treatment through TokenUsage's copy constructor.
    this.output_tokens_details = copyFrom.output_tokens_details == null ? null : new TokenUsage(copyFrom.output_tokens_details, null);
    this.total_tokens = copyFrom.total_tokens;
    this.cost = copyFrom.cost;
    this.is_byok = copyFrom.is_byok;
    this.cost_details = copyFrom.cost_details;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(Usage2 copyFrom) {
    // Overwrites every field of this instance, and the nested details are rebuilt here too rather
    // than reused from copyFrom.
    super.assignFrom(copyFrom);
    this.input_tokens = copyFrom.input_tokens;
    this.input_tokens_details = copyFrom.input_tokens_details == null ? null : new TokenUsage2(copyFrom.input_tokens_details, null);
    this.output_tokens = copyFrom.output_tokens;
    this.output_tokens_details = copyFrom.output_tokens_details == null ? null : new TokenUsage(copyFrom.output_tokens_details, null);
    this.total_tokens = copyFrom.total_tokens;
    this.cost = copyFrom.cost;
    this.is_byok = copyFrom.is_byok;
    this.cost_details = copyFrom.cost_details;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new Usage2(this, null);
  }

}
