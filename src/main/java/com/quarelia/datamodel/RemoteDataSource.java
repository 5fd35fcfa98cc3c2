/*
 * Describes the file source block to the rest of the data manager. A single instance supplies its
 * names, help path and icon from a string table built at class load. It checks and tests the
 * location and reader options, builds the preset updates that follow option changes, and lists the
 * services, credential validators, error translators and location definitions that belong to it.
 * Much of the work is handed on to the location's target group (getTarget) and to the reader made
 * from the reader options (createReader).
 */
package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.BearerHttpRequestAuthenticationOptions;
import com.quarelia.BlockEntry;
import com.quarelia.DrivePathResolver;
import com.quarelia.DropboxCredentialsValidator;
import com.quarelia.FeatureGuard;
import com.quarelia.FileCredentialsValidator;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.Fetcher;
import com.quarelia.GoogleCloudBucketChoices;
import com.quarelia.GoogleCloudKeyChoices;
import com.quarelia.GoogleCloudProjectChoices;
import com.quarelia.GoogleCloudRegionChoices;
import com.quarelia.GoogleCredentialsValidator;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.LocationHandler;
import com.quarelia.LocationRef;
import com.quarelia.BlobErrorTranslator;
import com.quarelia.CloudErrorTranslator;
import com.quarelia.DataLakeErrorTranslator;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.OAuth2HttpRequestAuthenticationOptions;
import com.quarelia.PostRequestLocationOptions;
import com.quarelia.S3CredentialsConfirm;
import com.quarelia.S3ErrorTranslator;
import com.quarelia.S3RegionOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.JsonKeyMode;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import com.quarelia.datamodel.BaseDefinition;
import com.quarelia.datamodel.DataFormat;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ProviderRegistry3;
import com.quarelia.datamodel.ValueResolver2;

public class RemoteDataSource extends BaseActionParams<FileSourceOptions> {

    /**
     * Assigned last in the static block, so STRINGS is set before any instance exists.
     */
    public static final RemoteDataSource INSTANCE;

    /**
     * Table of the fixed texts that the methods read by index: message keys, field names, address
     * prefixes and definition names. Each method depends on its slot number staying put.
     */
    private static final String[] STRINGS;

