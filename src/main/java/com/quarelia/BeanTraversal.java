package com.quarelia;

public class BeanTraversal
{
    private static boolean traverse;

    public static boolean traverse(DeepCopyBase deepCopyBase, BlockVisitor blockVisitor)
    {
        return traverse;
    }
}
