/*
 * Tree UI that gives its node dimensions to TreeNodeDimensions and draws no connecting legs. The
 * owning TreePanel is kept in a package-visible field, and the two leg-painting hooks are
 * overridden with empty bodies.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreePath;

class QuietTreeUI
extends BasicTreeUI {
    
    final TreePanel owner;
    
    QuietTreeUI(TreePanel owner) {
        this.owner = owner;
    }
    
    @Override
    protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
        return new TreeNodeDimensions(this);
    }
    
    /**
     * The empty body stops BasicTreeUI from drawing the horizontal line to each node.
     */
    @Override
    protected void paintHorizontalLine(Graphics invoke, JComponent source, int identation, int row, int endXOffset) {
    }
    
    /**
     * The empty body leaves out the vertical line joining sibling rows.
     */
    @Override
    protected void paintVerticalPartOfLeg(Graphics paint, Rectangle bounds, Insets insets, TreePath origin) {
    }
    
}
