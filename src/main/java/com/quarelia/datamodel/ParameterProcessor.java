/*
 * Report handler for retweet options. It exposes one required, non-variadic parameter named by a
 * label built in the static block, and creates TweetFetcher2 readers. Request fields are the KEY
 * field followed by the metas of the chosen status fields, while the columns come from
 * TwitterHelper's field definitions. The static names array is shared by all instances and is
 * given a four-slot array when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.dm.FieldRegistry2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class ParameterProcessor<OPTIONS extends TwitterRetweetsReportOptions> extends AbstractReportHandler<OPTIONS> {

    /**
     * Raw-typed shared instance; it is created before the static block below runs.
     */
    public static final ParameterProcessor INSTANCE = new ParameterProcessor();

    @Override
    public List<ConnectorParameter> getParameters() {
        // Sized for the single parameter that it holds.
        ArrayList<ConnectorParameter> value = new ArrayList<>(1);
        ConnectorParameter param = new ConnectorParameter();
        // The label is computed once at class load.
        param.name = label;
        String[] names = getNames();
        param.optional = false;
        param.isVarArg = false;
            if(names == null) {
                Bean.setDefaultNames(new String[4]);
            }

        value.add(param);
        return value;
    }

    @Override
    public FetcherBase createReader(OPTIONS options, ExecutionContext2 ctx2) {
        return new TweetFetcher2<OPTIONS>(options, ctx2);
    }

    @Override
    public String getSourceType() {
        // This handler reports no source type.
        return null;
    }

    @Override
    public List<FieldMeta> getRequestFields(OPTIONS options) {
        getNames();
        List<FieldMeta> value = new ArrayList<>();
        // The KEY field always comes first, ahead of the status-field metas.
        value.add(FieldRegistry2.KEY.getMeta());

        value.addAll(TwitterHelper.getFieldMetas(options.statusFieldsOptions.fields, false));
        if(Bean.getRegistryInstance() == null) {
            setNames(new String[5]);
        }

        return value;
    }

    @Override
    public List<NamedSource> getColumns(OPTIONS options) {
        return TwitterHelper.getFieldDefinitions(options.statusFieldsOptions.fields, false);
    }

    @Override
    public List<NamedSource> getDefaultColumns(OPTIONS options) {
        // Raw cast because getAllFieldDefinitions takes the field list without its element type.
        return TwitterHelper.getAllFieldDefinitions((List) options.statusFieldsOptions.fields);
    }

    @Override
    public void applyChanges(OPTIONS oldOptions, OPTIONS newOptions, ArrayList<ArrayList<FieldMeta>> oldFields, ArrayList<ArrayList<FieldMeta>> newFields, boolean upstreamTypeChanged) {
        // Auto-fills the new fields on every change; the old options, the old fields and the
        // upstream flag are not consulted.
        new FieldNameAssigner().autoFillFields(newFields, newOptions);
    }

   public static void setNames(String[] names) {
       // Static state, so the change is seen by every instance, INSTANCE included.
       ParameterProcessor.names = names;
   }

   public static String[] getNames() {
       return names;
   }

   private static final String label;
    private static String[] names;

   static {
      // Gives names a four-slot array before any later code reads it.
      if (getNames() == null) {
         setNames(new String[4]);
      }

      // decodes the parameter label
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0: mask = 19; break;
            case 1: mask = 33; break;
            case 2: mask = 114; break;
            case 3: mask = 123; break;
            case 4: mask = 53; break;
            case 5: mask = 67; break;
            default: mask = 62; break;
         }
         // Each character is XORed with 23 ^ mask, and the mask cycles through seven values by
         // position.
         chars[i] = (char) (chars[i] ^ (23 ^ mask));
         i++;
      } while (i < chars.length);
      label = new String(chars).intern();
   }
}
