/*
 * Supplies a record-filter data source: fixed names and descriptions, two shared connector
 * parameters, filter-rule field converters, and readers and converters for running and previewing
 * the filter. The static block fills the string table first, then builds the two parameters and
 * the singleton from it. When any rule is an AI decision, settings and layout take a special path:
 * each parameter is read through a fresh reader into a table spec, and the layout requirement
 * falls back to empty field options.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PreviewFactory extends AbstractDataReader<RecordFilterOptions> {

   private static final String[] strings;

   static {
      // Decodes the string table: each chunk is XOR-ed with the pass key and a rotating mask
      String[] decoded = new String[11];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\r';
      int position = -1;
      int key = 72;
      boolean lastPass = false;

      while(encodedLength > 0) {
         ++position;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 71;
               break;
            case 1:
               mask = 118;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 73;
               break;
            case 4:
               mask = 95;
               break;
            case 5:
               mask = 35;
               break;
            default:
               mask = 110;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < encodedLength) {
            chunkLength = encoded.charAt(position);
         } else if (lastPass) {
            break;
         } else {
            encoded = "";
            encodedLength = "".length();
            chunkLength = ']';
            position = -1;
            key = 111;
            lastPass = true;
         }
      }

      strings = decoded;
      // Both entries read from the table, so they must be built after it is assigned.
      defaultEntry = new ConnectorParameter(strings[1], "", strings[4], strings[10]);
      alternateEntry = new ConnectorParameter(strings[6], "", strings[8], strings[2]);
      // Built last, because construction runs the `ruleFields` initializer, which itself reads
      // `strings[3]`.
      INSTANCE = new PreviewFactory();
   }

   public static final PreviewFactory INSTANCE;
   public static final ConnectorParameter defaultEntry;
   public static final ConnectorParameter alternateEntry;

   public static ConnectorParameter getDefaultEntry() {
      return (ConnectorParameter)defaultEntry.copy();
   }

   public static ConnectorParameter getAlternateEntry() {
      return (ConnectorParameter)alternateEntry.copy();
   }

   final List<FilterType2> ruleFields = Collections.unmodifiableList(ValueFormatter.collectFieldConverters(RecordFilterRuleOptions.class, strings[3]));

   private PreviewFactory() {
   }

   @Override
   public String getTitle() {
      return strings[7];
   }

   @Override
   public String getInternalName() {
      return strings[0];
   }

   @Override
   public String getDescription() {
      return strings[9];
   }

   @Override
   public String getHelpKey() {
      return strings[5];
   }

   /**
    * Ignores `options` and returns a new list each call, holding the two shared entries themselves
    * rather than the copies returned by the getters above.
    */
   @Override
   public List<ConnectorParameter> getParameters(RecordFilterOptions options) {
      ArrayList list;
      (list = new ArrayList()).add(defaultEntry);
      list.add(alternateEntry);
      return list;
   }

   @Override
   public Class<RecordFilterOptions> getParamsClass() {
      return RecordFilterOptions.class;
   }

   @Override
   public RecordFilterOptions createDefaultOptions() {
      return new RecordFilterOptions();
   }

   /**
    * Left empty, so any filter options pass this check and it never throws.
    */
   @Override
   protected void checkOptions(Block<RecordFilterOptions> block) throws ProcessException {
   }

   @Override
   public ValueResolver2<RecordFilterOptions> createSettings(RecordFilterOptions options) {
      // The lambda opens one reader per evaluation and asks it for each parameter's name at the
      // default origin. A null page still yields a `TableSpec`, with a null table. With the two
      // parameters and `singlePass` false, two specs come back via the return inside the loop.
      // When `singlePass` is true, the loop ends after the first spec and the return below it is
      // used. The finally block closes the reader on both paths and on exceptions.
      return !hasAiDecisionRule(options) ? super.createSettings(options) : (block, session, owner, itemInfo, context) -> {
         boolean singlePass = FilterConverter2.isEnabled();
         List list = new ArrayList();
         AbstractReader reader = this.create(context);

         try {
            Iterator<ConnectorParameter> iterator = this.getParameters(options).iterator();
            do {
               if (!iterator.hasNext()) {
                  return list;
               }
               ConnectorParameter parameter = iterator.next();
               ImportResult page = reader.read(parameter.name, Position2.defaultOrigin(), null);
               DataTable table = page == null ? null : page.table;
               list.add(new TableSpec(parameter.name, table, owner));
            } while(!singlePass);
         } finally {
            reader.close();
         }

         return list;
      };
   }

   /**
    * Gives false for an empty rule list.
    */
   public static boolean hasAiDecisionRule(RecordFilterOptions options) {
      return options.rules.stream().anyMatch((rule) -> {
         return rule.filterType == FilterType3.AI_DECISION;
      });
   }

   @Override
   public boolean supportsPreview(RecordFilterOptions options) {
      return true;
   }

   @Override
   public AbstractReader create(ExecutionContext2<RecordFilterOptions> context) {
      return new PreviewReader(context);
   }

   @Override
   protected AbstractOperationConverter<RecordFilterOptions, ?> createBuilder() {
      return FilterConverter2.INSTANCE;
   }

   @Override
   public ChartLayout createRequirements(Block<RecordFilterOptions> block) {
      // Read once up front but used only in the record-number branch.
      boolean disabled = FilterConverter2.isDisabled();
      if(hasAiDecisionRule(block.getOptions())) {
         // This result skips the `withReversed` wrapping applied to every other case.
         return ChartLayouts.of(TemplateInfo.emptyFieldOptions());
      } else {
         TemplateInfo layout;
         if(block.getOptions().rules.stream().anyMatch((rule) -> {
            return rule.filterType == FilterType3.RECORD_NUMBER;
         })) {
            // This reversed, NONE-policy helper survives only when the converter reports disabled.
            // Otherwise the next assignment replaces it with the same default-options helper used
            // for rule sets that have no record-number rule.
            layout = TemplateInfo.emptyFieldOptions().withHelpers(new BaseHelper[]{TemplateInfo.emptyFieldOptions().withPolicy(FieldPolicy.NONE).withReversed()});
            if(!disabled) {
               layout = TemplateInfo.emptyFieldOptions().withHelpers(new BaseHelper[]{TemplateInfo.defaultFieldOptions()});
            }
         } else {
            layout = TemplateInfo.emptyFieldOptions().withHelpers(new BaseHelper[]{TemplateInfo.defaultFieldOptions()});
         }

         return ChartLayouts.of(layout.withReversed());
      }
   }

   @Override
   public boolean isSupported() {
      return true;
   }
}
