package com.quarelia;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.Charsets;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.AbstractResourceProvider;
import com.quarelia.util.res.Resource;

class SftpFileSystem extends AbstractResourceProvider {
	
	static final SftpFileSystem INSTANCE;

	private static final String[] STRINGS;

	static {
		STRINGS = decodeStrings("", '\u0004', 4, 3);
		INSTANCE = new SftpFileSystem();
	}

	/**
	 * Decodes {@code count} strings packed in {@code packed}; each string after the
	 * first is preceded by its length.
	 */
	private static String[] decodeStrings(String packed, int firstLength, int key, int count) {
		String[] out = new String[count];
		int index = 0;
		int pos = 0;
		int length = firstLength;
		if (packed.length() == 0) return out;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key ^ mask(i);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return out;
			length = packed.charAt(pos++);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 68;
		case 1:
			return 95;
		case 2:
			return 61;
		case 3:
			return 90;
		case 4:
			return 34;
		case 5:
			return 123;
		default:
			return 101;
		}
	}

	private SftpFileSystem() {
		super(ProxiedUrlHandler.ENGINE, new SortableName(STRINGS[2]));
	}

	@Override
	public Resource[] listFiles2(Resource f, boolean includeRegularFiles, boolean includeDirectories) throws IOException {
		String[] flags = RuntimeFlags.get();
		checkSupported(f);

		// List entries
		List<RemoteFileEntry> entries = listEntries(f);
		
		// Create resources, each with corresponding entry
		ArrayList<Resource> files = new ArrayList<Resource>();
		for(RemoteFileEntry fe: entries) {
			Resource ff = f.child(fe.fileName);
			ff.entry = fe;
			files.add(ff);
			if (flags == null)
				break;
		}
		
		return files.toArray(new Resource[files.size()]);
	}

	@Override
	public boolean exists2(Resource f) throws IOException {
		return super.exists2(f);
	}

	@Override
	public boolean makeDirectory(Resource dir) throws IOException {
		return super.makeDirectory(dir);
	}

	@Override
	public void delete(Resource f) throws IOException {
		super.delete(f);
	}

	@Override
	public boolean rename(Resource src, Resource dst) throws IOException {
		return super.rename(src, dst);
	}

	@Override
	public long getLength(Resource f) throws IOException {
		checkSupported(f);
		RemoteFileEntry r = getEntry(f);
		return r==null ? 0 : r.fileSize;						
	}

	@Override
	public long getLastModified(Resource f) throws IOException {
		checkSupported(f);
		RemoteFileEntry r = getEntry(f);
		return r==null || r.date==null ? 0 : r.date.getTime();
	}

	
	/******************* Utility Methods ****************/	

	private RemoteFileEntry getEntry(Resource f) throws IOException {
		RemoteFileEntry r = f.entry;  // will be null if does not exist
		if (r!=null && System.currentTimeMillis()-r.createdTime<60000L)  // cached entry stays valid for a minute
			return r;
		f.entry = null;  // don't hang on to stale entry
		return f.entry = findEntry(f);
	}

	private RemoteFileEntry findEntry(Resource f) throws IOException {
		String[] flags = RuntimeFlags.get();
		Resource p = parentOf(f);
		if (p==null)
			return null;  // no parent?
		List<RemoteFileEntry> rs = listEntries(p);
		for(RemoteFileEntry r: rs) {
			if (r.fileName.equals(f.getName()))
				return r;
			if (flags == null)
				break;
		}
		return null;  // not found on parent
	}

	static List<RemoteFileEntry> listEntries(Resource f) throws IOException {
		URL url = f.getUrl();
		String path = url.getPath();
		if (!path.endsWith(""))
			path += "";
		
		SshUrlConnection conn = (SshUrlConnection) url.openConnection();
		Session session = conn.openSession();
		Channel channel = null;
		try {
			// Open channel and run the listing command
			channel = session.openChannel(STRINGS[0]);
		   ((ChannelExec)channel).setCommand(RemoteFileEntry.withPrefix(path));
		   channel.connect();
	
		   
		   // Read output
		   String reply = readChannel(channel);
			return RemoteFileEntry.parseList(reply);  // list entries
		} catch (JSchException e) {			
			throw new ContextualIOException(Messages.get(STRINGS[1]), e);
			
		} finally {
			if (channel!=null) try { channel.disconnect(); } catch(Exception e) { ErrorReporter3.reportCaught(e); }
			if (session!=null) try { session.disconnect(); } catch(Exception e) { ErrorReporter3.reportCaught(e); }
		}
	}

	private static String readChannel(Channel channel) throws IOException {
		InputStream in = channel.getInputStream();
		byte[] bs = StreamUtil.readAll(in, false, -1);
		return Charsets.decode(bs, Charsets.UTF8);
	}
}
