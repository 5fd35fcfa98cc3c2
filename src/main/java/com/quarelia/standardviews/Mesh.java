package com.quarelia.standardviews;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.MultiMap;
import com.quarelia.util.TaskNode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Triangulated mesh built from pairs of points: the 'active' triangles span
 * the start points and the 'paired' triangles span the matching end points.
 * Both coverages have a search index and a list of their boundary edges.
 */
public class Mesh
{
	public final String name;
	
	private final List<PointPair> edges;
	private final List<MeshPoint> startPoints;
	private final List<MeshPoint> endPoints;
	private final List<TriangleShape> triangles;
	private final List<TriangleShape> pairedTriangles;
	private final QuadTreeIndex triangleIndex;
	private final QuadTreeIndex pairedIndex;
	/** Boundary edges of the active triangles, each with the triangle it
	 * belongs to. */
	private final List<AngleRange> edgeHits;
	/** The edges of the paired triangles matching {@link #edgeHits}, index for index. */
	private final List<AngleRange> pairedEdgeHits;

	/**
	 * Make a new mesh from the given point pairs.
	 * 
	 * @param edges
	 *          point pairs; the start points are triangulated and the end
	 *          points form the paired triangles
	 * @param task
	 *          optional progress reporter
	 * @param name
	 *          label for the mesh
	 */
	public Mesh( List<PointPair> edges, final TaskNode task, String name ) {
		this.edges = edges;
		
		this.name = name;

		// Separate out the start points and end points of the pairs.
		this.startPoints = new ArrayList<MeshPoint>( edges.size() );
		this.endPoints = new ArrayList<MeshPoint>( edges.size() );
		for (PointPair pair : edges) {
			this.startPoints.add( pair.start );
			this.endPoints.add( pair.end );
		}

		// Create the triangulation.
		this.triangles = DelaunayTriangulator.triangulate( startPoints, task );

		// Create the paired copies of the active triangles.
		this.pairedTriangles = new ArrayList<TriangleShape>( triangles.size() );
		for (TriangleShape tri : triangles) {
			GroupNode pt = new GroupNode(
					((MeshPoint)tri.firstVertex).duplicate(),
					((MeshPoint)tri.secondVertex).duplicate(),
					((MeshPoint)tri.thirdVertex).duplicate() );
			pairedTriangles.add( pt );
		}

		// Make search indices.
		triangleIndex = new QuadTreeIndex( triangles );
		pairedIndex = new QuadTreeIndex( pairedTriangles );
		
		// Build edge index by finding edges that exist in only one triangle.
		edgeHits = buildEndpoints();
		pairedEdgeHits = mapEdges(edgeHits);

		// Link overlapping paired triangles.
		matchPairs( task );
	}

	/**
	 * Get the boundary edges of the active triangles.
	 */
	private ArrayList<AngleRange> buildEndpoints() {

		/* Map each edge of every active triangle to the triangles that
		 * contain it. */

		MultiMap<LineSegment, TriangleShape> byEndpoint = new MultiMap<>();
		for (TriangleShape tri : triangles) {
			if (tri.kind != 0) continue;
			byEndpoint.put( tri.firstEdge, tri );
			byEndpoint.put( tri.secondEdge, tri );
			byEndpoint.put( tri.thirdEdge, tri );
		}

		/* Keep the edges that belong to exactly one triangle and whose
		 * reverse belongs to none. */

		Set<LineSegment> examined = new HashSet<>();
		ArrayList<AngleRange> result = new ArrayList<>();
		FloatPoint centre = triangleIndex.getBounds();
		for (LineSegment edge : byEndpoint.keySet()) {
			// An inner edge is also present in its reversed direction.
			if (byEndpoint.get( edge.reversed() ) != null) continue;

			List<TriangleShape> tris = byEndpoint.get( edge );
			if (tris.size() > 1) continue;
			TriangleShape tri = tris.get(0);
			LineSegment reversed = edge.reversed();
			// Record each edge only once, whichever its direction.
			if (!examined.add( edge ) || !examined.add( reversed )) continue;

			// Use the direction in which the triangle holds the edge.
			if (edge.equals(tri.firstEdge)
				|| edge.equals( tri.secondEdge )
				|| edge.equals( tri.thirdEdge )) {
				result.add( new AngleRange( tri, edge, centre ) );
			} else {
				result.add( new AngleRange( tri, reversed, centre ) );
			}
		}

		return result;
	}

	/** Links every pair of overlapping paired triangles to each other. */
	private void matchPairs( final TaskNode task ) {
		int pairCount = 0;
		for (int i = 0; i < pairedTriangles.size(); i++) {
			if (task != null) {
				task.setProgressRatio( i, pairedTriangles.size(), Messages.get( strings[3] ) + strings[1] + pairCount + "" );
			}
			final GroupNode t1 = (GroupNode)pairedTriangles.get( i );
			for (int j = i + 1; j < pairedTriangles.size(); j++) {
				GroupNode t2 = (GroupNode)pairedTriangles.get( j );
				if (!t1.overlapsTriangle( t2 )) continue;
				t1.addChild( t2 );
				t2.addChild( t1 );
				pairCount++;
			}
		}
	}

