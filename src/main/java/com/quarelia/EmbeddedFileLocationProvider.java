/*
 * Serves file-location requests from resources under one root resource, fetched by name from the
 * project's workspace. Each FileLocationOptions2 override casts to EmbeddedFileLocationOptions and
 * delegates to a typed method, and most typed methods resolve the embedded path through
 * resolveFile and findFile. A static depth counter is shared by every instance: open can raise it,
 * a nonzero value makes listFiles stop after its first child, and getFlagValue reports 14 only
 * while it is zero. Writable opening is not supported.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Registered as a provider for RowSet with visible set to false; the project context is the only
 * per-instance state.
 */
@ProviderFor(value=RowSet.class, visible=false)
public class EmbeddedFileLocationProvider extends FileLocationProvider
{
    /**
     * getRoot goes through this context on every call, so the root resource is looked up again
     * each time and never cached.
     */
    private final ConnectionContext project;
    
    public EmbeddedFileLocationProvider(final ConnectionContext project) {
        this.project = project;
    }
    
    
    /**
     * Every untyped override follows this pattern, so passing any other options type fails with a
     * ClassCastException before resolution starts.
     */
    @Override
    public DataSource2 open(FileLocationOptions2 options) throws IOException, MessageException {
        return open((EmbeddedFileLocationOptions)options);
    }
    
    /**
     * The checks run in a fixed order: an unresolvable path fails with the strings[1] format, the
     * root itself opens directly, a resource contained in the root opens and may raise depth, and
     * anything else fails with the strings[0] format; both messages receive the raw embedded path.
     */
    public DataSource2 open(final EmbeddedFileLocationOptions options) throws IOException, MessageException {
        // Read before resolving, so an increment below is one more than the value this call
        // started with.
        int currentDepth = getDepth();
        final Resource file = this.resolveFile(options);
        if (file == null) {
            throw new MessageException(Messages.format(strings[1], new Object[] { options.embeddedFilePath }));
        }
        final Resource root = this.getRoot();
        // Tested before containment, so opening the root itself never changes depth.
        if (file.isSameAs(root)) {
            return new ResourceDataSource(root);
        }
        if (file.isContainedIn(root)) {
            final ResourceDataSource dsrc = new ResourceDataSource(file);
            // Depth grows only when no registry instance is available; each such open adds one,
            // and from then on listFiles returns at most one entry.
            if (Bean.getRegistryInstance() == null) {
                ++currentDepth;
                setDepth(currentDepth);
            }
            return dsrc;
        }
        throw new MessageException(Messages.format(strings[0], new Object[] { options.embeddedFilePath }));
    }
    
    /**
     * Protected hook; open, getDirectory, exists, hasFlag, isDirectory and listFiles all resolve
     * through it, so overriding it changes lookup for all of them, while getSize does not call it.
     */
    protected Resource resolveFile(final EmbeddedFileLocationOptions options) {
        return findFile(this.getRoot(), options);
    }
    
    private Resource getRoot() {
        return this.project.getWorkspace().getResources().getResource(strings[2]);
    }
    
    
    /**
     * A null path gives null and some paths map straight to the root; otherwise a global lookup
     * through ResourceLoader2.find is accepted only if the result belongs to the root, and after
     * that the path is resolved against the root itself.
     */
    public static Resource findFile(final Resource root, final EmbeddedFileLocationOptions options) {
        final String path = options.embeddedFilePath;
        if (path == null) {
            return null;
        }
        if (path.equals("")) {
            return root;
        }
        final Resource named = ResourceLoader2.find(path);
        if (named != null && named.belongsTo(root)) {
            return named;
        }
        String relPath;
        if (!path.startsWith("")) {
            relPath = path;
        }
        else {
            relPath = "" + path;
        }
        final Resource file = root.resolve(relPath, !relPath.endsWith(""));
        if (file == null) {
            return null;
        }
        // Only a plain file belonging to the root is returned from this branch; every other
        // resolved resource ends in a null result.
        if (file.isFile() && file.belongsTo(root)) {
            return file;
        }
        if (file.isImportable()) {
            return null;
        }
        if (!file.hasExtension(LookupService.instance.getNames().toArray(new String[0]))) {
            return null;
        }
        return null;
    }
    
    @Override
    public WritableDataSource open(final FileLocationOptions2 options, final boolean canWrite, final String canBeWritten, final boolean mustBeWritten) throws IOException, MessageException {
        return open((EmbeddedFileLocationOptions)options, canWrite, canBeWritten, mustBeWritten);
    }
    
