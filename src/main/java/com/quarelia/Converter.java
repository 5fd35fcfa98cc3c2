package com.quarelia;

public interface Converter
{
    /** The kind (Resource.getType) of a folder: the one beside a converted file that holds its parts (FileTransformTask). */
    String TYPE_FOLDER = "";

    String toString();
}
