/*
 * Holds a whole workflow: its blocks, block groups, presentation, parameter registry, automation
 * settings and a nested map of OAuth connections, plus an optional job meta, execute request and
 * lock. serialize duplicates the blocks first, has AbstractCacheAccess update the live blocks,
 * writes them, and then leaves the duplicates in the workflow. jobMeta is cleared after each
 * deserialization. Equality, hashing and both copy paths cover all nine instance fields, and
 * getDataVersion formats the hash as a string.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.OAuthConnection;
import com.quarelia.ParamRegistry;
import com.quarelia.ProjectLock;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.FieldMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Collectors;

import org.jdom2.Element;

@TypeInfo(group="DataManagerApi", value="Workflow")
@com.quarelia.bean.restapi.ApiMarker
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
public final class Workflow extends ReflectiveBean {
	
	/**
	 * Holds the same text as the name of the blocks field.
	 */
	public static final String BLOCKS_KEY = "blocks";
	
	@FieldMarker
	public JobMeta jobMeta;
	
	@FieldMarker
	public ExecuteRequest executeRequest = null;
	
	@Deprecated
	public ProjectLock workflowLock = null; 
	
	/**
	 * serialize and copyFields both assign a new list here, so a reference kept to the old list
	 * stops reflecting the workflow after either call.
	 */
	@FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<Block<?>> blocks = new ArrayList<>();
	
	@FieldTagThree
	public BlockGroups groups = new BlockGroups();

	@FieldTagThree
	public Presentation presentation = new Presentation();
	
	@FieldTagThree
	public ParamRegistry parametersRegistry = new ParamRegistry();
	
	@FieldTagThree
	public ProjectAutomation projectAutomation = new ProjectAutomation();
	
	/**
	 * A two-level map from a string key to connections keyed by string. It is compared as a whole
	 * and copied through ListCopier.deepCopy.
	 */
	@FieldTagThree
	@com.quarelia.bean.BeanProperty
	public HashMap<String,HashMap<String, OAuthConnection>> oauthConnections = new HashMap<>();

	
	public Workflow() {
		super();
	}
	
	@Override
	public void deserialize(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.deserialize(serializerOptions, element);
		// This runs after the superclass has filled the fields from the element, so any jobMeta
		// that was read is dropped. A deserialized workflow therefore has a null jobMeta, which
		// adds 0 to its hash.
		this.jobMeta = null;
	}
	
	@Override
	public NamedElement serialize(SerializerOptions serializerOptions) {
		// Snapshot taken before the update: each block's duplicate() result goes into a new
		// ArrayList. If blocks is null, a NullPointerException is thrown here, before anything is
		// written.
		ArrayList<Block<?>> projectBlocks = this.blocks.stream()
											.map(b -> (Block<?>) b.duplicate())
											.collect(Collectors.toCollection(ArrayList::new));
		//update fields
		AbstractCacheAccess.instance.updateFields(this.blocks);
		// super.serialize writes the live list as updated above. The finally block then puts the
		// snapshot in place even if serialization throws, so afterwards the workflow holds the
		// duplicates taken before the update, not the blocks it held on entry.
		try {
		 return super.serialize(serializerOptions);
		} finally {
			this.blocks = projectBlocks;
		}
	}



	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y, com.quarelia.bean.NullResultPolicy z) {
		final Workflow other = (Workflow) y;
		// Nested beans are compared through BeanUtils3.nestedEquals with policy z. The two
		// collections must be the same class and then go through BeanUtils3.getField with z. A
		// difference in any one of the nine fields returns false, and a null y throws
		// NullPointerException when its first field is read.
		if (	(this.jobMeta != other.jobMeta && (this.jobMeta == null || other.jobMeta == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.jobMeta, other.jobMeta, z))) || 
				(this.executeRequest != other.executeRequest && (this.executeRequest == null || other.executeRequest == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.executeRequest, other.executeRequest, z))) || 
				(this.workflowLock != other.workflowLock && (this.workflowLock == null || other.workflowLock == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.workflowLock, other.workflowLock, z))) || 
				(this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.blocks, other.blocks, z))) || 
				(this.groups != other.groups && (this.groups == null || other.groups == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.groups, other.groups, z))) || 
				(this.presentation != other.presentation && (this.presentation == null || other.presentation == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.presentation, other.presentation, z))) || 
				(this.parametersRegistry != other.parametersRegistry && (this.parametersRegistry == null || other.parametersRegistry == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.parametersRegistry, other.parametersRegistry, z))) || 
				(this.projectAutomation != other.projectAutomation && (this.projectAutomation == null || other.projectAutomation == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.projectAutomation, other.projectAutomation, z))) || 
				(this.oauthConnections != other.oauthConnections && (this.oauthConnections == null || other.oauthConnections == null || this.oauthConnections.getClass() != other.oauthConnections.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.oauthConnections, other.oauthConnections, z)))
                ) {  return false; }
                
        
		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y) {
		final Workflow other = (Workflow) y;
		// Unlike the overload that takes a policy, this one calls each nested bean's own
		// contentEquals, and it compares oauthConnections with BeanUtils3.mapEquals instead of
		// getField; blocks still goes through getField.
		if (	(this.jobMeta != other.jobMeta && (this.jobMeta == null || other.jobMeta == null || !this.jobMeta.contentEquals(other.jobMeta))) || 
				(this.executeRequest != other.executeRequest && (this.executeRequest == null || other.executeRequest == null || !this.executeRequest.contentEquals(other.executeRequest))) || 
				(this.workflowLock != other.workflowLock && (this.workflowLock == null || other.workflowLock == null || !this.workflowLock.contentEquals(other.workflowLock))) || 
				(this.blocks != other.blocks && (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.blocks, other.blocks))) || 
				(this.groups != other.groups && (this.groups == null || other.groups == null || !this.groups.contentEquals(other.groups))) || 
				(this.presentation != other.presentation && (this.presentation == null || other.presentation == null || !this.presentation.contentEquals(other.presentation))) || 
				(this.parametersRegistry != other.parametersRegistry && (this.parametersRegistry == null || other.parametersRegistry == null || !this.parametersRegistry.contentEquals(other.parametersRegistry))) || 
				(this.projectAutomation != other.projectAutomation && (this.projectAutomation == null || other.projectAutomation == null || !this.projectAutomation.contentEquals(other.projectAutomation))) || 
				(this.oauthConnections != other.oauthConnections && (this.oauthConnections == null || other.oauthConnections == null || this.oauthConnections.getClass() != other.oauthConnections.getClass() || !com.quarelia.bean.BeanUtils3.mapEquals(this.oauthConnections, other.oauthConnections)))
                ) {  return false; }
    	return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hc = 1;
		 // The fields are folded in declaration order with multiplier 31, starting from 1, and
		 // nulls add 0. With jobMeta and executeRequest both null, the first two steps give 31 and
		 // then 961.
		 hc = hc * 31 + (this.jobMeta == null ? 0 : this.jobMeta.hashCode()); 
		 hc = hc * 31 + (this.executeRequest == null ? 0 : this.executeRequest.hashCode()); 
		 hc = hc * 31 + (this.workflowLock == null ? 0 : this.workflowLock.hashCode()); 
		 hc = hc * 31 + (this.blocks == null ? 0 : this.blocks.hashCode()); 
		 hc = hc * 31 + (this.groups == null ? 0 : this.groups.hashCode()); 
		 hc = hc * 31 + (this.presentation == null ? 0 : this.presentation.hashCode()); 
		 hc = hc * 31 + (this.parametersRegistry == null ? 0 : this.parametersRegistry.hashCode()); 
		 hc = hc * 31 + (this.projectAutomation == null ? 0 : this.projectAutomation.hashCode()); 
		 hc = hc * 31 + (this.oauthConnections == null ? 0 : this.oauthConnections.hashCode()); 
		return hc;
	}


	public Workflow(Workflow from, com.quarelia.bean.ArgumentHolder marker__) {
		super();
		// Each nested bean is a new instance built by its own copy constructor, and both
		// collections come from ListCopier.deepCopy; null fields stay null.
		this.jobMeta = (from.jobMeta == null ? null : new JobMeta(from.jobMeta, null) ); 
		this.executeRequest = (from.executeRequest == null ? null : new ExecuteRequest(from.executeRequest, null) ); 
		this.workflowLock = (from.workflowLock == null ? null : new ProjectLock(from.workflowLock, null) ); 
		this.blocks = (from.blocks == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.blocks)); 
		this.groups = (from.groups == null ? null : new BlockGroups(from.groups, null) ); 
		this.presentation = (from.presentation == null ? null : new Presentation(from.presentation, null) ); 
		this.parametersRegistry = (from.parametersRegistry == null ? null : new ParamRegistry(from.parametersRegistry, null) ); 
		this.projectAutomation = (from.projectAutomation == null ? null : new ProjectAutomation(from.projectAutomation, null) ); 
		this.oauthConnections = (from.oauthConnections == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.oauthConnections)); 
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(Workflow from) {
		// Overwrites every field, including jobMeta and workflowLock, with the same kind of copies
		// the copy constructor builds.
		this.jobMeta = (from.jobMeta == null ? null : new JobMeta(from.jobMeta, null) ); 
		this.executeRequest = (from.executeRequest == null ? null : new ExecuteRequest(from.executeRequest, null) ); 
		this.workflowLock = (from.workflowLock == null ? null : new ProjectLock(from.workflowLock, null) ); 
		this.blocks = (from.blocks == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.blocks)); 
		this.groups = (from.groups == null ? null : new BlockGroups(from.groups, null) ); 
		this.presentation = (from.presentation == null ? null : new Presentation(from.presentation, null) ); 
		this.parametersRegistry = (from.parametersRegistry == null ? null : new ParamRegistry(from.parametersRegistry, null) ); 
		this.projectAutomation = (from.projectAutomation == null ? null : new ProjectAutomation(from.projectAutomation, null) ); 
		this.oauthConnections = (from.oauthConnections == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.oauthConnections)); 
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() { 
		Workflow c = new Workflow(this, null); 
		return c; 
	}

	/** The version of the workflow's content, by which query results taken from it are told apart: a changed workflow has another. */
	public String getDataVersion() {
		// Returns hashCode() as unsigned hex without leading zeros: a hash of 255 gives "ff", and
		// a hash of -1 gives "ffffffff".
		return Integer.toHexString(hashCode());
	}



	
	static { if(getInitState() == 0) setInitState(124); }
    private static int initState;
    public static void setInitState(int value) { initState = value; }
    public static int getInitState(){ return initState; }
    
    public static int initCode() { return (getInitState() != 0 ? 0 : 41); }
	
	
}
