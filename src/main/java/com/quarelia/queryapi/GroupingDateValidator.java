/*
 * Rejects any Axis grouping sequence that groups on a DATE-typed field by throwing a
 * ValidatingRestException. FieldWalker supplies the axis to accept together with the known fields,
 * and each field's type is looked up through knownFields.require.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

class GroupingDateValidator extends FieldWalker<Axis> {

    final AxisIteratorFactory source;

    GroupingDateValidator(AxisIteratorFactory source, Axis input) throws ValidatingRestException {
        super(input);
        this.source = source;
    }

    /**
     * Only groupings that report isSequenceOfGroupings are examined. Other groupings on the axis
     * pass without any type check.
     */
    @Override
    protected void accept(Axis data, FieldList knownFields, ArrayList<FormulaVariable> variables) throws ValidatingRestException {
        int flag = com.quarelia.ControlFlags.level();
        for (AxisGrouping g : data.groupings) {
            if (g.isSequenceOfGroupings()) {

                for (SingleSchemaBean element : g.sequence) {
                    // The cast requires every sequence element to be a Grouping. Any other
                    // SingleSchemaBean here raises ClassCastException before the type test runs.
                    Grouping grouping = (Grouping) element;
                    if (knownFields.require(grouping.inputField).getType() == FieldType2.DATE) {
                        // Throwing ends the whole walk at the first DATE field found, so later
                        // groupings are not examined.
                        throw new ValidatingRestException(MESSAGE);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
            }
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Declared final without an initializer, so the static block below must assign it exactly
     * once.
     */
    private static final String MESSAGE;

    // decodes the message by XOR-ing it with a rotating key
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The do-while reads chars[0] before testing its bound, so this guard is what keeps an
        // empty array from throwing ArrayIndexOutOfBoundsException.
        if (chars.length > 0) do {
            int key;
            // The key repeats every seven characters. For example, indexes 1 and 8 both take case
            // 1.
            switch (index % 7) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 70;
                    break;
                case 5:
                    key = 46;
                    break;
                default:
                    key = 44;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying it once per character
            // reverses a single earlier XOR with that mask.
            chars[index] = (char) (chars[index] ^ (122 ^ key));
            index++;
        } while (index < chars.length);
        MESSAGE = new String(chars).intern();
    }
}
