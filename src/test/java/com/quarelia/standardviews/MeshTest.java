/*
 * Checks that Mesh triangulates the start points of point pairs, builds matching triangles from
 * their end points, and keeps just the boundary edges. It also checks that triangles can be found
 * at a point and mapped to and from their pairs, and that saving to MeshData and rebuilding gives
 * the same triangles.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MeshTest {

    /**
     * Four corners of a 10×10 square, each paired with a point 100 to its right.
     */
    private static List<PointPair> square() {
        final List<PointPair> pairs = new ArrayList<>();
        final double[][] corners = { { 0, 0 }, { 10, 0 }, { 10, 10 }, { 0, 10 } };
        for (final double[] c : corners) {
            pairs.add(new PointPair(new MeshPoint(c[0], c[1]), new MeshPoint(c[0] + 100, c[1])));
        }
        return pairs;
    }

    @Test
    void triangulatesStartPointsPairsTrianglesAndFindsBoundary() {
        // A square gives 2 triangles but 4 edges, the outline without the diagonal. The paired
        // side has the same counts.
        final Mesh mesh = new Mesh(square(), null, "m");

        assertEquals(2, mesh.getTriangles().size());
        assertEquals(2, mesh.getPairedTriangles().size());
        assertEquals(4, mesh.getEdges().size());
        assertEquals(4, mesh.getPairedEdges().size());

        // (8, 1) lies inside the start square, so a triangle is found. pairedWith and originalOf
        // undo each other.
        final TriangleShape hit = mesh.triangleAt(new Point2D.Float(8, 1));
        assertNotNull(hit);
        assertSame(hit, mesh.originalOf(mesh.pairedWith(hit)));
        // pairedTriangleAt takes a point in start coordinates, which is why (8, 1) finds the
        // paired triangle even though the paired square lies 100 to the right.
        assertSame(mesh.pairedWith(hit), mesh.pairedTriangleAt(new Point2D.Float(8, 1)));
        // (50, 50) is outside the square, so no triangle is found.
        assertNull(mesh.triangleAt(new Point2D.Float(50, 50)));
    }

    @Test
    void savedDataRebuildsTheSameTriangles() {
        final Mesh mesh = new Mesh(square(), null, "m");
        // The saved data carries the name and the three vertex index arrays. The rebuilt mesh must
        // save the same indices in the same order.
        final MeshData data = mesh.toData();
        final Mesh copy = new Mesh(data);

        assertEquals("m", copy.name);
        assertEquals(2, copy.getTriangles().size());
        assertEquals(4, copy.getEdges().size());
        final MeshData again = copy.toData();
        for (int i = 0; i < data.firstIndices.length; i++) {
            assertEquals(data.firstIndices[i], again.firstIndices[i]);
            assertEquals(data.secondIndices[i], again.secondIndices[i]);
            assertEquals(data.thirdIndices[i], again.thirdIndices[i]);
        }
    }
}
