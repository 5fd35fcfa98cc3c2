package com.quarelia;

/**
 * The registry of the program's file types under the name that the file actions use; its members are those
 * of {@link FileExtensions}.
 */
public class ProductRegistry extends FileExtensions {
}
