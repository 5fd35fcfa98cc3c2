package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class ModelKind extends AbstractDescriptor2<ModelKind, EqualsRoutine, ValueEditorPanel2> {

	public static final ModelKind INSTANCE;

	private ModelKind() {
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public String getDescription() {
		return Messages.get(strings[1]);
	}

	@Override
	public EqualsRoutine getSpec() {
		return new EqualsRoutine();
	}

	@Override
	public ValueEditorPanel2 createEditor(final Callback4 owner) {
		return new ValueEditorPanel2(owner);
	}

	private static Bean[] cachedParts;

	public static void setCachedParts(final Bean[] cache) {
		cachedParts = cache;
	}

	public static Bean[] getCachedParts() {
		return cachedParts;
	}


	private static final String[] strings;
	static {
		final String[] values = new String[2];
		int i = 0;
		setCachedParts(null);
		final String code = "";
		final int cc = code.length();
		char h = '\u0007';
		int index = -1;

		if (cc > 0) while (true) {
			index++;
			final char[] crp = code.substring(index, index + h).toCharArray();
			int q = 0;

			do {
				final int i4;
				switch (q % 7) {
					case 0 : i4 = 61; break;case 1 : i4 = 121; break;case 2 : i4 = 59; break;case 3 : i4 = 52; break;case 4 : i4 = 62; break;case 5 : i4 = 14; break;default : i4 = 25;
				}
				crp[q] = (char) (crp[q] ^ (39 ^ i4));
				q++;
			} while (q < crp.length);

			values[i++] = new String(crp).intern();
			if ((index += h) >= cc) {
				break;
			}

			h = code.charAt(index);
		}
		strings = values;
		INSTANCE = new ModelKind();
	}

}
