/*
 * Reads and writes a record file made of a binary header followed by compressed row data. The
 * header is a magic long, a version int, a flag byte from version 3 on, a records-position long
 * from version 2 on, and an XML-serialised FileHeader holding column definitions, time zone and
 * creator name. Writing runs writeHeader, then either readHeader plus verifyHeader (append) or
 * writeHeaderRecord (new file), then createWriter, setItems per row and endWrite. Reading runs
 * open or loadItems, readHeader and setupReadStreams, then loadItems per row with date converters
 * applied. The fields streamState and writeState gate every step, so each side rejects calls while
 * the other is mid-use.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Charsets;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.DelegatingByteStream;
import com.quarelia.util.EncryptingOutputStream;
import com.quarelia.util.Environment;
import com.quarelia.util.Throttle;
import com.quarelia.util.Messages;
import com.quarelia.util.OffsetInputStream;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.TransformingInputStream;
import com.quarelia.util.TransformingInputStream2;
import com.quarelia.util.ValueUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

@StreamFormat(RecordFileFormat.class)
public class RecordFileStream extends AbstractStreamSource<ColumnDef> implements ParameterSource<ColumnDef> {
    private static final boolean TRACE_ENABLED = false;
    /**
     * Rows between forced flushes when the constructor gets a null interval; setItems flushes
     * after rows 20000, 40000 and so on.
     */
    public static final long DEFAULT_FLUSH_INTERVAL = 20000;
    private static final boolean VERBOSE_ENABLED = false;
    private final Supplier<String> creatorNameSupplier;
    /**
     * Ticked once for each row passed to setItems and each call of loadItems.
     */
    private final Throttle guard;
    private final CompressionMode options;
    /**
     * Taken from EditionInfo.isFreeEdition() at construction; when true, writeHeaderRecord writes
     * version 3 with flag byte 1 and an encrypted header, and checkLockedMode accepts only files
     * carrying that flag.
     */
    public final boolean obfuscatedMode;
    /**
     * Current record writer over the (possibly encrypting) output; startWrite replaces it when it
     * has been closed, so writing can resume without rewriting the header.
     */
    public RecordWriter writer;
    /**
     * Assigned only by setupReadStreams on the isOpen() path, where each new instance takes the
     * previous one as an argument; getOutputStats reads its stats.
     */
    private CountingOutputStream countingOutput;
    private final long flushInterval;
    private final boolean writable;
    /**
     * The long read from the base stream right after the record stream is installed in
     * setupReadStreams; returned by getLastPosition.
     */
    private Long lastPosition;
    private final com.quarelia.util.FormatSettings settings;
    /**
     * Per-column date converters, or null when every converter is an identity, which lets setItems
     * and loadItems skip conversion entirely.
     */
    private List<DateFormatStrategy> fieldConverters;
    private final DateConversionBehaviour encodingMode;
    /**
     * Whether record bytes pass through the key-code transforms; writeHeaderRecord sets it from
     * the version it writes, readHeader from bit 0 of the flag byte.
     */
    private boolean encrypted;
    private FileHeader fileHeader;
    /**
     * Read-side state: NEW, then HEADER_READ after the header is parsed, RECORDS_READ once
     * loadItems hits the end, CLOSED after endRead.
     */
    private StreamState streamState = null;
    /**
     * Write-side state: NEW, HEADER_WRITTEN_OR_SKIPPED once a writer exists, CLOSED_OR_CANCELLED
     * after endWrite.
     */
    private WriteState writeState = null;
    private boolean headerRead;
    private DataReader headerReader;
    private boolean headerWritten;
    /**
     * Position where record data starts; open seeks straight to it instead of parsing the header
     * again.
     */
    private Long dataOffset;
    /**
     * Records position stored in the header, or -1 when unknown; verifyHeader copies a value above
     * -1 into totalCount so appended rows continue the existing count.
     */
    protected long recordsPosition = -1;
    /**
     * Message table indexed by the exception sites in this class; the static block fills it once
     * at class load.
     */
    private static final String[] messages19;

    /**
     * Uses DateConversionBehaviour.AUTO as the conversion mode.
     */
    protected RecordFileStream(StreamFactory<InputStream> streamin, StreamFactory<OutputStream> streamout, CompressionMode options, Long flushInterval, boolean writable, com.quarelia.util.FormatSettings settings) {
        this(streamin, streamout, options, flushInterval, writable, settings, DateConversionBehaviour.AUTO);
    }

    protected RecordFileStream(StreamFactory<InputStream> streamin, StreamFactory<OutputStream> streamout, CompressionMode options, Long flushInterval, boolean writable, com.quarelia.util.FormatSettings settings, DateConversionBehaviour encodingMode) {
        super(streamin, streamout);
        boolean release = AbstractStreamSource.isRelease();
        this.guard = new Throttle();
        this.options = options;
        this.creatorNameSupplier = EditionInfo.getLicenseSupplier();
        this.obfuscatedMode = EditionInfo.isFreeEdition();
        this.settings = settings;
        this.encodingMode = encodingMode;
        // A null interval means the default; zero or a negative value is rejected, so
        // flushInterval 0 throws IllegalArgumentException rather than dividing by zero later in
        // setItems.
        if (flushInterval == null) {
            flushInterval = Long.valueOf(DEFAULT_FLUSH_INTERVAL);
        }
        if (flushInterval.longValue() <= 0) {
            throw new IllegalArgumentException(messages19[16]);
        }
        this.flushInterval = flushInterval.longValue();
        this.writable = writable;
        // Both sides start at NEW, which every entry point (writeHeader, readHeader, open)
        // accepts.
        this.streamState = StreamState.NEW;
        this.writeState = WriteState.NEW;
        if (release) {
            Bean.init(new String[4]);
        }
    }

    @Override
    public final void writeHeader(List<? extends ColumnDef> itemDefinitions) throws IOException {
        boolean debug = AbstractStreamSource.isDebug();
        // A null column list is rejected with IllegalStateException before any stream is touched.
        if (itemDefinitions == null) {
            throw new IllegalStateException(messages19[0]);
        }
        // Refused while a read is in progress (HEADER_READ or RECORDS_READ); only NEW or CLOSED
        // may start a write.
        if (this.streamState != StreamState.NEW && this.streamState != StreamState.CLOSED) {
            StreamState streamState = this.streamState;
            throw new IllegalStateException(messages19[11] + streamState);
        }
        boolean writeNewHeader = true;
        // Only writable streams look for an existing file; non-writable ones always write a fresh
        // header.
        if (this.writable) {
            boolean checkFile = true;
            if (this.headerWritten) {
                writeNewHeader = false;
                if (debug) {
                    checkFile = false;
                }
            }
            // An existing header is sought only when none has been read yet; a header already read
            // is reused.
            if (checkFile && !this.headerRead) {
                InputStream inputStream = null;
                try {
                    inputStream = openInputStream();
                } catch (FileNotFoundException e) {
                    // no existing file to append to
                }
                if (inputStream != null) {
                    try {
                        // An input that opens but has no bytes available counts as a new file, so
                        // a new header is written; with bytes present the existing header supplies
                        // the columns to compare against.
                        if (inputStream.available() > 0) {
                            readHeader();
                            writeNewHeader = false;
                        }
                    } finally {
                        // Closes the read side whatever readHeader did, returning streamState to
                        // CLOSED, which verifyHeader and writeHeaderRecord both require.
                        endRead();
                    }
                }
            }
        }
        if (writeNewHeader) {
            writeHeaderRecord(itemDefinitions);
            if (debug) {
                return;
            }
        }
        verifyHeader(itemDefinitions);
    }

    /**
     * Checks that an existing file can take more rows with the given columns, then prepares the
     * writer for appending; it needs a writable stream, a known header, no read in progress and no
     * writer created yet.
     */
    private synchronized void verifyHeader(List<? extends ColumnDef> itemDefinitions) throws IOException {
        if (!this.writable) {
            throw new IllegalStateException(messages19[22]);
        } else if (!this.headerWritten && !this.headerRead) {
            throw new IllegalStateException(messages19[17]);
        } else if (this.streamState != StreamState.NEW && this.streamState != StreamState.CLOSED) {
            StreamState streamState = this.streamState;
            throw new IllegalStateException(messages19[9] + streamState);
        } else if (this.writeState == WriteState.HEADER_WRITTEN_OR_SKIPPED) {
            throw new IllegalStateException(messages19[24]);
        } else {
            // Columns must agree in count and, position by position, in name and data type; a
            // mismatch on a writable stream is reported as an IOException.
            if (!fieldsMatch(this.items, itemDefinitions)) {
                if (this.writable) {
                    throw new ContextualIOException(messages19[19]);
                }
                throw new IllegalStateException(messages19[30]);
            }
            if (this.recordsPosition > -1) {
                this.totalCount = this.recordsPosition;
            }
            // Marks the count as unknown (-1) while rows are appended; endWrite later stores the
            // final totalCount through the same hook.
            writeRecordCount(-1L);
            // A write side that has already ended closes its input before a new writer takes over
            // the output.
            if (this.writeState == WriteState.CLOSED_OR_CANCELLED) {
                closeInputStream();
            }
            createWriter();
        }
    }

    /**
     * Compares the columns stored in the file with those about to be written; a size difference is
     * enough to return false.
     */
    private static boolean fieldsMatch(List<ColumnDef> listInFile, List<? extends ColumnDef> listToWrite) {
        boolean debug = AbstractStreamSource.isDebug();
        if (listInFile.size() != listToWrite.size()) {
            return false;
        }
        for (int i = 0; i < listInFile.size(); i++) {
            ColumnDef fileColumn = listInFile.get(i);
            ColumnDef newColumn = listToWrite.get(i);
            // Nulls are handled by ValueUtils.equalObjects, so two null names or types count as
            // equal.
            if (!ValueUtils.equalObjects(fileColumn.name, newColumn.name) || !ValueUtils.equalObjects(fileColumn.dataType, newColumn.dataType)) {
                return false;
            }
            if (!debug) {
                return true;
            }
        }
        return true;
    }

    /**
     * Writes the file header and creates the record writer; it may run only once per instance and
     * only while writeState is NEW.
     */
    private synchronized void writeHeaderRecord(List<? extends ColumnDef> itemDefinitions) throws IOException {
        FileHeader header;
        boolean release = AbstractStreamSource.isRelease();
        if (this.headerWritten || this.writeState != WriteState.NEW) {
            throw new IllegalStateException(messages19[8] + this.writeState + messages19[15] + this.headerWritten);
        } else if (this.streamState != StreamState.NEW && this.streamState != StreamState.CLOSED) {
            StreamState streamState = this.streamState;
            throw new IllegalStateException(messages19[33] + streamState);
        } else {
            // A copy of the definitions becomes the column list used by setItems when writing
            // values.
            this.items = new ArrayList<>(itemDefinitions);
            // file magic number
            writeLong(199554247L);
            // Version 3 with flag bit 1 tells readHeader to expect an encrypted header text and
            // encrypted record data.
            if (this.obfuscatedMode) {
                writeInt(3);
                writeByte((byte) 1);
                this.encrypted = true;
            }
            if (!this.obfuscatedMode || release) {
                // Version 2 has no flag byte, so readHeader treats the header and data as
                // unencrypted.
                writeInt(2);
                this.encrypted = false;
            }
            // Placeholder records position of -1, which readHeader reads back for versions 2 and
            // above.
            this.recordsPosition = -1L;
            writeLong(this.recordsPosition);
            header = new FileHeader();
            header.recordsFormat = RecordsFormat.BOZ;
            header.fieldMetas = new ArrayList<>(itemDefinitions);
            // The writer's time-zone ID is stored so readers can build converters between it and
            // their own zone.
            header.timezone = this.settings.timeZone.getID();
            // Values are written as given, so no conversion applies on this side.
            this.fieldConverters = null;
            if (this.obfuscatedMode) {
                // The creator name is stored in the header so checkLockedMode can compare it when
                // the file is read.
                String creatorName = this.creatorNameSupplier.get();
                if (creatorName != null) {
                    header.lockedAndObfuscatedModeCreator = creatorName;
                }
                if (creatorName == null || release) {
                    header.lockedAndObfuscatedModeCreator = messages19[7];
                }
            }
            // The header bean is serialised to XML bytes and held as a UTF-8 string; in
            // free-edition mode it is encrypted with HEADER_KEY, which readHeader undoes with
            // decryptText2.
            String headerString = new String(BeanXml.beanToBytes(null, header, false), Charsets.UTF8Alias);
            if (this.obfuscatedMode) {
                headerString = CipherUtils.encryptText(headerString, CipherUtils.HEADER_KEY);
            }
            writeString(headerString);
            // Flushed before the writer is created so every header byte precedes the first record
            // byte.
            super.streams().flush();
            this.headerWritten = true;
            this.dataOffset = super.readNullableLong();
            createWriter();
        }
    }

    /**
     * Opens the output, wraps it for encryption when needed and for the configured compression,
     * and makes it the stream that later row writes go through.
     */
    private void createWriter() throws IOException {
        this.writer = new RecordWriter(wrapOutput(super.openOutputStream()), CompressionFactory.create(this.options));
        super.streams().setStream(this.writer);
        this.writeState = WriteState.HEADER_WRITTEN_OR_SKIPPED;
    }

    /**
     * True while no writer exists or after writing ended, which is when writeHeader may be called.
     */
    public final boolean isWritable() {
        return this.writeState == WriteState.NEW || this.writeState == WriteState.CLOSED_OR_CANCELLED;
    }

    @Override
    protected final void startWrite() throws IOException {
        boolean release = AbstractStreamSource.isRelease();
        if (this.writeState != WriteState.HEADER_WRITTEN_OR_SKIPPED) {
            super.startWrite();
        } else if (this.writer == null) {
            throw new IllegalStateException(messages19[32]);
        } else {
            if (this.writer.isClosed()) {
                this.writer = new RecordWriter(wrapOutput(super.openOutputStream()), CompressionFactory.create(this.options));
                super.streams().setStream(this.writer);
                if (release) {
                    super.startWrite();
                }
            }
        }
    }

    @Override
    public void setItems(List list) throws IOException {
        boolean debug = AbstractStreamSource.isDebug();
        this.guard.tick();
        // Rows are accepted only after writeHeader has set up a writer.
        if (this.writeState != WriteState.HEADER_WRITTEN_OR_SKIPPED) {
            WriteState writeState = this.writeState;
            throw new IllegalStateException(messages19[2] + writeState);
        }
        List<Object> values = list;
        if (this.fieldConverters != null) {
            values = applyConverters(list, this.fieldConverters, ConversionMode.WRITING);
        }
        writeValues(values, this.items);
        this.totalCount++;
        // Periodic flush: with an interval of 20000, the 20000th row makes totalCount % 20000 == 0
        // and flushes.
        if (this.totalCount % this.flushInterval == 0) {
            streams().flush();
        }
        if (Bean.getRegistryInstance() == null) {
            AbstractStreamSource.setDebug(!debug);
        }
    }

    /** Writes one row: the record write of {@link #setItems(List)}. */
    @Override
    public void writeRow(List row) throws IOException {
        setItems(row);
    }

    @Override
    public final long getRecordCount() {
        return this.totalCount;
    }

    @Override
    public final void close() throws IOException {
        endWrite();
    }

    @Override
    public void endWrite() throws IOException {
        if (this.writeState != WriteState.CLOSED_OR_CANCELLED) {
            super.endWrite();
            WriteState oldWriteState = this.writeState;
            this.writeState = WriteState.CLOSED_OR_CANCELLED;
            // The count is stored only when a header was written or skipped, or rows were written;
            // a stream that never got a writer stores nothing.
            if (oldWriteState == WriteState.HEADER_WRITTEN_OR_SKIPPED || oldWriteState == WriteState.RECORDS_WRITTEN) {
                writeRecordCount(this.totalCount);
            }
        }
    }

    /**
     * Does nothing in this class; verifyHeader calls it with -1 and endWrite with the final count.
     */
    protected void writeRecordCount(long count) throws IOException {
    }

    @Override
    public final void closeQuietly() {
        try {
            endWrite();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the output unchanged when not encrypted; an encrypted stream without the writable
     * flag throws instead of returning an output.
     */
    private OutputStream wrapOutput(OutputStream out) throws ContextualIOException {
        if (!this.encrypted) {
            return out;
        }
        if (!this.writable) {
            throw new ContextualIOException(messages19[20]);
        }
        return new EncryptingOutputStream(out, EditionInfo.keyCodes);
    }

    /**
     * Starts reading only from NEW or CLOSED; in any other state the call does nothing.
     */
    public final void open() throws IOException {
        if (this.streamState == StreamState.NEW || this.streamState == StreamState.CLOSED) {
            if (this.streamState == StreamState.CLOSED) {
                resetInput();
            }
            // If the header is already known and its data offset recorded, the header is skipped
            // and the stream is positioned at the data.
            if (this.headerRead || this.headerWritten) {
                if (this.dataOffset != null) {
                    seekToData();
                    return;
                }
            }
            readHeader();
        }
    }

    @Override
    public final List<ColumnDef> loadItems2() throws IOException {
        readHeader();
        return this.items;
    }

    /**
     * Positions the input at the recorded data offset for an instance that wrote the header
     * itself; writing must have ended and the columns and offset must be known.
     */
    private synchronized void seekToData() throws IOException {
        if (!this.headerWritten) {
            throw new IllegalStateException(messages19[29]);
        } else if (this.streamState != StreamState.NEW && this.streamState != StreamState.CLOSED) {
            StreamState streamState = this.streamState;
            throw new IllegalStateException(messages19[5] + streamState);
        } else if (this.writeState != WriteState.CLOSED_OR_CANCELLED) {
            WriteState writeState = this.writeState;
            throw new IllegalStateException(messages19[4] + writeState);
        } else if (this.items == null) {
            throw new IllegalStateException(messages19[27]);
        } else if (this.dataOffset == null) {
            throw new IllegalStateException(messages19[13]);
        } else {
            // Moves the base stream to dataOffset before the record stream is rebuilt on top of
            // it.
            super.fillLong(this.dataOffset.longValue());
            setupReadStreams();
        }
    }

    /**
     * Parses the header and installs the record stream; allowed only when neither side is in
     * progress.
     */
    private synchronized void readHeader() throws IOException {
        boolean debug = AbstractStreamSource.isDebug();
        if (this.streamState != StreamState.NEW && this.streamState != StreamState.CLOSED) {
            StreamState streamState = this.streamState;
            throw new IllegalStateException(messages19[18] + streamState);
        } else if (this.writeState != WriteState.NEW && this.writeState != WriteState.CLOSED_OR_CANCELLED) {
            WriteState writeState = this.writeState;
            throw new IllegalStateException(messages19[6] + writeState);
        } else {
            // With a random-access source the header position is read first, so a DataReader file
            // can be sought from there.
            long headerPos = isOpen() ? super.readLong() : 0L;
            long magicNumber = readRawLong();
            if (magicNumber != 199554247L) {
                // the alternative magic number marks a file read through DataReader
                if (!isOpen() || magicNumber != 3141592653589793L) {
                    throw new ContextualIOException(Messages.get(messages19[3]));
                }
                getRandomStream().seek(headerPos);
                this.headerReader = DataReader.open(getRandomStream());
                this.headerReader.loadItems2();
                this.items = this.headerReader.items;
                this.fieldConverters = null;
                this.streamState = StreamState.HEADER_READ;
                return;
            }
            long version = readInt();
            // Versions above 3 are rejected; version 2 has no flag byte, and version 1 also lacks
            // the records position, leaving recordsPosition at -1.
            if (version > 3) {
                throw new ContextualIOException(Messages.get(messages19[1]));
            }
            boolean obfuscated = false;
            if (version >= 3) {
                byte flags = readByte();
                // Bit 0 of the flag byte marks an encrypted header and data; other bits are
                // ignored.
                if ((flags & 1) != 0) {
                    obfuscated = true;
                }
            }
            if (version >= 2) {
                this.recordsPosition = readRawLong();
            }
            String headerText = readString();
            if (obfuscated) {
                headerText = CipherUtils.decryptText2(headerText, CipherUtils.HEADER_KEY);
            }
            this.fileHeader = (FileHeader) BeanXml.readBeanString(null, headerText, Charsets.UTF8);
            // Checked before the encryption flag is accepted, so a file this edition may not read
            // fails before any record stream is built.
            checkLockedMode(obfuscated);
            this.encrypted = obfuscated;
            this.items = this.fileHeader.fieldMetas;
            if (this.items != null) {
                for (ColumnDef column : this.items) {
                    if (column != null) {
                        ExtendedMetaUtils.clampSource(column.extendedMeta);
                    }
                    if (!debug) {
                        break;
                    }
                }
            }
            // Converters compare the file's time zone with the reader's settings; the result is
            // null when no column needs conversion.
            this.fieldConverters = buildConverters(this.items, this.fileHeader.timezone, this.settings.timeZone, this.encodingMode);
            RecordsFormat recordsFormat = this.fileHeader.recordsFormat;
            // Only the BOZ records format can be read; any other value throws.
            if (recordsFormat != RecordsFormat.BOZ) {
                throw new IllegalStateException();
            }
            this.headerRead = true;
            if (isOpen()) {
                // The data offset is remembered for random-access input so a later open() can seek
                // to it.
                this.dataOffset = super.readLong();
            }
            setupReadStreams();
        }
    }

    /**
     * Enforces the creator lock: the flag and the stored creator name must agree, a free edition
     * reads only locked files, and other editions read a locked file only when the current creator
     * name equals the stored one.
     */
    private void checkLockedMode(boolean isObfuscatedAndLockedCreatorName) throws ContextualIOException {
        // A flag without a name, or a name without the flag, is a corrupt header and throws
        // IllegalStateException.
        if (isObfuscatedAndLockedCreatorName != (this.fileHeader.lockedAndObfuscatedModeCreator != null)) {
            throw new IllegalStateException();
        }
        if (this.obfuscatedMode) {
            if (isObfuscatedAndLockedCreatorName) {
                return;
            }
            String mode = Messages.get(messages19[28]);
            String environment = Environment.describe();
            throw new ContextualIOException(messages19[21] + mode + " " + environment);
        }
        if (isObfuscatedAndLockedCreatorName) {
            String currentCreator = this.creatorNameSupplier.get();
            // A locked file cannot be read when no current creator name is available.
            if (currentCreator == null) {
                throw new ContextualIOException(Messages.format(messages19[31], new Object[]{messages19[25]}));
            }
            if (!ValueUtils.equalObjects(currentCreator, this.fileHeader.lockedAndObfuscatedModeCreator)) {
                throw new ContextualIOException(Messages.format(messages19[23], new Object[]{messages19[10]}));
            }
        }
    }

    /**
     * Builds the stream that loadItems decodes rows from, then sets streamState to HEADER_READ.
     */
    private void setupReadStreams() throws IOException {
        boolean release = AbstractStreamSource.isRelease();
        if (isOpen()) {
            // Random-access path: seek to the position read from the base, decrypt when needed,
            // and wrap in a counting stream that takes the previous one as an argument.
            SeekableInputStream2 randomStream = getRandomStream();
            randomStream.seek(super.readLong());
            DelegatingByteStream in = new OffsetInputStream(randomStream);
            if (this.encrypted) {
                in = new TransformingInputStream2(in, EditionInfo.keyCodes);
            }
            if (this.countingOutput != null) {
                this.countingOutput = new CountingOutputStream(in, this.countingOutput);
                if (release) {
                    this.countingOutput = new CountingOutputStream(in);
                }
            } else {
                this.countingOutput = new CountingOutputStream(in);
            }
            super.streams().setStream(this.countingOutput);
            this.lastPosition = Long.valueOf(super.readLong());
            if (!release) {
                this.streamState = StreamState.HEADER_READ;
                return;
            }
        }
        InputStream in2 = openInputStream();
        // Bytes already buffered while parsing the header are put back in front of the raw input,
        // so no record bytes are lost between the header and the data.
        byte[] peek = super.streams().getBufferedBytes();
        if (peek != null && peek.length != 0) {
            ByteStream prefixStream = new ByteStream(peek);
            in2 = new SequenceInputStream(prefixStream, in2);
        }
        if (this.encrypted) {
            // Decryption sits below LZ4 decompression, mirroring the writer, which compresses
            // before encrypting.
            in2 = new TransformingInputStream(in2, EditionInfo.keyCodes);
        }
        Lz4InputStream dataStream = new Lz4InputStream(in2);
        super.streams().setStream(dataStream);
        this.streamState = StreamState.HEADER_READ;
    }

    public Long getLastPosition() {
        return this.lastPosition;
    }

    @Override
    public List<Object> loadItems() throws IOException {
        List<Object> list;
        boolean release = AbstractStreamSource.isRelease();
        this.guard.tick();
        if (this.streamState == StreamState.NEW) {
            open();
        }
        if (this.streamState != StreamState.HEADER_READ) {
            // After the end, further calls return null again instead of throwing; other states
            // such as CLOSED throw.
            if (this.streamState == StreamState.RECORDS_READ) {
                return null;
            }
            throw new IllegalStateException(messages19[14] + this.streamState);
        } else if (this.headerReader != null) {
            // Files with the alternative magic number are read entirely through the DataReader.
            return this.headerReader.loadItems();
        } else {
            List<Object> loaded = super.loadItems();
            if (loaded == null) {
                this.streamState = StreamState.RECORDS_READ;
                if (!release) {
                    list = loaded;
                } else if (this.streamState == StreamState.RECORDS_READ) {
                    this.streamState = StreamState.HEADER_READ;
                    list = loaded;
                } else {
                    list = loaded;
                }
            } else {
                list = loaded;
            }
            // Rows come back unchanged when no converter applies, otherwise through READING
            // conversion.
            if (list == null || this.fieldConverters == null) {
                return list;
            }
            return applyConverters(list, this.fieldConverters, ConversionMode.READING);
        }
    }

    @Override
    public final long readLong() throws IOException {
        if (this.streamState == StreamState.HEADER_READ || this.streamState == StreamState.RECORDS_READ) {
            return super.readLong();
        }
        throw new IllegalStateException(messages19[26] + this.streamState);
    }

    @Override
    public final void fillLong(long position) throws IOException {
        long current = readLong();
        if (position != current) {
            if (this.streamState == StreamState.HEADER_READ || this.streamState == StreamState.RECORDS_READ) {
                // Moving back from the end reopens reading: with current 500 and target 100 in
                // RECORDS_READ, the state returns to HEADER_READ so loadItems returns rows again.
                if (this.streamState == StreamState.RECORDS_READ && position < current) {
                    this.streamState = StreamState.HEADER_READ;
                }
                super.fillLong(position);
                return;
            }
            throw new IllegalStateException(messages19[12] + this.streamState);
        }
    }

    @Override
    public void endRead() throws IOException {
        if (this.streamState != StreamState.CLOSED) {
            super.endRead();
            if (this.streamState == StreamState.HEADER_READ || this.streamState == StreamState.RECORDS_READ) {
                this.streamState = StreamState.CLOSED;
                this.readCount = 0L;
            }
        }
    }

    static {
        // Fills the 34-entry table messages19 once at class load; each chunk's length is read from
        // the text itself and the decoded chunk is interned and stored at the next index.
        String[] strings = new String[34];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '$';
        int pos = -1;
        if (encodedLength == 0) messages19 = strings; else outer: while (true) {
            int seed = 59;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                int phase = state;
                int spare = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int k = 0;
                int end = charCount;
                char[] buf = chars;
                int key = seed;
                int more;
                if (charCount <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int bound = end;
                        char[] buf2 = buf;
                        int idx = key;
                        end = bound;
                        if (bound <= k) {
                            String decoded = new String(buf).intern();
                            int spare2 = end;
                            switch (phase) {
                                case 0:
                                    strings[index++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    messages19 = strings;
                                    break outer;
                                default:
                                    strings[index++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            seed = 79;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            state = 0;
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int bound2 = key;
                    char[] buf2 = buf;
                    int idx2 = k;
                    while (true) {
                        char[] buf3 = buf2;
                        int idx3 = idx2;
                        int keyCopy = bound2;
                        char ch = buf2[idx2];
                        int mask;
                        switch (k % 7) {
                            case 0:
                                mask = 113;
                                break;
                            case 1:
                                mask = 107;
                                break;
                            case 2:
                                mask = 126;
                                break;
                            case 3:
                                mask = 8;
                                break;
                            case 4:
                                mask = 105;
                                break;
                            case 5:
                                mask = 108;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        buf3[idx3] = (char) (ch ^ (keyCopy ^ mask));
                        k++;
                        if (key != 0) {
                            more = 1;
                            break;
                        }
                        bound2 = key;
                        buf2 = buf;
                        idx2 = key;
                    }
                }
            }
        }
    }

    /**
     * Creates one DateFormatStrategy per column from the file zone, the reader zone and the
     * conversion mode, and returns null when all of them are identities.
     */
    private List<DateFormatStrategy> buildConverters(List<ColumnDef> items, String fileTimeZoneId, TimeZone readerTimeZone, DateConversionBehaviour encodingMode) {
        boolean debug = AbstractStreamSource.isDebug();
        List<DateFormatStrategy> converters = new ArrayList<>(items.size());
        for (ColumnDef cd : items) {
            converters.add(DateFormatStrategy.create(cd, fileTimeZoneId, readerTimeZone, encodingMode));
            if (!debug) {
                break;
            }
        }
        if (converters.stream().allMatch(DateFormatStrategy::isIdentity)) {
            return null;
        }
        return converters;
    }

    /**
     * Copy-on-write conversion: the caller's list stays untouched, and a copy is made only when
     * the first non-null value meets a non-identity converter; null values are kept as they are.
     */
    private static List<Object> applyConverters(List<Object> values, List<DateFormatStrategy> converters, ConversionMode conversionMode) {
        boolean createdCopy = false;
        boolean debug = AbstractStreamSource.isDebug();
        for (int i = 0; i < values.size(); i++) {
            // Converters are matched to values by position, so the row may not have more values
            // than the column list has converters.
            DateFormatStrategy converter = converters.get(i);
            if (!converter.isIdentity()) {
                Object value = values.get(i);
                if (value != null) {
                    if (!createdCopy) {
                        values = new ArrayList<>(values);
                        createdCopy = true;
                    }
                    values.set(i, converter.convert(value, conversionMode));
                }
            }
            if (!debug) {
                break;
            }
        }
        return values;
    }

    /**
     * Read-only stream with no output and the default flush interval; the factory hands out the
     * same InputStream every time it is called.
     */
    public static RecordFileStream openForRead(InputStream in, com.quarelia.util.FormatSettings settings, DateConversionBehaviour encodingMode) {
        return new RecordFileStream(() -> {
            return in;
        }, null, null, null, false, settings, encodingMode);
    }

    public static RecordFileStream openForRead(InputStream in, com.quarelia.util.FormatSettings settings) {
        return openForRead(in, settings, DateConversionBehaviour.AUTO);
    }

    /**
     * Output-only stream; the writable flag is false, so writeHeader always writes a fresh header
     * instead of looking for an existing file.
     */
    public static RecordFileStream create(OutputStream out, CompressionMode options, Long flushInterval, com.quarelia.util.FormatSettings settings, DateConversionBehaviour encodingMode) {
        return new RecordFileStream(null, () -> {
            return out;
        }, options, flushInterval, false, settings, encodingMode);
    }

    /**
     * Same as create with DateConversionBehaviour.AUTO.
     */
    public static RecordFileStream open(OutputStream out, CompressionMode options, Long flushInterval, com.quarelia.util.FormatSettings settings) {
        return create(out, options, flushInterval, settings, DateConversionBehaviour.AUTO);
    }

    /**
     * Writable stream that can append: a null input factory fails here at once, while a null
     * output fails only when the output is first opened, because requireNonNull runs inside the
     * lambda.
     */
    public static RecordFileStream openForStreams(StreamFactory<InputStream> streamin, OutputStream out, CompressionMode options, Long flushInterval, com.quarelia.util.FormatSettings settings) {
        return new RecordFileStream(Objects.requireNonNull(streamin), () -> {
            return Objects.requireNonNull(out);
        }, options, flushInterval, true, settings);
    }

    @Deprecated
    public Object getOutputStats() {
        return this.countingOutput.getStats().snapshot();
    }
}
