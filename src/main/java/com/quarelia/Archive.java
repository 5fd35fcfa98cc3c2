package com.quarelia;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A store of named entries (ArchiveFileSystem). This base keeps them as files in a folder: each entry (a
 * {@link DiskLruEntry}) has {@link #valueCount} files, and a journal in the folder records each entry written
 * ({@link #CLEAN}) or removed ({@link #REMOVE}); the store reads it when it opens. A background task
 * ({@link ArchiveTask}) flushes the journal after changes, and writes it afresh once it holds many more lines than
 * entries. {@link ZipArchive} keeps its entries in a zip file instead and overrides the entry methods.
 */
public abstract class Archive
{
    /** The log of the archive (zip) files: what failed while they were read or written. */
    public static final Logger PROTOCOL_ZIP = LogManager.getLogger(Archive.class.getName());

    /** The log of the stores' background work (ArchiveTask). */
    static final Logger logger = PROTOCOL_ZIP;

    /** The name of the journal file in the store's folder. */
    static final String JOURNAL = "journal";

    /** The journal line of an entry written, with the lengths of its files. */
    static final String CLEAN = "CLEAN";

    /** The journal line of an entry removed. */
    static final String REMOVE = "REMOVE";

    /** The journal is written afresh once it holds at least this many changes, and more than entries. */
    static final int ROTATE_THRESHOLD = 2000;

    /** The folder of a folder store; null for a zip archive. */
    final File file;
    final Path directory;
    final int appVersion;
    final int valueCount;
    /** The time that the store was opened for (its journal's header). */
    final long systemTime;
    final boolean verbose;
    /** Runs the journal's upkeep ({@link ArchiveTask}); null for a zip archive. */
    final ExecutorService executor;

    /** The entries, by name, in the order in which they were last written. */
    final Map<String, DiskLruEntry> entries = new LinkedHashMap<>();

    boolean disposed;
    boolean readOnly;
    /** The journal lines written since the journal was last written afresh. */
    int changeCount;
    boolean taskScheduled;
    private long nextSequenceNumber;
    private Writer journalWriter;

    /** A store whose entries its subclass keeps elsewhere (ZipArchive). */
    protected Archive()
    {
        this(null, null, 0, 0, 0L, false);
    }

    /** A store of the entries in the folder; the folder is made where it is not there yet, and its journal read. */
    protected Archive(final File file, final Path directory, final int appVersion, final int valueCount, final long systemTime,
            final boolean verbose)
    {
        this.file = file;
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.systemTime = systemTime;
        this.verbose = verbose;
        this.executor = directory == null ? null : Executors.newSingleThreadExecutor();
    }

    /** Makes the folder, reads the journal and opens it for the lines to come. */
    protected final void openStore() throws IOException
    {
        Files.createDirectories(directory);
        final Path journal = directory.resolve(JOURNAL);
        if (Files.exists(journal))
        {
            for (final String line : Files.readAllLines(journal, StandardCharsets.UTF_8))
            {
                readJournalLine(line);
            }
        }
        rotate();
    }

    private void readJournalLine(final String line) throws IOException
    {
        final String[] parts = line.split("\t");
        if (parts.length >= 2 && REMOVE.equals(parts[0]))
        {
            entries.remove(parts[1]);
        }
        else if (parts.length == 2 + valueCount && CLEAN.equals(parts[0]))
        {
            final DiskLruEntry entry = new DiskLruEntry(this, parts[1]);
            try
            {
                for (int i = 0; i < valueCount; i++)
                {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                }
            }
            catch (final NumberFormatException e)
            {
                throw new IOException(line, e);
            }
            entry.readable = true;
            entry.sequenceNumber = nextSequenceNumber++;
            entries.remove(parts[1]);
            entries.put(parts[1], entry);
        }
    }

    /** The stream of the archive's entry of that name (StreamBundle.open). */
    DataStream open(final String name, final long length, final boolean flag) throws IOException
    {
        return resolve(name);
    }

    // --- the journal's upkeep (ArchiveTask)

    /** Whether the upkeep waits: the store is read only. */
    synchronized boolean isPaused()
    {
        return readOnly;
    }

    /** Writes the journal lines out. */
    synchronized void flush() throws IOException
    {
        if (journalWriter != null)
        {
            journalWriter.flush();
        }
    }

    /** Whether the journal holds so many changes that it should be written afresh. */
    synchronized boolean shouldRotate()
    {
        return changeCount >= ROTATE_THRESHOLD && changeCount >= entries.size();
    }

    /** Writes the journal afresh: one line for each entry there is. */
    synchronized void rotate() throws IOException
    {
        if (journalWriter != null)
        {
            journalWriter.close();
        }
        final Path journal = directory.resolve(JOURNAL);
        final Path fresh = directory.resolve(JOURNAL + ".tmp");
        try (Writer writer = Files.newBufferedWriter(fresh, StandardCharsets.UTF_8))
        {
            for (final DiskLruEntry entry : entries.values())
            {
                if (entry.readable)
                {
                    writer.write(cleanLine(entry));
                }
            }
        }
        Files.move(fresh, journal, StandardCopyOption.REPLACE_EXISTING);
        journalWriter = new BufferedWriter(Files.newBufferedWriter(journal, StandardCharsets.UTF_8, StandardOpenOption.APPEND));
    }

    private String cleanLine(final DiskLruEntry entry)
    {
        final StringBuilder line = new StringBuilder(CLEAN).append('\t').append(entry.key);
        for (final long length : entry.lengths)
        {
            line.append('\t').append(length);
        }
        return line.append('\n').toString();
    }

    /** Adds a line to the journal, and has the upkeep run once the line is in. */
    private void journal(final String line) throws IOException
    {
        journalWriter.write(line);
        changeCount++;
        if (!taskScheduled && !executor.isShutdown())
        {
            taskScheduled = true;
            executor.submit(new ArchiveTask(this));
        }
    }

    // --- the entries

    /** The entry of that name where it was written, else null. */
    private synchronized DiskLruEntry readableEntry(final String entryName)
    {
        final DiskLruEntry entry = entries.get(normalizePath(entryName));
        return entry != null && entry.readable ? entry : null;
    }

    /** The stream of the entry of that name: to read it, or (where it is not there yet) to write it. */
    DataStream resolve(final String entryName) throws IOException
    {
        if (!isValidPath(entryName))
        {
            throw new FileNotFoundException(entryName);
        }
        return new EntryStream(normalizePath(entryName));
    }

    /** The stream of the entry of that name where it was written, else null. */
    DataStream find(final String entryName) throws IOException
    {
        return exists(entryName) ? resolve(entryName) : null;
    }

    /** The entry's content with its files opened (StreamBundle); an error where there is no such entry. */
    ContentSource openStream(final String entryName) throws IOException
    {
        final DiskLruEntry entry = readableEntry(entryName);
        if (entry == null)
        {
            throw new FileNotFoundException(entryName);
        }
        final InputStream[] streams = new InputStream[valueCount];
        final String[] paths = new String[valueCount];
        long length = 0;
        for (int i = 0; i < valueCount; i++)
        {
            paths[i] = entry.getCleanFile(i).toString();
            streams[i] = new BufferedInputStream(Files.newInputStream(entry.getCleanFile(i)));
            length += entry.lengths[i];
        }
        return new StreamBundle(this, entry.key, length, streams, paths);
    }

    /** Writes the source's content as the entry of that name; false where it couldn't be written. */
    boolean writeEntry(final String entryName, final DataStream source)
    {
        if (!isWritable() || !isValidPath(entryName))
        {
            return false;
        }
        final EntryStream target = new EntryStream(normalizePath(entryName));
        try (InputStream in = source.openInput(8192); OutputStream out = target.openOutput(8192))
        {
            try
            {
                in.transferTo(out);
            }
            catch (final IOException | UncheckedIOException e)
            {
                target.failed = true;
                throw e;
            }
            return true;
        }
        catch (final IOException | UncheckedIOException e)
        {
            logger.error(entryName, e);
            return false;
        }
    }

    /** Begins to write the entry: its files are written as its dirty files, until the editor commits them. */
    synchronized EntryEditor edit(final String key) throws IOException
    {
        if (readOnly || disposed)
        {
            throw new IOException(key);
        }
        DiskLruEntry entry = entries.get(key);
        if (entry == null)
        {
            entry = new DiskLruEntry(this, key);
            entries.put(key, entry);
        }
        if (entry.currentEditor != null)
        {
            throw new IOException(key);
        }
        final EntryEditor editor = new EntryEditor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    /** Ends the edit: the dirty files become the entry's files (success), or are dropped. */
    synchronized void completeEdit(final EntryEditor editor, final boolean success) throws IOException
    {
        final DiskLruEntry entry = editor.entry;
        entry.currentEditor = null;
        for (int i = 0; i < valueCount; i++)
        {
            final Path dirty = entry.getDirtyFile(i);
            if (!success)
            {
                if (!dirty.equals(entry.getCleanFile(i)))
                {
                    Files.deleteIfExists(dirty);
                }
                continue;
            }
            if (!dirty.equals(entry.getCleanFile(i)))
            {
                Files.move(dirty, entry.getCleanFile(i), StandardCopyOption.REPLACE_EXISTING);
            }
            entry.lengths[i] = Files.size(entry.getCleanFile(i));
        }
        if (success)
        {
            entry.readable = true;
            entry.sequenceNumber = nextSequenceNumber++;
            entries.remove(entry.key);
            entries.put(entry.key, entry);
            journal(cleanLine(entry));
        }
        else if (!entry.readable)
        {
            entries.remove(entry.key);
        }
    }

    /** Removes all the entries and their files. */
    synchronized void clear() throws IOException
    {
        if (readOnly)
        {
            throw new IOException(String.valueOf(file));
        }
        for (final DiskLruEntry entry : new ArrayList<>(entries.values()))
        {
            for (int i = 0; i < valueCount; i++)
            {
                Files.deleteIfExists(entry.getCleanFile(i));
            }
            entries.remove(entry.key);
            journal(REMOVE + '\t' + entry.key + '\n');
        }
    }

    /** Ends the store: its upkeep stops and its journal is closed. */
    synchronized void release()
    {
        disposed = true;
        executor.shutdown();
        try
        {
            if (journalWriter != null)
            {
                journalWriter.close();
            }
        }
        catch (final IOException e)
        {
            logger.error(String.valueOf(file), e);
        }
    }

    void setReadOnly(final boolean readOnly) throws IOException
    {
        synchronized (this)
        {
            this.readOnly = readOnly;
        }
    }

    /** The folder of the entries' files. */
    Path getRoot()
    {
        return directory;
    }

    synchronized List<String> listNames()
    {
        final List<String> names = new ArrayList<>();
        for (final DiskLruEntry entry : entries.values())
        {
            if (entry.readable)
            {
                names.add(entry.key);
            }
        }
        return names;
    }

    List<Path> listPaths()
    {
        final List<Path> paths = new ArrayList<>();
        for (final String name : listNames())
        {
            paths.add(Paths.get(name));
        }
        return paths;
    }

    boolean exists(final String entryName)
    {
        return readableEntry(entryName) != null;
    }

    boolean isFile(final String entryName)
    {
        return exists(entryName);
    }

    /** Whether entries are kept under the name as under a folder. */
    synchronized boolean isDirectory(final String entryName)
    {
        final String prefix = normalizePath(entryName).replaceAll("/$", "") + "/";
        for (final String name : listNames())
        {
            if (name.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }

    /** The length of the entry's files, or null where there is no such entry. */
    Long getEntryLength(final String entryName)
    {
        final DiskLruEntry entry = readableEntry(entryName);
        if (entry == null)
        {
            return null;
        }
        long length = 0;
        for (final long l : entry.lengths)
        {
            length += l;
        }
        return length;
    }

    /** The length of all the entries' files. */
    long getSize()
    {
        long size = 0;
        for (final String name : listNames())
        {
            final Long length = getEntryLength(name);
            size += length == null ? 0 : length;
        }
        return size;
    }

    /** The length that the entries take on disk: a folder keeps them as they are (see {@link #getSize()}). */
    long getCompressedSize()
    {
        return getSize();
    }

    boolean isWritable()
    {
        return !readOnly && !disposed && Files.isWritable(directory);
    }

    /** Whether the name can stand as an entry's path: relative, with forward slashes and no step up. */
    static boolean isValidPath(final String entryName)
    {
        if (entryName == null || entryName.isEmpty() || entryName.startsWith("/") || entryName.indexOf('\\') >= 0)
        {
            return false;
        }
        for (final String part : entryName.split("/"))
        {
            if (part.equals(".."))
            {
                return false;
            }
        }
        return !entryName.equals(JOURNAL);
    }

    /** The entry's path with forward slashes, without a leading slash or "." steps. */
    static String normalizePath(final String entryName)
    {
        final StringBuilder sb = new StringBuilder();
        for (final String part : entryName.replace('\\', '/').split("/"))
        {
            if (part.isEmpty() || part.equals("."))
            {
                continue;
            }
            if (sb.length() > 0)
            {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** One entry of the folder, read from its first file; written through an {@link EntryEditor}. */
    private final class EntryStream implements DataStream
    {
        private final String key;
        private InputStream input;
        private OutputStream output;
        /** Whether the content written through the output was cut short, so the edit is dropped on close. */
        private boolean failed;

        EntryStream(final String key)
        {
            this.key = key;
        }

        @Override
        public synchronized InputStream openInput(final int bufferSize)
        {
            rewind();
            final DiskLruEntry entry = readableEntry(key);
            try
            {
                if (entry == null)
                {
                    throw new FileNotFoundException(key);
                }
                input = new BufferedInputStream(Files.newInputStream(entry.getCleanFile(0)), bufferSize);
                return input;
            }
            catch (final IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public synchronized OutputStream openOutput(final int bufferSize) throws IOException
        {
            final EntryEditor editor = edit(key);
            final Path dirty = editor.entry.getDirtyFile(0);
            final OutputStream stream;
            try
            {
                Files.createDirectories(dirty.getParent());
                stream = Files.newOutputStream(dirty);
            }
            catch (final IOException | RuntimeException e)
            {
                editor.complete(false);
                throw e;
            }
            output = new FilterOutputStream(stream)
            {
                private boolean closed;

                @Override
                public void write(final byte[] b, final int off, final int len) throws IOException
                {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException
                {
                    if (closed)
                    {
                        return;
                    }
                    closed = true;
                    boolean written = false;
                    try
                    {
                        super.close();
                        written = true;
                    }
                    finally
                    {
                        editor.complete(written && !failed);
                    }
                }
            };
            return output;
        }

        @Override
        public void writeFile(final int bufferSize, final File diskFile) throws IOException
        {
            final DiskLruEntry entry = readableEntry(key);
            if (entry == null)
            {
                throw new FileNotFoundException(key);
            }
            Files.copy(entry.getCleanFile(0), diskFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        @Override
        public synchronized void flush() throws IOException
        {
            if (output != null)
            {
                output.flush();
            }
        }

        @Override
        public synchronized void close() throws IOException
        {
            rewind();
            if (output != null)
            {
                output.close();
                output = null;
            }
        }

        @Override
        public void reset()
        {
            rewind();
        }

        @Override
        public synchronized void rewind()
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (final IOException e)
                {
                    PROTOCOL_ZIP.warn(key, e);
                }
                input = null;
            }
        }

        @Override
        public String getName()
        {
            return key;
        }
    }
}
