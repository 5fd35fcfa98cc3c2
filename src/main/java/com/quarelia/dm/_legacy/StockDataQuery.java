/*
 * Sets up a feed-values query for stock data. Depending on queryType, it either fetches current
 * quotes for a chosen set of fields in batches, or fetches a history for each tick over an
 * interval and date period. createView picks the path and turns the fetcher's result into a
 * ChangeSet, and getRightFieldName follows the same split. The five public fields are the
 * persisted settings: readXml fills them through the superclass, and the equality, hash and copy
 * members each cover all five on top of the superclass state. getRightFieldName and getDescription
 * take their label strings from a static table unpacked when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.datamodel.QueryType;
import com.quarelia.ChangeSet;
import com.quarelia.FeedValuesAction;
import com.quarelia.DatePeriod;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StringList;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

import org.jdom2.Element;

public class StockDataQuery extends FeedValuesAction {
	/**
	 * STOCK_DATA selects the batched quote query; any other value selects the per-tick historic
	 * fetch.
	 */
	public QueryType queryType;
	/**
	 * Used only on the STOCK_DATA path, where StockDataField.fromAbbreviations turns it into field
	 * constants.
	 */
	public String[] stockDataFieldAbbreviations;
	/**
	 * This and datePeriod are read only on the historic path.
	 */
	public String intervalNameInternal;
	public DatePeriod datePeriod;
	/**
	 * May be null, in which case the historic fetch is given null in place of a field array.
	 */
	public StringList yahooFinanceFields;
  /**
   * New instances default to a current-quote query for six fields, but XML without a query type
   * reads as historic (see readXml).
   */
  public StockDataQuery() {
    this.queryType = QueryType.STOCK_DATA;
    this.stockDataFieldAbbreviations = new String[] {
        StockDataField.SYMBOL.abbreviation,
        StockDataField.NAME.abbreviation,
        StockDataField.LAST_PRICE.abbreviation,
        StockDataField.CHANGE.abbreviation,
        StockDataField.PERCENT_CHANGE.abbreviation,
        StockDataField.VOLUME.abbreviation,
    };
    this.intervalNameInternal = StockDataFetcher.DEFAULT_INTERVAL.getInternalName();
  }

	@Override
  public void readXml(SerializerOptions options, Element element)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    
    // A query type missing from the XML means historic stock data.
    this.queryType = null;

    super.readXml(options, element);
    
    if (this.queryType == null) {
      this.queryType = QueryType.HISTORIC_STOCK_DATA;
    }
  }
  
  @Override
	public ChangeSet createView(TaskNode task, Component parent, String[] ticks, FormatSettings progressInPercent) throws Exception {
		// Comparing with == works here because enum constants are singletons.
		if (this.queryType == QueryType.STOCK_DATA) {
		  return StockDataFetcher.queryInBatches(task, parent, ticks, StockDataField.fromAbbreviations(stockDataFieldAbbreviations, false), progressInPercent).toChangeSet();
		} else {
		  return StockDataFetcher.fetchForEach(task, parent, ticks, intervalNameInternal, datePeriod, (yahooFinanceFields != null) ? yahooFinanceFields.array : null, progressInPercent).toChangeSet();
		}
	}

  @Override
	public String getRightFieldName() {
	  if (this.queryType == QueryType.STOCK_DATA) {
	    return StockDataField.SYMBOL.fieldName;
	  } else {
	    // Historic results are keyed by a label rather than the symbol field.
	    return labels[0];
	  }
	}

  @Override
	public String getDescription() {
		return Messages.getString(labels[1]);
	}

