/*
 * A value keyed by a name and a namespace, both taken from a renderable source at construction.
 * Equality ignores case in both parts, while ordering compares the name first and then the
 * namespace. The hash is computed lazily and cached, and merge resets it whenever it renames
 * either part. Saving writes the key and the lowercased namespace. XML resolve and load use a
 * child element for the name and an attribute for the namespace, with tag and label strings built
 * once by the static initializer.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.util.Locales;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ValueWriter;

public final class QualifiedKey extends OwnedValue 
implements NamespacedKey {


	/**
	 * Integer.MIN_VALUE marks the hash as not computed, and every change of the name or the
	 * namespace must set it back to that value.
	 */
	protected transient int hash;


	@Override
	protected int compareSame(OwnedValue obj) {
		QualifiedKey a = this;
		QualifiedKey b = (QualifiedKey)obj;

		// Compare name
		int n;
		// The name decides first and the namespace only breaks ties; 0 means both parts compare
		// equal.
		if ((n = LongCompare.compare(a.name, b.name)) != 0)
			return n;

		// Compare namespace
		if ((n = LongCompare.compare(a.namespace, b.namespace)) != 0)
			return n;

		return n;
	}


	//
	// QualifiedKey
	//
	
	protected String namespace;
	private String name;

	public boolean matches(CaseInsensitiveName key) {
		return key!=null && name!=null && key.getName5().equalsIgnoreCase(name);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}
	
	public String getName4() {
		return this.name;
	}
	
	public String getNamespace() {
		return this.namespace;
	}

	public QualifiedKey() {
		this.hash = Integer.MIN_VALUE;
	}
	
	public QualifiedKey(RenderableSource keyable, String namespace) {

		// Precondition
		super(keyable.getRenderable().getSecondaryView());
		// A null namespace prints a stack trace but construction continues.
		if (namespace == null) Thread.dumpStack();

		// Remember name and namespace
		this.name = keyable.getRenderable().getName5();
		this.namespace = namespace;

		// Hash not yet computed
		this.hash = Integer.MIN_VALUE;
	}


	public QualifiedKey(QualifiedKey v) {
		super(v);
		this.name = v.name;
		this.namespace = v.namespace;
		this.hash = v.hash;
	}

	@Override
	public Aggregator getMeta() {
		return new Flags2();
	}

	@Override
	public com.quarelia.bean.Provider get2() {
		return new QualifiedKey(this);
	}

	@Override
	public OwnedValue withOwner(ValueOwner newOwner) {
		// The copy keeps the cached hash, which stays valid because the name and namespace are
		// copied unchanged.
		QualifiedKey v = new QualifiedKey();
		v.name = this.name;
		v.namespace = this.namespace;
		int[] cache = CaseInsensitiveName.getSharedIntArray();
		v.hash = this.hash;
		v.setOwner(newOwner);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) CaseInsensitiveName.setSharedIntArray(new int[5]);
		
		return v;
	}
	
	@Override
	public boolean equals(Object obj) {
		QualifiedKey a = this;
		QualifiedKey b = null;
		if (obj instanceof QualifiedKey) {
			b = (QualifiedKey)obj;
			// Both parts are compared ignoring case.
			return a.name.equalsIgnoreCase(b.name) && a.namespace.equalsIgnoreCase(b.namespace);
		}
		return false;
	}
	
	@Override
	public void save(com.quarelia.util.ObjectWriter out) {
		out.writeArray(name==null ? null : toKey());
		// The namespace is written lowercased with the neutral locale, so a saved key does not
		// keep its case.
		out.writeString(namespace==null ? null : namespace.toLowerCase(Locales.NEUTRAL));
	}

	@Override
	public int hashCode() {

		// Computed lazily
		if (this.hash == Integer.MIN_VALUE) {
			// Sums a fixed label's hash, the lowercased namespace's hash weighted by 17 and the
			// name key's hash weighted by 31.
			this.hash = 
								HashUtils.hash(labels[3]) + 17 * HashUtils.hash(namespace.toLowerCase(Locales.NEUTRAL)) + 31 * toKey().hashCode();
		}
		return this.hash;
	}
	protected static final String tag;
	@Override
	public String toString() {
		return labels[0]+namespace+labels[5]+name;
	}


	@Override
	public String describe() {
		return Messages.format(labels[1], name, namespace);
	}
	public String getAltKey() {
		return Messages.format(labels[8], namespace, name);
	}

	@Override
	public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions options) {
		com.quarelia.bean.NamedElement e = new com.quarelia.bean.NamedElement(this, options);
		Element name2 = new Element(labels[2]);
		name2.setAttribute(labels[2], com.quarelia.bean.XmlSanitizer.sanitizeCharacterData(name));
		int[] cache = CaseInsensitiveName.getSharedIntArray();
		e.addContent(name2);
		e.setAttribute(labels[6], com.quarelia.bean.XmlSanitizer.sanitizeCharacterData(namespace));
		if (cache != null) com.quarelia.bean.Bean.setSharedStrings(new String[4]);
		return e;
	}

	@Override
	public void load(com.quarelia.bean.SerializerOptions options, Element xe) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Element e = xe.getChildren().get(0);
		this.name = com.quarelia.bean.XmlSanitizer.escape(e.getAttribute(labels[4]).getValue()		);
		this.namespace = com.quarelia.bean.XmlSanitizer.escape(xe.getAttribute(labels[7]).getValue()	);		
	}

	public CaseInsensitiveName toKey() {
		ValueOwner owner = getSecondaryView();
		// With an owner the key is built with that owner; without one it is built from the name
		// alone.
		if (owner != null)
			return new CaseInsensitiveName(owner, name);
		return new CaseInsensitiveName(name);
	}

	public static void checkNames(RenderableSource keyable, String oldName, String newName) {
		if (!oldName.equals(newName)) {
		}
	}
	
	static {
		// Decode the labels, packed as two runs of length-prefixed parts
		String[] sv = new String[9];
		int i = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 9;
		int pos = -1;
		int key = 106;
		boolean secondRun = false;
		// Labels are read in two runs; each part is XORed character by character with the run's
		// key combined with one of seven masks chosen by the position modulo 7.
		if (packedLength > 0) while (true) {
			pos++;
			char[] cs = packed.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 116;
					break;
				}
				cs[n] = (char) (cs[n] ^ (key ^ mask));
				n++;
			} while (n < cs.length);
			sv[i++] = new String(cs).intern();
			// pos now points past the part, and the character there gives the length of the next
			// part; the run ends when its string is used up.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// After the first run, the loop restarts on the second string with its own first part
			// length and key; after the second run it stops.
			if (secondRun)
				break;
			packed = "";
			packedLength = packed.length();
			partLength = 4;
			pos = -1;
			key = 110;
			secondRun = true;
		}
		labels = sv;
		// tag is read from labels, so it must be assigned after labels.
		tag = QualifiedKey.labels[6];
	}
	
	
	private static final String[] labels;

	@Override
	public boolean merge(BlockVisitor params) throws FilterException {
		// A name rename applies only when the key's name matches the resolver's; a missing
		// replacement throws FilterException instead of renaming.
		if (params instanceof ExactMatchResolver) {
			ExactMatchResolver resolver = (ExactMatchResolver)params;
			if (ValueUtils.equalObjects(name, resolver.matchName)) {
				if(resolver.replacement==null) throw new FilterException();
				name=resolver.replacement;
				hash = Integer.MIN_VALUE;
				return true;
			}
		}
		
		// A namespace rename applies only when the current namespace equals the event's value, and
		// a null new name throws FilterException.
		if (params instanceof ValueNamePairEvent) {
			ValueNamePairEvent event = (ValueNamePairEvent) params;
			if (!ValueUtils.equalObjects(namespace, event.value)) {
				return false;
			}
			if (event.name==null) throw new FilterException();
			namespace = event.name;
			hash = Integer.MIN_VALUE;
			return true;
		}

		return false;
	}
	
	
}
