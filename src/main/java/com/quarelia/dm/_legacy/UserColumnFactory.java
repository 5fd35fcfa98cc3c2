/*
 * Builds the fixed column list for response tables over User records. Each fetch call makes a new
 * list of forty-five column objects, all bound to the given response path and always in the same
 * order. A static int array is kept through getCache and setCache: the static block creates a
 * two-element array if none is set, and fetch records a marker when it finds the array null. Each
 * call returns a fresh list, so changing one result leaves the others alone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Markers;

import java.util.ArrayList;
import java.util.List;

import twitter4j.User;

public class UserColumnFactory extends ResponseTableBuilder<User> {
  /**
   * Shared by every instance; setCache can replace it or set it to null at any time.
   */
  private static int[] cache;

  static {
    // Runs once during class initialization, when the field has no value yet, so the array is
    // created here.
    if (getCache() == null) {
      setCache(new int[2]);
    }
  }

  @Override
  public List<AbstractPlaceColumn> fetch(ResponsePath path) {
    List<AbstractPlaceColumn> result = new ArrayList<AbstractPlaceColumn>();
    // The list keeps the order of these adds.
    result.add(new FirstUserColumn(path));
    // Read once per call, so a setCache during the build does not change which branch runs at the
    // end.
    int[] cached = getCache();
    result.add(new SecondUserColumn(path));
    result.add(new ThirdUserColumn(path));
    result.add(new FourthUserColumn(path));
    result.add(new FifthUserColumn(path));
    result.add(new SixthUserColumn(path));
    result.add(new SeventhUserColumn(path));
    result.add(new EighthUserColumn(path));
    result.add(new NinthUserColumn(path));
    result.add(new TenthUserColumn(path));
    result.add(new EleventhUserColumn(path));
    result.add(new TwelfthUserColumn(path));
    result.add(new ThirteenthUserColumn(path));
    result.add(new FourteenthUserColumn(path));
    result.add(new FifteenthUserColumn(path));
    result.add(new SixteenthUserColumn(path));
    result.add(new SeventeenthUserColumn(path));
    result.add(new EighteenthUserColumn(path));
    result.add(new NineteenthUserColumn(path));
    result.add(new TwentiethUserColumn(path));
    result.add(new TwentyFirstUserColumn(path));
    result.add(new TwentySecondUserColumn(path));
    result.add(new TwentyThirdUserColumn(path));
    result.add(new TwentyFourthUserColumn(path));
    result.add(new TwentyFifthUserColumn(path));
    result.add(new TwentySixthUserColumn(path));
    result.add(new TwentySeventhUserColumn(path));
    result.add(new TwentyEighthUserColumn(path));
    result.add(new TwentyNinthUserColumn(path));
    result.add(new ThirtiethUserColumn(path));
    result.add(new ThirtyFirstUserColumn(path));
    result.add(new ThirtySecondUserColumn(path));
    result.add(new ThirtyThirdUserColumn(path));
    result.add(new ThirtyFourthUserColumn(path));
    result.add(new ThirtyFifthUserColumn(path));
    result.add(new ThirtySixthUserColumn(path));
    result.add(new ThirtySeventhUserColumn(path));
    result.add(new ThirtyEighthUserColumn(path));
    result.add(new ThirtyNinthUserColumn(path));
    result.add(new FortiethUserColumn(path));
    result.add(new FortyFirstUserColumn(path));
    result.add(new FortySecondUserColumn(path));
    result.add(new FortyThirdUserColumn(path));
    result.add(new FortyFourthUserColumn(path));
    result.add(new FortyFifthUserColumn(path));
    // Checked only after all columns are added, so the returned list is the same either way.
    if (cached == null) {
      Markers.mark(new String[5]);
    }
    return result;
  }

  public static void setCache(int[] cache) {
    UserColumnFactory.cache = cache;
  }

  public static int[] getCache()
  {
    return cache;
  }
}
