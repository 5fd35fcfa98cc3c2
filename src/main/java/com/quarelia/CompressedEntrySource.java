/*
 * A DataSource2 that reads one path from a FileStore2, either as a plain stream or as a seekable
 * ContentStream. createChunkReader checks the store before it builds the reader, and reports
 * failures as FileNotFoundException with messages built from the texts table. openStream wraps the
 * store stream in a GZIPInputStream when decompress is false and the file name matches one of
 * those texts, ignoring case. close holds nothing, so the caller must close every stream it gets
 * back.
 */
package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.res.ResourceFileUtils;

public class CompressedEntrySource extends DataSource2 {

    private static final String[] texts;

    static {
        // Decodes the stored texts: two packed strings of length-prefixed segments, each with its own key.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 17;
        int position = -1;
        int key = 108;
        boolean secondPart = false;
        // Each pass takes one segment, runs the XOR over it and stores it, then reads the next
        // segment's length from the character that follows. When the first packed string runs out,
        // the loop switches to the second with length 15 and key 51, and it stops when that one
        // runs out too. Worked example: the first 17-character segment spans 0 to 16, position
        // becomes 17, charAt(17) gives the next length, and position++ starts that segment at 18.
        if (packedLength != 0) while(true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch(index % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if(position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if(secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = 15;
            position = -1;
            key = 51;
            secondPart = true;
        }
        texts = decoded;
    }

    private final FileStore2 store;
    private final String path;
    private final int sizeInMb;
    
    /**
     * This turns sizeInMb into the byte count passed to ContentStream; for example, 4 gives
     * 4194304.
     */
    private static final int MEGABYTE = 1024 * 1024;

    CompressedEntrySource(FileStore2 store, String path, int sizeInMb) {
        this.store = store;
        this.path = path;
        this.sizeInMb = sizeInMb;
    }

    @Override
    public String getFileName() {
        return ResourceFileUtils.normalizePath(path);
    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        if(!store.isFile(this.path)) {
            throw new FileNotFoundException(texts[5] + this.path + texts[4]);
        }
        if(!this.store.exists(this.path)) {
            throw new FileNotFoundException(texts[0] + this.path + texts[2] + this.path + texts[1]);
        }
        return new ContentStream(this.store, this.path, this.sizeInMb * MEGABYTE);
    }

    @Override
    public InputStream openStream(boolean decompress) throws IOException {
        if(!decompress && texts[3].equalsIgnoreCase(ResourceFileUtils.getFileName(this.path))) {
            return new GZIPInputStream(this.store.open(this.path));
        }
        return this.store.open(this.path);
    }

    @Override
    public Long getSize() throws IOException {
        return this.store.getLastModified(this.path);
    }

    @Override
    public void close() {
    }

}
