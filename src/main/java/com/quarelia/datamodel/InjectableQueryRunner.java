package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.WrappedException;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * {@link ResettableReader} that reads rows through an iteration model fed from a primary source,
 * or directly from a fallback reader when no model was built.
 */
public class InjectableQueryRunner implements com.quarelia.dm.ResultRowProvider {
    private boolean initialized = false;
    private final Reader2 primarySource;
    private final Reader2 fallbackSource;
    private final IterationRunner connection;
    private final ExecutionContext2<ForEachOptions> settingsSupplier;
    private PricedSegmentFactory delegate = null;
    private final ItemResolver injectionSettings;
    private final ForEachStrategy fieldHolder;
    private final boolean useInjection;

    public InjectableQueryRunner(
            Reader2 primarySource,
            Reader2 fallbackSource,
            IterationRunner connection,
            ItemResolver injectionSettings,
            ExecutionContext2<ForEachOptions> settingsSupplier,
            boolean useInjection) {

        this.primarySource = primarySource;
        this.fallbackSource = fallbackSource;
        this.connection = connection;
        this.settingsSupplier = settingsSupplier;
        this.injectionSettings = injectionSettings;
        fieldHolder = ForEachStrategy.create(settingsSupplier.getOptions2());
        this.useInjection = useInjection;
    }

    @Override
    public DataTable readRows(Position2 position) throws Exception {
        ensureInitialized();
        try {
            return delegate != null ? delegate.readRows(position) : fallbackSource.readRows(position);
        } catch (Throwable thr) {
            reset();
            throw thr;
        }
    }

    @Override
    public ImportResult toResult(Position2 position) throws Exception {
        ensureInitialized();
        try {
            if (delegate == null) {
                DataTable rowWrapper = readRows(position);
                if (rowWrapper == null) {
                    return null;
                }

                ResetCallback rowHandle = new ResetCallback(this);
                return new ImportResult(rowWrapper, null, rowHandle);
            }

            return delegate.toResult(position);

        } catch (InterruptedException e) {
            reset();
            throw e;

        } catch (WrappedException e) {
            reset();
            throw e;

        } catch (Throwable thr) {
            reset();
            throw thr;
        }
    }

    @Override
    @SneakyThrows
    public void reset() {
        initialized = false;
        if (delegate != null) {
            delegate.reset();
            delegate = null;
        }
    }

    private void ensureInitialized() throws Exception {
        if (initialized) {
            return;
        }

        if (primarySource != null) {
            initialize();
        }

        initialized = true;
    }

    private void initialize() throws Exception {
        Position2 mode = Position2.defaultOrigin();
        DataTable data = primarySource.readRows(mode);

        if (data != null) {
            List<FieldMeta> session = data.getColumns();

            checkUsedInputFields(session);
            checkIncludedInputFields(session);
        }

        connection.setExecutor(primarySource);

        {
            com.quarelia.dm.ReportBuilder segmentFactory = new com.quarelia.dm.ReportBuilder(
                    connection
                    , injectionSettings
                    , settingsSupplier.getOptions2()
                    , fieldHolder
                    , useInjection);

            try {
                delegate = new PricedSegmentFactory(
                        segmentFactory
                        , settingsSupplier.getClock()
                        , Grid.DEFAULT);

            } catch (ValidationException e1) {
                reset();
                throw e1;

            } catch (LoadFailure e) {
                reset();
                throw new ValidationException(e.getMessage(), e);

            } catch (InterruptedException e) {
                throw e;

            } catch (WrappedException e) {
                throw e;

            } catch (Throwable thr) {
                reset();
                throw thr;
            }
        }
    }

    @SneakyThrows
    private void checkUsedInputFields(List<FieldMeta> input) throws ValidationException {
        ForEachOptions injectionSettings = settingsSupplier.getOptions2();
        if (injectionSettings.useAllIterationInputFieldsForInjection) return;

        Set<String> invalid = findUnmatchedFields(
                injectionSettings.iterationInputFieldsUsedInInjection, input);

        if (invalid.size() > 0) {
            throw new ValidationException(
                    Messages.format
                            ( MESSAGES[1]
                                    , new Object[]{invalid.stream()
                                    .collect(Collectors.joining(MESSAGES[2]))}));
        }
    }

    @SneakyThrows
    private void checkIncludedInputFields(List<FieldMeta> input) throws ValidationException {

        ForEachOptions injectionSettings = settingsSupplier.getOptions2();
        if (injectionSettings.includeAllIterationInputFieldsInOutput) return;

        Set<String> invalid = findUnmatchedFields(injectionSettings.iterationInputFieldsIncludedInOutput, input);

        if (invalid.size() > 0) {
            throw new ValidationException(
                    Messages.format
                            ( MESSAGES[0]
                                    , new Object[]{invalid.stream()
                                    .collect(Collectors.joining(MESSAGES[3]))}));
        }
    }

    private Set<String> findUnmatchedFields(Collection<String> settings, List<FieldMeta> input) {
        Set<String> invalid = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        invalid.addAll(settings);

        TreeSet<String> availableFields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        input.stream()
                .map(meta -> meta.name)
                .forEach(name -> availableFields.add(name));

        invalid.removeAll(availableFields);

        return invalid;
    }

    private static int[] lookupTable;
    private static final String[] MESSAGES;

    static {
        String[] messages1 = new String[4];
        int count = 0;
        String data = "";
        int chunkLength = '%';
        setLookupTable((int[]) null);
        int key = 19;
        boolean lastPart = false;
        int pos = -1;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            messages1[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                // the next chunk length is stored inline
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // continue with the second encoded block
            lastPart = true;
            data = "";
            chunkLength = '\u0002';
            key = 96;
            pos = -1;
        }
        MESSAGES = messages1;
    }

    public static void setLookupTable(int[] lookupTable) {
        InjectableQueryRunner.lookupTable = lookupTable;
    }

    public static int[] getLookupTable() {
        return lookupTable;
    }
}
