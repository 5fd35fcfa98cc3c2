package com.quarelia;

public interface Converter
{
    /** The kind (Resource.getType) of a folder: the one beside a converted file that holds its parts (FileTransformTask). */
    String TYPE_FOLDER = "";

    /**
     * The extensions (with their dots) of the files that the document converter takes besides the plain document
     * types, which are also the companion parts copied beside a converted file (ResourceHandler2). None are named
     * in this tree, so the list is empty.
     */
    String[] extensions = {};

    String toString();
}
