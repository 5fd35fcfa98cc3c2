package com.quarelia;

import com.google.cloud.storage.Storage;
import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.AppException;

/**
 * Checks that a Google Cloud Storage connection's credentials are valid by listing the buckets they can see.
 */
public class GoogleCredentialsValidator extends OptionsHandler<CloudStorageConnectionOptions> {

	public static final String CONFIRM_NAME = "GOOGLE_CLOUD_STORAGE_CONNECTION_CONFIRM";

	/** Singleton instance */
	public static final GoogleCredentialsValidator INSTANCE = new GoogleCredentialsValidator();

	/** Private constructor since this is a singleton */
	private GoogleCredentialsValidator() {}

	@Override
	public String getLabel() {
		return CONFIRM_NAME;
	}

	/**
	 * Throws when the options name a credentials file but give no location for it.
	 */
	@Override
	protected void applyOptions(CloudStorageConnectionOptions options) throws AppException {
		if (options.credentialsType == CredentialsType.CREDENTIALS_FILE && options.credentialsFileLocation == null) {
			throw new AppException(CredentialsType.CREDENTIALS_FILE.name());
		}
	}

	@Override
	protected void execute(CloudStorageConnectionOptions options) throws Exception {
		applyOptions(options);
		Storage storage = StorageUtil.createStorage(options);
		StorageUtil.listBuckets(storage);
	}
}
