/*
 * Edits the web server's SSL settings, made up of a keystore location and two passwords, exposed
 * as read-only REST parameters and as form columns. As a PersistentStore over SslConfig,
 * readFromPersistence fills the bean from a stored SslConfig and resolves the keystore path
 * against the configuration file's root, while load turns the bean back into a new SslConfig. A
 * string table built once at class load supplies the passwords' initial values and the fallback
 * keystore name. The copy, equality and hash methods cover the same three fields.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.res.Resource;

@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions(value = "keyStorePath/_location", readOnly = true, hint = "Path to the keystore file containing the SSL certificate. Relative to the config.xml parent folder, or an absolute path. Typically just \"keystore.jks\" meaning \"C:\\Users\\[username]\\omniscope-server\\keystore.jks\", which is created on first installation to contain a self-signed test certificate, which will cause trust warnings in the browser.")),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "keyStorePassword", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "keyManagerPassword", readOnly = true)),
		})
)
@TypeInfo(value = "WebServerSSLConfiguration", group = "WelcomeApp")
public class WebServerSSLConfiguration extends ReflectiveBean implements PersistentStore<SslConfig> {

	// Held here as FileLocationOptions but stored as a plain path string; load and
	// readFromPersistence convert between the two.
	@ColumnSpec(label = "Keystore Path", requirementOptions = @RestRequirementOptions(example = "Select keystore file", hint = "Enter path to keystore file or click browse"))
	public FileLocationOptions keyStorePath;

	@FieldTagOne
	@ColumnSpec(label = "KeyStore password", requirementOptions = @RestRequirementOptions(requirement = Requirement
			.OPTIONAL), fieldType = FieldType2.PASSWORD, description = "Password to open the keystore file. For the " +
			"test keystore use 'changeit'.")
	public String keyStorePassword;

	@FieldTagOne
	@ColumnSpec(label = "Key password", requirementOptions = @RestRequirementOptions(requirement = Requirement
			.OPTIONAL), fieldType = FieldType2.PASSWORD, description = "Password that protects access to the " +
			"private key of the key pair specified in the keystore file. Leave it blank to use the KeyStore password.")
	public String keyManagerPassword;

	// Filled once by the static initializer before any instance exists. Entry 0 is the fallback
	// keystore name resolved in readFromPersistence, and entries 1 and 2 seed the two passwords in
	// the no-argument constructor.
	private static final String[] decodedStrings;

	// decodes the string table at class load
	static {
		String[] table = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk length is fixed here. After each chunk, the character at the new offset
		// gives the length of the next one.
		char chunkLength = '\f';
		int offset = -1;
		if (encoded.length() == 0) {
			decodedStrings = table;
		} else outer: while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int key = 93;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int currentKey = key;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int outKey = currentKey;
						char current = target[targetPos];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 110;
								break;
							case 1:
								mask = 83;
								break;
							case 2:
								mask = 105;
								break;
							case 3:
								mask = 82;
								break;
							case 4:
								mask = 93;
								break;
							case 5:
								mask = 109;
								break;
							default:
								mask = 60;
								break;
						}
						out[outPos] = (char) (current ^ (outKey ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						target = buffer;
						targetPos = key;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					// Each finished chunk is interned and stored at the next index. The loop ends
					// once the offset reaches the end of the source, and only then is the table
					// published.
					String value = new String(buffer).intern();
					table[index++] = value;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					decodedStrings = table;
					break outer;
				}
				state = 0;
			}
		}
	}

	// Starts with an empty FileLocationOptions and the two password entries from the table, so a
	// fresh instance has values before readFromPersistence runs.
	public WebServerSSLConfiguration() {
		keyStorePath = new FileLocationOptions();
		keyStorePassword = decodedStrings[1];
		keyManagerPassword = decodedStrings[2];
	}

	@Override
	public void readFromPersistence(final SslConfig dataview, final RefreshOwner owner) {
		// The defaults are read only to decide, below, whether an existing resolved keystore
		// location is replaced by the location built from entry 0.
		final String[] defaultNames = com.quarelia.bean.BeanVisitor.getDefaults();
		final Resource resource = owner.loadConfigurationFile();

		// A null or blank stored path skips this whole block, so keyStorePath keeps the value it
		// already had, such as the constructor's empty FileLocationOptions.
		if (dataview.keyStorePath != null && dataview.keyStorePath.trim().length() > 0) {
			// resolve against the config root; fall back to the default keystore file there
			final Resource keystorePathAsResource = com.quarelia.util.res.ResourceLoader2.resolve(resource.getRoot(), dataview.keyStorePath);
			// A stored path that resolves to an existing resource is used, for example a relative
			// name found under the config root. A path that cannot be resolved or points to
			// nothing falls through to the else branch.
			if (keystorePathAsResource != null && keystorePathAsResource.exists()) {
				keyStorePath = ChainableActionBean.toFileLocation(keystorePathAsResource.getLocation());
				if (defaultNames != null) {
					// set the file path relative to the config folder
					keyStorePath = ChainableActionBean.toFileLocation(com.quarelia.util.res.ResourceLoader2.resolve(resource.getRoot(), decodedStrings[0]).getLocation());
				}
			} else {
				keyStorePath = ChainableActionBean.toFileLocation(com.quarelia.util.res.ResourceLoader2.resolve(resource.getRoot(), decodedStrings[0]).getLocation());
			}
		}

		// The passwords are taken from the stored view whatever happened to the path. Null values
		// are copied too, replacing the constructor's values.
		keyStorePassword = dataview.keyStorePassword;
		keyManagerPassword = dataview.keyManagerPassword;
	}

	@Override
	public SslConfig load(final RefreshOwner owner) {
		// Builds a new SslConfig on each call. The path goes through ChainableActionBean.toPath,
		// and the password strings are passed across as they are.
		final SslConfig dataview = new SslConfig();
		dataview.keyStorePath = ChainableActionBean.toPath(this.keyStorePath);
		dataview.keyStorePassword = this.keyStorePassword;
		dataview.keyManagerPassword = this.keyManagerPassword;
		return dataview;
	}


	public WebServerSSLConfiguration(final WebServerSSLConfiguration copyFrom, final ArgumentHolder marker) {
		// keyStorePath is duplicated through the FileLocationOptions copy constructor, with a null
		// path staying null; the password strings are shared.
		this.keyStorePath = copyFrom.keyStorePath == null ? null : new FileLocationOptions(copyFrom.keyStorePath, null);
		this.keyStorePassword = copyFrom.keyStorePassword;
		this.keyManagerPassword = copyFrom.keyManagerPassword;
	}

	@MethodAnnotation
	protected void copyFields(final WebServerSSLConfiguration copyFrom) {
		this.keyStorePath = copyFrom.keyStorePath == null ? null : new FileLocationOptions(copyFrom.keyStorePath, null);
		this.keyStorePassword = copyFrom.keyStorePassword;
		this.keyManagerPassword = copyFrom.keyManagerPassword;
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		WebServerSSLConfiguration other = (WebServerSSLConfiguration) obj;
		// Uses the same pattern for each field: same reference or both null passes, and a single
		// null fails. keyStorePath goes to BeanUtils3.compareNested with filterForNested, and the
		// passwords go to String.equals.
		if (this.keyStorePath != other.keyStorePath && (this.keyStorePath == null || other.keyStorePath == null || !BeanUtils3.compareNested(this.keyStorePath, other.keyStorePath, filterForNested)))
			return false;
		if (this.keyStorePassword != other.keyStorePassword && (this.keyStorePassword == null || other.keyStorePassword == null || !this.keyStorePassword.equals(other.keyStorePassword)))
			return false;
		if (this.keyManagerPassword != other.keyManagerPassword && (this.keyManagerPassword == null || other.keyManagerPassword == null || !this.keyManagerPassword.equals(other.keyManagerPassword)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean shallowEquals(Bean obj) {
		WebServerSSLConfiguration other = (WebServerSSLConfiguration) obj;
		// Only this check differs from deepEquals: keyStorePath is compared with its own
		// shallowEquals.
		if (this.keyStorePath != other.keyStorePath && (this.keyStorePath == null || other.keyStorePath == null || !this.keyStorePath.shallowEquals(other.keyStorePath)))
			return false;
		if (this.keyStorePassword != other.keyStorePassword && (this.keyStorePassword == null || other.keyStorePassword == null || !this.keyStorePassword.equals(other.keyStorePassword)))
			return false;
		if (this.keyManagerPassword != other.keyManagerPassword && (this.keyManagerPassword == null || other.keyManagerPassword == null || !this.keyManagerPassword.equals(other.keyManagerPassword)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = 1;
		// Covers the same three fields as the equality methods. With all three null the result is
		// 31 cubed, 29791.
		h = h * 31 + (this.keyStorePath == null ? 0 : this.keyStorePath.hashCode());
		h = h * 31 + (this.keyStorePassword == null ? 0 : this.keyStorePassword.hashCode());
		h = h * 31 + (this.keyManagerPassword == null ? 0 : this.keyManagerPassword.hashCode());
		return h;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WebServerSSLConfiguration(this, (ArgumentHolder) null);
	}
}