@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, BeanFilter filterForNested) {
  if (!super.equalsNested(obj, filterForNested)) {
    return false;
  }
  StockDataQuery other = (StockDataQuery) obj;
  if (this.queryType != other.queryType) {
    return false;
  }
  // Each field is equal if both references are the same, which includes both being null. Otherwise
  // both must be non-null and nested-equal. For example, null against an empty array counts as
  // unequal.
  if (this.stockDataFieldAbbreviations != other.stockDataFieldAbbreviations && (this.stockDataFieldAbbreviations == null || other.stockDataFieldAbbreviations == null || !BeanUtil.equalsNested(this.stockDataFieldAbbreviations, other.stockDataFieldAbbreviations, filterForNested))) {
    return false;
  }
  if (this.intervalNameInternal != other.intervalNameInternal && (this.intervalNameInternal == null || other.intervalNameInternal == null || !this.intervalNameInternal.equals(other.intervalNameInternal))) {
    return false;
  }
  if (this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !BeanUtil.equalsNested(this.datePeriod, other.datePeriod, filterForNested))) {
    return false;
  }
  // The class check stops a StringList subclass from matching a plain StringList even when their
  // contents agree.
  if (this.yahooFinanceFields != other.yahooFinanceFields && (this.yahooFinanceFields == null || other.yahooFinanceFields == null || this.yahooFinanceFields.getClass() != other.yahooFinanceFields.getClass() || !BeanUtil.equalsNested(this.yahooFinanceFields, other.yahooFinanceFields, filterForNested))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj) {
  if (!super.isEqualTo(obj)) {
    return false;
  }
  StockDataQuery other = (StockDataQuery) obj;
  if (this.queryType != other.queryType) {
    return false;
  }
  // Unlike equalsNested, the array is compared with BeanUtil.arraysEqual, so no filter applies.
  if (this.stockDataFieldAbbreviations != other.stockDataFieldAbbreviations && (this.stockDataFieldAbbreviations == null || other.stockDataFieldAbbreviations == null || !BeanUtil.arraysEqual(this.stockDataFieldAbbreviations, other.stockDataFieldAbbreviations))) {
    return false;
  }
  if (this.intervalNameInternal != other.intervalNameInternal && (this.intervalNameInternal == null || other.intervalNameInternal == null || !this.intervalNameInternal.equals(other.intervalNameInternal))) {
    return false;
  }
  if (this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !this.datePeriod.isEqualTo(other.datePeriod))) {
    return false;
  }
  if (this.yahooFinanceFields != other.yahooFinanceFields && (this.yahooFinanceFields == null || other.yahooFinanceFields == null || this.yahooFinanceFields.getClass() != other.yahooFinanceFields.getClass() || !this.yahooFinanceFields.isEqualTo(other.yahooFinanceFields))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public int hashCode() {
  int hash = super.hashCode();
  // Each field folds in as 31 * hash + value, with null as 0. For example, a superclass hash of 7
  // and ordinal 2 gives 219.
  hash = 31 * hash + (this.queryType == null ? 0 : this.queryType.ordinal());
  hash = 31 * hash + (this.stockDataFieldAbbreviations == null ? 0 : BeanUtil.arrayHashCode(this.stockDataFieldAbbreviations));
  hash = 31 * hash + (this.intervalNameInternal == null ? 0 : this.intervalNameInternal.hashCode());
  hash = 31 * hash + (this.datePeriod == null ? 0 : this.datePeriod.hashCode());
  hash = 31 * hash + (this.yahooFinanceFields == null ? 0 : this.yahooFinanceFields.hashCode());
  return hash;
}

public StockDataQuery(StockDataQuery copyFrom, ArgumentHolder _super_holder) {
  super(copyFrom, null);
  this.queryType = copyFrom.queryType;
  // The copy is deep for mutable values: the array is cloned, the DatePeriod rebuilt and the
  // StringList copied, so edits to the copy leave the source untouched. Strings and the enum are
  // shared.
  this.stockDataFieldAbbreviations = copyFrom.stockDataFieldAbbreviations == null ? null : copyFrom.stockDataFieldAbbreviations.clone();
  this.intervalNameInternal = copyFrom.intervalNameInternal;
  this.datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
  this.yahooFinanceFields = copyFrom.yahooFinanceFields == null ? null : (StringList) copyFrom.yahooFinanceFields.copy();
}

@MethodAnnotation
protected void copyFields(StockDataQuery copyFrom) {
  // Mirrors the copy constructor, but applied to an existing instance.
  super.copyFields(copyFrom);
  this.queryType = copyFrom.queryType;
  this.stockDataFieldAbbreviations = copyFrom.stockDataFieldAbbreviations == null ? null : copyFrom.stockDataFieldAbbreviations.clone();
  this.intervalNameInternal = copyFrom.intervalNameInternal;
  this.datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
  this.yahooFinanceFields = copyFrom.yahooFinanceFields == null ? null : (StringList) copyFrom.yahooFinanceFields.copy();
}

@Override
@MethodAnnotation
public Bean copy() {
  return new StockDataQuery(this, null);
}

/**
 * Only entries 0 and 1 are read, by getRightFieldName and getDescription.
 */
static private final String[] labels;

static {
  // Unpacks the label strings.
  String[] decoded = new String[2];
  int count = 0;
  String packed = "";
  int packedLength = "".length();
  // This is the length of the first entry. Each later length is the character stored right after
  // the previous entry.
  char chunkLength = '\f';
  int offset = -1;
  if (packed.length() > 0) while (true) {
    offset++;
    char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
    int pos = 0;
    do {
      int key;
      // The key cycles with period 7 over each entry's positions. XOR with 32 ^ key is its own
      // inverse, so applying it twice gives back the input.
      switch (pos % 7) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 8;
          break;
        case 4:
          key = 86;
          break;
        case 5:
          key = 122;
          break;
        default:
          key = 49;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (32 ^ key));
      pos++;
    } while (pos < chars.length);
    // Interning makes equal labels share one String instance.
    decoded[count++] = new String(chars).intern();
    // The offset now points at the next length character, and the increment at the loop top steps
    // past it to the entry's text.
    if ((offset += chunkLength) < packedLength) {
      chunkLength = packed.charAt(offset);
      continue;
    }
    break;
  }
  labels = decoded;
}


}
