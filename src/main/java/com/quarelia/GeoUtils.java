/*
 * Finds fields of a DataTable2 by preference or by regex matches against ordered key lists, and
 * copies coordinate systems between paired fields. It also computes ellipsoidal distances and
 * destinations with Vincenty's formulas, and converts between degrees and Mercator metres. Every
 * named lookup goes through findValueByKeys, which asks ArrayFactory.findIndex first and falls
 * back to indexOfMatch over the row names. A static int array, read through getCache, is shared by
 * several methods, and vincentyDistance may replace it.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class GeoUtils {
	/**
	 * Whole metres. The Vincenty methods use the literal 6.356752314245E06 rather than this
	 * truncated value.
	 */
	public static final int POLAR_RADIUS = 6356752;
	public static final int EQUATORIAL_RADIUS = 6378137;
	/**
	 * Shared static array, read by getCache. vincentyDistance swaps in a new int[3] when
	 * Bean.getRegistryInstance() returns null.
	 */
	private static int[] cache;
	/**
	 * Filled once by the static initializer and indexed by the key builders, getLabel,
	 * findIdentifier, indexOfMatch and getLabelText.
	 */
	private static final String[] strings;

	/*
	 * Decodes the string table: two encoded blocks of length-prefixed
	 * segments, each character XOR-ed with the block seed and a 7-step key.
	 */
	static {
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int[] flags = new int[4];
		int segmentLength = 5;
		int position = -1;
		setCache(flags);
		int seed = 63;
		boolean lastBlock = false;
		if (data.length() != 0) while (true) {
			++position;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 26;
					break;
				case 4:
					key = 101;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 125;
					break;
				}

				chars[index] = (char) (chars[index] ^ (seed ^ key));
				++index;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			data = "";
			dataLength = "".length();
			segmentLength = 8;
			position = -1;
			seed = 25;
			lastBlock = true;
		}

		strings = decoded;
	}

	/**
	 * Key order sets priority, because indexOfMatch tries keys one at a time and returns on the
	 * first key that matches any name.
	 */
	public static String[] buildPrimaryKeys() {
		return new String[] { Messages.get(strings[2]),
				Messages.format(strings[16], strings[7]), Messages.format(strings[5], strings[9]) };
	}

	public static String[] buildSecondaryKeys() {
		return new String[] { Messages.get(strings[17]),
				Messages.format(strings[15], strings[18]) };
	}

	public static String[] buildFallbackKeys() {
		return new String[] { Messages.get(strings[10]),
				Messages.get(strings[0]), "" };
	}

	public static String[] buildDefaultKeys() {
		return new String[] { Messages.get(strings[1]),
				strings[8], "" };
	}

	/**
	 * The fallback keys run only when the first pass gave null. If the preferred field is found
	 * but its type is not in GROUP_THREE, the result is null; no fallback attempt follows.
	 */
	public static String lookupWithFallback(boolean usePreference, DataTable2 context) {
		String name = null;
		if (usePreference) {
			String[] keys = buildPrimaryKeys();
			name = findValueByKeys(context, FilterFlags.primaryPreference, keys);
		}

		if (name == null) {
			String[] fallbackKeys = buildFallbackKeys();
			name = findValueByKeys(context, (BooleanPreference) null, fallbackKeys);
		}

		if (!hasAllowedType(context, name)) {
			name = null;
		}

		return name;
	}

	/**
	 * Same two-stage pattern as lookupWithFallback, but with the secondary and default key sets
	 * and the secondary preference.
	 */
	public static String lookupSecondary(boolean usePreference, DataTable2 context) {
		String name = null;
		if (usePreference) {
			String[] keys = buildSecondaryKeys();
			name = findValueByKeys(context, FilterFlags.secondaryPreference, keys);
		}

		if (name == null) {
			String[] defaultKeys = buildDefaultKeys();
			name = findValueByKeys(context, (BooleanPreference) null, defaultKeys);
		}

		if (!hasAllowedType(context, name)) {
			name = null;
		}

		return name;
	}

	/**
	 * The result comes from the preference or key match when one is found. Otherwise it is the
	 * name of the first row whose type is TEXT, or null when no row qualifies.
	 */
	public static String getLabel(DataTable2 context) {
		int[] flags = getCache();
		String[] keys = new String[] { Messages.get(strings[13]),
				strings[14] };
		String name = findValueByKeys(context, FilterFlags.labelPreference, keys);
		if (name == null) {
			int index = 0;

			do {
				if (index >= context.getRowCount()) {
					return name;
				}

				AbstractNode row = context.getRow(index);
				if (row.getType() == TypeTokens.TEXT) {
					return row.getName();
				}

				++index;
			} while (flags != null);
		}

		return name;
	}

	public static String findIdentifier(DataTable2 context) {
		String[] keys = new String[] { Messages.get(strings[12]),
				strings[3] };
		return findValueByKeys(context, FilterFlags.identifierPreference, keys);
	}

	/**
	 * Passing no keys skips name matching entirely, so only the description preference can find a
	 * field.
	 */
	public static String findDescription(DataTable2 context) {
		return findValueByKeys(context, FilterFlags.descriptionPreference, new String[0]);
	}

	/**
	 * The result is the matched row's name, not its value. A negative index from either step means
	 * not found, and the method then returns null.
	 */
	public static String findValueByKeys(DataTable2 context,
			BooleanPreference preference, String... keys) {
		int index = -1;
		if (preference != null) {
			index = ArrayFactory.findIndex(context, preference);
		}

		// Name matching is used only when the preference is absent or found nothing.
		if (index < 0 && keys.length > 0) {
			index = indexOfMatch(context.getRowNames(), keys);
		}

		String name;
		if (index >= 0) {
			name = context.getRow(index).getName();
		} else {
			name = null;
		}

		return name;
	}

	/**
	 * Loops over keys first and names second, so key order outranks name order. Example: keys
	 * {"a","b"} with names {"b","a"} returns 1, because "a" is tried first and matches names[1].
	 * Returns -1 when nothing matches.
	 */
	public static int indexOfMatch(String[] names, String... keys) {
		int keyCount = keys.length;
		int[] flags = getCache();
		int keyIndex = 0;

		while (keyIndex < keyCount) {
			// Both sides are lower-cased with Locales.DEFAULT, so matching ignores case. The key
			// text is not quoted, so regex characters in it keep their pattern meaning.
			String key = keys[keyIndex].toLowerCase(Locales.DEFAULT);
			Pattern pattern = Pattern.compile(strings[6] + key
					+ strings[11]);
			int index = 0;

			while (index < names.length) {
				if (pattern.matcher(names[index].toLowerCase(Locales.DEFAULT))
						.find()) {
					return index;
				}

				++index;
				if (flags == null) {
					break;
				}
			}

			++keyIndex;
			if (flags == null) {
				return -1;
			}
		}

		return -1;
	}

	public static boolean hasPosition(DataTable2 context) {
		boolean found;
		if (getPosition(context) != null) {
			found = true;
		} else {
			found = false;
		}

		return found;
	}

	/**
	 * Resolves the table's default value through TypeRegistry2.recordType; hasPosition only tests
	 * this result for null.
	 */
	public static GeometryType getPosition(DataTable2 context) {
		DefaultValue value = context.getDefaultValue();
		return resolvePosition(value);
	}

	public static GeometryType resolvePosition(DefaultValue value) {
		return TypeRegistry2.recordType.resolve(value);
	}

	/**
	 * Returns false for a null name or a name with no field. Otherwise it returns whether the
	 * field's type is one of GROUP_THREE's classes.
	 */
	public static boolean hasAllowedType(DataTable2 context, String name) {
		boolean allowed = false;
		if (name == null) {
			return allowed;
		} else {
			AbstractNode row = context.getField(name);
			if (row == null) {
				return allowed;
			} else {
				boolean contained;
				if (ValueFilter.GROUP_THREE.toClasses()
						.contains(row.getType())) {
					contained = true;
				} else {
					contained = false;
				}

				allowed = contained;
				return allowed;
			}
		}
	}

	public static String[] getAllowedValues(DataTable2 context) {
		ValueFilter filter = ValueFilter.GROUP_THREE;
		return filterValues(context, filter);
	}

	/**
	 * Returns matching row names in row order; a table with no rows gives an empty array.
	 */
	public static String[] filterValues(DataTable2 context,
			ValueFilter filter) {
		int[] flags = getCache();
		ArrayList values = new ArrayList();
		int index = 0;

		do {
			if (index >= context.getRowCount()) {
				break;
			}

			AbstractNode row = context.getRow(index);
			if (filter.matches(row)) {
				String name = row.getName();
				values.add(name);
			}

			++index;
		} while (flags != null);

		return (String[]) values.toArray(new String[values.size()]);
	}

	/**
	 * Returns a copy only when the first field has a coordinate system equal to the second's; in
	 * any other case it returns null.
	 */
	public static CoordinateSystem getSharedValue(DataTable2 context, String firstName,
			String secondName) {
		int firstIndex = context.indexOf(firstName);
		int secondIndex = context.indexOf(secondName);
		CoordinateSystem first = FilterFlags.coordinateSystemAttribute
				.get(context, firstIndex, (CoordinateSystem) null);
		CoordinateSystem second = FilterFlags.coordinateSystemAttribute
				.get(context, secondIndex, (CoordinateSystem) null);
		CoordinateSystem shared;
		if (first != null && ValueUtils.equal(first, second)) {
			shared = (CoordinateSystem) first.copy();
		} else {
			shared = null;
		}

		return shared;
	}

	/**
	 * Each field that exists gets its own value.copy(). A name whose index is negative is skipped.
	 */
	public static void setSharedValue(DataTable2 context, String firstName,
			String secondName, CoordinateSystem value) {
		int firstIndex = context.indexOf(firstName);
		int secondIndex = context.indexOf(secondName);
		if (firstIndex >= 0) {
			FilterFlags.coordinateSystemAttribute.set(context, firstIndex,
					value.copy());
		}

		if (secondIndex >= 0) {
			FilterFlags.coordinateSystemAttribute.set(context, secondIndex, value.copy());
		}

	}

	/*
	 * Vincenty inverse formula on the WGS84 ellipsoid. Returns the distance in
	 * metres, 0 for coincident points, or NaN if the iteration does not converge.
	 */
	public static double vincentyDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double equatorialRadius = 6.378137E06;
		int[] flags = getCache();
		double polarRadius = 6.356752314245E06;
		double flattening = 0.0033528106647474805;
		double lonDelta = Math.toRadians(lon2 - lon1);
		// Reduced latitude: tan U = (1 - f) tan φ, where 0.9966471893352525 is 1 minus the
		// flattening.
		double reducedLat1 = Math.atan(0.9966471893352525
				* Math.tan(Math.toRadians(lat1)));
		double reducedLat2 = Math.atan(0.9966471893352525
				* Math.tan(Math.toRadians(lat2)));
		double sinU1 = Math.sin(reducedLat1);
		double cosU1 = Math.cos(reducedLat1);
		double sinU2 = Math.sin(reducedLat2);
		double cosU2 = Math.cos(reducedLat2);
		// Starts from the longitude difference and refines it until it stops changing.
		double lambda = lonDelta;
		double iterationsLeft = 100.0;
		double sinSigma;
		double cosSigma;
		double sigma;
		double cosSqAlpha;
		double cos2SigmaM;
		double previousLambda;

		do {
			double sinLambda = Math.sin(lambda);
			double cosLambda = Math.cos(lambda);
			sinSigma = Math.sqrt(cosU2 * sinLambda * (cosU2 * sinLambda)
					+ (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda)
							* (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
			// Coincident points return 0 before sinSigma is used as a divisor.
			if (sinSigma == 0.0) {
				return 0.0;
			}

			cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
			cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
			cos2SigmaM = cosSigma - 2.0 * sinU1 * sinU2 / cosSqAlpha;
			// On an equatorial line, cosSqAlpha is 0, and 0/0 gives NaN; zero is the limit value.
			if (Double.isNaN(cos2SigmaM)) {
				cos2SigmaM = 0.0;
			}

			// 0.00020955066654671753 equals f/16 (0.0033528106647474805 / 16).
			double c = 0.00020955066654671753 * cosSqAlpha
					* (4.0 + 0.0033528106647474805 * (4.0 - 3.0 * cosSqAlpha));
			previousLambda = lambda;
			lambda = lonDelta + (1.0 - c) * 0.0033528106647474805 * sinAlpha
					* (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)));
		} while (Math.abs(lambda - previousLambda) > 1.0E-12 && (iterationsLeft -= 1.0) > 0.0);

		if (iterationsLeft == 0.0) {
			return Double.NaN;
		}

		// u² = cos²α (a² - b²) / b²; 2.7233160610984375E11 is a² - b², and 4.040829998465916E13 is
		// b².
		double uSq = cosSqAlpha * 2.7233160610984375E11 / 4.040829998465916E13;
		double coefficientA = 1.0 + uSq / 16384.0
				* (4096.0 + uSq * (-768.0 + uSq * (320.0 - 175.0 * uSq)));
		double coefficientB = uSq / 1024.0 * (256.0 + uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq)));
		// s = b · A · (σ - Δσ).
		double distance = 6.356752314245E06 * coefficientA
				* (sigma - coefficientB * sinSigma * (cos2SigmaM + coefficientB / 4.0
						* (cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)
								- coefficientB / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma)
										* (-3.0 + 4.0 * cos2SigmaM * cos2SigmaM))));
		if (Bean.getRegistryInstance() == null) {
			setCache(new int[3]);
		}

		return distance;
	}

	/*
	 * Vincenty direct formula on the WGS84 ellipsoid: the point reached from
	 * (lon, lat) after travelling the given distance in metres on the given
	 * bearing in degrees. Returns x = longitude, y = latitude.
	 */
	public static Point2D.Double vincentyDestination(double lon, double lat,
			double bearing, double distance) {
		double equatorialRadius = 6.378137E06;
		double polarRadius = 6.356752314245E06;
		int[] flags = getCache();
		double flattening = 0.0033528106647474805;
		double sinSigma = 0.0;
		double cosSigma = 0.0;
		double cos2SigmaM = 0.0;
		double alpha1 = Math.toRadians(bearing);
		double sinAlpha1 = Math.sin(alpha1);
		double cosAlpha1 = Math.cos(alpha1);
		double tanU1 = 0.9966471893352525
				* Math.tan(Math.toRadians(lat));
		// cos U from tan U through 1/sqrt(1 + tan²U); sin U then follows as tan U · cos U.
		double cosU1 = 1.0 / Math.sqrt(1.0 + tanU1 * tanU1);
		double sinU1 = tanU1 * cosU1;
		// Angular distance on the auxiliary sphere from the equator to the start point, along the
		// bearing.
		double sigma1 = Math.atan2(tanU1, cosAlpha1);
		double sinAlpha = cosU1 * sinAlpha1;
		double cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
		double uSq = cosSqAlpha * 2.7233160610984375E11 / 4.040829998465916E13;
		double coefficientA = 1.0 + uSq / 16384.0
				* (4096.0 + uSq * (-768.0 + uSq * (320.0 - 175.0 * uSq)));
		double coefficientB = uSq / 1024.0 * (256.0 + uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq)));
		double sigma = distance / (6.356752314245E06 * coefficientA);
		// Set to 2π so the first convergence test passes for any ordinary distance.
		double previousSigma = 6.283185307179586;

		while (Math.abs(sigma - previousSigma) > 1.0E-12) {
			cos2SigmaM = Math.cos(2.0 * sigma1 + sigma);
			sinSigma = Math.sin(sigma);
			cosSigma = Math.cos(sigma);
			double deltaSigma = coefficientB * sinSigma
					* (cos2SigmaM + coefficientB / 4.0
							* (cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)
									- coefficientB / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma)
											* (-3.0 + 4.0 * cos2SigmaM * cos2SigmaM)));
			previousSigma = sigma;
			// σ = s / (bA) + Δσ, recomputed until it moves by at most 1e-12 rad.
			sigma = distance / (6.356752314245E06 * coefficientA) + deltaSigma;
			if (flags == null) {
				Bean.setArguments(new String[1]);
				break;
			}
		}

		double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
		double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
				0.9966471893352525 * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
		double lambda = Math.atan2(sinSigma * sinAlpha1,
				cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
		double c = 0.00020955066654671753 * cosSqAlpha
				* (4.0 + 0.0033528106647474805 * (4.0 - 3.0 * cosSqAlpha));
		double lonDelta = lambda - (1.0 - c) * 0.0033528106647474805 * sinAlpha
				* (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)));
		double latDegrees = Math.toDegrees(lat2);
		double resultLon = lon + Math.toDegrees(lonDelta);
		// Brings latitude into [-180, 180) and then folds it across a pole. Example: 100° becomes
		// 80°, and 180° is added to the longitude.
		double wrappedLat = (latDegrees + 180.0) % 360.0;
		if (wrappedLat < 0.0) {
			wrappedLat += 360.0;
		}

		double resultLat = wrappedLat - 180.0;
		foldLatitude: {
			if (resultLat > 90.0) {
				resultLat = 180.0 - resultLat;
				resultLon += 180.0;
				if (flags != null) {
					break foldLatitude;
				}
			}

			if (resultLat < -90.0) {
				resultLat = -180.0 - resultLat;
				resultLon += 180.0;
			}
		}

		// Maps longitude into (-180, 180]. Example: resultLon 180 gives 360 % 360 = 0, which is
		// raised to 360, and minus 180 gives 180. An input of -180 also comes out as 180.
		double wrappedLon = (resultLon + 180.0) % 360.0;
		if (wrappedLon <= 0.0) {
			wrappedLon += 360.0;
		}

		return new Point2D.Double(wrappedLon - 180.0, resultLat);
	}

	// Longitude/latitude in degrees to Mercator x/y.
	public static Point2D.Double mercatorProject(double lon, double lat) {
		// 2.0037508342789244E7 is π times the equatorial radius, so x = lon / 180 · πa.
		double x = lon * 2.0037508342789244E7 / 180.0;
		// ln(tan((90 + lat)π/360)) is in radians. Dividing by π/180 and scaling by
		// 1.9970325383892223E7/180 (that is, π · 6356752 over 180) gives y = b · ln(tan(...)).
		// Example: lat 0 gives y 0.
		double y = Math.log(Math.tan((90.0 + lat) * 3.141592653589793 / 360.0)) / 0.017453292519943295
				* 1.9970325383892223E7 / 180.0;
		return new Point2D.Double(x, y);
	}

	// Mercator x/y back to longitude/latitude in degrees.
	public static Point2D.Double mercatorUnproject(double x, double y) {
		double lon = x / 2.0037508342789244E7 * 180.0;
		// The exponent reduces to y / b, so lat = 2·atan(exp(y/b)) - π/2, converted with
		// 57.29577951308232 (180/π). This reverses mercatorProject.
		double lat = 57.29577951308232 * (2.0
				* Math.atan(Math.exp(y / 1.9970325383892223E7 * 180.0 * 3.141592653589793 / 180.0))
				- 1.5707963267948966);
		return new Point2D.Double(lon, lat);
	}

	public static String getLabelText() {
		return Messages.get(strings[4]);
	}

	public static void setCache(int[] values) {
		cache = values;
	}

	public static int[] getCache() {
		return cache;
	}
}
