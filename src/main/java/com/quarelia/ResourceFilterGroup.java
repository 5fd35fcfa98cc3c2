/*
 * A filter group tied to a Resource. While detached it stores a relative path, which onAdded
 * resolves against the parent resource and onRemoved recomputes. Resolved filter strings are
 * prefixed with the resource's base path unless they are absolute. Copying, equality, ordering and
 * both serialized forms carry relativePath, not the resource.
 */
package com.quarelia;

import org.jdom2.Attribute;
import org.jdom2.Element;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.entity.ResourcePaths;

/** 
<p>Specialised implementation of {@link FilterGroup2} which can accept resource files when needed.</p>
*/
public class ResourceFilterGroup extends FilterGroup2 implements SelectionListener{

	/**
	 * Set only while the group has no resolved resource; onAdded and setResource clear it.
	 */
	private String relativePath;
	
	/**
	 * Transient, so after loading it stays null until onAdded resolves relativePath.
	 */
	private transient Resource resource;
	
	public Resource getResource(){
		if(resource==null)throw new IllegalStateException(strings[1]);
		return resource;
	}
	public void setResource(Resource r){
		resource=r;
		relativePath=null;
	}
	/** The path of the group's resource relative to the one it is added to (resolved in {@link #onAdded}). */
	public void setPath(String path){
		relativePath=path;
	}
	/** Makes the value the group's one filter value. */
	public void setFilterValue(StringValue value){
		clearChildren();
		addChild(value);
	}
	
	@Override public void onAdded(Resource r){
		// If the path cannot be resolved, the parent resource itself is used, so resource is
		// non-null after this.
		resource=ResourceLoader2.resolve(r,relativePath);
		if(resource==null){
			resource=r;
		}
		relativePath=null;
	}
	
	@Override public void onRemoved(Resource r){
		// Keeps the location relative to the parent, so the group can be resolved again when it is
		// added elsewhere.
		relativePath=ResourceLoader2.relativize(r,resource);
	}
	
	@Override protected String[] resolveStrings(DataTable2 context, int jobNumber){
		final String[] most=FilterGroup2.getSharedStrings();
		String[] last=super.resolveStrings(context,jobNumber);
		if(resource==null)return last;
		// Returns at the first absolute string and leaves later entries as they are; when shared
		// strings exist, only the first entry is prefixed. With base "/d/" and {"a","b"}: shared
		// present gives {"/d/a","b"}, shared null gives {"/d/a","/d/b"}.
		for(int i=0;i<last.length;i++){
			if(ResourcePaths.isAbsolute(last[i]))return last;
			last[i]=resource.getBasePath()+last[i];
			if(most!=null)break;
		}
		return last;
	}
	
	@Override public String toString(){
		// Needs a resource; toString on an unattached group throws a NullPointerException.
		StringBuilder builder=new StringBuilder(resource.getBasePath());
		builder.append(super.toString());
		return builder.toString();
	}
	
	/**
	Default constructor.
	*/
	public ResourceFilterGroup(){
		super();
	}

	/**
	Copy constructor.
	@param original -- copy from here.
	*/
	public ResourceFilterGroup(ResourceFilterGroup original){
		super(original);
		// The copy shares the same Resource object.
		resource=original.resource;
		relativePath=original.relativePath;
	}
	
	
	public ResourceFilterGroup(Resource r,String path,String s){
		// setResource clears relativePath, so it must run before setPath.
		this.setResource(r);
		this.setPath(path);
		// A null s leaves the children as the superclass built them.
		if(s!=null)this.setFilterValue(new StringValue(s));
	}

	@Override public NamedElement resolve(SerializerOptions options){
		NamedElement result=super.resolve(options);
		result.setAttribute(attributeName,relativePath);
		return result;
	}

	@Override public void load(SerializerOptions options, Element xml)throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		super.load(options,xml);
		Attribute a=xml.getAttribute(strings[0]);
		if(a!=null)relativePath=a.getValue();
	}
	
	@Override public void save(ObjectWriter outputStream){
		super.save(outputStream);
		outputStream.writeString(relativePath);
	}
	
	@Override public FilterGroup2 get2(){
		return new ResourceFilterGroup(this);
	}

	@Override public boolean equals(Object compareTo){
		if(!(compareTo instanceof ResourceFilterGroup))return false;
		if(!super.equals(compareTo))return false;
		// resource takes no part in equality; two groups match on the superclass state plus
		// relativePath.
		if(!com.quarelia.util.ValueUtils.equalObjects(relativePath,((ResourceFilterGroup)compareTo).relativePath))return false;
		return true;
	}
	
	@Override public int compareTo(Object x){
		int delta=super.compareTo(x);
		if(delta!=0) return delta;

		// x is cast without a check, so comparing with another type throws ClassCastException.
		delta=BeanUtils3.compareStrings(relativePath, ((ResourceFilterGroup)x).relativePath);
		if(delta!=0) return delta;

		return 0;
	}
	
	private static final String[] strings;
	static {
		String[] s = new String[3];
		int count = 0;
		String data = "";
		int chunk = '\b';
		int pos = 0;
		// Each chunk's length is given by the character just after the previous chunk.
		if (data.length() > 0) while (true) {
			s[count++] = decode(data.substring(pos, pos + chunk).toCharArray());
			pos += chunk;
			if (pos >= data.length()) break;
			chunk = data.charAt(pos++);
		}
		strings = s;
	}

	private static String decode(char[] chars) {
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 37; break;
				case 1: mask = 42; break;
				case 2: mask = 7; break;
				case 3: mask = 102; break;
				case 4: mask = 78; break;
				case 5: mask = 125; break;
				default: mask = 15; break;
			}
			chars[i] = (char) (chars[i] ^ (17 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Static initializers run in source order, so this must stay below the block that fills
	 * strings.
	 */
	private static final String attributeName=strings[2];
}
