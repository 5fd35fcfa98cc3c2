package com.quarelia.util;

/**
 * A grid of tiles whose points a shape accepts or leaves to another acceptor (ShapeAcceptor).
 */
interface TileGrid {
}
