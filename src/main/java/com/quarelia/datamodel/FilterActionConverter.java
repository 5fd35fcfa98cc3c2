/*
 * Converts between the editor's field-filter options (accept or reject, all or any, and a list of
 * rules) and the filter group held by a page-view action node, in both directions. createOperation
 * turns each rule into a FilterCondition, and convert reads each condition back into a rule. Both
 * use FilterConverter for field-type rules and the matching FilterType2 handler for the others.
 * Accept/reject and all/any travel as RuleSet key texts. Unsupported rules or conditions are
 * reported through notice dialogs, so a conversion still returns a result. The shared instance,
 * the message table and a static Bean array are set up once in the static initializer, and both
 * conversion methods read that array.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionNode;
import com.quarelia.FilterCondition;
import com.quarelia.FilterField;
import com.quarelia.FilterGroup;
import com.quarelia.PageViewType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ParseException;
import com.quarelia.util.SupportMessages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

public class FilterActionConverter extends BeanConverter<FieldFilterOptions, ActionNode, FilterGroup> {
   /**
    * Single shared converter; the constructor is private, so this is the only instance and it is
    * ready once class loading finishes.
    */
   public static final FilterActionConverter INSTANCE;
   /**
    * Shared across every caller of the static accessors; createOperation and convert read it at
    * the start of each call, and convert may replace it at the end.
    */
   private static Bean[] beanContext;
   /**
    * Indexed message texts used as titles and fragments of the notice and message dialogs below.
    */
   private static final String[] MESSAGES;

   // Decodes the message table, which is stored in two parts
   static {
      String[] decoded = new String[13];
      Bean[] initialBeans = new Bean[2];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\r';
      // Installs a two-element array before anything else runs, so getBeanContext returns non-null
      // from this point until setBeanContext is called again.
      setBeanContext(initialBeans);
      int offset = -1;
      int seed = 16;
      boolean secondPart = false;

      if (packed.length() > 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch (index % 7) {
            case 0:
               key = 43;
               break;
            case 1:
               key = 97;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 23;
               break;
            case 4:
               key = 33;
               break;
            case 5:
               key = 37;
               break;
            default:
               key = 87;
            }

            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if (!secondPart) {
            packed = "";
            packedLength = ""
                  .length();
            chunkLength = '#';
            offset = -1;
            seed = 79;
            secondPart = true;
         } else {
            break;
         }
      }

      MESSAGES = decoded;
      // Created after MESSAGES is assigned, so any conversion run through INSTANCE finds the
      // message table in place.
      INSTANCE = new FilterActionConverter();
   }

   private FilterActionConverter() {
   }

   @Override
   public AbstractTreeSpec getOperationType() {
      // Ties this converter to the page-view tree spec rather than to any other operation type.
      return PageViewType.INSTANCE;
   }

   @Override
   public BlockDefinition<FieldFilterOptions> getFactory() {
      // Options objects are created from the field-filter block definition, the same one whose
      // operations convert searches for descriptors.
      return BlockDefinitions.FIELD_FILTER;
   }

   @Override
   public boolean isOperationType(AbstractDatasetView view) {
      // Only ActionNode views are claimed; any other dataset view is left to other converters.
      return view instanceof ActionNode;
   }

   @Override
   protected FilterGroup getAction(ActionNode node) {
      // Hands back the node's own action field, so changes made to the returned group show up in
      // the node.
      return node.action;
   }

   @Override
   public Class<FilterGroup> getActionClass() {
      return FilterGroup.class;
   }

   @Override
   public ActionNode createOperation(FieldFilterOptions options, FormatSettings context) {
      Bean[] beans = getBeanContext();
      ActionNode node = new ActionNode();
      // ACCEPT is stored as the conditionKey text; every other condition value, such as REJECT, is
      // stored as the operationKey text.
      if (options.condition == com.quarelia.datamodel.FilterCondition.ACCEPT) {
         node.action.filterSet.condition = com.quarelia.RuleSet.conditionKey.getText();
         if (beans == null) {
            Bean.setNames(new String[5]);
            node.action.filterSet.condition = com.quarelia.RuleSet.operationKey.getText();
         }
      } else {
         node.action.filterSet.condition = com.quarelia.RuleSet.operationKey.getText();
      }

      // ALL is stored as the matchKey text and any other match mode as the valueKey text; convert
      // reverses both mappings.
      if (options.match == RuleMatch.ALL) {
         node.action.filterSet.match = com.quarelia.RuleSet.matchKey.getText();
         if (beans == null) {
            node.action.filterSet.match = com.quarelia.RuleSet.valueKey.getText();
         }
      } else {
         node.action.filterSet.match = com.quarelia.RuleSet.valueKey.getText();
      }

      ArrayList conditions = new ArrayList<>();

      for (FieldFilterRule rule : options.rules) {
         ruleBlock: {
            // Field-type rules carry their settings in fieldTypeFilterOptions and are converted by
            // FilterConverter, not by a descriptor handler.
            if (rule.filterType == FilterType.FIELD_TYPE) {
               FilterCondition condition = new FilterCondition();
               condition.fieldName = FilterField.FIELD_TYPE.getKey();
               FilterConverter.INSTANCE.toOperator(rule.fieldTypeFilterOptions, condition);
               conditions.add(condition);
               if (beans != null) {
                  break ruleBlock;
               }
            }

            FilterType2 descriptor = rule.filterOptions.getFilterType();
            // A descriptor without a handler cannot produce a condition, so the rule ends in the
            // notice that names the descriptor's display name.
            OperationHandler handler = descriptor.getHandler();
            if (handler != null) {
               FilterCondition condition = new FilterCondition();
               conditionBlock: {
                  handler.toOperator(rule.filterOptions, condition);
                  if (rule.filterType == FilterType.FIELD_NAME) {
                     condition.fieldName = FilterField.FIELD_NAME.getKey();
                     if (beans != null) {
                        break conditionBlock;
                     }
                  }

                  if (rule.filterType == FilterType.FIELD_NUMBER) {
                     condition.fieldName = FilterField.FIELD_NUMBER.getKey();
                     // Only text values go through parsing; a value that is already non-text is
                     // kept as it is.
                     if (!(condition.userValue instanceof String)) {
                        break conditionBlock;
                     }

                     try {
                        // Parses the text as a LONG using the caller's format settings, so a field
                        // number such as "12" is stored as a number; if parsing fails, control
                        // reaches the notice naming the rule's filter type.
                        condition.userValue = ValueParser.parseValue(condition.userValue, DataType2.LONG, true, context);
                        break conditionBlock;
                     } catch (ParseException e) {
                        if (beans != null) {
                           break conditionBlock;
                        }
                     }
                  }

                  MessageDialogs.showNotice(MESSAGES[6], MESSAGES[1] + rule.filterType + MESSAGES[11]);
               }

               conditions.add(condition);
               if (beans != null) {
                  break ruleBlock;
               }
            }

            MessageDialogs.showNotice(MESSAGES[3], MESSAGES[8] + descriptor.getDisplayName() + MESSAGES[10]);
         }

         if (beans == null) {
            break;
         }
      }

      // The rule list is replaced only when at least one condition was built, so with no
      // convertible rules the node keeps the list it was created with.
      if (conditions.size() > 0) {
         node.action.filterSet._ruleList = conditions;
      }

      return node;
   }

   @Override
   public FieldFilterOptions convert(FilterGroup group, FormatSettings context, Logger2 log) {
      Bean[] beans = getBeanContext();
      FieldFilterOptions options = new FieldFilterOptions();
      // Only an exact match with the conditionKey text gives ACCEPT; any other value gives REJECT.
      if (ValueUtils.equalObjects(group.filterSet.condition, com.quarelia.RuleSet.conditionKey.getText())) {
         options.condition = com.quarelia.datamodel.FilterCondition.ACCEPT;
         if (beans == null) {
            options.condition = com.quarelia.datamodel.FilterCondition.REJECT;
         }
      } else {
         options.condition = com.quarelia.datamodel.FilterCondition.REJECT;
      }

      if (ValueUtils.equalObjects(group.filterSet.match, com.quarelia.RuleSet.matchKey.getText())) {
         options.match = RuleMatch.ALL;
         if (beans == null) {
            options.match = RuleMatch.ANY;
         }
      } else {
         options.match = RuleMatch.ANY;
      }

      // Cleared before filling, so the result holds only rules read from the group and none of the
      // defaults from a new FieldFilterOptions.
      options.rules.clear();

      for (FilterCondition condition : group.filterSet.getRuleList()) {
         // A custom field name only raises an informational message; the condition is still
         // matched against the known field keys below.
         if (condition.usesCustomFieldName) {
            MessageDialogs.showMessage(null, MESSAGES[12], MESSAGES[5] + condition.fieldName + MESSAGES[2]);
         }

         conditionBlock: {
            if (ValueUtils.equalObjects(condition.fieldName, FilterField.FIELD_TYPE.getKey())) {
               FieldFilterRule rule = new FieldFilterRule();
               rule.filterType = FilterType.FIELD_TYPE;
               // The formatter from the log is given a prefix and then applied to the finished
               // rule, linking messages raised while reading the condition to that rule.
               OptionNameMapper mapper = log.createFormatter();
               FilterConverter.INSTANCE.fromOperator(condition, rule.fieldTypeFilterOptions, context, mapper.withPrefix(MESSAGES[4]));
               mapper.applyTo(rule);
               options.rules.add(rule);
               if (beans != null) {
                  break conditionBlock;
               }
            }

            // Looks up which field-filter operation fits this condition; when none does, the
            // condition is reported with its operator label and a support contact hint.
            FilterType2 descriptor = FilterType2.find(BlockDefinitions.FIELD_FILTER.operations, condition);
            if (descriptor != null) {
               FieldFilterRule rule = new FieldFilterRule();
               typeBlock: {
                  if (ValueUtils.equalObjects(condition.fieldName, FilterField.FIELD_NAME.getKey())) {
                     rule.filterType = FilterType.FIELD_NAME;
                     if (beans != null) {
                        break typeBlock;
                     }
                  }

                  // When the field name matches neither the field-name key nor the field-number
                  // key, filterType keeps the default of a new FieldFilterRule.
                  if (ValueUtils.equalObjects(condition.fieldName, FilterField.FIELD_NUMBER.getKey())) {
                     rule.filterType = FilterType.FIELD_NUMBER;
                  }
               }

               // Each rule gets a fresh options value from the descriptor before the handler
               // copies the condition's settings into it.
               rule.filterOptions = descriptor.newValue();
               OptionNameMapper mapper = log.createFormatter();
               descriptor.getHandler().fromOperator(condition, rule.filterOptions, context, mapper.withPrefix(MESSAGES[0]));
               mapper.applyTo(rule);
               options.rules.add(rule);
               if (beans != null) {
                  break conditionBlock;
               }
            }

            MessageDialogs.showNotice(MESSAGES[3], MESSAGES[7] + condition.operator.getType().getLabel() + MESSAGES[9] + SupportMessages.getContactHint() + "");
         }

         if (beans == null) {
            break;
         }
      }

      // When no registry instance exists, a new three-element array is installed as the shared
      // bean context for later calls.
      if (Bean.getRegistryInstance() == null) {
         setBeanContext(new Bean[3]);
      }

      return options;
   }

   public static void setBeanContext(Bean[] beans) {
      beanContext = beans;
   }

   public static Bean[] getBeanContext() {
      return beanContext;
   }
}
