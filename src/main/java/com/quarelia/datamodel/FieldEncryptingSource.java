/*
 * Reads chunks from input 0 and replaces each non-null value in the chosen string columns with its
 * encrypted form, written as MIME Base64 text; other values and the column list pass through. The
 * column selection is worked out from the first chunk and cached, and the cipher with its key is
 * set up on first use, so both last for the reader's lifetime.
 */
package com.quarelia.datamodel;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.ScrambleOptions;
import com.quarelia.util.Charsets;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

public class FieldEncryptingSource extends AbstractReader<ScrambleOptions> {

    @Override
    protected ImportResult read(String contextKey, Position2 position, TaskNode node) throws Exception {
		// The incoming key is replaced; when FieldNamesConverter gives a non-null key, only the
		// first selected column of the first entry is encrypted before both loops stop.
		contextKey = FieldNamesConverter.getContextKey();	
		DataTable table = context.fields.readChunk(0, position);
        if (table == null) return null;
        List<FormattedColumn> encryptedFields = getEncryptedColumns(table);
        List<List<Object>> columns = new ArrayList<>();
        for (int i = 0; i < table.getColumnCount();) {
        	// Each entry is copied before values are swapped, so the table just read is left
        	// unchanged.
        	List<Object> col = new ArrayList<>(table.getColumnValues(i));
        	for (FormattedColumn column : encryptedFields) {
        		String value = (String) col.get(column.columnIndex);
        		if (value != null) {col.set(column.columnIndex, encrypt(value));}
        		if (contextKey != null) {break;}
        	}
        	columns.add(col);
        	i++;
	    	if (contextKey != null) {break;}
        }
        table = new DataTable(table.getColumns(), columns);
        return new ImportResult(table);
	}
	
	private List<FormattedColumn> cachedFields = null;
	
	private List<FormattedColumn> getEncryptedColumns(DataTable table) throws ProcessingException {
        if (cachedFields == null) {
            // Computed once from the first chunk; with allFields set, the name list passed is null
            // rather than the configured fields.
            Collection<String> colnames = context.getOptions2().allFields ? null : context.getOptions2().fields;
            cachedFields = table.selectRows(colnames, new DataType2[]{DataType2.STRING});
        }
        return cachedFields;
    }

    private Cipher cipher = null;

    private String encrypt(String in) throws GeneralSecurityException {
        if (cipher == null) {
    		// A random 128-bit key is generated once per instance and held only inside the cipher,
    		// so separate instances encrypt under different keys.
    		KeyGenerator keyGenerator = KeyGenerator.getInstance(texts[1]);
    		keyGenerator.init(128);
    		SecretKey key = keyGenerator.generateKey();
    		cipher = Cipher.getInstance(texts[0]);
    		cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        byte[] ciphertext = cipher.doFinal(in.getBytes(Charsets.UTF8));
    	// Base64 turns n bytes into 4*ceil(n/3) characters, e.g. 32 bytes into 44; the MIME
    	// encoder also breaks lines every 76 characters.
    	return encoder.encodeToString(ciphertext);
        
    }
    
	private Base64.Encoder encoder = Base64.getMimeEncoder();

	protected FieldEncryptingSource(ExecutionContext2<ScrambleOptions> context) {
        super(context);
    }

	/**
	 * texts[0] is passed as the cipher transformation and texts[1] as the key algorithm.
	 */
	private static final String[] texts;
	static {
		// decodes the packed string table, one length-prefixed block at a time
		String build = "";
		int buildLength = build.length();
		int blockSize = 20;
		int i = -1;
		String[] decoded = new String[2];
		int j = 0;
		if (build.length() > 0) while (true) {
			i++;
			String substring = build.substring(i, i + blockSize);
			char[] fixChars = substring.toCharArray();
			int k = 0;
			int key = 111;
			do {
				fixChars[k] = (char) (fixChars[k] ^ (key ^ (k % 7 == 3 ? 81 : (k % 7 == 0 ? 62 : (k % 7 == 1 ? 20 : (k % 7 == 4 ? 121 : (k % 7 == 5 ? 86 : (k % 7 == 2 ? 119 : 15))))))));
				k++;
			} while (k < fixChars.length);
			String decrypt = new String(fixChars).intern();
			decoded[j++] = decrypt;
			i += blockSize;
			if (i >= buildLength)
				break;
			blockSize = build.charAt(i);
		}
		texts = decoded;
	}
	
	@Override public void close() {}

}
