/*
 * Declares adding and removing a TreeNode as an observer.
 */
package com.quarelia;

public interface SelectionObserver {

    public void addObserver(TreeNode constraint);

    public void removeObserver(TreeNode constraint);

}
