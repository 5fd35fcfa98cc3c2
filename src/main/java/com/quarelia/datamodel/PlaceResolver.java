package com.quarelia.datamodel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Finds the place nearest to a position among the places of the Geonames lookup data the options select
 * (GeoRecordWriter): each lookup data name is a file of the Geonames dump (http://download.geonames.org/export/dump/,
 * as GeonamesReverseGeocodeReportOptions tells), a zip holding the tab separated place records.
 */
class PlaceResolver {

	private static final String DUMP_URL = "http://download.geonames.org/export/dump/";

	/** The smallest population of a major city: the cut of the Geonames dump's own major city file. */
	private static final long MAJOR_POPULATION = 15000;

	private final KdTree<GeoPoint> places;

	PlaceResolver(final TaskNode task, final List<String> lookupDataNames, final boolean majorPlacesOnly) throws Exception {
		final List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (String name : lookupDataNames) {
			Errors.checkCancelled();
			read(name, majorPlacesOnly, points);
		}
		this.places = points.isEmpty() ? null : new KdTree<GeoPoint>(points);
	}

	private static void read(final String name, final boolean majorPlacesOnly, final List<GeoPoint> points) throws Exception {
		try (InputStream in = ResourceLoader2.load(DUMP_URL + name + ".zip").openStream();
				ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (!entry.getName().equals(name + ".txt")) {
					continue;
				}
				final BufferedReader reader = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (!majorPlacesOnly || isMajor(line)) {
						points.add(new GeoPoint(line));
					}
				}
				return;
			}
		}
	}

	private static boolean isMajor(final String record) {
		final String[] bits = record.split("\t");
		try {
			return bits.length > 14 && "P".equals(bits[6]) && Long.parseLong(bits[14]) >= MAJOR_POPULATION;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The place nearest to the position; null where the lookup data holds no place. */
	@SuppressWarnings("boxing")
	GeoPoint resolvePoint(final String latitude, final String longitude) {
		if (places == null) {
			return null;
		}
		return places.nearest(new GeoPoint(Double.valueOf(latitude), Double.valueOf(longitude)));
	}
}
