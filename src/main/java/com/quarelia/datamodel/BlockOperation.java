/*
 * Picks one BaseOperation variant (local, client or server) through OperationFactory and keeps it
 * in the static instance field, which reset rebuilds after every store change. The class also
 * tightens the checks that run on loaded models. run first loads the resource's model and checks
 * it through the current instance, then saves the resource in the KeyValueStore and resets; start
 * saves it without the check. Message keys and fixed text fragments come from a table filled in
 * the static block before instance is first built.
 */
package com.quarelia.datamodel;

import com.quarelia.ProductInfo;
import com.quarelia.FeatureFlags2;
import com.quarelia.KeyValueStore;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaggedException;
import com.quarelia.util.res.Resource;

public abstract class BlockOperation extends BaseOperation {

	protected static final String storeKey;
	protected static final String defaultKey;

	public static BaseOperation instance;

	/** The R installation that R runs use. */
	public static final InstallationChoice<PairNode> R_CONFIG = new InstallationChoice<>();
	/**
	 * Filled once by the static block; methods look entries up by fixed index, so changing the
	 * encoded data changes which message each check shows.
	 */
	private static final String[] strings;

	// decodes the message keys from two encoded parts, each chunk prefixed by its length and xor-masked by position
	static {
		String[] decoded = new String[19];
		int i = 0;
		String s = "";
		int len = "".length();
		char encryptedValue = '\023';
		int current = -1;
		int key = 59;
		boolean secondPart = false;

		if (s.length() > 0) while (true) {
			current++;
			char[] eval = s.substring(current, current + encryptedValue).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 2;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 109;
						break;
				}
				eval[index] = (char) (eval[index] ^ (key ^ mask));
				index++;
			} while (index < eval.length);

			decoded[i++] = new String(eval).intern();
			if ((current += encryptedValue) < len) {
				encryptedValue = s.charAt(current);
				continue;
			}
			// When the first part runs out, the loop starts again on the second part with its own
			// starting length (17) and key (48); the secondPart flag ends the loop once that part
			// runs out too.
			if (secondPart)
				break;

			s = "";
			len = "".length();
			encryptedValue = '\021';
			current = -1;
			key = 48;
			secondPart = true;
		}

		strings = decoded;
		storeKey = strings[18];
		defaultKey = strings[0];
		// Runs last so that the table and both keys are set before the first instance is built.
		instance = createDefault();
	}

	public static BaseOperation createDefault() {
		return OperationFactory.create(LocalBlockOperation::new, ClientBlockOperation::new, ServerBlockOperation::new);
	}

	public static void reset() {
		instance = createDefault();
	}

	@Override
	public StoredModel resolve() {
		try {
			// The checked ContextException is wrapped in a TaggedException, which lets resolve
			// keep a signature that throws nothing checked.
			return super.resolve();
		} catch (ContextException e) {
			throw new TaggedException(strings[14], e);
		}
	}

	@Override
	public void checkNotEmpty(ItemList<StoredModel> models) throws ContextException {
		// A count of zero means no model was loaded; the message joins a title, the product name
		// twice and a hint, with fixed fragments from the table between them.
		if (models.count() == 0) {
			String title = Messages.get(strings[12]);
			String productName = ProductInfo.getName();
			String productName2 = ProductInfo.getName();
			String hint = Messages.get(strings[8]);
			throw new ContextException(title + strings[2] + productName + strings[7] + productName2 + strings[6] + hint);
		}
	}

	@Override
	public void checkVersion(ItemList<StoredModel> models) throws ContextException {
		// Only the first model is checked. An unsupported version or one incompatible with the
		// current version throws; a usable version older than the latest only shows a message, and
		// the method returns normally.
		StoredModel model = models.first();
		if (AppVersion.isUnsupported(model.getInfo().version))
			throw new ContextException(Messages.get(strings[5]),
					Messages.format(strings[13], model.getInfo().version.getText(), AppVersion.getLatest().getText()));

		if (!model.getInfo().version.isCompatible(AppVersion.getCurrent())) {
			String message = Messages.format(strings[1], model.getInfo().version, AppVersion.getCurrent().getText());
			String prefix = Messages.get(strings[11]);
			String productName = ProductInfo.getName();
			String suffix = Messages.get(strings[3]);
			throw new ContextException(message + "\n" + prefix + " " + productName + strings[16] + suffix);
		}

		if (model.getInfo().version.isOlderThan(AppVersion.getLatest()))
			MessageDialogs.showMessage(null, Messages.get(strings[15]),
					Messages.format(strings[9], model.getInfo().version.getText(), AppVersion.getLatest().getText()));
	}

	public static void clearStore() {
		KeyValueStore.removeValue(strings[18]);
		reset();
	}

	public static void setStore(Resource resource) {
		// Refused with an unchecked IllegalStateException when the flag reports that writes are
		// not allowed.
		if (!FeatureFlags2.isWritable())
			throw new IllegalStateException(strings[10]);
		KeyValueStore.putValue(strings[17], resource.toStoredValue());
		reset();
	}

	public static void validate(Resource resource) throws ContextException {
		if (!FeatureFlags2.isWritable())
			throw new IllegalStateException(strings[4]);
		// A null from the loader becomes an empty list, so checkNotEmpty throws a
		// ContextException, which run turns into an OperationException.
		StoredModel model = BaseOperation.loader.load(resource);
		ItemList<StoredModel> models;
		if (model == null)
			models = new ItemList<>(new StoredModel[0]);
		else
			models = new ItemList<>(new StoredModel[]{model});
		instance.checkNotEmpty(models);
	}

	/** Checks the model of the resource and, where it serves, keeps the resource as the store. */
	public static void run(Resource resource) throws OperationException {
		try {
			// Validation comes first, so a resource whose model fails the check is never saved.
			validate(resource);
		} catch (ContextException e) {
			throw new OperationException(e.getMessage(), e);
		}
		setStore(resource);
	}

	/** Keeps the resource as the store; its model is checked when it is next resolved. */
	public static void start(Resource resource) {
		setStore(resource);
	}

}
