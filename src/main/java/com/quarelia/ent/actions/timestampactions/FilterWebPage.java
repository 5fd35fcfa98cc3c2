package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ent.actions.DisplayName;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.Strings;
import com.quarelia.util.Messages;
import com.quarelia.util.AppException;
import com.quarelia.FileChooser;
import com.quarelia.BeanStore;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/** Replaces text items in a web page according to a set of filters. */
public class FilterWebPage extends TimestampAction {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	private static final String[] STRINGS;

	// Decodes the class's string table from its packed form.
	static {
		String[] decoded = new String[21];
		int count = 0;
		String packed = "";
		int end = packed.length();
		char partLength = '\u0016';
		int position = -1;
		int key = 48;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			String part = packed.substring(++position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			boolean skipCheck = chars.length <= 1;
			while (skipCheck || index < chars.length) {
				skipCheck = false;
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 37;
						break;
					default:
						mask = 71;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < end) {
				partLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			end = packed.length();
			partLength = '\u0006';
			position = -1;
			key = 26;
			secondPart = true;
		}
		STRINGS = decoded;
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getDescription(STRINGS[10]);
	}

	/* -----------------------------------------------
	 *  PUBLIC API
	 * ----------------------------------------------- */

	public String sourceWebPage;
		public FieldBinding createEditorAccessory_sourceWebPage() {
			FieldBinding fb = FieldBinding.createOptional();
			fb.title = Messages.get(STRINGS[4]);
			fb.binder = new FileChooser(Messages.get(STRINGS[0]));
			((FileChooser) fb.binder).getChooser().setDialogType(JFileChooser.OPEN_DIALOG);
			((FileChooser) fb.binder).getChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);
			fb.tooltip = STRINGS[20]
						+ Messages.get(STRINGS[8]);
			return fb;
		}
		
		


	public ArrayList<Filter> filters;
		public FieldBinding createEditorAccessory_filters() {
			FieldBinding fb = FieldBinding.ofClassesWithLabel(getElementTypes_filters(), Messages.get(STRINGS[15]), Messages.get(STRINGS[9]), 1, false);
			fb.tooltip = STRINGS[19]
						+ Messages.get(STRINGS[12]);
			return fb;
		}
		public static Class[] getElementTypes_filters() {
			return new Class[] { Filter.class };
		}

			
		
