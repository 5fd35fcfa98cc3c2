/*
 * Builds an in-memory zip of a main resource plus optional extra resources and returns its bytes
 * from the overridden loadData. A static block fills a string table by XOR-decoding
 * length-prefixed chunks, and loadData and writeMetadata take entry names and XML text from it by
 * index. loadData writes the main resource either under a fixed table entry name or under an
 * id-prefixed path after a generated metadata entry. It then adds the extra resources and closes
 * the zip before reading the buffer.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipPackager extends ServerUploader {

    /**
     * Its extension decides between the fixed entry name and the id-prefixed path with metadata.
     */
    private final Resource resource;
    /**
     * May be null; folders go through addToZip, other resources are stored under their parent path
     * plus path.
     */
    private final Resource[] resources;
    private final String appName;
    /**
     * Optional text written verbatim into the metadata; null adds nothing.
     */
    private final String extraXml;
    /**
     * Holds 28 slots filled once by the static block; any slot the decoding does not reach stays
     * null.
     */
    private static final String[] STRINGS;

    static {
        // The string table is stored as two encoded blocks of length-prefixed chunks
        String[] decoded = new String[28];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // Only the first chunk has a fixed length; after each chunk, the char that follows it
        // holds the next chunk's length.
        int chunkLength = 8;
        int pos = -1;
        int key = 87;
        boolean lastBlock = false;
        // Each pass decodes one chunk with the current key and then reads the next length. When
        // the first block runs out, the second block is loaded with its own start length and key,
        // and running out of that block ends the loop.
        if (encoded.length() != 0) while (true) {
            // pos starts at -1, so the first chunk covers chars 0 to 7, pos then becomes 8, and
            // char 8 gives the next length.
            pos++;
            decoded[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
            }
            else if (lastBlock) {
                break;
            }
            else {
                encoded = "";
                length = encoded.length();
                // The second block's first chunk is 41 chars long, the char code of ')'.
                chunkLength = ')';
                pos = -1;
                key = 34;
                lastBlock = true;
            }
        }
        STRINGS = decoded;
    }

    public ZipPackager(Resource resource, Resource[] resources, String appName, String extraXml) {
        this.resource = resource;
        this.resources = resources;
        this.appName = appName;
        this.extraXml = extraXml;
    }

    /** Packs the resources into one zip and uploads it under the credentials' name. */
    public void pack(MessageLog log, ServerCredentials credentials) throws Exception {
        upload(null, credentials);
    }

    /**
     * Chunks must be non-empty, because the do-while reads index 0 before any length check. Each
     * char is XORed with key ^ mask, where the mask cycles through seven values by position. For
     * example, at i = 8, i % 7 is 1, so the mask is 87, and with key 87 that char is XORed with 0
     * and left unchanged. Interning lets equal table strings share one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected byte[] loadData(String id) throws Exception {
        // A non-null flag makes both labelled blocks exit early and keeps the resource loop
        // running.
        String flag = ItemKind3.getName9();
        // The buffer starts at 100 * 1024 = 102400 bytes.
        BytesOutputStream bytes = new BytesOutputStream(100 * 1024);
        ZipOutputStream zip = new ZipOutputStream(bytes);

        writeMain: {
            // A resource matching either table extension is stored under a fixed entry name; when
            // flag is set, the id-prefixed copy and metadata are skipped.
            if (resource.hasExtension(new String[] {STRINGS[9], STRINGS[27]})) {
                writeEntry(zip, STRINGS[20], resource);
                if (flag != null) {
                    break writeMain;
                }
                Bean.handleArgs(new String[3]);
            }
            // The parts are joined with no separator, so id "a1" and path "/x.csv" give
            // "a1/x.csv".
            String resourcePath = id + "" + resource.getPath();
            // The parts are joined without separators, so each one must carry its own slashes.
            String exploreUrl = getBaseUrl() + "" + getUploadPath() + "" + id + "" + resourcePath;
            // Metadata is written before the resource entry, so it comes first in the archive.
            writeMetadata(zip, resourcePath, exploreUrl);
            writeEntry(zip, resourcePath, resource);
        }

        if (resources != null) {
            int i = 0;
            do {
                // The index check is the only exit once the array is used up; the while condition
                // only keeps the loop going while flag is non-null.
                if (i >= resources.length) {
                    break;
                }
                Resource res = resources[i];
                addResource: {
                    if (res.isFolder()) {
                        addToZip(zip, res, "");
                        // When flag is set, a folder is handled only by addToZip and is not also
                        // written as a plain entry.
                        if (flag != null) {
                            break addResource;
                        }
                    }
                    String resPath = res.getParentPath() + "" + res.getPath();
                    writeEntry(zip, resPath, res);
                }
                i++;
            } while (flag != null);
        }

        // Closing writes the zip's central directory, so reading the buffer before this would give
        // an incomplete archive.
        zip.close();
        return bytes.toBytes();
    }

    private void writeEntry(ZipOutputStream zip, String path, Resource resource) throws IOException {
        zip.putNextEntry(new ZipEntry(path));
        // The resource's whole content is read in one call and held in memory.
        zip.write(resource.getBytes());
        zip.closeEntry();
    }

    private void writeMetadata(ZipOutputStream zip, String resourcePath, String exploreUrl) throws IOException {
        zip.putNextEntry(new ZipEntry(STRINGS[16]));

        // Latin-1 stores each char as one byte, so chars above 255 in appName, extraXml or paths
        // cannot be kept as they are.
        OutputStreamWriter out = new OutputStreamWriter(zip, Charsets.LATIN1);

        out.write(STRINGS[11]);
        out.write(STRINGS[24]);
        out.write(STRINGS[22] + appName + STRINGS[18]);
        out.write(STRINGS[5]);
        out.write(STRINGS[2]);
        out.write(STRINGS[8]);
        out.write(STRINGS[23]);
        out.write(STRINGS[15]);
        out.write(STRINGS[6]);
        out.write(STRINGS[7]);
        out.write(STRINGS[25] + appName + STRINGS[17]);
        if (extraXml != null) {
            out.write(extraXml);
        }

        out.write(STRINGS[10]);
        out.write(STRINGS[26]);
        out.write(STRINGS[0]);
        out.write(STRINGS[13] + exploreUrl + STRINGS[3] + resourcePath + STRINGS[4]);
        // Two extra table strings are added only when FileExtensions.isUsedBy accepts the main
        // resource.
        if (FileExtensions.isUsedBy(resource)) {
            out.write(STRINGS[21]);
            out.write(STRINGS[1]);
        }

        out.write(STRINGS[12]);

        out.write(STRINGS[12]);
        out.write(STRINGS[14]);
        out.write(STRINGS[19]);
        // The writer is flushed but not closed, because closing it would also close the zip stream
        // that later entries still need.
        out.flush();
        zip.closeEntry();
    }
}
