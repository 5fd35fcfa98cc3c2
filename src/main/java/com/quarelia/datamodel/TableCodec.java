/*
 * Turns a DataTable into bytes and back, and separately wraps byte arrays in LZ4 compression with
 * a prefix giving the uncompressed length. encode writes the row and column counts, then one bean
 * XML string per row, then every cell as a one-byte type tag followed by its value. decode reads
 * the same sequence in the same order into per-column lists. A null table or array maps to null,
 * and IOException is rethrown as RuntimeException.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteArrayReader;
import com.quarelia.ByteBuilder;
import com.quarelia.FieldMeta;
import com.quarelia.util.BinaryCodec;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FastDecompressor;

class TableCodec {

    /**
     * These tags must match in writeValue and readValue; changing a number breaks reading bytes
     * that were already written.
     */
    private static final byte TAG_NULL = 0;
    private static final byte TAG_LONG = 1;
    private static final byte TAG_DOUBLE = 2;
    private static final byte TAG_STRING = 3;

    private static final String CONTEXT_LABEL;

    static {
        // Decode the obfuscated label text
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 69;
                    break;
                case 4:
                    key = 13;
                    break;
                case 5:
                    key = 79;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (87 ^ key));
            i++;
        } while (i < chars.length);
        CONTEXT_LABEL = new String(chars).intern();
    }

    static byte[] encode(DataTable table) {
        if (table == null)
            return null;

        try {
            // The size passed here is only an initial estimate of 32 bytes per cell: 10 rows by 4
            // columns reserves 1280 bytes.
            ByteBuilder bb = new ByteBuilder(table.getRowCount() * table.getColumnCount() * 32);

            DataOutputStream out = new DataOutputStream(bb);

            int nRows = table.getRowCount(), nCols = table.getColumnCount();

            // The counts come first because decode must size its lists before it reads anything
            // else.
            out.writeInt(nRows);
            out.writeInt(nCols);

            for (int iRow = 0; iRow < nRows; iRow++) {
                // Row i's bean XML is written at position i, and decode reads the same number of
                // strings back as FieldMeta objects.
                String xml = com.quarelia.bean.BeanXml.toXml(null, table.getRow(iRow).getBean(), false);
                BinaryCodec.writeUTF(xml, out);
            }

            // Cells go row by row and, within a row, column by column; decode must read them in
            // exactly this order.
            for (int iRow = 0; iRow < nRows; iRow++)
                for (int iCol = 0; iCol < nCols; iCol++) {
                    Object value = table.getCell(iRow, iCol);
                    writeValue(out, value);
                }

            return bb.toByteArray();

        } catch (IOException e) {
            // The checked IOException is wrapped unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    static DataTable decode(byte[] array) {
        if (array == null)
            return null;

        try {
            ByteArrayReader bar = new ByteArrayReader(array);

            DataInputStream in = new DataInputStream(bar);

            int nRows = in.readInt(), nCols = in.readInt();

            List<FieldMeta> columns = new ArrayList<FieldMeta>(nRows);
            List<List<Object>> data = new ArrayList<List<Object>>(nCols);

            for (int iRow = 0; iRow < nRows; iRow++) {
                String xml = BinaryCodec.readUTF(in);
                com.quarelia.bean.BeanContext context = new com.quarelia.bean.BeanContext();
                context.label = CONTEXT_LABEL;
                FieldMeta row = (FieldMeta) com.quarelia.bean.BeanXml.readBeanString(context, xml, com.quarelia.util.Charsets.UTF8Default);
                columns.add(row);
            }

            // Each column is filled with nulls first, so set(iRow, ...) can place values by index
            // during the row-major pass.
            for (int iCol = 0; iCol < nCols; iCol++) {
                ArrayList<Object> col = new ArrayList<Object>(nRows);
                for (int iRow = 0; iRow < nRows; iRow++)
                    col.add(null);
                data.add(col);
            }

            for (int iRow = 0; iRow < nRows; iRow++)
                for (int iCol = 0; iCol < nCols; iCol++) {
                    Object value = readValue(in, iRow, iCol);
                    data.get(iCol).set(iRow, value);
                }

            // With assertions enabled, this checks that no bytes follow the last cell.
            assert in.read() < 0;

            return new DataTable(columns, data);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A Date is stored as its millisecond time under the long tag, so it reads back as a Long, not
     * a Date. Other Number types such as Integer or Float become doubles and read back as Double.
     * Any other type throws IllegalStateException.
     */
    private static void writeValue(DataOutput out, Object value) throws IOException {
        if (value == null)
            out.write(TAG_NULL);
        else if (value instanceof Long || value instanceof java.util.Date) {
            out.write(TAG_LONG);
            out.writeLong(value instanceof Long ? ((Long) value).longValue() : ((java.util.Date) value).getTime());
        } else if (value instanceof Number) {
            out.write(TAG_DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            out.write(TAG_STRING);
            BinaryCodec.writeUTF((String) value, out);
        } else
            throw new IllegalStateException();
    }

    private static Object readValue(DataInput in, int row, int col) throws IOException {
        // An unknown tag means the stream is out of step with writeValue, and it throws
        // IllegalStateException.
        byte tag = in.readByte();
        switch (tag) {
            case TAG_NULL:
                return null;
            case TAG_LONG:
                return new Long(in.readLong());
            case TAG_DOUBLE:
                return new Double(in.readDouble());
            case TAG_STRING:
                return BinaryCodec.readUTF(in);
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * The output is a 4-byte original length followed by the LZ4 block: a 1000-byte input that
     * compresses to 300 bytes yields 304 bytes.
     */
    static byte[] compress2(byte[] array) {
        int size1 = array.length;

        LZ4Compressor compressor = LZ4Factory.fastestJavaInstance().fastCompressor();

        byte[] array2 = compressor.compress(array);
        byte[] array3 = new byte[4 + array2.length];

        BinaryCodec.putInt(size1, array3, 0);
        System.arraycopy(array2, 0, array3, 4, array2.length);

        return array3;
    }

    static byte[] decompress2(byte[] array) {
        // The fast decompressor needs the exact original size, which the 4-byte prefix supplies;
        // the compressed block starts at offset 4.
        int size = BinaryCodec.readInt(array);

        byte[] array2 = new byte[size];
        LZ4FastDecompressor decompressor = LZ4Factory.fastestJavaInstance().fastDecompressor();

        decompressor.decompress(array, 4, array2, 0, size);
        return array2;
    }
}
