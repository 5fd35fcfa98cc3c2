package com.quarelia.util.res;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.entity.FileRemover;
import com.quarelia.util.TaskNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A file or folder that the application reads or writes: a local file, or a location given by a URL.
 */
public class Resource implements Comparable<Resource>, com.quarelia.entity.ResourceRoot {

    private final String name;

    private final File file;

    private final URL url;

    private final boolean folder;

    /** Whether this resource is packed into a bundle with its children. */
    boolean bundled;

    /** The children of a bundle. */
    Resource[] children;

    /** Whether the children of a bundle are kept apart from it. */
    boolean loose = true;

    /** The entry that a file system listing gave for this resource, if any. */
    public com.quarelia.RemoteFileEntry entry;

    /** Whether the content is held once read. */
    private volatile boolean persistent;

    /** The content held, and the time of the change that it was read after. */
    private volatile byte[] held;

    private volatile long heldTime;

    /** Whether a remote resource may be read through the URL connection's caches. */
    private volatile boolean cacheable;

    /** Whether the content is binary data, read as bytes rather than as text. */
    private volatile boolean binary;

    /** Whether content has been written to the file since the resource was made. */
    private volatile boolean written;

    /** Whether the copies made of the resource report on it in detail (CompressedResourceWriter); off unless set. */
    private volatile boolean verbose;

    /** The folder that {@link #getRelativePath()} gives the path from (the folder of the project file it was listed for); none unless set. */
    private volatile Resource base;

    public Resource(final String name, final File file) {
        this(name, file, null, file != null && file.isDirectory());
    }

    public Resource(final File file) {
        this(file.getName(), file);
    }

    public Resource(final File file, final boolean isFile) {
        this(file.getName(), file, null, !isFile);
    }

    public Resource(final URL url, final boolean isFile) {
        this(nameOf(url.getPath()), null, url, !isFile);
    }

    public Resource(final URL url) {
        this(url, !url.getPath().endsWith("/"));
    }

    private Resource(final String name, final File file, final URL url, final boolean folder) {
        this.name = name;
        this.file = file;
        this.url = url;
        this.folder = folder;
    }

    private static String nameOf(final String path) {
        String p = path;
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        final int slash = p.lastIndexOf('/');
        return slash < 0 ? p : p.substring(slash + 1);
    }

