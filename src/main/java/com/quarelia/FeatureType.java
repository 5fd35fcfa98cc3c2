/*
 * Defines a fixed set of feature type constants, each pairing an integer code with a decoded
 * label, a level, a record handler class and an optional geometry type. A static initializer
 * unpacks the labels from two encoded strings into one fourteen-slot array and then creates each
 * constant. Each constructor also registers its instance in a code-to-instance map that fromCode
 * reads. Equality and hashing depend only on the code.
 */
package com.quarelia;

import com.quarelia.bean.BeanRegistry;

import java.util.HashMap;
import java.util.Map;

public final class FeatureType
{
	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public Class<? extends DataRecord> getHandlerClass() {
		return handlerClass;
	}

	/**
	 * The constants are final but are assigned in the static block below, after the labels are
	 * decoded.
	 */
	public static final FeatureType UNKNOWN;
	public static final FeatureType POINT;
	public static final FeatureType LINE;
	public static final FeatureType AREA;
	public static final FeatureType MARKER;
	public static final FeatureType POINT_CLUSTER;
	public static final FeatureType LINE_STRING;
	public static final FeatureType POLYGON;
	public static final FeatureType POINT_LABEL;
	public static final FeatureType POINT_SYMBOL;
	public static final FeatureType LINE_DASHED;
	public static final FeatureType AREA_HATCHED;
	public static final FeatureType POINT_ICON;
	public static final FeatureType RASTER;

	/**
	 * Must stay declared before the static block: the constructors put into this map while the
	 * block runs, and a later declaration would leave it null at that point. Codes are sparse, so
	 * fromCode returns null for an unused code such as 2.
	 */
	private static final Map<Integer, FeatureType> byCode = new HashMap<>();

	static
	{
		// Labels are stored encoded in two packed strings
		final String[] labels = new String[14];
		// The second unpack starts writing at the count returned by the first, so both strings
		// fill one array in sequence. The first string's first entry has length 9 with seed 124;
		// the second's has length 13 with seed 96.
		final int count = unpack("", 9, 124, labels, 0);
		unpack("", 13, 96, labels, count);
		// Label indices do not follow declaration order; for example, POINT uses labels[10] and
		// MARKER uses labels[8]. UNKNOWN and RASTER have no geometry type.
		UNKNOWN = new FeatureType(0, labels[4], 0, NullBlock.class, null);
		POINT = new FeatureType(1, labels[10], 2, PointValue.class, GeometryType.POINT);
		LINE = new FeatureType(3, labels[7], 2, RecordList.class, GeometryType.LINE);
		AREA = new FeatureType(5, labels[3], 2, RecordReaderBase.class, GeometryType.AREA);
		MARKER = new FeatureType(8, labels[8], 2, SeriesBase.class, GeometryType.POINT);
		POINT_CLUSTER = new FeatureType(11, labels[6], 4, PointValueZ.class, GeometryType.POINT);
		LINE_STRING = new FeatureType(13, labels[5], 4, SeriesReaderAll.class, GeometryType.LINE);
		POLYGON = new FeatureType(15, labels[2], 4, PolygonSeriesReader.class, GeometryType.AREA);
		POINT_LABEL = new FeatureType(18, labels[11], 4, StatisticsBlock.class, GeometryType.POINT);
		POINT_SYMBOL = new FeatureType(21, labels[1], 3, DoubleValueBlock.class, GeometryType.POINT);
		LINE_DASHED = new FeatureType(23, labels[13], 3, ValueSeriesReader.class, GeometryType.LINE);
		AREA_HATCHED = new FeatureType(25, labels[0], 3, RecordSeriesReader.class, GeometryType.AREA);
		POINT_ICON = new FeatureType(28, labels[12], 3, SampledSeries.class, GeometryType.POINT);
		RASTER = new FeatureType(31, labels[9], 4, UnsupportedWriter.class, null);
	}

	/** Decodes the length-prefixed entries of a packed string into {@code out} from {@code count} on, and returns the new count. */
	private static int unpack(final String packed, int length, final int seed, final String[] out, int count)
	{
		// Reads entries from pos 0: each chunk of length characters is decoded, and then the next
		// character, if any, gives the following entry's length. The loop returns the updated
		// count once pos reaches or passes the end.
		int pos = 0;
		if (packed.length() != 0) while (true)
		{
			out[count++] = decode(packed.substring(pos, pos + length).toCharArray(), seed);
			pos += length;
			if (pos >= packed.length())
			{
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}

	/**
	 * XORs each character in place with seed ^ key, where key follows a seven-step cycle by pos %
	 * 7. At pos 9 the cycle gives key 25, so with seed 124 the mask is 101. Interning lets equal
	 * labels share one String.
	 */
	private static String decode(final char[] chars, final int seed)
	{
		int pos = 0;
		do
		{
			final int key;
			switch (pos % 7)
			{
				case 0:
					key = 8;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 101;
					break;
				case 5:
					key = 8;
					break;
				default:
					key = 109;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (seed ^ key));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Looks up the instance registered by the constructor and returns null when no constant has
	 * the given code.
	 */
	public static FeatureType fromCode(final int code)
	{
		return byCode.get(code);
	}

	private final String label;
	private final int code;
	private final GeometryType geometryType;
	private final Class<? extends DataRecord> handlerClass;
	private final int level;

	/**
	 * Registers itself under its code, so a second constant with the same code would replace the
	 * first in byCode.
	 */
	private FeatureType (final int code, final String label, final int level, final Class<? extends DataRecord > handlerClass, final GeometryType geometryType)
	{
		this.code = code;
		this.label = label;
		this.level = level;
		this.handlerClass = handlerClass;
		this.geometryType = geometryType;
		byCode.put(code, this);
	}

	public GeometryType getGeometryType()
	{
		return geometryType;
	}

	@Override
	public String toString()
	{
		return getLabel();
	}

	/**
	 * The result depends only on code, which matches equals; for example, code 5 gives 31 * 1 + 5
	 * = 36.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		final String cacheKey2 = DataRecord.getCacheKey();
		if (cacheKey2 == null)
		{
			BeanRegistry.register(new String[1]);
		}
		return result;
	}

	/**
	 * Two instances are equal when they have the same class and code; labels, levels and handler
	 * classes are not compared.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final FeatureType other = (FeatureType) obj;
		if (code != other.code)
		{
			return false;
		}
		return true;
	}
}
