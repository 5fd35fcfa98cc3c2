package com.quarelia.dm;

import com.quarelia.datamodel.PromptBlockExecutor;
import com.quarelia.datamodel.ResponseFieldMapper;
import com.quarelia.datamodel.Validator;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.LicenceFeatures;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;
import com.quarelia.util.ReportableException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.DataQnaBlockOptions;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.SessionFactory;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.ValueResolver2;

public class PromptBlockType
        extends AbstractDataReader<DataQnaBlockOptions>
        implements EventRouter {

    public static final PromptBlockType INSTANCE;

    @Override
    public String getInternalName() {
        return strings[15];
    }

    @Override
    public String getGroup() {
        return strings[1];
    }

    @Override
    public String getDescription() {
        return strings[14];
    }

    @Override
    public String getIconName() {
        return strings[12];
    }

    @Override
    public String getVersion() {
        return strings[21];
    }

    @Override
    public Class<DataQnaBlockOptions> getParamsClass() {
        return DataQnaBlockOptions.class;
    }

    @Override
    public DataQnaBlockOptions createDefaultOptions() {
        return new DataQnaBlockOptions();
    }

    @Override
    public String getLabel() {
        return com.quarelia.datamodel.BlockLabels.PROMPT;
    }

    @Override
    public List<ConnectorParameter> getParameters(DataQnaBlockOptions settings) {
        List<ConnectorParameter> r = new ArrayList<>(1);
        ConnectorParameter tableParam = new ConnectorParameter(strings[5], Messages.forKey(strings[19]), Messages.get(strings[4]));
        tableParam.optional = true;
        tableParam.isVarArg = false;

        r.add(tableParam);

        ConnectorParameter fieldsParam = new ConnectorParameter(strings[10], Messages.forKey(strings[9]), Messages.forKey(strings[16]), Messages.get(strings[13]));
        fieldsParam.optional = true;
        fieldsParam.isVarArg = true;
        fieldsParam.varArgNumbered = true;
        fieldsParam.varArgNameFirst = strings[22];
        fieldsParam.varArgNameSubsequent = strings[3];

        r.add(fieldsParam);
        return r;
    }

    @Override
    protected void validateInputs(Block<DataQnaBlockOptions> block) throws ReportableException {
        DataQnaBlockOptions options = block.getOptions();
        if (options.includeReasoningInOutput && TextUtil.hasText(options.reasoningOutputFieldName)) {
            throw new ReportableException(strings[2]);
        }

        if (options.includeMetadataInOutput && TextUtil.hasText(options.metadataOutputFieldName)) {
            throw new ReportableException(strings[6]);
        }

        if (options.includePromptInOutput && TextUtil.hasText(options.promptOutputField)) {
            throw new ReportableException(strings[11]);
        }

        boolean promptTextNotSet = !TextUtil.hasText(block.getOptions().promptText);
        boolean promptCellNotSet = !TextUtil.hasText(block.getOptions().promptField);

        if (!promptTextNotSet && !promptCellNotSet) {
            throw new ReportableException(Messages.get(strings[7]));
        }

        if (hasInput(block, 0) && !promptCellNotSet) {
            throw new ReportableException(Messages.get(strings[0]));
        }

        if (!hasInput(block, 0) && promptCellNotSet) {
            throw new ReportableException(Messages.get(strings[8]));
        }
    }

    private boolean hasInput(Block<DataQnaBlockOptions> block, int index){
        if (index < block.inputs.size()){
            return block.inputs.get(index) != null;
        }
        return false;
    }

    @Override
    public boolean isAvailable(LicenceFeatures f) {
        return FeatureFlags.isEnabled();
    }

    @Override
    public boolean isValid(DataQnaBlockOptions settings) {
        return true;
    }

    @Override
    public AbstractReader<DataQnaBlockOptions> create(ExecutionContext2<DataQnaBlockOptions> settings) {
        return SessionFactory.create(
                TextUtil.hasText(settings.getOptions2().promptField),
                listener -> new PromptBlockRequest(settings, listener),
                settings
        );
    }

    @Override
    public com.quarelia.datamodel.ChartLayout createRequirements(Block<DataQnaBlockOptions> block) {
        return com.quarelia.datamodel.ChartLayouts.create(Axes.defaultAxis(), SeriesFilters.ofType(SeriesType.NONE));
    }

    @Override
    public ValueResolver2<DataQnaBlockOptions> createSettings(DataQnaBlockOptions options) {
        return new PromptBlockExecutor(this, options);
    }

    @Override
    public List<RestApiService> getEntries() {
        List<RestApiService> rtn = new ArrayList<RestApiService>();
        rtn.add(RestApiServices.DEFAULT);
        return rtn;
    }

    @Override
    public com.quarelia.RetryPolicy getExecutor(Block<DataQnaBlockOptions> block) {
        return SessionFactory.defaultRetryPolicy();
    }

    @Override
    public List<Validator<TaskMarker>> handlers() {
        return List.of(new ResponseFieldMapper(this));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<String> getTags() {
        return List.of(strings[18], strings[17], strings[20]);
    }

    private static final String[] strings;

    // Decodes the obfuscated string table, then creates the shared instance.
    static {
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = 'c';
        int pos = -1;
        int key = 59;
        boolean secondPart = false;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\u000b';
            pos = -1;
            key = 124;
            secondPart = true;
        }
        strings = decoded;
        INSTANCE = new PromptBlockType();
    }
}