	public List<TriangleShape> getTriangles() {
		return Collections.unmodifiableList( triangles );
	}

	public List<TriangleShape> getPairedTriangles() {
		return Collections.unmodifiableList( pairedTriangles );
	}

	/** Find the triangle in the 'active' coverage whose paired counterpart is
	 * passed in. */
	public TriangleShape originalOf( TriangleShape paired ) {
		int i = pairedTriangles.indexOf( paired );
		return triangles.get( i );
	}

	/** Find the triangle in the 'paired' coverage whose 'active' counterpart is
	 * passed in. */
	public TriangleShape pairedWith( TriangleShape active ) {
		int i = triangles.indexOf( active );
		return pairedTriangles.get( i );
	}

	/**
	 * Recreate a mesh from saved data.
	 * 
	 * @param data
	 *          saved mesh info
	 */
	public Mesh( MeshData data ) {
		this.name = data.name;

		int vertCount = data.pairs.length;
		this.edges = new ArrayList<PointPair>( vertCount );
		this.startPoints = new ArrayList<MeshPoint>( vertCount );
		this.endPoints = new ArrayList<MeshPoint>( vertCount );
		for (int i = 0; i < vertCount; i++) {
			PointPair edge = data.pairs[i];
			this.edges.add( edge );
			this.startPoints.add( edge.start );
			this.endPoints.add( edge.end );
		}

		int triangleCount = data.firstIndices.length;
		this.triangles = new ArrayList<TriangleShape>( triangleCount );
		this.pairedTriangles = new ArrayList<TriangleShape>( triangleCount );
		for (int i = 0; i < triangleCount; i++) {
			triangles.add( newTriangle( data.firstIndices[i], data.secondIndices[i], data.thirdIndices[i], startPoints ) );
			pairedTriangles.add( newPairedTriangle( data.firstIndices[i], data.secondIndices[i], data.thirdIndices[i], endPoints ) );
		}

		// Make search indices.
		triangleIndex = new QuadTreeIndex( triangles );
		pairedIndex = new QuadTreeIndex( pairedTriangles );
		
		// Build edge index by finding edges that exist in only one triangle.
		edgeHits = buildEndpoints();
		// Equivalent edge index, except for paired triangles.
		pairedEdgeHits = mapEdges(edgeHits);

		// Link overlapping paired triangles.
		matchPairs( null );
	}

	/** Make the equivalent edges of the paired triangles for the given active
	 * edges, keeping their order. */
	private ArrayList<AngleRange> mapEdges( List<AngleRange> source ) {
		ArrayList<AngleRange> result = new ArrayList<>( source.size() );
		FloatPoint centre = pairedIndex.getBounds();
		for (AngleRange ar : source) {
			TriangleShape tri = ar.centre, pairedTri = this.pairedWith( tri );
			LineSegment edge = ar.bounds;
			if (edge.equals( tri.firstEdge )) {
				edge = pairedTri.firstEdge;
			} else if (edge.equals( tri.secondEdge )) {
				edge = pairedTri.secondEdge;
			} else {
				edge = pairedTri.thirdEdge;
			}
			result.add( new AngleRange( pairedTri, edge, centre ) );
		}

		return result;
	}

	/** Find the active edge matching the given paired edge. */
	AngleRange toOriginalEdge( AngleRange mine ) {
		int i = pairedEdgeHits.indexOf( mine );
		return edgeHits.get( i );
	}

	/** Find the paired edge matching the given active edge. */
	AngleRange toPairedEdge( AngleRange theirs ) {
		int i = edgeHits.indexOf( theirs );
		return pairedEdgeHits.get( i );
	}

	/** Make a single triangle of the active coverage. */
	private TriangleShape newTriangle( int a, int b, int c, List<MeshPoint> pts ) {
		return new TriangleShape( pts.get( a ), pts.get( b ), pts.get( c ) );
	}
	
	/** Make a single triangle of the paired coverage. */
	private TriangleShape newPairedTriangle( int a, int b, int c, List<MeshPoint> pts ) {
		return new GroupNode( pts.get( a ), pts.get( b ), pts.get( c ) );
	}

	/**
	 * Create a saveable set of Mesh information, including the point pairs and
	 * the indices in the start point list of the three vertices that make up
	 * each triangle.
	 */
	public MeshData toData() {
		MeshData meshData = new MeshData();
		meshData.name = this.name;
		meshData.pairs = edges.toArray( new PointPair[edges.size()] );

		int triangleCount = triangles.size();
		meshData.firstIndices = new int[triangleCount];
		meshData.secondIndices = new int[triangleCount];
		meshData.thirdIndices = new int[triangleCount];

		for (int i = 0; i < triangleCount; i++) {
			TriangleShape tri = triangles.get( i );
			meshData.firstIndices[i] = startPoints.indexOf( tri.firstVertex );
			meshData.secondIndices[i] = startPoints.indexOf( tri.secondVertex );
			meshData.thirdIndices[i] = startPoints.indexOf( tri.thirdVertex );
		}

		return meshData;
	}

