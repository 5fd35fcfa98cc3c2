/*
 * Common base for readers that search folders for files and append their contents. initialize
 * stores the execution context and its FormatSettings; createOptions and getOptions rely on those,
 * so it must run first. Subclasses supply read and dispose. The static helpers run independently:
 * findFiles builds one FileKey per search spec and scans the folder into them, and buildFields
 * makes constant columns describing one found file.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.FileLocationOptions2;
import com.quarelia.MetadataFileOperations;
import com.quarelia.ItemInfo;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.AppError;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class FileSearchBase {
    private FormatSettings options;
    /**
     * Set only by initialize; createOptions dereferences it.
     */
    protected ExecutionContext2<?> source;

    /**
     * Message patterns: indexes 0 and 1 take the template block as their single argument, for a
     * block that is not found and one that cannot be read; index 2 is the scan failure message.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '&';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 11;
                        break;
                    case 4:
                        key = 36;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 58;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (64 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    void initialize(TaskQueue taskGroup, BatchAppendFolderOptions searchConfig, final ExecutionContext2 source, TaskNode progressTreeNode) throws Exception {
        // getClock supplies the FormatSettings later returned by getOptions; taskGroup,
        // searchConfig and progressTreeNode are not kept.
        this.options = source.getClock();
        this.source = source;
    }

    public final FormatSettings getOptions() {
        return this.options;
    }
    
    abstract ImportResult read(Position2 position) throws Exception;

    abstract void dispose();


    FileSourceOptions createOptions(final FileLocationOptions2 folderOptions, final BatchAppendFileOptions searchOptions) throws AppError {

        final Block templateBlock;
        // A template block is used only when file-type auto-detection is off and the search asks
        // for a template; every other combination passes null to openReader.
        if ( ! searchOptions.autoDetectFileType && searchOptions.useTemplateBlock) {

            templateBlock = source
                .getSecondaryRemote()
                .getProject()
                .query(
                    m -> {
                        // The lookup runs inside the project query against a BlockGraph built from
                        // the workflow, and its result is the block or null.
                        final BlockGraph graph = new BlockGraph(m.workflow);
                        final Block block = graph.getBlock(searchOptions.templateBlock);
                        return block;
                    }
                );
            if (templateBlock == null) {
                // Concatenating with empty strings renders templateBlock as text, so a null value
                // appears as "null" in the message.
                throw new AppError(Messages.format(STRINGS[0], new Object[]{"" + searchOptions.templateBlock + ""}));
            }

            // The readability check comes before prepare, so prepare only sees a block that exists
            // and can be read.
            if ( ! RemoteDataSource.INSTANCE.canRead(templateBlock)) {
                throw new AppError(Messages.format(STRINGS[1], new Object[]{"" + searchOptions.templateBlock + ""}));
            }

            RemoteDataSource.INSTANCE.prepare(templateBlock);

        }
        else {
            templateBlock = null;
        }

        return ReaderOptionsBuilder.openReader(folderOptions, templateBlock, searchOptions.autoDetectFileType, searchOptions.readerOptions, null);

    }

    static List<FileKey> findFiles (ItemInfo project, BatchAppendFolderOptions searchConfig, TaskNode node) throws AppError {

        // A null token limits the loop below to a single FileKey, for the first search spec.
        final String token = RuntimeCheck.getToken();

        // get a list of matching filenames
        final List<FileKey> fileKeys = new ArrayList<>();
        for (final BatchAppendFileOptions searchOptions: searchConfig.searches) {
            fileKeys.add(new FileKey(searchOptions));
            if (token == null) break;
        }
        // The same fileKeys list is passed to scan and then returned, so callers get whatever the
        // scan leaves in it.
        final FileScanner scanner = new FileScanner();
        try {
            scanner.scan(project.getProject(), searchConfig.folderLocationOptions, fileKeys, searchConfig.scanSubFolders, node);
        } catch (IOException exc) {
            // The IOException is printed and then rethrown as an AppError that keeps it as the
            // cause.
            exc.printStackTrace();
            throw new AppError(Messages.get(STRINGS[2]), exc);
        }

        return fileKeys;

    }


    /**
     * Adds up to three columns in a fixed order: file name, name without extension, then last
     * modified. Each column carries source metadata from the file's location id, and a config with
     * all three flags off gives an empty list.
     */
    static List<ConstantColumn> buildFields(ItemInfo project, final BatchAppendFolderOptions searchConfig, final FileLocationOptions2 filename) throws IOException, AppError {
        final String token = RuntimeCheck.getToken();
        final FileLocationOptionsGroup location = filename.getTarget();
        // The file system is resolved up front, though only the last-modified column uses it.
        final MetadataFileOperations fs = location.resolve(project.getProject());

        final List<ConstantColumn> fields = new ArrayList<>();
        final Long lastModified;
        if (searchConfig.showFilenameField) {
            String filePathOrId;
            // With includePath, the value is the path compared against the search folder options,
            // but a null token replaces it with the bare file name.
            if (searchConfig.includePath) {
                filePathOrId = location.comparePaths(
                    filename,
                    searchConfig.folderLocationOptions
                );
                if (token == null) {
                    filePathOrId = location.getFileName(
                        filename
                    );
                }
            } else {
                filePathOrId = location.getFileName(
                    filename
                );
            }
            fields.add(
                new ConstantColumn(
                    searchConfig.filenameFieldName,
                    DataType2.STRING,
                    ExtendedMetaUtils.ofSource(location.getLocationId(filename)),
                    filePathOrId
                )
            );
        }
        if (searchConfig.showFilenameWithoutExtensionField) {
            final String filePathOrIdWithoutExtension = location.getNameWithoutExtension(
                filename
            );
            fields.add(
                new ConstantColumn(
                    searchConfig.filenameWithoutExtensionFieldName,
                    DataType2.STRING,
                    ExtendedMetaUtils.ofSource(location.getLocationId(filename)),
                    filePathOrIdWithoutExtension
                )
            );
        }
        if (searchConfig.showLastModifiedField) {
            // The timestamp is read only when the column is requested and is stored as a DATE
            // column.
            lastModified = fs.getLastModified(filename);
            fields.add(
                new ConstantColumn(
                    searchConfig.lastModifiedFieldName,
                    DataType2.DATE,
                    ExtendedMetaUtils.ofSource(location.getLocationId(filename)),
                    lastModified
                )
            );
        }

        return fields;
    }

}
