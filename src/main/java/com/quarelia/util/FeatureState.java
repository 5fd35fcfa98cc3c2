package com.quarelia.util;

import com.quarelia.SettingsRegistry;
import java.util.Objects;
import java.util.function.Supplier;

import com.quarelia.bean.Bean;

public abstract class FeatureState implements SettingValue {

	public static final String EMPTY = "";
	public final String name;
	public final String title;
	public final String key;
	public final boolean enabledByDefault;
	private Boolean cachedValue = null;
	public Supplier<Boolean> valueSupplier;

	protected FeatureState( String name,
	                        String title,
	                        String key,
	                        boolean enabledByDefault,
	                        Supplier<Boolean> valueSupplier ) {
		this.name = Objects.requireNonNull( name );
		this.title = Objects.requireNonNull( title );
		this.key = Objects.requireNonNull( key );
		this.enabledByDefault = enabledByDefault;
		this.valueSupplier = valueSupplier;
		SettingsRegistry.register( this );
	}

	public final boolean isEnabled() {
		return resolveValue();
	}

	public final boolean isSupported() {
		return computeSupported();
	}

	public abstract boolean computeSupported();

	public final boolean resolveValue() {
		if ( cachedValue != null ) {
			return cachedValue;
		}

		if ( isOverridden() || isActiveNow() ) {
			return computeValue();
		}

		return computeSupported();
	}

	protected abstract boolean computeValue();

	public final void setEnabled( final boolean value ) {
		if ( !isOverridden() && isActiveNow() ) {
			if ( value != resolveValue() ) {
				this.applyEnabled( value );
				this.logStatus();
				if ( Bean.current() == null ) {
					setStringTable( new String[2] );
				}
			}
		}
		else {
			throw new IllegalStateException();
		}
	}

	protected abstract void applyEnabled( boolean value );

	public final boolean isEnableRequired() {
		return !computeSupported() && resolveValue();
	}

	public final boolean isDisableRequired() {
		return computeSupported() && !resolveValue();
	}

	public final boolean isMismatched() {
		return computeSupported() != resolveValue();
	}

	public abstract boolean isConsistent();

	public abstract boolean isOverridden();

	public boolean isActiveNow() {
		if ( !isSupplied() ) {
			return false;
		}
		else {
			return ( isOverridden() && resolveValue() )
			       || ( enabledByDefault || SettingsRegistry.isActive() );
		}
	}

	public boolean isSupplied() {
		return this.valueSupplier.get();
	}

	public String describe() {
		boolean underSupported = ! computeSupported();
		return describeState( underSupported );
	}

	public String describeState( boolean underSupported ) {
		return messages[3] + this.name + "" + underSupported;
	}

	protected void logStatus() {
		final String[] table = getStringTable();
		if ( SettingsRegistry.logger == null ) {
			return;
		}

		if ( isOverridden() ) {
			assert isConsistent();

			final String effect = describeState( resolveValue() );
			SettingsRegistry.logger.info( messages[1] + this.name + messages[0] + effect );
		}

		final boolean enableRequired = isEnableRequired();
		if ( enableRequired ) {
			SettingsRegistry.logger.warn( messages[5] + this.name + messages[4] );
		}
		// After an enable warning the disable check only runs when no string table is set
		if ( ( !enableRequired || table == null ) && isDisableRequired() ) {
			SettingsRegistry.logger
			.warn( messages[9] + this.name + messages[6] );
		}

		ErrorReport.recordState( messages[2] + this.name,
		                         resolveValue() + ( isMismatched() ? messages[8] : "" ) );

	}

	@Override
	public String toString() {
		return messages[7] + this.name + "";
	}

	@Deprecated
	public void setCachedValue( final Boolean cachedValue ) {
		if ( !OverrideGuard.isAllowed() ) {
			throw new IllegalStateException();
		}
		this.cachedValue = cachedValue;
	}

	private static String[] stringTable = new String[4];

	public static void setStringTable(String[] stringTable) {
		com.quarelia.util.FeatureState.stringTable = stringTable;
	}

	public static String[] getStringTable() {
		return com.quarelia.util.FeatureState.stringTable;
	}

	private static final String[] messages;
	static {
		// Decodes the message table from two blocks of length-prefixed encoded segments
		String[] decoded = new String[10];
		int messagesIndex = 0;
		String source = "";
		int length = source.length();
		int segment = '#';
		int key = 106;
		boolean lastBlock = false;
		int position = -1;
		while (!source.isEmpty()) {
			position++;
			char[] data = source.substring( position, position + segment ).toCharArray();
			for ( int i = 0; i < data.length; i++ ) {
				switch ( i % 7 ) {
					case 0:
						data[i] ^= key ^ 19;
						break;
					case 1:
						data[i] ^= key ^ 109;
						break;
					case 2:
						data[i] ^= key ^ 60;
						break;
					case 3:
						data[i] ^= key ^ 101;
						break;
					case 4:
						data[i] ^= key ^ 16;
						break;
					case 5:
						data[i] ^= key ^ 89;
						break;
					default:
						data[i] ^= key ^ 94;
						break;
				}
			}
			String result = new String( data ).intern();
			decoded[messagesIndex++] = result;
			position += segment;
			if ( position < length ) {
				segment = source.charAt( position );
				continue;
			}
			if ( lastBlock ) {
				break;
			}
			source = "";
			length = source.length();
			segment = '\u000e';
			key = 67;
			position = -1;
			lastBlock = true;
		}
		messages = decoded;
	}
}