	/** Find the active coverage triangle at the given hit co-ordinates. */
	public TriangleShape triangleAt( Point2D.Float hit ) {
		return triangleIndex.findAt( hit );
	}
	/** Find the paired coverage triangle at the given hit co-ordinates. */
	public TriangleShape pairedTriangleAt( Point2D.Float hit ) {
		return pairedIndex.findAt( hit );
	}

	public QuadTreeIndex getTriangleIndex() {
		return triangleIndex;
	}

	public QuadTreeIndex getPairedIndex() {
		return pairedIndex;
	}

	public List<AngleRange> getEdges() {
		return edgeHits;
	}

	public List<AngleRange> getPairedEdges() {
		return pairedEdgeHits;
	}

	/** Find the active coverage edge at the angle of the given hit co-ordinates. */
	public AngleRange edgeAt( Point2D.Float hit ) {
		return findEdge( edgeHits, hit, triangleIndex.getBounds() );
	}

	/** Find the paired coverage edge at the angle of the given hit co-ordinates. */
	public AngleRange pairedEdgeAt( Point2D.Float hit ) {
		return findEdge( pairedEdgeHits, hit, pairedIndex.getBounds() );
	}

	/** Find the edge covering the angle of the given hit co-ordinates, in the given collection. */
	private static AngleRange findEdge( List<AngleRange> collection, Point2D.Float hit, FloatPoint centre ) {
		
		// Angle of the hit as seen from the centre.
		float angle = LineSegment.angleOf( centre.x, centre.y, hit.x, hit.y );
		
		for (AngleRange e : collection) {
			if (e.containsAngle( angle )) {
				return e;
			}
		}
		
		return null;
	}

	/** Is there any triangle at the given hit co-ordinates in the paired coverage? */
	public boolean hasTriangleAt( Point2D.Float hit ) {
		return pairedTriangleAt( hit ) != null;
	}

	/**
	 * Apply a drag to the given point to the active triangle there, together
	 * with its paired counterpart.
	 * <p>
	 * If no triangle is at the point and {@code acceptEdge} is {@code true},
	 * the triangle of the boundary edge at the angle of the point is used.
	 * 
	 * @param hit
	 *          the dragged-to point
	 * @param acceptEdge
	 *          try to use the boundary edges of the triangulation if not over a
	 *          triangle
	 * @return {@code true} if the drag was applied
	 */
	public boolean dragTriangle( Point2D.Float hit, boolean acceptEdge ) {
		
		TriangleShape t = triangleAt( hit );

		TriangleShape to;
		if (t == null) {
			if (!acceptEdge) return false;
			
			AngleRange e = edgeAt( hit );
			if (e == null) return false;
			
			t = e.arcPoint;
			to = toPairedEdge( e ).arcPoint;
		} else {
			to = pairedWith( t );
		}
		
		try {
			t.projectOntoBoundary( hit, to );
		} catch (Exception e) {
			final ErrorReporter2 f = new ErrorReporter2();
			f.withException( e );
			f.addDetail( com.quarelia.util.Messages
					.get( strings[0] ) );
			f.report();
			return false;
		}

		return true;
	}

	/**
	 * Apply a drag to the given point to the paired triangle there, together
	 * with its active counterpart.
	 * <p>
	 * If no triangle is at the point and {@code acceptEdge} is {@code true},
	 * the triangle of the paired boundary edge at the angle of the point is
	 * used.
	 * 
	 * @param hit
	 *          the dragged-to point
	 * @param acceptEdge
	 *          try to use the boundary edges of the triangulation if not over a
	 *          triangle
	 * @return {@code true} if the drag was applied
	 */
	public boolean dragPairedTriangle( Point2D.Float hit, boolean acceptEdge ) {
		
		TriangleShape t = pairedTriangleAt( hit );
		TriangleShape to;
		if (t == null) {
			if (!acceptEdge) return false;

			AngleRange e = pairedEdgeAt( hit );
			if (e == null) return false;

			t = e.arcPoint;
			to = toOriginalEdge( e ).arcPoint;
		} else {
			to = originalOf( t );
		}

		try {
			t.projectOntoBoundary( hit, to );
		} catch (Exception e) {
			final ErrorReporter2 f = new ErrorReporter2();
			f.withException( e );
			f.addDetail( com.quarelia.util.Messages
					.get( strings[2] ) );
			f.report();
			return false;
		}
		
		return true;
	}
	
	private static final String[] strings;
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 'j';
		int offset = -1;
		int seed = 85;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 89;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 74;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 73;
						break;
					default:
						mask = 13;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String( chars ).intern();

			// Each further chunk is preceded by its length.
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt( offset );
				continue;
			}
			if (secondPart) {
				break;
			}
			// The second packed part is decoded with another seed.
			packed = "";
			packedLength = packed.length();
			chunkLength = 'j';
			offset = -1;
			seed = 116;
			secondPart = true;
		}
		strings = decoded;
	}
}
