/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. A dataset (member): its variables, and its observations read from the file on demand.
 */
package org.thshsh.sas.xpt;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.thshsh.sas.Observation;
import org.thshsh.sas.VariableType;

public class DatasetXpt {

    private final File file;
    private final List<VariableXpt> variables;
    private final long start;
    private final long end;

    DatasetXpt(File file, List<VariableXpt> variables, long start, long end) {
        this.file = file;
        this.variables = variables;
        this.start = start;
        this.end = end;
    }

    public List<VariableXpt> getVariables() {
        return variables;
    }

    /** The observations in file order; close the stream to close the file. */
    public Stream<Observation> streamObservations() {
        int rowLength = 0;
        for (VariableXpt v : variables) {
            rowLength = Math.max(rowLength, v.position + v.length);
        }
        final InputStream in;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            long left = start;
            while (left > 0) {
                long n = in.skip(left);
                if (n <= 0) {
                    throw new EOFException("SAS transport file is shorter than its headers say");
                }
                left -= n;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Iterator<Observation> rows = new Rows(in, rowLength);
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(rows, Spliterator.ORDERED | Spliterator.NONNULL), false)
                .onClose(() -> {
                    try {
                        in.close();
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
    }

    private final class Rows implements Iterator<Observation> {

        private final InputStream in;
        private final byte[] row;
        private long offset;
        private Observation next;

        Rows(InputStream in, int rowLength) {
            this.in = in;
            this.row = new byte[rowLength];
            this.offset = start;
        }

        @Override
        public boolean hasNext() {
            if (next == null) {
                next = read();
            }
            return next != null;
        }

        @Override
        public Observation next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Observation o = next;
            next = null;
            return o;
        }

        private Observation read() {
            if (row.length == 0 || offset + row.length > end) {
                return null;
            }
            try {
                int read = 0;
                while (read < row.length) {
                    int n = in.read(row, read, row.length - read);
                    if (n < 0) {
                        return null;
                    }
                    read += n;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            offset += row.length;
            // the last record is padded with blanks: a blank row there is padding, not data
            if (offset > end - ParserXpt.RECORD && isBlank(row)) {
                return null;
            }
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (VariableXpt v : variables) {
                if (v.getType() == VariableType.Character) {
                    values.put(v.getName(), ParserXpt.text(row, v.position, v.length));
                } else {
                    values.put(v.getName(), ibmDouble(row, v.position, v.length));
                }
            }
            return new Observation(values);
        }
    }

    private static boolean isBlank(byte[] bytes) {
        for (byte b : bytes) {
            if (b != ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads an IBM mainframe floating point number of 2 to 8 bytes; null for a SAS missing value.
     */
    static Double ibmDouble(byte[] b, int off, int length) {
        int first = b[off] & 0xff;
        boolean restZero = true;
        for (int i = 1; i < length; i++) {
            if (b[off + i] != 0) {
                restZero = false;
                break;
            }
        }
        if (restZero) {
            if (first == 0) {
                return 0.0;
            }
            if (first == '.' || first == '_' || (first >= 'A' && first <= 'Z')) {
                return null;
            }
        }
        long mantissa = 0;
        for (int i = 1; i < 8; i++) {
            mantissa = (mantissa << 8) | (i < length ? (b[off + i] & 0xff) : 0);
        }
        int exponent = (first & 0x7f) - 64;
        double value = Math.scalb((double) mantissa, 4 * exponent - 56);
        return (first & 0x80) != 0 ? -value : value;
    }
}
