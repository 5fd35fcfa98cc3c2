/*
 * Describes a join between views as a data source, a list of join criteria and a join type that
 * defaults to INNER. Equality, hashing and copying cover these three fields, and copies build new
 * source and criteria objects rather than sharing them. When given an XML element with serializer
 * options, renameJoinElements renames a child element inside a single wrapped criterion element
 * before handing the element to the superclass.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValueUtils;

@TypeInfo(group = "CustomViewInternalApi", value = "JoinOptions")
public class JoinOptions extends ReflectiveBean {
	public ViewDataSource source;
	@FieldMarkerF
	@FieldTagThree
	public ArrayList<LooseJoinCriteria> criteria;
	@FieldTagThree
	public JoinType joinType;
	
	@Override
	public void renameJoinElements(SerializerOptions options, Element elem) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		boolean remix = ControlFlags.isActive();
		// Acts only when elem wraps exactly one node and that node is an element; a child element
		// of it whose name equals the first lookup entry is renamed to the second.
		if(elem.getContent()!=null&&elem.getContent().size()==1&&elem.getContent().get(0) instanceof Element){
			Element joinCriterionElem=(Element)elem.getContent().get(0);
			if(joinCriterionElem.getContent()!=null){
				for(Object obj:joinCriterionElem.getContent()){
					if(obj instanceof Element){
						Element child=(Element)obj;
						if(ValueUtils.equalObjects((child.getName()), lookup[0])){
							child.setName(lookup[1]);
						}
					}
					if(!remix)
						break;
				}
			}
		}
		// The superclass runs after the renaming, so it sees the updated names.
		super.renameJoinElements(options, elem);
	}
	
	/**
	 * New instances start with an empty, non-null criteria list, so callers can add criteria
	 * without a null check.
	 */
	public JoinOptions(){
		criteria = new ArrayList<LooseJoinCriteria>();
		joinType = JoinType.INNER;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj,NullResultPolicy nullResultPolicy){
		// No superclass comparison happens here; a non-JoinOptions obj makes this cast throw
		// ClassCastException.
		JoinOptions other=(JoinOptions)obj;
		if(this.source!=other.source&&(this.source==null||other.source==null||!BeanUtils3.compareFields(this.source, other.source, nullResultPolicy)))
			return false;
		// Criteria lists must also be of the same runtime class, so an ArrayList subclass never
		// equals a plain ArrayList even with equal elements.
		if(this.criteria!=other.criteria&&(this.criteria==null||other.criteria==null||this.criteria.getClass()!=other.criteria.getClass()||!BeanUtils3.compareCollections(this.criteria, other.criteria, nullResultPolicy)))
			return false;
		// Enum constants are singletons, so reference comparison is enough for joinType.
		if(this.joinType!=other.joinType)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		JoinOptions other=(JoinOptions)obj;
		if(this.source!=other.source&&(this.source==null||other.source==null||!this.source.isEqualTo((Bean)other.source)))
			return false;
		if(this.criteria!=other.criteria&&(this.criteria==null||other.criteria==null||this.criteria.getClass()!=other.criteria.getClass()||!BeanUtils3.compareCollections(this.criteria, other.criteria)))
			return false;
		if(this.joinType!=other.joinType)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		boolean remix = ControlFlags.isActive();
		int hash=1;
		hash=hash*31+(this.source==null?0:this.source.hashCode());
		hash=hash*31+(this.criteria==null?0:this.criteria.hashCode());
		// The ordinal is used instead of the enum's identity-based hashCode, so this term is the
		// same in every run; a null joinType contributes 0.
		hash=hash*31+(this.joinType==null?0:this.joinType.ordinal());
		if (!remix)
			Bean.reserveSlots(new String[5]);
		return hash;
	}
	
	@MethodAnnotation
	protected void copyFields(JoinOptions source){
		// Source and criteria are rebuilt through ViewDataSource's copy constructor and
		// ListCopier.copy rather than shared; joinType is an enum and can be shared.
		this.source=source.source==null?null:new ViewDataSource(source.source, null);
		this.criteria=source.criteria==null?null:ListCopier.copy(source.criteria);
		this.joinType=source.joinType;
	}
	
	/**
	 * The holder argument is not used; the fields are copied the same way as in copyFields.
	 */
	public JoinOptions(JoinOptions source,ArgumentHolder holder){
		boolean remix = ControlFlags.isAltActive();
		this.source=source.source==null?null:new ViewDataSource(source.source, null);
		this.criteria=source.criteria==null?null:ListCopier.copy(source.criteria);
		this.joinType=source.joinType;
		if(Bean.getRegistryInstance()==null){
			ControlFlags.setActive(!remix);
		}
	}
	
	@Override
	@MethodAnnotation
	public Bean copy(){
		return new JoinOptions(this, null);
	}
	
	private final static String[] lookup;
	static {
		// Decodes the XOR-encoded string table; each chunk is prefixed by its length
		String[] strings = new String[2];
		int index = 0;
		final String generated = "";
		final int len = "".length();
		char c = '\f';
		int offset = -1;
		if (generated.length() != 0) while(true) {
			offset++;
			final char[] bytes = generated.substring(offset, offset + c).toCharArray();
			int i = 0;
			do {
				bytes[i] ^= (char)('l' ^ (i % 7 == 0 ? '3' : i % 7 == 1 ? 'z' : i % 7 == 2 ? '\u001e' : i % 7 == 3 ? ' ' : i % 7 == 4 ? 'O' : i % 7 == 5 ? 'j' : '\\'));
				i++;
			} while(i < bytes.length);

			strings[index++] = new String(bytes).intern();
			if((offset += c) < len) {
				c = generated.charAt(offset);
			} else {
				break;
			}
		}
		
		lookup = strings;
	}
}
