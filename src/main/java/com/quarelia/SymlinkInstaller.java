package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.quarelia.util.DestroyMode;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class SymlinkInstaller {

	private static final String FALLBACK_RESOURCE_NAME;
	private static final String COMPANION_TEXT;
	private static final String[] STRINGS;

	/**
	 * Opens the resource and makes sure the symbolic link to it is in place,
	 * creating the link when it is missing or broken. If the link cannot be
	 * verified, a resource loaded without the link is used instead.
	 */
	static Resource prepareResource() throws SchemaException {

		Resource res = ResourceHub.isInitialized() ? ResourceHub.openResource(STRINGS[34]) : Files2.fromPath(STRINGS[25]);

		try {
			checkSupported(res);

		} catch (IOException e) {
			Logs.logger.error(STRINGS[26], e);
			throw FarmError.forBinaryLocateFailure(e).toReport();
		}

		try {
			boolean exists = verifyLink(res);
			if (!exists) {
				// No valid symlink; fall back to a resource loaded without it
				res = ResourceLoader2.get(STRINGS[20], Boolean.valueOf(false));
			}
		} catch (IOException e) {
			e.printStackTrace();
			FarmError error = FarmError.forMacLinkFailure(e, Messages.get(STRINGS[12]), STRINGS[40]);
			throw error.toReport();
		}

		res = ResourceLoader2.loadFrom(res, STRINGS[35], null);

		return res;
	}

	/**
	 * Opens the resource where it lies, with no symbolic link to it (see {@link RawResource}).
	 */
	static Resource openResource() {
		Resource res = ResourceHub.isInitialized() ? ResourceHub.openResource(STRINGS[34]) : Files2.fromPath(STRINGS[25]);
		return ResourceLoader2.loadFrom(res, STRINGS[35], null);
	}

	private static boolean verifyLink(Resource res) throws IOException, SchemaException {
		Path dirPath = Paths.get(STRINGS[29]);
		Path dirLinkTarget = Paths.get(res.getFile().getAbsolutePath());

		// Check current state
		boolean exists = false;
		boolean isSymLink = false;
		Path currentLinkRealPath = null;
		if (Files.exists(dirPath, LinkOption.NOFOLLOW_LINKS)) {
			exists = true;
			if (Files.isSymbolicLink(dirPath)) {
				isSymLink = true;
				try {
					currentLinkRealPath = dirPath.toRealPath();
				} catch (NoSuchFileException e) {
					// It was a broken link, so create it again
					createLink(dirPath, dirLinkTarget, true);
					return true;
				}
			}
		}

		if (exists) {

			if (isSymLink) {
				// Check the existing symlink points to what we want it to
				if (currentLinkRealPath != null && currentLinkRealPath.equals(dirLinkTarget)) {
					Logs.logger.debug(STRINGS[11]);
				} else {
					String reason;
					if (currentLinkRealPath == null) {
						reason = Messages.format(STRINGS[22], dirLinkTarget.toString());
					} else {
						reason = Messages.format(STRINGS[27], currentLinkRealPath.toString(), dirLinkTarget.toString());
					}

					String suggestion = Messages.format(STRINGS[1], STRINGS[37]);
					String msg = reason + STRINGS[7] + suggestion;

					Logs.logger.error(msg);
					if (com.quarelia.util.Environment.isDebug()) {
						// In debug mode, also report on stderr
						System.err.println(STRINGS[24] + currentLinkRealPath + STRINGS[15] + dirLinkTarget + STRINGS[6]);
					}
					return false;
				}
			} else {
				String fileExists = Messages.get(STRINGS[8]);
				String target = dirLinkTarget.toString();
				String suggestion = Messages.format(STRINGS[41], STRINGS[43]);
				String reason = fileExists + target + STRINGS[2] + suggestion;
				Logs.logger.error(reason);
				return false;
			}

		} else {
			createLink(dirPath, dirLinkTarget, false);
			return true;
		}
		return true;
	}

	private static void createLink(Path link, Path target, boolean isOverwrite) throws IOException, SchemaException {
		try {
			Files.createSymbolicLink(link, target);
		} catch (AccessDeniedException | FileAlreadyExistsException e) {
			if (e instanceof FileAlreadyExistsException && !isOverwrite)
				throw e;

			if (com.quarelia.util.Environment.isMac()) {
				String reason = Messages.get(STRINGS[32]);
				String detailsSuffix = Messages.get(STRINGS[39]);
				String sourcePath = target.toAbsolutePath().toString();
				String destPath = link.toAbsolutePath().toString();
				FarmError error = FarmError.forMacLinkFailure(null, reason, detailsSuffix + STRINGS[5] + sourcePath + " " + destPath + "");
				throw error.toReport();
			}

			String action = isOverwrite ? STRINGS[28] : STRINGS[0];
			String sourcePath = target.toAbsolutePath().toString();
			String destPath = link.toAbsolutePath().toString();
			String createSymlinkCmd = STRINGS[33] + action + STRINGS[4] + sourcePath + STRINGS[38] + destPath + "";
			Logs.logger.error(STRINGS[42]);
			Logs.logger.debug(STRINGS[30] + createSymlinkCmd + STRINGS[9]);
			String cmd = STRINGS[31] + createSymlinkCmd + STRINGS[18];
			ProcessBuilder processBuilder = new ProcessBuilder(STRINGS[16], STRINGS[23], cmd);
			Process process;
			try {
				process = processBuilder.start();
			} catch (IOException e1) {
				Logs.logger.error(STRINGS[17], e);
				throw e1;
			}
			ProcessResult processResult = ProcessResult.run(process, DestroyMode.KILL, false);
			if (processResult.exitCode != 0) {
				Logs.logger.error(STRINGS[36] + processResult.exitCode + STRINGS[19] + processResult.stderr);
				throw FarmError.forMacLinkFailure(null, Messages.get(STRINGS[13]), STRINGS[3].trim()).toReport();
			}
			Logs.logger.debug(STRINGS[14]);
		}
		return;
	}

	private static void checkSupported(Resource res) throws IOException {
		if (FeatureFlags2.isSandboxed() && !ResourceHub.isInitialized()) {
			// We're sandboxed and the initializer has not been run
			return;
		}
	}

	private static void extractZip(byte[] zip, Resource binariesResource) throws IOException {

		com.quarelia.bean.Bean[] settings = ProcessLauncher2.getSettings();

		if (!binariesResource.isWritable()) {
			throw new IllegalArgumentException(STRINGS[10] + binariesResource);
		}

		ByteArrayInput bais = null;
		ZipInputStream zais = null;
		OutputStream fos = null;
		try {
			binariesResource.prepare();
			Path baseDir = binariesResource.getFile().toPath().toAbsolutePath().normalize();

			bais = new ByteArrayInput(zip);
			zais = new ZipInputStream(bais);
			ZipEntry ze = zais.getNextEntry();
			do {
				if (ze == null)
					return;
				byte[] bytes = new byte[10240];
				Resource dst = binariesResource.resolve(ze.getName());
				Path dstPath = dst.getFile().toPath().toAbsolutePath().normalize();
				if (!dstPath.startsWith(baseDir)) {
					throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
				}
				if (dst.isDirectory())
					return;
				Resource dstParent = dst.getParent();
				dstParent.prepare();
				try {
					fos = dst.getOutputStream();
					int len;
					while ((len = zais.read(bytes)) > 0) {
						fos.write(bytes, 0, len);
						if (settings != null)
							break;
					}
					// make the extracted file executable
					dst.getFile().setExecutable(true);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
				ze = zais.getNextEntry();
			} while (settings == null);
		} finally {
			if (zais != null) {
				try {
					zais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static {
		String[] decoded = new String[44];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		int mask = 47;
		boolean secondPart = false;
		if (encodedLength != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 14;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 26;
						break;
					case 3:
						key = 33;
						break;
					case 4:
						key = 82;
						break;
					case 5:
						key = 68;
						break;
					default:
						key = 43;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			// switch over to the second block of encoded text
			encoded = "";
			encodedLength = "".length();
			chunkLength = 'T';
			position = -1;
			mask = 97;
			secondPart = true;
		}
		STRINGS = decoded;
		FALLBACK_RESOURCE_NAME = decoded[20];
		COMPANION_TEXT = decoded[21];
	}
}
