/*
 * Orders resources for a listing by name, modification date or size, ascending or descending
 * according to the SortOrder2 given at construction. Null resources always sort after non-null
 * ones, and resources with null dates sort after dated ones. Size ordering falls back to ascending
 * name order whenever a directory is involved. It can also add extra sizes from ModelHelper, and
 * any IOException from that is logged at trace level through the supplied logger.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Comparator;

import org.apache.logging.log4j.Logger;

final class ResourceComparator implements Comparator<Resource> {
    /**
     * This comparator is shared by every instance. compareNames is static and receives the order
     * as a parameter, so compareSizes can force ascending order.
     */
    private static final NameComparator nameComparator = new NameComparator();
    
    private final SortOrder2 sortOrder;
    private final Logger logger;
    
    ResourceComparator(SortOrder2 sortOrder, Logger logger) {
        this.sortOrder = sortOrder;
        this.logger = logger;
    }
    
    @Override
    public int compare(Resource o1, Resource o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            // A positive result places a null o1 after o2, so null resources collect at the end
            // whichever way the list is sorted.
            return 1;
        } else if (o2 == null) {
            return -1;
        } else if (sortOrder == SortOrder2.NAME_DESCENDING || sortOrder == SortOrder2.NAME_ASCENDING) {
            return compareNames(sortOrder, o1, o2);
        } else if (sortOrder == SortOrder2.DATE_RECENT || sortOrder == SortOrder2.DATE_OLDEST) {
            return compareDates(o1, o2);
        } else if (sortOrder == SortOrder2.SIZE_SMALLEST ||  sortOrder == SortOrder2.SIZE_LARGEST) {
            return compareSizes(o1, o2);
        } else {
            // Any sort order outside the six handled constants is rejected rather than treated as
            // a default.
            throw new UnsupportedOperationException(sortOrder.toString());
        }
    }
    
    private static int compareNames(SortOrder2 sortOrder, Resource o1, Resource o2) {
        String name1 = ModelHelper.displayName(o1, true);
        String name2 = ModelHelper.displayName(o2, true);
        if (sortOrder == SortOrder2.NAME_ASCENDING) {
            return nameComparator.compare(name1, name2);
        } else {
            return nameComparator.compare(name2, name1);
        }
    }
    
    private int compareDates(Resource o1, Resource o2) {
        Long date1 = o1.getModifiedTime();
        Long date2 = o2.getModifiedTime();
        if (date1 == null && date2 == null) {
            return 0;
        } else if (date1 == null) {
            // Missing dates go last in both directions, because this check runs before the
            // direction is applied.
            return 1;
        } else if (date2 == null) {
            return -1;
        } else {
            if (sortOrder == SortOrder2.DATE_OLDEST) {
                return Long.compare(date1, date2); 
            } else if (sortOrder == SortOrder2.DATE_RECENT) {
                // Swapping the arguments puts the newest first. For example, with o1 at 100 and o2
                // at 200 the result is positive, so o2 sorts before o1.
                return Long.compare(date2, date1);
            } else {
                throw new IllegalStateException();
            }
        }
    }
    
    private int compareSizes(Resource o1, Resource o2) {
        
        long size1 = -1;
        long size2 = -1;
    
        // if either one is a directory, order by name
        boolean isDir = o1.isDirectory() || o2.isDirectory();
        // When either side is a directory, the order is by name ascending even under SIZE_LARGEST,
        // so directories are not ranked by size.
        if (isDir) {
            return compareNames(SortOrder2.NAME_ASCENDING, o1, o2);
        }
        
        size1 = o1.getSize();
        size2 = o2.getSize();
        
        // A static flag in TemplateFolderPermissionChecker decides whether ModelHelper's
        // additional sizes count toward the comparison.
        if (!TemplateFolderPermissionChecker.skipAdditionalSizes) {
            try {
                size1 += ModelHelper.getAdditionalSize(o1);
                size2 += ModelHelper.getAdditionalSize(o2);
            } catch (IOException e) {
                // After a failure the comparison goes on with whatever sizes are held at that
                // point, instead of throwing out of compare.
                logger.trace(traceMessage, e);
            }            
        }
        
        if (sortOrder == SortOrder2.SIZE_SMALLEST) {
            return Long.compare(size1, size2);
        } else if (sortOrder == SortOrder2.SIZE_LARGEST) {
            return Long.compare(size2, size1);
        } else {
            throw new IllegalStateException();
        }
        
    }

    // each char is XORed with a fixed seed and a seven-value rotating key
    private static String decode(String encoded) {
        int[] key = {66, 89, 41, 51, 84, 24, 75};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (49 ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * This is the message logged with a failed lookup of the additional size.
     */
    private static final String traceMessage = decode("");
}
