package com.quarelia;

import java.util.List;

import javax.swing.Icon;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ActionMenuField;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.Item;
import com.quarelia.util.TaskNode;

/**
 * The element type that a restricted menu field offers alone (ActionMenuField): the default kind, which is the first
 * kind registered with the SourceRegistry. It names itself, creates values and reads sources as that kind does; while
 * no kind is registered it has no name and creates nothing.
 */
public final class DefaultElementType extends ElementType2<Object> {

	public static final DefaultElementType INSTANCE = new DefaultElementType();

	private DefaultElementType() {
	}

	/** The first registered kind, or null while none is. */
	private static ElementType2 getDefault() {
		final List<ElementType2> sources = SourceRegistry.getSources();
		return sources.isEmpty() ? null : sources.get(0);
	}

	@Override
	public String getName() {
		final ElementType2 type = getDefault();
		return type == null ? null : type.getName();
	}

	@Override
	public Object createDefault() {
		final ElementType2 type = getDefault();
		return type == null ? null : type.createDefault();
	}

	@Override
	public void apply(ActionContext context) {
		final ElementType2 type = getDefault();
		if (type != null)
			type.apply(context);
	}

	@Override
	public boolean canApply() {
		final ElementType2 type = getDefault();
		return type != null && type.canApply();
	}

	@Override
	public String getDescription() {
		final ElementType2 type = getDefault();
		return type == null ? null : type.getDescription();
	}

	@Override
	public Icon getIcon(Item size) {
		final ElementType2 type = getDefault();
		return type == null ? null : type.getIcon(size);
	}

	@Override
	public boolean matches(FieldValue value) {
		final ElementType2 type = getDefault();
		return type != null && type.matches(value);
	}

	@Override
	public boolean supports(FieldValue source) {
		final ElementType2 type = getDefault();
		return type != null && type.supports(source);
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		final ElementType2 type = getDefault();
		if (type == null)
			throw new IllegalStateException();
		return type.load(source, node);
	}

	@Override
	public FieldValue createValue(ActionMenuField field, EditorFactory source, DataTable2 filter, FieldValue old,
			String sourceKey, Object options) {
		final ElementType2 type = getDefault();
		return type == null ? null : type.createValue(field, source, filter, old, sourceKey, options);
	}
}
