/*
 * A source bean over an MdbConnection whose resource reference supplies the underlying resource.
 * Opening wraps the item in an AccessFingerprintSource, and derive yields no executable. The label
 * joins the descriptor name with the identifier sequence, and data-source failures get their own
 * dialog before the base handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.util.DataSourceException;
import com.quarelia.Dialogs;
import com.quarelia.Executable;
import com.quarelia.Node3;
import com.quarelia.IdentifierSequence;
import com.quarelia.OpenableResource;
import com.quarelia.ResourceHolder;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Matchable;

import java.awt.Component;
import java.io.IOException;

public class ResourceItem extends BaseBean<ResourceItem, MdbConnection> implements OpenableResource<ResourceItem>, ResourceHolder { 

	@Override
	public AccessFingerprintSource open() throws IOException {
		return new AccessFingerprintSource(this);
	}

	@Override
	public boolean isEditable(){
		// Editable only when the base allows it, a resource resolves, and that resource reports
		// itself writable.
		if (!super.isEditable()) return false;
		if (resolveResource()==null) return false;
		return resolveResource().isWritable();
	}

	
	/** A database source is loaded by the database row mapper, which reads its query on its connection. */
	@Override
	public Node3 getDataType() {
		return new LegacyRowMapper();
	}

	/** A file source runs no work of its own here: it is read through {@link #open()} (as FileDataSource2). */
	@Override
	public Executable derive(boolean forceStale) {
		return null;
	}

	@Override
	public Resource getResource() {
		return this.resolveResource();
	}

	@Override
	public String getLabel() {
		// Falls back to the base label without a connection or descriptor; otherwise the
		// descriptor name and the identifier sequence's simple form decide the text.
		MdbConnection state = this.getConnection();
		if (state == null) {
			return super.getLabel();
		}
		if (state.getDescriptor()==null){ 
			return super.getLabel();
		}
		
		
	
		if (state.getDescriptor() == null) {
			return super.getLabel();
			
		}
		String name = state.getDescriptor().getName();

		String tableName = null;
		IdentifierSequence q = getIdentifierSequence();
		// A blank name (null or only whitespace) yields the sequence's simple form, or the base
		// label when neither exists.
		if (name == null || name.trim().length() == 0) {
			if (q != null) {
				tableName = q.toSimpleString();
			}

			if (tableName != null) {
				return tableName;
			}
			return super.getLabel();
		}
		
		if (q != null) {
			tableName = q.toSimpleString();
		} else {
			return name;
		}

		if (tableName == null) {
			return name;
		}
		// With both present, name N and simple form T give T, then strings[1], then N.
		return tableName + strings[1] + name;
	}
	
	@Override
	public boolean handleException(Component parent, Exception ex) {
		// Only DataSourceException gets this message dialog and returns true as handled; anything
		// else goes to the base handler.
		if (ex instanceof DataSourceException ) {
			Dialogs.showMessage(parent, Messages.get(strings[0]), Messages.get(strings[2]));
			return true;
		}
		return super.handleException(parent, ex);
	}

	@Override
	public ResourceItem edit(Component parent) throws com.quarelia.util.EditException {
		return FieldEditors.edit(this, parent);
	}
	

	@Override
	public MdbConnection createState() {
		return new MdbConnection();
	}

	@Override
	public Object get2() {
		return new ResourceItem(this);
	}

	@Override
	public  boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		if (!(that instanceof ResourceItem)) return false;
		return true;
	}
	
	public ResourceItem() {
		
	}
	public ResourceItem(ResourceItem v) {
		super(v);
	}
	
	public Resource resolveResource() {

		// Reads the connection's resource reference anew on each call.
		MdbConnection state = this.getConnection();
		return state.resourceRef.getCurrentValue();
	}
	
	private static Bean[] items;

	
	public static Bean[] getItems() {
		return items;
	}

	public static void setItems(Bean[] items) {
		ResourceItem.items = items;
	}
	
	private static final String[] strings;
	// Decode string constants
	static  {
		String[] decoded = new String[3];
		Bean[] beans = new Bean[1];
		int count = 0;
		// Installs a one-slot shared bean array before the string table is built.
		ResourceItem.setItems(beans);
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0015';
		int position = -1;
		if (encodedLength == 0) strings = decoded;
		else for (;;) {
			position++;
			// position++ steps past the char holding the chunk length; the next chunkLength chars
			// form one string.
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 40;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 83;
				}
				// Each char is XORed with 34 combined with one of seven masks picked by its index
				// mod 7.
				chars[index] = (char) (chars[index] ^ (34 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				// The char after a chunk gives the next chunk's length; when none remains the
				// table is complete.
				chunkLength = encoded.charAt(position);
				continue;
			}
			// Decoding is complete
			strings = decoded;
			break;
		}
	}

}
