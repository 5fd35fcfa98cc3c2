/*
 * Holds an optional seed and builds random sources from it. createRandom returns a TrackedRandom
 * and createRandomGenerator returns a Commons Math ISAACRandom. Each one is seeded with the value
 * when it is set, or built with its no-argument constructor when it is null. Equality and hashing
 * depend only on the seed, and a null seed matches only another null seed.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import org.apache.commons.math3.random.ISAACRandom;
import org.apache.commons.math3.random.RandomGenerator;

@ApiType(group = "DataManagerApi", aliases = "CommonApi", value = "SeedableRandom")
public class SeedableRandom extends ReflectiveBean {

  @ColumnSpec(label = "Random Seed", fieldType = FieldType2.NUMBER, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public Long seed;

  public SeedableRandom() {
    // A null seed means each generator is built without an explicit seed.
    this.seed = null;
  }

  public TrackedRandom createRandom() {
    // Builds a new generator on every call, so callers never share state through this object.
    return (this.seed == null) ? new TrackedRandom() : new TrackedRandom(this.seed.longValue());
  }

  public RandomGenerator createRandomGenerator() {
    // With a seed, two generators made here produce the same sequence; without one, ISAACRandom
    // seeds itself from the current time and the instance's identity hash.
    return (this.seed == null) ? new ISAACRandom() : new ISAACRandom(this.seed.longValue());
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    final SeedableRandom o = (SeedableRandom) obj;
    // Uses Long.equals, not ==, so two distinct Long objects holding the same value still match.
    return (this.seed == o.seed || (this.seed != null && o.seed != null && this.seed.equals(o.seed)));
  }

  @Override
  @GeneratedMember
  public boolean equalsValue(final Bean obj) {
    final SeedableRandom o = (SeedableRandom) obj;
    return (this.seed == o.seed || (this.seed != null && o.seed != null && this.seed.equals(o.seed)));
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // A null seed gives 31; a seed of 5L gives 31 + Long.hashCode(5) = 36.
    result = result * PRIME + ((this.seed == null) ? 0 : this.seed.hashCode());
    return result;
  }

  public SeedableRandom(final SeedableRandom copyFrom, final CopyMarker marker) {
    // Sharing the reference is enough, since Long is immutable.
    this.seed = copyFrom.seed;
  }

  @GeneratedMember
  protected void copyFieldsFrom(final SeedableRandom copyFrom) {
    this.seed = copyFrom.seed;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    return new SeedableRandom(this, null);
  }

}
