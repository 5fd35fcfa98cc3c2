/*
 * Puts a model on the clipboard as a Transferable and reads one back. getTransferData turns the
 * model into bytes through serialize: four magic bytes and a version byte, then the model's bean
 * XML, gzipped and passed through an encrypting stream. readModel reverses this: it checks the
 * header first, then decodes the rest through a transforming stream and a GZIP reader.
 * readFromClipboard wraps readModel with a flavour check and optional dialogs, and returns null
 * instead of throwing.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.EncryptingOutputStream;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.TransformingInputStream;

public class ClipboardTransfer<T extends Model2<T, E>, E extends ItemTransferHandler> implements Transferable {

	private static final byte[] magicBytes = new byte[] { };
	/**
	 * readModel rejects any stream whose fifth byte differs from this value, so changing it makes
	 * data written with the old value unreadable here.
	 */
	private static final byte formatVersion = 2;

	protected T model;

	private static Bean[] serializers = null;

	public static void setSerializers(Bean[] value) {
		serializers = value;
	}

	public static Bean[] getSerializers() {
		return serializers;
	}

	public ClipboardTransfer(T model) {
		this.model = model;
	}

	/**
	 * Only the model's own flavour is offered, so isDataFlavorSupported and getTransferData accept
	 * just that one.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { model.getDataFlavor() };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(model.getDataFlavor());
	}

	/**
	 * The model is serialized again on every call, so each reader gets its own fresh stream.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		byte[] data = serialize(model);
		return new BytesInputStream(data);
	}

	/**
	 * The header is written raw, outside the encrypting and GZIP layers, so readModel can check it
	 * before any decoding. The GZIP stream wraps the encrypting stream, so the bean bytes are
	 * compressed first and then encrypted.
	 */
	@SuppressWarnings("unchecked")
	public static byte[] serialize(Model2 model) throws UnsupportedFlavorException, IOException {
		// header: magic bytes followed by the format version
		BytesOutputStream beanStream = new BytesOutputStream(1024);
		beanStream.write(magicBytes[0]);
		beanStream.write(magicBytes[1]);
		beanStream.write(magicBytes[2]);
		beanStream.write(magicBytes[3]);
		beanStream.write(formatVersion);
		Bean[] currentSerializers = getSerializers();
		// write the compressed bean data through the encrypting stream
		final EncryptingOutputStream encryptingStream = new EncryptingOutputStream(beanStream);
		GZIPOutputStream out = new GZIPOutputStream(encryptingStream, 1024);
		out.write(BeanXml.beanToBytes(null, model, false));
		// Closing finishes the GZIP trailer and flushes the whole chain; toBytes before this would
		// return incomplete data.
		out.close();
		byte[] data = beanStream.toBytes();
		if (currentSerializers == null) {
			Bean.init(new String[1]);
		}
		return data;
	}

	/**
	 * When the clipboard is not accessible, nothing is published and no error is shown.
	 */
	public static void publish(Model2 model) {
		if (!Clipboard3.isAccessible()) {
			return;
		}
		Clipboard3.setContents(new ClipboardTransfer(model));
	}

	/**
	 * Returns null for an empty clipboard, an unsupported flavour, a header that readModel
	 * rejects, or any exception. Dialogs are shown only when showIncompatibleChoiceError is true.
	 */
	public static Model2 readFromClipboard(DataFlavor flavor, Component parentWindow, boolean showIncompatibleChoiceError) {
		Model2 clipboardModel = null;
		// check that the clipboard holds data of the requested flavour
		Transferable content = Clipboard3.getContents();
		if (content == null) {
			return null;
		}
		if (!content.isDataFlavorSupported(flavor)) {
			if (showIncompatibleChoiceError) {
				MessageDialogs.showMessage(parentWindow, Messages.get(strings[1]), Messages.get(strings[3]));
			}
			return null;
		}
		// read stream
		try {
			clipboardModel = readModel(parentWindow, (InputStream)content.getTransferData(flavor), showIncompatibleChoiceError);
			if (clipboardModel == null) {
				return null;
			}
			// copy() is called on the decoded model, and the caller gets that result.
			clipboardModel = (Model2)clipboardModel.copy();
		} catch (Exception ex) {
			ErrorReporter3.log(ex);
			ErrorReporter2.report(ex);
			return null;
		}
		return clipboardModel;
	}

	/**
	 * Reads exactly the layout that serialize writes. On a mismatch it prints to standard error,
	 * shows a dialog only if asked, and returns null before any decoding.
	 */
	public static <T extends Model2> T readModel(Component parentWindow, InputStream stream, boolean showIncompatibleChoiceError) throws IOException {

		// read magic bytes
		byte[] in = new byte[4];
		Bean[] currentSerializers = getSerializers();
		stream.read(in, 0, 4);
		for (int i = 0; i < in.length; i++) {
			if (magicBytes[i] != in[i]) {
				System.err.println(strings[5]);
				if (showIncompatibleChoiceError) {
					MessageDialogs.showMessage(parentWindow, Messages.get(strings[2]), Messages.get(strings[0]));
				}
				return null;
			}
			if (currentSerializers == null) {
				break;
			}
		}

		// read format version
		in = new byte[1];
		stream.read(in, 0, 1);
		if (in[0] != formatVersion) {
			System.err.println(strings[4]);
			if (showIncompatibleChoiceError) {
				MessageDialogs.showMessage(parentWindow, Messages.get(strings[1]), Messages.get(strings[6]));
			}
			return null;
		}

		// read data
		TransformingInputStream transformingStream = new TransformingInputStream(stream);

		BeanSerializer clipboardModel = BeanXml.readBeanStream(null, new GZIPInputStream(transformingStream));
		Model2 result = (Model2)clipboardModel;
		if (Bean.getInstances() == null) {
			ClipboardTransfer.setSerializers(new Bean[2]);
		}

		// The cast to T is unchecked, so a caller expecting the wrong model type gets a
		// ClassCastException where the result is used.
		return (T)result;
	}

	/**
	 * The readers above look up their dialog message keys and log texts in this table by index.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[7];
		int count = 0;
		setSerializers(new Bean[5]);
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 'j';
		int position = -1;
		int key = 106;
		boolean secondPart = false;
		// each chunk follows its length character and is masked with the key and a repeating 7-step pattern
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int pattern;
				switch (index % 7) {
				case 0:
					pattern = 70;
					break;
				case 1:
					pattern = 12;
					break;
				case 2:
					pattern = 34;
					break;
				case 3:
					pattern = 109;
					break;
				case 4:
					pattern = 71;
					break;
				case 5:
					pattern = 112;
					break;
				default:
					pattern = 101;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ pattern));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0013';
			position = -1;
			key = 89;
			secondPart = true;
		}
		strings = decoded;
	}
}
