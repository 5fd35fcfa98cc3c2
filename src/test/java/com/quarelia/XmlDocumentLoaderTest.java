/*
 * Loads a small KML document whose elements all carry a namespace prefix, collecting each event
 * the loader hands to the callback. It then checks that both placemarks came through with their
 * geometry intact: the polygon with its outer and inner rings, and the line with its points and
 * coordinate values.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class XmlDocumentLoaderTest {

	@Test
	void theGeometriesOfADocumentWithANamespacePrefixKeepTheirCoordinates() throws Exception {
		final String kml = "<kml:kml xmlns:kml=\"http://www.opengis.net/kml/2.2\"><kml:Document>"
				+ "<kml:Placemark><kml:name>field</kml:name><kml:Polygon>"
				+ "<kml:outerBoundaryIs><kml:LinearRing><kml:coordinates>0,0 4,0 4,4 0,0</kml:coordinates></kml:LinearRing></kml:outerBoundaryIs>"
				+ "<kml:innerBoundaryIs><kml:LinearRing><kml:coordinates>1,1 2,1 2,2 1,1</kml:coordinates></kml:LinearRing></kml:innerBoundaryIs>"
				+ "</kml:Polygon></kml:Placemark>"
				+ "<kml:Placemark><kml:name>path</kml:name><kml:LineString><kml:coordinates>7.5,3.25 8,4</kml:coordinates></kml:LineString></kml:Placemark>"
				+ "</kml:Document></kml:kml>";
		final List<Event> events = new ArrayList<Event>();

		// Each event the loader emits is appended to the list, in document order.
		new XmlDocumentLoader().loadStream(new ByteArrayInputStream(kml.getBytes(StandardCharsets.UTF_8)), events::add, false, null);

		assertEquals(2, events.size());
		// The polygon comes first and arrives as a list node with one coordinate list per ring:
		// the outer ring, then the inner ring.
		final FilterList polygon = (FilterList) events.get(0).getNode();
		assertEquals(2, polygon.getTags().size());
		// The outer ring holds four points, the closing point counted again.
		assertEquals(4, polygon.getTags().get(0).size());
		final FilterSingle line = (FilterSingle) events.get(1).getNode();
		assertEquals(2, line.getTag().size());
		// The first point of the line keeps its first coordinate exactly as written.
		assertEquals(7.5, line.getTag().getTriple().first);
	}
}
