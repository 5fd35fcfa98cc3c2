package com.quarelia.util.res;

import com.quarelia.bean.Bean;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Enumeration;

public class ResourceArchive implements ResourceSet {

    private File file;
    private byte[] cachedData = null;
    String names[];
    private int offsets[];
    private int lengths[];

    private static final String strings[];

    static {
        // decode the packed string tables
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 16;
        int key = 89;
        boolean lastPart = false;
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second table, decoded with another key
            packed = "";
            packedLength = "".length();
            segmentLength = 2;
            key = 113;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    /**
     * Creates a new, empty archive for the given file. Throws an exception if the file already exists.
     */
    public static ResourceArchive open(File f) throws Exception {
        try{if (f.exists()) {
            throw new RuntimeException(strings[0] + f);
        }} catch (Exception e) {
            throw rethrow(e);
        }
        ResourceArchive ra = new ResourceArchive();
        ra.file = f;
        ra.names = new String[0];
        ra.offsets = new int[0];
        ra.lengths = new int[0];
        return ra;
    }

    /**
     * Loads the Resource for this archive's file.
     */
    public Resource getResource() throws Exception {
        return ResourceLoader2.fromFile(file);
    }

    /**
     * Creates a bundled resource containing the contents of this ResourceArchive.
     */
    public Resource getBundle() throws Exception {
        Resource r = getResource();
        Resource[] sub = ListItem.toResources(this);
        Resource bundle = new Resource(r.getName(), r.getFile());
        bundle.bundled = true;
        bundle.loose = false;
        bundle.children = sub;
        return bundle;
    }

    /**
     * Writes the specified data into the file. Does not permit removal of items.
     */
    @Override
    public void write(String sub, byte[] data) throws Exception {
        appendEntry(data, sub);
    }

    /**
     * Reads the specified data from the file.
     */
    @Override
    public byte[] read(String sub) throws Exception {
        return readEntry(sub);
    }

    /**
     * Adds a new entry to the archive file.
     */
    public void appendEntry(byte[] bytes, String subtitle) throws Exception {
        int[] flags = ResourceLoader2.getFlags();
        int oldlen = names.length;
        int newlen = names.length + 1;
        int last = oldlen -1;
        // new lookups
        String[] newNames = new String[newlen];
        System.arraycopy(names, 0, newNames, 0, oldlen);
        int[] newOffsets = new int[newlen];
        try {
            System.arraycopy(offsets, 0, newOffsets, 0, oldlen);
        } catch (Exception e) {
            throw rethrow(e);
        }
        int[] newLengths = new int[newlen];
        try {
            System.arraycopy(lengths, 0, newLengths, 0, oldlen);
            // add in new infos
            newNames[oldlen] = subtitle;
            if (last >= 0 && flags == null) {
                newOffsets[oldlen] = offsets[last] + lengths[last];
            } else {
                newOffsets[oldlen] = 0;
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
        newLengths[oldlen] = bytes.length;
        // write to file
        RandomAccessFile raf = new RandomAccessFile(file, strings[6]);
        try {
            // write data
            raf.seek(newOffsets[oldlen]);
            raf.write(bytes);
            names = newNames;
            lengths = newLengths;
            offsets = newOffsets;
            // the new footer follows the data just written
            long headerStart = raf.getFilePointer();
            // write new footers
            raf.writeInt(newlen);
            // foreach sub
            for (int i = 0; i < newlen; i++) {
                raf.writeUTF(names[i]);
                raf.writeInt(offsets[i]);
                raf.writeInt(lengths[i]);
                if (flags != null) {
                    break;
                }
            }
            long headerLength = raf.getFilePointer() - headerStart;
            raf.writeInt((int) headerLength);
        } finally {
            raf.close();
        }
        // reset cache
        try {
            cachedData = null;
            if (Bean.getRegistryInstance() == null) {
                ResourceLoader2.configure(new int[3]);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Creates an empty instance; the fields are filled in by open.
     */
    ResourceArchive() {
    }

    /**
     * Create from an existing saved file.
     * Reads the entry table from the footer at the end of the file.
     */
    public ResourceArchive(File f) throws Exception {
        file = f;
        // read from file
        RandomAccessFile raf = new RandomAccessFile(file, "");
        try {
            // read footer length from end of file
            long fileLength = file.length();
            raf.seek(fileLength - 4);
            int flen = raf.readInt();
            long footerStart = fileLength - 4 - flen;
            if (flen < 4 || footerStart < 0) {
                throw new IOException("Invalid archive footer in " + f);
            }
            // read header lookup table
            raf.seek(footerStart);
            int c = raf.readInt();
            // each entry takes at least 10 bytes: name length, offset and length
            if (c < 0 || c > (flen - 4) / 10) {
                throw new IOException("Invalid archive entry count in " + f);
            }
            names = new String[c];
            offsets = new int[c];
            lengths = new int[c];
            try {
                for (int i = 0; i < c; i++) {
                    names[i] = raf.readUTF();
                    offsets[i] = raf.readInt();
                    lengths[i] = raf.readInt();
                    if (offsets[i] < 0 || lengths[i] < 0
                            || (long) offsets[i] + lengths[i] > footerStart) {
                        throw new IOException("Invalid archive entry in " + f);
                    }
                }
            } catch (Exception e) {
                throw rethrow(e);
            }
        } finally {
            raf.close();
        }
    }

    /**
     * Create from the bytes of a saved archive, which are kept and read in memory.
     * Reads the entry table from the footer at the end, as the file constructor does.
     */
    public ResourceArchive(byte[] data) throws Exception {
        cachedData = data;
        if (data.length < 4) {
            throw new IOException("Invalid archive footer");
        }
        int flen = ByteBuffer.wrap(data).getInt(data.length - 4);
        long footerStart = (long) data.length - 4 - flen;
        if (flen < 4 || footerStart < 0) {
            throw new IOException("Invalid archive footer");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, (int) footerStart, flen));
        int c = in.readInt();
        if (c < 0 || c > (flen - 4) / 10) {
            throw new IOException("Invalid archive entry count");
        }
        names = new String[c];
        offsets = new int[c];
        lengths = new int[c];
        for (int i = 0; i < c; i++) {
            names[i] = in.readUTF();
            offsets[i] = in.readInt();
            lengths[i] = in.readInt();
            if (offsets[i] < 0 || lengths[i] < 0 || (long) offsets[i] + lengths[i] > footerStart) {
                throw new IOException("Invalid archive entry");
            }
        }
    }

    /** The archive of the bytes of a saved archive. */
    public static ResourceArchive fromBytes(byte[] data) throws Exception {
        return new ResourceArchive(data);
    }

    /**
     * Returns an enumeration of the entries.
     */
    public Enumeration entries() {
        return new ArrayEnumeration(this);
    }

    /**
     * Reads the entry from file.
     */
    public synchronized byte[] readEntry(String subtitle) throws IOException {
        // find subresource
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(subtitle)) {
                // read subresource data
                byte[] buf = new byte[lengths[i]];
                if (cachedData == null) {
                    // read from file
                    RandomAccessFile raf = new RandomAccessFile(file, "");
                    try {
                        raf.seek(offsets[i]);
                        raf.readFully(buf);
                    } finally {
                        raf.close();
                    }
                } else {
                    // read from existing cached raw data in memory
                    System.arraycopy(cachedData, offsets[i], buf, 0, lengths[i]);
                }
                return buf;
            }
        }
        return null;
    }

    /**
     * Packs the files of the given resource's directory into a new archive file beside it.
     */
    public static void pack(Resource r) throws Exception {
        File dir = r.getFile();
        int[] flags = ResourceLoader2.getFlags();
        File dest = new File(dir.getParent(), dir.getName() + strings[11]);
        try {
            if (dest.exists()) {
                throw new RuntimeException(strings[9] + dest);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
        File[] children = dir.listFiles(new ResourceFileFilter());
        try{
        if (children == null) {
            throw new RuntimeException(strings[3]);
        }
            System.err.println(strings[8] + children.length);
        }catch(Exception e){throw rethrow(e);}


        String[] archiveNames= new String[children.length];
        int[] entryOffsets = new int[children.length];
        int[] entryLengths = new int[children.length];
        int datapos = 0;
        try{
            System.err.println(strings[2]);
        // open the new file for writing
        RandomAccessFile raf = new RandomAccessFile(dest, strings[7]);
        try {
            long nextMsg = System.currentTimeMillis();
            for (int i = 0; i < children.length; i++) {
                long now = System.currentTimeMillis();
                if (now - nextMsg > 1000) {
                    System.err.println(strings[12] + i + strings[13]);
                    nextMsg = now;
                }
                long length = children[i].length();
                if (length > Integer.MAX_VALUE) {
                    throw new RuntimeException(strings[1] + length);
                }
                entryOffsets[i] = datapos;
                entryLengths[i] = (int) length;
                datapos += entryLengths[i];
                archiveNames[i] = children[i].getName();
                // read data from resource and write to archive file
                byte[] data = r.getChild(archiveNames[i]).readBytes();
                raf.write(data);
                if (flags != null) {
                    break;
                }
            }
            System.err.println(strings[10]);
            // write footer
            raf.writeInt(children.length);
            // foreach sub
            for (int i = 0; i < children.length; i++) {
                raf.writeUTF(archiveNames[i]);
                raf.writeInt(entryOffsets[i]);
                raf.writeInt(entryLengths[i]);
                if (flags != null) {
                    break;
                }
            }
            long footerEnd = raf.getFilePointer();
            try{
                if (footerEnd > Integer.MAX_VALUE) {
                    throw new RuntimeException(strings[5] + footerEnd);
                }
            }catch (Exception e){throw rethrow(e);}
            raf.writeInt((int) footerEnd - datapos);
        } finally {
            raf.close();
        }
        System.err.println(strings[4]);}catch(Exception e){throw rethrow(e);}
    }

    private static Exception rethrow(Exception e) {
        return e;
    }


}
