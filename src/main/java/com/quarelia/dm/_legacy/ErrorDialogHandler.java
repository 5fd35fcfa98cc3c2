package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.Dialogs;
import com.quarelia.bean.Matchable;
import com.quarelia.bean.Provider;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

import java.awt.Component;

public class ErrorDialogHandler extends AbstractSourceBean<ErrorDialogHandler,SqlServerConnection> {
                                                                         
	@Override
	public boolean handleException(Component parent, Exception ex) {

		if (ex.toString().indexOf(strings[2]) >= 0 ) {
			Dialogs.showMessage(parent, Messages.get(strings[14]), Messages.get(strings[5]));
			return true;
		}
		
		if (ex.toString().indexOf(strings[15]) >= 0 ) {
			Dialogs.showMessage(parent, Messages.get(strings[11]), Messages.get(strings[0]));
			return true;
		}
		if (ex.toString().indexOf(strings[10]) >= 0 ) {
			Dialogs.showMessage(parent, Messages.get(strings[6]), Messages.get(strings[12]));
			return true;
		}

		if (ex.toString().indexOf(strings[4]) >= 0 ) {
			Dialogs.showError(parent, Messages.get(strings[7]),Messages.get(strings[8]), ex);
			return true;
		   	   }
		   	   
		if (ex.toString().indexOf(strings[1]) >= 0 || ex.toString().indexOf(strings[9]) >= 0) {
			Dialogs.showError(parent, Messages.get(strings[13]), Messages.get(strings[3]), ex);
			return true;
		   	   }
		
		return super.handleException(parent, ex);
	}
	   public ErrorDialogHandler() {
	}

	public ErrorDialogHandler(ErrorDialogHandler v) {
		super(v);
	}
	private static String pendingMessage;
	
	public static void setPendingMessage(String pendingMessage) {
		ErrorDialogHandler.pendingMessage = pendingMessage;
	}

	public static String getPendingMessage() {
		return pendingMessage;
	}

	@Override
	public SqlServerConnection createState() {
		return new SqlServerConnection();
	}

	@Override
	public boolean matches(Matchable that) {
		if (!super.matches(that)) return false;
		if (!(that instanceof ErrorDialogHandler)) return false;
		return true;
	}

	@Override
	public Provider get2() {
		return new ErrorDialogHandler(this);
	}

	@Override
	public ErrorDialogHandler edit(Component parent) throws com.quarelia.util.EditException  {
		return FieldEditors.edit(this, parent);
	}
	private static final String[] strings;
	// Decode string constants; the encoded text comes in two parts with different keys
	static  {
		String[] decoded = new String[16];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 'a';
		int position = -1;
		ErrorDialogHandler.setPendingMessage((String) null);
		int key = 79;
		boolean lastPart = false;
		if (encodedLength == 0) strings = decoded;
		else for (;;) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 103;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				// Decoding is complete
				strings = decoded;
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u000e';
			position = -1;
			key = 116;
			lastPart = true;
		}
	}

}
