package com.quarelia;

import com.quarelia.util.SettingsModel;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BlockEntry<T> extends RepositoryHandler
{
    private String text;
    private String blockReason;
    private String label;
    private String name;
    private Resource resource;
    private Resource schema;
    private String title;
    private boolean blocked;
    private Boolean readOnly;

    public String buildText()
    {
        // a plain entry's text is its name (forName); AbstractUri builds its URI's text
        return name;
    }

    public static BlockEntry forName(String text)
    {
        BlockEntry result = new BlockEntry<>();
        result.name = text;
        return result;
    }

    public String getBlockReason()
    {
        return blockReason;
    }

    /**
     * The key of the entry: its name, which is the URI text of an entry that locates a project (ResourceCache names
     * its entries so, and ProjectSession looks the handler of the project up by this key).
     */
    public String getKey()
    {
        return getName();
    }

    /** The id of the entry: its key (see {@link #getKey()}). */
    public String getId()
    {
        return getKey();
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    /** The id that names the entry in stored records; ItemRegistry3.openByName opens it again. */
    public String getWebSafeId()
    {
        return name;
    }

    public Resource getResource()
    {
        return resource;
    }

    /** The project's file that the entry stores: its resource. */
    public Resource getProjectYml()
    {
        return getResource();
    }

    /** The entry's index: the branding files of its archive, read as a source; null where its resource is no zip archive. */
    public ResourceSource getSource() throws IOException
    {
        final Resource archiveFile = getResource();
        if (!ZipArchive.isArchive(archiveFile))
        {
            return null;
        }
        final ZipArchive archive = new ZipArchive(archiveFile);
        final java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        try (java.util.zip.ZipInputStream in = archive.openStream(ArchiveEntry.BRANDING_ENTRY, false))
        {
            for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null && !ZipArchive.isIgnored(e); e = in.getNextEntry())
            {
                names.add(e.getName());
            }
        }
        return new ZipEntryReader(names, archive);
    }

    /**
     * A new, empty temporary file beside the entry's data (in {@link #getRootLocation()}), whose name starts with
     * the given text: a file is written to it and then moved into its place (FileTransfer.save), or it is deleted.
     */
    public Resource getResource(String prefix) throws IOException
    {
        final File folder = getRootLocation().toFile();
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            throw new IOException(folder.getPath());
        }
        final String start = prefix == null ? "" : prefix;
        return new Resource(File.createTempFile(start.length() < 3 ? "tmp" + start : start, ".tmp", folder), true);
    }

    /** The entry's file (EmbeddedFileLocationOptions opens the project's storage file by it). */
    public Resource openFile()
    {
        return getResource();
    }

    /**
     * Opens the cache of the entry's data (ProjectCache): a page store in the folder of the cache root that
     * the entry's cache key names.
     */
    public CacheStore createCache() throws IOException
    {
        final Resource root = SettingsModel.getCacheRoot();
        if (root == null)
        {
            throw new IOException(getPath());
        }
        final File folder = new File(root.toFile(), ProjectCache.pathFor(DataKind.PROJECT_BLOCKS_RAW_DATA, this));
        return (CacheStore) CacheFactory.openReader(folder);
    }

    /** The path of the entry's resource, or its name when it has none. */
    protected String getPath()
    {
        return resource == null ? name : resource.getPath();
    }

    public Resource getSchema()
    {
        return schema;
    }

    /** The name the entry is shown under: its title, else its name. */
    public String getDisplayName()
    {
        return title != null ? title : name;
    }

    public String getTitle()
    {
        return title;
    }

    /** Whether the entry's files are kept inside its resource: the resource is an archive. */
    public boolean isMounted()
    {
        try
        {
            return ZipArchive.isArchive(getResource());
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    /** Whether the entry's files are kept inside its archive, so that its resource is not looked into as a folder; as {@link #isMounted()}, with the fault of the read passed on. */
    public boolean isSkipped() throws IOException
    {
        return ZipArchive.isArchive(getResource());
    }

    /**
     * Whether the entry itself serves the files inside its archive to a request: a plain entry does not; a disk
     * location (DiskQuotaDependency) does.
     */
    public boolean isServable()
    {
        return false;
    }

    public boolean isBlocked()
    {
        return blocked;
    }

    public Boolean isReadOnly()
    {
        return readOnly;
    }

    /** The text that the paths of the entries under this one are appended to. */
    public String getPrefix()
    {
        return getPath();
    }

    /** The resource at the root of the tree the entry lies in; an entry without a parent is its own root. */
    public Resource getRootResource()
    {
        return getResource();
    }

    /** The resource of the entry as a file of this machine. */
    public Resource getLocalFile() throws IOException
    {
        return getResource();
    }

    /** The folder of this machine that holds the entry's file. */
    public Resource getLocalDirectory() throws IOException
    {
        Resource file = getLocalFile();
        return file == null ? null : file.getParent();
    }

    /** Where the entry's data lies: its root resource unless a kind of entry keeps it elsewhere. */
    public Resource getRootLocation()
    {
        return getRootResource();
    }

    /** The folder that holds the entry's data files (FileTransfer saves them there): its {@link #getRootLocation()}. */
    public Resource getRoot()
    {
        return getRootLocation();
    }

    /** The files of the entry by name: the entries of its folder ({@link #getRoot()}). */
    public WorkspaceManager.Resources getResources()
    {
        return new WorkspaceManager.Resources(getRoot());
    }

    /** Whether the entry's folder ({@link #getRoot()}) is there to read its files from. */
    public boolean isLoaded()
    {
        final Resource root = getRoot();
        return root != null && root.exists();
    }

    /** The data files of the entry's folder ({@link #getRoot()}), which {@link Entries#readAll} reads one by one. */
    public Entries getEntries()
    {
        return new Entries(getRoot());
    }

    /** The data files of an entry's folder (FileTransfer saves them there, one file per name). */
    public static final class Entries
    {
        private final Resource folder;

        Entries(Resource folder)
        {
            this.folder = folder;
        }

        /** Hands each file of the folder to the reader: its name and its content. */
        public void readAll(EntryReader reader) throws IOException
        {
            if (folder == null)
                return;
            for (Resource file : folder.listChildren())
            {
                if (!file.isFile())
                    continue;
                try (InputStream in = file.openInputStream())
                {
                    reader.read(file.getName(), in);
                }
            }
        }
    }

    /** Reads one file of an entry's folder (see {@link Entries#readAll}). */
    public interface EntryReader
    {
        void read(String name, InputStream in) throws IOException;
    }

    /** The resource of the given name in the entry's folder ({@link #getRoot()}; entity/FileHelper.openResource). */
    public Resource open(String name) throws IOException
    {
        return getRoot().child(name);
    }

    /**
     * The entry that holds this one where this one is nested in it (a path inside a project file),
     * else null: an entry of its own has no parent.
     */
    public BlockEntry getParent()
    {
        return null;
    }

    /** Whether the entry stands inside another entry ({@link #getParent}). */
    public boolean isNested()
    {
        return getParent() != null;
    }

    /** Whether the entry is a master: an entry of its own, not nested in another one ({@link #isNested}). */
    public boolean isMaster()
    {
        return !isNested();
    }

    /** Whether the entry stands for a resource. */
    public boolean isResource()
    {
        return getResource() != null;
    }

    public boolean isFile()
    {
        return false;
    }

    public boolean isDirectory()
    {
        return false;
    }

    /** Whether the entry's path is in its normal form. */
    public boolean isNormalized()
    {
        return false;
    }

    /** Whether the entry's data lies under a disk quota; entries without one have none. */
    public boolean isQuotaSupported()
    {
        return false;
    }

    /** Whether the entry's disk quota is used up; entries without a quota never are. */
    public boolean isQuotaExceeded()
    {
        return false;
    }

    /** The folder that the disk quota is kept for, or null where there is none. */
    public Resource getQuotaRoot()
    {
        return null;
    }

    /** The disk quota of the entry's data; entries without a quota have none (null). */
    public DiskQuota openQuota() throws IOException
    {
        return null;
    }

    /** The use of the entry's disk quota; null where there is no quota. */
    public ResourceSource getUsage() throws IOException
    {
        return null;
    }

    /** The store that the entry's data is read from; only entries kept under a quota or in a file have one. */
    public CacheStore getStream() throws IOException
    {
        return null;
    }

    /** The repository of the entry's data: the store it is read from ({@link #getStream()}). */
    public CacheStore getRepository() throws IOException
    {
        return getStream();
    }

    /** The folder of the entry's data under its quota root; only entries with a quota root have one. */
    public Resource getDataFolder() throws IOException
    {
        return null;
    }

    /** The folder of the entry's temporary files under its quota root; only entries with a quota root have one. */
    public Resource getTempFolder() throws IOException
    {
        return null;
    }

    /** The text that describes the entry to the user: by default its text. */
    public String getDescription()
    {
        return buildText();
    }

    /** Entries are ordered by their text. */
    public int compareTo(BlockEntry other)
    {
        String text = buildText();
        String otherText = other.buildText();
        if (text == null || otherText == null)
        {
            return text == null ? (otherText == null ? 0 : -1) : 1;
        }
        return text.compareTo(otherText);
    }
}
