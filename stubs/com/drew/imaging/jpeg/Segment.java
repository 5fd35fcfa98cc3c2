/*
 * Stand-in for the JPEG segment class of a patched metadata-extractor (absent from the served
 * versions): one marker segment of a JPEG file, its marker byte and its data.
 */
package com.drew.imaging.jpeg;

public class Segment {

    public final byte marker;

    public final byte[] data;

    public Segment(byte marker, byte[] data) {
        this.marker = marker;
        this.data = data;
    }
}
