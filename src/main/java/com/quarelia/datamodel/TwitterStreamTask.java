package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ServiceException;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import twitter4j.TwitterStream;

public abstract class TwitterStreamTask<OPTIONS extends AbstractTwitterReportOptions> extends AbstractServiceTask<OPTIONS, TwitterStream> {

	private static final String fieldNames[];

	static {
		String names[] = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 26;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char chars[] = packed.substring(pos, pos + chunkLength).toCharArray();
			// each character is XORed with the key and a value that repeats every 7 characters
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 101;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 85;
						break;
					default:
						mask = 108;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			names[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (secondPart) {
				break;
			} else {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0002';
				pos = -1;
				key = 110;
				secondPart = true;
			}
		}
		fieldNames = names;
	}

	protected TwitterStreamTask(OPTIONS options, ExecutionContext2 si) {
		super(options, si);
	}

	@Override
	abstract public AbstractReportHandler getDescriptor();

	@Override
	protected TwitterStream createService(TwitterOAuthConnection credentials) throws ServiceException {
		return TwitterService.INSTANCE.authorizedStream(credentials);
	}

	@Override
	protected void initialize(TwitterStream stream) {
		if (stream != null) {
			try {
				interruptThread(stream);
				closeUnderlyingReader(stream);
			} catch (Throwable e) {
				ErrorReporter3.reportCaught(e);
				e.printStackTrace();
			}
			try {
				stream.shutdown();
			} catch (Exception e) {
				ErrorReporter3.reportCaught(e);
				e.printStackTrace();
			}
		}
	}

	private void closeUnderlyingReader(TwitterStream stream) throws Exception {
		Class<? extends TwitterStream> streamClass = stream.getClass();
		Field streamField = streamClass.getDeclaredField(fieldNames[5]);
		streamField.setAccessible(true);
		Object streamObj = streamField.get(stream);
		if (streamObj == null) return;

		Field streamImplField = streamObj.getClass().getSuperclass().getDeclaredField(fieldNames[9]);
		streamImplField.setAccessible(true);
		Object streamImplFormalSupplierObj = streamImplField.get(streamObj);
		if (streamImplFormalSupplierObj == null) return;

		Field streamImplFormalField = streamImplFormalSupplierObj.getClass().getSuperclass().getDeclaredField(fieldNames[8]);
		streamImplFormalField.setAccessible(true);
		BufferedReader streamImplFormalObj = (BufferedReader) streamImplFormalField.get(streamImplFormalSupplierObj);
		if (streamImplFormalObj == null) return;

		Field streamImplFormalSupplierField = BufferedReader.class.getDeclaredField(fieldNames[7]);
		streamImplFormalSupplierField.setAccessible(true);
		InputStreamReader streamImplFormalSupplier = (InputStreamReader) streamImplFormalSupplierField.get(streamImplFormalObj);
		if (streamImplFormalSupplier == null) return;

		Field streamImplSuppliedField = InputStreamReader.class.getDeclaredField(fieldNames[4]);
		streamImplSuppliedField.setAccessible(true);
		Object streamImplSupplied = streamImplSuppliedField.get(streamImplFormalSupplier);
		if (streamImplSupplied == null) return;

		Field streamField_ = streamImplSupplied.getClass().getDeclaredField(fieldNames[1]);
		streamField_.setAccessible(true);
		InputStream stream_ = (InputStream) streamField_.get(streamImplSupplied);
		if (stream_ == null) return;

		Field inField = FilterInputStream.class.getDeclaredField(fieldNames[1]);
		inField.setAccessible(true);
		while (stream_ instanceof FilterInputStream) {
			stream_ = (InputStream) inField.get(stream_);
			if (stream_ == null) return;
		}

		if (stream_.getClass().getName().equals(fieldNames[6])) {
			Class<? extends InputStream> streamClass_ = stream_.getClass();
			Field socketField = streamClass_.getDeclaredField(fieldNames[3]);
			socketField.setAccessible(true);
			Object socket = socketField.get(stream_);
			if (socket == null) return;

			Class<? extends Object> socketClass = socket.getClass();
			Method closeMethod = socketClass.getMethod(fieldNames[2]);
			closeMethod.invoke(socket);

		}
	}

	private void interruptThread(TwitterStream stream) throws NoSuchFieldException, IllegalAccessException {
		Class<? extends TwitterStream> streamClass = stream.getClass();
		Field field = streamClass.getDeclaredField(fieldNames[0]);
		field.setAccessible(true);
		Thread dataFetcherThread = (Thread) field.get(stream);
		if (dataFetcherThread != null) {
			dataFetcherThread.interrupt();
		}
	}

}
