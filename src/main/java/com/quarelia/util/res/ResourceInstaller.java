package com.quarelia.util.res;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.BeanXmlLoader;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

public class ResourceInstaller {

	private static final String[] messages;

	// Decodes the message table.
	static {
		final String[]	decoded = new String[3];
		int				count = 0;
		final String	encoded = "";
		final int		encodedLength = encoded.length();
		char			segmentLength = ',';
		int				pos = -1;
		while (!encoded.isEmpty()) {
			pos++;
			final char[]	chars = encoded.substring( pos, pos + segmentLength ).toCharArray();
			int				j = 0;
			do {
				final int	key;
				switch( j % 7 ) {
					case 0:
						key = 87;
						break;
					case 1:
						key = 102;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 91;
						break;
					case 4:
						key = 87;
						break;
					case 5:
						key = 107;
						break;
					default:
						key = 62;
						break;
				}
				chars[j] = (char)( chars[j] ^ ( 109 ^ key ) );
				j++;
			} while( j < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( (pos += segmentLength) < encodedLength ) {
				segmentLength = encoded.charAt( pos );
				continue;
			}
			break;
		}
		messages = decoded;
	}

	/**
	 * Writes the serialized bean to the output resource.
	 * Beforehand, an existing output resource is copied into the backup folder, unless:
	 *  - its header has the current version, or
	 *  - a backup of the same name already exists.
	 */
	public static void install( final SerializerOptions opts, final Bean bean, final Resource outFile, final Resource backupFile, final Consumer<String> messageLogger ) throws IOException {
		// backup task file, if necessary
		copyIfChanged( backupFile, outFile, messageLogger );

		// overwrite output file with updated version
		final byte[]	outBytes = serialize( opts, bean );
		outFile.writeBytes( outBytes );
	}


	private static Version readHeader( final Resource fr ) throws IOException {
		if( !fr.exists() ) {
			return null;
		}

		try( final InputStream in = fr.openInputStream() ) {
			final BeanXmlLoader	loader = new BeanXmlLoader( in );
			return loader.getSchema();
		}
	}


	private static byte[] serialize( final SerializerOptions opts, final Bean bean ) {
		return BeanXml.beanToBytesFormatted( opts, bean, true, true );
	}


	private static void copyIfChanged( final Resource backupFile, final Resource srcFile, final Consumer<String> messageLogger ) throws IOException {
		if( backupFile == null ) {
			throw new IllegalArgumentException();
		}

		if( srcFile == null ) {
			throw new IllegalArgumentException();
		}

		if( !srcFile.exists() ) {
			// there is no source file to compare to
			return;
		}

		// create directory
		if( !backupFile.exists() ) {
			backupFile.mkdirs();
		}

		// If the version of the header in the (old) outbound file is the same as this version, skip the backup.
		final Version	oldOutputFileVersion = readHeader( srcFile );
		if( oldOutputFileVersion != null ) {
			if( oldOutputFileVersion.equalsVersion( Version.current() ) ) {
				// This version had already been written to the resource
				return;
			}
		}

		// Build a name for the backup file
		final String	origName = srcFile.getBaseName();
		final String	oldOutputFileVersionFormatted =
				oldOutputFileVersion == null ?
						messages[1] :
						Version.fullString();
		final String	isoDateFormatted =
				DateFormatCache.getSystemIsoFormat().format(System.currentTimeMillis());
		final String	backupName = origName+""+oldOutputFileVersionFormatted+""+isoDateFormatted+""+srcFile.getName();

		final Resource	backupFilePrev0 = backupFile.getChild( backupName );

		// if backupName already exists, only report it; otherwise copy the source file there
		if( backupFilePrev0.exists() ) {
			final String	dstFPath = backupFilePrev0.getFullPath();
			messageLogger.accept( messages[2]+dstFPath );
		} else {
			srcFile.copyTo( backupFilePrev0, null, false );

			final String	dstFPath = backupFilePrev0.getFullPath();
			messageLogger.accept( messages[0]+dstFPath );
		}
	}

}
