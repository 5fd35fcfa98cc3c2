package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

@com.quarelia.bean.TypeInfo(group="CustomViewApi", value="ToolbarStructure")
@com.quarelia.bean.restapi.ApiNameAnnotation(value="Defines the order of options within the UI area for each placement choice.\nEach array lists property key names from the options map. Any missing items will be appear only in the view menus.")
public class ToolbarStructure extends com.quarelia.bean.restapi.ReflectiveBean {

	public static final String EMPTY_LABEL		= "";
	public static final String EMPTY_GROUP		= "";
	public static final String EMPTY_KEY		= "";
	public static final String EMPTY_VALUE		= "";
	public ToolbarStructure() {
		this.toolbar = new ArrayList<String>();
		this.x = new ArrayList<String>();
		this.y = new ArrayList<String>();
	}

	@com.quarelia.bean.restapi.ApiNameAnnotation(value="The main toolbar, above the view")
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<String> toolbar;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value="The X axis, below the view.")
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<String> x;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value="The Y axis, left of the view.")
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<String> y;

	@com.quarelia.bean.FieldMarkerF
	@com.quarelia.bean.restapi.ApiNameAnnotation(value="The micro toolbar, upper-right of the view.")
	@com.quarelia.bean.BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
	public ArrayList<String> microtoolbar = null;

	@Override
	public void setStrictMode(boolean strictMode) throws com.quarelia.bean.restapi.ValidatingRestException {
		super.setStrictMode(strictMode);

		toolbar = validateList(toolbar, strictMode);
		x = validateList(x, strictMode);
		y = validateList(y, strictMode);
		if (microtoolbar != null) {
			microtoolbar = validateList(microtoolbar, strictMode);
		}
	}


	private ArrayList<String> validateList(ArrayList<String> list, boolean throwException) throws com.quarelia.bean.restapi.ValidatingRestException {
		if (list == null) {
			list = new ArrayList<String>();
		}
		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			String item = iter.next();
			if (item == null) {
				String msgItemNull = messages[0];
				if (throwException) {
					MessageDialogs.showNotice(messages[1], msgItemNull);
					iter.remove();
				} else {
					throw new com.quarelia.bean.restapi.ValidatingRestException(msgItemNull);
				}
			}
		}
		return list;
	}


	void validateAll(Collection<String> allowedKeys, boolean throwException) throws com.quarelia.bean.restapi.ValidatingRestException {
		Set<String> used = new HashSet<String>();

		validateEach(allowedKeys, throwException, toolbar, used);
		validateEach(allowedKeys, throwException, x, used);
		validateEach(allowedKeys, throwException, y, used);
		if (microtoolbar != null) {
			validateEach(allowedKeys, throwException, microtoolbar, used);
		}

	}


	private void validateEach(Collection<String> allowedKeys, boolean throwException, ArrayList<String> list, Set<String> used) throws com.quarelia.bean.restapi.ValidatingRestException {
		if (list == null) {
			return;
		}
		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			String item = iter.next();
			String messageText = null;
			if (!allowedKeys.contains(item)) {
				messageText = messages[5] + item;
				if (throwException) {
					MessageDialogs.showNotice(messages[2], messageText);
					iter.remove();
				} else {
					throw new com.quarelia.bean.restapi.ValidatingRestException(messageText);
				}
			} else if (!used.add(item)) {
				messageText = messages[4] + item;
				if (throwException) {
					MessageDialogs.showNotice(messages[2], messageText);
					iter.remove();
				} else {
					throw new com.quarelia.bean.restapi.ValidatingRestException(messageText);
				}
			}
		}
	}


	public String placementOf(String key) {
		if (toolbar.contains(key)) {
			return messages[9];
		}
		if (x.contains(key)) {
			return "";
		}
		if (y.contains(key)) {
			return "";
		}
		if (microtoolbar != null && microtoolbar.contains(key)) {
			return messages[6];
		}
		return null;
	}


	public String labelFor(String key) {
		if (toolbar.contains(key)) {
			return Messages.get(messages[10]);
		}
		if (x.contains(key)) {
			return Messages.get(messages[3]);
		}
		if (y.contains(key)) {
			return Messages.get(messages[8]);
		}
		if (microtoolbar != null && microtoolbar.contains(key)) {
			return Messages.get(messages[7]);
		}
		return Messages.get(messages[11]);
	}


	@com.quarelia.bean.MethodAnnotation
 @Override
	public boolean isEqualWithFilter(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		ToolbarStructure other_ = (ToolbarStructure) obj;

		if (this.toolbar != other_.toolbar && (this.toolbar == null || other_.toolbar == null || this.toolbar.getClass() != other_.toolbar.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.toolbar, other_.toolbar, filterForNested)))
		{
			return false;
		}

		if ( this.x != other_.x && (this.x == null || other_.x == null || this.x.getClass() != other_.x.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.x, other_.x, filterForNested)) )
		{
			return false;
		}

		if ( this.y != other_.y && (this.y == null || other_.y == null || this.y.getClass() != other_.y.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.y, other_.y, filterForNested)) )
		{
			return false;
		}

		if ( this.microtoolbar != other_.microtoolbar && (this.microtoolbar == null || other_.microtoolbar == null || this.microtoolbar.getClass() != other_.microtoolbar.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.microtoolbar, other_.microtoolbar, filterForNested)) )
		{
			return false;
		}

		return true;
	}


	@com.quarelia.bean.MethodAnnotation
 @Override
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		ToolbarStructure other_ = (ToolbarStructure) obj;

		if ( this.toolbar != other_.toolbar && (this.toolbar == null || other_.toolbar == null || this.toolbar.getClass() != other_.toolbar.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.toolbar, other_.toolbar)) )
		{
			return false;
		}

		if ( this.x != other_.x && (this.x == null || other_.x == null || this.x.getClass() != other_.x.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.x, other_.x)) )
		{
			return false;
		}

		if ( this.y != other_.y && (this.y == null || other_.y == null || this.y.getClass() != other_.y.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.y, other_.y)) )
		{
			return false;
		}

		if ( this.microtoolbar != other_.microtoolbar && (this.microtoolbar == null || other_.microtoolbar == null || this.microtoolbar.getClass() != other_.microtoolbar.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.microtoolbar, other_.microtoolbar)) )
		{
			return false;
		}

		return true;
	}


	@com.quarelia.bean.MethodAnnotation
	@Override public int hashCode() {
		final int PRIME = 31;
		int result = 1;

		result = PRIME * result + ((this.toolbar == null) ? 0 : this.toolbar.hashCode());

		result = PRIME * result + ((this.x == null) ? 0 : this.x.hashCode());

		result = PRIME * result + ((this.y == null) ? 0 : this.y.hashCode());

		result = PRIME * result + ((this.microtoolbar == null) ? 0 : this.microtoolbar.hashCode());

		return result;
	}

	public ToolbarStructure(ToolbarStructure copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.toolbar = (copyFrom.toolbar == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.toolbar);
		this.x = (copyFrom.x == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.x);
		this.y = (copyFrom.y == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.y);
		this.microtoolbar = (copyFrom.microtoolbar == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.microtoolbar);

	}

	@com.quarelia.bean.MethodAnnotation
 protected void assignFrom(ToolbarStructure copyFrom) {
		this.toolbar = (copyFrom.toolbar == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.toolbar);
		this.x = (copyFrom.x == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.x);
		this.y = (copyFrom.y == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.y);
		this.microtoolbar = (copyFrom.microtoolbar == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.microtoolbar);

	}

	@com.quarelia.bean.MethodAnnotation
 @Override
	public com.quarelia.bean.Bean copy() {
		return new ToolbarStructure(this, null);
	}


	private static final String[] messages;

	// Decodes the class's encoded string table.
	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '2';
		int pos = -1;
		int key = 62;
		boolean lastPart = false;
		if (dataLength != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 54;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0007';
			pos = -1;
			key = 87;
			lastPart = true;
		}
		messages = decoded;
	}
}
