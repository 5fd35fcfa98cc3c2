/*
 * Orders files by name, ignoring case first and breaking ties by case-sensitive order, so two
 * names that differ only in case never compare as equal.
 */
package com.quarelia.dm._legacy;

import java.io.File;
import java.util.Comparator;

class FileNameComparator
implements Comparator<File> {
    FileNameComparator() {
    }

    @Override
    public int compare(File file, File otherFile) {
        String name = file.getName();
        String otherName = otherFile.getName();
        int result = String.CASE_INSENSITIVE_ORDER.compare(name, otherName);
        if (result != 0) {
            return result;
        }
        // Example: "A.txt" and "a.txt" tie without case, and here 'A' (65) sorts before 'a' (97).
        return name.compareTo(otherName);
    }
}
