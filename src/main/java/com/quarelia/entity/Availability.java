package com.quarelia.entity;

/**
 * The availability of a folder location that {@link FolderLocationContext} shows. No code of the program names
 * one of its values, so it holds none.
 */
public enum Availability {
}