    /**
     * Writable access is not offered: every call, including through the FileLocationOptions2
     * override, throws UnsupportedOperationException.
     */
    public WritableDataSource open(final EmbeddedFileLocationOptions options, final boolean canWrite, final String canBeWritten, final boolean mustBeWritten) throws IOException, MessageException {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public Directory2 getDirectory(final FileLocationOptions2 options) throws IOException, MessageException {
        return this.getDirectory((EmbeddedFileLocationOptions)options);
    }
    
    /**
     * Wraps whatever resolves, file or directory, in a ResourceLoader; an unresolvable path gives
     * null rather than an exception.
     */
    public Directory2 getDirectory(final EmbeddedFileLocationOptions options) {
        final Resource file = this.resolveFile(options);
        if (file == null) {
            return null;
        }
        return new ResourceLoader(file);
    }
    
    @Override
    public boolean exists(final FileLocationOptions2 options) throws IOException, MessageException {
        return this.exists((EmbeddedFileLocationOptions)options);
    }
    
    /**
     * A resolved resource counts as existing when it is importable or is the root itself; any
     * other resolved resource reports false.
     */
    public boolean exists(final EmbeddedFileLocationOptions options) throws IOException, MessageException {
        final Resource file = this.resolveFile(options);
        if (file == null) {
            return false;
        }
        return file.isImportable() || file.isSameAs(this.getRoot());
    }
    
    @Override
    public boolean hasFlag(final FileLocationOptions2 options, final int flag) throws IOException, MessageException {
        return this.hasFlag((EmbeddedFileLocationOptions)options, flag);
    }
    
    /**
     * False for an unresolvable path; otherwise the flag test is left to the resource.
     */
    public boolean hasFlag(final EmbeddedFileLocationOptions options, final int flag) throws IOException, MessageException {
        final Resource file = this.resolveFile(options);
        return file != null && file.hasFlag(flag);
    }
    
    @Override
    public boolean isDirectory(final FileLocationOptions2 options) throws IOException, MessageException {
        return this.isDirectory((EmbeddedFileLocationOptions)options);
    }
    
    public boolean isDirectory(final EmbeddedFileLocationOptions options) throws IOException, MessageException {
        final Resource file = this.resolveFile(options);
        return file != null && file.isDirectory();
    }
    
    @Override
    public Long getSize(final FileLocationOptions2 options) throws IOException, MessageException {
        return this.getSize((EmbeddedFileLocationOptions)options);
    }
    
    /**
     * The options are not used: this reports the size of the root resource, or null when the
     * workspace has no such resource.
     */
    public Long getSize(final EmbeddedFileLocationOptions o) throws IOException, MessageException {
        final Resource file = this.getRoot();
        if (file == null) {
            return null;
        }
        return file.getSize();
    }
    
    @Override
    public List listFiles(final FileLocationOptions2 options) throws IOException, MessageException {
        return this.listFiles((EmbeddedFileLocationOptions)options);
    }
    
    /**
     * Lists only the non-directory children one level below the resolved resource, each returned
     * as new options whose path is relative to the root.
     */
    public List<EmbeddedFileLocationOptions> listFiles(final EmbeddedFileLocationOptions tilde) throws IOException, MessageException {
        // Sampled once, so a change to depth during the loop does not affect this listing.
        final int currentDepth = getDepth();
        final Resource file = this.resolveFile(tilde);
        if (file == null) {
            return Collections.emptyList();
        }
        final List<EmbeddedFileLocationOptions> list = new ArrayList<EmbeddedFileLocationOptions>();
        final Resource root = this.getRoot();
        // When the target is the root, the resource returned by getRoot is the one whose children
        // are listed.
        final Resource dir = file.isSameAs(this.getRoot()) ? root : file;
        final Resource[] subFiles = dir.listChildren();
        for (final Resource subFile : subFiles) {
            if (!subFile.isDirectory()) {
                // A child qualifies if it is importable, else if its extension matches
                // ProductRegistry.names, else if it matches one of the names from LookupService
                // when that service is present.
                boolean definitelyImportable = false;
                if (subFile.isImportable()) {
                    definitelyImportable = true;
                }
                else {
                    definitelyImportable = subFile.hasExtension(ProductRegistry.names);
                    if (!definitelyImportable && LookupService.instance != null) {
                        definitelyImportable = subFile.hasExtension(LookupService.instance.getNames().toArray(new String[0]));
                    }
                }
                if (definitelyImportable) {
                    final EmbeddedFileLocationOptions subFileOptions = new EmbeddedFileLocationOptions();
                    // The path is made relative to the root, the same base findFile resolves
                    // relative paths against.
                    subFileOptions.embeddedFilePath = ResourceLoader2.relativePath(root, subFile);
                    list.add(subFileOptions);
                }
            }
            // A nonzero depth limits the listing to the first entry.
            if (currentDepth != 0) {
                break;
            }
        }
        return list;
    }
    
    
    public static void setDepth(final int depth) {
        EmbeddedFileLocationProvider.depth = depth;
    }
    
    public static int getDepth() {
        return EmbeddedFileLocationProvider.depth;
    }
    /**
     * Static, so its value is shared across all providers; only open raises it and the static
     * initializer sets it back to zero.
     */
    private static int depth = 0;
    
    
    /**
     * For example, after one open of a contained resource with no registry instance, depth is 1
     * and this returns 0.
     */
    public static int getFlagValue() {
        int value;
        if (getDepth() == 0) {
            value = 14;
        }
        else {
            value = 0;
        }
        return value;
    }
    
    
    // Decodes the packed string table.
    static {
        // Three slots, matching indices 0 to 2 read by open and getRoot.
        final String[] decoded = new String[3];
        int count = 0;
        // Runs when the class initializes, so the shared depth starts at zero before any provider
        // is built.
        setDepth(0);
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u001e';
        int offset = -1;
        if (packed.length() == 0) strings = decoded; else while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 0x44;
                        break;
                    }
                    case 1: {
                        key = 0x6A;
                        break;
                    }
                    case 2: {
                        key = 0x29;
                        break;
                    }
                    case 3: {
                        key = 0x2C;
                        break;
                    }
                    case 4: {
                        key = 0x49;
                        break;
                    }
                    case 5: {
                        key = 0x7C;
                        break;
                    }
                    default: {
                        key = 0x74;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (9 ^ key));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            strings = decoded;
            break;
        }
    }
    
    public static final String EMPTY = "";
    /**
     * Set only by the static initializer; open reads indices 0 and 1 as message formats and
     * getRoot reads index 2 as the root resource name.
     */
    private static final String[] strings;
}
