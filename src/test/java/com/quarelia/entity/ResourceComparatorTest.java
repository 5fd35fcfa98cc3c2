/*
 * Sorts one listing of files, written to a temporary folder, with ResourceComparator in each of
 * the four SortOrder2 orders and compares the names that result. The file helper writes each file
 * with its own name as content and sets its modified time. sorted sorts a copy, so the same
 * listing serves all four orders, and it turns a null entry into a null name.
 */
package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceComparatorTest {

    @TempDir
    Path folder;

    private Resource file(final String name, final long modified) throws Exception {
        final File file = Files.writeString(folder.resolve(name), name).toFile();
        file.setLastModified(modified);
        return ResourceLoader2.fromFile(file);
    }

    private static List<String> sorted(final List<Resource> resources, final SortOrder2 order) {
        final List<Resource> copy = new ArrayList<>(resources);
        // The comparator is built with null as its second argument; the null entry in the listing
        // ends last in every order, descending ones included.
        copy.sort(new ResourceComparator(order, null));
        final List<String> names = new ArrayList<>();
        for (final Resource r : copy) {
            names.add(r == null ? null : r.getName());
        }
        return names;
    }

    @Test
    void ordersAListingByNameOrDateEitherWayWithMissingEntriesLast() throws Exception {
        final List<Resource> listing = Arrays.asList(file("b.iox", 3_000_000L), null, file("A.iox", 1_000_000L),
                file("c.iox", 2_000_000L));
        // 'A' sorts before 'b' whether or not case counts, so the name orders here hold either
        // way.
        assertEquals(Arrays.asList("A.iox", "b.iox", "c.iox", null), sorted(listing, SortOrder2.NAME_ASCENDING));
        assertEquals(Arrays.asList("c.iox", "b.iox", "A.iox", null), sorted(listing, SortOrder2.NAME_DESCENDING));
        // Modified times are 3,000,000 for b, 2,000,000 for c and 1,000,000 for A, giving b, c, A
        // newest first and the reverse oldest first.
        assertEquals(Arrays.asList("b.iox", "c.iox", "A.iox", null), sorted(listing, SortOrder2.DATE_RECENT));
        assertEquals(Arrays.asList("A.iox", "c.iox", "b.iox", null), sorted(listing, SortOrder2.DATE_OLDEST));
    }
}
