package com.quarelia.dm._legacy;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calculates the layout of the nodes in the flow panel.
 */
public class TreeLayoutHelper {

    // The gap between individual nodes
    private static final int NODE_MARGIN = 20;

    // The vertical gap between the levels of the tree.
    private static final int LEVEL_GAP = 50;

    private final FlowPanel panel;
    private HashMap<ConnectorNode,Integer> subtreeWidths = new HashMap<ConnectorNode,Integer>();
    private HashMap<ConnectorNode,Integer> subtreeHeights = new HashMap<ConnectorNode,Integer>();
    private HashMap<ConnectorNode, Point2D.Float> nodePositions = new HashMap<ConnectorNode,Point2D.Float>();
    private ArrayList<ConnectorNode> visitedNodes = new ArrayList<ConnectorNode>();


    public TreeLayoutHelper(FlowPanel panel) {
        this.panel = panel;
    }


    /**
     * Lays out all nodes as trees, starting from the nodes that have no inputs.
     * @param animated whether the nodes move to their new positions in an animation
     */
    public void layoutNodes(boolean animated) {

        // If there is an outstanding edit in progress, finish it before re-laying out the nodes
        panel.getConfig().getRootView().stopEditing();

        List<ConnectorNode> topNodes = new ArrayList<ConnectorNode>();
        for (ConnectorNode node : panel.getBlocks().getNodes()) {
            if (node.getNode().getInputLinks().size() == 0) {
                topNodes.add(node);
            }
        }

        visitedNodes.clear();
        for (ConnectorNode node : topNodes) {
            measureSubtreeWidth(node);
        }

        for (ConnectorNode node : topNodes) {
            measureSubtreeHeight(node);
        }

        int totalWidth = 0;
        int maxHeight = 0;
        for (ConnectorNode node : topNodes) {
            totalWidth += subtreeWidths.get(node);
            maxHeight = Math.max(maxHeight, subtreeWidths.get(node));
        }
        int x = (panel.getPreferredSize().width/2) - (totalWidth/2);
        final int y = (panel.getPreferredSize().height/2) - (maxHeight/2);

        visitedNodes.clear();
        for (ConnectorNode node : topNodes) {
            int w = subtreeWidths.get(node);
            int h = subtreeHeights.get(node);
            int blockHeight = node.getBlockHeight();
            placeSubtree(node, x, y + (h/2) - blockHeight - LEVEL_GAP);
            x += w;
        }


        List<ConnectorNode> allNodes = panel.getBlocks().getNodes();
        ConnectorNode[] nodeArray = new ConnectorNode[allNodes.size()];
        Point2D.Float[] originalPositions = new Point2D.Float[allNodes.size()];
        Point2D.Float[] newPositions = new Point2D.Float[allNodes.size()];
        for (int i=0; i<allNodes.size(); i++) {
            ConnectorNode node = allNodes.get(i);
            nodeArray[i] = node;
            originalPositions[i] = new Point2D.Float(node.getPosition().x, node.getPosition().y);
            Point2D.Float newPosition = nodePositions.get(node);
            newPosition = (newPosition!=null ? newPosition : originalPositions[i]);
            newPositions[i] = newPosition;
        }
        OptionSource q = new OptionSource(panel, nodeArray, originalPositions, newPositions);

        if (animated) {
            q.animate(500L);
        } else {
            q.apply();
        }

    }


    /**
     * Calculates the width of the branch starting at this node, records it and returns it.
     * Nodes already visited are not counted again.
     */
    private int measureSubtreeWidth(ConnectorNode node) {

        visitedNodes.add(node);

        // if there are no child connections, the "branch size" is just this ConnectorNode's width
        int totalWidth = node.getBlockWidth() + NODE_MARGIN;
        
        int sum = 0;

        for (ModelNode connection : node.getNode().getOutputLinks()) {
            if (connection != null) {
                ConnectorNode child = panel.getBlocks().findNodeFor(connection);
                if (!visitedNodes.contains(child)) {
                	int w = measureSubtreeWidth(child);
                	sum += w;
                }
            }
        }
        // the size of this entire branch is the larger of the branch-size vs the sum of all the children
        totalWidth = Math.max(totalWidth, sum);

        subtreeWidths.put(node, totalWidth);
        return totalWidth;

    }

    /**
     * Calculates the height of the branch starting at this node, records it and returns it.
     */
    private int measureSubtreeHeight(ConnectorNode node) {

        visitedNodes.add(node);

        // if there are no child connections, the "branch size" is just this ConnectorNode's height

        int nodeHeight = node.getBlockHeight() + LEVEL_GAP;

        int totalHeight = nodeHeight;
        int sum = 0;

        for (ModelNode connection : node.getNode().getOutputLinks()) {
            if (connection != null) {
                ConnectorNode child = panel.getBlocks().findNodeFor(connection);
                    int hh = measureSubtreeHeight(child);
                    sum = Math.max(sum, nodeHeight + hh);
            }
        }
        // the size of this entire branch is the larger of the branch-size vs the tallest child branch
        totalHeight = Math.max(totalHeight, sum);

        subtreeHeights.put(node, totalHeight);
        return totalHeight;
    }

    /**
     * Set all the node positions for this branch, and all its children. The x and y
     * coordinates indicate where to place the left/top of this branch.
     */
    private void placeSubtree(ConnectorNode node, int x, int y) {

        visitedNodes.add(node);

        int w1 = (subtreeWidths.get(node)/2) - (node.getBlockWidth()/2);
        int x2 = x + w1;
        Point2D.Float here = new Point2D.Float(x2, y);
        nodePositions.put(node, here);

        int currentChildStart = x;
        for (ModelNode connection : node.getNode().getOutputLinks()) {

            if (connection != null) {
                ConnectorNode child = panel.getBlocks().findNodeFor(connection);
                
                if (!visitedNodes.contains(child)) {
                	
                	int h = child.getBlockHeight();
                	
                	placeSubtree(child, currentChildStart, y - h - LEVEL_GAP);
                	
                	currentChildStart += subtreeWidths.get(child);
                	
                }
            }
        }
    }
}
