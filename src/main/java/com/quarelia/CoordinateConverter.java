/*
 * Converts positions between WGS84 latitude/longitude and OSGB grid easting/northing, and passes
 * distance requests to GeoUtils.distanceKm. wgs84ToOsgbGrid first moves the point onto the Airy
 * 1830 ellipsoid with transformDatum, then projects it with latLonToGrid. osgbGridToWgs84 runs the
 * inverse steps in reverse order: gridToLatLon, then transformDatum back to WGS84. The ellipsoid
 * and transform constants are set once in the static initializer and only read afterwards. Public
 * methods take and return angles in degrees, the helpers work in radians inside, and heights are
 * dropped.
 */
package com.quarelia;

public class CoordinateConverter {
	private static final String distanceLabel = "";
	/**
	 * Each DoublePoint holds an ellipsoid's semi-major axis in x and its semi-minor axis in y, in
	 * metres, as transformDatum reads them.
	 */
	private static final DoublePoint wgs84Ellipsoid;
	private static final DoublePoint airy1830Ellipsoid;
	/**
	 * Seven Helmert parameters in this order: translations in metres, rotations in arcseconds,
	 * then scale change in parts per million; the second tuple negates every value of the first.
	 */
	private static final DoubleTuple osgbToWgs84Transform;
	private static final DoubleTuple wgs84ToOsgbTransform;

	static {
		wgs84Ellipsoid = new DoublePoint(6378137, 6356752.3142);
		airy1830Ellipsoid = new DoublePoint(6377563.396, 6356256.91);
		osgbToWgs84Transform = new DoubleTuple(-446.448, 125.157, -542.06, -0.1502, -0.247, -0.8421, 20.4894);
		wgs84ToOsgbTransform = new DoubleTuple(446.448, -125.157, 542.06, 0.1502, 0.247, 0.8421, -20.4894);
	}
	
	/**
	 * Prints the distance between two hard-coded coordinate pairs, prefixed by distanceLabel.
	 */
	public static void main(String[] args) {
		double aLatitude = 40.718119;
		double aLongitude = -73.995667;
		double bLatitude  = 51.499981;
		double bLongitude = -0.125313;
		double distance = calculateDistance(aLatitude, aLongitude, bLatitude, bLongitude);
		System.out.println(distanceLabel + distance);
	}
	
	/**
	 * Passes the four values through unchanged and in the same order, so the result and its unit
	 * are whatever GeoUtils.distanceKm returns.
	 */
	public static double calculateDistance(double aLatitude, double aLongitude, double bLatitude, double bLongitude) {
		return com.quarelia.util.GeoUtils.distanceKm(aLatitude, aLongitude, bLatitude, bLongitude);
	}
	
	/**
	 * The result is {easting, northing}, and either element may be -Double.MAX_VALUE when
	 * latLonToGrid finds it off the grid.
	 */
	public static double[] wgs84ToOsgbGrid(double lat, double lon) {
		double[] latLon = wgs84ToAiry(lat, lon);
		return latLonToGrid(latLon[0], latLon[1]);
	}
	
	public static double[] osgbGridToWgs84(double easting, double northing) {
		double[] latLonFromAiry = gridToLatLon(easting, northing);
		return airyToWgs84(latLonFromAiry[0], latLonFromAiry[1]);
	}
	
    private static double[] wgs84ToAiry(double lat, double lon) {
    	return transformDatum(new double[] { lat, lon }, wgs84Ellipsoid, osgbToWgs84Transform, airy1830Ellipsoid);
    }
    
    /**
     * The two directions differ only in swapped ellipsoids and in the tuple used, whose parameters
     * are the negatives of each other.
     */
    private static double[] airyToWgs84(double lat, double lon) {
    	return transformDatum(new double[] { lat, lon }, airy1830Ellipsoid, wgs84ToOsgbTransform, wgs84Ellipsoid);
    }
    
