/*
 * Chooses the evaluator that a tag view's breakdown type calls for, building it from the table and
 * the view's options. Each subclass implements evaluate over the chart items. NONE and FIELD_VALUE
 * get no evaluator here and yield null.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.Coverage;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueProvider4;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;
import com.quarelia.util.ValueTable;
import com.quarelia.util.res.Resource;

abstract class Breakdown
{
  /**
   * Returns null for SINGLE_FIELD without a field, or whose function attribute is missing or does
   * not apply to the node's class, since such a case passes every later test and reaches the final
   * return.
   */
  static Breakdown create(DataTable2 table, TagWeightOptions options)
    throws Exception
  {
    // These guard flags are consulted twice below: in the SINGLE_FIELD case, and to decide whether
    // a sentiment source's own resource is kept.
    int[] flags = ViewGuard.flags();
    if (options.breakdownType == BreakdownType.NUMBER_OF_RECORDS) {
      return new ValueEvaluator();
    }
    if ((options.breakdownType == BreakdownType.SINGLE_FIELD) && (options.field != null))
    {
      AbstractNode node = table.findNode(options.field.fieldName);
      AbstractAttribute attribute = SettingRegistry.findByNames(table, node.getName(), options.functionNameInternal);
      if ((attribute == null) || (!attribute.isClassAssignable(table, node.getIndex(), false)))
      {
        if (flags != null) {
          return null;
        }
      }
      else
      {
        // -1 means unweighted; only a ValueProvider4 attribute with a weight field set gets that
        // field's column index.
        int weightIndex = -1;
        if (((attribute instanceof ValueProvider4)) && (options.weightField != null)) {
          weightIndex = options.weightField.getIndex(table);
        }
        ValueCalculator calculator = ValueCalculator.create(table, node.getIndex(), attribute, weightIndex, false, Coverage.ALL, null);
        
        return new DelegatingEvaluator(calculator);
      }
    }
    if (options.breakdownType == BreakdownType.FIELD_NAME) {
      return new FieldNameResolver();
    }
    if (options.breakdownType == BreakdownType.SENTIMENT)
    {
      Resource resource;
      if (options.sentimentSource != null)
      {
        resource = options.sentimentSource.getResource();
        // When the flags are null, the source's resource is replaced by the default bundle, so a
        // chosen source only takes effect when flags are present.
        if (flags == null) {
          resource = ValueTable.getBundle();
        }
      }
      else
      {
        resource = ValueTable.getBundle();
      }
      ValueTable valueTable = new ValueTable(resource);
      return new SentimentBreakdown(valueTable);
    }
    if (options.breakdownType == BreakdownType.RANDOM) {
      return new RandomValueSampler();
    }
    return null;
  }
  
  /**
   * Computes the breakdown value of the given items for one attribute of the shared view.
   */
  abstract Object evaluate(ChartItemList items, Attribute2 attribute, SharedView sharedView);
}
