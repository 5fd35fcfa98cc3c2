package com.quarelia.util.res;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

/**
 * Makes {@link Resource}s from files, paths, URLs and their texts.
 */
public final class ResourceLoader2 {

    private static int[] flags;

    private ResourceLoader2() {
    }

    private static final ResourceLoader2 INSTANCE = new ResourceLoader2();

    /** The shared loader (its members are static; DataManagerResource reaches {@link #getResource(String)} through it). */
    public static ResourceLoader2 getInstance() {
        return INSTANCE;
    }

    /**
     * Answers the flags that the loops over stored resources test; none are set unless a caller sets them.
     */
    public static int[] getFlags() {
        return flags;
    }

    /** Sets the flags that the loops over stored resources test. */
    public static void configure(final int[] newFlags) {
        flags = newFlags;
    }

    //
    // Conversion
    //

    /**
     * Answers the resource that the object names: a resource, file, path, URL, URI or their text.
     */
    public static Resource load(final Object source) {
        if (source == null) {
            return null;
        }
        if (source instanceof Resource) {
            return (Resource) source;
        }
        if (source instanceof File) {
            return new Resource((File) source);
        }
        if (source instanceof Path) {
            return new Resource(((Path) source).toFile());
        }
        if (source instanceof URL) {
            return new Resource((URL) source);
        }
        if (source instanceof URI) {
            try {
                return new Resource(((URI) source).toURL());
            } catch (final MalformedURLException | IllegalArgumentException e) {
                return null;
            }
        }
        final String text = source.toString();
        if (isUrl(text)) {
            try {
                final URL url = new URL(text);
                if ("file".equalsIgnoreCase(url.getProtocol())) {
                    try {
                        return new Resource(new File(url.toURI()));
                    } catch (final URISyntaxException | IllegalArgumentException e) {
                        return new Resource(url);
                    }
                }
                return new Resource(url);
            } catch (final Exception e) {
                return new Resource(new File(text));
            }
        }
        return new Resource(new File(text));
    }

    /**
     * Answers the resource, or null where it must exist and does not.
     */
    public static Resource load(final Object source, final boolean checkExists) {
        final Resource r = load(source);
        if (checkExists && r != null && !r.exists()) {
            return null;
        }
        return r;
    }

    /**
     * Answers the resource at the path relative to the base.
     */
    public static Resource load(final Object base, final Object path) {
        return resolve(base, path);
    }

    public static Resource load(final Object base, final Object path, final Object isFile) {
        final Resource r = resolve(base, path);
        if (r != null && Boolean.FALSE.equals(isFile)) {
            return r.resolve("", false);
        }
        return r;
    }

    /** Answers the child of the name inside the folder, or null where there is no folder. */
    public static Resource getChild(final Resource folder, final String name) {
        return folder == null ? null : folder.getChild(name);
    }

    /** Answers the file (isFile) or folder at the path below the base folder; the path alone where there is no base. */
    public static Resource openPath(final Resource base, final String path, final boolean isFile) {
        if (base == null) {
            return path == null ? null : fromFile(new File(path), isFile);
        }
        return base.resolve(path, isFile);
    }

    /** Answers the file of the name inside the folder, that is about to be written. */
    public static Resource create(final Resource folder, final String name) {
        return getChild(folder, name);
    }

    public static Resource child(final Resource folder, final String name) {
        return getChild(folder, name);
    }

    /** Answers a new file of the name, in a folder of its own among the temporary files. */
    public static Resource createNew(final String name) throws IOException {
        final File folder = java.nio.file.Files.createTempDirectory("res").toFile();
        folder.deleteOnExit();
        final File file = new File(folder, name);
        file.deleteOnExit();
        return new Resource(file, true);
    }

    /** Answers a new temporary file whose name starts with the prefix. */
    public static Resource create(final String prefix) throws IOException {
        return create(prefix, null);
    }

    /** Answers a new, empty temporary file whose name starts with the prefix (a name of its own where there is none). */
    public static Resource createTemporary(final String prefix) throws IOException {
        return create(prefix == null ? "tmp" : prefix, null);
    }

    /** The settings of a new, empty temporary file whose name starts with the prefix ({@link #createTemporary(String)}). */
    public static ResourceSettings createSettings(final String prefix) throws IOException {
        return new ResourceSettings(createTemporary(prefix));
    }

    /** Answers a new, empty temporary file whose name starts with the prefix: the same as {@link #createTemporary(String)}. */
    public static Resource createTempResource(final String prefix) throws IOException {
        return createTemporary(prefix);
    }