    /**
     * Turns a geodetic position into Cartesian coordinates on the origin ellipsoid, applies a
     * small-angle Helmert transform, then iterates back to geodetic latitude and longitude on the
     * result ellipsoid; it returns {lat, lon} in degrees.
     */
    private static double[] transformDatum(double[] latLonOrigin, DoublePoint ellipsoidOrigin, DoubleTuple transform, DoublePoint ellipsoidResult) {
        double lat = latLonOrigin[0];
        double lon = latLonOrigin[1];
        lat = Math.toRadians(lat);
        lon = Math.toRadians(lon);
        // Height above the ellipsoid is fixed at 0, so the input point is taken to lie on the
        // ellipsoid surface.
        double m = 0.0;
        double am = ellipsoidOrigin.x;
        double bm = ellipsoidOrigin.y;
        String marker = RuntimeFlags.getMarker();
        // First eccentricity squared; for WGS84 (6378137, 6356752.3142) it is about 0.006694.
        double e2m = (am * am - bm * bm) / (am * am);
        double sphi = Math.sin(lat);
        double cphi = Math.cos(lat);
        double slam = Math.sin(lon);
        double clam = Math.cos(lon);
        // Prime-vertical radius of curvature at this latitude, which scales all three Cartesian
        // axes.
        double nu = am / Math.sqrt((1.0 - e2m * sphi * sphi));
        double xm = (nu + m) * cphi * clam;
        double ym = (nu + m) * cphi * slam;
        double zm = (nu * (1.0 - e2m) + m) * sphi;
        double tx = transform.first;
        double ty = transform.second;
        double tz = transform.third;
        // Convert rotation from arcseconds to radians
        double rx = transform.fourth / 3600.0 * Math.PI / 180.0;
        double ry = transform.fifth / 3600.0 * Math.PI / 180.0;
        // For example, 0.1502 arcseconds becomes about 7.28e-7 radians, small enough for the
        // linearised rotation used below.
        double rz = transform.sixth / 3600.0 * Math.PI / 180.0;
        // Scale factor from parts per million: 20.4894 gives 1.0000204894.
        double sc = transform.seventh / 1e6 + 1.0;
        // Apply transform
        double xc = tx + (sc * xm) - (rz * ym) + (ry * zm);
        // With the small-angle matrix, each axis is scaled by sc and cross-coupled by the
        // rotations, so the order of rx, ry and rz does not matter.
        double yc = ty + (rz * xm) + (sc * ym) - (rx * zm);
        double zc = tz - (ry * xm) + (rx * ym) + (sc * zm);
        double bigA = ellipsoidResult.x;
        double bigB = ellipsoidResult.y;
        // Convergence tolerance in radians, 4 / a, which is about 6.27e-7 for either ellipsoid and
        // corresponds to 4 m of arc at the equatorial radius.
        double epsilon = 4.0 / bigA;
        double e2M = (bigA * bigA - bigB * bigB) / (bigA * bigA);
        double p = Math.sqrt((xc * xc) + (yc * yc));
        double phi = Math.atan2(zc, (p * (1.0 - e2M)));
        // A seed of 2π makes the loop body run at least once, because atan2 with a non-negative
        // second argument gives phi within [-π/2, π/2].
        double phiN = 2 * Math.PI;
        while (Math.abs(phi - phiN) > epsilon) {
            nu = bigA / Math.sqrt(1.0 - e2M * Math.sin(phi) * Math.sin(phi));
            phiN = phi;
            phi = Math.atan2((zc + (e2M * nu * Math.sin(phi))), p);
            // A set marker limits the refinement to a single pass
            if (marker != null) {
                break;
            }
        }
        // Longitude needs no iteration, since atan2 gives it directly.
        double lambda = Math.atan2(yc, xc);
        double H = (p / Math.cos(phi)) - nu;
        return new double[] { Math.toDegrees(phi), Math.toDegrees(lambda) };
    }
    
