/*
 * Represents a path as a list of element objects. Equality and hash come from that list, so paths
 * with equal elements in the same order are equal. The public constructor copies the input list,
 * while the package-private one shares it when copyElements is false. formatPath and
 * formatAnnotated join the elements with '/'. When the static internedStrings array is null, both
 * stop after the first element.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NodePath
{
	/**
	 * Has no elements, so it formats as "/".
	 */
	public static final NodePath EMPTY = new NodePath(Collections.<Object> emptyList());
	public static final Object SENTINEL = new Wildcard();
	private final List<Object> elements;
	private static String[] internedStrings = new String[4];

	public NodePath(List<Object> elements)
	{
		this(elements, true);
	}

	NodePath(List<Object> elements, boolean copyElements)
	{
		this.elements = copyElements ? new ArrayList<>(elements) : elements;
	}

	public String formatPath()
	{
		final String[] internedStrings = getInternedStrings();
		final StringBuilder sb = new StringBuilder();
		if (elements.isEmpty()) {
			// A non-empty path starts every element with a slash, for example NodePath.of("a",
			// "b") gives "/a/b".
			return "/";
		}
		else {
			for (int i = 0; i < this.elements.size(); i++) {
				sb.append("/");
				sb.append(elements.get(i).toString());
				if (null == internedStrings) {
					break;
				}
			}

			return sb.toString();
		}
	}

	public String formatAnnotated()
	{
		final String[] internedStrings = getInternedStrings();
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < this.elements.size(); i++) {
			Object o = this.elements.get(i);
			boolean isAnnotation = o instanceof PathAnnotation;
			// Annotations attach to the previous element without a slash and no leading slash is
			// written, so [a, annotation labelled x, b] gives "a@x/b".
			if ((i > 0) && !isAnnotation) {
				sb.append("/");
			}
			if (isAnnotation) {
				sb.append("@").append(((PathAnnotation)o).getLabel());
				if (null == internedStrings) {
					sb.append(elements.get(i).toString());
				}
			}
			else {
				sb.append(elements.get(i).toString());
			}
			if (null == internedStrings) {
				break;
			}
		}

		return sb.toString();
	}

	@Override
	public String toString()
	{
		return formatPath();
	}

	@Override
	public int hashCode()
	{
		return elements.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class is compared, so a subclass instance never equals a plain NodePath.
		if (getClass() != obj.getClass()) {
			return false;
		}

		NodePath other = (NodePath) obj;
		return this.elements.equals(other.elements);
	}

	String leafString()
	{
		if (elements.isEmpty()) {
			return "/";
		}
		return this.elements.get(elements.size() - 1).toString();
	}

	public int size()
	{
		return elements.size();
	}

	public List<Object> elements()
	{
		// Read-only view; callers cannot change the path through it.
		return Collections.unmodifiableList(elements);
	}

	public Object get(Integer index)
	{
		return elements.get(index);
	}

	public static NodePath of(Object... nodes)
	{
		return new NodePath(Arrays.asList(nodes));
	}

	public Object last()
	{
		// On an empty path this asks for index -1 and throws.
		return elements.get(elements.size() - 1);
	}

	public NodePath parent()
	{
		// Copies all elements but the last, for example /a/b/c gives /a/b; an empty path throws.
		return new NodePath(elements.subList(0, size()-1));
	}


	public static void setInternedStrings(String[] strings)
	{
		internedStrings = strings;
	}


	public static String[] getInternedStrings()
	{
		return internedStrings;
	}
}
