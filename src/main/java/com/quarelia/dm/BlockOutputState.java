package com.quarelia.dm;

import com.quarelia.BlockEntry;
import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.ModelHolder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Licensing;
import com.quarelia.util.LicenceLimitException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.datamodel.Cache2;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.OAuthRequestContext;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.OutputOwner;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.ViewConfigContainer;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockMeta;
import com.quarelia.datamodel.BlockWriter;
import com.quarelia.datamodel.PreviewData;
import com.quarelia.datamodel.RecordCounts;
import com.quarelia.datamodel.SourceFingerprint;
import com.quarelia.datamodel.ValueFormats;

/**
 * Holds the output metadata of one block output and passes updates on to the view configurations.
 */
public final class BlockOutputState implements OutputOwner {

    private final Block source;

    private final BlockDefinition sourceHandler;

    private final ModelHolder<ViewConfigContainer> viewConfigs;

    private final EntityRegistry<? extends TaskMarker> viewConfigProvider;

    private final ItemInfo context;
    public final Cache2 batchPolicy;
    private final OutputMeta cachedOutput;

    private OutputMeta output = new OutputMeta();

    private ArrayList<ArrayList<Object>> previewRows = null;

    private static final String[] strings;

    // Decodes the string table.
    static {
        final String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        if (data.length() > 0) decode: while (true) {
            int key = 85;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int segment = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int index = 0;
                if (chars.length > 0) do {
                    final int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 117;
                            break;
                        case 1:
                            mask = 43;
                            break;
                        case 2:
                            mask = 71;
                            break;
                        case 3:
                            mask = 71;
                            break;
                        case 4:
                            mask = 51;
                            break;
                        case 5:
                            mask = 103;
                            break;
                        default:
                            mask = 46;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < dataLength) {
                    chunkLength = data.charAt(position);
                    if (segment != 0) {
                        continue decode;
                    }
                } else {
                    if (segment == 0) {
                        break decode;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u0003';
                    position = -1;
                }
                key = 127;
                position++;
                chunk = data.substring(position, position + chunkLength);
                segment = 0;
            }
        }
        strings = decoded;
    }



    public BlockOutputState(final OAuthRequestContext yourRequest, final String outputName, final ModelHolder<ViewConfigContainer> viewConfigs, final EntityRegistry<? extends TaskMarker> viewConfigProvider, final ItemInfo context, final Cache2 batchPolicy) {

        this.output.outputName = outputName;

        if ( viewConfigs==null ) throw new NullPointerException();
        this.viewConfigs = viewConfigs;

        this.viewConfigProvider = viewConfigProvider;
        if ( this.viewConfigProvider != null ) this.viewConfigProvider.register( this );

        this.context = context;

        this.batchPolicy = Objects.requireNonNull( batchPolicy );

        if ( yourRequest != null ) {
            this.source = (Block) yourRequest.requestFactory.copy();
            this.sourceHandler = DefinitionRegistry.definitionFor(this.source);
            final BlockMeta meta = yourRequest.requestFactory.meta;
            this.cachedOutput = meta != null ? meta.findOutputMeta(outputName) : null;

        } else {
            this.source = null;
            this.sourceHandler = null;
            this.cachedOutput = null;
        }

    }


    public ItemInfo getContext() {
        return this.context;
    }



    public final SourceState getSourceFingerprint() {

        if ( this.sourceHandler==null ) return SourceState.none();

        return this.sourceHandler.getState( this.source );
    }



    public ReflectiveBean getSourceSettings() {
        if ( this.source==null ) return null;
        return this.source.getOptions();
    }



    public String getOutputName() {
        return this.output.outputName;
    }



    public String getSourceName() {
        if ( this.source==null ) return null;
        return this.source.name;
    }



    public final FormatSettings getExecutionInfo() {
        return this.context.getIcon();
    }



    public synchronized void setFields( final List<FieldMeta> fields ) {

        final LicenceFeatures licenceFeatures = Licensing.getFeatures();
        if ( licenceFeatures.maxFieldsPerBlockOrDataset >= 0  &&  fields.size() > licenceFeatures.maxFieldsPerBlockOrDataset ) {
            final String fieldsDescription = describeFieldLimit(licenceFeatures);
            throw new LicenceLimitException(strings[8]+fieldsDescription);
        }

        this.output.fields = new ArrayList<FieldMeta>(fields);
        this.updateViewConfigurations();
    }



