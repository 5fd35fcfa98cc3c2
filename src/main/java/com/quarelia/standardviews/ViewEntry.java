package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.jdom2.Element;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Matcher2;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ObjectCodec2;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ViewEntry implements Matcher2 {

	final String name;
	final String resourceKey;
	final boolean optional;
	final boolean hasLabel;
	final boolean hidden;
	final String subtitle;
	final String label;
	byte[] data;
	DefaultSettings document;
	public String resource;
	public boolean persistent;
	public boolean external;
	public float minZoom;
	public float maxZoom;

	public void logDetails(String prefix) {
		System.err.println(prefix + strings[9] + name);
		System.err.println(prefix + strings[5] + dataLength());
	}

	final StandardView6 owner;

	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] result = new String[17];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char step = '\u0004';
		int pos = -1;
		if (encoded.length() == 0) strings = result; else l1: while (true) {
			int key = 5;
			pos++;
			String chunk = encoded.substring(pos, pos + step);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int len = chars.length;
				int k = 0;
				int remaining = len;
				char[] chars1 = chars;
				int key2 = key;
				int flag;
				if (len <= 1) {
					flag = 0;
				} else {
					flag = 1;
				}
				while (true) {
					if (flag != 0) {
						int remainingCopy = remaining;
						char[] chars2 = chars1;
						int keyCopy = key2;
						remaining = remainingCopy;
						if (remainingCopy <= k) {
							String decoded = new String(chars1).intern();
							int unused = remaining;
							switch (currentMode) {
							case 0:
								result[index++] = decoded;
								if ((pos += step) < encodedLength) {
									step = encoded.charAt(pos);
									break;
								}
								strings = result;
								break l1;
							default:
								result[index++] = decoded;
								if ((pos += step) < encodedLength) {
									step = encoded.charAt(pos);
									continue l1;
								}
								encoded = "";
								encodedLength = "".length();
								step = 3;
								pos = -1;
								break;
							}
							key = 28;
							pos++;
							chunk = encoded.substring(pos, pos + step);
							mode = 0;
							break;
						}
						flag = 0;
						continue;
					}
					int key4 = key2;
					char[] chars3 = chars1;
					int idx2 = k;
					while (true) {
						char[] chars4 = chars3;
						int idx3 = idx2;
						int key5 = key4;
						char ch = chars3[idx2];
						int maskValue;
						switch (k % 7) {
						case 0:
							maskValue = 112;
							break;
						case 1:
							maskValue = 103;
							break;
						case 2:
							maskValue = 69;
							break;
						case 3:
							maskValue = 96;
							break;
						case 4:
							maskValue = '\u0055';
							break;
						case 5:
							maskValue = 28;
							break;
						default:
							maskValue = 45;
							break;
						}
						chars4[idx3] = (char) (ch ^ (key5 ^ maskValue));
						k++;
						if (key2 != 0) {
							flag = 1;
							break;
						}
						key4 = key2;
						chars3 = chars1;
						idx2 = key2;
					}
				}
			}
		}
	}

	public ViewEntry(StandardView6 owner, ViewEntry other) {
		this.owner = owner;
		this.name = other.name;
		this.resourceKey = other.resourceKey;
		this.minZoom = 0;
		this.maxZoom = Float.MAX_VALUE;

		String[] injected = StandardView6.getInjectedStrings();

		this.optional = other.optional;
		this.hasLabel = other.hasLabel;
		this.hidden = other.hidden;
		this.label = other.label;
		this.subtitle = other.subtitle;
		this.data = other.data;
		this.document = other.document;
		this.resource = other.resource;
		this.persistent = other.persistent;
		this.external = other.external;
		this.minZoom = other.minZoom;
		this.maxZoom = other.maxZoom;

		if (Bean.getRegistryInstance() == null) {
			StandardView6.setInjectedStrings(new String[5]);
		}
	}

	public ViewEntry(StandardView6 owner, String name, boolean external) {
		this.owner = owner;
		String[] injected = StandardView6.getInjectedStrings();

		this.minZoom = 0;
		this.maxZoom = Float.MAX_VALUE;

		this.name = name;
		this.resourceKey = external ? strings[12] : strings[2] + name;
		this.external = external;
		this.persistent = external;

		String s = name;
		String optionalMarker = strings[3];
		int i = s.indexOf(optionalMarker);
		this.optional = i >= 0;
		if (optional) {
			s = s.substring(0, i).trim() + s.substring(i + optionalMarker.length());
		}

		String subtitleMarker = strings[15];
		i = s.indexOf(subtitleMarker);
		if (i >= 0) {
			String rest = s.substring(i + subtitleMarker.length()).trim();
			int k = rest.indexOf(" ");
			if (k > 0) {
				s = s.substring(0, i).trim() + rest.substring(k);
				rest = rest.substring(0, k);
			} else {
				s = s.substring(0, i).trim();
			}
			subtitle = rest;
		} else {
			subtitle = null;
		}

		String labelMarker = strings[13];
		i = s.indexOf(labelMarker);
		this.hasLabel = i >= 0;
		if (hasLabel) {
			s = s.substring(0, i).trim() + s.substring(i + labelMarker.length());
		}

		String hiddenMarker = strings[14];
		i = s.indexOf(hiddenMarker);
		this.hidden = i >= 0;
		if (hidden) {
			s = s.substring(0, i).trim() + s.substring(i + hiddenMarker.length());
		}

		String noLabelMarker = strings[8];
		i = s.indexOf(noLabelMarker);
		boolean excludesLabel = i >= 0;
		if (excludesLabel) {
			s = s.substring(0, i).trim() + s.substring(i + noLabelMarker.length());
		}

		this.label = external || excludesLabel ? null : s.trim();
	}

	public void copyFrom(ViewEntry other) {
		this.minZoom = other.minZoom;
		this.maxZoom = other.maxZoom;
		this.persistent = other.persistent;
		this.resource = other.resource;
	}

	public byte[] loadData() throws Exception {
		if (data == null && document != null) {
			data = ObjectCodec2.encodeWith(document, owner.enabled);
		}
		if (data == null) {
			data = StandardView6.resourcesOf(owner).getBinary(resourceKey);
		}
		if (data == null) {
			if (resource == null)
				return null;
			Resource res = ResourceLoader2.open(resource);
			res.setBinary(true);
			data = res.readBytes();
		}
		return data;
	}

	public int dataLength() {
		try {
			return loadData().length;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public DefaultSettings loadDocument() throws Exception {
		if (document == null) {
			document = ObjectCodec2.decode(loadData());
		}

		document.setAntialias(optional);
		return document;
	}

	public void crop(Rectangle2D.Float r, boolean scale) throws Exception {
		if (document == null) {
			loadDocument();
		}
		document = document.clip(r, scale);
		data = null;
	}

	public void clearData() throws Exception {
		if (document == null) {
			loadDocument();
		}
		data = null;
	}

	boolean isVisible() {
		return !hidden;
	}

	public DefaultSettings getDocument() {
		try {
			return loadDocument();
		}
		catch (Exception ex) {
			throw ErrorLogger.wrap(strings[11] + name + strings[7] + owner.getDisplayName() + "", ex);
		}
	}

	public boolean isLoaded() {
		return document != null;
	}

	public ItemSet getFilter() {
		if (label == null) {
			return null;
		}
		ItemSet res = owner.getGroup(label);
		return res;
	}

	public boolean appliesTo(ColorTarget target, float z) {
		ItemSet filter = getFilter();
		if (filter != null) {
			if (!filter.isEnabledIn(target)) {
				return false;
			}
		}
		if (minZoom < z) {
		}
		else {
			return false;
		}
		if (z <= maxZoom) {
		}
		else {
			return false;
		}
		return true;
	}

	public boolean hasZoomLimits() {
		return minZoom > 0 || maxZoom < Float.MAX_VALUE;
	}

	public int getPriority() {
		return getFilter().indexOf(this);
	}

	public Color getColor(ColorTarget target) {
		if (target != null) {
			String label2 = getLabel();
			if (label2 != null) {
				return owner.readColor(target, label2);
			}
		}
		return null;
	}

	public String getLabel() {
		if (!hasLabel)
			return null;
		if (subtitle != null) {
			return label + " " + subtitle;
		}
		return label;
	}

	public Element toXml(String tag) {
		Element el = new Element(tag);
		el.setAttribute(strings[16], name);
		if (resource != null) {
			el.setAttribute(strings[10], resource);
		}
		if (persistent) {
			el.setAttribute(strings[4], strings[0]);
		}
		if (minZoom > 0) {
			el.setAttribute(strings[1], String.valueOf(minZoom));
		}
		if (maxZoom < Float.MAX_VALUE) {
			el.setAttribute(strings[6], String.valueOf(maxZoom));
		}
		return el;
	}

	void save() throws Exception {
		if (persistent) {
			StandardView6.getResourcesForView(owner).addBinary(resourceKey, loadData());
		}
	}

	void writeTo(ObjectWriter out) {
		out.writeString(name);
		out.writeString(resource);
		out.writeBoolean(persistent);
		out.writeFloat(minZoom);
		out.writeFloat(maxZoom);
	}

	public boolean isEqualTo(ViewEntry other) {
		if (!BeanUtils3.areEqual(name, other.name))
			return false;
		if (!BeanUtils3.areEqual(resourceKey, other.resourceKey))
			return false;
		if (optional != other.optional)
			return false;
		if (hasLabel != other.hasLabel)
			return false;
		if (hidden != other.hidden)
			return false;
		if (!BeanUtils3.areEqual(label, other.label))
			return false;
		if (!BeanUtils3.areEqual(subtitle, other.subtitle))
			return false;
		if (!BeanUtils3.areEqual(data, other.data))
			return false;
		if (!BeanUtils3.areEqual(document, other.document))
			return false;
		if (!BeanUtils3.areEqual(resource, other.resource))
			return false;
		if (persistent != other.persistent)
			return false;
		if (external != other.external)
			return false;
		if (minZoom != other.minZoom)
			return false;
		if (maxZoom != other.maxZoom)
			return false;
		return true;
	}

	@Override
	public boolean matches(Matcher2 other) {
		return isEqualTo((ViewEntry) other);
	}

}
