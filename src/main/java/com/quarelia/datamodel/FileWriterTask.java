package com.quarelia.datamodel;

import com.quarelia.AuthTemplates;
import com.quarelia.AuthenticationProvider;
import com.quarelia.ColumnSplitDescriptor;
import com.quarelia.DataLakeErrorTranslator;
import com.quarelia.DropboxCredentialsValidator;
import com.quarelia.DropboxErrorTranslator;
import com.quarelia.FileCredentialsValidator;
import com.quarelia.FileErrorTranslator;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.FormatOptions;
import com.quarelia.GoogleCloudBucketChoices;
import com.quarelia.GoogleCloudKeyChoices;
import com.quarelia.GoogleCloudProjectChoices;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.PathBuffer;
import com.quarelia.S3CredentialsConfirm;
import com.quarelia.GoogleCredentialsValidator;
import com.quarelia.S3BucketChoiceProvider;
import com.quarelia.S3ErrorTranslator;
import com.quarelia.S3RegionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FileWriterTask extends OptionsFactory<FilePublisherOptions> {

    public static final FileWriterTask INSTANCE;
    private static final String[] strings;

    static {
        // Decodes the string table: each chunk is XOR-ed with the pass key and a rotating mask
        String[] decoded = new String[22];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 54;
        boolean lastPass = false;

        if (encoded.length() > 0) while (true) {
            ++position;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;

            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 84;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (lastPass) {
                break;
            } else {
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0015';
                position = -1;
                key = 22;
                lastPass = true;
            }
        }

        strings = decoded;
        INSTANCE = new FileWriterTask();
    }

    private FileWriterTask() {
    }

    @Override
    public String getDisplayName() {
        return strings[6];
    }

    @Override
    public String getKey() {
        return strings[5];
    }

    @Override
    public String getDescription() {
        return strings[18];
    }

    @Override
    public String getHelpText() {
        return strings[19];
    }

    @Override
    public Class<FilePublisherOptions> getOptionsType() {
        return FilePublisherOptions.class;
    }

    @Override
    public FilePublisherOptions createOptions() {
        return new FilePublisherOptions();
    }

    @Override
    public void loadOptions(BlockWrapper<FilePublisherOptions> holder, boolean existing) {
        super.loadOptions(holder, existing);
        if (!existing) {
            this.reconcileOptions(new FilePublisherOptions(), holder.options);
        }
    }

    @Override
    protected void copyOptions(BlockWrapper<FilePublisherOptions> previous, BlockWrapper<FilePublisherOptions> current) {
        super.copyOptions(previous, current);
        FilePublisherOptions previousOptions = previous.options;
        FilePublisherOptions currentOptions = current.options;
        if (currentOptions.locationOptions != null) {
            FileLocationOptionsGroup group = currentOptions.locationOptions.getTarget();
            FileLocationOptions2 location = currentOptions.locationOptions;
            group.copyOptions(previousOptions.locationOptions, location);
        }

        this.reconcileOptions(previousOptions, currentOptions);
    }

    public void reconcileOptions(FilePublisherOptions previous, FilePublisherOptions current) {
        Bean[] beans = ExportTargetConverter.getBeans();
        FileLocationOptions2 location = current.locationOptions;
        FileLocationOptionsGroup group = location.getTarget();
        String path = group.getPath(location);
        if (path != null && !path.isEmpty()) {
            if (group.isAbsolute(location, false)) {
                return;
            }

            String previousPath = previous.locationOptions.getTarget().getPath(previous.locationOptions);
            String parentPath = ResourceFileUtils.getParentPath(path);
            String previousParentPath = ResourceFileUtils.getParentPath(previousPath);
            String fileName = ResourceFileUtils.getFileName(path);
            String previousFileName = ResourceFileUtils.getFileName(previousPath);
            if (!ValueUtils.equalObjects(previous.locationOptions, current.locationOptions)) {
                if (fileName == null) {
                    if (parentPath != null && previousParentPath != null
                            && ValueUtils.equalObjects(parentPath, previousParentPath) && previousFileName != null
                            || parentPath != null && previousParentPath != null
                            && !ValueUtils.equalObjects(parentPath, previousParentPath) && previousFileName == null) {
                        return;
                    }

                    group.setPath(location, path + "" + current.writerOptions.getDescriptor().getFileType().extension);
                    if (beans != null) {
                        return;
                    }
                }

                if (parentPath != null && previousParentPath != null
                        && !ValueUtils.equalObjects(parentPath, previousParentPath)
                        && ValueUtils.equalObjects(fileName, previousFileName)) {
                    return;
                }

                this.setWriterOptionsFromName(current, fileName);
                if (beans != null) {
                    return;
                }
            }

            ExportFormat format = current.writerOptions.getDescriptor();
            if (!format.equals(previous.writerOptions.getDescriptor())) {
                group.setPath(location, parentPath + "" + format.getFileType().extension);
            }
        }
    }

    private void setWriterOptionsFromName(FilePublisherOptions options, String name) {

        ExportFormat current = options.writerOptions != null ? options.writerOptions.getDescriptor() : null;
        ExportFormat matched;
        if ((matched = ProviderRegistry.matchProvider(name)) == null) {
            return;
        }

        if (current != matched) {
            options.writerOptions = matched.newOptions();
        }

    }

    @Override
    public List<RestApiService> getRestApiServices() {
        ArrayList list;
        (list = new ArrayList()).add(FileLocationSource.INSTANCE);
        list.add(S3BucketChoiceProvider.INSTANCE);
        list.add(S3RegionOptions.INSTANCE);
        list.add(GoogleCloudProjectChoices.INSTANCE);
        list.add(GoogleCloudBucketChoices.INSTANCE);
        list.add(GoogleCloudKeyChoices.INSTANCE);
        return list;
    }

    @Override
    public List<ApiMetaProvider> getMetaProviders() {
        ArrayList list;
        (list = new ArrayList()).add(S3CredentialsConfirm.INSTANCE);
        list.add(FileCredentialsValidator.INSTANCE);
        list.add(GoogleCredentialsValidator.INSTANCE);
        list.add(DropboxCredentialsValidator.INSTANCE);
        return list;
    }

    @Override
    protected Collection<ErrorTranslator> getErrorTranslators() {
        ArrayList list;
        (list = new ArrayList()).add(S3ErrorTranslator.INSTANCE);
        list.add(DropboxErrorTranslator.INSTANCE);
        list.add(DataLakeErrorTranslator.INSTANCE);
        list.add(FileErrorTranslator.INSTANCE);
        return list;
    }

    @Override
    protected void checkOptions(Block<FilePublisherOptions> block) throws ProcessException {
        FilePublisherOptions options = block.getOptions();
        options.locationOptions.getTarget().configure(options.locationOptions);
        if (options.addFileTimestamp) {
            FormatOptions timestampFormat = new FormatOptions();
            timestampFormat.format = options.fileTimestampFormat;
            timestampFormat.insertSpace = options.fileTimestampInsertSpace;
            ColumnSplitDescriptor.configure(true, options.fileTimestampFormat, options.fileTimestampInsertSpace);
        }

        com.quarelia.dm.FileWriterOptions writerOptions = options.writerOptions;
        try {
            if (writerOptions == null) {
                throw new ProcessException(strings[16]);
            }
        } catch (ProcessException e) {
            throw toProcessError(e);
        }
        writerOptions.getDescriptor().validate(writerOptions);
    }

    @Override
    public boolean supportsPreview(FilePublisherOptions options) {
        return false;
    }

    @Override
    public AbstractWriter<FilePublisherOptions> createWriter(ExecutionContext2<FilePublisherOptions> context) {
        return new FileExportWriter(context);
    }

    @Override
    public PublisherConverter<FilePublisherOptions, ?> getConverter() {
        return ExportTargetConverter.INSTANCE;
    }

    @Override
    public Set<PathBuffer> getPaths(Block<FilePublisherOptions> block) {
        FileLocationOptions2 location = block.getOptions().locationOptions;
        if (location != null) {
            PathBuffer entry = location.getTarget().toEntry(location);
            if (entry != null) {
                return Collections.singleton(entry);
            }
        }
        return Collections.emptySet();
    }

    @Override
    public List<String> getDefaultNames() {
        Bean[] beans = ExportTargetConverter.getBeans();
        ArrayList<String> names = new ArrayList<>(Arrays.asList(strings[0], strings[17], strings[12], strings[15], strings[14], strings[11], strings[3], strings[10], strings[13]));
        names.addAll(Arrays.asList(Messages.getMessage(strings[20]), Messages.getMessage(strings[2])));

        if (beans == null) {
            Bean.initialise(new String[5]);
        }

        return names;
    }

    @Override
    public String getLocationValue(Block<FilePublisherOptions> block) {
        FileLocationOptions2 location;
        return (location = block.getOptions().locationOptions).getTarget().describe(location);
    }

    @Override
    public boolean needsWriterOptions(Block<FilePublisherOptions> block) {
        FilePublisherOptions options = block.getOptions();
        if (options.writerOptions instanceof OmniFileWriterOptions
                && ((OmniFileWriterOptions) options.writerOptions).fileConfiguration == ConfigSource.CURRENT_FILE_CONFIG) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public List<AuthenticationProvider> getAuthenticationProviders() {
        ArrayList list;
        (list = new ArrayList()).add(AuthTemplates.DEFAULT);
        return list;
    }

    @Override
    public OAuthConnectorOptions getOAuthOptions(FilePublisherOptions options) {
        return options.locationOptions instanceof GoogleDriveFileLocationOptions
                ? ((GoogleDriveFileLocationOptions) options.locationOptions).oauthOptions
                : super.getOAuthOptions(options);
    }

    @Override
    public List<BaseDefinition<FilePublisherOptions>> getDefinitions() {
        ExportTargetConverter.getBeans();
        BaseDefinition[] definitions = new BaseDefinition[]{new SimpleRecordBlock(this, INSTANCE, this.getKey(), this.getDescription()), new UrlLocationTable(this, INSTANCE, strings[8], Messages.getText(strings[4]), strings[7], true, new ArrayList<>(Arrays.asList(Messages.getMessage(strings[21]), Messages.getMessage(strings[9]), Messages.getMessage(strings[1]))), DefinitionNames.defaultNames())};
        List list = Arrays.asList(definitions);
        if (Bean.getRegistryInstance() == null) {
            ExportTargetConverter.setBeans(new Bean[2]);
        }

        return list;
    }

    private static ProcessException toProcessError(ProcessException error) {
        return error;
    }

}
