package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class Resource2<D extends DisplayItem2<D, F, C>, F extends Resource2<D, F, C>, C extends AbstractModelEditor<D, F, C>> extends Bean implements BlockInterface, StatefulEditable, TextSource {

	public Resource2() {
	}

	abstract public D getRoot();
	
	public abstract void load() throws LoadException;

	/**
	 * Takes the chosen resource on (a chooser's OK): loads it; a load that fails is told to the user as a
	 * UserException.
	 */
	public void apply() throws com.quarelia.util.UserException {
		try {
			load();
		} catch (LoadException e) {
			throw new com.quarelia.util.UserException(e.getMessage(), e);
		}
	}
	
	public abstract String getResourceKey();

	/**
	 * Returns the parent path of {@link #getResourceKey()}.
	 */
	public String getLocalizedName() {
		return ResourceFileUtils.getParentPath(getResourceKey());
	}
	
	/**
	 * Returns the file name of {@link #getResourceKey()}.
	 */
	public String getLocalizedLabel() {
		return ResourceFileUtils.getFileName(getResourceKey());
	}
	
	/**
	 * The file name of the resource ({@link #getLocalizedLabel()}).
	 */
	public String getName() {
		return getLocalizedLabel();
	}
	
	/**
	 * Returns the extension of {@link #getLocalizedLabel()}, without the dot, or an empty string.
	 */
	public String getFileExtension() {
		final String fileName = getLocalizedLabel();
		final int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}
	
	abstract public String getDisplayName();	
	
	/**
	 * Returns {@link #getDisplayName()}.
	 */
	@Override
	public String toString() {
		return getDisplayName();
	}

	public abstract String getFullText();
	
	// truncation prefix
	private static final String truncationMarker = decode("");

	/**
	 * Returns the text from {@link #getFullText()}, or its last characters behind a
	 * prefix when it is longer than the given length.
	 * 
	 * @param maxlength Maximum number of text characters to return.
	 */
	public String getTruncated(int maxlength) {
		// get text
		String text = getFullText();
		if (text==null) return null;

		// return truncated text
		if (text.length() <= maxlength) return text;
		String tail = text.substring(Math.max(0, text.length() - maxlength));
		return (truncationMarker + tail);
	}
	
	public abstract String getTypeName();

	public abstract boolean isValid3();
	
	abstract public Resource2 getParent();
    
    public abstract List<F> listChildren(TaskNode monitor) throws Exception;

	public abstract String getChildLabel(F child);
	
    public AccessLevel getMergePolicy() { return AccessLevel.YES; }
	
	public boolean isSelectable() {
		return true;
	}
	
	public boolean isReadOnly() {
		return false;
	}

	public abstract String formatValue(boolean mightBlockUi);	
	
	public abstract long getMaxSize(boolean mightBlockUi);
	public abstract long getMinSize(boolean mightBlockUi);

	public abstract boolean isEnabled(boolean mightBlockUi);
	
	public boolean isComposite() {
		return false;
	}
	
	/**
	 * Returns true if {@link #isComposite()} is true and
	 * {@link #getMetadata()} exists.
	 */
	public boolean hasMetadata() {
		if (!isComposite()) return false;
		if (getMetadata().exists()) return true;
		return false;
	}
	
	/**
	 * Returns null unless {@link #isComposite()} is true, in which case this is unsupported.
	 */
	public Resource getMetadata() {
		if (!isComposite()) return null;
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns the metadata for a composite resource, otherwise creates a resource and
	 * loads it from {@link #openStream(TaskNode)}.
	 */
	public final Resource loadResource(TaskNode task) throws IOException {
			if( isComposite() )
				return getMetadata();
			else {
				final Resource resource = ResourceLoader2.createResource(getLocalizedLabel(), null, null);
				InputStream in = null;
				try{
					in = this.openStream(task);
					resource.write(in);
					
					return resource;
				}
				finally{
					if( in!=null ){
						try{ in.close(); }catch(IOException ex){}
					}
				}
			}
	}
	
	public abstract InputStream openStream(TaskNode task) throws IOException;
	
	public abstract void writeStream(TaskNode task, Resource resource)  throws IOException ;
	
	/**
	 * Returns the content of this resource as a byte array.
	 */
	public final byte[] readBytes(TaskNode task) throws IOException{
		if( isComposite() )
			return getMetadata().readBytes();
		else {			
			Resource rs = loadResource(task);
			try{
				return rs.getBytes();
			}
			finally{
				rs.close();
			}
		}
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		Resource2 other = (Resource2) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		Resource2 other = (Resource2) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public Resource2(Resource2 copyFrom, CopyMarker marker) {
	}

	@MethodAnnotation
	protected void copyFields(Resource2 copyFrom) {
	}

	public static void setPrefix(String prefix) {
		Resource2.prefix = prefix;
	}
	
	public static String getPrefix() {
		return prefix;
	}
	
	// Decodes an encoded string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 31;
					break;
				case 4:
					key = 118;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ (87 ^ key));
		}
		return new String(chars).intern();
	}
	
	private static String prefix = null;		
	
	static {
		if(null!=getPrefix()) setPrefix("");			
	}

}
