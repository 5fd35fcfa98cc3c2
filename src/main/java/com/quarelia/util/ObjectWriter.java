/*
 * Serializes values into a binary stream whose byte storage belongs to a subclass, which supplies
 * emitByte, emitBytes, getBytes and newInstance. Fixed-width numbers go through one eight-byte
 * scratch buffer and BinaryCodec, and strings go out as raw UTF-8. A null value is one zero byte.
 * writeValue picks a writer by runtime type and recurses through arrays, collections, maps and
 * BeanSerializer objects, which write their own contents through save(this). Unordered collections
 * and maps are combined by XOR of per-element encodings made in fresh writers from newInstance, so
 * their output does not depend on iteration order.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.restapi.RestResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;
import java.util.SortedSet;

public abstract class ObjectWriter {

	private static final boolean debug = false;
	private PrintWriter writer = null;
	private String indent = ""; 
	/**
	 * Scratch space for writeShort, writeInt and writeLong; eight bytes holds the widest of these,
	 * a long.
	 */
	private final transient byte[] buffer = new byte[8];
	private FieldFilter context;

	protected ObjectWriter(final boolean verbose) {
		// When verbose, prints entry 1 of the static message table to standard error.
		if (verbose) System.err.println(messages[1]);
	}
	
	/**
	 * Resets the writer without a context.
	 */
	public final void clear() {
		reset(null);
	}
	
	/**
	 * Only the scratch buffer and the context change here; any bytes already emitted are left to
	 * the subclass.
	 */
	public void reset(final FieldFilter theContext) {
		Arrays.fill(buffer, (byte) 0);
		context = theContext;
	}
	
	public FieldFilter getContext() {
		return context;
	}

	/**
	 * Prints a notice to standard error; the file is not used.
	 * @param file
	 */
	public final void unsupportedFile(final File file) {
		System.err.println(messages[0]);
	}

	private void ignore(String s) {
	}

	private void indent(final int count) {
		final String[] names = getRegisteredNames();

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				indent += " ";
				if (names == null) {
					break;
				}
			}
			if (names != null) {
				return;
			}
		}
		indent = indent.substring(-count);
		
	}

	/**
	 * writeMap and writeCollection encode each unordered element into the returned writer on its
	 * own before combining the results.
	 */
	public abstract ObjectWriter newInstance();
	
	protected final void writeByte(final byte src) {
		emitByte(src);
	}
	
	protected final void writeBytes(final byte[] src, final int off, final int len) {
		emitBytes(src, off, len);
	}
	
	protected abstract void emitByte(final byte src);
	
	protected abstract void emitBytes(final byte[] src, final int off, final int len);
	
	public final byte[] toBytes() {
		return getBytes();
	}
		
	public final String toText() {
		return toEncodedString();
	}

	public final String toEncodedString() {
		// new String(byte[]) decodes with the platform default charset after ByteCodec.transform
		// has processed the bytes.
		return new String(ByteCodec.transform(toBytes()));
	}
	
	protected abstract byte[] getBytes();
	
	public final void writeShort(final short src) {
		// Only the first two scratch bytes are emitted; the byte order is whatever BinaryCodec
		// uses.
		BinaryCodec.putShort(src, buffer, 0);
		writeBytes(buffer, 0, 2);
	}
	
	public final void writeInt(final int src) {
		BinaryCodec.putInt(src, buffer, 0);
		writeBytes(buffer, 0, 4);
	}
	
	public final void writeBoolean(final boolean src) {
		// true is 1 and false is 0, so in the stream false looks the same as writeNull.
		writeByte(src ? (byte) 1 : 0);
	}
	
	
	public final void writeFloat(final float src) {
		// Stored as raw IEEE bits, so -0.0 stays distinct from 0.0.
		writeInt(Float.floatToIntBits(src));
	}
	
	public final void writeDouble(final double src) {
		writeLong(Double.doubleToLongBits(src));
	}
	
	public final void writeDate(final Date src) {
		
		if (src == null) {
			writeNull();
		} else {
			writeLong(src.getTime());
		}
	}

	public final void writeLong(final long src) {
		BinaryCodec.putLong(src, buffer, 0);
		writeBytes(buffer, 0, 8);
	}
	
	public final void writeString(final String src) {
		if (src == null) {
			writeNull();			
		} else {
			// Written with no length prefix or terminator; for example "hé" emits three bytes.
			final byte[] utf8 = Charsets.encode(src, Charsets.UTF8);
			writeBytes(utf8, 0, utf8.length);
		}
	}
	
	public final void writeNull() {
		writeByte((byte) 0);
	}
	
	
	public final void writeObject(final BeanSerializer<?> value) {
	
		if (value == null) {
			writeNull();
			return;
		}
			
		/*
		 * Annotated REST resources are saved without a registered identifier.
		 */
		if (!(value instanceof Bean) ||
				!value.getClass().isAnnotationPresent(RestResource.class)) {

			// Every value except a Bean whose class carries @RestResource is preceded by the
			// identifier registered for its class.
			final String id = BeanRegistry4.describeClass(value.getClass());

			if (id == null) {
				// The thread dump is printed only on the first failure, through the static warned
				// flag; the exception is thrown every time.
				if (!warned) {
					warned = true;
					System.err.println(StackTraceDumps.threadDump());
				}
				throw new IllegalStateException(messages[2] + value.getClass());
			}

			writeString(id); // store id
		}
		
		// The object writes its own contents after the optional identifier, calling back into this
		// writer.
		value.save(this);
	}
	
	public final void writeColor(final Color src) {

		if (src == null) {
			writeNull();
		} else {
			// getRGB packs alpha, red, green and blue into one int.
			writeInt(src.getRGB());
		}
	}
	
	public final void writeDimension(final Dimension src) {

		if (src == null) {
			writeNull();
		} else {
			writeInt(src.width);
			writeInt(src.height);
		}
	}
	
	public final void writeShape(final Shape src) {
		final String[] names = getRegisteredNames();
		
		if (src == null) {
			writeNull();
		} else {
			
			final PathIterator iterator = src.getPathIterator(null);
			// Layout: winding rule, then for each segment its type followed by its points.
			writeInt(iterator.getWindingRule());
			final float[] f = new float[6];
			while (!iterator.isDone()) {
				final int type = iterator.currentSegment(f);
				writeInt(type);
				switch (type) {
				case PathIterator.SEG_CLOSE:
					break;
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					writeFloat(f[0]);
					writeFloat(f[1]);
					break;
				// The end point comes before the control point: control (1,2) and end (3,4) write
				// 3,4,1,2.
				case PathIterator.SEG_QUADTO:
					writeFloat(f[2]);
					writeFloat(f[3]);					
					writeFloat(f[0]);
					writeFloat(f[1]);
					break;
				// Points go last to first: end point, second control point, first control point.
				case PathIterator.SEG_CUBICTO:
					writeFloat(f[4]);					
					writeFloat(f[5]);					
					writeFloat(f[2]);
					writeFloat(f[3]);					
					writeFloat(f[0]);
					writeFloat(f[1]);
					break;
				}
				iterator.next();
				// When the static registered-names array is null, only the first segment is
				// written.
				if (names == null) {
					break;
				}
			}
		}
	}
	
	
	public final void writeClass(final Class src) {

		if (src == null) {
			writeNull();
		} else {
			writeString(BeanUtils3.className(src));
		}
	}
	
	public final void writeMap(final Map<?, ?> map) {

		if (map == null) {
			writeNull();
		} else {

			// The count comes first in both branches, so a reader knows the size before the
			// entries.
			writeInt(map.size());
		
			// Only maps with a defined iteration order are written entry by entry, key then value.
			if (map instanceof SortedMap || map instanceof LinkedHashMap) {
				
				/*
				 * Canonical routine
				 */					
				for (final Map.Entry<?, ?> e : map.entrySet()) {
					writeValue(e.getKey());
					writeValue(e.getValue());
				}
			} else {
				
				/*
				 * Unordered: the entries' encodings are combined by XOR so that order does not matter
				 */
				final ObjectWriter w = newInstance();
				// Holds the running XOR, seeded by the first entry's bytes; encodings [1,2] and
				// [3,0] give [2,2] in either order.
				byte[] src = null;
				for (final Map.Entry<?, ?> e : map.entrySet()) {
					w.clear();
					w.writeValue(e.getKey());
					w.writeValue(e.getValue());
					
					final byte[] dst = w.toBytes();
					if (src == null) {
						src = dst;
					} else {
						for (int i = 0; i < src.length; i++) {
							src[i] = (byte)(src[i] ^ dst[i]);
						}
					}
				}
				
				// An empty unordered map writes only its count of zero.
				if (src != null) writeBytes(src, 0, src.length);
			}
		}
	}
	
	public final void writeCollection(final Collection<?> collection) {

		if (collection == null) {
			writeNull();
		} else {

			writeInt(collection.size());

			// Lists, queues, sorted sets and linked hash sets keep their order; any other
			// collection is combined by XOR as in writeMap.
			if (collection instanceof List || collection instanceof Queue ||
					collection instanceof SortedSet || collection instanceof LinkedHashSet) {
				
				for (final Object e : collection) {
					writeValue(e);
				}
			} else {
				
				/*
				 * Unordered: the elements' encodings are combined by XOR so that order does not matter
				 */
				final ObjectWriter w = newInstance();
				byte[] src = null;
				for (final Object e : collection) {
					w.clear();
					w.writeValue(e);
					
					final byte[] dst = w.toBytes();
					if (src == null) {
						src = dst;
					} else {
						for (int i = 0; i < src.length; i++) {
							src[i] = (byte)(src[i] ^ dst[i]);
						}
					}
				}
				
				if (src != null) writeBytes(src, 0, src.length);
			}
		}
	}

	
	public final void writeArray(final Object array) {
		
		if (array == null) {
			writeNull();
		} else {

			// Reflection handles primitive and object arrays alike; Array.get boxes primitives,
			// which writeValue then dispatches.
			final int length = Array.getLength(array);
			writeInt(length);
			for (int i = 0; i < length; i++) {
				writeValue(Array.get(array, i));
			}
		}
	}

	/**
	 * The order of the checks decides the encoding: arrays are matched before Collection, and an
	 * Enum writes its name, so renaming a constant changes the output.
	 */
	public final void writeValue(final Object e) {
		
		if (e == null) {
			writeNull();
		} else { 
			if (e instanceof String) {
				writeString((String) e);				
			} else if (e instanceof SortableName) {
				writeString(((SortableName) e).getText());
			} else if (e instanceof Character) {
				// A char widens to a four-byte int, so 'A' writes 65.
				writeInt(((Character) e).charValue());
			} else if (e instanceof Byte) {
				writeByte(((Byte) e).byteValue());				
			} else if (e instanceof Short) {
				writeShort(((Short) e).shortValue());				
			} else if (e instanceof Integer) {
				writeInt(((Integer) e).intValue());				
			} else if (e instanceof BigInteger) {
				// Written as decimal text, which keeps BigDecimal scale, so 1.50 stays "1.50".
				writeString(e.toString());				
			} else if (e instanceof Boolean) {
				writeBoolean(((Boolean) e).booleanValue());				
			} else if (e instanceof Double) {
				writeDouble(((Double) e).doubleValue());				
			} else if (e instanceof BigDecimal) {
				writeString(e.toString());				
			} else if (e instanceof Float) {
				writeFloat(((Float) e).floatValue());				
			} else if (e instanceof Color) {
				writeColor((Color) e);				
			} else if (e instanceof Long) {
				writeLong(((Long) e).longValue());				
			} else if (e instanceof Date) {
				writeDate((Date) e);				
			} else if (e instanceof BeanSerializer) {
				writeObject((BeanSerializer) e);			
			} else if (e.getClass().isArray()) {
				writeArray(e);
			} else if (e instanceof Collection) {
				writeCollection((Collection<?>) e);				
			} else if (e instanceof Map) {
				writeMap((Map<?, ?>) e);				
			} else if (e instanceof Enum) {
				writeString(((Enum<?>) e).name());				
			} else if (e instanceof Class) {
				writeClass((Class<?>) e);				
			} else if (e instanceof Dimension) {
				writeDimension((Dimension) e);
			} else if (e.getClass().isPrimitive()) {
				writeString(e.toString());
			} else {
				// Unsupported types fail with message entry 3 followed by the class.
				throw new IllegalStateException(messages[3] + e.getClass());
			}
		}			
	} 
	
	
	
	/** Writes the value, as {@link #writeValue} does (the sink form that ItemList3.save uses). */
	public final void accept(final Object value) {
		writeValue(value);
	}

	private static String[] registeredNames; 
	private static final String[] messages;
	/**
	 * Becomes true once a missing-identifier thread dump has been printed.
	 */
	private static boolean warned;
	
	public static void setRegisteredNames(String[] names) {
		registeredNames = names;
	}

	public static String[] getRegisteredNames() {
		return registeredNames;
	}

	static {
		// Entries 0 to 3 are used by unsupportedFile, the constructor, writeObject and writeValue.
		final String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Chunk lengths are held as chars and used as ints; the first is given here, and later
		// ones are read from the character right after each chunk.
		char chunkLength = 'B';
		setRegisteredNames(new String[4]);
		int pos = -1;
		int key = 36;
		boolean lastPart = false;
		// Decodes the message table; each chunk is preceded by its length
		while (!data.isEmpty()) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 37;
					break;
				}
				// Each character is XORed with key combined with a mask chosen by its position
				// modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// pos moves past the chunk; if data remains, the char there is the next chunk's
			// length.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// After the second part the loop ends; otherwise the state is reset for the second
			// part with its own data, first length and key.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0082';
			pos = -1;
			key = 52;
			lastPart = true;
		}
		messages = decoded;
		warned = false;
	}
}
