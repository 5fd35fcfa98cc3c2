package com.quarelia.queryapi;

import com.quarelia.CalculatedField;
import com.quarelia.ErrorContext;
import com.quarelia.FormulaException;
import com.quarelia.FunctionLibrary;
import com.quarelia.NameFilter2;
import com.quarelia.NodeVisitorChecked;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class DependencyGraph {

	/*** Data structures ***/

	final MappedQuery model;
	final Map<String, TypeDependencies> nodes;

	/*** Public API ***/

	public DependencyGraph(MappedQuery model) {

		nodes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		
		//Map out dependencies
		{
			if (model.dependencyRules == DependencyRule.DEPEND_UPON_INPUT) {
				throw new IllegalStateException();
			}
			this.model = model;
			for (FieldMapping ii : this.model.mappings) {
				TypeDependencies dependencies = new TypeDependencies(this, ii);
				nodes.put(ii.name, dependencies);
			}
		}

	}

	/** Use with {@link #throwIfError()} */
	public boolean hasError() {
		return findFirstError() != null;
	}

	/** @see #hasError() */
	public void throwIfError() throws ValidatingRestException {
		final String firstError = findFirstError();
		if (firstError != null) {
			throw new ValidatingRestException(ERROR_PREFIX + firstError);
		}
	}

	/** @return Name of the first node that depends upon itself, or {@code null}. */
	public String findFirstError() {
		Optional<TypeDependencies> visit = nodes.values().stream().filter(fn ->
			fn.collectDependencies().contains(fn.name) //self-reference
		).findFirst();
		return visit.map(ii -> ii.name).orElse(null);
	}

	/**
	 * @param lhs Upstream name, eg. "A".
	 * @return Downstream names.
	 **/
	public Set<String> getDependencies(String lhs) {
		TypeDependencies engineer = nodes.get(lhs);
		return engineer.collectDependencies();
	}

	/**
	 * @return A list of all mapped names, each one placed after its dependencies.
	 */
	public List<String> getOrderedNames() {
		List<String> sorted = new ArrayList<>();
		Set<String> cprocessed = new HashSet<>();
		for (String name : nodes.keySet()) {
			visit(name, sorted, cprocessed);
		}
		return sorted;
	}

	/**
	 * Visit all the dependencies for a name, each name at most once.
	 */
	private void visit(String name, List<String> sorted, Set<String> processed) {
		if (!processed.add(name)) {
			return;
		}
		TypeDependencies node = nodes.get(name);
		if (node == null) {
			return; //no mapping for this name
		}
		for (String dep : node.dependencies) {
			visit(dep, sorted, processed);
		}
		sorted.add(name); //post-order
	}

	public static SortedSet<String> collectDependencies(MappedQuery model, FieldMapping fmXML) {
		final TreeSet<String> accumulator = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		if (fmXML.isFilter()) {
			Filter2 filter = fmXML.getFilter();
			BeanVisitor.visit(filter, new InputFieldCollector(accumulator));
			return accumulator;
		}

		if (fmXML.isFormulaExpression()) {
			FormulaExpression fe = fmXML.getFormulaExpression();

			NameFilter2 nameFilter = QueryHelper2.createRegistryFor(model);
			ErrorContext ui = new ErrorContext(fe.formula);

			NodeVisitorChecked<Exception> v1 = object -> {
				if (object instanceof CalculatedField) {
					CalculatedField cf = (CalculatedField) object;
					if (FunctionLibrary.findEnclosingScope(cf) != null) {
						return true; //local to an enclosing function scope, not a dependency
					}
					String name = cf.getName();
					accumulator.add(name);
				}
				return true;
			};

			try {
				ui.setNames(nameFilter);
				ui.parse().visit(v1);
			} catch (FormulaException ignored) {
				//the formula does not parse; return what was collected so far
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}

		return accumulator;
	}

	/** Rethrows any throwable unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final String ERROR_PREFIX;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 87;
				break;
			case 1:
				mask = 78;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 60;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 103;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ (16 ^ mask));
			i++;
		} while (i < chars.length);
		ERROR_PREFIX = new String(chars).intern();
	}
}
