/*
 * Serializes a DataTable2 into an in-memory ArrayPool and reads it back as a ChangeSet. The format
 * is an uncompressed int signature and one-byte format version, then a gzip stream holding the
 * writer's version string, a length-prefixed XML bean of the table's secondary view, and the
 * binary rows. read consumes exactly the order write produces. A static block builds the message
 * table and sets the static check value.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ArrayPool;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Version;

/**
 * Support binary serialization of a binary table such that it embeds info about its source.
 * Output is gzip-compressed (with a simple custom format tag).
 */
public class CompressedBlobCodec {

	/**
	 * Four-byte signature that write emits first and read checks first, so a foreign stream is
	 * rejected before any decompression.
	 */
	private final static int MAGIC_NUMBER = 0x83C58B95;

	private static int checkValue;
	private static final String[] STRINGS;

	// decodes the string table from its encoded block of length-prefixed segments
	static {
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		setCheckValue(126);
		char segmentLength = 'I';
		int pos = -1;
		// Each segment is a length char followed by that many encoded chars; pos starts at -1 so
		// the first pass begins at index 0, and later passes step past the length char.
		if (data.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + segmentLength), 1);
			pos += segmentLength;
			if (pos >= length)
				break;
			segmentLength = data.charAt(pos);
		}
		STRINGS = strings;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 111;
					break;
			}
			// Each char is XORed with key XOR a mask picked by its position modulo 7, so decoding
			// twice with one key restores the input.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Read view from a stream. 
	 */
	public static ChangeSet read(ArrayPool buf, FormatSettings fo, TaskNode task) throws IOException {
		// The five header bytes come from the raw stream; only what follows them is gzip data.
		InputStream is = buf.openStream(task);
		DataInputStream dis = new DataInputStream(is);
		
		// validate signature
		int magic = dis.readInt();
		if (magic != MAGIC_NUMBER) {
			throw new ContextualIOException(Messages.getMessage(STRINGS[1]));			
		}
		byte version = dis.readByte();
		if (version != 1) {
			throw new ContextualIOException(Messages.getMessage(STRINGS[0]));			
		}
		
		// read data
		GZIPInputStream gzip = new GZIPInputStream(is);
		DataInputStream dis2 = new DataInputStream(gzip);
		
		Version v = Version.parse(dis2.readUTF());
		byte[] xml = new byte[dis2.readInt()];
		dis2.readFully(xml);
		
		SerializerOptions so = new SerializerOptions();
		// The version string stored by write selects the serializer strategy used to parse the XML
		// bean.
		so.strategy = v;
		
		ValueOwner source = (ValueOwner) BeanXml.readBeanStream(so, new ByteArrayStream(xml));
		
		// read table as a secondary default value for missing properties
		DataTableReader reader = new DataTableReader();
		// The XML bean supplies fallback values for properties missing from the binary rows that
		// follow it.
		ChangeSet view = reader.readFromStream(dis2, new DefaultValue(source), fo);
		
		return view;
	}
	
	/**
	 * Write binary + xml information of a view.  
	 */
	public static ArrayPool write(DataTable2 view, TaskNode task) throws IOException {		

		ArrayPool buf = new ArrayPool();
		OutputStream os = buf.getOutputStream();
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeInt(MAGIC_NUMBER);
		dos.writeByte(1);
		
		GZIPOutputStream gzip = new GZIPOutputStream(os);
		DataOutputStream dos2 = new DataOutputStream(gzip);		
		dos2.writeUTF(Version.current().format());
		
		byte[] xml = BeanXml.beanToBytes(new SerializerOptions(), view.getSecondaryView(), false);
		dos2.writeInt(xml.length);
		dos2.write(xml);
		
		BinaryTableWriter writer = new BinaryTableWriter(true);				
		writer.writeTo(view, dos2, task);
		
		// Closing dos2 also closes gzip and os beneath it, which writes the gzip trailer before
		// buf.finish is called.
		dos2.close();
		gzip.close();
		os.close();
		buf.finish();
		
		return buf;
	}

	public static void setCheckValue(int value) {
		checkValue = value;
	}

	public static int getCheckValue() {
		return checkValue;
	}

	// 41 while the check value is unset, otherwise 0
	public static int getCheckFlag() {
		if (getCheckValue() == 0) {
			return 41;
		}
		return 0;
	}
	
}