    public synchronized void setRecordsProcessed( final long n ) {

        // Nothing to do if the count is unchanged
        if ( this.output.numberRecordsProcessed!=null  &&  this.output.numberRecordsProcessed.longValue()==n ) {
            return;
        }

        final LicenceFeatures licenceFeatures = Licensing.getFeatures();
        if ( licenceFeatures.maxRecordsPerBlockOrDataset >= 0  &&  n > licenceFeatures.maxRecordsPerBlockOrDataset ) {
            final String recordsDescription = describeRecordLimit(licenceFeatures);
            throw new LicenceLimitException(strings[2]+recordsDescription);
        }

        RecordCounts.setNumberRecordsProcessed( this.output, n, this.context.getIcon() );

        if ( this.sourceHandler instanceof EventRouter  &&  ((EventRouter)this.sourceHandler).isEnabled() ) {
            this.updateViewConfigurations();
        }

    }



    public synchronized boolean addRow( final List<Object> row ) {

        final int i = this.previewRows==null ? 0 : this.previewRows.size();

        if ( !this.batchPolicy.containsNext(i,i) ) return false;

        if ( this.previewRows == null ) {
            final int n = batchPolicy.weightOf(row.size());
            this.previewRows = new ArrayList<>(n);
        }

        this.previewRows.add( new ArrayList<>(row) );
        return true;
    }







    public synchronized void setTotalRecords( final long n ) {

        final LicenceFeatures licenceFeatures = Licensing.getFeatures();
        if ( licenceFeatures.maxRecordsPerBlockOrDataset >= 0  &&  n > licenceFeatures.maxRecordsPerBlockOrDataset ) {
            final String recordsDescription = describeRecordLimit(licenceFeatures);
            throw new LicenceLimitException(strings[1]+recordsDescription);
        }

        this.output.totalRecords        = n;
        this.output.executionComplete          = true;
        this.output.executionCompleteTimestamp = System.currentTimeMillis();

        this.updateViewConfigurations();
    }









    public synchronized void setPreviewRows( final List<? extends List> rows ) {

        if ( this.previewRows == null ) {
            this.previewRows = new ArrayList<>(rows.size());
        } else {
            this.previewRows.ensureCapacity( rows.size() );
        }
        this.previewRows.clear();

        for( final List row : rows ) {
            this.previewRows.add( new ArrayList<>(row) );
        }

    }




    /**
     * Records the outcome of an execution.
     * <p>
     * sampleDataRecordCount may be <code>null</code>, but must be given for sample data.
     */
    public synchronized void setExecutionResult( final String dataGuid, final BlockMetaRegistry dataQuality, final boolean executionComplete, final Long sampleDataRecordCount ) {

        this.output.dataGuid     = dataGuid;
        this.output.dataQuality  = dataQuality;

        if ( executionComplete ) {
            this.output.executionCompleteTimestamp = System.currentTimeMillis();
        } else {
            this.output.executionCompleteTimestamp = null;
        }

        this.output.executionComplete          = executionComplete;

        this.output.sampleDataRecordCount = sampleDataRecordCount;
        if ( sampleDataRecordCount != null ) {
            this.output.sampleDataRecordCountFormatted = ValueFormats.formatLong( sampleDataRecordCount.longValue(), getExecutionInfo() );
        } else {
            this.output.sampleDataRecordCountFormatted = null;
        }

        if ( dataQuality == BlockMetaRegistry.SAMPLE_DATA  &&  sampleDataRecordCount==null ) {
            throw new IllegalStateException(strings[4]);
        }

        this.updateViewConfigurations();
    }



    public void updateViewConfigurations() {

        if ( this.sourceHandler==null  ||  this.source==null ) return;

        final OutputMeta meta = this.buildOutput(false);

        if ( meta==null  ||  meta.fields==null ) return;

        final TaskMarker taskMarker = this.viewConfigProvider!=null  ?  this.viewConfigProvider.get( this.getOutputName() )  :  null;
        this.viewConfigs.updateWith( viewConfigs -> {
            BlockWriter.writeBlock(
                    this.sourceHandler,
                    viewConfigs,
                    this.getSourceName(),
                    this.getSourceSettings(),
                    taskMarker,
                    meta );
        });
    }




