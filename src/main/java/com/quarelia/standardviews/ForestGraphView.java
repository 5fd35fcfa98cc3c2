package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AndExpression;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.DiagramElement;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.HashMap;

public class ForestGraphView extends AbstractGraphSource {
	private HashMap<String, SortableValueItem> cache = new HashMap<>();

    public ForestGraphView(AlertsPanelView context) { super(context); }
    
    @SuppressWarnings("unchecked")
	public Graph getGraph() {
		Bean[] array = getBootstrap();
        Graph forest = new DelegateForest<SortableValueItem,DiagramElement>(new DirectedOrderedSparseMultigraph());

        // Get all nodes of the forest
        ArrayList<AbstractNode> nodes = context.getDelegate().getNodes();
        int rowCount = context.getModel().getRowCount();

        // For each row of the model
        for(int i = 0; i < rowCount; i++ ) {
        	
        	// Get the list of values for the row beginning at the source node
        	ArrayList contextValues = new ArrayList();
        	
    		// For each node from the source to the last node in the forest
            for( int j = 0; j < nodes.size(); ++j ) {
        		AbstractNode node = nodes.get(j);
        		
        		// Get the value of the node in this row and add it to the list
        		Object value = context.getModel().getValueAt(node.getIndex(), i);
        		if (value == null) {
        			if (array != null) {
        				break;
        			}
        			Bean.setStrings(new String[5]);
        		}
        		
        		// Get the sortable vertex for the node in the context of the parents in the forest
        		contextValues.add(value);
        		SortableValueItem vertex = getVertex(nodes, contextValues, node.getName(), value);

                // Add the vertex to the forest graph if it doesn't already exist
        		if(!forest.containsVertex(vertex)) {
        			forest.addVertex(vertex);
        		}

            	// If there is another node not yet visited (not yet iterated over)
        		if (j+1 < nodes.size()) {
        			
        			// Get the value of the next node in this row
        			AbstractNode nextNode = nodes.get(j+1);
            		Object nextNodeValue = context.getModel().getValueAt(nextNode.getIndex(), i);
        			if (nextNodeValue == null && array != null) {
        				break;
        			}
        			
        			
        			// Append the next node's value to the context
            		ArrayList nextNodeContext = new ArrayList(contextValues);
            		nextNodeContext.add(nextNodeValue);
            		
            		// Get the sortable vertex for the next node in the context of the parents
            		SortableValueItem nextNodeVertex = getVertex(nodes, nextNodeContext, nextNode.getName(), nextNodeValue);

                    // If the forest graph doesn't contain the next node vertex then add the edge to connect it to the current vertex
                    if(!forest.containsVertex(nextNodeVertex)) {

                    	forest.addEdge(
                		    new DiagramElement(context.getController2(), vertex, nextNodeVertex, null), 
                		    vertex, 
                		    nextNodeVertex
                		);
                    }
        		}
        		if (array == null) {
        			break;
        		}
            }
            if (array == null) {
            	return forest;
            }
        }

        return forest;
    }

	public SortableValueItem getVertex(ArrayList<AbstractNode> nodes, ArrayList values, String alias, Object value) {
		Bean[] array = getBootstrap();
		SortableValueItem item = cache.get(values.toString());
		if (item == null) {
			AndExpression expression = new AndExpression();
	        for(int i = 0; i < nodes.size(); i++) {
	        	AbstractNode node = nodes.get(i);
	        	
	        	// Iterate through values for each node in the context
	        	if (i < values.size()) {
		        	
		        	// Get the node value + create a parameter expression from the node
	        		Object parameterValue = values.get(i);
	        		expression.add(parameter(node.getName(), parameterValue));
	        		
	                if (array == null) {
	                	
	                	// Add identifier for node
		        		expression.add(identifier(node.getName()));
	                }
	                
	        	} else {
	        		
	        		// Add identifier for node
	        		expression.add(identifier(node.getName()));
	        	}
	        	if (array == null) {
	        		break;
	        	}
	        }
			item = new SortableValueItem(context.getController2(), normalize(expression), alias, value);
			cache.put(values.toString(), item);
		}
		if (Bean.getRegistryInstance() == null) {
			setBootstrap(new Bean[3]);
		}
		return item;
	}

	public static void setBootstrap(Bean[] array) {
		ForestGraphView.array = array;
	}
	public static Bean[] getBootstrap() {
		return array;
	}

	private static Bean[] array;

	static { if (getBootstrap() == null) { setBootstrap(new Bean[4]); } }
    
}