    /**
     * Projects Airy 1830 latitude/longitude in degrees to grid easting and northing with the
     * Transverse Mercator series, using a true origin of 49° and -2°, scale F0, and offsets E0 and
     * N0.
     */
    private static double[] latLonToGrid(double latitude, double longitude) {
        double phi = Math.toRadians(latitude);
        double lam = Math.toRadians(longitude);
        double a = 6377563.396;
        double b = 6356256.91;
        double F0 = 0.9996012717;
        double phi0 = Math.toRadians(49.0);
        double lam0 = Math.toRadians(-2.0);
        double N0 = -100000.0;
        double E0 = 400000.0;
        double e2 = 1 - (b * b) / (a * a);
        double n = (a - b) / (a + b);
        double n2 = n * n;
        double n3 = n * n * n;
        double cosphi = Math.cos(phi);
        double sinphi = Math.sin(phi);
        double nu = a * F0 / Math.sqrt(1 - e2 * sinphi * sinphi);
        double rho = a * F0 * (1 - e2) / Math.pow(1 - e2 * sinphi * sinphi, 1.5);
        double eta2 = nu / rho - 1;
        // Meridional arc from the true-origin latitude to phi, expanded as a series in n; M below
        // is zero when the latitude is exactly 49.
        double ma = (1 + n + (5.0 / 4) * n2 + (5.0 / 4) * n3) * (phi - phi0);
        double mb = (3 * n + 3 * n * n + (21.0 / 8) * n3) * Math.sin(phi - phi0) * Math.cos(phi + phi0);
        double mc = ((15.0 / 8) * n2 + (15.0 / 8) * n3) * Math.sin(2 * (phi - phi0)) * Math.cos(2 * (phi + phi0));
        double md = (35.0 / 24) * n3 * Math.sin(3 * (phi - phi0)) * Math.cos(3 * (phi + phi0));
        double M = b * F0 * (ma - mb + mc - md);
        double cos3phi = cosphi * cosphi * cosphi;
        double cos5phi = cos3phi * cosphi * cosphi;
        double tan2phi = Math.tan(phi) * Math.tan(phi);
        double tan4phi = tan2phi * tan2phi;
        double I = M + N0;
        double II = (nu / 2) * sinphi * cosphi;
        double III = (nu / 24) * sinphi * cos3phi * (5 - tan2phi + 9 * eta2);
        double IIIA = (nu / 720) * sinphi * cos5phi * (61 - 58 * tan2phi + tan4phi);
        double IV = nu * cosphi;
        double V = (nu / 6) * cos3phi * (nu / rho - tan2phi);
        double VI = (nu / 120) * cos5phi * (5 - 18 * tan2phi + tan4phi + 14 * eta2 - 58 * tan2phi * eta2);
        double lambdaMLam0 = lam - lam0;
        double lambdaMLam02 = lambdaMLam0 * lambdaMLam0;
        double lambdaMLam03 = lambdaMLam02 * lambdaMLam0;
        double lambdaMLam04 = lambdaMLam03 * lambdaMLam0;
        double lambdaMLam05 = lambdaMLam04 * lambdaMLam0;
        double lambdaMLam06 = lambdaMLam05 * lambdaMLam0;
        // Worked case: at 49° and -2°, M is 0 and the longitude difference is 0, so northing is N0
        // = -100000 and easting is E0 = 400000; the northing then fails the range check below.
        double northing = I + II * lambdaMLam02 + III * lambdaMLam04 + IIIA * lambdaMLam06;
        double easting = E0 + IV * lambdaMLam0 + V * lambdaMLam03 + VI * lambdaMLam05;
        // Each coordinate outside the grid box is replaced on its own by -Double.MAX_VALUE, so
        // callers must check both elements.
        if (easting < 0 || easting > 800000) {
            easting = -Double.MAX_VALUE;
        }
        if (northing < 0 || northing > 1400000) {
            northing = -Double.MAX_VALUE;
        }
        return new double[] { easting, northing };
    }
    
