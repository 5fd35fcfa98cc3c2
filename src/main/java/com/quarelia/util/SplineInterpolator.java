package com.quarelia.util;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * This class computes smooth interpolated segments through a set of points,
 * by creating a pair of cubic spline polynomials in X and Y through the points specified.
 * The profile passes through each point and has the same direction on both sides
 * of each inner point; the ends are left free.
 *
 * This class is not intended for general use; it assumes that the input points are adjacent,
 * and at least two points are required, otherwise the points are returned unchanged.
 */
public class SplineInterpolator
{
	/**
	 * Computes the polynomial coefficients for a set of cubic polynomials
	 * that derive from the gradients specified at adjacent points.
	 * @param n The number of segments; one polynomial is computed per segment. n>=1
	 * @param data A list of at least n+1 adjacent points guiding the shape to be generated
	 * @param band True to return the polynomials for x, ie the x values for the profile.
	 * False to return the polynomials for y.
	 */
	private static CubicPolynomial[] computeSplines( int n, ArrayList data, boolean band )
	{
		float[] w = new float[n+1];				// diagonal
		float[] r = new float[n+1];				// RHS
		float[] f = new float[n+1];				// solution

		// Solve the tridiagonal system for the gradients at each point
		w[0] = 0.5f;
		for  ( int i=1; i<n; i++ )
		{
			w[i] = 1f/(4.f-w[i-1]);
		}
		w[n] = 1f/(2.f-w[n-1]);
		r[0] = 3.f * (getCoordinate( data, band, 1 ) - getCoordinate( data, band, 0 )) * w[0];
		for ( int i=1; i<n; i++ )
		{
			r[i] = (3.f*(getCoordinate( data, band, i+1 ) - getCoordinate( data, band, i-1 )) - r[i-1]) * w[i];
		}
		r[n] = (3.f*(getCoordinate( data, band, n ) - getCoordinate( data, band, n-1 )) - r[n-1]) * w[n];
		f[n] = r[n];
		for ( int i=n-1; i>=0; i-- )
		{
			f[i] = r[i] - w[i] * f[i+1];
		}

		/**
		 * Compute a polynomial for each segment, enforcing the second derivative to be equal at the shared point.
		 */
		CubicPolynomial[] result = new CubicPolynomial[n];
		for ( int i=0; i<result.length; i++ )
		{
			result[i] = new CubicPolynomial(
				getCoordinate( data, band, i ),
				f[i],
				3.f * (getCoordinate( data, band, i+1 ) - getCoordinate( data, band, i )) - 2.f * f[i] - f[i+1],
				2.f * (getCoordinate( data, band, i ) - getCoordinate( data, band, i+1 )) +     f[i] + f[i+1]
			);
		}
		return (result);
	}

	private static float getCoordinate( ArrayList data, boolean band, int i )
	{
		Point2D point = (Point2D)data.get(i);
		if ( point instanceof Point2D.Float )
		{
			return (band ? ((Point2D.Float)point).x : ((Point2D.Float)point).y);
		}
		return ((float)(band ? point.getX() : point.getY()));
	}

	public static ArrayList interpolatePoints(ArrayList<? extends Point2D> points, int DIVISIONSPerSegment)
	{
		if ( points.size() < 2 )
		{
			// Return unchanged
		}
		else
		{
			// Compute form polynomials
			int segments = points.size()-1;
			CubicPolynomial[] curvesX = computeSplines( segments, points, true );
			CubicPolynomial[] curvesY = computeSplines( segments, points, false );
			// Create a new array
			ArrayList pointsNew = new ArrayList();
			// Add the first point
			pointsNew.add( new Point2D.Float(curvesX[0].evaluate(0.0f), curvesY[0].evaluate(0.0f)));
			// Add each of the other points using the parametric segments
			for ( int i=0; i<curvesX.length; i++ )
			{
				for ( int k=1; k<=DIVISIONSPerSegment; k++ )
				{
					// Use each segment to generate interpolated points
					float param = (float)k/DIVISIONSPerSegment;
					pointsNew.add( new Point2D.Float(curvesX[i].evaluate(param), curvesY[i].evaluate(param)));
				}
			}
			points = pointsNew;
		}
		return (points);
	}
}
