/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. The parser: reads the headers and NAMESTR records of each member and notes where its
 * observations lie in the file.
 */
package org.thshsh.sas.xpt;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.thshsh.sas.VariableFormat;
import org.thshsh.sas.VariableType;

public class ParserXpt {

    static final int RECORD = 80;

    private static final String LIBRARY_HEADER = "HEADER RECORD*******LIBRARY HEADER RECORD!!!!!!!";
    private static final String MEMBER_HEADER = "HEADER RECORD*******MEMBER  HEADER RECORD!!!!!!!";
    private static final String NAMESTR_HEADER = "HEADER RECORD*******NAMESTR HEADER RECORD!!!!!!!";
    private static final String OBS_HEADER = "HEADER RECORD*******OBS     HEADER RECORD!!!!!!!";

    private InputStream in;
    private long position;

    public LibraryXpt parseLibrary(File file) throws IOException {
        List<DatasetXpt> datasets = new ArrayList<DatasetXpt>();
        in = new BufferedInputStream(new FileInputStream(file));
        position = 0;
        try {
            byte[] record = new byte[RECORD];
            if (!readRecord(record) || !text(record, 0, 48).equals(LIBRARY_HEADER)) {
                throw new IOException("not a SAS transport file: " + file);
            }
            readRecord(record);
            readRecord(record);
            boolean more = readRecord(record);
            while (more && text(record, 0, 48).equals(MEMBER_HEADER)) {
                int namestrLength = number(record, 74, 4);
                readRecord(record); // descriptor header
                readRecord(record);
                String name = text(record, 8, 8).trim();
                readRecord(record);
                readRecord(record);
                if (!text(record, 0, 48).equals(NAMESTR_HEADER)) {
                    throw new IOException("no NAMESTR header for dataset " + name);
                }
                int count = number(record, 54, 4);
                byte[] namestrs = new byte[count * namestrLength];
                readFully(namestrs);
                skip((RECORD - namestrs.length % RECORD) % RECORD);
                List<VariableXpt> variables = new ArrayList<VariableXpt>();
                for (int i = 0; i < count; i++) {
                    variables.add(variable(namestrs, i * namestrLength));
                }
                readRecord(record);
                if (!text(record, 0, 48).equals(OBS_HEADER)) {
                    throw new IOException("no OBS header for dataset " + name);
                }
                long start = position;
                long end;
                while (true) {
                    end = position;
                    more = readRecord(record);
                    if (!more || text(record, 0, 48).equals(MEMBER_HEADER)) {
                        break;
                    }
                }
                datasets.add(new DatasetXpt(file, variables, start, end));
            }
        } finally {
            in.close();
        }
        return new LibraryXpt(datasets);
    }

    private static VariableXpt variable(byte[] b, int off) {
        int type = shortAt(b, off);
        int length = shortAt(b, off + 4);
        String name = text(b, off + 8, 8).trim();
        String label = text(b, off + 16, 40).trim();
        String formatName = text(b, off + 56, 8).trim();
        int valuePosition = ((b[off + 84] & 0xff) << 24) | ((b[off + 85] & 0xff) << 16) | ((b[off + 86] & 0xff) << 8) | (b[off + 87] & 0xff);
        return new VariableXpt(name, label, type == 2 ? VariableType.Character : VariableType.Numeric,
                new VariableFormat(formatName), length, valuePosition);
    }

    private static int shortAt(byte[] b, int off) {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    static String text(byte[] b, int off, int length) {
        return new String(b, off, length, StandardCharsets.ISO_8859_1);
    }

    private static int number(byte[] b, int off, int length) throws IOException {
        try {
            return Integer.parseInt(text(b, off, length).trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad number in SAS transport header: " + text(b, 0, RECORD));
        }
    }

    private boolean readRecord(byte[] record) throws IOException {
        int read = 0;
        while (read < record.length) {
            int n = in.read(record, read, record.length - read);
            if (n < 0) {
                if (read == 0) {
                    return false;
                }
                throw new EOFException("SAS transport file ends inside a record");
            }
            read += n;
        }
        position += record.length;
        return true;
    }

    private void readFully(byte[] bytes) throws IOException {
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                throw new EOFException("SAS transport file ends inside the NAMESTR records");
            }
            read += n;
        }
        position += bytes.length;
    }

    private void skip(long count) throws IOException {
        long left = count;
        while (left > 0) {
            long n = in.skip(left);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("SAS transport file ends inside the padding");
                }
                n = 1;
            }
            left -= n;
        }
        position += count;
    }
}