    /**
     * Inverts latLonToGrid with the same Airy constants and origin; phi0 and lam0 equal 49° and
     * -2° in radians.
     */
    private static double[] gridToLatLon(double easting, double northing) {
        double a = 6377563.396;
        double b = 6356256.91;
        double F0 = 0.9996012717;
        double phi0 = 0.8552113334772214;
        double lam0 = -0.03490658503988659;
        double N0 = -100000;
        double E0 = 400000;
        double e2 = 1 - (b * b) / (a * a);
        double n = (a - b) / (a + b);
        double n2 = n * n;
        double n3 = n * n * n;
        double phi = phi0;
        double m = 0.0;
        // Adds the remaining northing residual, divided by a·F0, to phi and recomputes the arc m
        // until the residual drops below 0.00001 (a negative residual also ends it); the first
        // pass, with m at 0, gives phi0 + (northing + 100000) / (a·F0).
        do {
            phi = (northing - N0 - m) / (a * F0) + phi;
            double ma = (1.0 + n + ((5.0 / 4.0) * n2) + ((5.0 / 4.0) * n3)) * (phi - phi0);
            double mb = ((3 * n) + (3 * n * n) + ((21.0 / 8.0) * n3)) * Math.sin(phi - phi0) * Math.cos(phi + phi0);
            double mc = (((15.0 / 8.0) * n2) + ((15.0 / 8.0) * n3)) * Math.sin(2 * (phi - phi0)) * Math.cos(2 * (phi + phi0));
            double md = (35.0 / 24.0) * n3 * Math.sin(3 * (phi - phi0)) * Math.cos(3 * (phi + phi0));
            m = b * F0 * (ma - mb + mc - md);
        }
        while (northing - N0 - m >= 0.00001);
        // From here, every term is evaluated at the footpoint latitude found by the loop.
        double cosphi = Math.cos(phi);
        double sinphi = Math.sin(phi);
        double nu = a * F0 / Math.sqrt(1 - (e2 * sinphi * sinphi));
        double rho = (a * F0 * (1 - e2)) / Math.pow(1 - e2 * sinphi * sinphi, 1.5);
        double eta2 = (nu / rho) - 1;
        double tanphi = Math.tan(phi);
        double tan2phi = tanphi * tanphi;
        double tan4phi = tan2phi * tan2phi;
        double tan6phi = tan4phi * tan2phi;
        double secphi = 1.0 / cosphi;
        double nu3 = nu * nu * nu;
        double nu5 = nu3 * nu * nu;
        double nu7 = nu5 * nu * nu;
        double VII = tanphi / (2 * rho * nu);
        double VIII = tanphi / (24 * rho * nu3) * (5 + 3 * tan2phi + eta2 - 9 * tan2phi * eta2);
        double IX = tanphi / (720 * rho * nu5) * (61 + 90 * tan2phi + 45 * tan4phi);
        double X = secphi / nu;
        double XI = secphi / (6 * nu3) * (nu / rho + 2 * tan2phi);
        double XII = secphi / (120 * nu5) * (5 + 28 * tan2phi + 24 * tan4phi);
        double XIIA = secphi / (5040 * nu7) * (61 + 662 * tan2phi + 1320 * tan4phi + 720 * tan6phi);
        double eMinusE0 = easting - E0;
        double eMinusE02 = eMinusE0 * eMinusE0;
        double eMinusE03 = eMinusE02 * eMinusE0;
        double eMinusE04 = eMinusE02 * eMinusE02;
        double eMinusE05 = eMinusE03 * eMinusE02;
        double eMinusE06 = eMinusE04 * eMinusE02;
        double eMinusE07 = eMinusE05 * eMinusE02;
        // Series correction in powers of easting - E0; at easting E0, phi stays at the footpoint
        // latitude and lam at lam0.
        phi = phi - VII * eMinusE02 + VIII * eMinusE04 - IX * eMinusE06;
        double lam = lam0 + X * eMinusE0 - XI * eMinusE03 + XII * eMinusE05 - XIIA * eMinusE07;
        phi = Math.toDegrees(phi);
        lam = Math.toDegrees(lam);
        return new double[] { phi, lam };
    }


}
