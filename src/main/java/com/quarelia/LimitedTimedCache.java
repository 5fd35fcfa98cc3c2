package com.quarelia;

import java.time.Duration;
import java.util.stream.Stream;

/**
 * A timed cache with a single tier: every request, validated or not, takes the same
 * {@link CountCondition}, which holds at most {@code limit} groups (null: no limit).
 * See {@link TimedRange} for the two-tier form.
 */
class LimitedTimedCache extends TimedCache {

  final Integer limit;

  private final CountCondition value;

  LimitedTimedCache(Duration timeToWake, Duration minTimeForRestart, Integer limit) {
    super(timeToWake, minTimeForRestart);
    this.limit = limit;
    this.value = new CountCondition(this, null, limit);
  }

  @Override
  protected Stream<CountCondition> allValues() {
    return Stream.of(value);
  }

  @Override
  protected CountCondition newValue(boolean merged) {
    return value;
  }

  @Override
  protected CountCondition mergeValues(CountCondition val1, CountCondition val2) {
    return value;
  }
}
