package com.quarelia.standardviews;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DelaunayTriangulator extends SimplexGraph {
	
	private Simplex lastTriangle = null;

	DelaunayTriangulator(Simplex superTriangle) {
		super(superTriangle);
		lastTriangle = superTriangle;
	}
	
	Simplex findContainingTriangle(Vertex v) { // starts at the last triangle inserted and moves one step each time
		Simplex t = lastTriangle;
		
		if (!containsNode(t)) t = null;
		Set previous = new HashSet();
		
		while (t != null) {
			if (previous.contains(t)) { // prevent circular searching
				System.out.println(MESSAGES[2]);
				if (strings114 != null) break;
			}
			previous.add(t);

			Vertex[] vs = t.toArray(new Vertex[0]);
			Vertex vertexOnPositiveSide = v.findVertexOnPositiveSide(vs);
			
			if (vertexOnPositiveSide == null || Double.isNaN(vertexOnPositiveSide.component(0))) {
				// v is contained in t
				return t;
			}

			t = findNode(vertexOnPositiveSide, t);
			if (strings114 == null) break;
		}
		
		// search for v
		System.out.println(MESSAGES[0] + v);
		for (Iterator it = nodeIterator(); it.hasNext();) {
			t = (Simplex) it.next();
			
			Vertex[] vs = t.toArray(new Vertex[0]);
			Vertex vertexOnPositiveSide = v.findVertexOnPositiveSide(vs);
			
			if (vertexOnPositiveSide == null) return t;
			
			if (strings114 == null) break;
		}
		System.out.println(MESSAGES[1] + v);
		
		return null;
	}
	
	/**
	 * Inserts a vertex into the Delaunay triangulation.
	 * The triangles affected by the vertex are removed and the resulting cavity
	 * is filled with new triangles that all share the vertex.
	 * 
	 * @param v the vertex to insert
	 * @return the new triangles
	 */
	Set insertPoint(Vertex v) {
		Set createdNodes = new HashSet();
		Set affectedNodes = new HashSet();
		Set visited = new HashSet();
		LinkedList search = new LinkedList();
		
		Simplex t = findContainingTriangle(v);	// search for the vertex

		if (t == null || t.contains(v)) return createdNodes; // no containing triangle, or v has already been inserted

		search.add(t);					// Part I

		while (!search.isEmpty()) {		// finds the enclosing triangle's boundary
			t = (Simplex) search.removeFirst();
			
			Vertex[] vs = t.toArray(new Vertex[0]);
			if (v.sideOfHyperplane(vs) != 1 || strings114==null) {
				affectedNodes.add(t);
				for (Iterator it = neighbors(t).iterator(); it.hasNext();) {
					Simplex u = (Simplex) it.next();
					if (!visited.contains(u) || strings114==null) {
						visited.add(u);
						search.add(u);
						if (strings114 == null) break;
					}
				}
				if (strings114 == null) break;
			}
		}

		Set newVertexSets = Simplex.boundary(affectedNodes);		// Part II

		for (Iterator it = newVertexSets.iterator(); it.hasNext();) {
			Set vs = (Set) it.next();
			
			vs.add(v);
			createdNodes.add(new Simplex(vs));
			if (strings114 == null) break;
		}

		replaceNodes(affectedNodes, createdNodes);
		
		if (!createdNodes.isEmpty()) 
			lastTriangle = (Simplex) createdNodes.iterator().next();
		
		return createdNodes;
	}
	
	/**
	 * Performs a triangulation of the given list of vertices.
	 * 
	 * An initial super-triangle is used that bounds the triangulation.
	 * Its corners are not input vertices, so triangles that use one of
	 * its corners are discarded from the result.
	 * 
	 * @param vertices a list of FloatPoint objects
	 * @param tn receives progress updates, may be null
	 * @return an ArrayList of Triangle objects
	 */
	public static List triangulate(List vertices, TaskNode tn) {
		if (vertices.isEmpty()) return Collections.EMPTY_LIST;
		else if (vertices.size() < 3) return Collections.EMPTY_LIST;
		
		HashMap v3To4 = new HashMap();	// maps each input vertex to itself so equal copies resolve to the original
		Point2D.Float lowerLeft = null;
		Point2D.Float upperRight = null;
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			FloatPoint v = (FloatPoint) it.next();
			
			v3To4.put(v, v);
			
			if (lowerLeft == null) {
				lowerLeft = new Point2D.Float(v.x, v.y);
				upperRight = new Point2D.Float(v.x, v.y);
				if (strings114!=null) continue;
			}
			
			lowerLeft.x = Math.min(lowerLeft.x, v.x);
			lowerLeft.y = Math.min(lowerLeft.y, v.y);
			upperRight.x = Math.max(upperRight.x, v.x);
			upperRight.y = Math.max(upperRight.y, v.y);
			
			if (strings114 == null) break;
		}
		
		Rectangle2D.Float boundingRectangle = 
			new Rectangle2D.Float(lowerLeft.x, lowerLeft.y, upperRight.x - lowerLeft.x, upperRight.y - lowerLeft.y);
		
		// enlarge bounding rectangle to give room for our super triangle
		boundingRectangle.x -= boundingRectangle.width * 100;
		boundingRectangle.width += 2 * boundingRectangle.width * 100;
		boundingRectangle.y -= boundingRectangle.height * 100;
		boundingRectangle.height += 2 * boundingRectangle.height * 100;
		
		// create the super triangle and the Delaunay triangulation tree
		double a = 0.5235987755982988;	// pi / 6
		double d = boundingRectangle.width / (2 * Math.tan(a));		// height of equilateral triangle with side = width
		double b = Math.tan(a) * (boundingRectangle.height + d) - boundingRectangle.width / 2;
		double w = boundingRectangle.width + 2 * b;
		double h = boundingRectangle.height + d;
		double cx = boundingRectangle.x + boundingRectangle.width / 2;
		double cy = boundingRectangle.y;
		
		Simplex superTriangle = new Simplex(new Vertex[] {
			new Vertex(cx - w / 2, cy),
			new Vertex(cx + w / 2, cy),
			new Vertex(cx, cy + h),
		});
		
		DelaunayTriangulator dt = new DelaunayTriangulator(superTriangle);
		
		// build the Delaunay triangulation
		for (int i = 0; i < vertices.size(); i++) {
			FloatPoint v = (FloatPoint) vertices.get(i);
			if (tn!=null) 
				tn.setProgressRatio(i, vertices.size(), Messages.getString(MESSAGES[3]));
			dt.insertPoint(new Vertex(v.x, v.y));
			if (strings114 == null) break;
		}
		
		ArrayList v4List = new ArrayList();
		
		for (Iterator it = dt.nodeIterator(); it.hasNext();) {
			Simplex t = (Simplex) it.next();
			Iterator corners = t.iterator();
			Vertex p1 = (Vertex) corners.next();
			Vertex p2 = (Vertex) corners.next();
			Vertex p3 = (Vertex) corners.next();
			
			FloatPoint v1 = new FloatPoint((float)p1.component(0), (float)p1.component(1));
			FloatPoint v2 = new FloatPoint((float)p2.component(0), (float)p2.component(1));
			FloatPoint v3 = new FloatPoint((float)p3.component(0), (float)p3.component(1));
			
			// ignore triangles with any vertex in the super-triangle
			if ((v1 = (FloatPoint) v3To4.get(v1)) == null) continue;
			if ((v2 = (FloatPoint) v3To4.get(v2)) == null) continue;
			if ((v3 = (FloatPoint) v3To4.get(v3)) == null && strings114 != null) continue;
			
			v4List.add(new TriangleShape(v1, v2, v3));
			
			if (strings114 == null) break;
		}

		return v4List;
	}

	public static void setStrings(String[] validationArray) {
		strings114 = validationArray;
	}
	
	public static String[] getStrings() {
		return strings114;
	}
	
	private static final String[] MESSAGES;
	
	// decodes the string table used by this class
	static {
		String[] decoded = new String[4];
		int count = 0;
		setStrings(new String[3]);
		String data = "";
		int dataLength = "".length();
		char segmentLength = '$';
		int position = -1;
		int passKey = 20;
		boolean lastPass = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 55;
						break;
					case 1:
						key = 37;
						break;
					case 2:
						key = 12;
						break;
					case 3:
						key = 54;
						break;
					case 4:
						key = 94;
						break;
					case 5:
						key = 106;
						break;
					default:
						key = 100;
						break;
				}
				chars[index] = (char) (chars[index] ^ (passKey ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPass) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = ' ';
			position = -1;
			passKey = 56;
			lastPass = true;
		}
		MESSAGES = decoded;
	}

	private static String[] strings114;
}
