/*
 * Sorts Files with FileNameComparator and checks that only the name decides the order, never the
 * parent folder. Names compare case-insensitively first. Names equal apart from case put the
 * capital form first, so A.txt precedes a.txt and B.TXT precedes b.txt.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileNameComparatorTest {

    @Test
    void ordersFilesByNameIgnoringCaseThenCapitalsFirstWhateverTheirFolder() {
        final List<File> files = new ArrayList<>();
        for (final String path : new String[] {"/a/b.txt", "/z/A.txt", "/b/a.txt", "/c/B.TXT"}) {
            files.add(new File(path));
        }
        files.sort(new FileNameComparator());
        final List<String> names = new ArrayList<>();
        files.forEach(f -> names.add(f.getName()));
        assertEquals(List.of("A.txt", "a.txt", "B.TXT", "b.txt"), names);
        // Equal names in different folders compare as 0. /zz/a.txt sorts before /aa/b.txt despite
        // its folder.
        assertEquals(0, new FileNameComparator().compare(new File("/x/same.csv"), new File("/y/same.csv")));
        assertTrue(new FileNameComparator().compare(new File("/zz/a.txt"), new File("/aa/b.txt")) < 0);
    }
}
