/*
 * Persists table view settings on top of CoreViewCustomOptions. These are per-field sort, link,
 * style, chart and total lists, a search string, and lists of visible fields and collapsed field
 * groups. Construction, copying, equality and hashing all walk these eight fields in the same
 * order. Copying first delegates to the superclass, then sets each list to ListCopier.copy of the
 * source list (a null source stays null) and takes the search string by reference. Equality
 * compares each list through BeanUtils3.getField after a runtime class check, optionally under a
 * policy, and compares the string with equals. hashCode calls HashSupport.init first and
 * HashSupport.endInit afterwards when Bean.getContext() returns null.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(name = "CustomTableView",
          value = "PersistentTableOptions")
public class TableViewOptions extends CoreViewCustomOptions
{
  /**
   * The five per-field option lists start empty, but search, visibleFields and
   * collapsedFieldGroups start null. Because a null on one side fails equality, a fresh instance
   * is not equal to one whose visibleFields is an empty list.
   */
  public TableViewOptions()
  {
    fieldSorts = new ArrayList<>();
    fieldLinks = new ArrayList<>();
    fieldStyles = new ArrayList<>();
    fieldCharts = new ArrayList<>();
    fieldTotals = new ArrayList<>();
    search = null;
    visibleFields = null;
    collapsedFieldGroups = null;
  }
  @Override @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    // obj must be a non-null TableViewOptions: the cast rejects other types, and a null obj fails
    // on the first field read.
    final TableViewOptions other = (TableViewOptions)obj;
    {
      // Each list check passes on the same reference. It fails if one side is null or if the
      // runtime classes differ; otherwise BeanUtils3.getField decides, with filterForNested passed
      // through.
      if (fieldSorts != other.fieldSorts && (fieldSorts == null || other.fieldSorts == null || fieldSorts.getClass() != other.fieldSorts.getClass() || !BeanUtils3.getField(fieldSorts, other.fieldSorts, filterForNested))) {
         return false;
      }
      if (fieldLinks != other.fieldLinks && (fieldLinks == null || other.fieldLinks == null || fieldLinks.getClass() != other.fieldLinks.getClass() || !BeanUtils3.getField(fieldLinks, other.fieldLinks, filterForNested))) {
         return false;
      }
      if (fieldStyles != other.fieldStyles && (fieldStyles == null || other.fieldStyles == null || fieldStyles.getClass() != other.fieldStyles.getClass() || !BeanUtils3.getField(fieldStyles, other.fieldStyles, filterForNested))) {
         return false;
      }
      if (fieldCharts != other.fieldCharts && (fieldCharts == null || other.fieldCharts == null || fieldCharts.getClass() != other.fieldCharts.getClass() || !BeanUtils3.getField(fieldCharts, other.fieldCharts, filterForNested))) {
         return false;
      }
      if (fieldTotals != other.fieldTotals && (fieldTotals == null || other.fieldTotals == null || fieldTotals.getClass() != other.fieldTotals.getClass() || !BeanUtils3.getField(fieldTotals, other.fieldTotals, filterForNested))) {
         return false;
      }
      // search is compared with String.equals and is never subject to the policy.
      if (search != other.search && (search == null || other.search == null || !search.equals(other.search))) {
         return false;
      }
      // visibleFields and collapsedFieldGroups follow the same list rule, so null and an empty
      // list are treated as different values.
      if (visibleFields != other.visibleFields && (visibleFields == null || other.visibleFields == null || visibleFields.getClass() != other.visibleFields.getClass() || !BeanUtils3.getField(visibleFields, other.visibleFields, filterForNested))) {
         return false;
      }
      if (collapsedFieldGroups != other.collapsedFieldGroups && (collapsedFieldGroups == null || other.collapsedFieldGroups == null || collapsedFieldGroups.getClass() != other.collapsedFieldGroups.getClass() || !BeanUtils3.getField(collapsedFieldGroups, other.collapsedFieldGroups, filterForNested))) {
         return false;
      }
    }
    return true;
  }
  @Override @MethodAnnotation
  public Bean copy()
  {
    return new TableViewOptions(this, null);
  }

  @Override @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    // Runs the same eight checks in the same order as isEqualToNested, but calls
    // BeanUtils3.getField without a policy.
    final TableViewOptions other = (TableViewOptions)obj;
    {
      if (fieldSorts != other.fieldSorts && (fieldSorts == null || other.fieldSorts == null || fieldSorts.getClass() != other.fieldSorts.getClass() || !BeanUtils3.getField(fieldSorts, other.fieldSorts))) {
         return false;
      }
      if (fieldLinks != other.fieldLinks && (fieldLinks == null || other.fieldLinks == null || fieldLinks.getClass() != other.fieldLinks.getClass() || !BeanUtils3.getField(fieldLinks, other.fieldLinks))) {
         return false;
      }
      if (fieldStyles != other.fieldStyles && (fieldStyles == null || other.fieldStyles == null || fieldStyles.getClass() != other.fieldStyles.getClass() || !BeanUtils3.getField(fieldStyles, other.fieldStyles))) {
         return false;
      }
      if (fieldCharts != other.fieldCharts && (fieldCharts == null || other.fieldCharts == null || fieldCharts.getClass() != other.fieldCharts.getClass() || !BeanUtils3.getField(fieldCharts, other.fieldCharts))) {
         return false;
      }
      if (fieldTotals != other.fieldTotals && (fieldTotals == null || other.fieldTotals == null || fieldTotals.getClass() != other.fieldTotals.getClass() || !BeanUtils3.getField(fieldTotals, other.fieldTotals))) {
         return false;
      }
      if (search != other.search && (search == null || other.search == null || !search.equals(other.search))) {
         return false;
      }
      if (visibleFields != other.visibleFields && (visibleFields == null || other.visibleFields == null || visibleFields.getClass() != other.visibleFields.getClass() || !BeanUtils3.getField(visibleFields, other.visibleFields))) {
         return false;
      }
      if (collapsedFieldGroups != other.collapsedFieldGroups && (collapsedFieldGroups == null || other.collapsedFieldGroups == null || collapsedFieldGroups.getClass() != other.collapsedFieldGroups.getClass() || !BeanUtils3.getField(collapsedFieldGroups, other.collapsedFieldGroups))) {
         return false;
      }
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode()
  {
    // HashSupport.init is called before any field is hashed.
    HashSupport.init();
    int hashCode = 1;
    // Trace for a fresh instance: each empty ArrayList hashes to 1, so the five lists take the
    // value through 32, 993, 30784, 954305 and 29583456. The null search and the two null lists
    // then each multiply by 31, with int wraparound.
    hashCode = 31 * hashCode + (fieldSorts != null ? fieldSorts.hashCode() : 0);
    hashCode = 31 * hashCode + (fieldLinks != null ? fieldLinks.hashCode() : 0);
    hashCode = 31 * hashCode + (fieldStyles != null ? fieldStyles.hashCode() : 0);
    hashCode = 31 * hashCode + (fieldCharts != null ? fieldCharts.hashCode() : 0);
    hashCode = 31 * hashCode + (fieldTotals != null ? fieldTotals.hashCode() : 0);
    hashCode = 31 * hashCode + (search != null ? search.hashCode() : 0);
    hashCode = 31 * hashCode + (visibleFields != null ? visibleFields.hashCode() : 0);
    hashCode = 31 * hashCode + (collapsedFieldGroups != null ? collapsedFieldGroups.hashCode() : 0);
    // endInit runs only when Bean.getContext() returns null; otherwise the call is skipped.
    if (Bean.getContext() == null)
    {
      HashSupport.endInit(new String[1]);
    }
    return hashCode;
  }
  public TableViewOptions(final TableViewOptions copyFrom, CopyMarker marker)
  {
    // Superclass state is copied first, then each local list is replaced by ListCopier.copy of the
    // source list, or by null when the source list is null.
    super(copyFrom, null);
    this.fieldSorts = copyFrom.fieldSorts == null ? null : ListCopier.copy(copyFrom.fieldSorts);
    this.fieldLinks = copyFrom.fieldLinks == null ? null : ListCopier.copy(copyFrom.fieldLinks);
    this.fieldStyles = copyFrom.fieldStyles == null ? null : ListCopier.copy(copyFrom.fieldStyles);
    this.fieldCharts = copyFrom.fieldCharts == null ? null : ListCopier.copy(copyFrom.fieldCharts);
    this.fieldTotals = copyFrom.fieldTotals == null ? null : ListCopier.copy(copyFrom.fieldTotals);
    // Strings are immutable, so taking the same reference is enough here.
    this.search = copyFrom.search;
    this.visibleFields = copyFrom.visibleFields == null ? null : ListCopier.copy(copyFrom.visibleFields);
    this.collapsedFieldGroups = copyFrom.collapsedFieldGroups == null ? null : ListCopier.copy(copyFrom.collapsedFieldGroups);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final TableViewOptions copyFrom)
  {
    // Rewrites every field of this existing instance, superclass part first; a null source list
    // also makes the target list null.
    super.copyFieldsFrom(copyFrom);

    this.fieldSorts = copyFrom.fieldSorts == null ? null : ListCopier.copy(copyFrom.fieldSorts);
    this.fieldLinks = copyFrom.fieldLinks == null ? null : ListCopier.copy(copyFrom.fieldLinks);
    this.fieldStyles = copyFrom.fieldStyles == null ? null : ListCopier.copy(copyFrom.fieldStyles);
    this.fieldCharts = copyFrom.fieldCharts == null ? null : ListCopier.copy(copyFrom.fieldCharts);
    this.fieldTotals = copyFrom.fieldTotals == null ? null : ListCopier.copy(copyFrom.fieldTotals);
    this.search = copyFrom.search;
    this.visibleFields = copyFrom.visibleFields == null ? null : ListCopier.copy(copyFrom.visibleFields);
    this.collapsedFieldGroups = copyFrom.collapsedFieldGroups == null ? null : ListCopier.copy(copyFrom.collapsedFieldGroups);
  }

  @FieldTagThree @FieldMarkerF
  public ArrayList<FieldSortOptions> fieldSorts;

  @FieldTagThree @FieldMarkerF
  public ArrayList<FieldLinkOptions> fieldLinks;

  @FieldTagThree @FieldMarkerF
  public ArrayList<FieldStyleOptions> fieldStyles;

  @FieldTagThree @FieldMarkerF
  public ArrayList<FieldChartOptions> fieldCharts;

  @FieldTagThree @FieldMarkerF
  public ArrayList<FieldTotalOptions> fieldTotals;

  public String search;

  @FieldMarkerF
  public ArrayList<String> visibleFields;

  @FieldMarkerF
  public ArrayList<String> collapsedFieldGroups;

}
