package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Helpers for the names of components, views and fields: cleaning them up,
 * comparing them and making them unique.
 */
public final class NameUtil {

	private NameUtil() {
	}

	/** The trimmed text of a value, or null where it has none. */
	public static String textOf(Object value) {
		if (value == null)
			return null;
		String text = value.toString().trim();
		return text.isEmpty() ? null : text;
	}

	/** A name made of letters, digits and underscores only. */
	public static String sanitize(String name) {
		if (name == null)
			return null;
		StringBuilder clean = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			clean.append(Character.isLetterOrDigit(c) ? c : '_');
		}
		return clean.toString();
	}

	/** Whether the name of the component is a prefix of the names of its children. */
	public static boolean isNamingContainer(Component component) {
		return component instanceof Container && !(component instanceof AbstractButton) && !(component instanceof JLabel)
				&& !(component instanceof JTextComponent) && ((Container) component).getComponentCount() > 0;
	}

	/**
	 * Gives the component of the key the name, made unique by a number where
	 * another component has it already, records it in the maps and hands it back.
	 */
	public static String register(String name, ComponentKey key, Map<String, List<ComponentKey>> listsByName,
			Map<String, ComponentKey> entriesByName, Map<ComponentKey, String> namesByKey) {
		String known = namesByKey.get(key);
		if (known != null)
			return known;
		List<ComponentKey> list = listsByName.computeIfAbsent(name, n -> new ArrayList<>());
		list.add(key);
		String unique = list.size() == 1 ? name : name + list.size();
		entriesByName.put(unique, key);
		namesByKey.put(key, unique);
		return unique;
	}

	/** The name of an icon from its description, which is often the path of its image: the file name without its extension. */
	public static String fromIconDescription(String description) {
		if (description == null)
			return null;
		String name = description;
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (slash >= 0)
			name = name.substring(slash + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		return textOf(name);
	}

	/** The text that a component shows, where it shows one. */
	public static String inferName(Component component) {
		if (component instanceof AbstractButton)
			return textOf(((AbstractButton) component).getText());
		if (component instanceof JLabel)
			return textOf(((JLabel) component).getText());
		return null;
	}

	/** The nearest class of the type, or of its superclasses, that has a name: anonymous classes have none. */
	public static Class<?> findNamedType(Class<?> type) {
		Class<?> current = type;
		while (current != null && current.getSimpleName().isEmpty()) {
			current = current.getSuperclass();
		}
		return current;
	}

	/** The internal form of a name: lower case, with underscores for spaces. */
	public static String toInternal(String name, Locale locale) {
		if (name == null)
			return null;
		return name.trim().toLowerCase(locale).replace(' ', '_');
	}

	/** Whether two names are the same, ignoring case. */
	public static boolean sameName(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The name, with a number added where it is already used. */
	public static String makeUnique(String name, Collection<String> usedNames) {
		return makeUnique(name, usedNames, false);
	}

	public static String makeUnique(String name, Collection<String> usedNames, boolean ignoreCase) {
		if (!contains(usedNames, name, ignoreCase))
			return name;
		int number = 2;
		while (contains(usedNames, name + " " + number, ignoreCase)) {
			number++;
		}
		return name + " " + number;
	}

	private static boolean contains(Collection<String> names, String name, boolean ignoreCase) {
		if (!ignoreCase)
			return names.contains(name);
		for (String used : names) {
			if (used != null && used.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