    public synchronized OutputMeta buildOutput( final boolean evenIfNotComplete ) {

        if ( this.sourceHandler!=null  &&  !this.sourceHandler.isReady(this.source)  &&  !this.hasOutputData() ) {
            return this.cachedOutput;
        }

        BlockEntry blockEntry = null;
        try {
            blockEntry = this.context.getProject().getBlockEntry();
        } catch( final UnsupportedOperationException e ) {
            // no block entry available
        }

        if ( evenIfNotComplete ) {
            if ( !this.hasOutputData() ) {
                return this.cachedOutput;
            }
            if ( this.output.dataGuid == null ) {
                // no data yet: give the caller the cached output
                if ( this.cachedOutput != null ) {
                    setDataQuality( blockEntry, this.source, this.cachedOutput );
                    RecordCounts.setNumberRecordsProcessed( this.cachedOutput, null, this.getExecutionInfo() );
                    RecordCounts.setTotalRecords( this.cachedOutput, null, this.getExecutionInfo() );
                }
                return this.cachedOutput;
            }
        }

        if( this.output.dataQuality == null  &&  this.output.executionComplete ) {
            setDataQuality( blockEntry, this.source, this.output );
            this.output.dataGuid = OutputMeta.generateDataGuid();
        }

        assert !this.output.executionComplete  ||  (this.output.dataGuid != null  &&  this.hasOutputData());

        RecordCounts.setNumberRecordsProcessed( this.output, this.output.numberRecordsProcessed, this.getExecutionInfo() );
        RecordCounts.setTotalRecords( this.output, this.output.totalRecords, this.getExecutionInfo() );

        OutputMeta clone = this.output.copy();

        if ( this.previewRows==null  ||  this.output.fields==null ) {
            clone.previewData = null;
        } else {
            clone.previewData = PreviewData.create( this.previewRows, this.output.fields.size() );
        }

        return clone;
    }



    private boolean hasOutputData() {
        if ( this.output.dataGuid!=null )    return true;
        if ( this.output.fields != null )    return true;
        if ( this.previewRows != null )      return true;
        if ( this.output.totalRecords!=null )           return true;
        if ( this.output.numberRecordsProcessed!=null ) return true;
        return false;
    }






    public static void setDataQuality(final BlockEntry blockEntry, Block source, final OutputMeta meta ) {

        final BlockDefinition sourceHandler = DefinitionRegistry.resolveDefinition(source);

        if ( blockEntry!=null  &&  sourceHandler instanceof FingerprintingDefinition  &&  ((FingerprintingDefinition)sourceHandler).supportsFingerprint(source) && ((FingerprintingDefinition) sourceHandler).isFingerprintEnabled() ) {
            final FingerprintingDefinition sourceHandler2 = (FingerprintingDefinition) sourceHandler;
            source = (Block) source.deepCopy();
            source.sourceFingerprint = (SourceFingerprint) sourceHandler2.computeFingerprint(blockEntry, source).get();
        }

        final BlockDefinition finalSourceHandler = DefinitionRegistry.definitionFor(source);

        if ( finalSourceHandler.isFullData(source) ) {
            meta.dataQuality = BlockMetaRegistry.FULL_DATA;
        } else {
            meta.dataQuality = BlockMetaRegistry.PREVIEW_DATA;
        }

    }



    String getDataGuid() {
        return this.buildOutput(false).dataGuid;
    }





///// UTILITIES




    /**
     * Describe the current license limit on records processed for description in error messages.
     */
    public static String describeRecordLimit( final LicenceFeatures licenceFeatures ) {
        final String recordsMsg = com.quarelia.util.Messages.format(strings[5], licenceFeatures.maxRecordsPerBlockOrDataset);
        final String life = com.quarelia.util.LicenceInfo.getLimitNote();
        return strings[7] + recordsMsg + " " + life;
    }



    /**
     * Describe the current license limit on fields for description in error messages.
     */
    public static String describeFieldLimit( final LicenceFeatures licenceFeatures ) {
        final String fieldsMsg = com.quarelia.util.Messages.format(strings[6], licenceFeatures.maxFieldsPerBlockOrDataset);
        return strings[0] + fieldsMsg + " " + com.quarelia.util.LicenceInfo.getLimitNote();
    }


    /**
     * Describe the current license limits on fields and records for description in error messages.
     */
    public static String describeBlockLimit( final LicenceFeatures licenceFeatures ) {

        final String limitMsg = com.quarelia.util.Messages.format(
                strings[3],
                licenceFeatures.maxFieldsPerBlockOrDataset,
                licenceFeatures.maxRecordsPerBlockOrDataset
        );

        return strings[0] + limitMsg + " " + com.quarelia.util.LicenceInfo.getLimitNote();
    }


}
