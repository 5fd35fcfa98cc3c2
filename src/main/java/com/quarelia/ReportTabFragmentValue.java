/*
 * Builds and holds a fragment of a tab tree: one TabNode detached from its children, with its view
 * content emptied, plus the children's names in their original order. fromTabNode creates such a
 * fragment from a full node. Matching, hashing and copying then treat tabNode as a nested bean and
 * childOrder as a list of strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.AppResources;
import java.util.ArrayList;
import java.util.HashMap;

@TypeInfo(value="ReportTabFragmentValue", group="ProjectModel")
@ApiMarker
public class ReportTabFragmentValue extends ReflectiveBean {
	
	public ReportTabFragmentValue(){
		
	}

    
	/**
	 * Requires a non-null tabNode, since its copy() is called directly. The edits below are
	 * applied to r.tabNode and to the copied content object.
	 */
	public static ReportTabFragmentValue fromTabNode(TabNode tabNode){
	    ReportTabFragmentValue r = new ReportTabFragmentValue();
	    
        boolean debugMode = AppResources.isDebugMode();
        // copy the tab node itself; its children are recorded by name only
        r.tabNode = tabNode.copy();
        if (null != r.tabNode.content){
            // The content is copied before its views are replaced, so the empty map lands on this
            // fragment's content object rather than on one the copied node might share with the
            // source.
            r.tabNode.content = r.tabNode.content.copy();
            // the fragment carries no view content
            r.tabNode.content.views = new HashMap<>();
        }
        // Children are dropped from the fragment; only their names survive, in childOrder.
        r.tabNode.children = null;  
        // A node whose children are named a and b gives childOrder [a, b]. A node with no child
        // list leaves childOrder null rather than empty, so it does not match a fragment made from
        // a node with an empty list.
        if (tabNode.children != null){
            r.childOrder = new ArrayList<>(tabNode.children.size());
            tabNode.children.forEach(c -> r.childOrder.add(c.name));
        }
        
        if (null == Bean.getRegistryInstance()){
            AppResources.setDebugMode(!debugMode);
        }
        
        return r;
	}
	
	
	
	@Override
	@GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        ReportTabFragmentValue s = this;
        ReportTabFragmentValue o = (ReportTabFragmentValue)obj;
        // tabNode is compared as a nested bean through BeanUtils3.beansMatch with the caller's
        // policy. childOrder is compared by reference, class and getField.
        if (s.tabNode != o.tabNode && (s.tabNode == null || o.tabNode == null || !BeanUtils3.beansMatch(s.tabNode, o.tabNode, filterForNested))) return false;
        if (s.childOrder != o.childOrder && (s.childOrder == null || o.childOrder == null || s.childOrder.getClass() != o.childOrder.getClass() || !BeanUtils3.getField(s.childOrder, o.childOrder, filterForNested))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        ReportTabFragmentValue s = this;
        ReportTabFragmentValue o = (ReportTabFragmentValue)obj;
        // The shallow form calls the node's own matchesShallow instead of beansMatch.
        if (s.tabNode != o.tabNode && (s.tabNode == null || o.tabNode == null || !s.tabNode.matchesShallow(o.tabNode))) return false;
        if (s.childOrder != o.childOrder && (s.childOrder == null || o.childOrder == null || s.childOrder.getClass() != o.childOrder.getClass() || !BeanUtils3.getField(s.childOrder, o.childOrder))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + (tabNode == null ? 0 : tabNode.hashCode());	
    	result = prime * result + (childOrder == null ? 0 : childOrder.hashCode());
    	return result;
    }
	
	
    @GeneratedMember
    protected void assignFrom(ReportTabFragmentValue copyFrom){
        // Here and in the copy constructor, the node is rebuilt through TabNode's copy
        // constructor, and a null node or null list stays null.
        this.tabNode = null == copyFrom.tabNode ? null : new TabNode(copyFrom.tabNode, null);
        this.childOrder = null == copyFrom.childOrder ? null : ListCopier.copy(copyFrom.childOrder);
    }
    
    public ReportTabFragmentValue(ReportTabFragmentValue copyFrom, ArgumentHolder marker){
        this.tabNode = null == copyFrom.tabNode ? null : new TabNode(copyFrom.tabNode, null);
        this.childOrder = null == copyFrom.childOrder ? null : ListCopier.copy(copyFrom.childOrder);
    }
    
    
    @Override
    @GeneratedMember
    public Bean copy() {
        return new ReportTabFragmentValue(this, null);
    }
    
	@FieldTagThree
	public TabNode tabNode;
	
	@FieldMarkerF
	public ArrayList<String> childOrder;
	
}
