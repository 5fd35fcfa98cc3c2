/*
 * Stream session that copies its whole input to the default output followed by the UTF-8 bytes of
 * a suffix, rejecting empty input when the flag is set.
 */
package com.quarelia.pub;

import com.quarelia.StreamSession;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamWriteTask extends StreamSession {

	StreamWriteTask(Watchdog module, boolean autoClose, boolean writeInput, boolean newline, String suffix) {
		super(autoClose, writeInput);
		this.watchdog=module;
		this.appendNewline=newline;
		this.suffix=suffix;
	}
	final Watchdog watchdog;
	final boolean appendNewline;
	final String suffix;
	
	@Override
	protected void open() throws IOException {
		InputStream in=getInputStream();
		Bean[] hookTable = Watchdog.getHookTable();

		// All input is read before any output is written, so a rejected empty input writes
		// nothing.
		byte[] b1 = StreamUtil.readAll(in, false, -1L);
		
		// Empty input is an error when the flag is set
		if (b1.length==0 && appendNewline) throw new WrappedException();
		
		in.close();
		OutputStream out=getDefaultOutputStream();
		// Example: input bytes "abc" with suffix "!" produce "abc!".
		out.write(b1);
		out.write(Charsets.encode(suffix, Charsets.UTF8));
		// Installs a four-slot hook table when no registry instance exists.
		if (Bean.getRegistryInstance() == null) {
			Watchdog.setHookTable(new Bean[4]);
		}
	}

}