    /**
     * Answers the children of the folder whose names match the wildcard pattern (<code>*</code> and <code>?</code>).
     */
    public static Resource[] findMatching(final Resource pattern, final boolean caseSensitive) {
        final Resource parent = pattern.getParent();
        if (parent == null) {
            return new Resource[0];
        }
        final String regex = wildcardToRegex(pattern.getName());
        final java.util.regex.Pattern compiled = caseSensitive
                ? java.util.regex.Pattern.compile(regex)
                : java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.CASE_INSENSITIVE);
        return parent.listChildren(r -> compiled.matcher(r.getName()).matches());
    }

    private static String wildcardToRegex(final String wildcard) {
        final StringBuilder out = new StringBuilder();
        for (final char c : wildcard.toCharArray()) {
            if (c == '*') {
                out.append(".*");
            } else if (c == '?') {
                out.append('.');
            } else {
                out.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return out.toString();
    }

    //
    // Kind
    //

    public boolean isLocal() {
        return file != null;
    }

    public boolean isLocalFile() {
        return file != null;
    }

    public boolean hasLocalFile() {
        return file != null;
    }

    /** Whether the resource is a file on this machine's disk, where every session reads it (not one fetched from an address). */
    public boolean isShared() {
        return file != null;
    }

    public boolean isRemote() {
        return file == null;
    }

    public boolean isOnline() {
        return file == null;
    }

    public boolean isWeb() {
        return url != null && ("http".equalsIgnoreCase(url.getProtocol()) || "https".equalsIgnoreCase(url.getProtocol()));
    }

    /**
     * Whether the resource can be opened outside this program, by the browser or the program of the system for its kind: a
     * web address or a file on this machine (not an entry packed inside an archive).
     */
    public boolean isExternal() {
        return isWeb() || isLocalFile();
    }

    /** Whether the content is written in the address itself (a data: address), with nothing to fetch. */
    public boolean isInline() {
        return url != null && "data".equalsIgnoreCase(url.getProtocol());
    }

    public boolean isArchived() {
        return url != null && "jar".equalsIgnoreCase(url.getProtocol());
    }

    /** Whether this resource is an archive packed with its children (a bundle), which ResourceArchive reads. */
    public boolean isArchive() {
        return bundled;
    }

    /** The bundle taken as the folder of the children packed in it; a resource that is no bundle is itself. */
    public Resource unwrapArchive() {
        if (!bundled) {
            return this;
        }
        final Resource contents = new Resource(name, file, url, true);
        contents.children = children;
        return contents;
    }

    public boolean isFolder() {
        return file != null ? file.isDirectory() || (!file.exists() && folder) : folder;
    }

    public boolean isDirectory() {
        return isFolder();
    }

    /** The folder whose settings apply to this resource: the resource itself where it is a folder, else its parent. */
    public Resource getSettingsResource() {
        return isFolder() ? this : getParent();
    }

    public boolean isContainer() {
        return isFolder();
    }

    /**
     * Answers the same location taken as a folder.
     */
    public Resource asFolder() {
        return folder ? this : new Resource(name, file, url, true);
    }

    public Resource asDirectory() {
        return asFolder();
    }

    public boolean isFile() {
        return !isFolder();
    }

    public boolean isHidden() {
        return file != null ? file.isHidden() : name.startsWith(".");
    }

    /** The tag that marks a resource described as a view (ViewKind): one tag makes it a default view; null for none. */
    private String specialTag;

    /** The resource that this one depends on (a view on the view it extends); null for none. */
    private Resource dependency;

    /** Whether the view the resource describes is on where its dependency is shown. */
    private boolean enabledByDefault;

    /** Whether the resource is shown even though it is hidden (the user chose to show it). */
    private boolean shown;

    public String getSpecialTag() {
        return specialTag;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    public boolean hasDependency() {
        return dependency != null;
    }

    public Resource getDependency() {
        return dependency;
    }

    public void setDependency(Resource dependency) {
        this.dependency = dependency;
    }

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public void setEnabledByDefault(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Answers whether listings of the resource's folder take it in: a resource that is not hidden.
     */
    public boolean isIncluded() {
        return !isHidden();
    }

    /**
     * Answers whether listings of the resource's folder leave it out: a hidden resource.
     */
    public boolean isExcluded() {
        return isHidden();
    }

    /**
     * Answers whether the program leaves the resource out of its watches, as listings leave it out: a hidden resource
     * (see {@link #isExcluded()}).
     */
    public boolean isIgnored() {
        return isExcluded();
    }

    /** Whether a failure to read the resource goes unreported: the resource is one that scans leave out. */
    public boolean isIgnorable() {
        return isIgnored();
    }

    /**
     * Whether the operating system keeps the resource's file from being used: a local file that Windows marks as
     * downloaded from the Internet or an untrusted zone (the ZoneId of its Zone.Identifier stream is 3 or more), until
     * the user unblocks it. No other file is blocked.
     */
    public boolean isBlocked() {
        if (file == null || !file.isFile()
                || !System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows")) {
            return false;
        }
        // the stream is read through java.io, which opens a file's alternate streams by the name file:stream
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(file.getPath() + ":Zone.Identifier"), StandardCharsets.ISO_8859_1))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                final String entry = line.trim();
                if (entry.startsWith("ZoneId=")) {
                    return Integer.parseInt(entry.substring(7).trim()) >= 3;
                }
            }
        } catch (final IOException | RuntimeException e) {
            // no zone stream (or none that can be read): the file is not marked
        }
        return false;
    }

    /** Whether the resource stands on no local file (an address or content held in memory). */
    public boolean isVirtual() {
        return !isLocal();
    }

    /** Whether the resource itself can be opened, rather than through a child of it: it is no folder. */
    public boolean isDirect() {
        return !isFolder();
    }

    /** Whether {@link #exists()} can tell without fetching anything: the resource is a local file. */
    public boolean canCheckExists() {
        return isLocal();
    }

    /**
     * The real path of the local file that the resource stands on, with its links followed, so that two
     * resources that reach one file give one key; null for a resource that is not a local file or can't be read.
     */
    public String getLink() {
        if (file == null) {
            return null;
        }
        try {
            return file.toPath().toRealPath().toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Answers whether the content is fixed and can't change: written in the address itself or packed in an archive.
     */
    public boolean isFinal() {
        return isInline() || isArchived();
    }

    public boolean isRoot() {
        return getParent() == null;
    }

    /** Whether this is the base of its file system (its root). */
    public boolean isBase() {
        return isRoot();
    }

    /** Whether this is the program's default resource ({@link com.quarelia.util.ResourceUtils#getDefaultResource()}). */
    public boolean isDefault() {
        return equals(com.quarelia.util.ResourceUtils.getDefaultResource());
    }

    /** Whether the resource is in use: it exists and has not been disposed of. */
    public boolean isActive() {
        return !isDisposed() && exists();
    }

    /** Whether the resource can't be used now (it is missing), so that a menu item that opens it is disabled. */
    public boolean isDisabled() {
        return !isAvailable();
    }

    /** Whether the resource is on this machine already: a local file that exists. */
    public boolean isPreselected() {
        return file != null && file.exists();
    }

    /**
     * The kind of the resource: FileSystemKind.ROOT at the root of its file system, FileSystemKind.ARCHIVE inside an
     * archive, else the scheme of its address.
     */
    public String getKind() {
        if (isRoot()) {
            return com.quarelia.util.FileSystemKind.ROOT;
        }
        if (isArchived()) {
            return com.quarelia.util.FileSystemKind.ARCHIVE;
        }
        return getScheme();
    }

    public boolean hasParent() {
        return getParent() != null;
    }

    //
    // Names and locations
    //

    public String getName() {
        return name;
    }

    /**
     * Answers the name, cut to the given length for a short display.
     */
    public String getTruncatedName(final int maxLength) {
        return com.quarelia.util.TextUtil.truncate(getName(), maxLength);
    }

    public String getFileName() {
        return name;
    }

    public String getDisplayName() {
        return getPath();
    }

    /** The name as it is shown to the user, as getDisplayName. */
    public String displayName() {
        return getDisplayName();
    }

    /** The path as it is shown to the user, as getDisplayName. */
    public String getDisplayPath() {
        return getPath();
    }

    public String getLabel() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getTooltip() {
        return getPath();
    }

    public String getToolTip() {
        return getTooltip();
    }

    /**
     * Answers the name without its extension.
     */
    public String getBaseName() {
        final int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** The name of the model (project) that the file holds: its name without the extension. */
    public String getModelName() {
        return getBaseName();
    }

    /**
     * Answers the extension of the name, without the dot, or an empty string.
     */
    public String getExtension() {
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Answers the extension of the name with its dot, or an empty string.
     */
    public String getSuffix() {
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public boolean hasExtension(final String... extensions) {
        final String ext = getExtension();
        for (final String e : extensions) {
            final String plain = e.startsWith(".") ? e.substring(1) : e;
            if (plain.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the resource is of one of the kinds named, as {@link #getType()} gives it (a folder's kind is empty). */
    public boolean hasTag(final String... types) {
        final String type = getType();
        for (final String t : types) {
            if (type.equalsIgnoreCase(t)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the resource is of any of the kinds named: the same as {@link #hasTag(String...)}. */
    public boolean hasAnyTag(final String[] types) {
        return hasTag(types);
    }

    /** The kinds the resource is of, as {@link #hasTag(String...)} tests them: its type; a folder (empty type) has none. */
    public java.util.Set<String> getTags() {
        final String type = getType();
        return type.isEmpty() ? java.util.Collections.<String>emptySet() : java.util.Collections.singleton(type);
    }

    public String getMimeType() {
        final String type = java.net.URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Answers the path of a local file, or the text of the URL.
     */
    public String getPath() {
        return file != null ? file.getPath() : url.toExternalForm();
    }

    /** Answers what the resource stands on: the absolute path of its file, or the text of its URL. */
    public String getBase() {
        return getFullPath();
    }

    /** The resource as a settings page shows it: its absolute path, or the text of its URL. */
    public String asString() {
        return getAbsolutePath();
    }

    public String getFullPath() {
        return file != null ? file.getAbsolutePath() : url.toExternalForm();
    }

    public String getAbsolutePath() {
        return getFullPath();
    }

    /** The form the resource is kept in as a preference value: its absolute path (read back as new Resource(new File(value))). */
    public String toStoredValue() {
        return getAbsolutePath();
    }

    public String getFilePath() {
        return file != null ? file.getAbsolutePath() : url.getPath();
    }

    public String getPathText() {
        return getPath();
    }

    public String toPathString() {
        return getPath();
    }

    /** Whether the resource is given by a URL rather than a local file. */
    /** The path as text: the same as {@link #getPath()}. */
    public String getPathString() {
        return getPath();
    }

    /** A line on the resource for a report: its path, its size in bytes and the time it was last changed. */
    public String getDetails() {
        return getPath() + ", " + getLength() + " bytes, " + new java.util.Date(getLastModified());
    }

    /** The name of the registered file type that the resource is of, found by its extension; null for none. */
    public String getSourceType() {
        final com.quarelia.NameFilter3 type = com.quarelia.FileExtensions.findByAlias(getExtension());
        return type == null ? null : type.name;
    }

    /** The name of the registered file type that the resource is of, as {@link #getSourceType()}. */
    public String typeName() {
        return getSourceType();
    }

    /** Whether the resource is of one of the file types named. */
    public boolean isSourceTypeIn(final String[] sourceTypes) {
        final String type = getSourceType();
        if (type == null || sourceTypes == null) {
            return false;
        }
        for (final String t : sourceTypes) {
            if (type.equalsIgnoreCase(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The address that the resource's content comes from, as its file name shows the format: for a remote address,
     * the one that it leads to once redirects are followed; for a file, its own address.
     */
    public String getApparentUrl() throws IOException {
        if (file != null) {
            return getUri();
        }
        final URLConnection c = openConnection();
        try {
            c.connect();
            return c.getURL().toExternalForm();
        } finally {
            if (c instanceof java.net.HttpURLConnection) {
                ((java.net.HttpURLConnection) c).disconnect();
            }
        }
    }

    /** The address of the resource as text: the same as {@link #getUri()}. */
    public String getAddress() {
        return getUri();
    }

    /** The address that a registered URL resolves to: the same as {@link #getUri()}. */
    public String getStrings() {
        return getUri();
    }

    /** Whether the resource names a life science identifier (an address of the form urn:lsid:...). */
    public boolean isLsid() {
        return getUri() != null && getUri().regionMatches(true, 0, "urn:lsid:", 0, 9);
    }

    /** The name of the icon of the resource's kind: its type, as {@link #getType()}. */
    public String getIconName() {
        return getType();
    }

    /** Whether the resource answers within the time (in milliseconds): the same as {@link #exists(long)}. */
    public boolean isReachable(final int timeoutMillis) {
        return exists(timeoutMillis);
    }

    public boolean isUrl() {
        return file == null;
    }

    public String getLocation() {
        return getFullPath();
    }

    /**
     * The reference to this resource: its address ({@link #getUri()}), which {@link ResourceLoader2#load(Object)}
     * takes back, and the resource itself.
     */
    public ResourceRef getPayload() {
        return new ResourceRef(getUri(), this);
    }

    public String getKey() {
        return key != null ? key : getUri();
    }

    /** The key that a copy made by {@link #withKey(String)} is seen under; null: the resource's own address. */
    private String key;

    /** The same resource seen under another key (a resource filter's rename of it): a copy whose {@link #getKey()} is the key. */
    public Resource withKey(final String newKey) {
        final Resource copy = new Resource(name, file, url, folder);
        copy.key = newKey;
        return copy;
    }

    /** The identifier of the resource: its key (see {@link #getKey()}). */
    public String getId() {
        return getKey();
    }

    public String getUri() {
        final URL u = getUrl();
        return u == null ? getPath() : u.toExternalForm();
    }

    public String getUriString() {
        return getUri();
    }

    /** The scheme of the address of the resource: that of its URL, or "file" for a file. */
    public String getScheme() {
        return url != null ? url.getProtocol() : "file";
    }

    /** The host of the address of the resource: that of its URL, or "" for a file. */
    public String getHost() {
        return url != null ? url.getHost() : "";
    }

    public URL getUrl() {
        if (url != null) {
            return url;
        }
        try {
            return file.toURI().toURL();
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    /** The address of the site the resource stands on: scheme://host[:port] of its URL (GoogleAnalyticsImport appends a page path). */
    public String getBaseUrl() throws MalformedURLException {
        final URL u = new URL(getUri());
        return u.getProtocol() + "://" + u.getHost() + (u.getPort() < 0 ? "" : ":" + u.getPort());
    }

    public URL toUrl() {
        return getUrl();
    }

    /** The address of the resource as a URI (of its URL), or null where it has none or it is no valid URI. */
    public java.net.URI toUri() {
        final URL u = getUrl();
        try {
            return u == null ? null : u.toURI();
        } catch (final java.net.URISyntaxException e) {
            return null;
        }
    }

    public URL toURL() {
        return getUrl();
    }

    public String toExternalForm() {
        return getUri();
    }

    /** The same as {@link #getUri()} (SourcePanel). */
    public String toUrlString() {
        return getUri();
    }

    /** The address of the resource as the text of a link: its URL, else its URI. */
    public String toLinkString() {
        final URL u = getUrl();
        return u != null ? u.toExternalForm() : getUri();
    }

    public File getFile() {
        return file;
    }

    public File toFile() {
        if (file != null) {
            return file;
        }
        try {
            return new File(url.toURI());
        } catch (final URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The local file that holds this resource: its own file, or for a resource that is only reachable by its URL, a
     * temporary copy of its content. Where withChecksum is set, a local file is read through for its checksum first,
     * so that a file that can't be read fails here (the resource loader asks for it with ResultKey.includeCrcIfLocal).
     */
    public File toFile(final boolean withChecksum) throws IOException {
        final File local = toFile();
        if (local != null) {
            if (withChecksum) {
                fingerprint(true);
            }
            return local;
        }
        final File copy = File.createTempFile("resource", "." + getExtension());
        copy.deleteOnExit();
        try (InputStream in = openStream()) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    public File asFile() {
        return toFile();
    }

    public Path toPath() {
        final File f = toFile();
        return f == null ? null : f.toPath();
    }

    /** The folder that a program held in this resource runs in (ProcessLauncher2): the folder that holds it. */
    public Resource getWorkDir() {
        return getParent();
    }

    /** The path of the resource on this machine (the local database server's folders); fails for one that is no local file. */
    public Path getLocalPath() throws com.quarelia.util.ResourceException {
        final Path path = toPath();
        if (path == null)
            throw new com.quarelia.util.ResourceException("not a local file: " + getPath());
        return path;
    }

    public String getText() {
        return getPath();
    }

    public String getText(final int maxLength) {
        return describe(maxLength);
    }

    public String getDescription() {
        return getDisplayName();
    }

    /**
     * Answers the kind of the resource: its extension in lower case, or an empty text for a folder.
     */
    public String getType() {
        return isFolder() ? "" : getExtension().toLowerCase(Locale.ROOT);
    }

    /**
     * Answers the name of the icon image of the resource's kind: the folder icon, or the icon named by its type
     * (IconLoader shows a blank image where that file is missing).
     */
    public String getIconPath() {
        final String type = getType();
        return (isFolder() ? "folder" : type.isEmpty() ? "file" : type) + ".png";
    }

    /**
     * Answers the folder that holds this resource, or the folder itself.
     */
    public Resource getDirectory() {
        return isFolder() ? this : getParent();
    }

    /** The folder that holds this resource, or the folder itself: the same as {@link #getDirectory()}. */
    public Resource getFolder() {
        return getDirectory();
    }

    /**
     * Answers whether the resource can be read now.
     */
    public boolean isUsable() {
        return isValid() && exists() && isReadable();
    }

    /**
     * Answers whether the content of the resource is held on this machine.
     */
    public boolean isCached() {
        return file != null;
    }

    /** Whether the content of the resource is held in memory, read once (see {@link #setPersistent(boolean)}). */
    public boolean isLoaded() {
        return held != null;
    }

    /** Whether the resource holds any content: it exists and is not empty. */
    public boolean hasContent() {
        return exists() && getLength() > 0;
    }

    /**
     * Answers the resource on this machine that holds the content: this one where it is held here (see
     * {@link #isCached()}), else null.
     */
    public Resource getCacheFile() {
        return isCached() ? this : null;
    }

    /**
     * Answers the same resource, with its path made absolute and free of "." and ".." parts.
     */
    public Resource normalize() {
        if (file != null) {
            final File f = file.toPath().toAbsolutePath().normalize().toFile();
            return new Resource(f.getName(), f, null, folder);
        }
        try {
            return new Resource(url.toURI().normalize().toURL(), !folder);
        } catch (final URISyntaxException | MalformedURLException | IllegalArgumentException e) {
            return this;
        }
    }

    /**
     * Answers the existing resource at the relative path from this folder, or null.
     */
    public Resource findResource(final String relativePath) {
        final Resource r = resolve(relativePath);
        return r != null && r.exists() ? r : null;
    }

    /**
     * Answers the resource that this one comes from: the resource itself, for a plain file or URL.
     */
    public Resource getSource() {
        return this;
    }

    /**
     * Answers the resource that this one stands for once its links are followed.
     */
    public Resource resolve(final TaskNode progress) {
        if (file != null) {
            try {
                return ResourceFileUtils.resolveLinks(this, 10);
            } catch (final Exception e) {
                return this;
            }
        }
        return this;
    }

    /** Answers the resource that this one stands for: see {@link #resolve(TaskNode)}. */
    public Resource resolve() {
        return resolve((TaskNode) null);
    }

    /**
     * Answers the resource that this one stands for, for the given context (which may be null): see
     * {@link #resolve(TaskNode)}.
     */
    public Resource resolve(final com.quarelia.util.ResolutionContext context) {
        return resolve((TaskNode) null);
    }

    /** Answers whether the resource can be resolved to what it stands for: it is there ({@link #exists()}). */
    public boolean isResolvable() {
        return exists();
    }

    /** Answers whether the resource stands for itself: no link to follow. */
    public boolean isResolved() {
        return !isLink();
    }

    /**
     * Answers the resource that this one stands for once its (symbolic) links are followed.
     */
    public Resource resolveLink() throws IOException {
        return file == null ? this : ResourceFileUtils.resolveLinks(this, 10);
    }

    //
    // Relatives
    //

    /** The path of the folder that holds this resource; the empty text where it has none. */
    public String getParentPath() {
        final Resource parent = getParent();
        return parent == null ? "" : parent.getPath();
    }

    public Resource getParent() {
        if (file != null) {
            final File parent = file.getAbsoluteFile().getParentFile();
            return parent == null ? null : new Resource(parent.getName(), parent, null, true);
        }
        final String path = url.getPath();
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        final int slash = p.lastIndexOf('/');
        if (slash < 0 || p.length() == 0) {
            return null;
        }
        try {
            return new Resource(new URL(url, p.substring(0, slash + 1)), false);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    public Resource parent() {
        return getParent();
    }

    /**
     * The folders from the root down to this resource, this one last.
     */
    public Resource[] getPathParts() {
        final List<Resource> parts = new ArrayList<>();
        for (Resource r = this; r != null; r = r.getParent()) {
            parts.add(0, r);
        }
        return parts.toArray(new Resource[0]);
    }

    /**
     * The entry of the given name in this folder; null where existence is asked for and it does not exist.
     */
    public Resource locate(final String childName, final Boolean checkExists) {
        final Resource found = getChild(childName);
        return Boolean.TRUE.equals(checkExists) && !found.exists() ? null : found;
    }

    public Resource getChild(final String childName) {
        return resolve(childName, !childName.endsWith("/"));
    }

    /** The entry of this folder named by the name with the suffix added. */
    public Resource getChild(final String name, final String suffix) {
        return getChild(name + suffix);
    }

    /** The log entry of the given name in this folder (as {@link #logHeader(String)}). */
    public Resource getLog(final String name) {
        return getChild(name);
    }

    public Resource child(final String childName) {
        return getChild(childName);
    }

    /** The log file of the given name in this folder; its user writes the header where the file does not exist yet. */
    public Resource logHeader(final String name) {
        return getChild(name);
    }

    /** Whether this folder holds an entry of the name. */
    public boolean hasChild(final String childName) {
        final Resource c = getChild(childName);
        return c != null && c.exists();
    }

    public Resource getEntry(final String childName) {
        return getChild(childName);
    }

    public Resource resolveChild(final String childName) {
        return getChild(childName);
    }

    public Resource getSibling(final String siblingName) {
        final Resource parent = getParent();
        return parent == null ? null : parent.getChild(siblingName);
    }

    public Resource sibling(final String siblingName) {
        return getSibling(siblingName);
    }

    /** The entry beside this one whose name the filter gives for this one's name (see ResourceFilters). */
    public Resource withFilter(final java.util.function.UnaryOperator<String> filter) {
        return getSibling(filter.apply(getFileName()));
    }

    /**
     * Answers the resource whose path is this one's with the suffix added to its name.
     */
    public Resource withSuffix(final String suffix) {
        if (file != null) {
            final File f = new File(file.getPath() + suffix);
            return new Resource(f.getName(), f, null, folder);
        }
        try {
            return new Resource(new URL(url.toExternalForm() + suffix), !folder);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    public Resource getSubfolder(final String folderName) {
        return resolve(folderName, false);
    }

    /**
     * Answers the resource at the relative path from this folder.
     */
    public Resource resolve(final String relativePath) {
        return resolve(relativePath, !relativePath.endsWith("/"));
    }

    /**
     * Answers the folder at the second relative path under the folder at the first one, from this folder.
     */
    public Resource resolve(final String folderPath, final String relativePath) {
        return resolve(folderPath, false).resolve(relativePath, false);
    }

    /**
     * Answers the resource at the relative path from this folder, as a file or as a folder.
     */
    public Resource resolve(final String relativePath, final boolean isFile) {
        if (file != null) {
            final File f = new File(file, relativePath);
            return new Resource(f.getName(), f, null, !isFile);
        }
        try {
            final String base = url.toExternalForm().endsWith("/") ? url.toExternalForm() : url.toExternalForm() + "/";
            return new Resource(new URL(new URL(base), relativePath), isFile);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    /**
     * Answers the resource at the relative path from this folder: as a file or a folder where that is given, else as
     * {@link #resolve(String)} guesses it from the path.
     */
    public Resource resolvePath(final String relativePath, final Boolean isFile) {
        return isFile == null ? resolve(relativePath) : resolve(relativePath, isFile.booleanValue());
    }

    public Resource getRoot() {
        Resource root = this;
        Resource parent = root.getParent();
        while (parent != null) {
            root = parent;
            parent = root.getParent();
        }
        return root;
    }

    public boolean isWithin(final Resource folder) {
        return isUnder(folder);
    }

    public boolean isInside(final Resource folder) {
        return isUnder(folder);
    }

    public boolean belongsTo(final Resource folder) {
        return isUnder(folder);
    }

    /**
     * Whether the resource lies directly in the folder, its real (canonical) path compared where both are files, so
     * that a path that climbs out of the folder does not pass.
     */
    public boolean isChildOf(final Resource folder) throws IOException {
        final File file = getFile();
        final File dir = folder == null ? null : folder.getFile();
        if (file == null || dir == null) {
            final Resource parent = getParent();
            return parent != null && parent.equals(folder);
        }
        final File canonicalParent = file.getCanonicalFile().getParentFile();
        return canonicalParent != null && canonicalParent.equals(dir.getCanonicalFile());
    }

    /**
     * Answers whether this resource lies under the folder, at any depth.
     */
    public boolean isUnder(final Resource folder) {
        if (folder == null) {
            return false;
        }
        Resource r = getParent();
        while (r != null) {
            if (r.equals(folder)) {
                return true;
            }
            r = r.getParent();
        }
        return false;
    }

    public boolean isSameAs(final Resource other) {
        return equals(other);
    }

    /** Whether this resource lies under the folder: the same as {@link #isUnder(Resource)}. */
    public boolean isContainedIn(final Resource folder) {
        return isUnder(folder);
    }

    /** Opens the content for reading: the same as {@link #openStream()}. */
    public InputStream newInputStream() throws IOException {
        return openStream();
    }

    /** The name of the file: the same as {@link #getFileName()}. */
    public String getFilename() {
        return getFileName();
    }

    /** The plain name of the resource, without its path: the same as {@link #getName()}. */
    public String getSimpleName() {
        return getName();
    }

    /** The text that names the resource to the user in a message: its label. */
    public String getLabelText() {
        return getLabel();
    }

    /**
     * The path that relative paths are read against: the path of this folder, or of the folder of this file, ending
     * with a separator.
     */
    public String getBasePath() {
        final Resource dir = getDirectory();
        final String path = dir == null ? "" : dir.getPath();
        final String separator = file != null ? File.separator : "/";
        return path.isEmpty() || path.endsWith(separator) ? path : path + separator;
    }

    /** Marks the resource as in use, or as disposed of (see {@link #isActive()}). */
    public void setActive(final boolean active) {
        setDisposed(!active);
    }

    public boolean matches(final String pattern) {
        return pattern != null && java.util.regex.Pattern.compile(wildcardToRegex(pattern), java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(name).matches();
    }

    public boolean matches(final java.util.regex.Pattern pattern) {
        return pattern != null && pattern.matcher(name).matches();
    }

    public boolean matches(final String[] patterns) {
        return matchesAny(patterns);
    }

    public boolean matchesAny(final String[] patterns) {
        for (final String p : patterns) {
            if (matches(p)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesExtension(final String[] extensions) {
        return hasExtension(extensions);
    }

    public boolean matchesMimeType(final String[] mimeTypes) {
        final String type = getMimeType();
        for (final String t : mimeTypes) {
            if (t != null && t.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    //
    // Listing
    //

    /**
     * Answers whether the folder holds any entry.
     */
    public boolean hasChildren() {
        return isFolder() && listChildren().length > 0;
    }

    public Resource[] listChildren() {
        return listChildren((Predicate<Resource>) null);
    }

    /**
     * Answers the children whose names match the wildcard pattern.
     */
    public Resource[] listChildren(final String pattern) {
        return listChildren(r -> r.matches(pattern));
    }

    /**
     * Answers the children whose names match the wildcard pattern (the same as {@link #listChildren(String)}).
     */
    public Resource[] list(final String pattern) {
        return listChildren(pattern);
    }

    public Resource[] listChildren(final Predicate<Resource> filter) {
        final List<Resource> result = new ArrayList<Resource>();
        if (children != null) {
            for (final Resource c : children) {
                if (filter == null || filter.test(c)) {
                    result.add(c);
                }
            }
        } else if (file != null) {
            final File[] files = file.listFiles();
            if (files != null) {
                for (final File f : files) {
                    final Resource c = new Resource(f.getName(), f);
                    if (filter == null || filter.test(c)) {
                        result.add(c);
                    }
                }
            }
        }
        return result.toArray(new Resource[result.size()]);
    }

    /**
     * Answers the resources under this folder that the filter accepts, looking into each child folder that
     * <code>descend</code> accepts as well.
     */
    public List<Resource> list(final Predicate<Resource> accept, final Predicate<Resource> descend) {
        final List<Resource> result = new ArrayList<Resource>();
        for (final Resource child : listChildren()) {
            if (accept.test(child)) {
                result.add(child);
            }
            if (child.isFolder() && descend.test(child)) {
                result.addAll(child.list(accept, descend));
            }
        }
        return result;
    }

    public Resource[] getChildren() {
        return listChildren();
    }

    /** The one entry of a folder that holds a single entry, which stands for the folder where it is opened; else null. */
    public Resource getChild() {
        final Resource[] children = listChildren();
        return children.length == 1 ? children[0] : null;
    }

    /** The entry that is opened in the folder's place: its one entry ({@link #getChild()}); null where it holds no single entry. */
    public Resource getDefaultChild() {
        return getChild();
    }

    /** The children of the folder; fails where a local folder can't be listed (ResourceHandler2 reports it). */
    public Resource[] listResources() throws IOException {
        if (children == null && file != null && file.listFiles() == null) {
            throw new IOException("Cannot list folder " + getPath());
        }
        return listChildren();
    }

    /** The children that the filter accepts, in the order of {@link #compareTo} where sorted is set. */
    public Resource[] listResources(final NameMatcher filter, final boolean sorted) throws IOException {
        final Resource[] all = listResources();
        final List<Resource> result = new ArrayList<Resource>();
        for (final Resource c : all) {
            if (filter == null || filter.accepts(c)) {
                result.add(c);
            }
        }
        if (sorted) {
            java.util.Collections.sort(result);
        }
        return result.toArray(new Resource[0]);
    }

    public Resource[] children() {
        return listChildren();
    }

    public Resource[] listFiles(final String pattern) {
        return listChildren(pattern);
    }

    public Resource[] listFolders() {
        return listChildren(Resource::isFolder);
    }

    public Resource[] getResources(final String pattern) {
        return listChildren(pattern);
    }

    /**
     * Answers the children whose names match any of the wildcard patterns.
     */
    public Resource[] find(final String[] patterns) {
        return listChildren(r -> r.matchesAny(patterns));
    }

    //
    // State
    //

    public boolean exists() {
        if (file != null) {
            return file.exists();
        }
        try {
            final URLConnection c = url.openConnection();
            c.setConnectTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                return true;
            }
        } catch (final IOException e) {
            return false;
        }
    }

    /** Whether the resource exists under its name or, for a file, under its name with one of the extensions added. */
    public boolean existsFor(final String[] extensions) {
        if (exists()) {
            return true;
        }
        if (file != null) {
            for (final String e : extensions) {
                if (new File(file.getPath() + (e.startsWith(".") ? e : "." + e)).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers whether the resource exists, waiting at most the given milliseconds for a remote answer.
     */
    /**
     * Whether the resource exists, under its own name or under its name with one of the given extensions (a project
     * named without its extension).
     */
    public boolean exists(final String[] extensions) {
        if (exists()) return true;
        final Resource parent = getParent();
        if (extensions == null || parent == null) return false;
        for (final String extension : extensions) {
            if (extension != null && !extension.isEmpty() && parent.getChild(getName() + "." + extension).exists()) return true;
        }
        return false;
    }

    public boolean exists(final long timeoutMillis) {
        if (file != null) {
            return file.exists();
        }
        try {
            final URLConnection c = url.openConnection();
            c.setConnectTimeout((int) Math.min(Integer.MAX_VALUE, timeoutMillis));
            c.setReadTimeout((int) Math.min(Integer.MAX_VALUE, timeoutMillis));
            try (InputStream in = c.getInputStream()) {
                return true;
            }
        } catch (final IOException e) {
            return false;
        }
    }

    public boolean isMissing() {
        return !exists();
    }

    /** The stored value: the content read as text is true (case ignored); false otherwise. */
    public boolean booleanValue() {
        return Boolean.parseBoolean(readValueText());
    }

    /** The stored value read as a whole number; Long.MIN_VALUE where none is stored. */
    public long val() {
        final String text = readValueText();
        if (text == null) {
            return Long.MIN_VALUE;
        }
        try {
            return Long.parseLong(text);
        } catch (final NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    /** The content as trimmed text; null where it is empty or can't be read. */
    private String readValueText() {
        try {
            final String text = new String(readBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? null : text;
        } catch (final IOException e) {
            return null;
        }
    }

    /** Whether the resource that a run was to give is not there: the run failed. */
    public boolean isFailure() {
        return isMissing();
    }

    public boolean isAvailable() {
        return exists();
    }

    /** Whether the resource is there, waiting at most the given milliseconds for a remote answer. */
    public boolean isAvailable(final int timeoutMillis) {
        return exists(timeoutMillis);
    }

    public boolean isUnavailable() {
        return !exists();
    }

    /** Whether the resource is not there, waiting at most the given milliseconds for a remote answer (see {@link #isAvailable(int)}). */
    public boolean isUnavailable(final int timeoutMillis) {
        return !isAvailable(timeoutMillis);
    }

    public boolean isPresent() {
        return exists();
    }

    public boolean isValid() {
        return file != null || url != null;
    }

    /** Whether the resource names neither a file nor a URL (the opposite of {@link #isValid()}). */
    public boolean isInvalid() {
        return !isValid();
    }

    /** Whether the resource is there and can be read. */
    public boolean isReady() {
        return exists() && isReadable();
    }

    /**
     * Waits until the resource is ready, looking again after each interval (milliseconds).
     *
     * @return true once it is ready, false where the wait is interrupted
     */
    public boolean awaitReady(final int interval) {
        while (!isReady()) {
            try {
                Thread.sleep(interval);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the other resource is this one or lies under it; files are compared by their real paths.
     */
    public boolean accepts(final Resource other) throws IOException {
        if (other == null) {
            return false;
        }
        if (file != null && other.file != null) {
            final Path base = file.getCanonicalFile().toPath();
            return other.file.getCanonicalFile().toPath().startsWith(base);
        }
        return other.equals(this) || other.isUnder(this);
    }

    /**
     * Whether this resource is the folder or lies under it, files compared by their real paths (see
     * {@link #accepts(Resource)}); fails where the paths can't be read.
     */
    public boolean matches(final Resource folder) throws IOException {
        return folder != null && folder.accepts(this);
    }

    /**
     * The resource at its real path: a file with its symbolic links and "." and ".." steps resolved. Fails where the
     * file does not exist; a resource that is no local file is its own real path.
     */
    public Resource toRealPath() throws IOException {
        if (file == null) {
            return this;
        }
        final File real = file.toPath().toRealPath().toFile();
        return new Resource(real.getName(), real, null, folder);
    }

    /** Whether the resource is a symbolic link on the local file system. */
    public boolean isLink() {
        return file != null && Files.isSymbolicLink(file.toPath());
    }

    /** Whether the resource stands for another one: a symbolic link (see {@link #isLink()}). */
    public boolean isAlias() {
        return isLink();
    }

    /** Whether the resource can be reached from the folder: it is that folder or lies under it. */
    public boolean isAccessibleFrom(final Resource folder) {
        return equals(folder) || isUnder(folder);
    }

    /** Whether a copy must check the resource as a link before it follows it: a local symbolic link ({@link #isLink()}). */
    public boolean isFlagged() {
        return isLink();
    }

    /** Whether the resource is a file that can be imported: an existing, readable file that listings take in. */
    public boolean isImportable() {
        return isFile() && exists() && isReadable() && isIncluded();
    }

    /**
     * Whether the resource allows each access that the flag's bits ask for, as the bits of a file mode give them: 4 read,
     * 2 write, 1 execute.
     */
    public boolean hasFlag(final int flag) {
        return ((flag & 4) == 0 || isReadable()) && ((flag & 2) == 0 || isWritable()) && ((flag & 1) == 0 || isExecutable());
    }

    public boolean isReadable() {
        return file != null ? file.canRead() : exists();
    }

    /** Fails where the resource can't be read: it does not exist, or it is not open to this program. */
    public void check() throws IOException {
        if (!isReadable()) {
            throw new java.io.FileNotFoundException(getPath());
        }
    }

    public boolean isAccessible() {
        return isReadable();
    }

    /** Whether reading the resource asks for a permission: it exists, but is not open to this program. */
    public boolean isSecured() {
        return exists() && !isReadable();
    }

    /** Whether this program may read the resource: as {@link #isReadable()}. */
    public boolean isPermitted() {
        return isReadable();
    }

    public boolean isWritable() {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.canWrite();
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && parent.canWrite();
    }

    /** Whether the resource can be changed: as {@link #isWritable()}. */
    public boolean isEditable() {
        return isWritable();
    }

    public boolean isReadOnly() {
        return !isWritable();
    }

    /**
     * How far the resource may be used: NO where it exists but can't be read, EDITING where it can be written, else VIEWING.
     */
    public com.quarelia.AccessLevel getAccess() {
        if (exists() && !isReadable()) {
            return com.quarelia.AccessLevel.NO;
        }
        return isWritable() ? com.quarelia.AccessLevel.EDITING : com.quarelia.AccessLevel.VIEWING;
    }

    public boolean isExecutable() {
        return file != null && file.canExecute();
    }

    public boolean isEmpty() {
        return getLength() == 0;
    }

    public long getLength() {
        if (file != null) {
            return file.length();
        }
        try {
            final URLConnection c = url.openConnection();
            try {
                return c.getContentLengthLong();
            } finally {
                disconnect(c);
            }
        } catch (final IOException e) {
            return -1;
        }
    }

    /**
     * Answers the length in bytes; a remote length is asked for when the flag is set.
     */
    public long getLength(final boolean fetch) {
        if (file == null && !fetch) {
            return -1;
        }
        return getLength();
    }

    public long getSize() {
        return getLength();
    }

    /** Makes sure the resource is there to be read (ZipEntryReader before it reads its size): a missing one fails. */
    public void ensureLoaded() throws IOException {
        if (!exists()) {
            throw new java.io.FileNotFoundException(getPath());
        }
    }

    /** The CRC-32 checksum of the resource's content (with its size it names the content's version: ZipEntryReader). */
    public long getChecksum() throws IOException {
        final java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        try (InputStream in = openStream()) {
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                crc.update(buffer, 0, n);
            }
        }
        return crc.getValue();
    }

    /** The size of the resource, as a text for people (bytes, KB or MB). */
    public String getSizeText() {
        return com.quarelia.util.MemoryCache.formatBytes(getSize());
    }

    /** The length in bytes, fetched anew where asked: the same as {@link #getLength(boolean)}. */
    public long length(final boolean fetch) {
        return getLength(fetch);
    }

    /** The time of the last change, fetched anew where asked: the same as {@link #getLastModified(boolean)}. */
    public long lastModified(final boolean fetch) {
        return getLastModified(fetch);
    }

    public long length() {
        return getLength();
    }

    public long size() {
        return getLength();
    }

    public long getFileSize() {
        return getLength();
    }

    public long getLastModified() {
        if (file != null) {
            return file.lastModified();
        }
        try {
            return url.openConnection().getLastModified();
        } catch (final IOException e) {
            return 0;
        }
    }

    /**
     * Whether the fingerprints of the resource keep a digest of its content (ModelSaver): so for a resource that is not
     * a local file, whose time of last change is not to be relied on.
     */
    public boolean getRevision() {
        return !isLocalFile();
    }

    public long getLastModified(final boolean fetch) {
        if (file == null && !fetch) {
            return 0;
        }
        return getLastModified();
    }

    public long lastModified() {
        return getLastModified();
    }

    public Long getModifiedTime() {
        final long time = getLastModified();
        return time == 0 ? null : Long.valueOf(time);
    }

    public void setModifiedTime(final long time) {
        if (file != null) {
            file.setLastModified(time);
        }
    }

    /**
     * Takes the fingerprint of this resource as it is now; with the flag set it holds a digest of the content.
     */
    public DataFingerprint fingerprint(final boolean withChecksum) throws IOException {
        return DataFingerprint.of(this, withChecksum);
    }

    public DataFingerprint getFingerprint(final boolean withChecksum) throws IOException {
        return fingerprint(withChecksum);
    }

    public DataFingerprint fetchFingerprint(final boolean withChecksum) throws IOException {
        return fingerprint(withChecksum);
    }

    public DataFingerprint createFingerprint(final boolean withChecksum) throws IOException {
        return fingerprint(withChecksum);
    }

    public DataFingerprint computeFingerprint(final boolean withChecksum) throws IOException {
        return fingerprint(withChecksum);
    }

    public long getUsableSpace() {
        return file == null ? 0 : file.getUsableSpace();
    }

    //
    // Reading
    //

    /** Whether a remote resource may be read through the caches of the URL connection (off unless set). */
    /** Marks the content as binary data, to be read as bytes rather than as text. */
    public void setBinary(final boolean binary) {
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setCacheable(final boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(final boolean verbose) {
        this.verbose = verbose;
    }

    public InputStream openStream() throws IOException {
        if (file != null) {
            return new FileInputStream(file);
        }
        final URLConnection c = com.quarelia.util.AuthTokens.openConnection(url);
        c.setUseCaches(cacheable);
        return c.getInputStream();
    }

    /** The end of the resource's text, at most maxChars characters of it, read in the given charset. */
    public String tail(final java.nio.charset.Charset charset, final int maxChars) throws IOException {
        // a character takes at most four bytes: keep that many of the last bytes read
        final int keep = Math.max(0, maxChars) * 4;
        final byte[] window = new byte[keep];
        int filled = 0;
        try (InputStream in = openStream()) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (n >= keep) {
                    System.arraycopy(buffer, n - keep, window, 0, keep);
                    filled = keep;
                } else {
                    final int drop = Math.max(0, filled + n - keep);
                    System.arraycopy(window, drop, window, 0, filled - drop);
                    filled -= drop;
                    System.arraycopy(buffer, 0, window, filled, n);
                    filled += n;
                }
            }
        }
        final String text = new String(window, 0, filled, charset);
        return text.length() > maxChars ? text.substring(text.length() - maxChars) : text;
    }

    public InputStream openStream(final TaskNode progress) throws IOException {
        return openStream();
    }

    /** The whole content of the resource, read under the progress node (ViewLoadTask). */
    public byte[] open(final TaskNode progress) throws IOException {
        try (InputStream in = openStream(progress)) {
            return in.readAllBytes();
        }
    }

    /** The attributes of the resource: its name, path, size and time of last change (ViewLoadTask hands them on with its content). */
    public java.util.Map<String, Object> getAttributes() {
        final java.util.Map<String, Object> attributes = new java.util.LinkedHashMap<String, Object>();
        attributes.put("name", getName());
        attributes.put("path", getPath());
        attributes.put("size", Long.valueOf(getSize()));
        attributes.put("lastModified", Long.valueOf(lastModified()));
        return attributes;
    }

    public InputStream openStream(final com.quarelia.util.ReadContext context) throws IOException {
        return openStream();
    }

    /** Sets the folder that {@link #getRelativePath()} gives the path from; answers this resource. */
    public Resource relativeTo(final Resource folder) {
        this.base = folder;
        return this;
    }

    /**
     * The path of this resource from the folder it was listed against (see {@link #relativeTo}), with '/' between its
     * parts; its name where it has no such folder or lies outside it.
     */
    public String getRelativePath() {
        final Resource folder = base;
        return folder != null && isUnder(folder) ? ResourceLoader2.relativePath(folder, this) : getName();
    }

    /**
     * Opens the resource under the given task and hands its stream to the reader; the stream is closed afterwards.
     */
    public void attach(final com.quarelia.util.StreamReader2 reader, final TaskNode progress) throws IOException {
        try (InputStream in = openStream(progress)) {
            reader.read(in);
        }
    }

    public InputStream openInputStream() throws IOException {
        return openStream();
    }

    public InputStream openInput() throws IOException {
        return openStream();
    }

    public InputStream openInputStream(final TaskNode progress) throws IOException {
        return openStream();
    }

    /**
     * Opens the resource as UTF-8 text.
     */
    public java.io.Reader openReader() throws IOException {
        return new java.io.InputStreamReader(openStream(), java.nio.charset.StandardCharsets.UTF_8);
    }

    public InputStream open() throws IOException {
        return openStream();
    }

    /**
     * Opens the resource; the listener, where there is one, is told the share of the resource read so far.
     */
    public InputStream open(final com.quarelia.ProgressListener<? super Resource> listener) throws IOException {
        final InputStream in = openStream();
        final long total = listener == null ? -1 : getLength();
        if (total <= 0) {
            return in;
        }
        return new java.io.FilterInputStream(in) {
            private long read;

            @Override
            public int read() throws IOException {
                final int b = super.read();
                if (b >= 0) {
                    advance(1);
                }
                return b;
            }

            @Override
            public int read(final byte[] buffer, final int offset, final int length) throws IOException {
                final int n = super.read(buffer, offset, length);
                if (n > 0) {
                    advance(n);
                }
                return n;
            }

            private void advance(final long n) {
                read += n;
                listener.report(Resource.this, Math.min(1.0, (double) read / total));
            }
        };
    }

    /** Opens the resource with the given options (none are needed to read it). */
    public InputStream open(final com.quarelia.OpenOptions options) throws IOException {
        return openStream();
    }

    public URLConnection openConnection() throws IOException {
        return getUrl().openConnection();
    }

    /**
     * Readies a connection opened to this resource as {@link #openStream()} readies its own: the timeout of the current
     * thread and the given request properties (the current thread's where null).
     */
    public void configure(final URLConnection connection, final java.util.Map<String, String> properties) {
        final int timeout = com.quarelia.util.AuthTokens.getTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        final java.util.Map<String, String> values = properties != null ? properties : com.quarelia.util.AuthTokens.defaultSettings();
        if (values != null) {
            for (final java.util.Map.Entry<String, String> e : values.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
    }

    /** Reads this resource through the given connection (a local file is read as {@link #openStream()} reads it). */
    public InputStream openStream(final TaskNode progress, final URLConnection connection, final boolean probing) throws IOException {
        return file != null || connection == null ? openStream() : connection.getInputStream();
    }

    /** Closes a connection that was opened to read or write this resource (an HTTP connection is disconnected). */
    public void disconnect(final URLConnection connection) {
        if (connection instanceof java.net.HttpURLConnection) {
            ((java.net.HttpURLConnection) connection).disconnect();
        }
    }

    /** Opens the content each time the supplier is asked; a failure to open is thrown unchecked. */
    public Supplier<InputStream> openSupplier() {
        return () -> {
            try {
                return openStream();
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /** Where set, the content is held once read, until the resource changes. */
    public void setPersistent(final boolean persistent) {
        this.persistent = persistent;
        if (!persistent) {
            held = null;
        }
    }

    /** Drops the held content where the resource has changed since it was read. */
    public void prepare() {
        if (held != null && getLastModified() != heldTime) {
            held = null;
        }
    }

    /** Whether no held content is out of date, so that {@link #prepare()} has nothing to drop. */
    public boolean isPrepared() {
        return held == null || getLastModified() == heldTime;
    }

    public byte[] readBytes() throws IOException {
        final byte[] kept = held;
        if (kept != null) {
            return kept.clone();
        }
        if (persistent) {
            final long time = getLastModified();
            final byte[] content = readContentBytes();
            heldTime = time;
            held = content;
            return content.clone();
        }
        return readContentBytes();
    }

    /** Reads the content as a bean written in XML. */
    public BeanSerializer readBean() throws IOException {
        return readObject(new SerializerOptions());
    }

    /** The bean that the file holds: the same as {@link #readBean()}. */
    public BeanSerializer getObject() throws IOException {
        return readBean();
    }

    /** Reads the content as a bean written in XML, with the given options. */
    public BeanSerializer readObject(final SerializerOptions options) throws IOException {
        return BeanXml.readBeanStream(options, openStream());
    }

    /** Writes the bean as XML, as the content; a null bean leaves the content empty. */
    public void writeObject(final com.quarelia.util.Persistable<?> value) throws IOException {
        write(value == null ? new byte[0] : BeanXml.beanToBytes(null, value, true));
    }

    /** Reads the bean written in XML in the entry of that name in this folder; null where there is no such entry. */
    public BeanSerializer readObject(final String name) throws IOException {
        final Resource entry = getChild(name);
        return entry.exists() ? entry.readBean() : null;
    }

    private byte[] readContentBytes() throws IOException {
        if (file != null) {
            return Files.readAllBytes(file.toPath());
        }
        try (InputStream in = openStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public byte[] getBytes() throws IOException {
        return readBytes();
    }

    /**
     * Reads the resource afresh: drops held content that is out of date and answers the content of a file, or
     * null for a folder or a resource that does not exist.
     */
    public byte[] load() throws IOException {
        prepare();
        if (!exists() || isFolder()) {
            return null;
        }
        return readBytes();
    }

    /**
     * Answers a writer of the content of this resource, which may put a header line in front of it.
     */
    public Writer getWriter() {
        return new Writer(this);
    }

    /**
     * Writes the content of a resource, with a header line in front where one is set.
     */
    public static final class Writer {

        private final Resource target;

        private String header;

        Writer(final Resource target) {
            this.target = target;
        }

        public Writer setHeader(final String header) {
            this.header = header;
            return this;
        }

        public void write(final byte[] data) throws IOException {
            try (OutputStream out = target.openOutputStream()) {
                if (header != null) {
                    out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
                }
                if (data != null) {
                    out.write(data);
                }
            }
        }
    }

    public byte[] readAllBytes() throws IOException {
        return readBytes();
    }

    public String readText() throws IOException {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    /** The entity that an upload of text is matched against before it is saved here: the file's text. */
    public String getEtag() throws IOException {
        return readText();
    }

    /** The content that an upload of bytes is matched against before it is saved here: the file's bytes. */
    public byte[] getContentHash() throws IOException {
        return readBytes();
    }

    /** Reads the lines of the text, leaving out the blank ones where asked. */
    public String[] readLines(final boolean skipBlank) throws IOException {
        return readLines(StandardCharsets.UTF_8, skipBlank);
    }

    /** Reads the lines of the text in the character set, leaving out the blank ones where asked. */
    public String[] readLines(final java.nio.charset.Charset charset, final boolean skipBlank) throws IOException {
        final List<String> lines = new ArrayList<String>();
        for (final String line : readString(charset).split("\r?\n|\r", -1)) {
            if (skipBlank && line.trim().isEmpty()) {
                continue;
            }
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }

    public String getContent() throws IOException {
        return readText();
    }

    public String readContent() throws IOException {
        return readText();
    }

    /** The text of the resource, as {@link #readText()}; a read that fails is thrown unchecked. */
    public String getContents() {
        try {
            return readText();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String readString(final java.nio.charset.Charset charset) throws IOException {
        return new String(readBytes(), charset);
    }

    public java.io.Reader getReader() throws IOException {
        return new java.io.InputStreamReader(openStream(), StandardCharsets.UTF_8);
    }

    public Properties loadProperties() throws IOException {
        final Properties properties = new Properties();
        try (InputStream in = openStream()) {
            properties.load(in);
        }
        return properties;
    }

    /**
     * The version that the file records under the given keys (ProjectKeys): for a project file, the highest server
     * version of the revisions saved with it, where the project opened from it starts (ProjectStore); 0 where it
     * records none, -1 where the file can't be read.
     */
    public long getVersion(final String[] keys) {
        final java.util.ArrayList<com.quarelia.ServerStateRevision> items;
        try {
            items = com.quarelia.entity.ModelLoader2.INSTANCE.openModel(new com.quarelia.entity.DiskQuotaDependency(this), false).items;
        } catch (final Exception e) {
            return -1;
        }
        long version = 0;
        if (items != null) {
            for (final com.quarelia.ServerStateRevision item : items) {
                if (item.liveServerVersion != null && item.liveServerVersion.longValue() > version) {
                    version = item.liveServerVersion.longValue();
                }
            }
        }
        return version;
    }

    //
    // Writing
    //

    public OutputStream openOutputStream() throws IOException {
        if (file == null) {
            throw new IOException("Cannot write to " + getPath());
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        written = true;
        return new FileOutputStream(file);
    }

    /** Whether content has been written to the resource that is still to be handed on to where it belongs. */
    public boolean needsCommit() {
        return written;
    }

    /** Whether the resource holds written content that {@link #flush()} is to write out: the same as needsCommit(). */
    public boolean isDirty() {
        return needsCommit();
    }

    /**
     * Writes out what the resource holds back. Nothing is held back: a file is written straight through its streams,
     * and an address takes no writes here ({@link #openOutputStream()} refuses it).
     */
    public void flush() throws IOException {
    }

    /** Writes out this resource together with the other one it belongs with (a document's data with its meta). */
    public void commitWith(final Resource other) throws IOException {
        flush();
        other.flush();
    }

    /**
     * Opens the file for writing, at its end where asked to append, and through a buffer where asked.
     */
    public OutputStream openOutputStream(final TaskNode progress, final boolean append, final boolean buffered) throws IOException {
        if (file == null) {
            throw new IOException("Cannot write to " + getPath());
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        written = true;
        final OutputStream out = new FileOutputStream(file, append);
        return buffered ? new java.io.BufferedOutputStream(out) : out;
    }

    /**
     * Opens the file for writing on behalf of the given owner (may be null), at its end where asked to append. A
     * resource opened read-only gives no output.
     */
    public OutputStream createOutput(final com.quarelia.ModelListener owner, final boolean append, final boolean readOnly) throws IOException {
        if (readOnly) {
            throw new IOException("Cannot write to " + getPath() + ": it is open read-only");
        }
        return openOutputStream(null, append, false);
    }

    /** Opens the resource for writing, at its end where asked. */
    public OutputStream openOutputStream(final boolean append) throws IOException {
        return openOutputStream(null, append, false);
    }

    public OutputStream getOutputStream() throws IOException {
        return openOutputStream();
    }

    public OutputStream openOutput() throws IOException {
        return openOutputStream();
    }

    public OutputStream openWriteStream() throws IOException {
        return openOutputStream();
    }

    public void write(final byte[] data) throws IOException {
        try (OutputStream out = openOutputStream()) {
            out.write(data);
        }
    }

    /** Opens the file with the given content: writes the bytes as its content, as {@link #write(byte[])} does (a link file). */
    public void open(final byte[] data) throws IOException {
        write(data);
    }

    /** Reads its content from the stream: the same as {@link #write(InputStream)}. */
    public void readFrom(final InputStream in) throws IOException {
        write(in);
    }

    public void write(final InputStream in) throws IOException {
        try (OutputStream out = openOutputStream()) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Writes the stream's bytes into the resource, as {@link #write(InputStream)}; where {@code safely} and the resource
     * is a file, they are first written to a file beside it that then replaces it, so that a failed write leaves the
     * old content in place.
     */
    public void write(final InputStream in, final boolean safely) throws IOException {
        if (!safely || file == null) {
            write(in);
            return;
        }
        final File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        final String prefix = file.getName().length() < 3 ? "tmp" + file.getName() : file.getName();
        final File temp = File.createTempFile(prefix, ".tmp", folder);
        try {
            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            Files.deleteIfExists(temp.toPath());
        }
    }

    /** Writes the stream's bytes into the resource, as {@link #write(InputStream)}. */
    public void copyFrom(final InputStream in) throws IOException {
        write(in);
    }

    /** The folder to run a program of this resource in: the resource where it is a folder, else its parent. */
    public Resource getWorkingDirectory() {
        return isFolder() ? this : getParent();
    }

    public void write(final String text) throws IOException {
        write(text.getBytes(StandardCharsets.UTF_8));
    }

    public void write(final String text, final java.nio.charset.Charset charset) throws IOException {
        write(text.getBytes(charset));
    }

    public void writeBytes(final byte[] data) throws IOException {
        write(data);
    }

    /** Writes the text as the whole content (UTF-8), e.g. of an entry of a session log; a failure is thrown unchecked. */
    public void setValue(final String text) {
        try {
            writeText(text == null ? "" : text);
        } catch (final IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The same as {@link #setValue(String)}. */
    public void writeValue(final String text) {
        setValue(text);
    }

    /** The whole content as bytes: the same as {@link #readBytes()}. */
    public byte[] getData() throws IOException {
        return readBytes();
    }

    /** The whole content: the same as {@link #readBytes()}. */
    public byte[] read() throws IOException {
        return readBytes();
    }

    public void setData(final byte[] data) throws IOException {
        write(data);
    }

    public void setContent(final String text) throws IOException {
        writeText(text);
    }

    /** Writes the text in the given character set. */
    public void setContent(final String text, final java.nio.charset.Charset charset) throws IOException {
        write(text, charset);
    }

    /** Writes the text as UTF-8, the form that {@link #readText()} reads. */
    public void writeText(final String text) throws IOException {
        write(text, StandardCharsets.UTF_8);
    }

    /** Writes the text as the content of the file: the same as {@link #writeText(String)}. */
    public void writeString(final String text) throws IOException {
        writeText(text);
    }

    public void setBytes(final byte[] data) throws IOException {
        write(data);
    }

    public void append(final String text) throws IOException {
        if (file == null) {
            throw new IOException("Cannot write to " + getPath());
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void append(final byte[] data) throws IOException {
        if (file == null) {
            throw new IOException("Cannot write to " + getPath());
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        }
    }

    /**
     * Empties this file, so that appending starts again at its beginning.
     */
    public void reset() throws IOException {
        if (file != null && file.exists()) {
            try (OutputStream out = new FileOutputStream(file, false)) {
                out.flush();
            }
        }
    }

    /**
     * Something to append text to the end of this file with, in the named character set; each call writes through.
     */
    public Appendable appender(final String charsetName) throws IOException {
        if (file == null) {
            throw new IOException("Cannot write to " + getPath());
        }
        final java.nio.charset.Charset charset = java.nio.charset.Charset.forName(charsetName);
        return new Appendable() {
            @Override
            public Appendable append(final CharSequence text) throws IOException {
                try (OutputStream out = new FileOutputStream(file, true)) {
                    out.write(String.valueOf(text).getBytes(charset));
                }
                return this;
            }

            @Override
            public Appendable append(final CharSequence text, final int start, final int end) throws IOException {
                return append(String.valueOf(text).subSequence(start, end));
            }

            @Override
            public Appendable append(final char c) throws IOException {
                return append(String.valueOf(c));
            }
        };
    }

    /**
     * A labelled line for this (log) file: {@code label(name).value(text)} appends the name and the text.
     */
    public Label label(final String label) {
        return new Label(label);
    }

    /**
     * The entry of this (settings) file under the name: {@code get(name).getValue()} reads its value.
     */
    public Label get(final String name) {
        return new Label(name);
    }

    public final class Label {

        private final String label;

        Label(final String label) {
            this.label = label;
        }

        public void value(final String value) {
            com.quarelia.util.SessionLog.appendLine(Resource.this, label + " " + value);
        }

        /** The value written under the name ("name value" or "name=value" lines), or null. */
        public String getValue() {
            try {
                return loadProperties().getProperty(label);
            } catch (final IOException e) {
                return null;
            }
        }
    }

    /**
     * The variant of the resource that its address names after '#' (e.g. one part of a file), or null.
     */
    public String getVariant() {
        return url != null ? url.getRef() : null;
    }

    /**
     * Whether another holder (another program, or a {@link LockedFile} here) has locked this local file.
     */
    public boolean isLocked() {
        if (file == null || !file.isFile() || !file.canWrite()) {
            return false;
        }
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
            final java.nio.channels.FileLock lock = raf.getChannel().tryLock();
            if (lock == null) {
                return true;
            }
            lock.release();
            return false;
        } catch (final java.nio.channels.OverlappingFileLockException e) {
            return true;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * The file on this machine that this resource (a root folder of an import) stands for.
     */
    public File getRootFile() {
        return toFile();
    }

    public void storeProperties(final Properties properties) throws IOException {
        storeProperties(properties, false, null);
    }

    /**
     * Writes the properties to this resource, as XML where asXml is set, else in the plain properties format, with the
     * comment (none where null) at the top.
     */
    public void storeProperties(final Properties properties, final boolean asXml, final String comment) throws IOException {
        try (OutputStream out = openOutputStream()) {
            if (asXml) {
                properties.storeToXML(out, comment);
            } else {
                properties.store(out, comment);
            }
        }
    }

    /**
     * Copies this resource over the target.
     */
    public Resource copyTo(final Resource target) throws IOException {
        return copyTo(target, null, true);
    }

    /**
     * Copies this resource to the target; a folder target takes a child of the given name, or of this name.
     */
    public Resource copyTo(final Resource target, final String newName, final boolean overwrite) throws IOException {
        Resource dest = target;
        if (target.isFolder()) {
            dest = target.getChild(newName != null ? newName : name);
        }
        if (!overwrite && dest.exists()) {
            return dest;
        }
        if (isFolder()) {
            dest.mkdirs();
            for (final Resource c : listChildren()) {
                c.copyTo(dest, null, overwrite);
            }
            return dest;
        }
        if (file != null && dest.file != null) {
            final File parent = dest.file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(file.toPath(), dest.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            try (InputStream in = openStream()) {
                dest.write(in);
            }
        }
        return dest;
    }

    /**
     * Puts this temporary stand-in (see {@link ResourceLoader2#wrap(String)}) in the place of the target, under
     * the new name where one is given, and deletes the stand-in.
     */
    public Resource restoreFrom(final Resource target, final String newName, final boolean overwrite) throws IOException {
        final Resource dest = copyTo(target, newName, overwrite);
        deleteTemp();
        return dest;
    }

    /**
     * Whether a temporary copy of the contents can be made (see {@link #createBuffer}): an existing file can be.
     */
    public boolean supportsTemporaryCopy() {
        return exists() && !isFolder();
    }

    /**
     * A temporary copy of this file's contents, read through the owner's lock where asked (the owner holds this
     * file open and locked). The copy is deleted when the program exits.
     */
    public Resource createBuffer(final TaskNode progress, final LockedFile owner, final boolean throughOwner) throws IOException {
        return createUnlockedBuffer(progress, owner, throughOwner, true);
    }

    /**
     * A temporary copy of this file's contents (see {@link #createBuffer}), read directly.
     */
    public Resource getCopy() throws IOException {
        return createBuffer(null, null, false);
    }

    /**
     * A temporary copy of this file's contents, read through the owner's lock where asked, else read directly.
     */
    public Resource createUnlockedBuffer(final TaskNode progress, final LockedFile owner, final boolean throughOwner,
            final boolean deleteOnExit) throws IOException {
        final String base = getBaseName();
        final String suffix = getExtension();
        final File temp = File.createTempFile(base == null || base.length() < 3 ? "buf" + base : base,
                suffix == null || suffix.isEmpty() ? null : "." + suffix);
        if (deleteOnExit) {
            temp.deleteOnExit();
        }
        try (InputStream in = throughOwner && owner != null ? owner.openInputStream() : openStream(progress);
                OutputStream out = new FileOutputStream(temp)) {
            copyStream(in, out);
        }
        return new Resource(temp);
    }

    /**
     * Copies this file's contents into the target (a folder target takes a child of the given name), through the
     * given lock holder where there is one (it holds the target open and locked), else through a new stream to the
     * target. A target in the way is kept unless written over, after the remover (if any) has cleared it.
     */
    public Resource copyContentsTo(final Resource target, final TaskNode progress, final boolean overwrite, final boolean append,
            final String newName, final LockedFile via, final FileRemover remover, final boolean buffered, final boolean sync)
            throws IOException {
        final Resource dest = newName != null && target.isFolder() ? target.getChild(newName) : target;
        if (!overwrite && dest.exists()) {
            if (remover == null) {
                return dest;
            }
            remover.delete(dest);
        }
        final OutputStream out = via != null ? via.openFreshOutputStream() : dest.openOutputStream(progress, append, buffered);
        try (InputStream in = openStream(progress)) {
            copyStream(in, out);
            out.flush();
            if (sync && out instanceof FileOutputStream) {
                ((FileOutputStream) out).getFD().sync();
            }
        } finally {
            out.close();
        }
        return dest;
    }

    /**
     * Copies this resource into the target (a copy job's step): a folder with all that it holds, a file's contents read
     * through the given connection where one is open to it, else as {@link #copyContentsTo} copies them. A target in
     * the way is kept unless written over, after the remover (if any) has cleared it.
     */
    public Resource copyTo(final Resource target, final TaskNode progress, final boolean overwrite, final boolean buffered,
            final URLConnection connection, final boolean sync, final FileRemover remover) throws IOException {
        if (isFolder()) {
            target.mkdirs();
            for (final Resource c : listChildren()) {
                c.copyTo(target.getChild(c.getName()), progress, overwrite, buffered, null, sync, remover);
            }
            return target;
        }
        if (connection == null) {
            return copyContentsTo(target, progress, overwrite, false, null, null, remover, buffered, sync);
        }
        if (!overwrite && target.exists()) {
            if (remover == null) {
                return target;
            }
            remover.delete(target);
        }
        final OutputStream out = target.openOutputStream(progress, false, buffered);
        try (InputStream in = connection.getInputStream()) {
            copyStream(in, out);
            out.flush();
        } finally {
            out.close();
        }
        return target;
    }

    /**
     * The stream that writes to this resource for a lock holder; a file is written as it is, with no wrapper.
     */
    public OutputStream wrapOutputStream(final OutputStream out) {
        return out;
    }

    private static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public boolean moveTo(final Resource target) throws IOException {
        if (file != null && target.file != null) {
            Files.move(file.toPath(), target.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        copyTo(target, null, true);
        return delete();
    }

    /** Moves this resource onto the target where nothing is there yet; false where something is, or it can't be moved. */
    public boolean tryMoveTo(final Resource target) throws IOException {
        if (target.exists()) {
            return false;
        }
        if (file != null && target.file != null) {
            try {
                Files.move(file.toPath(), target.file.toPath());
                return true;
            } catch (final java.nio.file.FileAlreadyExistsException e) {
                return false;
            }
        }
        return moveTo(target);
    }

    /**
     * Moves this resource to the target, a folder target taking a child of the given name; false where something is
     * in the way and it is not to be written over.
     */
    public boolean transferTo(final Resource target, final Object newName, final boolean overwrite) throws IOException {
        final Resource dest = newName != null && target.isFolder() ? target.getChild(String.valueOf(newName)) : target;
        if (dest.exists() && !overwrite) {
            return false;
        }
        return moveTo(dest);
    }

    /**
     * Copies this file or folder with all it holds to the target, a folder target taking a child of the given
     * name. A target in the way is written over where that is asked, else first cleared by the remover.
     */
    public Resource copyTreeTo(final Resource target, final Object newName, final boolean overwrite, final FileRemover remover) throws IOException {
        final Resource dest = newName != null && target.isFolder() ? target.getChild(String.valueOf(newName)) : target;
        if (dest.exists() && !overwrite) {
            remover.delete(dest);
        }
        copyTree(dest);
        return dest;
    }

    private void copyTree(final Resource dest) throws IOException {
        if (!isFolder()) {
            copyTo(dest, null, true);
            return;
        }
        dest.mkdirs();
        for (final Resource c : listChildren()) {
            c.copyTree(dest.getChild(c.name));
        }
    }

    /**
     * Moves this file or folder to the target, a folder target taking a child of the given name. A target in the
     * way is written over where that is asked, else first cleared by the remover.
     */
    public boolean moveTo(final Resource target, final Object newName, final boolean overwrite, final FileRemover remover) throws IOException {
        final Resource dest = newName != null && target.isFolder() ? target.getChild(String.valueOf(newName)) : target;
        if (dest.exists() && !overwrite) {
            remover.delete(dest);
        }
        if (isFolder() && dest.exists()) {
            copyTree(dest);
            return delete(true);
        }
        return moveTo(dest);
    }

    public boolean mkdirs() {
        return file != null && (file.isDirectory() || file.mkdirs());
    }

    /** Checks that the data can be read; where it is missing, makes the folder when create, else fails. */
    public void open(final boolean create) throws IOException {
        if (!exists()) {
            if (create && mkdirs()) {
                return;
            }
            throw new java.io.FileNotFoundException(getPath());
        }
        if (!isReadable()) {
            throw new IOException(getPath());
        }
    }

    /** Deletes the (broken) data: the file, or the folder with its contents. */
    public void discard() throws IOException {
        if (exists() && !delete(true)) {
            throw new IOException(getPath());
        }
    }

    /** Makes the folder where it is missing. */
    public void initialize() throws IOException {
        if (!exists() && !mkdirs()) {
            throw new IOException(getPath());
        }
    }

    /** Whether the data is kept in a file of this machine (not at an address or inline). */
    public boolean isPersistent() {
        return isLocalFile();
    }

    /** Makes the folder where it does not exist yet (for a file, the folder that holds it). */
    public void init() throws IOException {
        if (file == null || file.exists()) {
            return;
        }
        final File dir = isFolder() ? file : file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException(dir.getPath());
        }
    }

    /** Whether the resource can't be used: it does not exist or can't be read. */
    public boolean hasErrors() {
        return !exists() || !isReadable();
    }

    /** Whether the resource can be read but not written. */
    public boolean hasWarning() {
        return !hasErrors() && !isWritable();
    }

    /** Makes the folder, whose parent must exist; fails where it can't be made (ResourceHandler2 then makes the path). */
    public void mkdir() throws IOException {
        if (file == null || !(file.isDirectory() || file.mkdir())) {
            throw new IOException("Cannot create folder " + getPath());
        }
    }

    /** Makes the folder and its parents; fails where they can't be made. */
    public boolean createDirectories() throws IOException {
        if (!mkdirs()) {
            throw new IOException("Cannot create folder " + getPath());
        }
        return true;
    }

    public boolean createFolders() {
        return mkdirs();
    }

    public boolean create() throws IOException {
        if (folder) {
            return mkdirs();
        }
        return createFile();
    }

    /** Makes the resource: a folder with its parents, or a file (with its folder) holding the text. */
    public boolean create(final String text) throws IOException {
        if (folder) {
            return mkdirs();
        }
        init();
        write(text == null ? "" : text);
        return true;
    }

    /** Forgets what the resource holds: the content held once read, and its file where it has one, so that it is no longer present. */
    public void clear() throws IOException {
        held = null;
        if (file != null && file.exists() && !file.isDirectory() && !file.delete()) {
            throw new IOException("Cannot delete " + getPath());
        }
    }

    public boolean createFile() throws IOException {
        if (file == null) {
            return false;
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file.createNewFile();
    }

    /** Makes the file where it is missing, else marks it as changed now. */
    public void touch() throws IOException {
        if (file == null) {
            throw new IOException("not a local file: " + getPath());
        }
        if (!file.exists()) {
            createFile();
        } else if (!file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("cannot touch " + file.getPath());
        }
    }

    public boolean delete() {
        return file != null && file.delete();
    }

    /**
     * Deletes this temporary file, if it is still there (a file that was moved away is gone already).
     */
    public boolean deleteTemp() {
        return exists() && delete();
    }

    /**
     * Deletes the resource, with the contents of a folder when recursive.
     */
    public boolean delete(final boolean recursive) {
        if (recursive && isFolder() && !isLink()) {
            for (final Resource c : listChildren()) {
                c.delete(true);
            }
        }
        return delete();
    }

    /**
     * Removes the resource, with the contents of a folder when recursive (as {@link #delete(boolean)}); fails where it
     * is still there after.
     */
    public void cleanup(final boolean recursive) throws IOException {
        if (exists() && !delete(recursive)) {
            throw new IOException("cannot remove " + getPath());
        }
    }

    /**
     * Deletes the contents of the folder, and keeps the folder.
     */
    public void clearContents() {
        if (isFolder()) {
            for (final Resource c : listChildren()) {
                c.delete(true);
            }
        }
    }

    public boolean setReadOnly(final boolean readOnly) {
        return file != null && file.setWritable(!readOnly);
    }

    /** Lets the local file be written, or not: the reverse of {@link #setReadOnly(boolean)}. */
    public boolean setEditable(final boolean editable) {
        return setReadOnly(!editable);
    }

    /**
     * Reads the content of the resource now and holds it, so that later reads don't go back to where it lies.
     */
    public Resource fetch(final TaskNode progress) throws IOException {
        setPersistent(true);
        readBytes();
        return this;
    }

    /** The resource as a file on this machine: itself where it lies in a file, else a temporary copy of its content. */
    public Resource getLocalFile() throws IOException {
        if (file != null) return this;
        final String extension = getExtension();
        final File copy = File.createTempFile("res", extension == null || extension.isEmpty() ? null : "." + extension);
        copy.deleteOnExit();
        java.nio.file.Files.write(copy.toPath(), readBytes());
        return new Resource(copy);
    }

    //
    // Life cycle
    //

    /** Whether the user of this resource is done with it: it goes when it is released. */
    private boolean disposed;

    public void setDisposed(final boolean disposed) {
        this.disposed = disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Releases what this resource holds open; a plain resource holds nothing. A disposed resource (such as a
     * task's working folder) is deleted with its contents.
     */
    public void release() {
        if (disposed) {
            delete(true);
        }
    }

    /** Releases the resource and, where asked, deletes it (a folder with its contents). */
    public void release(final boolean delete) {
        release();
        if (delete) {
            delete(true);
        }
    }

    /** Makes the named user of this machine the owner of the file. */
    public void setOwner(final String owner) throws IOException {
        final Path path = toPath();
        if (path == null) {
            throw new IOException("Cannot set the owner of " + getPath());
        }
        Files.setOwner(path, path.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName(owner));
    }

    public void close() {
        release();
    }

    public void dispose() {
        release();
    }

    public void refresh() {
    }

    /** The full description of the resource: its path. */
    public String describe() {
        return getPath();
    }

    public String describe(final int maxLength) {
        final String path = getPath();
        if (path.length() <= maxLength) {
            return path;
        }
        return "..." + path.substring(path.length() - Math.max(0, maxLength - 3));
    }

    /**
     * The short text of the resource for a menu or a label (e.g. a list of recent files): its path, shortened at
     * the front to the length, or with {@code withPath} off its name, cut to the length; as HTML text where
     * {@code html} is set.
     */
    public String toShortString(final int maxLength, final boolean withPath, final boolean html) {
        final String text = withPath ? describe(maxLength) : getTruncatedName(maxLength);
        return html ? com.quarelia.util.TextUtil.toHtml(text) : text;
    }

    /** The name as it is shown to the user ({@link #getDisplayName()}), cut to the length. */
    public String getDisplayName(final int maxLength) {
        return com.quarelia.util.TextUtil.truncate(getDisplayName(), maxLength);
    }

    /** The same as {@link #toShortString(int, boolean, boolean)}. */
    public String getDisplayName(final int maxLength, final boolean withPath, final boolean html) {
        return toShortString(maxLength, withPath, html);
    }

    public String summary(final int maxLength) {
        return describe(maxLength);
    }

    public String getShortName(final int maxLength) {
        return describe(maxLength);
    }

    /**
     * Answers the text under which this resource is stored in a list of resources.
     */
    public String serialize() {
        return getUri();
    }

    @Override
    public int compareTo(final Resource other) {
        return getPath().toLowerCase(Locale.ROOT).compareTo(other.getPath().toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Resource)) {
            return false;
        }
        final Resource r = (Resource) other;
        if (file != null && r.file != null) {
            return file.getAbsoluteFile().equals(r.file.getAbsoluteFile());
        }
        return getUri().equals(r.getUri());
    }

    @Override
    public int hashCode() {
        final File f = toFile();
        return f != null ? f.getAbsoluteFile().hashCode() : getUri().hashCode();
    }

    @Override
    public String toString() {
        return getPath();
    }
}
