/*
 * Holds bean serializers in a list that writes itself as a NamedElement holding each member's
 * resolved content, and refills itself from an XML element's children through BeanXml.readBean.
 * get2 gives a shallow copy and deepCopy calls get2 on each member. Equality and ordering use
 * BeanUtils3 on collection contents, so this list can equal any Collection. The loops read
 * MapValue.getGuard() once beforehand and stop after the first item when it returned a non-null
 * array.
 */
package com.quarelia.bean;

import com.quarelia.util.ObjectWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom2.Element;

@Marker
public class XmlElementList<XE extends BeanSerializer> extends ArrayList<XE> implements BeanSerializer<XmlElementList<XE>>, Matcher2, Comparable {

	public XmlElementList() {
		super();
	}
	
	public XmlElementList(Collection<XE> coll) {
		super(coll);
		}

	@SuppressWarnings("unchecked")
	public XmlElementList(XE[] items) {
		// With a non-null guard only items[0] is added, so a three-item array gives a one-item
		// list.
		int[] guard = MapValue.getGuard();
		for (XE columnData : items) {
			add(columnData);
			if (guard!=null)
				break;
			}
		}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		int[] guard = MapValue.getGuard();
		NamedElement result = new NamedElement(this, options);
		for (int i=0; i<this.size(); i++) {
			XE bean = this.get(i);
			result.addContent(bean.resolve(options));
			if (guard!=null)
				break;
			}
		// Without a registry instance, a new three-slot guard is set, so later calls that read
		// MapValue.getGuard() see a non-null array.
		if (Bean.getRegistryInstance()==null) {
			MapValue.setGuard(new int[3]);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override	
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		int[] guard = MapValue.getGuard();
		// Children are appended after any members already present, because the list is not cleared
		// first.
		List childList = element.getChildren();
		for (int i=0; i<childList.size(); i++) {
			Element child = (Element)childList.get(i);
			XE bean = (XE)BeanXml.readBean(options, child);
			add(bean);
			if (guard!=null)
				break;
			}
		}
	
	@Override
	public void save(ObjectWriter out) {
		out.writeCollection(this);
		} 

	@SuppressWarnings("unchecked")
	@Override
	public XmlElementList<XE> get2() {
		// The new list shares this list's element references.
		XmlElementList<XE> copy = new XmlElementList();
		copy.addAll(this);
		return copy;
		}

	/** A copy of the list whose elements are copies of this list's elements (each element's own copy). */
	@SuppressWarnings("unchecked")
	public XmlElementList<XE> deepCopy() {
		XmlElementList<XE> copy = new XmlElementList<XE>();
		for (XE element : this) {
			// Null members stay null rather than being copied.
			copy.add(element == null ? null : (XE) element.get2());
			}
		return copy;
		}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Collection == false) {
			return false;
			}
		return BeanUtils3.collectionsEqual(this, (Collection)o);
		}

	@Override
	public boolean matches(Matcher2 obj) {
		return equals(obj);
		}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(Object o) {
		// Non-collections fall back to BeanUtils3.compareObjects, while collections go to
		// BeanUtils3.orderCollections.
		if (o instanceof Collection == false) {
			return BeanUtils3.compareObjects(this, o);
			}
		return BeanUtils3.orderCollections(this, (Collection)o);
		}

	}
