package com.quarelia.util;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PathSmoother {
	
	/** Checks for contiguous sequences of 3 or more pts that lie in order on the same horizontal or vertical line
	 * and replaces the sequence with a single line segment between the first and last points. */
	public static ArrayList<Point2D> removeCollinear(ArrayList<? extends Point2D> in_pts) {
		
		if(in_pts.size() < 3) return (ArrayList<Point2D>) in_pts; // too small
		
		Point2D p1=null, p2=null, p3=null;
		ArrayList<Point2D> out_pts = null;
		for(int pi=0, nPts = in_pts.size(); pi < nPts; pi++) {
			p3 = in_pts.get(pi);
			
			// Initialize 2 samples if required.
			
			if(pi == 0) {
				p1 = p3;
				continue;
			}
				
			if(pi == 1) {
				p2 = p3;
				continue;
			}
			
			if(isCollinear(p1, p2, p3)) {
				// We found a contiguous run of 3 or more points in a line that "share" a single common endpoint
				if(out_pts == null) {
					out_pts = new ArrayList<Point2D>(in_pts.size()); // should be plenty big enough i.e. smaller than what we're simplifying
					out_pts.addAll(in_pts.subList(0, pi-1));
				}
				p2=p3;
			}
			else {
				// Next point cannot be added to the current run, so close it off here:
				if(out_pts != null) {
					out_pts.add(p2); // common endpoint of the prevous incomplete segment & the next 
				}
				p1=p2; // we shuffle down and add 1 point per iteration
				p2=p3;
			}
		}
		
		if(out_pts != null) {
			// Add the last pending point:
			out_pts.add(p2);
			return out_pts;
		} else {
			return (ArrayList<Point2D>) in_pts; // unchanged
		}
	}
	
	private static boolean isCollinear(Point2D p1, Point2D p2, Point2D p3) {
		
		// Y identical?
		
		if(p1.getY() == p2.getY()  && p2.getY() == p3.getY()) {
			if(p1.getX() <= p2.getX()  && p2.getX() <= p3.getX()) {
				// dragging to the right
				return true;   
			}
			if(p1.getX() >= p2.getX()  && p2.getX() >= p3.getX()) {
				// dragging to the left
				return true;
			}
		}
		
		// X identical?
		
		if(p1.getX() == p2.getX()  && p2.getX() == p3.getX()) {
			if(p1.getY() <= p2.getY()  && p2.getY() <= p3.getY()) {
				// dragging down
				return true;   
			}
			if(p1.getY() >= p2.getY()  && p2.getY() >= p3.getY()) {
				// dragging up
				return true;
			}
		}
	
		return false;
	}
	
	public static ArrayList<Point2D> smooth(ArrayList<? extends Point2D> in_pts) {
		return chaikin(in_pts, true);
	}

	
	/** NB: It can be unhelpful to smooth too many times: for some special points (e.g. colinear points)
	 * the observed behaviour is a progressive pulling-in towards the centre of gravity of the path. */
	public static ArrayList<Point2D> chaikin(ArrayList<? extends Point2D> in_pts, boolean isClosed) {
		
		if(in_pts.size() < 3) return (ArrayList<Point2D>) in_pts; // too small
		
		// Get midpoints between successive points, then midpoints between those, etc:
		
		ArrayList<Point2D> batch1 = midpoints((ArrayList<Point2D>) in_pts, isClosed);
		ArrayList<Point2D> batch2 = midpoints(batch1, isClosed);
		
		// Create the list of smoothed points:
		
		ArrayList<Point2D> smoothPts = new ArrayList<Point2D>();

		// First point:
		
		Point2D lastB2 = batch2.get(batch2.size()-1);
		Point2D firstIn = in_pts.get(0);
		
		if(isClosed) {
			smoothPts.add(new Point2D.Double((lastB2.getX() * 0.5 + firstIn.getX() * 0.5), (lastB2.getY() * 0.5 + firstIn.getY() * 0.5)));
		}
		
		// Middle points:
		
		int last = in_pts.size();
		if(!isClosed) last--;
		
		for(int i=1; i<last; i++) {
			Point2D m1 = batch2.get(i-1);
			
			Point2D original = in_pts.get(i);
			
			smoothPts.add(new Point2D.Double((m1.getX() + original.getX())/2.0, (m1.getY() + original.getY())/2.0));
		}
		
		// Merge the shortcuts with the original points:
		
		if(isClosed) return interleave(smoothPts, batch1);
		else return interleave(batch1, smoothPts);
	}
	
	private static ArrayList<Point2D> midpoints(ArrayList<Point2D> pts, boolean isClosed) {
		
		ArrayList<Point2D> midpoints = new ArrayList<Point2D>();
		
		int np = pts.size();
		Point2D previous = pts.get(0);
		
		int start = 1;
		for(int i=start; i<np; i++) {
			Point2D p = pts.get(i);
			midpoints.add(ShapeGeometry.midpoint(previous, p));
			previous = p;
		}
		
		if(isClosed) {
			midpoints.add(ShapeGeometry.midpoint(previous, pts.get(0)));
		}
		
		return midpoints;
	}

	public static ArrayList<? extends Point2D> smoothIterations(ArrayList<? extends Point2D> in_pts, int iterations, boolean isClosed) {
		
		if(in_pts.size() < 2) return (ArrayList<? extends Point2D>) in_pts; // too small
		
		ArrayList<Point2D> last_pts = (ArrayList<Point2D>) in_pts;
		for(int i=0; i<iterations; i++) {
			Point2D first = last_pts.get(0);
			Point2D last = last_pts.get(last_pts.size()-1);
			
			last_pts = chaikin(last_pts, false); 
			
			if(isClosed) {
				last_pts.add(0, first);
				last_pts.add(last);
			}
		}
		
		return last_pts;
	}

	private static ArrayList<Point2D> interleave(ArrayList<Point2D> A1, ArrayList<Point2D> A2) {
		ArrayList<Point2D> out = new ArrayList<Point2D>();

		for(int i=0; i<A1.size()  ||  i<A2.size(); i++) {
			if(i < A1.size()) out.add(A1.get(i));
			if(i < A2.size()) out.add(A2.get(i));
		}
		return out;
	}

}
