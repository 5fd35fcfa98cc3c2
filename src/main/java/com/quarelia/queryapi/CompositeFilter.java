package com.quarelia.queryapi;

import com.quarelia.AbstractToken;
import com.quarelia.BaseFilter;
import com.quarelia.NameLookup;
import com.quarelia.TreeNode2;
import com.quarelia.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jooq.Condition;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class CompositeFilter extends Expression {

	private final List<Expression> children;
	private final ColumnMeta fieldContext;
	private final NodeType type;
	private final AbstractDialect resolver;
	private final TimeZone timeZone;
	private static final String[] STRINGS = new String[2];

	static {
		decode("", '\u000e');
	}

	// Decodes the packed string constants; every segment after the first is preceded by its length
	private static void decode(String packed, int firstLength) {
		int count = 0;
		int segmentLength = firstLength;
		int pos = -1;
		if (!packed.isEmpty()) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (117 ^ keyAt(j)));
			}
			STRINGS[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packed.length()) {
				return;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 99;
			case 1:
				return 26;
			case 2:
				return 4;
			case 3:
				return 23;
			case 4:
				return 114;
			case 5:
				return 1;
			default:
				return 102;
		}
	}

	private CompositeFilter(TreeNode2 parent, DataType context, List<Expression> children, ColumnMeta fieldContext, NodeType type, AbstractDialect resolver, TimeZone timeZone) {
		super(parent, context);
		this.children = Objects.requireNonNull(children);
		this.fieldContext = fieldContext;
		this.type = type;
		this.resolver = resolver;
		this.timeZone = timeZone;
	}

	boolean isNotLeaf() {
		return type != NodeType.LEAF;
	}

	public Condition buildCondition(String referenceName, String parentAlias) {
		switch (type) {
			case LEAF:
				return buildLeafCondition(referenceName, parentAlias);
			case INTERSECTION:
				List<Condition> intersection = collectConditions(referenceName, parentAlias, true);
				if (intersection.isEmpty()) {
					return null;
				}
				return DSL.and(intersection);
			case UNION:
				List<Condition> union = collectConditions(referenceName, parentAlias, false);
				if (union.contains(null)) {
					return null;
				}
				return DSL.or(union);
		}
		throw new IllegalStateException(STRINGS[1] + type);
	}

	private List<Condition> collectConditions(String referenceName, String parentAlias, boolean ignoreNulls) {
		Stream<Condition> stream = children.stream().map(child -> child.asTable().buildCondition(referenceName, parentAlias));
		if (ignoreNulls) {
			stream = stream.filter(Objects::nonNull);
		}
		return stream.collect(Collectors.toCollection(ArrayList::new));
	}

	private Condition buildLeafCondition(String referenceName, String parentAlias) {
		assert type == NodeType.LEAF;

		if (children.size() < 1) {
			return null;
		}
		String tableExpression = children.get(0).asTableExpression().getSourceName();
		if (children.size() == 1) {
			return new EqualsCondition(referenceName, parentAlias, fieldContext, resolver, timeZone, tableExpression, FilterOperator.EQUALS).toCondition();
		} else if (children.size() == 2) {
			return buildComparison(referenceName, parentAlias, tableExpression, children.get(1).asFieldExpression(), FilterOperator.EQUALS).toCondition();
		} else if (children.size() == 3) {
			return buildComparison(referenceName, parentAlias, tableExpression, children.get(1).asFieldExpression(), toOperator(children.get(2))).toCondition();
		} else {
			throw new IllegalStateException(STRINGS[0]);
		}
	}

	private FilterOperator toOperator(Expression child) {
		BaseFilter<?, ?, ?> handler = NameLookup.lookup((String) child.context.getOverride());
		return handler == null ? null : FilterOperator.parse(((AbstractToken<?, ?, ?>) handler.getOperation()).getSymbol());
	}

	private ValueConditionBase buildComparison(String referenceName, String parentAlias, String tableExpression, FieldExpression fld, FilterOperator operator) {
		if (fld.getContext().isConstant()) {
			return new ValueCondition(referenceName, parentAlias, fieldContext, resolver, timeZone, tableExpression, operator, fld.getContext().getOverride());
		} else {
			return new FieldComparison(referenceName, parentAlias, fieldContext, resolver, timeZone, tableExpression, operator, fld);
		}
	}

	@Override
	public CompositeFilter asTable() {
		return this;
	}

	public static CompositeFilter createLeaf(TreeNode2 parent, DataType context, List<Expression> children, Table relation, ColumnMeta fieldContext, AbstractDialect resolver, TimeZone timeZone) {
		return new CompositeFilter(parent, context, children, fieldContext, NodeType.LEAF, resolver, timeZone);
	}

	public static CompositeFilter createIntersection(TreeNode2 parent, DataType context, List<Expression> children, ColumnMeta fieldContext, AbstractDialect resolver, TimeZone timeZone) {
		return new CompositeFilter(parent, context, children, fieldContext, NodeType.INTERSECTION, resolver, timeZone);
	}

	public static CompositeFilter createUnion(TreeNode2 parent, DataType context, List<Expression> children, ColumnMeta fieldContext, AbstractDialect resolver, TimeZone timeZone) {
		return new CompositeFilter(parent, context, children, fieldContext, NodeType.UNION, resolver, timeZone);
	}

}
