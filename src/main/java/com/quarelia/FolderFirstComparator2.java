/*
 * Orders files so that folders come before non-folders; two entries of the same kind are ordered
 * by LongCompare.compareText on their names.
 */
package com.quarelia;

import com.quarelia.util.LongCompare;
import java.util.Comparator;

class FolderFirstComparator2 implements Comparator<FileBean>
{
    @Override
    public int compare(FileBean o1, FileBean o2)
    {
        if (o1.isFolder == true && o2.isFolder == false)
            return -1;
        else if (o2.isFolder == true && o1.isFolder == false)
            return 1;
        return LongCompare.compareText(o1.name, o2.name);
    }

}