    // Strings are kept encoded in two blobs of length-prefixed chunks and decoded on class load
    static {
        // The table has 68 slots, filled in the order the chunks are read; count is the next free
        // slot.
        String[] decoded = new String[68];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = ' ';
        // The key differs per blob: 76 for the first, 80 for the second.
        int key = 76;
        boolean secondBlob = false;
        int pos = -1;
        // The loop runs only when the first blob has characters. It ends once the second blob is
        // used up.
        if (blobLength != 0) while (true) {
            // pos sits on the length character before a chunk, or at -1 before a blob's first
            // chunk, so this step lands on the chunk's first character.
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's place in the chunk:
                // places 0 and 7 both use 92, and place 1 uses 104.
                switch (i % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                // Each character is XORed with key ^ mask. For the first blob at place 0 this is
                // 76 ^ 92 = 16.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // intern makes equal texts share one String object.
            decoded[count++] = new String(chars).intern();
            // After the chunk, pos points at the next chunk's length character, or past the blob's
            // end.
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // At the end of the first blob, the state is reset for the second blob. At the end of
            // the second blob, the loop stops.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u0019';
            pos = -1;
            key = 80;
            secondBlob = true;
        }
        STRINGS = decoded;
        INSTANCE = new RemoteDataSource();
    }

    private RemoteDataSource() {
    }

    @Override
    public String getDriverName() {
        // The driver name, class name and description below are fixed table slots;
        // getLocationTypes reuses the class name and description.
        return STRINGS[52];
    }

    @Override
    public String getDriverClassName() {
        return STRINGS[51];
    }

    @Override
    public String getDriverDescription() {
        return STRINGS[59];
    }

    @Override
    public String getIconName() {
        return STRINGS[7];
    }

    @Override
    public String getLocationName(FileSourceOptions options) {
        // Without location options there is no name; otherwise the location's own target group
        // formats it.
        FileLocationOptions2 fileLocationOptions = options.locationOptions;
        if (fileLocationOptions == null) {
            return null;
        }
        return fileLocationOptions.getTarget().getDisplayName(fileLocationOptions);
    }

    @Override
    public String getRequiredLibrary() {
        // A library is required only when FeatureGuard reports an override; otherwise null means
        // none is needed.
        return FeatureGuard.isOverridden() ? STRINGS[47] : null;
    }

    @Override
    public String getHelpPath() {
        return STRINGS[15];
    }

    @Override
    protected Collection<ErrorTranslator> getSupportedTypes() {
        // A set, so a translator offered by several data formats appears once. Formats that return
        // null add nothing, and the four storage translators are always added.
        Set<ErrorTranslator> errorCodes = new HashSet<>();
        for (DataFormat reader : ProviderRegistry3.getProviders()) {
            List<ErrorTranslator> readerCodes = reader.getErrorCodes();
            if (readerCodes != null) {
                errorCodes.addAll(readerCodes);
            }
        }
        errorCodes.add(S3ErrorTranslator.INSTANCE);
        errorCodes.add(BlobErrorTranslator.INSTANCE);
        errorCodes.add(DataLakeErrorTranslator.INSTANCE);
        errorCodes.add(CloudErrorTranslator.INSTANCE);
        return errorCodes;
    }

    @Override
    protected void validateOptions(Block<FileSourceOptions> source) throws LocalizedException {
        FileLocationOptions2 locationOptions = source.getOptions().locationOptions;
        // A URL location fails when its non-blank address starts with either of two table prefixes
        // while it uses bearer or OAuth2 authentication. Blank addresses, other authentication and
        // other location kinds pass.
        if(locationOptions instanceof UrlLocationOptions) {
            UrlLocationOptions uloc = (UrlLocationOptions)locationOptions;
            if(!TextUtils.isBlank(uloc.address)) {
                if (uloc.address.startsWith(STRINGS[62]) ||
                    uloc.address.startsWith(STRINGS[40])) {
                    if (uloc.authentication instanceof BearerHttpRequestAuthenticationOptions ||
                        uloc.authentication instanceof OAuth2HttpRequestAuthenticationOptions) {
                        // The field named in the error is the options field's JSON key followed by
                        // the address field's JSON key, so the message can point at the address.
                        throw new ValidationException(STRINGS[43], BeanJsonUtil.jsonKeyFor(BeanUtils3.getField(FileSourceOptions.class, STRINGS[23]), JsonKeyMode.DEFAULT) +
                                "" + BeanJsonUtil.jsonKeyFor(BeanUtils3.getField(UrlLocationOptions.class, STRINGS[10]), JsonKeyMode.DEFAULT));
                    }
                }
            }
        }
        else if (locationOptions instanceof PostRequestLocationOptions) {
            // A POST location gets the same check as a URL location, with its own table slots for
            // the prefixes, the message and the field names.
            PostRequestLocationOptions ploc = (PostRequestLocationOptions) locationOptions;
            if(!TextUtils.isBlank(ploc.address)) {
                if (ploc.address.startsWith(STRINGS[41]) ||
                        ploc.address.startsWith(STRINGS[60])) {
                    if (ploc.authentication instanceof BearerHttpRequestAuthenticationOptions ||
                            ploc.authentication instanceof OAuth2HttpRequestAuthenticationOptions) {
                        throw new ValidationException(STRINGS[53], BeanJsonUtil.jsonKeyFor(BeanUtils3.getField(FileSourceOptions.class, STRINGS[19]), JsonKeyMode.DEFAULT) +
                                "" + BeanJsonUtil.jsonKeyFor(BeanUtils3.getField(PostRequestLocationOptions.class, STRINGS[55]), JsonKeyMode.DEFAULT));
                    }
                }
            }
        }
    }

    @Override
    protected void testConnection(Block<FileSourceOptions> source) throws LocalizedException {
        FileLocationOptions2 fileLocationOptions = source.getOptions().locationOptions;
        // The checks run in order. A missing location fails first. Then the target group's
        // validate may throw its own error, and then isInvalid gives the general failure. Reader
        // options are checked only after the location passes, and only when they are present.
        if(fileLocationOptions==null) {
            throw new LocalizedException(STRINGS[2]);
        }
        FileLocationOptionsGroup type = fileLocationOptions.getTarget();
        type.validate(fileLocationOptions);
        if(type.isInvalid(fileLocationOptions, false)) {
            throw new LocalizedException(STRINGS[57]);
        }
        FileReaderOptions fileReaderOptions = source.getOptions().readerOptions;
        if(fileReaderOptions!=null) {
            DataFormat reader = fileReaderOptions.createReader();
            reader.validate(fileReaderOptions);
        }
    }

    @Override
    public Class<FileSourceOptions> getOptionsClass() {
        return FileSourceOptions.class;
    }

    @Override
    public FileSourceOptions createOptions() {
        return new FileSourceOptions();
    }

    @Override
    public void loadOptions(BlockWrapper<FileSourceOptions> source, boolean isSwap) {
        // On a swap, the superclass load is all that happens; otherwise the loaded options are
        // merged with a fresh default FileSourceOptions.
        super.loadOptions(source, isSwap);
        if(isSwap) {
            return;
        }
        FileSourceOptions defaultOptions = new FileSourceOptions();
        SourceOptions.mergeOptions(defaultOptions, source.options);
    }

    @Override
    protected void copyOptions(BlockWrapper<FileSourceOptions> source, BlockWrapper<FileSourceOptions> version) {
        // The location-specific copy is done by the destination location's target group, and only
        // when the destination has a location. mergeOptions then runs on source and destination
        // either way.
        super.copyOptions(source, version);
        FileSourceOptions source2 = source.options;
        FileSourceOptions dest = version.options;
        if(dest.locationOptions!=null) {
            FileLocationOptionsGroup type = dest.locationOptions.getTarget();
            type.copyOptions(source2.locationOptions, dest.locationOptions);
        }
        SourceOptions.mergeOptions(source2, dest);
    }

    @Override
    public PresetUpdate createReader(BlockEntry uib, String username, FileSourceOptions originalOptions, FileSourceOptions newOptions) {
        // Returns null at once when the new location is missing or fails validation. A changed
        // location or archive setting on a local-file or drive-path location that findMatch cannot
        // match gives a SessionStore. Otherwise the new reader builds the update.
        if(!canConnect(newOptions.locationOptions)) return null;
        boolean isNewLocation = !ValueUtils.equalObjects(originalOptions.locationOptions, newOptions.locationOptions);
        if(isNewLocation ||
           !ValueUtils.equalObjects(originalOptions.archiveOptions, newOptions.archiveOptions)) {
            FileLocationOptions2 file = newOptions.locationOptions;
            FileLocationOptionsGroup locationType = file.getTarget();
            if(locationType.equals(LocationHandler.INSTANCE) ||
               locationType.equals(DrivePathResolver.INSTANCE)) {
                FileLocationOptions2 match = locationType.findMatch(newOptions.locationOptions);
                if(match==null) {
                    return new SessionStore(uib, newOptions);
                }
            }
        }
        FileReaderOptions fileReaderOptions = newOptions.readerOptions;
        if(fileReaderOptions==null) {
            return null;
        }
        // A null prior reader, from options that had no reader options, always counts as a
        // different reader. Otherwise the reader counts as changed unless createReader returns the
        // very same object for both.
        DataFormat priorReader = (originalOptions.readerOptions!=null ? originalOptions.readerOptions.createReader() : null);
        DataFormat reader = fileReaderOptions.createReader();
        // The lambda lets the update find reader options in any options object: a
        // FileSourceOptions gives its own, anything else gives null.
        return reader.createUpdate(isNewLocation, priorReader!=reader, newOptions, fileReaderOptions, CachedResource.create(newOptions.locationOptions, uib),
                options -> (options instanceof FileSourceOptions ?
                (((FileSourceOptions)options).readerOptions) :
                null));
    }

    /**
     * Validation runs inside a pushed message scope that is popped on every path. A
     * LocalizedException or OperationException means false, while other exceptions propagate to
     * the caller.
     */
    private boolean canConnect(FileLocationOptions2 newOptions) {
        if (newOptions == null) {
            return false;
        }
        ActivityLog mode = MessageDialogs.pushScope();
        try {
            newOptions.getTarget().validate(newOptions);
        }
        catch (LocalizedException | OperationException err) {
            return false;
        }
        finally {
            mode.pop();
        }
        return true;
    }

    @Override
    public PresetUpdate createWriter(BlockEntry uib, String username, FileSourceOptions source, boolean isReader) {
        // A reader request gets no writer update. Unlike createReader, the unmatched-location
        // SessionStore applies to local-file and Fetcher locations, and nothing is compared with
        // earlier options.
        if(isReader) return null;
        if(source.locationOptions!=null && canConnect(source.locationOptions)) {
            FileLocationOptions2 file = source.locationOptions;
            FileLocationOptionsGroup locationType = file.getTarget();
            if(locationType.equals(LocationHandler.INSTANCE) ||
               locationType.equals(Fetcher.INSTANCE)) {
                FileLocationOptions2 match = locationType.findMatch(source.locationOptions);
                if(match==null) {
                    return new SessionStore(uib, source);
                }
            }
        }
        FileReaderOptions fileReaderOptions = source.readerOptions;
        if(fileReaderOptions!=null) {
            DataFormat reader = fileReaderOptions.createReader();
            // The update for the current reader options, built without any before-and-after
            // comparison.
            return reader.createUpdate(source, fileReaderOptions, CachedResource.create(source.locationOptions, uib),
                    options -> (options instanceof FileSourceOptions ?
                    (((FileSourceOptions)options).readerOptions) :
                    null));
        }
        return null;
    }

    @Override
    public List<RestApiService> getReaderFactories() {
        // Fixed services come first, including an XmlResponseParser service; then one
        // RestDataSource is added for each stream parser of each registered data format.
        List<RestApiService> readers = new ArrayList<>();
        readers.add(FileLocationSource.INSTANCE);
        readers.add(FileBlockTemplateProvider.INSTANCE);
        readers.add(new RestDataSource(XmlResponseParser.INSTANCE));
        readers.add(S3RegionOptions.INSTANCE);
        readers.add(GoogleCloudKeyChoices.INSTANCE);
        readers.add(GoogleCloudBucketChoices.INSTANCE);
        readers.add(GoogleCloudProjectChoices.INSTANCE);
        readers.add(GoogleCloudRegionChoices.INSTANCE);
        for (DataFormat reader : ProviderRegistry3.getProviders()) {
            List<StreamParser> stringStreamParsers = reader.getParsers();
            if(stringStreamParsers!=null) {
                for (StreamParser parser : stringStreamParsers) {
                    readers.add(new RestDataSource(parser));
                }
            }
        }
        return readers;
    }

    @Override
    public List<ApiMetaProvider> getWriterFactories() {
        // The credential validators and the Microsoft 365 connection, in a fresh list on each
        // call.
        List<ApiMetaProvider> writers = new ArrayList<>();
        writers.add(S3CredentialsConfirm.INSTANCE);
        writers.add(FileCredentialsValidator.INSTANCE);
        writers.add(GoogleCredentialsValidator.INSTANCE);
        writers.add(DropboxCredentialsValidator.INSTANCE);
        writers.add(Microsoft365Connection.INSTANCE);
        return writers;
    }

    @Override
    public ValueResolver2<FileSourceOptions> getOptionsSerializer(FileSourceOptions options) {
        return DefaultValueResolver.INSTANCE;
    }

    @Override
    public boolean isEnabled(FileSourceOptions options) {
        return true;
    }

    @Override
    public AbstractReader createTaskRunner(ExecutionContext2<FileSourceOptions> config) {
        // Each run gets a new ResilientReader for its context.
        return new ResilientReader(config);
    }

    @Override
    public Diagnostics2<FileSourceOptions, ?> getConverter() {
        return FileOptionsConverter.INSTANCE;
    }

    @Override
    public final ChartLayout createRequirements(Block<FileSourceOptions> source) {
        // Without reader options there is nothing to lay out, so the shared empty dimension is
        // returned.
        FileReaderOptions fileReaderOptions = source.getOptions().readerOptions;
        if (fileReaderOptions == null) {
            return EmptyDimension.INSTANCE;
        }
        DataFormat reader = fileReaderOptions.createReader();
        return reader.createLayout(fileReaderOptions);
    }

    @Override
    public Set<LocationRef> getDependencies(Block<FileSourceOptions> source) {
        // At most one dependency: the location's reference, or none when there is no location or
        // its target group gives no reference.
        FileLocationOptions2 fileLocationOptions = source.getOptions().locationOptions;
        if(fileLocationOptions==null) return Collections.emptySet();
        LocationRef ref = fileLocationOptions.getTarget().getLocationRef(fileLocationOptions);
        if(ref==null) return Collections.emptySet();
        return Collections.singleton(ref);
    }

    @Override
    public boolean supportsReading()
    {
        return true;
    }

    @Override
    public List<String> getAnnotatedNames() {
        // Thirteen fixed table texts come first. Then come the description and label of each
        // allowed location class that carries TypeInfo, with empty ones skipped, and last two
        // localized messages.
        List<String> names = new ArrayList<>(Arrays.asList(new String[] {
                STRINGS[31],
                STRINGS[4],
                STRINGS[29],
                STRINGS[26],
                STRINGS[34],
                STRINGS[6],
                STRINGS[28],
                STRINGS[50],
                STRINGS[9],
                STRINGS[58],
                STRINGS[32],
                STRINGS[42],
                STRINGS[5]
        }));
        // The allowed location classes come from the RestFieldOptions annotation on one
        // FileSourceOptions field.
        RestFieldOptions annotation = BeanUtils3.getField(FileSourceOptions.class, STRINGS[19]).getAnnotation(RestFieldOptions.class);
        Class<?>[] allowedClasses = annotation.value();
        for (Class<?> allowedClass : allowedClasses) {
            if(allowedClass.isAnnotationPresent(TypeInfo.class)) {
                TypeInfo typeAnno = allowedClass.getAnnotation(TypeInfo.class);
                if(typeAnno.description().length() > 0) {
                    names.add(typeAnno.description());
                }
                if(typeAnno.label().length() > 0) {
                    names.add(typeAnno.label());
                }
            }
        }
        names.addAll(Arrays.asList(new String[] {
                Messages.getMessage(STRINGS[1]),
                Messages.getMessage(STRINGS[20])
        }));
        return names;
    }

    @Override
    public List<BaseDefinition<FileSourceOptions>> getLocationTypes() {
        // The first definition describes the source itself with the driver class name and
        // description. Each later one takes an id, a localized label, another table text and true.
        // PresetPathReader and ColumnLocationBlock also take lists of localized messages, and
        // PresetPathReader also takes the default names.
        return Arrays.asList(new BaseDefinition[] {
                new SectionOutputC(this, INSTANCE, getDriverClassName(), getDriverDescription()),
                new PresetPathReader(this, INSTANCE, STRINGS[14], Messages.getLabel(STRINGS[67]), STRINGS[56], true, new ArrayList<>(Arrays.asList(new String[] {
                        Messages.getMessage(STRINGS[13]),
                        Messages.getMessage(STRINGS[65]),
                        Messages.getMessage(STRINGS[27])
                })), DefinitionNames.defaultNames()),
                new TimezoneLocationBlock(this, INSTANCE, STRINGS[22], Messages.getLabel(STRINGS[11]), STRINGS[8], true),
                new RegionLocationFactory(this, INSTANCE, STRINGS[35], Messages.getLabel(STRINGS[38]), STRINGS[66], true),
                new PointLocationFactory(this, INSTANCE, STRINGS[44], Messages.getLabel(STRINGS[12]), STRINGS[16], true),
                new DefaultLocationView(this, INSTANCE, STRINGS[48], Messages.getLabel(STRINGS[49]), STRINGS[63], true),
                new ExtraLocationBlock(this, INSTANCE, STRINGS[37], Messages.getLabel(STRINGS[54]), STRINGS[33], true),
                new LocationOptionsBlock(this, INSTANCE, STRINGS[3], Messages.getLabel(STRINGS[18]), STRINGS[46], true),
                new DefaultLocationTable(this, INSTANCE, STRINGS[45], Messages.getLabel(STRINGS[25]), STRINGS[17], true),
                new SftpLocationTable(this, INSTANCE, STRINGS[64], Messages.getLabel(STRINGS[30]), STRINGS[15], true),
                new ColumnLocationBlock(this, INSTANCE, STRINGS[21], Messages.getLabel(STRINGS[0]), STRINGS[15], true, new ArrayList<>(Arrays.asList(new String[] {
                        Messages.getMessage(STRINGS[24]),
                        Messages.getMessage(STRINGS[36]),
                        Messages.getMessage(STRINGS[61])
                })))
        });
    }

    @Override
    public String getLocationKey(Block<FileSourceOptions> source) {
        FileLocationOptions2 locationOptions = source.getOptions().locationOptions;
        if(locationOptions==null) {
            // A block without a location gets a fixed key from the table; otherwise the target
            // group derives the id from the location options.
            return STRINGS[39];
        }
        return locationOptions.getTarget().getLocationId(locationOptions);
    }

    /** Whether the block is a file source block that reads a file on this machine. */
    public boolean hasLocalFile(Block<?> block) {
        // Only FileLocationOptions with a non-null location count; every other location kind gives
        // false.
        if (!(block.getOptions() instanceof FileSourceOptions)) {
            return false;
        }
        FileSourceOptions options = (FileSourceOptions) block.getOptions();
        return options.locationOptions instanceof com.quarelia.FileLocationOptions
                && ((com.quarelia.FileLocationOptions) options.locationOptions).getLocation() != null;
    }

    /** Whether the block is a file source block with reader options to read files with. */
    public boolean canRead(Block<?> block) {
        // True only for file source blocks whose reader options are set.
        return block.getOptions() instanceof FileSourceOptions
                && ((FileSourceOptions) block.getOptions()).readerOptions != null;
    }

    public String getDefaultName() {
        // requireNonNull turns a null name from resolveName(null) into a NullPointerException
        // right here.
        return Objects.requireNonNull(resolveName(null));
    }

    @Override
    public List<AuthenticationProvider> getExtraModules() {
        // A fresh list on each call, holding only the Google services provider.
        List<AuthenticationProvider> auths = new ArrayList<>();
        auths.add(GoogleServicesProvider.INSTANCE);
        return auths;
    }

    @Override
    public OAuthConnectorOptions getOauthOptions(FileSourceOptions source) {
        // Google Drive locations carry their own OAuth options; other locations get the superclass
        // answer.
        if(source.locationOptions instanceof GoogleDriveFileLocationOptions) {
            GoogleDriveFileLocationOptions locationOptions = (GoogleDriveFileLocationOptions) source.locationOptions;
            return locationOptions.oauthOptions;
        }
        return super.getOauthOptions(source);
    }

}
