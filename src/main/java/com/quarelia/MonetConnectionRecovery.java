package com.quarelia;

import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;

import org.monetdb.jdbc.MonetConnection;
import org.monetdb.mcl.net.MapiSocket;

class MonetConnectionRecovery {
	
	final MonetConnection connection;
	
	private MonetConnectionRecovery(final MonetConnection connection) {
		this.connection = connection;
	}
	
	private void tryReconnect() throws SQLException {
		try {
			new ConnectionCloseTask(this,reflectionNames[11]).runWithTimeout(500);
		} catch(WrappedException | GuardException tn) {
			resetConnection();
			return;
		}
		
	}
	
	void resetConnection() {
		final MapiSocket mapi = getMapiSocket();
		closeStreams(mapi);
		markClosed();
	}
	
	private void closeStreams(final MapiSocket mapi) {
		
		final Socket s = getSocket(mapi);
		try {
			if (s!=null) try { s.close(); } catch (IOException e) {}
		} catch(final WrappedException e) {
			throw e;
		}
		
		final Writer w = getWriter(mapi);
		try {
			if (w!=null) try { w.close(); } catch (IOException e) {}
		} catch(final WrappedException e) {
			throw e;
		}
		
	}

	private Writer getWriter(final MapiSocket mapi) {
		try {
			final Class<?> c = MapiSocket.class;
			final Field f = c.getDeclaredField(reflectionNames[9]);
			f.setAccessible(true);
			return (Writer) f.get(mapi);
		} catch (final IllegalAccessException e) {
			throw buildException(mapi.getClass(), reflectionNames[0], e, true);
		} catch (final NoSuchFieldException e) {
			throw buildException(mapi.getClass(), reflectionNames[0], e, true);
		} catch (final SecurityException e) {
			throw buildException(mapi.getClass(), reflectionNames[0], e, true);
		} catch (final IllegalArgumentException e) {
			throw buildException(mapi.getClass(), reflectionNames[0], e, true);
		}
	}

	private Socket getSocket(final MapiSocket mapi) {
		try {
			final Class<?> c = MapiSocket.class;
			final Field f = c.getDeclaredField(reflectionNames[7]);
			f.setAccessible(true);
			return (Socket) f.get(mapi);
		} catch (final IllegalAccessException e) {
			throw buildException(mapi.getClass(), reflectionNames[1], e, true);
		} catch (final NoSuchFieldException e) {
			throw buildException(mapi.getClass(), reflectionNames[1], e, true);
		} catch (final SecurityException e) {
			throw buildException(mapi.getClass(), reflectionNames[1], e, true);
		} catch (final IllegalArgumentException e) {
			throw buildException(mapi.getClass(), reflectionNames[1], e, true);
		}
	}

	private MapiSocket getMapiSocket() {
		try {
			final Class<?> c = MonetConnection.class;
			final Field f = c.getDeclaredField(reflectionNames[12]);
			f.setAccessible(true);
			return (MapiSocket) f.get(connection);
		} catch (final IllegalAccessException e) {
			throw buildException(connection.getClass(), reflectionNames[13], e, true);
		} catch (final NoSuchFieldException e) {
			throw buildException(connection.getClass(), reflectionNames[13], e, true);
		} catch (final SecurityException e) {
			throw buildException(connection.getClass(), reflectionNames[13], e, true);
		} catch (final IllegalArgumentException e) {
			throw buildException(connection.getClass(), reflectionNames[13], e, true);
		}
	}
	
	private void markClosed() {
		try {
			final Class<?> c = MonetConnection.class;
			final Field f = c.getDeclaredField(reflectionNames[3]);
			f.setAccessible(true);
			f.set(connection,true);
		} catch (final IllegalAccessException e) {
			throw buildException(connection.getClass(), reflectionNames[10], e, false);
		} catch (final NoSuchFieldException e) {
			throw buildException(connection.getClass(), reflectionNames[10], e, false);
		} catch (final SecurityException e) {
			throw buildException(connection.getClass(), reflectionNames[10], e, false);
		} catch (final IllegalArgumentException e) {
			throw buildException(connection.getClass(), reflectionNames[10], e, false);
		}
	}
	
	private IllegalStateException buildException(final Class<?> type, final String fname, final Throwable cause, final boolean invasive) {
		final String mode = invasive ? reflectionNames[4] : reflectionNames[8];
		final String typeName = type.getCanonicalName();
		return new IllegalStateException(reflectionNames[2]+mode+reflectionNames[5]+fname+reflectionNames[6]+typeName,cause);
	}

	private static final String[] reflectionNames;

	// Decodes the packed texts of two blocks, each block with its own key
	static {
		final String[] texts = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0003';
		int key = 108;
		boolean lastBlock = false;
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || pos < chars.length) {
				decodeFirst = false;
				final int mask;
				switch (pos % 7) {
					case 0: mask = 25; break;
					case 1: mask = 119; break;
					case 2: mask = 110; break;
					case 3: mask = 12; break;
					case 4: mask = 53; break;
					case 5: mask = 111; break;
					default: mask = 111; break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			texts[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
			} else if (lastBlock) {
				break;
			} else {
				packed = "";
				packedLength = "".length();
				partLength = '\u0006';
				key = 54;
				lastBlock = true;
				offset = -1;
			}
		}
		reflectionNames = texts;
	}
	

	static boolean isMonet(final Connection connection) {
		return connection instanceof MonetConnection;
	}
	
	static void reconnect(final MonetConnection connection) throws SQLException {
		new MonetConnectionRecovery(connection).tryReconnect();
	}
	
	static MonetConnectionRecovery wrap(final MonetConnection connection) {
		return new MonetConnectionRecovery(connection);
	}
	
	
}
