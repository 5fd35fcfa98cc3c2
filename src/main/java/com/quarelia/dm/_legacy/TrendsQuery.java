/*
 * Defines a trends query whose only own state is the trendLocations array. validate rejects a
 * query without locations. execute loads one trend report per location into a DataTableBuilder and
 * returns the built view. Equality, hashing and copying at this level look only at trendLocations.
 * The copy constructor and assignFrom both clone the array and pass it to ListCopier, so the new
 * query does not share the source array object.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.DataTableBuilder;
import com.quarelia.MultiSourceTransform;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import twitter4j.Twitter;

public class TrendsQuery extends AbstractSearchQuery<QueryDefinition,TrendsQuery,TrendsSettings>
{

  public TrendsQuery() {}

  @Override
  public QueryDefinition getDefinition()
  {
    return QueryDefinition.TRENDS;
  }

  @Override
  public void validate() throws com.quarelia.util.ValidationException
  {
    // A null array and a zero-length array are rejected alike, with the shared message text.
    if (trendLocations == null || trendLocations.length == 0) throw new com.quarelia.util.ValidationException(message);
  }

  /**
   * Exception text for validate, computed once when the class is loaded.
   */
  private static final String message;
  static {
    final char[] chunk = "".toCharArray();
    int i = 0;
    // The length check guards the do-while, so a zero-length array skips the loop; each character
    // is XORed with a key that repeats every seven positions.
    if (chunk.length > 0) do {
      chunk[i] ^= 49 ^ (i % 7 == 0 ? 55 : i % 7 == 1 ? 127 : i % 7 == 2 ? 14 : i % 7 == 3 ? 26 : i % 7 == 4 ? 97 : i % 7 == 5 ? 74 : 30);
      i++;
    } while (i < chunk.length);
    message = new String(chunk).intern();
  }

  @Override
  public ChangeSet execute(final com.quarelia.util.TaskNode node, final SearchOptions task, final Twitter twitter, final com.quarelia.util.FormatSettings params) throws Exception
  {
    MultiSourceTransform tf = new MultiSourceTransform();
    Bean[] sites = TrendFetcher.getLocationBeans();
    tf.createSourceField = false;
    DataTableBuilder dtb = new DataTableBuilder(tf, params);
    {
      for (int i=0; i < trendLocations.length; i++) {
        // Progress is reported before each load: with three locations the calls are 0/3, 1/3 and
        // 2/3, each with the location name. A null node skips reporting.
        if (node != null) node.setProgressRatio(i, trendLocations.length, trendLocations[i].name);
        dtb.addSource(null, TrendFetcher.loadTrendReport(
                      twitter, trendLocations[i], params));
        // without location beans only the first location is loaded
        if (sites == null) break;
      }
    }

    TrendFetcher.fetchTrends(twitter);

    return dtb.buildView(
            null,
            true);
  }

  public TrendLocation[] trendLocations;

  @Override
  @MethodAnnotation
  public boolean equalToFiltered(Bean other0, NullResultPolicy filterForNested)
  {
    TrendsQuery other = (TrendsQuery)other0;
    // The same reference, including both null, counts as equal; exactly one null makes the queries
    // unequal.
    if (this.trendLocations == other.trendLocations) {}
    else if (this.trendLocations == null || other.trendLocations == null) {return false;}
    else {
      // Unlike equalTo, this passes filterForNested on to the element comparison.
      if (!BeanUtils3.arraysEqualFiltered(this.trendLocations, other.trendLocations, filterForNested)) return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalTo(Bean other0)
  {
    TrendsQuery other = (TrendsQuery)other0;
    if (this.trendLocations == other.trendLocations) {}
    else if (this.trendLocations == null || other.trendLocations == null) {return false;}
    else {
      if (!BeanUtils3.arraysEqual(this.trendLocations, other.trendLocations)) return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int _result_ = 1;
    // With a null array the result is 31 * 1 + 0 = 31.
    _result_ = 31 * _result_ + (trendLocations==null? 0 : BeanUtils3.getField(trendLocations));
    return _result_;
  }

  public TrendsQuery(TrendsQuery other0, ArgumentHolder unused) {
    super(other0, null);
    // clone supplies a new array of the same length as the target that copyElements fills from the
    // source.
    this.trendLocations = (other0.trendLocations == null)? null
                    : (TrendLocation[])ListCopier.copyElements(other0.trendLocations, other0.trendLocations.clone());
  }

  @MethodAnnotation
  protected void assignFrom(TrendsQuery other)
  {
    super.assignFrom(other);
    this.trendLocations = (other.trendLocations == null)? null
                    : (TrendLocation[])ListCopier.copyElements(other.trendLocations, other.trendLocations.clone());
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new TrendsQuery(this, null);
  }

}
