package com.quarelia.datamodel;

import java.util.Comparator;
import com.quarelia.TreeNode;

public class DescendingScoreComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final TreeNode left = (TreeNode) o1;
        final TreeNode right = (TreeNode) o2;
        return -Double.compare(left.community.score, right.community.score);
    }
    
}
