/*
 * Base for value items read from a Property, either unbound or tied to a BoundPreference. The
 * constructor derives the owner key with keyFor, which admits an ExactRestriction accessor only
 * with a binding and any other accessor only without one. createModel, createValue and visit each
 * branch on whether the binding is null, and every value read becomes an item through the
 * subclass's convert.
 */
package com.quarelia;

public abstract class AbstractValueModel<IV extends ValueItem,Y> extends AbstractValueOwner<IV> {

    private static final String[] strings;

    // Message keys are stored encoded in a packed string and decoded once on class load
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        int chunkLength = 5;
        int index = -1;
        // Each chunk starts one past index, and the char right after it gives the next length:
        // from index -1 with length 5, the first pass reads positions 0 to 4, then takes the next
        // length from position 5 if that is below length.
        if (packed.length() > 0) while (true) {
            index++;
            decoded[count++] = decode(packed.substring(index, index + chunkLength));
            index += chunkLength;
            if (index >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
    }

    /**
     * XORs each char with 67 combined with a mask chosen by position modulo 7, then interns the
     * result.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (67 ^ mask));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

	protected AbstractValueModel(Property<Y> accessor, BoundPreference binding, boolean trackHidden) {
		super(keyFor(accessor, binding), accessor.getLabelText(), trackHidden);
        if (label == null) throw new IllegalArgumentException(strings[1]);
		this.accessor = accessor;
        this.binding = binding;
	}

    @Override
	final public PreferenceTarget createModel (DataTable2 book, IV item) {
        // The ExactRestriction cast holds because keyFor, run in the constructor, rejects a
        // non-null binding paired with any other accessor type.
        return binding == null ?
            new PreferenceBinding2<>(book, accessor, item.getValue()):
            new PreferenceBinding<>(
                book,
                binding.singletonRef,
                (ExactRestriction) accessor,
                item.getValue()
            );
	}

    @Override
    final public IV createValue(DataTable2 book) {
        // Unbound models read through getBoolean, bound ones through getFor with the binding's
        // singletonRef.
        return convert(binding == null ? accessor.getBoolean(book) : accessor.getFor(book, binding.singletonRef));
    }

	abstract public IV convert(Y value);

	public IV getValue() {
		return convert(accessor.getDefault());
	}

	public IV getValueAt(PanelSource factory) {
		return convert(accessor.getFrom(factory));
	}

	/**
	 * A mismatch between accessor type and context throws IllegalArgumentException; bound keys
	 * also carry the context name after the accessor key.
	 */
	static public String keyFor(Property renderer, Preference context) {
        if (renderer instanceof ExactRestriction) {
            if (context == null) throw new IllegalArgumentException();
            return strings[2] + renderer.getKey() + "" + context.name;
        }
        else {
            if (context != null) throw new IllegalArgumentException();
            return strings[0] + renderer.getKey();
        }
	}

    @Override
    public boolean visit(ChangeEvent2 ev2) {
        return binding == null ?
            ev2.affects(accessor, ev2.getTarget().getScope()):
            ev2.affectsBound(accessor, ev2.getTarget().getScope(), binding.singletonRef);
    }

    final protected Property<Y> accessor;
    private final BoundPreference binding;



}
