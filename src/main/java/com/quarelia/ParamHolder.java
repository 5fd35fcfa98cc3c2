package com.quarelia;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ModelHolder;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceStore;

public class ParamHolder implements SettingsTarget {

	public static final ParamHolder INSTANCE;

	private final ModelHolder<ParamRegistry> holder = new ModelHolder<ParamRegistry>(new ParamRegistry());

	private static final String SPARE_TEXT;

	private static final String[] STRINGS;

	// Decodes the string table: two encoded blocks of length-prefixed segments.
	static {
		final String[] strings = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0015';
		int index = -1;
		int key = 98;
		boolean secondPart = false;
		if (dataLength > 0) while (true) {
			index++;
			final char[] chars = data.substring(index, index + segmentLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 81;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			index += segmentLength;
			if (index < dataLength) {
				segmentLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = "".length();
			segmentLength = '\u0006';
			index = -1;
			key = 66;
		}
		STRINGS = strings;
		SPARE_TEXT = STRINGS[5];
		INSTANCE = new ParamHolder();
	}

	private ParamHolder() {
	}

	public void load(Resource appDir) throws Exception {
		if (!(appDir.isFolder())) {
			throw new IllegalArgumentException();
		}

		final ParamRegistry params = this.loadParameters(this.openRegistry(appDir));
		validateParameters(params);

		this.holder.updateWith(x -> x.copyFrom(params));

		this.pushParameters(params);
	}

	public ParamRegistry getParameters() {
		return this.holder.get();
	}

	public void updateForNewRegistry(final ParamRegistry params, Resource target) throws IOException {
		if (!(target.isFolder())) {
			throw new IllegalArgumentException();
		}

		validateParameters(params);

		this.holder.updateWith(x -> {
			x.copyFrom(params);

			x.params.forEach(param -> {
				if (!param.isAppWideParameter) {
					param.isAppWideParameter = true;
				}
			});

			try {
				this.saveParameters(x, target);
			} catch (IOException | StorageException ex) {
				ErrorLogger.log(ex);
			}
		});

		this.pushParameters(params);
	}
	
	
	public void updateWithLock(Consumer<ParamRegistry> updater, Resource target) throws IOException {
		if (!(target.isFolder())) {
			throw new IllegalArgumentException();
		}

		this.holder.updateWith(x -> {
			updater.accept(x);

			try {
				this.saveParameters(x, target);
			} catch (IOException | StorageException ex) {
				ErrorLogger.log(ex);
			}
		});

		this.pushParameters(this.holder.get());
	}

	private void pushParameters(final ParamRegistry params) {
		params.params = params.getProjectParams();
		
		ItemRegistry3.INSTANCE.getKeys().forEach(item -> {
			Project project = ItemRegistry3.INSTANCE.findItem(item);
			if (project != null) {
				ParamRegistry projectParams = project.read(ctx -> ctx.serverOptions.appParameters);

				if (!ValueUtils.areEqual(projectParams, params)) {
					project.withProject(ctx -> {
						ctx.serverOptions.appParameters = BeanUtils3.deepCopy(params);
					});
				}
			}
		});
	}

	private static void validateParameters(final ParamRegistry params) {
		final Bean[] beans = BeanArraySource.getBeans();
		Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		for (AppParameter param : params.params) {
			if (param != null) {
				if (param.name == null) {
					continue;
				}

				final boolean added = names.add(param.name.trim());
				if (!added) {
					throw new IllegalStateException(STRINGS[4]);
				}
			} else {
				throw new IllegalStateException(STRINGS[0]);
			}

			if (beans != null) {
				break;
			}
		}
	}

	private Resource openRegistry(final Resource appDir) {
		if (!(appDir.isFolder())) {
			throw new IllegalArgumentException();
		}

		return appDir.resolve(STRINGS[2], STRINGS[3]);
	}

	private void saveParameters(final ParamRegistry params, Resource target) throws StorageException, IOException {
		if (!(target.isFolder())) {
			throw new IllegalArgumentException();
		}

		ResourceStore.write(target, STRINGS[1], null, params, null, true);
	}

	private ParamRegistry loadParameters(Resource appDir) throws Exception {
		if (appDir.exists()) {
			ParamRegistry params = (ParamRegistry) appDir.readObject(STRINGS[6]);
			if (params != null) {
				params.params.forEach(param -> {
					if (!param.isAppWideParameter) {
						param.isAppWideParameter = true;
					}
				});

				return params;
			}
		}

		return new ParamRegistry();
	}
}
