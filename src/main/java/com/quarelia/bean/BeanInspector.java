package com.quarelia.bean;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.PrintWriter;
import java.lang.reflect.Modifier;

/**
 * Allows reflective inspection of bean metadata.
 */
public class BeanInspector {

	private static final String[] STRINGS;

	// decodes the string table used for trace output and reports
	static {
		String[] decoded = new String[18];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '"';
		int pos = -1;
		if (encodedLength == 0) STRINGS = decoded; else outer: while (true) {
			int key = 36;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int salt = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int currentLimit = limit;
						char[] bufferCopy = buffer;
						int saltCopy = salt;
						limit = currentLimit;
						if (currentLimit <= index) {
							String value = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u000e';
									pos = -1;
									break;
							}
							key = 18;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						state = 0;
						continue;
					}
					int base = salt;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetChars = target;
						int slot = position;
						int xorBase = base;
						char original = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 107;
								break;
							case 1:
								mask = 110;
								break;
							case 2:
								mask = 93;
								break;
							case 3:
								mask = 13;
								break;
							case 4:
								mask = 16;
								break;
							case 5:
								mask = 11;
								break;
							default:
								mask = 55;
								break;
						}
						targetChars[slot] = (char) (original ^ (xorBase ^ mask));
						index++;
						if (salt != 0) {
							state = 1;
							break;
						}
						base = salt;
						target = buffer;
						position = salt;
					}
				}
			}
		}
	}
	
	static ExposureSettings inspectWithWriter(Class<?> cls, final PrintWriter pw, final Reporter errors) {
		if (!BeanInfo.class.isAssignableFrom(cls) && !cls.isEnum() || cls == BeanInfo.class || cls==ReflectiveBean.class) {
			// non-bean classes and the base bean types get default settings
			final ExposureSettings settings = new ExposureSettings();
			if (pw!=null) pw.println(cls.getSimpleName() + STRINGS[2] + settings);
			return settings;
		}

		final Class<? extends BeanInfo> bean = (Class<? extends BeanInfo>) cls;

		final ApiModule bean_host = ApiModule.findFor(bean);
		if (bean_host==null && ReflectiveBean.class.isAssignableFrom(bean)
				&& !Modifier.isAbstract(bean.getModifiers())
				&& !bean.isAnnotationPresent(BeanType.class) && !ApiModule.hasAnnotation(bean)) {
			errors.report(STRINGS[13] + bean.getSimpleName() + STRINGS[4]);
		}

		final ExposureSettings settings = inspectClass(bean, bean_host, pw, errors);
		if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[17] + settings);

		// apply all common processing rules - only if system properties are set
		if (BeanVisibility.isEnabled()) {
			applyRules(settings, bean_host, bean, errors);
		}
		return settings;
	}

	/**
	 * Resolves the exposure settings of a bean type.
	 */
	public static ExposureSettings inspect(Class<?> bean) {
		return BeanVisibility.applyWithErrorCapture((pw,errors) -> inspectWithWriter(bean, null, errors), bean);
	}

	/**
	 * Determine the effective exposure settings for a bean type; where a setting is defined locally it is used,
	 * where not defined it is inherited from the superclass and then from the defining API module.
	 */
	private static ExposureSettings inspectClass(final Class<? extends BeanInfo> bean, final ApiModule bean_host, final PrintWriter pw, final Reporter errors) {
		
		ExposureSettings settings;
		
		ExposureSettings superclassSettings = null;
		final Class<?> superclass = bean.isEnum() ? null : bean==BeanInfo.class ? null : bean==ReflectiveBean.class ? null : bean.getSuperclass();
		if (superclass!=null) {
			// resolve the superclass settings first
			superclassSettings = inspectWithWriter(superclass, pw, errors);
		}
		
		// start with local settings
		settings = BeanVisibility.resolveSettings(bean.getAnnotation(BeanOptions.class));
		
		if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[7] + settings);
		
		if (bean.getEnclosingClass()!=null && bean.isAnnotationPresent(TypeMarker3.class)) {
			// merge with the settings of the enclosing class
			final Class<?> ancestor = bean.getEnclosingClass();
			final ExposureSettings marker_settings = inspectWithWriter(ancestor, pw, errors);
			settings = marker_settings.mergeFrom(settings);
			if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[16] + settings);
		}
		

		if (BeanInfo.class.isAssignableFrom(bean) && !ReflectiveBean.class.isAssignableFrom(bean)) {
			
			// not a ReflectiveBean, so never exposed in public JSON
			if (BeanVisibility.isEnabled() && settings.publicJson==Visibility.INCLUDE) {
				errors.report(STRINGS[0] + bean);		
			}
			settings.publicJson = Visibility.EXCLUDE;
			
			if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[14] + settings);
		}
		

		if (bean.isAnnotationPresent(BeanType.class)) {
			if (BeanVisibility.isEnabled() && settings.anyIncluded()) {
				errors.report(STRINGS[1] + bean);		
			}
			settings.excludeAll();
			if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[3] + settings);
		}		

		if (superclassSettings!=null && BeanVisibility.isEnabled()) {
			checkConflicts(settings, superclassSettings, bean, errors);
		}

		// local settings take precedence
		if (settings.hasAnySetting()) {
			return settings;
		}

		if (superclassSettings!=null) {
			
			// merge all attributes from superclass
			settings = superclassSettings.mergeFrom(settings);
			if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[11] + settings);
			if (settings.hasAnySetting()) {
				return settings;
			}
		}

		// if still not defined then inherit settings defined for defining namespace
		if (bean_host!=null) {
			settings = bean_host.getConfig().scope.mergeFrom(settings);
			if (pw!=null) pw.println(bean.getSimpleName() + STRINGS[12] + settings);
		}
		
		return settings;
	}

	

	private static void checkConflicts(final ExposureSettings our_settings, final ExposureSettings superclassSettings, final Object bean, final Reporter errors) {

		// run through all attribute checks for superclass / local use of settings
		BeanVisibility.reportFieldDiffs(our_settings,superclassSettings , bean, errors);

		
		if (false
				|| (superclassSettings.jsBeans==Visibility.INCLUDE && superclassSettings.jsBeans==Visibility.EXCLUDE)
				|| (superclassSettings.internalJson==Visibility.INCLUDE && superclassSettings.internalJson==Visibility.EXCLUDE)
				|| (superclassSettings.publicJson==Visibility.INCLUDE && superclassSettings.publicJson==Visibility.EXCLUDE)
			) {
			// this compares with original superclass settings
			System.err.println(bean + STRINGS[10]);
		}

	}

	
	public static void applyRules(final ExposureSettings settings, final ApiModule our_host, final Class<? extends BeanInfo> bean_class, final Reporter errors) {
		
		BeanVisibility.reportBeanIssues(settings, bean_class, errors);
			
		// check the settings agree with the scope of the defining module
		if (our_host!=null) {
			final NamespaceUsageMeta scope = our_host.getConfig();
			
			if (scope.isNotInInternalCompiledClient() && settings.jsBeans==Visibility.INCLUDE) {
				final String module_name = our_host.getClass().getSimpleName();
				errors.report(bean_class + STRINGS[15] + module_name);
			}

			if (scope.isNotExchangedObfuscated() && settings.internalJson==Visibility.INCLUDE) {
				final String module_name = our_host.getClass().getSimpleName();
				errors.report(bean_class + STRINGS[8] + module_name);
			}

			if (scope.isNotExchangedOpenJson() && settings.publicJson==Visibility.INCLUDE) {
				final String module_name = our_host.getClass().getSimpleName();
				errors.report(bean_class + STRINGS[5] + module_name);
			}
		}
		

		if (BeanInfo.class.isAssignableFrom(bean_class) && !Modifier.isAbstract(bean_class.getModifiers())
			&& (false 
				|| settings.publicJson==Visibility.INHERIT_OR_DEFAULT
			)) {
			// concrete beans left at INHERIT_OR_DEFAULT for public JSON are reported
			errors.report(STRINGS[9] + bean_class + STRINGS[6]);
		}


	}


}
