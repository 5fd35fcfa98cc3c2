package com.quarelia;

import com.quarelia.bean.BeanXml;
import com.quarelia.bean.ModuleConfig;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchiveExporter {
    private static boolean productionMode;
    private static final String[] strings;

    @Deprecated(forRemoval = false)
    static File exportToFile(Optional<Path> optionalPath, ResourceBuilder json) throws IOException {
        // Determine the archive file to write.
        File target;
        boolean dev = !isProductionMode();
        if (optionalPath.isPresent()) {
            Path path = optionalPath.get();
            target = path.toFile();

            if (dev) {
                target = ResourceLoader2.locate(strings[4]).getFile();
            }
        } else {
            target = ResourceLoader2.locate(strings[4]).getFile();
        }

        // Write the package to the file.
        writeToFile(target, json);
        return target;
    }

    public static void writeToFile(File target, ResourceBuilder json) throws IOException {
        try (final OutputStream outputStream = new FileOutputStream(target)) {
            ArchiveExporter.writePackage(outputStream, json);
        }
    }

    public static Supplier<InputStream> createStreamSupplier(ResourceBuilder json) throws IOException {
        return () -> new ParamValueType(ArchiveExporter.strings[3], json);
    }

    private static void writePackage(OutputStream outputStream, ResourceBuilder json) throws IOException {
        ExportManifest manifest = ArchiveExporter.prepareSettings(json.getName(), json.getTarget(), json.getFormat(), json.getOptions(), json.isWritable());
        OptionsHeader exportParams = new OptionsHeader();
        exportParams.description = json.getDescription();

        ArchiveExporter.writeArchive(outputStream, json.getPath(), exportParams, json.getResources(), json.getExcluded(), manifest, json.build(), json.getLabel());
    }

    private static ExportManifest prepareSettings(String name, ProjectModel3 outputModel, com.quarelia.entity.DiskQuotaDependency pageName, Project allowDataExport, boolean allowDataExportInIor) throws IOException {
        ExportManifest manifest = AbstractCacheAccess.instance.resolve(outputModel.workflow, name, allowDataExport);
        Output2 page = outputModel.requirePage(name);

        page.sharingSettings.enableSync = false;

        page.sharingSettings.allowDataExportInIor = allowDataExportInIor;

        // Prevent the archive immediately refreshing itself when opened.
        page.refreshBehaviour = new AutoRefreshOnOpenBehaviour();
        page.refreshBehaviour.refreshOnOpen = false;

        // Remove secrets from the model.
        {
            Context2 c = HandlerRegistry.findHandler(pageName.getKey());
            try {
                // Dispatch pending bean changes, then apply the CLEAR_SECRETS handlers.
                ObjectRepository.current.dispatch(outputModel);
                c.importModel(outputModel, pageName, null, ModuleConfig.CLEAR_SECRETS);
            } catch (Exception ex) {
                throw new IOException(ex);
            }
        }
        return manifest;
    }

    private static void writeArchive(OutputStream outputStream, Path projectPath, OptionsHeader exportParams, List<Resource> brandingFolderContentsRes, List<Resource> attach, ExportManifest manifest, CacheStore db, Optional<String> password) throws IOException {

        // Magic header is always in the clear.
        boolean dev = isDevelopment();

        // Prefix magic bytes.
        outputStream.write(ArchiveFormat.MAGIC[0]);
        outputStream.write(ArchiveFormat.MAGIC[1]);
        outputStream.write(ArchiveFormat.MAGIC[2]);
        outputStream.write(ArchiveFormat.MAGIC[3]);

        // Followed by a fixed format byte.
        outputStream.write(2);

        if (password.isPresent()) {
            // Assign a password to the context.
            FixedValue pass = new FixedValue(password.get());
            ContextStack.push(pass);
            try {
                // Encrypt the stream while the password is on the context.
                ContextStack cipherStream = new ContextStack();
                outputStream = cipherStream.encrypt(outputStream);
            } finally {
                ContextStack.remove(pass);
            }
            if (dev) {
                outputStream = ArchiveFormat.STREAM_WRAPPER.wrap(outputStream);
            }
        } else {
            outputStream = ArchiveFormat.STREAM_WRAPPER.wrap(outputStream);
        }

        // Write options-header XML document.
        {
            DataOutputStream dout = new DataOutputStream(outputStream);
            String wFeatures = BeanXml.toXml(null, exportParams, false);
            BinaryCodec.writeUTF(wFeatures, dout);
        }

        ZipOutputStream zip = new ZipOutputStream(outputStream);

        {
            // Write the project file.
            {
                ZipEntry ze = new ZipEntry(strings[0]);
                zip.putNextEntry(ze);
                Files.copy(projectPath, zip);
                zip.closeEntry();
                projectPath.toFile().delete();
            }

            // Write the branding resources.
            if (!brandingFolderContentsRes.isEmpty()) {
                ZipEntry ze = new ZipEntry(ArchiveEntry.BRANDING_ENTRY.entryName());
                zip.putNextEntry(ze);
                zip.closeEntry();
                for (Resource ident : brandingFolderContentsRes) {
                    ze = new ZipEntry(ident.getPath());
                    zip.putNextEntry(ze);
                    try (InputStream in = ident.openStream((TaskNode) null)) {
                        StreamUtil.copy(in, zip);
                    }
                    zip.closeEntry();

                    // In development mode only the first entry is written.
                    if (dev) {
                        break;
                    }
                }
            }

            // Write the attachment resources.
            if (!attach.isEmpty()) {
                ZipEntry ze = new ZipEntry(ArchiveEntry.ATTACH_ENTRY.entryName());
                zip.putNextEntry(ze);
                zip.closeEntry();
                for (Resource ident : attach) {
                    ze = new ZipEntry(ident.getPath());
                    zip.putNextEntry(ze);
                    try (InputStream in = ident.openStream((TaskNode) null)) {
                        StreamUtil.copy(in, zip);
                    }
                    zip.closeEntry();

                    // In development mode only the first entry is written.
                    if (dev) {
                        break;
                    }
                }
            }

            // Write the resources.
            {
                ZipEntry ze = new ZipEntry(ArchiveEntry.DATA_ENTRY.entryName());
                zip.putNextEntry(ze);
                zip.closeEntry();
                for (Map.Entry<String, String> rm : manifest.getResourceEntries().entrySet()) {
                    ze = new ZipEntry(rm.getValue());
                    try (IoResource res = db.open(rm.getKey())) {
                        if (res != null) {
                            // Store the resource's id in the entry's extra field.
                            {
                                ByteBuffer bb = ByteBuffer.allocate(8);
                                bb.putLong(res.getId());
                                ze.setExtra(bb.array());
                            }
                            zip.putNextEntry(ze);
                            StreamUtil.copy(res.getInputStream(), zip);
                            zip.closeEntry();
                        } else {
                            // Reference not resolved
                            System.err.println(strings[1] + rm.getKey() + strings[2]);
                            continue;
                        }
                    }

                    // In development mode only the first entry is written.
                    if (dev) {
                        break;
                    }
                }
            }

            // Write the DATASET data tables.
            Map<String, Resource> map = manifest.getDataTables();
            if (!map.isEmpty()) {
                ZipEntry ze = new ZipEntry(ArchiveEntry.DATASET_DATATABLES.entryName());
                zip.putNextEntry(ze);
                zip.closeEntry();
                for (Map.Entry<String, Resource> rm : map.entrySet()) {
                    ze = new ZipEntry(rm.getKey());
                    zip.putNextEntry(ze);
                    Resource res = rm.getValue();
                    StreamUtil.copy(res.newInputStream(), zip);
                    zip.closeEntry();

                    // In development mode only the first entry is written.
                    if (dev) {
                        break;
                    }
                }
            }
        }

        // Complete the stream.
        zip.flush();
        zip.finish();
        outputStream.close();
    }

    public static void setProductionMode( boolean f ) {
        productionMode = f;
    }

    public static boolean isProductionMode() {
        return productionMode;
    }

    public static boolean isDevelopment() {
        return !isProductionMode();
    }

    static {
        setProductionMode(true);

        // Decodes the string constants.
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (encoded.length() == 0) strings = decoded; else outer: while (true) {
            int key = 55;
            String chunk = encoded.substring(++offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int state = charCount <= 1 ? 0 : 1;
                while (true) {
                    if (state != 0) {
                        int remainingCopy = remaining;
                        char[] bufferCopy = buffer;
                        int keyCopy = chunkKey;
                        remaining = remainingCopy;
                        if (remainingCopy <= index) {
                            String value = new String(buffer).intern();
                            int remainingAtEnd = remaining;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\r';
                                    offset = -1;
                                    break;
                            }
                            key = 86;
                            chunk = encoded.substring(++offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int decodeKey = chunkKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValue = decodeKey;
                        char original = target[position];
                        int mask = switch (index % 7) {
                            case 0 -> 106;
                            case 1 -> 19;
                            case 2 -> 19;
                            case 3 -> 122;
                            case 4 -> 1;
                            case 5 -> 56;
                            default -> 62;
                        };
                        targetCopy[positionCopy] = (char) (original ^ (keyValue ^ mask));
                        ++index;
                        if (chunkKey != 0) {
                            state = 1;
                            break;
                        }
                        decodeKey = chunkKey;
                        target = buffer;
                        position = chunkKey;
                    }
                }
            }
        }
    }
}
