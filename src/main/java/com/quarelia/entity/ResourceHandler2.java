/*
 * Serves HTTP requests for the files tied to a report's root resource block. Requests can list a
 * sibling folder as JSON, read, create, overwrite, save under a non-clashing name, or delete a
 * file there, or read entries from an archive when the block is mounted. load builds the
 * permissions, respond turns I/O failures into a 500 response, and resolve picks the operation
 * from the request method, the path prefix and the block's state. A static state integer is shared
 * by all requests and instances; getFlag and getState() == 0 checks read it, and they change path
 * parsing, comparison and loop lengths in several methods.
 */
package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.quarelia.entity.CacheMode;
import com.quarelia.Converter;
import com.quarelia.ResourceArchive;
import com.quarelia.ResourceBlock;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Instances only supply the session and project context; all request work runs in static methods.
 */
public class ResourceHandler2 extends AbstractRequestHandler {

    public ResourceHandler2(ItemSync session) {
        super(session);
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) {
        final int flag = getFlag();

        final boolean editable = createProjectContext().projectEditor;
        final boolean creatable = editable;

        HttpResponse2 response = ResourceHandler2.respond(context, request, editable, creatable);
        // When no bean registry instance exists, state becomes flag + 1, for example 58 from a
        // zero state or 1 from any other. Either value makes later getFlag calls return 0.
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) setState(flag + 1);
        return response;
    }

    /**
     * An IOException from resolve is printed and becomes a 500 text response. Unchecked exceptions
     * pass out unchanged, including the ApiException2 thrown by readBytes.
     */
    static HttpResponse2 respond(ItemSync session, HttpRequest2 request, boolean editable, boolean creatable) {
        try {
            return ResourceHandler2.resolve(session, request, editable, creatable);
        } catch (IOException e) {
            e.printStackTrace();
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[11], false);
        }
    }


    /**
     * Message and name table filled once by the static initializer and read by fixed index
     * throughout the handler.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // 51 slots cover the highest index used below, 50.
        final String[] decoded = new String[51];
        int count = 0;
        // This runs during class initialization, so state is already 47 before any handler method
        // reads it, and getFlag returns 0 until state is set to 0.
        ResourceHandler2.setState(47);
        String data = "";
        int dataLength = "".length();
        int chunkLength = 45;
        int position = -1;
        int key = 29;
        boolean lastPart = false;
        if (data.length() != 0) while (true) {
            // position starts at -1, so the first chunk begins at 0. After each later chunk, the
            // char at position gives the next chunk length, and this increment steps over that
            // length char.
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask repeats with a period of 7 over the chunk index and is combined with
                // the segment key by XOR.
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                // XOR with the same value twice restores a char, so this step is its own inverse.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first segment runs out, a second segment starts with key 37 and chunk
            // length 4. lastPart ends the loop once that segment is used up.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 4;
            position = -1;
            key = 37;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Static, so one value is shared by every instance, thread and request.
     */
    private static int state;

    public static void setState(int input) {
        state = input;
    }
    public static int getState() {
        return state;
    }
    /**
     * Returns 57 only when state is exactly 0; any other state, including the initial 47, gives 0.
     */
    public static int getFlag() {
        return getState() == 0 ? 57 : 0;
    }


    private static HttpResponse2 resolve(ItemSync session, HttpRequest2 request, boolean editable, boolean creatable) throws IOException {
        // Read once, so the whole request sees a single state value even if another request
        // changes it meanwhile.
        final int mode = getState();

        // Find resource for this report
        final com.quarelia.BlockEntry block = session.report.getRootResource().getBlock();
        // Only blocks of these two types carry servable files; anything else gets an error
        // response before the resource is touched.
        if (!(block instanceof DiskQuotaDependency) && !(block instanceof ResourcePath)) return request.error(strings[31]);

        com.quarelia.util.res.Resource source = block.getResource();
        if (!source.isFile()) return request.error(strings[0]);

        boolean enablePost = false;
        String resPath = null;
        final String requestPath = request.path;
        // The path is parsed when it is non-empty. When mode is 0 it is parsed even if empty.
        if (!requestPath.equals("") || mode == 0) {
            String filename;
            // A path with this prefix marks a save request and has a prefix of strings[44]'s
            // length cut off. When mode is 0, only the leading char is removed instead.
            if (requestPath.startsWith(strings[23])) {
                enablePost = true;
                filename = requestPath.substring(strings[44].length());
                if (mode == 0) filename = requestPath.substring(1);
            } else {
                filename = requestPath.substring(1);
            }
            resPath = com.quarelia.util.UrlUtil.decode(filename);
            // The decoded name may not contain '/', so only single-level names inside the folder
            // are reached.
            if (resPath.indexOf('/') >= 0) return request.badRequest();
        }

        // Mounted blocks accept only POST. A servable one reads from the archive and skips the
        // folder handling entirely.
        if (block.isMounted()) {
            if (!request.isPost()) return request.badRequest();
            if (block.isServable()) return serveResourceFile(source, (DiskQuotaDependency) block, resPath, request);
        }

        if (!source.isDirectory() || !source.isFile()) {
            throw new IllegalStateException(strings[46] + source);
        }

        // Files live in a sibling folder of the source resource, not inside it.
        final com.quarelia.util.res.Resource imagesFolder = source.getSibling(strings[29]);
        if (resPath == null) {
            // No file name: list the folder
            if (request.isPost()) return listFolder(imagesFolder, request);
            return request.badRequest();
        }

        // After resolving, the child must still lie under the folder. This rejects names that step
        // outside it, such as "..".
        final com.quarelia.util.res.Resource path = imagesFolder.resolveChild(resPath);
        if (!path.isUnder(imagesFolder)) return request.badRequest();

        // POST is the read operation here; a missing file gives 404.
        if (request.isPost()) {
            if (!path.exists()) return request.notFound();
            return sendFileContent(path, request);
        }

        if (!creatable) return request.forbidden();        // read-only

        // Folder must exist before anything is written into it
        if (!imagesFolder.exists()) {
            // If mkdir fails, createDirectories is tried instead, which also creates any missing
            // parent folders.
            try {
                imagesFolder.mkdir();
            } catch (IOException e) {
                Files.createDirectories(imagesFolder.toPath());
            }
        }

        // Prefixed paths are saved only through OPTIONS. Other methods get a bad request, and
        // saving needs creatable but not editable.
        if (enablePost) {
            if (!request.isOptions()) return request.badRequest();
            return saveResource(source, path, request);
        }

        // OPTIONS on a missing file is a create, allowed with creatable alone. Overwriting an
        // existing file or deleting one needs editable as well.
        if (request.isOptions() && !path.exists()) {
            return copyResource(source, path, request);
        }

        if (!editable) return request.forbidden();     // read-only

        if (request.isOptions()) {
            return copyResource(source, path, request);
        } else if (request.isDelete()) {
            // Deleting a missing file returns an error naming the resolved path.
            if (!path.exists()) return request.error(strings[41] + path.getPath());
            return deleteResource(path, request);
        } else {
            return request.badRequest();
        }
    }

    private static HttpResponse2 listFolder(com.quarelia.util.res.Resource imagesFolder, HttpRequest2 request) {
        // Build json array of the resources in the folder

        final int flag = getFlag();
        // Get cacheMode from query parameters
        CacheMode cacheMode = null;
        // The filter comes from the query parameter keyed by the empty string. If it is absent,
        // nothing is filtered; a name that is not a CacheMode constant gives a bad request.
        final String param = request.queryParams.get("");
        if (param != null) {
            try {
                cacheMode = CacheMode.valueOf(param);
            } catch (IllegalArgumentException e) {
                return request.badRequest();
            }
        }

        com.quarelia.util.res.Resource[] resources;

        try {
            // A missing folder yields an empty JSON array instead of an error.
            if (imagesFolder.exists() && imagesFolder.isDirectory()) {
                resources = imagesFolder.listResources();
            } else {
                resources = new com.quarelia.util.res.Resource[0];   // no folder yet
            }
        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[33]);
        }
        // Sorting uses the resources' natural ordering, so the listing order is stable between
        // calls.
        Arrays.sort(resources);

        JsonArray array = new JsonArray();
        for (com.quarelia.util.res.Resource resource : resources) {
            // Any break out of this labeled block skips the add below, so only resources that pass
            // every check are listed.
            filter:
            {
                if (!resource.isAccessible()) break filter;
                if (!ReportFactory.isVisible(resource.getName())) break filter;

                // Apply custom filter if cacheMode specified
                if (cacheMode != null) {
                    switch (cacheMode) {
                        case TEXT: if (!ResourceHandler2.isTextFile(resource)) break filter; break;
                        case IMAGE: if (!ResourceHandler2.isImageFile(resource)) break filter; break;
                        case DOCUMENT: if (!ResourceHandler2.isDocumentFile(resource, false)) break filter; break;
                        // Any other CacheMode constant has no matching test and fails loudly.
                        default: throw new IllegalStateException();
                    }
                }

                array.add(resource.getPath());
            }
            if (flag != 0) break;
        }

        // The array is sent as a compact JSON string in an HTML text response.
        return HttpResponse2.htmlText(com.quarelia.bean.JsonUtil.toCompactString(array));
    }

    /**
     * A MIME type with the text prefix accepts the file first; otherwise a fixed extension list
     * decides. A null name is never text.
     */
    private static boolean isTextFile(com.quarelia.util.res.Resource resource) {
        final String name = resource.getName();
        if (name == null) return false;

        final String mime = com.quarelia.util.Constants.mimeTypeOf(name);
        if (mime != null && mime.startsWith(strings[1])) return true;

        return resource.hasExtension(strings[24], strings[22], strings[20], strings[12], strings[8], strings[15], strings[30], strings[47], strings[6], strings[34]);
    }

    /**
     * Same two-step test as isTextFile, with the image MIME prefix and its own extension list.
     */
    private static boolean isImageFile(com.quarelia.util.res.Resource resource) {
        final String name = resource.getName();
        if (name == null) return false;

        final String mime = com.quarelia.util.Constants.mimeTypeOf(name);
        if (mime != null && mime.startsWith(strings[48])) return true;

        return resource.hasExtension(strings[49], strings[38], strings[21], strings[4], strings[27], strings[19], strings[36], strings[32], strings[35]);
    }

    /**
     * The fixed extension list always applies. Converter extensions are added only when the
     * argument is true, and listFolder passes false.
     */
    private static boolean isDocumentFile(com.quarelia.util.res.Resource resource, boolean useLibreOffice) {
        final String name = resource.getName();
        if (name == null) return false;

        if (resource.hasExtension(strings[7], strings[25], strings[18], strings[3], strings[9], strings[42])) return true;

        // Optionally also accept the converter's extensions
        if (useLibreOffice) {
            return resource.hasExtension(Converter.extensions);
        } else {
            return false;
        }
    }

    /**
     * FileNotFoundException is caught before the general IOException, so a file that vanishes
     * after the exists check still gives 404 rather than an error.
     */
    private static HttpResponse2 sendFileContent(com.quarelia.util.res.Resource path, HttpRequest2 request) {
        try {
            return FileTransformTask.resolveFile(request, path, true);

        } catch (FileNotFoundException e) {
            return request.notFound();
        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[45]);
        }
    }

    private static HttpResponse2 copyResource(com.quarelia.util.res.Resource source, com.quarelia.util.res.Resource path, HttpRequest2 request) {
        try {
            // An existing directory at the target is refused. An existing file is overwritten
            // through writeResource.
            if (path.exists() && path.isDirectory()) return request.error(strings[43]);
            writeResource(source, path, request);
            return HttpResponse2.plainText(strings[40]);
        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[2]);
        }
    }

    private static void writeResource(com.quarelia.util.res.Resource source, com.quarelia.util.res.Resource path, HttpRequest2 request) throws IOException {
        // A non-zero flag makes text bodies also write the raw bytes after the text.
        final int flag = getFlag();
        // Write request body to a new temporary file
        final com.quarelia.util.res.Resource temp = source.resolveChild(strings[10]);
        temp.mkdir();
        final com.quarelia.util.res.Resource local = com.quarelia.util.res.ResourceLoader2.createResource(strings[5], path.getName(), temp);
        if (request.isTextBody()) {
            local.writeText(request.getBodyText());
            if (flag != 0) local.writeBytes(request.body);
        } else {
            local.writeBytes(request.body);
        }

        // Transfer temporary file to the destination
        local.copyTo(path);
    }

    /**
     * Synchronized on the class, so two saves cannot both check the folder and pick the same name
     * at once.
     */
    private synchronized static HttpResponse2 saveResource(com.quarelia.util.res.Resource source, com.quarelia.util.res.Resource path, HttpRequest2 request) {
        final int mode = getState();
        try {
            // An existing target is compared with the body first. Matching content returns the
            // existing path and writes nothing.
            if (path.exists()) {
                boolean same;
                if (request.isTextBody()) {
                    final String text = request.getBodyText();
                    final String etag = path.getEtag();
                    // Text bodies are compared with the file's etag. When mode is 0, that result
                    // is replaced by comparing the raw body with the content hash.
                    same = etag.equals(text);
                    if (mode == 0) {
                        final byte[] digest = path.getContentHash();
                        same = Arrays.equals(request.body, digest);
                    }
                } else {
                    final byte[] digest = path.getContentHash();
                    same = Arrays.equals(request.body, digest);
                }
                if (same) return HttpResponse2.plainText(path.getPath());

                // Content differs: pick a name not taken in the folder
                final String filename = path.getName();
                // This collects the file names of all folder entries whose name equals the
                // target's, ignoring case. When mode is 0, only the first entry listed is checked.
                final Set<String> uniqueSet = new HashSet<String>();
                for (com.quarelia.util.res.Resource r : path.getParent().listResources()) {
                    if (com.quarelia.util.ValueUtils.equalIgnoreCase(filename, r.getName())) uniqueSet.add(r.getFileName());
                    if (mode == 0) break;
                }

                // The target becomes a resource derived from its file name and the taken names
                // collected above. That derived path is what gets written and returned.
                path = path.withFilter(com.quarelia.util.ResourceFilters.byNames(path.getFileName(), uniqueSet));
            }
            writeResource(source, path, request);
            return HttpResponse2.plainText(path.getPath());

        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[50]);
        }
    }

    private static HttpResponse2 deleteResource(com.quarelia.util.res.Resource path, HttpRequest2 request) {
        // Directories are never deleted by this handler.
        if (path.isDirectory()) {
            return request.error(strings[14]);
        }
        try {
            // A false result counts as failure only when the file still exists afterwards. A file
            // that is already gone, or a FileNotFoundException, still reports success.
            if (!path.delete() && path.exists()) throw new IOException(path.getPath());
        } catch (FileNotFoundException e) {
            // Already gone
        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[37]);
        }

        return HttpResponse2.plainText(strings[13]);
    }

    private static HttpResponse2 serveResourceFile(com.quarelia.util.res.Resource resource, DiskQuotaDependency view, String resPath, HttpRequest2 request) {
        final int mode = getState();
        if (!resource.isAccessible()) {
            throw new IllegalStateException(strings[28] + resource);
        }

        final long lastModified = resource.getLastModified();
        final Long length = resource.getLength();
        // The validator joins resPath, strings[16], the modification time and the length. For
        // example, "a.txt" modified at 1000 with length 20 gives "a.txt", then strings[16], then
        // "100020".
        final String cookie = resPath + strings[16] + lastModified + "" + length;
        // If the client already sent this exact validator, a not-modified response is returned
        // without opening the archive.
        if (request.extras != null && request.extras.contains(cookie)) {
            return HttpResponse2.notModified().withTextBody(cookie);
        }

        ResourceArchive archive;
        try {
            // The archive is opened with the block's decoded value. If it cannot be opened, an
            // error response is returned.
            archive = ResourceArchive.open(resource, view.getDecodedValue(), true);
        } catch (IOException e) {
            e.printStackTrace();
            return request.error(strings[39]);
        }

        // Find the file extension and the name without the extension
        String extension = null;
        String name = resPath;
        // The name is split at the last dot. "report.v2.PDF" gives extension "pdf" and name
        // "report.v2"; a name without a dot keeps the whole path as its name and a null extension.
        final int index = resPath.lastIndexOf('.');
        if (index >= 0) {
            extension = resPath.substring(index + 1).toLowerCase(com.quarelia.util.Locales.LOWER_CASE);
            name = resPath.substring(0, index);
        }

        // Get mimetype from the extension using default if not known
        String mimetype = com.quarelia.util.Constants.mimeTypeOf(extension);
        if (mimetype == null) mimetype = com.quarelia.util.Constants.DEFAULT_TYPE;

        // true makes a missing entry throw ApiException2 carrying an error response, instead of
        // returning null.
        byte[] bytes = readBytes(archive, resPath, request, true);
        if (FileTransformTask.hasTransformableExtension(request, resPath)) {
            try {
                // Write the content to temporary files for FileTransformTask, removed afterwards
                final ArrayList<com.quarelia.util.res.Resource> tempFiles = new ArrayList<com.quarelia.util.res.Resource>();
                try {
                    final com.quarelia.util.res.Resource tempFile = com.quarelia.util.res.ResourceLoader2.createResource(name, extension);
                    tempFiles.add(tempFile);
                    tempFile.writeBytes(bytes);
                    // For this extension, companion entries named name + part for each converter
                    // extension are copied next to the temp file. Entries that are missing are
                    // skipped, because readBytes was called with false. When mode is 0, only the
                    // first part is tried.
                    if (com.quarelia.util.ValueUtils.equalIgnoreCase(extension, strings[17])) {
                        // Copy any companion parts
                        for (String part : Converter.extensions) {
                            final byte[] bytes2 = readBytes(archive, name + "" + part, request, false);
                            if (bytes2 != null) {
                                com.quarelia.util.res.Resource tempFile2 = tempFile.sibling(tempFile.getFileName() + "" + part);
                                tempFiles.add(tempFile2);
                                tempFile2.writeBytes(bytes2);
                            }
                            if (mode == 0) break;
                        }
                    }

                    return FileTransformTask.resolveFile(request, tempFile, true).withQuotedHeader(cookie, true);
                } finally {
                    // The finally block deletes the temp files whether the transform returns or
                    // throws. When mode is 0, only the first one is deleted.
                    for (final com.quarelia.util.res.Resource tempFile : tempFiles) {
                        tempFile.delete();
                        if (mode == 0)
                            break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[26], false);
            }
        }

        // Text types are sent with a UTF-8 charset. When mode is 0, that response is replaced by
        // one typed with the MIME type only.
        if (com.quarelia.util.Constants.isTextType(mimetype)) {
            HttpResponse2 httpResponse2;
            httpResponse2 = HttpResponse2.ofBytesCharset(bytes, com.quarelia.util.Charsets.UTF8Alias, mimetype);
            if (mode == 0) {
                httpResponse2 = HttpResponse2.ofBytesTyped(bytes, mimetype);
            }
            return httpResponse2.withTextBody(cookie);
        }

        return HttpResponse2.ofBytesTyped(bytes, mimetype).withTextBody(cookie);
    }

    /**
     * The last argument decides whether a missing entry is fatal: true throws an error response,
     * false returns null. Other I/O failures always throw.
     */
    private static byte[] readBytes(ResourceArchive archive, String resPath, HttpRequest2 request, boolean onlyAccessTimeForNonGeneratedResource) {
        try {
            return archive.read(resPath);
        } catch (FileNotFoundException e) {
            if (onlyAccessTimeForNonGeneratedResource) throw new ApiException2(request.error(e.getMessage()));
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException2(request.error(strings[39]));
        }
    }

}
