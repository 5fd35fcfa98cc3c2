package com.quarelia;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask;
import com.quarelia.util.TaskNode;

class ThumbnailTask extends ResultTask {

	final Item2 view;
	final Dimension size;
	final Dimension targetSize;

	ThumbnailTask(Item2 view, Dimension size, Dimension targetSize) {
		this.view = view;
		this.size = size;
		this.targetSize = targetSize;
	}

	@Override
	public Object call() throws Exception {
		TaskNode node = getTaskNode();
		String key;

		if (size.equals(targetSize)) {
			key = strings[1];
			node.setMessage(Messages.get(key));
			return ImageUtilities.encode(view.image, 0.7f);
		}

		key = strings[3];
		node.setMessage(Messages.get(key));

		String childKey = strings[0];

		node = node.createChild(Messages.get(childKey));
		BufferedImage image = ImageUtilities.scale(view.image, size.width, size.height,
				view.component.getGraphicsConfiguration(), true);
		node.complete();

		byte[] bytes;
		try {
			bytes = ImageUtilities.encode(image, 0.7f);
		} catch (Throwable e) {
			ImageUtilities.releaseImage(strings[2], image);
			throw e;
		}

		ImageUtilities.releaseImage(strings[4], image);
		return bytes;
	}

	private final static String[] strings;

	// Decodes the string table: chunks of the encoded text, each XOR-ed with a key and a 7-step mask
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (encoded.length() == 0) strings = decoded; else nextChunk: while (true) {
			int key = 83;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= position) {
							String value = new String(chars).intern();
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = decoded;
									break nextChunk;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue nextChunk;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0007';
									offset = -1;
									break;
							}
							key = 97;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int xorKey = key;
					int target = position;
					while (true) {
						int mask;
						switch (position % 7) {
							case 0:
								mask = 50;
								break;
							case 1:
								mask = 48;
								break;
							case 2:
								mask = 74;
								break;
							case 3:
								mask = 5;
								break;
							case 4:
								mask = 41;
								break;
							case 5:
								mask = 53;
								break;
							default:
								mask = 14;
								break;
						}
						chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
						position++;
						if (key != 0) {
							checkEnd = true;
							break;
						}
						xorKey = key;
						target = key;
					}
				}
			}
		}
	}
}