	public String destinationWebPage;
		public FieldBinding createEditorAccessory_destinationWebPage() {
			FieldBinding fb = FieldBinding.createOptional();
			fb.title = Messages.get(STRINGS[6]);
			fb.binder = new FileChooser(Messages.get(STRINGS[18]));
			((FileChooser) fb.binder).getChooser().setDialogType(JFileChooser.SAVE_DIALOG);
			((FileChooser) fb.binder).getChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);
			fb.tooltip = STRINGS[20]
						+ Messages.get(STRINGS[13]);
			return fb;
		}
		
		
	public FilterWebPage() {
		filters = new ArrayList<Filter>();
	}
	


	/* -----------------------------------------------
	 *  TIMESTAMP ACTION METHODS
	 * ----------------------------------------------- */

	@Override
	public void export(PrintWriter debug, PrintWriter messages, DisplayName tl) throws Exception {
		Bean[] beans = BeanStore.getBeans();
		Resource inputResource = ResourceLoader2.find(this.sourceWebPage);
		try {
			if (inputResource == null) { 
				throw new AppException(STRINGS[3] + this.sourceWebPage + "");
			}
		} catch (Exception ex) { 
			throw passThrough(ex);
		}
		Resource outputResource = ResourceLoader2.find(this.destinationWebPage);
		try {
			if (outputResource == null) { 
				throw new AppException(STRINGS[11] + this.destinationWebPage + "");
			}
		} catch (Exception ex) { 
			throw passThrough(ex);
		}
		String input = inputResource.readText();
		String output = input;
		for (Filter filter : filters) {
			String modfiedText = filter.getReplacement(tl);
			try {
				debug.println(STRINGS[5] + filter.searchText + STRINGS[14] + modfiedText + STRINGS[1]);
				if (output.indexOf(filter.searchText) < 0) {
					messages.println(STRINGS[16] + filter.searchText + STRINGS[7]);
				}
			} catch (Exception ex) { 
				throw passThrough(ex);
			}
			output = Strings.replace(output, filter.searchText, modfiedText);
			if (beans == null) {
				break;
			}
		}
		outputResource.write(output, StandardCharsets.ISO_8859_1);
		debug.println(STRINGS[2] + inputResource + STRINGS[17] + outputResource + "");
	}





	/* -----------------------------------------------
	 *  EQUALITY, HASHCODE AND COPY METHODS
	 * ----------------------------------------------- */
 
	@Override
	@MethodAnnotation  public int hashCode() { 
		int hash = 1;
		hash = hash * 31 + (this.sourceWebPage == null ? 0 : this.sourceWebPage.hashCode());
		hash = hash * 31 + (this.filters == null ? 0 : this.filters.hashCode());
		hash = hash * 31 + (this.destinationWebPage == null ? 0 : this.destinationWebPage.hashCode());

		return hash; } 

	@Override
	@MethodAnnotation  public boolean equalsNested(Bean b, NullResultPolicy rp) {

		FilterWebPage other = (FilterWebPage)b;
		
		if (this.sourceWebPage == other.sourceWebPage) {
		} else {
			if (this.sourceWebPage == null) return false;
			if (other.sourceWebPage == null) return false;
			if (!this.sourceWebPage.equals(other.sourceWebPage)) return false;
		}
		if (this.filters == other.filters) {
		} else {
			if (this.filters == null) return false;
			if (other.filters == null) return false;
			if ( this.filters.getClass() == other.filters.getClass() ) {
				if ( !BeanUtils3.getField(this.filters,other.filters,rp) ) return false;
			} else {
				return false;
			}
		}
		if (this.destinationWebPage == other.destinationWebPage) {
		} else {
			if (this.destinationWebPage == null) return false;
			if (other.destinationWebPage == null) return false;
			if (!this.destinationWebPage.equals(other.destinationWebPage)) return false;
		}
	
		return true;
	}
	
	@Override
	@MethodAnnotation  public boolean equalsLink(Bean b) {

		FilterWebPage other = (FilterWebPage)b;
		
		if (this.sourceWebPage == other.sourceWebPage) {
		} else {
			if (this.sourceWebPage == null) return false;
			if (other.sourceWebPage == null) return false;
			if (!this.sourceWebPage.equals(other.sourceWebPage)) return false;
		}
		if (this.filters == other.filters) {
		} else {
			if (this.filters == null) return false;
			if (other.filters == null) return false;
			if ( this.filters.getClass() == other.filters.getClass() ) {
				if ( !BeanUtils3.getField(this.filters,other.filters) ) return false;
			} else {
				return false;
			}
		}
		if (this.destinationWebPage == other.destinationWebPage) {
		} else {
			if (this.destinationWebPage == null) return false;
			if (other.destinationWebPage == null) return false;
			if (!this.destinationWebPage.equals(other.destinationWebPage)) return false;
		}
	
		return true;
	}
	
	public FilterWebPage(FilterWebPage other, ArgumentHolder copyBeanUsing) {
		super(other,null);
				this.sourceWebPage = other.sourceWebPage;
				this.filters = other.filters == null ? null : ListCopier.copy(other.filters);
				this.destinationWebPage = other.destinationWebPage;
			}
	
	@MethodAnnotation  protected void copyFieldsFrom(FilterWebPage other) {
		super.copyFields(other);
		
				this.sourceWebPage = other.sourceWebPage;
				this.filters = other.filters == null ? null : ListCopier.copy(other.filters);
				this.destinationWebPage = other.destinationWebPage;
	}

	@Override
	@MethodAnnotation  public Bean copy() {		return new FilterWebPage(this,null);	}
	
	private static Exception passThrough(Exception e) { return e; }
}
