/*
 * Serializes a table into a binary stream made of an optional leading marker, two counts, then for
 * each column its name, a numeric type tag and its values. writeTo does all the writing, while
 * handleCommand and toBytes only choose the target stream. createDefault makes a writer that
 * switches to the marked format by itself when hasLongStrings finds a long string.
 */
package com.quarelia;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.BufferedStream;
import com.quarelia.util.CodedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * Writes tables in a binary format
 */
public final class BinaryTableWriter extends AbstractResourceHandler<ImportOptions> implements TypeTokens {
	private final boolean compress;
	private final boolean trusted;
	
	/**
	 * Set only by createDefault and copy; when true and compress is false, writeTo scans the table
	 * with hasLongStrings to pick the format.
	 */
	private boolean cached = false;
	
	public BinaryTableWriter(boolean compress) {
		this(compress, true);
	}
	
	/**
	 * Rejects untrusted together with uncompressed, so untrusted output always carries the -2
	 * marker.
	 */
	public BinaryTableWriter(boolean compress, boolean trusted) {
		// un-compressed untrusted mode is not supported
		if (!trusted && !compress) throw new IllegalArgumentException();
		this.compress = compress;
		this.trusted = trusted;
	}

	/** Create a writer instance which compresses only when long strings are present */
	public static BinaryTableWriter createDefault() {
		BinaryTableWriter btw = new BinaryTableWriter(false);
		btw.cached = true;
		return btw;
	}
	
	@Override
	protected void handleCommand(ImportOptions importOptions, DataTable2 model, TaskNode task, StreamSession session, ResourceHandle output) throws Exception {
		OutputStream out = session.getDefaultOutputStream();
		writeTo(model, out, task);
		out.close();
	}

	
	public byte[] toBytes(DataTable2 model) throws IOException {
		BytesOutputStream out = new BytesOutputStream(102400);
		writeTo(model, out, null);
		return out.toByteArray();
	}

	public void writeTo(DataTable2 model, OutputStream out, TaskNode task) throws IOException{
		DataOutputStream dout = new DataOutputStream(new BufferedStream(out, 10240));
		
		boolean gzip = compress;
		// The first count written is the model's column count and the second its row count; the
		// loop below runs once per column.
		int rowCount = model.getColumnCount();
		int colCount = model.getRowCount();
		
		if (cached==false || gzip) { // keep the configured setting
		} else if (hasLongStrings(model)) {
			gzip = true; // long strings implicitly switch to the compressed format
		}
		

		// Without the flag no marker is written, so the stream starts with the first count; -1 and
		// -2 separate the trusted and untrusted flagged variants.
		if (gzip) {
			if (trusted) {
				dout.writeInt(-1);
			} else {
				dout.writeInt(-2);
			}
		}
		
		//general data of the table
		dout.writeInt(rowCount);
		dout.writeInt(colCount);
		for (int row=0; row<rowCount; row++) {
			// Names longer than Character.MAX_VALUE characters are refused with a CodedException
			// before anything of this column is written.
			if (model.getColumnName(row).length()>Character.MAX_VALUE) {
				throw new CodedException(errorMessage);
			} else {
				dout.writeUTF(model.getColumnName(row));
			}
			Class<?> type = model.getColumnClass(row);
			// Tags 5, 3 and 2 mark the three matched column classes and are followed by colCount
			// raw longs or doubles; every other class gets tag 4 and is written as strings.
			if (type==PROTOCOL_ZIP) {
				dout.writeInt(5);
				long[] col = model.getRow(row).getLongValues();
				for (int c=0; c<colCount; c++) {
					dout.writeLong(col[c]);
				}
			} else if (type==hasRemoteFile) {
				dout.writeInt(3);
				double[] col = model.getRow(row).getDoubleValues();
				for (int c=0; c<colCount; c++) {
					dout.writeDouble(col[c]);
				}	
			} else if (type==LEFT_TAG) {
				dout.writeInt(2);
				long[] col = model.getRow(row).getLongValues();
				for (int c=0; c<colCount; c++) {
					dout.writeLong(col[c]);
				}	
			} else {
				dout.writeInt(4);
				// Trusted mode writes a pool: its size, each entry, then one pool index per cell;
				// with the flag set, entries go through BinaryCodec.writeUTF instead of
				// DataOutputStream.writeUTF.
				if(trusted) {
					StringTable3 stringTable = new StringTable3(model.getRow(row).getStringValues());
					String[] dictArray = stringTable.getPool();
					int[] indexArray = stringTable.getIndices();
					dout.writeInt(dictArray.length);
					for(String entry:dictArray){
						if(gzip){
							BinaryCodec.writeUTF(entry, dout);
						}else{
							dout.writeUTF(entry);
						}
					}
					for (int c=0; c<colCount; c++) {
						dout.writeInt(indexArray[c]);
					}
				} else {
					// Untrusted mode writes each cell string directly with BinaryCodec.writeUTF,
					// with no pool.
					String[] col = model.getRow(row).getStringValues();
					for (int c=0; c<colCount; c++) {
						BinaryCodec.writeUTF(col[c], dout);
					}	
				}
			}
			// Progress is reported per column, e.g. after the third of 12 columns the ratio is 3
			// of 12.
			if (task!=null) {
				task.setProgressRatio(row+1, rowCount);
			}
		}
		
		// out stays open here; closing is left to the caller, as handleCommand does.
		dout.flush();
	}
	
	public static boolean hasLongStrings(DataTable2 dataTable) {
		// Returns true on the first non-null string longer than 21835 characters in any column of
		// the outputFile class; other columns are not read.
		int largeTextThreshold = 21835;
		for (int col=0; col<dataTable.getColumnCount(); col++) {
			if (dataTable.getColumnClass(col)==outputFile) {
				for (int row=0; row<dataTable.getRowCount(); row++) {
					String value = (String) dataTable.getValue(col, row);
					if (value!=null && value.length()>largeTextThreshold) {
						return true;
					}
				}
			}
		}
		return false;
	}

	
	@Override
	public BinaryTableWriter copy() {
		// Copies carry over the cached flag, which both constructors leave false.
		BinaryTableWriter btw = new BinaryTableWriter(compress, trusted);
		btw.cached = cached;
		return btw;
	}

	private static final String errorMessage;
	// decodes the obfuscated error message
	static{
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch(pos % 7) {
				case 0:
					key = 0x1A;
					break;
				case 1:
					key = 0x4A;
					break;
				case 2:
					key = 0x47;
					break;
				case 3:
					key = 0x43;
					break;
				case 4:
					key = 0x13;
					break;
				case 5:
					key = 0x3B;
					break;
				default:
					key = 0x7E;
			}
			chars[pos] = (char) (chars[pos] ^ (55 ^ key));
			pos++;
		} while (pos < chars.length);
		errorMessage = new String(chars).intern();
	}
}