    /** A new, empty temporary folder under which an export lays out its files; the export removes it when done (WebPageExporter). */
    public static Resource getRootFolder() throws IOException {
        return new Resource(java.nio.file.Files.createTempDirectory("export").toFile());
    }

    /** The bytes that can still be written at the root location of the program's files (the working folder where none is set). */
    public static long freeSpace() {
        final Resource root = ResourceRoots.getRoot();
        return root != null && root.getFile() != null ? root.getUsableSpace() : new File("").getAbsoluteFile().getUsableSpace();
    }

    /** The number of files the process holds open, where the platform tells it; -1 where it does not. */
    public static int openFileCount() {
        final java.lang.management.OperatingSystemMXBean os = java.lang.management.ManagementFactory.getOperatingSystemMXBean();
        if (os instanceof com.sun.management.UnixOperatingSystemMXBean) {
            return (int) ((com.sun.management.UnixOperatingSystemMXBean) os).getOpenFileDescriptorCount();
        }
        return -1;
    }

    /** The number of live threads of the process. */
    public static int threadCount() {
        return java.lang.management.ManagementFactory.getThreadMXBean().getThreadCount();
    }

    /** Answers a new temporary file whose name starts with the prefix, with the room for its length taken now. */
    public static Resource createWithLength(final String prefix, final long length) throws IOException {
        final Resource resource = create(prefix);
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(resource.getFile(), "rw")) {
            file.setLength(length);
        }
        return resource;
    }

    /** Answers a new temporary file whose name starts with the prefix, with the room for its length taken now (as {@link #createWithLength}). */
    public static Resource create(final String prefix, final long length) throws IOException {
        return createWithLength(prefix, length);
    }

    /** Answers a new temporary file whose name starts with the prefix and ends with the suffix. */
    public static Resource create(final String prefix, final String suffix) throws IOException {
        final File file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, suffix);
        file.deleteOnExit();
        return new Resource(file, true);
    }

    /** Answers the file (isFile) or folder at the URL. */
    public static Resource create(final URL url, final boolean isFile) {
        return url == null ? null : new Resource(url, isFile);
    }

    /** Answers the settings of a new temporary file in the folder, named from the prefix and the suffix. */
    public static ResourceSettings create(final String prefix, final String suffix, final Resource folder) throws IOException {
        return new ResourceSettings(createResource(prefix, suffix, folder));
    }

    /** Answers the file (isFile) or folder at the path. */
    public static Resource getResource(final String path, final boolean isFile) {
        return path == null ? null : fromFile(new File(path), isFile);
    }

    /** Answers the resource of the URL that the text holds, or null where it holds none. */
    public static Resource tryParse(final String text) {
        if (text == null) {
            return null;
        }
        try {
            return new Resource(new URL(text));
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    /** The same as {@link #tryParse(String)}: the resource of the URL that the text holds, or null. */
    public static Resource loadFromUrl(final String text) {
        return tryParse(text);
    }

    /** Answers the resource that ships with the program at the path, or null where there is none. */
    public static Resource resolveBundled(final String path) {
        if (path == null) {
            return null;
        }
        final URL url = ResourceLoader2.class.getResource(path.startsWith("/") ? path : "/" + path);
        return url == null ? null : loadUrl(url);
    }

    /**
     * Answers the key resource that ships with the program at the path (LicenceCatalog's key entry), or null where the
     * program holds none.
     */
    public static Resource keyResource(final String path) {
        return resolveBundled(path);
    }

    /** Answers the text resource that ships with the program at the path, or null where there is none. */
    public static Resource textResource(final String path) {
        return resolveBundled(path);
    }

    /**
     * Answers the demo file that ships with the program under the embedded files' folder
     * ({@code com/quarelia/embedded/files/}), or null where there is none.
     */
    public static Resource demoResource(final String path) {
        return path == null ? null : resolveBundled(com.quarelia.EmbeddedFiles.EMBEDDED_FILES_DIR + path);
    }

    /** Answers the resource that ships with the program at the path: the same as {@link #resolveBundled(String)}. */
    public static Resource classpathResource(final String path) {
        return resolveBundled(path);
    }

    /** Answers the existing resource of the path, or null where there is none or the path can't be read as one. */
    public static Resource findWithoutException(final String path) {
        try {
            return find(path);
        } catch (final RuntimeException e) {
            return null;
        }
    }

    public static Resource fromObject(final Object source) {
        return load(source);
    }

    public static Resource toResource(final Object source) {
        return load(source);
    }

    /** Answers the resource that its text ({@link Resource#serialize()}) names. */
    public static Resource fromText(final String text) {
        return load(text);
    }

    /**
     * Answers the path of the file below the root folder: the names of the folders between them and its own, joined
     * with "/"; its name alone where it does not lie under the root.
     */
    public static String childName(final Resource root, final Resource file) {
        final java.util.ArrayDeque<String> names = new java.util.ArrayDeque<String>();
        Resource r = file;
        while (r != null && !r.equals(root)) {
            names.addFirst(r.getName());
            r = r.getParent();
        }
        return r == null ? file.getName() : String.join("/", names);
    }

    /** Answers the folder of the name inside the base folder. */
    public static Resource getFolder(final Resource base, final String name) {
        return load(base, name, Boolean.FALSE);
    }

    /** Answers the resource at the location: a path or a URL. */
    public static Resource get(final String location) {
        return load(location);
    }

    /** Answers the resource at the location, as {@link #get(String)}; null where checkExists is set and it doesn't exist. */
    public static Resource get(final String location, final Boolean checkExists) {
        return load(location, checkExists != null && checkExists.booleanValue());
    }

    /** Answers the resource that the text names (a key, path or URL), as {@link #get(String)}. */
    public static Resource getString(final String text) {
        return load(text);
    }

    public static Resource fromUri(final String uri) {
        return load(uri);
    }

    public static Resource locate(final String path) {
        return load(path);
    }

    /**
     * Answers the resource of the source. With no source it answers a new temporary file to write to, which is
     * deleted when it is released.
     */
    public static Resource open(final Object source) {
        if (source == null) {
            try {
                final Resource temp = createTemp(null);
                temp.setDisposed(true);
                return temp;
            } catch (final IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return load(source);
    }

    public static Resource open(final Object source, final boolean checkExists) {
        return load(source, checkExists);
    }

    /** Answers the resource at the path relative to the base, as {@link #load(Object, Object)} does. */
    public static Resource open(final Object base, final Object path) {
        return load(base, path);
    }

    public static Resource wrapFile(final File file) {
        return fromFile(file);
    }

    public static Resource loadFile(final File file) {
        return fromFile(file);
    }

    public static Resource loadUrl(final URL url) {
        return url == null ? null : new Resource(url);
    }

    /**
     * Answers the root folder itself.
     */
    public static Resource loadFromRoot(final Object root) {
        return load(root);
    }

    /**
     * Answers the resource at the path below the root folder.
     */
    public static Resource loadFromRoot(final Object root, final String path) {
        return resolve(root, path);
    }

    /**
     * Answers the resource that the source names, as {@link #load(Object)}.
     */
    public static Resource loadFrom(final Object source) {
        return load(source);
    }

    /** Answers the resource of the name inside the base, as {@link #load(Object, Object, Object)}. */
    public static Resource loadFrom(final Object base, final String name, final Object isFile) {
        return load(base, name, isFile);
    }

    public static Resource getResource(final Object source) {
        return load(source);
    }

    public static Resource loadResource(final Object source) {
        return load(source);
    }

    /** Answers the file (isFile) or folder of the source, as {@link #load(Object, Object, Object)} without a base. */
    public static Resource loadResource(final Object source, final boolean isFile) {
        return load(null, source, Boolean.valueOf(isFile));
    }

    public static Resource resolve(final Object source) {
        return load(source);
    }

    /**
     * Answers the resource at the path relative to the base; an absolute path stands by itself.
     */
    public static Resource resolve(final Object base, final Object path) {
        if (path == null) {
            return load(base);
        }
        final String text = path.toString();
        if (base == null || isUrl(text) || new File(text).isAbsolute()) {
            return load(path);
        }
        final Resource root = load(base);
        return root == null ? null : root.resolve(text);
    }

    /**
     * Answers the file at the relative path under the local folder.
     */
    public static ResourceFile resolve(final ResourceFile base, final String path) {
        return base.child(path);
    }

    public static Resource resolve(final Object base, final Object path, final Object isFile) {
        return load(base, path, isFile);
    }

    public static Resource find(final Object source) {
        return load(source, true);
    }

    public static Resource find(final Object base, final String name) {
        final Resource r = resolve(base, name);
        return r != null && r.exists() ? r : null;
    }

    /**
     * Answers the reference that the object names: a reference itself, or the resource, file, path, URL or their
     * text that {@link #load(Object)} takes; null where it names none.
     */
    public static ResourceRef toRef(final Object source) {
        if (source instanceof ResourceRef) {
            return (ResourceRef) source;
        }
        final Resource r = load(source);
        return r == null ? null : new ResourceRef(source, r);
    }

    /**
     * Looks up the resource (a reference, or what {@link #toRef(Object)} takes) relative to the resource of the
     * parent reference; an absolute location stands by itself. Null where nothing is at that place.
     */
    public static ResourceRef lookup(final ResourceRef parent, final Object resource) {
        final Object location = (resource instanceof ResourceRef) ? ((ResourceRef) resource).getLocation() : resource;
        final Resource found = find(parent == null ? null : parent.getTarget(), location == null ? null : location.toString());
        return found == null ? null : new ResourceRef(location, found);
    }

    /**
     * Answers the child of the folder with the name, compared with or without case, or null.
     */
    public static Resource find(final Resource folder, final String name, final boolean ignoreCase) {
        if (folder == null || name == null) {
            return null;
        }
        if (!ignoreCase) {
            return find(folder, name);
        }
        for (final Resource child : folder.listChildren()) {
            if (child.getName().equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Answers the resource at the path where it exists, else, where case is ignored, the child of its folder whose name
     * differs only in case; null where there is none.
     */
    public static Resource find(final String path, final boolean ignoreCase) {
        final Resource found = load(path, true);
        if (found != null || !ignoreCase) {
            return found;
        }
        final Resource named = load(path);
        if (named == null || !named.hasParent()) {
            return null;
        }
        return find(named.getParent(), named.getName(), true);
    }

    public static Resource fromFile(final File file) {
        return file == null ? null : new Resource(file);
    }

    /** The folder used where none is allocated: the system's temporary folder. */
    public static Resource fallback() {
        return fromFile(new File(System.getProperty("java.io.tmpdir")));
    }

    /**
     * Creates the file {@code name + suffix} in the folder (and the folder where it is missing).
     *
     * @return the settings whose file is the created file
     */
    public static ResourceSettings createFile(final String name, final String suffix, final Resource folder) throws IOException {
        final File dir = folder.getFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException(dir.getPath());
        }
        final File file = new File(dir, name + suffix);
        file.createNewFile();
        return new ResourceSettings(fromFile(file));
    }

    public static Resource fromFile(final File file, final boolean isFile) {
        return file == null ? null : new Resource(file, isFile);
    }

    public static Resource fromPath(final String path) {
        return load(path);
    }

    public static Resource fromUrl(final Object url) {
        return load(url);
    }

    public static Resource fromUrl(final Object url, final boolean checkExists) {
        return load(url, checkExists);
    }

    public static Resource fromString(final String text) {
        return load(text);
    }

    /**
     * Answers the resource that {@link Resource#serialize()} wrote, or null where it must exist and does not.
     */
    public static Resource fromValue(final String value, final Boolean checkExists) {
        return load(value, Boolean.TRUE.equals(checkExists));
    }

    public static Resource forFile(final File file) {
        return fromFile(file);
    }

    public static Resource forFile(final File file, final boolean isFile) {
        return fromFile(file, isFile);
    }

    public static Resource forURL(final URL url, final boolean isFile) {
        return new Resource(url, isFile);
    }

    public static Resource forObject(final Object source, final boolean isFile) {
        if (source instanceof File) {
            return new Resource((File) source, isFile);
        }
        if (source instanceof URL) {
            return new Resource((URL) source, isFile);
        }
        return load(source);
    }

    /**
     * Answers the resource for a file that a folder listing gave.
     */
    public static Resource forListedFile(final File file, final boolean isFile, final boolean exists) {
        return new Resource(file, isFile);
    }

    public static Resource resolveFile(final File file) {
        return fromFile(file);
    }

    //
    // Relative paths
    //

    /**
     * Answers the path of the resource relative to the root folder, with '/' between its parts.
     */
    public static String relativePath(final Resource root, final Resource resource) {
        if (root == null || resource == null) {
            return null;
        }
        if (root.getFile() != null && resource.getFile() != null) {
            final Path base = root.getFile().getAbsoluteFile().toPath();
            final Path target = resource.getFile().getAbsoluteFile().toPath();
            return base.relativize(target).toString().replace(File.separatorChar, '/');
        }
        final String base = root.getUri().endsWith("/") ? root.getUri() : root.getUri() + "/";
        final String target = resource.getUri();
        return target.startsWith(base) ? target.substring(base.length()) : target;
    }

    /** The resource as a log line names it: its display path (the window that asked for it does not change it); null for none. */
    public static String format(final com.quarelia.pub.ActionContext context, final Resource resource) {
        return resource == null ? null : resource.getDisplayPath();
    }

    public static String getRelativePath(final Resource root, final Resource resource) {
        return relativePath(root, resource);
    }

    public static String relativize(final Resource root, final Object resource) {
        return relativePath(root, load(resource));
    }

    //
    // Temporary files
    //

    /**
     * Creates an empty temporary file with the extension, removed when the program ends.
     */
    public static Resource createTemp(final String extension) throws IOException {
        return createTemp("tmp", extension);
    }

    public static Resource createTemp(final String prefix, final String extension) throws IOException {
        String suffix = extension == null ? null : (extension.isEmpty() || extension.startsWith(".") ? extension : "." + extension);
        String name = prefix == null || prefix.length() < 3 ? "tmp" + (prefix == null ? "" : prefix) : prefix;
        final File file = File.createTempFile(name, suffix);
        file.deleteOnExit();
        return new Resource(file);
    }

    public static Resource createTempFile(final String extension) throws IOException {
        return createTemp(extension);
    }

    /** Answers a new, empty temporary file whose name starts with the prefix: the same as {@link #createTemporary(String)}. */
    public static Resource temporary(final String prefix) throws IOException {
        return createTemporary(prefix);
    }

    /** A new working folder of its own among the temporary files, a local folder (see {@link #withPrefix(String, Resource)}). */
    public static ResourceFile createTempDir() throws IOException {
        return new ResourceFile(withPrefix("tmp", null).getFile());
    }

    /**
     * A new working folder of its own inside the folder (the folder of a task's files), removed when the program
     * ends where it is empty by then.
     */
    public static Resource wrap(final Resource folder) throws IOException {
        return withPrefix("work", folder);
    }

    /**
     * A new working folder of its own inside the folder, its name starting with the prefix.
     */
    public static Resource withPrefix(final String prefix, final Resource folder) throws IOException {
        final File parent = folder == null ? null : folder.asFile();
        final File created = (parent == null
                ? java.nio.file.Files.createTempDirectory(prefix)
                : java.nio.file.Files.createTempDirectory(parent.toPath(), prefix)).toFile();
        created.deleteOnExit();
        return new Resource(created, false);
    }

    /**
     * A temporary file that stands in for the file at the path while that file is written (it has the same
     * extension); {@link Resource#restoreFrom} then puts it in the file's place.
     */
    public static Resource wrap(final String path) throws IOException {
        final String name = new File(path).getName();
        final int dot = name.lastIndexOf('.');
        return createTemp(dot > 0 ? name.substring(dot) : null);
    }

    /**
     * Creates a new empty temporary file named from the prefix (see {@link #createResource(String, String, Resource)}).
     */
    public static Resource createResource(final String prefix) throws IOException {
        return createResource(prefix, null, null);
    }

    /**
     * Creates a new empty temporary file named from the prefix and suffix, in the temporary folder.
     */
    public static Resource createResource(final String prefix, final String suffix) throws IOException {
        return createResource(prefix, suffix, null);
    }

    /**
     * Creates a new empty temporary file in the folder, named from the prefix and suffix; removed when the program ends.
     */
    public static Resource createResource(final String prefix, final String suffix, final Resource folder) throws IOException {
        return createResource(prefix, suffix, folder, true);
    }

    /**
     * Creates a new empty file in the folder with a name not used there, made of the prefix, a number and the suffix
     * (as {@link File#createTempFile(String, String, File)} does); where {@code deleteOnExit}, it is removed when the
     * program ends.
     */
    public static Resource createResource(final String prefix, final String suffix, final Resource folder, final boolean deleteOnExit) throws IOException {
        String name = prefix == null || prefix.length() < 3 ? "tmp" + (prefix == null ? "" : prefix) : prefix;
        final File file = File.createTempFile(name, suffix, folder == null ? null : folder.asFile());
        if (deleteOnExit) {
            file.deleteOnExit();
        }
        return new Resource(file);
    }

    //
    // Private methods
    //

    private static boolean isUrl(final String text) {
        final int colon = text.indexOf(':');
        if (colon < 2) {
            return false;
        }
        for (int i = 0; i < colon; i++) {
            final char c = text.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                return false;
            }
        }
        return text.startsWith("//", colon + 1) || text.regionMatches(true, 0, "jar:", 0, 4)
                || text.regionMatches(true, 0, "file:", 0, 5);
    }
}
