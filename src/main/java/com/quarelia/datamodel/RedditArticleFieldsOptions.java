/*
 * Holds the list of article field names picked on an options form, starting from the names
 * supplied by TextResources.ARTICLE_FIELDS, and gives the bean framework the equality, hashing and
 * copying hooks it calls on ReflectiveBean subclasses. Equality and copying both act on that one
 * list: equality checks identity, then null, then runtime class, then elements through
 * BeanEquality, and copying builds the new list through BeanCopy.copyList rather than reusing the
 * reference.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueKind;
import java.util.ArrayList;

@TypeInfo(apiGroup = "DataManagerApi", value = "RedditArticleFieldsOptions")
public class RedditArticleFieldsOptions extends ReflectiveBean {

  @ColumnSpec(
      label = "Article fields",
      cardinality = Cardinality.TWO,
      fieldType = FieldType2.CHOICE,
      choicesSource = "redditArticleFields",
      kind = ValueKind.LIST,
      requirement = @RestRequirementOptions(example = "Select one or more fields."))
  public ArrayList<String> fields = TextResources.ARTICLE_FIELDS.articleFieldNames();

  public RedditArticleFieldsOptions() {
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj, final NestedFilter filterForNested) {
    final RedditArticleFieldsOptions other = (RedditArticleFieldsOptions) obj;
    // The lists count as equal when they are the same reference, so two nulls match; otherwise a
    // null on either side, a different list class, or differing elements makes them unequal.
    if (fields != other.fields && (fields == null || other.fields == null
        || fields.getClass() != other.fields.getClass()
        || !BeanEquality.listsEqual(fields, other.fields, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj) {
    final RedditArticleFieldsOptions other = (RedditArticleFieldsOptions) obj;
    if (fields != other.fields && (fields == null || other.fields == null
        || fields.getClass() != other.fields.getClass() || !BeanEquality.listsEqual(fields, other.fields))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public int hashCode() {
    // The result is 31 plus the list's hash, so a null list gives 31, and lists with the same
    // elements give the same value.
    return 1 * 31 + (fields == null ? 0 : fields.hashCode());
  }

  public RedditArticleFieldsOptions(final RedditArticleFieldsOptions copyFrom, final CopyMarker marker) {
    // A null list stays null in the copy; copyFrom itself must not be null.
    fields = copyFrom.fields == null ? null : BeanCopy.copyList(copyFrom.fields);
  }

  @GeneratedCode
  protected void copyFieldsFrom(final RedditArticleFieldsOptions copyFrom) {
    fields = copyFrom.fields == null ? null : BeanCopy.copyList(copyFrom.fields);
  }

  @Override
  @GeneratedCode
  public Bean copyBean() {
    // Copies go through the copy constructor with a null marker.
    return new RedditArticleFieldsOptions(this, null);
  }

}
