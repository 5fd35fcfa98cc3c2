package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanName;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;

@BeanName("ProjectModelStoredSetting")
@NestedBeanWith(value = AppStyle.class, enabled = false)
public final class StoredModelSetting extends Bean<StoredModelSetting> {

	@BeanProperty
	public ProjectModel3 storedModel;

	public ArrayList<ServerStateRevision> serverHistory;

	public StoredModelSetting() {
	}

	public StoredModelSetting(ProjectModel3 storedModel, ArrayList<ServerStateRevision> serverHistory) {
		this.storedModel = storedModel;
		this.serverHistory = serverHistory;
	}

	@Override
	public void load(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.load(options, e);

		storedModel = null;
		if (readStoredModel(options, e) == false) {
			storedModel = null;
		}

		if (storedModel != null) {
			if (storedModel.serverOptions != null) {
				// Force re-reading of default style
				storedModel.serverOptions.defaultAppStyle = null;
			}
		}
	}

	private boolean readStoredModel(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

		Element fc = e.getChild(strings[2]);
		if (fc == null) {
			System.err.println(strings[8]);
			return false;
		}

		Element pmDirect = fc.getChild(strings[6]);
		if ((pmDirect != null) && (pmDirect.getChild(strings[4]) != null)) {
			return false;
		}
		else if (pmDirect != null) {
			// This is a serialized ProjectModel3 instance
			this.storedModel = new ProjectModel3();
			storedModel.load(options, pmDirect);

			return true;
		}

		else {
			Element pmCustom = fc.getChild(strings[0]);
			if (pmCustom != null) {
				ErrorReporter2.report((Object) strings[7]);

				// This is a serialized ProjectModel3 instance
				this.storedModel = new ProjectModel3();
				storedModel.load(options, pmCustom);

				System.out.println(strings[5]);

				return true;
			}

			else {

				Element fproject;
				fproject = fc.getChild(strings[9]);
				if (fproject != null) {
					return false;
				}

				throw LocalizedException2.create(strings[3]);
			}
		}
	}

	@Override
	public NamedElement save(SerializerOptions options) {
		NamedElement e = super.save(options);

		if (storedModel != null) {
			Element container = new Element(strings[1]);
			e.addContent(container);
			container.addContent(storedModel.save(options));
		}

		return e;
	}

	// PROJECT EQUALITY METHODS

	@Override
	@GeneratedMethod
	public boolean equalsFiltered(Bean other1f, NullResultPolicy nestedFilter) {
		StoredModelSetting other = (StoredModelSetting) other1f;
		if (this.storedModel != other.storedModel) {
			if ((this.storedModel == null) || (other.storedModel == null)) {
				return false;
			}
			if (BeanUtils3.isEqualNested(this.storedModel, other.storedModel, nestedFilter) == false) {
				return false;
			}
		}
		if (this.serverHistory != other.serverHistory) {
			if ((this.serverHistory == null) || (other.serverHistory == null)) {
				return false;
			}
			if (this.serverHistory.getClass() != other.serverHistory.getClass()) {
				return false;
			}
			if (BeanUtils3.isEqual(this.serverHistory, other.serverHistory, nestedFilter) == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsProject(Bean other1p) {
		StoredModelSetting other = (StoredModelSetting) other1p;
		if (this.storedModel != other.storedModel) {
			if ((this.storedModel == null) || (other.storedModel == null)) {
				return false;
			}
			if (this.storedModel.equalsProject((Bean) other.storedModel) == false) {
				return false;
			}
		}
		if (this.serverHistory != other.serverHistory) {
			if ((this.serverHistory == null) || (other.serverHistory == null)) {
				return false;
			}
			if (this.serverHistory.getClass() != other.serverHistory.getClass()) {
				return false;
			}
			if (BeanUtils3.isEqual(this.serverHistory, other.serverHistory) == false) {
				return false;
			}
		}
		return true;
	}

	// HASH CODE

	@Override
	@GeneratedMethod
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.storedModel == null) ? 0 : this.storedModel.hashCode());
		result = prime * result + ((this.serverHistory == null) ? 0 : this.serverHistory.hashCode());
		return result;
	}

	// COPY STUFF

	public StoredModelSetting(StoredModelSetting source, CopyMarker marker) {
		super();
		this.storedModel = source.storedModel == null ? null : new ProjectModel3(source.storedModel, null);
		this.serverHistory = source.serverHistory == null ? null : ListCopier.copy(source.serverHistory);
	}

	@GeneratedMethod
	protected void copyFields(StoredModelSetting source) {
		this.storedModel = source.storedModel == null ? null : new ProjectModel3(source.storedModel, null);
		this.serverHistory = source.serverHistory == null ? null : ListCopier.copy(source.serverHistory);
	}

	@Override
	@GeneratedMethod
	public Bean copy() {
		StoredModelSetting result = new StoredModelSetting(this, null);
		return result;
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[10];
		int count = 0;
		// Each block is a sequence of chunks; every chunk after the first is preceded by its length
		{
			String s = "";
			int length = s.length();
			char chunkLength = '\u0006';
			int offset = -1;
			if (s.length() != 0) while (true) {
				offset++;
				char[] s0 = s.substring(offset, offset + chunkLength).toCharArray();
				int i = 0;
				do {
					char c = 0;
					switch (i % 7) {
					case 0:
						c = 0x26;
						break;
					case 1:
						c = 0x52;
						break;
					case 2:
						c = 0x50;
						break;
					case 3:
						c = 0x23;
						break;
					case 4:
						c = 0x20;
						break;
					case 5:
						c = 'c';
						break;
					default:
						c = 0x27;
						break;
					}
					s0[i] = (char) (s0[i] ^ (21 ^ c));
					i++;
				} while (i < s0.length);
				decoded[count++] = new String(s0).intern();
				offset += chunkLength;
				if (offset >= length) {
					break;
				}
				chunkLength = s.charAt(offset);
			}
		}
		{
			String s = "";
			int length = s.length();
			char chunkLength = '\u0010';
			int offset = -1;
			if (s.length() != 0) while (true) {
				offset++;
				char[] s0 = s.substring(offset, offset + chunkLength).toCharArray();
				int i = 0;
				do {
					char c = 0;
					switch (i % 7) {
					case 0:
						c = 0x26;
						break;
					case 1:
						c = 0x52;
						break;
					case 2:
						c = 0x50;
						break;
					case 3:
						c = 0x23;
						break;
					case 4:
						c = 0x20;
						break;
					case 5:
						c = 'c';
						break;
					default:
						c = 0x27;
						break;
					}
					s0[i] = (char) (s0[i] ^ (57 ^ c));
					i++;
				} while (i < s0.length);
				decoded[count++] = new String(s0).intern();
				offset += chunkLength;
				if (offset >= length) {
					break;
				}
				chunkLength = s.charAt(offset);
			}
		}
		strings = decoded;
	}

	private static final String storedModelTag = strings[1];
}
