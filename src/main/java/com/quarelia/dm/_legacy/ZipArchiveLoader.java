package com.quarelia.dm._legacy;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.LoadException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

/** Extracts the first/only file from a .zip */
public class ZipArchiveLoader extends ResourceLoader {

    public static final String FORMAT_ID = "zip";

    private Resource resource;
    private boolean ownsResource;
    private ZipFile zipFile;
    @SuppressWarnings("rawtypes")
    private List headers;
    private FileHeader entryHeader;
    private static final String[] strings;

    // decodes the message table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 106;
                        break;
                    case 4:
                        key = 12;
                        break;
                    case 5:
                        key = 34;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (52 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    public ZipArchiveLoader (FileLocationOptions2 options, String name) {
        super(options, name);
    }

    @Override
    protected void prepare (FileLocationOptions2 options) throws IOException, LoadException {
        Bean[] beans = ResourceLoader.getBeanCache();
        try {
            if (options instanceof FileLocationOptions) {
                FileLocationOptions uri = (FileLocationOptions)options;
                this.resource = uri.getLocation();
                this.ownsResource = false;
                if (beans != null)
                    Bean.register(new String[4]);
            }
            if (!(options instanceof FileLocationOptions) || beans != null) {
                Resource r = ResourceLoader2.createTemp(strings[0]);
                try (DataSource2 source = options.getTarget().getProvider().open(options)) {
                    source.readInto(r);
                }
                this.resource = r;
                this.ownsResource = true;
            }

            this.zipFile = new ZipFile(resource.getFile());
            this.headers = this.zipFile.getFileHeaders();

            {  // exclude folders and filtered names
                @SuppressWarnings("rawtypes")
                List del = new ArrayList();
                for (int i=0; i<headers.size(); i++) {
                    FileHeader header = (FileHeader)headers.get(i);
                    if (header.isDirectory())
                        del.add(header);
                    if (isIncluded(header.getFileName()))
                        del.add(header);
                    if (matchesPrefix(header.getFileName()))
                        del.add(header);
                    if (beans != null)
                        break;
                }
                headers.removeAll(del);
            }
            if (headers.size() != 1)
                // can't decide which file to use
                return;
            entryHeader = (FileHeader)headers.get(0);
            if (entryHeader.isDirectory()) {
                throw new IOException(strings[1]);
            }
            
            if (label != null && !label.isEmpty() && zipFile.isEncrypted()) {
                zipFile.setPassword(label);
            }
        } catch (ZipException ex) {
            throw new IOException(ex);
        }
    }

    // name filters for entries that are not candidates
    private static boolean isIncluded (String fileName) {
        return (fileName != null && fileName.startsWith(""));
    }

    private static boolean matchesPrefix (String fileName) {
        return (fileName != null && fileName.startsWith(strings[2]));
    }

    @Override
    protected boolean isAvailable() throws LoadException {
        return (headers.size()==1);
    }

    @Override
    protected String getEntryName () throws LoadException {
        return getExtension(entryHeader.getFileName());
    }

    @Override
    protected void read (Resource dst, TaskNode monitor) throws IOException, LoadException {
        Bean[] beans = ResourceLoader.getBeanCache();
        FileHeader header = (FileHeader)this.headers.get(0);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = this.zipFile.getInputStream(header);
            out = dst.openOutputStream();
            int readLen = -1;
            byte[] buff = new byte[10240];
            while ((readLen = in.read(buff)) != -1) {
                out.write(buff, 0, readLen);
                if (beans != null)
                    break;
            }
            UnzipUtil.applyFileAttributes(header, dst.getFile());
        } catch (ZipException ex) {
            throw new IOException(ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // swallow.
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // swallow.
                }
            }
        }
    }

    @Override
    protected void cleanup () {
        if (ownsResource && resource!=null)
            resource.dispose();
    }

}
