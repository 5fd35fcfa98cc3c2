/*
 * Carries one Bean through drag-and-drop or the clipboard and offers it only in the two stream
 * flavors defined on ObjectPicker. When data is requested, it serializes the bean to XML bytes
 * with BeanXml and wraps them in a ByteStream. Any other flavor is rejected with
 * UnsupportedFlavorException.
 */
package com.quarelia.bean;

import com.quarelia.ByteStream;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class BeanTransferable implements Transferable {

	final Bean item;
	final ObjectPicker owner;
	
	BeanTransferable(ObjectPicker owner, Bean item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Both accepted flavors yield the same bytes, and the bean is serialized anew on every
		// call rather than cached.
		if (!(flavor.equals(ObjectPicker.ALTERNATE_STREAM_FLAVOR))&&!(flavor.equals(ObjectPicker.STREAM_FLAVOR) ))
			throw new UnsupportedFlavorException(flavor);
		{
			Bean selected = item;
			return new ByteStream(BeanXml.beanToBytes(null, selected, true));
		}
		
		
	}
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {		
		// The alternate flavor comes first, and Transferable callers read this array as ordered by
		// preference.
		return new DataFlavor[] { ObjectPicker.ALTERNATE_STREAM_FLAVOR, ObjectPicker.STREAM_FLAVOR };
	}
	
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(ObjectPicker.ALTERNATE_STREAM_FLAVOR) || flavor.equals(ObjectPicker.STREAM_FLAVOR);
	}
	
}
