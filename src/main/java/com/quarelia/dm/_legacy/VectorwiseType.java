package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;

/**
 * The kind of database server connection to an Ingres server ({@link #STANDARD}) or to one that
 * runs the Vectorwise engine ({@link #VECTORWISE}); both are reached on a symbolic port, and a
 * connection of the Vectorwise kind uses the Vectorwise dialect.
 */
public class VectorwiseType extends DatabaseModel<VectorwiseType, VectorwiseConfig, ConnectionDetailsPanel> {

	public static final VectorwiseType STANDARD = new VectorwiseType(false);

	public static final VectorwiseType VECTORWISE = new VectorwiseType(true);

	private final boolean vectorwise;

	private VectorwiseType(boolean vectorwise) {
		this.vectorwise = vectorwise;
	}

	@Override
	public String getLabel() {
		return vectorwise ? "Vectorwise" : "Ingres";
	}

	/** The server is named by a symbolic port (its installation code), not a port number. */
	@Override
	public boolean isEmbedded() {
		return true;
	}

	/** The symbolic port that a server of this kind listens on unless told otherwise: its installation code and instance 7. */
	@Override
	public String getDisplayName() {
		return vectorwise ? "VW7" : "II7";
	}

	/**
	 * Answers the TCP port of a symbolic port: an installation code of a letter and a letter or digit, optionally
	 * followed by an instance digit from 0 to 7, maps to 0x4000 + (first letter & 0x1f) * 512 + (second & 0x3f) * 8
	 * + instance (II0 is 21064). A port given as a number is taken as it is.
	 */
	@Override
	public int parseValue(String text) throws LocalizedException2 {
		final String port = text == null ? "" : text.trim();
		if (port.length() > 0 && port.chars().allMatch(Character::isDigit) && port.length() <= 5) {
			return Integer.parseInt(port);
		}
		final boolean valid = (port.length() == 2 || port.length() == 3)
				&& Character.isLetter(port.charAt(0))
				&& Character.isLetterOrDigit(port.charAt(1))
				&& (port.length() == 2 || (port.charAt(2) >= '0' && port.charAt(2) <= '7'));
		if (!valid) {
			throw new LocalizedException2("Not a symbolic port: " + port);
		}
		final String code = port.toUpperCase();
		final int instance = code.length() == 3 ? code.charAt(2) - '0' : 0;
		return 0x4000 + ((code.charAt(0) & 0x1f) << 9) + ((code.charAt(1) & 0x3f) << 3) + instance;
	}

	@Override
	public VectorwiseConfig createSettings() {
		VectorwiseConfig config = new VectorwiseConfig();
		config.isVectorwise = this.vectorwise;
		return config;
	}

	@Override
	public ConnectionDetailsPanel create(ParentContext context) {
		return new ConnectionDetailsPanel(this, context);
	}
}
