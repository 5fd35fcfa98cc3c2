/*
 * Immutable record of a pointer target: a primary component point stamp, two optional further
 * stamps and an extended modifier mask. Queries test whether the target has a screen point,
 * whether any modifier or mouse button is held, and whether the target lies inside a given
 * component. equals compares all four fields. toString joins the modifier text and the stamps with
 * three labels that a static initialiser builds at class load. A static modifier map can be set
 * and read by any code, and that same initialisation clears it.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.quarelia.util.ValueUtils;

public class ModifiedTarget
{
    public final ComponentPointStamp target;
    public final ComponentPointStamp secondary;
    public final ComponentPointStamp tertiary;
    public final int modifiers;

    /**
     * A bare target has no secondary or tertiary stamp and no modifiers.
     */
    ModifiedTarget(ComponentPointStamp target)
    {
        this(target, null, null, 0);
    }

    ModifiedTarget(ComponentPointStamp target, ComponentPointStamp secondary, ComponentPointStamp tertiary,
            int modifiers)
    {
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.modifiers = modifiers;
    }

    /**
     * True only when a primary stamp exists and it reports a screen point.
     */
    public boolean isBound()
    {
        return (target != null) && (target.getScreenPoint() != null);
    }

    /** Whether a modifier (a key or a mouse button) is pressed over the target. */
    public boolean isModified()
    {
        return modifiers != 0;
    }

    /**
     * The mask is the three extended button masks combined, 0x400, 0x800 and 0x1000. A held key
     * such as shift alone leaves this false.
     */
    public boolean hasButtonDown()
    {
        // mouse buttons 1 to 3 down
        return (modifiers & 0x1c00) != 0;
    }

    /** Whether the pointer is busy over the target: a mouse button is held (a press or a drag goes on). */
    public boolean isBusy()
    {
        return hasButtonDown();
    }

    /**
     * True when the component is the target's own component or an ancestor of it, as
     * SwingUtilities.isDescendingFrom decides; the primary stamp must be present.
     */
    public boolean isWithin(Component component)
    {
        Component targetComponent = target.getComponent();
        if (targetComponent != component && !SwingUtilities.isDescendingFrom(targetComponent, component))
        {
            return false;
        }

        return true;
    }

    /**
     * Two targets are equal only when all three stamps compare equal through
     * ValueUtils.equalObjects and the masks match exactly.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ModifiedTarget))
        {
            return false;
        }

        ModifiedTarget that = (ModifiedTarget)obj;
        return
            ValueUtils.equalObjects(this.target,    that.target)    &&
            ValueUtils.equalObjects(this.secondary, that.secondary) &&
            ValueUtils.equalObjects(this.tertiary,  that.tertiary)  &&
            this.modifiers == that.modifiers;
    }

    @Override
    public String toString()
    {
        // Separators come from the label table: index 1 goes before the primary stamp, 2 before
        // the secondary and 0 before the tertiary. Absent stamps are left out, and trim drops
        // outer spaces.
        String s = MouseEvent.getModifiersExText(modifiers) + labels[1] + target;
        if (secondary != null)
        {
            s += labels[2] + secondary;
        }
        if (tertiary != null)
        {
            s += labels[0] + tertiary;
        }
        return s.trim();
    }

    public static void setModifierMap(int[] map)
    {
        modifierMap = map;
    }

    public static int[] getModifierMap()
    {
        return modifierMap;
    }

    /**
     * Shared by all instances; setModifierMap replaces the array reference as given.
     */
    private static int[] modifierMap;

    private static final String[] labels;

    // decodes the label strings
    static
    {
        // The packed text is cut into chunks. The first chunk is 0x18 characters long, and each
        // later chunk's length is the character right after the previous chunk, which offset++
        // then skips. Each chunk's characters are XORed with 80 combined with a key cycling
        // through seven constants. Each result is interned into the next slot of the three-entry
        // table.
        String[] decoded = new String[3];
        int count = 0;
        // Runs before the map is read anywhere in this class, so it starts out null.
        setModifierMap(null);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0018';
        int offset = -1;
        if (packedLength > 0) while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            boolean decodeNext = chars.length <= 1;
            while (true)
            {
                if (decodeNext)
                {
                    int key;
                    switch (pos % 7)
                    {
                        case 0:
                            key = 76;
                            break;
                        case 1:
                            key = 33;
                            break;
                        case 2:
                            key = 10;
                            break;
                        case 3:
                            key = 66;
                            break;
                        case 4:
                            key = 14;
                            break;
                        case 5:
                            key = 125;
                            break;
                        default:
                            key = 97;
                            break;
                    }
                    chars[pos] = (char)(chars[pos] ^ (80 ^ key));
                    pos++;
                }
                if (chars.length <= pos)
                {
                    break;
                }
                decodeNext = true;
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        labels = decoded;
    }
}
