package com.quarelia;

import java.io.IOException;

import javax.script.ScriptException;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.res.Resource;

/**
 * The core API for automating the application UI, and other utility methods.
 */
@ScriptApi(
        name = "Automation",
        variableName = "automation",
        description = "Low-level API for automating the application UI, and other utility methods."
)
public abstract class UiAutomation extends AbstractScriptDriver {

    /**
     * Default automation wait period of 30s in milliseconds.
     */
    public static final int DEFAULT_PERIOD_MS = 30000;

    private static final String[] lookupStrings;

    static {
        // Decodes the packed, length-prefixed string table
        String[] decoded = new String[7];
        int count = 0;
        String[] packedSegments = {"", ""};
        int[] firstLengths = {25, 15};
        int[] segmentKeys = {69, 112};
        int[] charMasks = {62, 16, 67, 106, 77, 18, 79};
        for (int segment = 0; segment < packedSegments.length; segment++) {
            String packed = packedSegments[segment];
            int entryLength = firstLengths[segment];
            int position = -1;
            if (!packed.isEmpty()) while (true) {
                position++;
                char[] chars = packed.substring(position, position + entryLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (segmentKeys[segment] ^ charMasks[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += entryLength;
                if (position >= packed.length()) {
                    break;
                }
                entryLength = packed.charAt(position);
            }
        }
        lookupStrings = decoded;
    }

    /**
     * Constructor - only subclasses are allowed.
     * 
     * @param h    host API
     */
    protected UiAutomation(AutomationHost h) {
        super(h);
    }

    /**
     * Aborts the script.
     * PENDING: currently just throws a {@link ScriptException}, so can be caught in JS.
     * 
     * @param message    reason
     * @throws ScriptException    as mentioned above
     */
    @ScriptMethod(
            params = "reason",
            description = "Aborts the script.  PENDING: currently just throws a ScriptException, so can be caught in JS"
    )
    public final void abort(String message) throws ScriptException {
        logAction(lookupStrings[1], message);
        throw new ScriptException(message);
    }

    /**
     * Aborts the script with no message.
     * 
     * @throws ScriptException    always
     */
    public void abort() throws ScriptException {
        abort(lookupStrings[4]);
    }

    /**
     * Aborts the script.  An alias for abort.
     * 
     * @param message    reason
     * @throws ScriptException    always
     */
    @ScriptMethod(
            params = "reason",
            description = "Alias for abort"
    )
    public final void fail(String message) throws ScriptException {
        abort(message);
    }

    /**
     * Alias for abort.
     * 
     * @throws ScriptException    always
     */
    public final void fail() throws ScriptException {
        abort();
    }

    /**
     * Closes any popup menus currently open.
     */
    @ScriptMethod(
            description = "Closes any popup menus currently open",
            platforms = Platform.DESKTOP
    )
    public final void closeMenus() throws ScriptException {
        logAction(lookupStrings[6]);
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /**
     * Returns true if the named component is present, false if not.
     * This will wait to see if it appears within a grace period, ideally as a substitute for sleeping before attempting to find something.
     * If it isn't there within the period, then the test coder may decide the script cannot continue.
     * 
     * @param path    path to component
     * @param timeout    timeout (ms)
     * @return true if found
     * @throws ScriptException (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "periodMs"},
            description = "Returns true if the component is present, and isn't blocked by a menu or dialog. Returns false if not found.\ncomponentName: the unique reference to the component\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public final boolean find(String path, Integer timeout) throws ScriptException {
        try {
            findOrFail(path, timeout);
            return true;
        }
        catch (ScriptException e) {
            return false;
        }
    }

    /**
     * Equivalent to find(path, DEFAULT_PERIOD_MS)
     * 
     * @param path    path to component
     * @return true if found
     * @throws ScriptException (if the find operation failed)
     */
    public final boolean find(String path) throws ScriptException {
        return find(path, null);
    }

    /**
     * Like find, but for multiple components.
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @param timeout    timeout (ms)
     * @return a component name
     * @throws ScriptException (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName1", "componentName2", "periodMs"},
            description = "Like find, but for multiple components. Returns the one that exists within the timeout period, or null if none found. componentName1: the unique reference to the first component\ncomponentName2: the unique reference to the second component\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public final String which(String option1, String option2, Integer timeout) throws ScriptException {
        try {
            return whichOrFail(option1, option2, timeout);
        }
        catch (ScriptException e) {
            return null;
        }
    }

    /**
     * Equivalent to which(componentName1, componentName2, DEFAULT_PERIOD_MS)
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @return a component name
     * @throws ScriptException    (if the find operation failed)
     */
    public final String which(String option1, String option2) throws ScriptException {
        return which(option1, option2, null);
    }

    /**
     * As per find(), but fails if not found within period specified.
     * 
     * @param path    path to component
     * @param timeout    timeout (ms)
     * @throws ScriptException    if component not found
     */
    @ScriptMethod(
            params = {"componentName", "periodMs"},
            description = "As per find, but fails if not found within periodMs.\ncomponentName: the unique reference to the component\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public abstract void findOrFail(String path, Integer timeout) throws ScriptException;

    /**
     * Equivalent to findOrFail(componentName, DEFAULT_PERIOD_MS).
     * 
     * @param path    path to component
     * @throws ScriptException    if component not found
     */
    public final void findOrFail(String path) throws ScriptException {
        findOrFail(path, null);
    }

    /**
     * As per which(), but fails if neither is found within period specified.
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @param timeout    timeout (ms)
     * @return a component name
     * @throws ScriptException    if neither found
     */
    @ScriptMethod(
            params = {"componentName1","componentName2", "periodMs"},
            description = "As per which, but fails if neither found within periodMs.\ncomponentName1: the unique reference to the first component\ncomponentName2: the unique reference to the second component\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public abstract String whichOrFail(String option1, String option2, Integer timeout) throws ScriptException;

    /**
     * Equivalent to whichOrFail(componentName1, componentName2, DEFAULT_PERIOD_MS).
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @return a component name
     * @throws ScriptException    if neither found
     */
    public final String whichOrFail(String option1, String option2) throws ScriptException {
        return whichOrFail(option1, option2, null);
    }

    /**
     * Waits for either component to appear, fails if neither does. Returns true if first appears (irrespective of second), false if only second.
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @param timeout    timeout (ms)
     * @return true if the first was found
     * @throws ScriptException (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName1","componentName2", "periodMs"},
            description = "Waits for either component to appear, fails if neither does. Returns true if first appears (irrespective of second), false if only second."
                    + "Useful if you need an action to reveal something but only if not already revealed.\n"
                    + "E.g.\n"
                    + "if (automation.onlyFirst('ShowButton', 'HideButton')) automation.click('ShowButton');"
                    + "componentName1: the unique reference to the first component\ncomponentName2: the unique reference to the second component\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public final boolean onlyFirst(String componentName1, String componentName2, Integer timeout) throws ScriptException {
        String component = whichOrFail(
                componentName1,
                componentName2,
                timeout
        );
        return component.equals(componentName1);
    }

    /**
     * Equivalent to onlyFirst(option1, option2, DEFAULT_PERIOD_MS).
     * 
     * @param option1    path to component 1
     * @param option2    path to component 2
     * @return true if the first was found
     * @throws ScriptException    (if the find operation failed)
     */
    public final boolean onlyFirst(String option1, String option2) throws ScriptException {
        return onlyFirst(option1, option2, null);
    }

    /**
     * Clicks the component given, but only if the other component cannot be found.
     * Used if you want to show a hidden item using a toggle.
     * Fails if neither component can be found.
     * 
     * @param option1    path to component to click
     * @param option2    path to the other component
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "otherName", "periodMs"},
            description = "Clicks the component given, but only if the other component cannot be found.\n"
                    + "Used if you want to show a hidden item using a toggle.\n"
                    + "Fails if neither component can be found.\n"
                    + "componentName: the unique reference to the component that might need to be clicked\notherName: the unique reference "
                    + "to the component which, if found, skips the click\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public final void clickIfNone(String option1, String option2, Integer timeout) throws ScriptException {
        String component = whichOrFail(
                option1,
                option2,
                timeout
        );
        // If option1 was the one found, and otherName can't be found, click the component, otherwise do nothing:
        if (component.equals(option1) && !find(option2, 1)) {
            click(option1, null, null, null, null, null, timeout);
        }
    }

    /**
     * Equivalent to clickIfNone(option1, option2, DEFAULT_PERIOD_MS).
     * 
     * @param option1    path to component to click
     * @param option2    path to the other component
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickIfNone(String option1, String option2) throws ScriptException {
        clickIfNone(option1, option2, null);
    }

    /**
     * This should find the named item within the menu system then click it.
     * Note that it clicks, then jumps down to the next level and clicks if necessary, all the way down to the end.  Don't call it twice on the same menu pulling it apart.
     * 
     * @param menuPath    path to menu item
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"menuPath", "periodMs"},
            description = "Clicks a menu item, opening its ancestors progressively. Use on a menu item to action it, or on a parent menu item to open its submenu.\nmenuPath: the unique reference to the component within the menu system to click.\nperiodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS,
            platforms = Platform.DESKTOP
    )
    public abstract void menu(String menuPath, Integer timeout) throws ScriptException;

    /**
     * Equivalent to menu(menuPath, DEFAULT_PERIOD_MS).
     * 
     * @param menuPath    path to menu item
     * @throws ScriptException    (if the find operation failed)
     */
    public final void menu(String menuPath) throws ScriptException {
        menu(menuPath, null);
    }

    /**
     * Performs a mouse-move on the component specified.  Fails if the component cannot be found.
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "x", "y", "periodMs"},
            description = "Performs a mouse-move on the component specified.  Fails if the component cannot be found.\n"
                    + "componentName: the unique reference to the component\n"
                    + "x, y: optional, coordinates to move within the component, default centre",
            platforms = Platform.DESKTOP
    )
    public final void move(String componentName, Object x, Object y, Integer timeout) throws ScriptException {
        moveWithin(
                componentName, null,
                x,
                y,
                timeout
        );
    }

    /**
     * Equivalent to move(componentName, x, y, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void move(String componentName, Object x, Object y) throws ScriptException {
        move(componentName, x, y, null);
    }

    /**
     * Equivalent to move(componentName, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @throws ScriptException    (if the find operation failed)
     */
    public final void move(String componentName) throws ScriptException {
        move(componentName, null, null, null);
    }

    /**
     * As per move() but within the given component, e.g. a tree item, etc.
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "x", "y", "periodMs"},
            description = "Performs a mouse-move on the item within a list/table/tree/browser component specified.  As per move().\n"
                    + "locationWithinComponent: the unique reference to the item within the component\n"
                    + "x, y: optional, coordinates to move within the item, default centre",
            platforms = Platform.DESKTOP
    )
    public abstract void moveWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer timeout) throws ScriptException;

    /**
     * As per move() but within the given component, e.g. a tree item, etc.
     * Equivalent to moveWithin(componentName, locationWithinComponent, x, y, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void moveWithin(String componentName, String locationWithinComponent, Object x, Object y) throws ScriptException {
        moveWithin(componentName, locationWithinComponent, x, y, null);
    }

    /**
     * As per move() but within the given component, e.g. a tree item, etc.
     * Equivalent to moveWithin(componentName, locationWithinComponent, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @throws ScriptException    (if the find operation failed)
     */
    public final void moveWithin(String componentName, String locationWithinComponent) throws ScriptException {
        moveWithin(componentName, locationWithinComponent, null, null, null);
    }

    /**
     * Performs a mouse-click on the component specified.  Fails if the component cannot be found.
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @param modifiers    SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "x", "y", "button", "clickCount", "modifiers", "periodMs"},
            description = "Performs a mouse-click on the component specified.  Fails if the component cannot be found.\n"
                    + "componentName: the unique reference to the component\n"
                    + "(NOTE: here, and everywhere, this can be prefixed 're:' for a regex search, which must match precisely one name fully)\n"
                    + "x, y: optional, coordinates to click within the component, default centre\n"
                    + "button: optional, 1 for left (default), 2 for middle, 3 for right\n"
                    + "clickCount: optional, default 1\n"
                    + "modifiers: e.g. \"Ctrl+Shift\""
    )
    public final void click(String componentName, Object x, Object y, Integer button, Integer clickCount, String modifiers, Integer timeout) throws ScriptException {
        clickWithin(
                componentName, null,
                x,
                y,
                button,
                clickCount,
                modifiers,
                timeout
        );
    }

    /**
     * Equivalent to click(componentName, x, y, button, clickCount, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @param modifiers    SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void click(String componentName, Object x, Object y, Integer button, Integer clickCount, String modifiers) throws ScriptException {
        click(componentName, x, y, button, clickCount, modifiers, null);
    }

    /**
     * Equivalent to click(componentName, x, y, button, clickCount, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @throws ScriptException    (if the find operation failed)
     */
    public final void click(String componentName, Object x, Object y, Integer button, Integer clickCount) throws ScriptException {
        click(componentName, x, y, button, clickCount, null, null);
    }

    /**
     * Equivalent to click(componentName, x, y, button, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @throws ScriptException    (if the find operation failed)
     */
    public final void click(String componentName, Object x, Object y, Integer button) throws ScriptException {
        click(componentName, x, y, button, null, null, null);
    }

    /**
     * Equivalent to click(componentName, x, y, null, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void click(String componentName, Object x, Object y) throws ScriptException {
        click(componentName, x, y, null, null, null, null);
    }

    /**
     * Equivalent to click(componentName, null, null, null, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @throws ScriptException   (if the find operation failed)
     */
    public final void click(String componentName) throws ScriptException {
        click(componentName, null, null, null, null, null, null);
    }

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @param modifiers    SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout    timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "x", "y", "button", "clickCount", "modifiers", "periodMs"},
            description = "Performs a mouse-click on the item within a list/table/tree/browser component specified.  As per click().\n"
                    + "locationWithinComponent: the unique reference to the item within the component\n"
                    + "x, y: optional, coordinates to click within the item, default centre",
            platforms = Platform.DESKTOP
    )
    public abstract void clickWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer button, Integer clickCount, String modifiers, Integer timeout) throws ScriptException;

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * Equivalent to clickWithin(componentName, locationWithinComponent, x, y, button, clickCount, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @param modifiers    SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer button, Integer clickCount, String modifiers) throws ScriptException {
        clickWithin(componentName, locationWithinComponent, x, y, button, clickCount, modifiers, null);
    }

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * Equivalent to clickWithin(componentName, locationWithinComponent, x, y, button, clickCount, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @param clickCount    number of times to click; null for 1, 2 for a double-click, etc
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer button, Integer clickCount) throws ScriptException {
        clickWithin(componentName, locationWithinComponent, x, y, button, clickCount, null, null);
    }

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * Equivalent to clickWithin(componentName, locationWithinComponent, x, y, button, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @param button    left (1), middle (2), right (3), with 1 as default
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer button) throws ScriptException {
        clickWithin(componentName, locationWithinComponent, x, y, button, null, null, null);
    }

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * Equivalent to clickWithin(componentName, locationWithinComponent, x, y, null, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @param x    x coord to click within the component (or null for centre)
     * @param y    y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickWithin(String componentName, String locationWithinComponent, Object x, Object y) throws ScriptException {
        clickWithin(componentName, locationWithinComponent, x, y, null, null, null, null);
    }

    /**
     * As per click() but within the given component, e.g. a tree item, etc.
     * Equivalent to clickWithin(componentName, locationWithinComponent, null, null, null, 1, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName    component to move to
     * @param locationWithinComponent    component path, e.g. tree item
     * @throws ScriptException    (if the find operation failed)
     */
    public final void clickWithin(String componentName, String locationWithinComponent) throws ScriptException {
        clickWithin(componentName, locationWithinComponent, null, null, null, null, null, null);
    }

    /**
     * As per clickWithin, but a press-hold-release.
     * 
     * @param componentName component to move to
     * @param locationWithinComponent component path, e.g. tree item
     * @param x x coord to click within the component (or null for centre)
     * @param y y coord to click within the component (or null for centre)
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "x", "y", "button", "modifiers", "periodMs"},
            description = "As per clickWithin, but a press-hold-release.  ",
            platforms = Platform.DESKTOP
    )
    public abstract void longClickWithin(String componentName, String locationWithinComponent, Object x, Object y, Integer button, String modifiers, Integer timeout) throws ScriptException;

    /**
     * As per clickWithin, but a press-hold-release.  
     * Equivalent to longClickWithin(componentName, null, x, y, button, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to move to
     * @param x x coord to click within the component (or null for centre)
     * @param y y coord to click within the component (or null for centre)
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void longClick(String componentName, Object x, Object y, Integer button, String modifiers) throws ScriptException {
        longClickWithin(componentName, null, x, y, button, modifiers, null);
    }

    /**
     * As per clickWithin, but a press-hold-release.  
     * Equivalent to longClickWithin(componentName, null, x, y, button, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to move to
     * @param x x coord to click within the component (or null for centre)
     * @param y y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void longClick(String componentName, Object x, Object y, Integer button) throws ScriptException {
        longClick(componentName, x, y, button, null);
    }

    /**
     * As per clickWithin, but a press-hold-release.  
     * Equivalent to longClickWithin(componentName, null, x, y, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to move to
     * @param x x coord to click within the component (or null for centre)
     * @param y y coord to click within the component (or null for centre)
     * @throws ScriptException    (if the find operation failed)
     */
    public final void longClick(String componentName, Object x, Object y) throws ScriptException {
        longClick(componentName, x, y, null, null);
    }

    /**
     * As per clickWithin, but a press-hold-release.  
     * Equivalent to longClickWithin(componentName, null, null, null, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to move to
     * @throws ScriptException    (if the find operation failed)
     */
    public final void longClick(String componentName) throws ScriptException {
        longClick(componentName, null, null, null, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click().
     * 
     * @param componentName component to drag within
     * @param x the start coords within the component
     * @param y the start coords within the component
     * @param dx the drag x offset
     * @param dy the drag y offset
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "x", "y", "dx", "dy", "button", "modifiers", "periodMs"},
            description = "Performs a mouse-drag on the component specified, as per click.  x, y: the start coords within the component\ndx, dy: the drag offset"
    )
    public final void drag(String componentName, Integer x, Integer y, Integer dx, Integer dy, Integer button, String modifiers, Integer timeout) throws ScriptException {
        dragWithin(
                componentName, null,
                x,
                y,
                dx,
                dy,
                button,
                modifiers,
                timeout
        );
    }

    /**
     * Performs a mouse-drag on the component specified, as per click().
     * Equivalent to drag(componentName, x, y, dx, dy, button, modifiers, DEFAULT_PERIOD_MS).
     * 
     */
    public final void drag(String componentName, Integer x, Integer y, Integer dx, Integer dy, Integer button, String modifiers) throws ScriptException {
        drag(componentName, x, y, dx, dy, button, modifiers, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click().
     * Equivalent to drag(componentName, x, y, dx, dy, button, null, DEFAULT_PERIOD_MS).
     * 
     */
    public final void drag(String componentName, Integer x, Integer y, Integer dx, Integer dy, Integer button) throws ScriptException {
        drag(componentName, x, y, dx, dy, button, null, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click().
     * Equivalent to drag(componentName, x, y, dx, dy, null, null, DEFAULT_PERIOD_MS).
     * 
     */
    public final void drag(String componentName, Integer x, Integer y, Integer dx, Integer dy) throws ScriptException {
        drag(componentName, x, y, dx, dy, null, null, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the component
     * @param y the start coords within the component
     * @param dx the drag offset
     * @param dy the drag offset
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "x", "y", "dx", "dy", "button", "modifiers", "periodMs"},
            description = "Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.  x, y: the start coords within the component\ndx, dy: the drag offset",
            platforms = Platform.DESKTOP
    )
    public abstract void dragWithin(String componentName, String locationWithinComponent, Integer x, Integer y, Object dx, Object dy, Integer button, String modifiers, Integer timeout) throws ScriptException;

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragWithin(componentName, locationWithinComponent, x, y, dx, dy, button, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the component
     * @param y the start coords within the component
     * @param dx the drag offset
     * @param dy the drag offset
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragWithin(String componentName, String locationWithinComponent, Integer x, Integer y, Object dx, Object dy, Integer button, String modifiers) throws ScriptException {
        dragWithin(componentName, locationWithinComponent, x, y, dx, dy, button, modifiers, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragWithin(componentName, locationWithinComponent, x, y, dx, dy, button, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the component
     * @param y the start coords within the component
     * @param dx the drag offset
     * @param dy the drag offset
     * @param button left (1), middle (2), right (3), with 1 as default
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragWithin(String componentName, String locationWithinComponent, Integer x, Integer y, Object dx, Object dy, Integer button) throws ScriptException {
        dragWithin(componentName, locationWithinComponent, x, y, dx, dy, button, null, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragWithin(componentName, locationWithinComponent, x, y, dx, dy, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the component
     * @param y the start coords within the component
     * @param dx the drag offset
     * @param dy the drag offset
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragWithin(String componentName, String locationWithinComponent, Integer x, Integer y, Object dx, Object dy) throws ScriptException {
        dragWithin(componentName, locationWithinComponent, x, y, dx, dy, null, null, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click.
     * 
     * @param dragStartComponent drag start component
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "x", "y", "dragEndComponent", "dx", "dy", "button", "modifiers", "periodMs"},
            description = "Performs a mouse-drag on the component specified, as per click.\n"
                    + "componentName: the drag start component\n"
                    + "x, y: the start coords within the drag start component\n"
                    + "dragEndComponent: the component the mouse is released over\n"
                    + "dx, dy: the drag coords within the drag end component"
    )
    public final void dragP2P(String dragStartComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button, String modifiers, Integer timeout) throws ScriptException {
        dragP2PWithin(
                dragStartComponent, null,
                x,
                y,
                dragEndComponent,
                dx, dy,
                button,
                modifiers,
                timeout
        );
    }

    /**
     * Performs a mouse-drag on the component specified, as per click.
     * Equivalent to dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, button, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param dragStartComponent drag start component
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2P(String dragStartComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button, String modifiers) throws ScriptException {
        dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, button, modifiers, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click.
     * Equivalent to dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, button, null, DEFAULT_PERIOD_MS).
     * 
     * @param dragStartComponent drag start component
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2P(String dragStartComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button) throws ScriptException {
        dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, button, null, null);
    }

    /**
     * Performs a mouse-drag on the component specified, as per click.
     * Equivalent to dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param dragStartComponent drag start component
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2P(String dragStartComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy) throws ScriptException {
        dragP2P(dragStartComponent, x, y, dragEndComponent, dx, dy, null, null, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * 
     * @param componentName drag start component
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "x", "y", "dragEndComponent", "dx", "dy", "button", "modifiers", "periodMs"},
            description = "Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.  componentName: the drag start component\nx, y: the start coords within the drag start component\ndragEndComponent: the component the mouse is released over\ndx, dy: the drag coords within the drag end component",
            platforms = Platform.DESKTOP
    )
    public abstract void dragP2PWithin(String componentName, String locationWithinComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button, String modifiers, Integer timeout) throws ScriptException;

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, button, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2PWithin(String componentName, String locationWithinComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button, String modifiers) throws ScriptException {
        dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, button, modifiers, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, button, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @param button left (1), middle (2), right (3), with 1 as default
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2PWithin(String componentName, String locationWithinComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy, Integer button) throws ScriptException {
        dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, button, null, null);
    }

    /**
     * Performs a mouse-drag on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, null, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent component path, e.g. tree item
     * @param x the start coords within the drag start component
     * @param y the start coords within the drag start component
     * @param dragEndComponent the component the mouse is released over
     * @param dx the drag coordinate within the drag end component
     * @param dy the drag coordinate within the drag end component
     * @throws ScriptException    (if the find operation failed)
     */
    public final void dragP2PWithin(String componentName, String locationWithinComponent, Integer x, Integer y, String dragEndComponent, Object dx, Object dy) throws ScriptException {
        dragP2PWithin(componentName, locationWithinComponent, x, y, dragEndComponent, dx, dy, null, null, null);
    }

    /**
     * Performs a sophisticated keystroke or sequence thereof on the component specified.
     * (NB. In desktop, it's only a single simple keystroke)
     * 
     * @param componentName component to drag within
     * @param value keystroke
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "value", "modifiers", "periodMs"},
            description = "Performs a sophisticated keystroke or sequence thereof on the component specified.\n"
                    + "(NB. In desktop, it's only a single simple keystroke)"
                    + "componentName: the unique reference to the component\n"
                    + "value: the keystroke, such as 'a', 'Z' or 'Space' or 'Ctrl+A' or 'Ctrl+A Ctrl+C Ctrl+V', etc.;\n"
                    + "where shift modifies, always specify the unmodified key, e.g. '=' instead of '+'.\n"
                    + "modifiers: relevant only for DESKTOP. For web/server, don't use this."
    )
    public final void keystroke(String componentName, String value, String modifiers, Integer timeout) throws ScriptException {
        keystrokeWithin(
                componentName, null,
                value,
                modifiers,
                timeout
        );
    }

    /**
     * Performs a sophisticated keystroke or sequence thereof on the component specified.
     * (NB. In desktop, it's only a single simple keystroke)
     * Equivalent to keystroke(componentName, value, modifiers, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keystroke(String componentName, String value, String modifiers) throws ScriptException {
        keystroke(componentName, value, modifiers, null);
    }

    /**
     * Performs a sophisticated keystroke or sequence thereof on the component specified.
     * (NB. In desktop, it's only a single simple keystroke)
     * Equivalent to keystroke(componentName, value, null, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keystroke(String componentName, String value) throws ScriptException {
        keystroke(componentName, value, null, null);
    }

    /**
     * Performs a keystroke on the item within a list/table/tree/browser component specified, as per clickWithin.
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent Path within the drag start component
     * @param value keystroke
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "value", "modifiers", "periodMs"},
            description = "Performs a keystroke on the item within a list/table/tree/browser component specified, as per clickWithin.\n"
                    + "componentName: the unique reference to the component\n"
                    + "value: the keystroke, such as 'a', 'Z' or 'Space', etc",
            platforms = Platform.DESKTOP
    )
    public abstract void keystrokeWithin(String componentName, String locationWithinComponent, String value, String modifiers, Integer timeout) throws ScriptException;

    /**
     * Performs a keystroke on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to keystrokeWithin(componentName, locationWithinComponent, value, modifiers, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent Path within the drag start component
     * @param value keystroke
     * @param modifiers SHIFT, ALT, CTRL, META or an OR of them, or null
     * @throws ScriptException    (if the find operation failed)
     */
    public final void keystrokeWithin(String componentName, String locationWithinComponent, String value, String modifiers) throws ScriptException {
        keystrokeWithin(componentName, locationWithinComponent, value, modifiers, null);
    }

    /**
     * Performs a keystroke on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to keystrokeWithin(componentName, locationWithinComponent, value, null, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent Path within the drag start component
     * @param value keystroke
     * @throws ScriptException    (if the find operation failed)
     */
    public final void keystrokeWithin(String componentName, String locationWithinComponent, String value) throws ScriptException {
        keystrokeWithin(componentName, locationWithinComponent, value, null, null);
    }

    /**
     * Performs a series of keystrokes on the component specified.
     * 
     * @param componentName component to drag within
     * @param value keystroke
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "value", "periodMs"},
            description = "Performs a series of keystrokes on the component specified.\n"
                    + "componentName: the unique reference to the component\n"
                    + "value: the text to enter, with '\\n' for Enter",
            platforms = Platform.DESKTOP
    )
    public final void keystrokes(String componentName, String value, Integer timeout) throws ScriptException {
        keystrokesWithin(
                componentName, null,
                value,
                timeout
        );
    }

    /**
     * Performs a series of keystrokes on the component specified.
     * Equivalent to keystrokes(componentName, value, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keystrokes(String componentName, String value) throws ScriptException {
        keystrokes(componentName, value, null);
    }

    /**
     * Performs a series of keystrokes on the item within a list/table/tree/browser component specified, as per clickWithin.
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent Path within the drag start component
     * @param value keystroke
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "locationWithinComponent", "value", "periodMs"},
            description = "Performs a series of keystrokes on the item within a list/table/tree/browser component specified, as per clickWithin.\n"
                    + "componentName: the unique reference to the component\n"
                    + "value: the text to enter, with '\\n' for Enter",
            platforms = Platform.DESKTOP
    )
    public abstract void keystrokesWithin(String componentName, String locationWithinComponent, String value, Integer timeout) throws ScriptException;

    /**
     * Performs a series of keystrokes on the item within a list/table/tree/browser component specified, as per clickWithin.
     * Equivalent to keystrokesWithin(componentName, locationWithinComponent, value, DEFAULT_PERIOD_MS).
     * 
     * @param componentName component to drag within
     * @param locationWithinComponent Path within the drag start component
     * @param value keystroke
     * @throws ScriptException    (if the find operation failed)
     */
    public final void keystrokesWithin(String componentName, String locationWithinComponent, String value) throws ScriptException {
        keystrokesWithin(componentName, locationWithinComponent, value, null);
    }

    /**
     * Changes the value of the input field component specified.
     * 
     * @param componentName component to drag within
     * @param value keystroke
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "value", "periodMs"},
            description = "Changes the value of the input field component specified.\n"
                    + "componentName: the unique reference to the component\n"
                    + "value: the choice/text"
    )
    public abstract void changeValue(String componentName, String value, Integer timeout) throws ScriptException;

    /**
     * Changes the value of the input field component specified.
     * Equivalent to changeValue(componentName, value, DEFAULT_PERIOD_MS).
     * 
     */
    public final void changeValue(String componentName, String value) throws ScriptException {
        changeValue(componentName, value, null);
    }

    /**
     * Applies a window size.
     * 
     * @param windowName window path 
     * @param w    width
     * @param h   height
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"windowName", "w", "h", "periodMs"},
            description = "Applies a window size.",
            platforms = Platform.DESKTOP
    )
    public abstract void resizeWindow(String windowName, Integer w, Integer h, Integer timeout) throws ScriptException;

    /**
     * Applies a window size.
     * Equivalent to resizeWindow(windowName, w, h, DEFAULT_PERIOD_MS).
     * 
     */
    public final void resizeWindow(String windowName, Integer w, Integer h) throws ScriptException {
        resizeWindow(windowName, w, h, null);
    }

    /**
     * Closes a window
     * 
     * @param windowName window path 
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"windowName", "periodMs"},
            description = "Closes a window.",
            platforms = Platform.DESKTOP
    )
    public abstract void closeWindow(String windowName, Integer timeout) throws ScriptException;

    /**
     * Closes a window
     * Equivalent to closeWindow(windowName, DEFAULT_PERIOD_MS).
     * 
     */
    public final void closeWindow(String windowName) throws ScriptException {
        closeWindow(windowName, null);
    }

    /**
     * Waits for a signal from Omniscope. Does not fail if not received.
     * 
     * @param windowName window path
     * @param value signal value
     * @param timeout timeout (ms)
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"windowName", "value", "periodMs"},
            description = "Waits for a signal from Omniscope. Does not fail if not received.",
            platforms = Platform.DESKTOP
    )
    public abstract void signal(String windowName, String value, Integer timeout) throws ScriptException;

    /**
     * Waits for a signal from Omniscope. Does not fail if not received.
     * Equivalent to signal(windowName, value, DEFAULT_PERIOD_MS).
     * 
     */
    public final void signal(String windowName, String value) throws ScriptException {
        signal(windowName, value, null);
    }

    /**
     * Gets the state a component
     * 
     * @param windowName component to get state of
     * @param timeout timeout (ms)
     * @return component state
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"windowName", "periodMs"},
            description = "Retrieves the state of a component.  For a radio/check this will be its selected state (boolean). For a text component this will be its text value (String).\n"
                    + "Warning: the returned object isn't a native boolean, so while you can use v==false,you cannot use !v.",
            platforms = Platform.DESKTOP
    )
    public abstract Object getState(String windowName, Integer timeout) throws ScriptException;

    /**
     * Gets the state of a component.
     * Equivalent to getState(windowName, DEFAULT_PERIOD_MS).
     * 
     */
    public final Object getState(String windowName) throws ScriptException {
        return getState(windowName, null);
    }

    /**
     * Sets the state of a component.
     * 
     * @param windowName component to set state of
     * @param value the state value to set
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"windowName", "value", "periodMs"},
            description = "Sets the state of a component.  For a radio/check this will be its selected state (boolean). For a text component this will be its text value (String). Sets the state without using events, so this will be unrealistic; any menus will remain open.",
            platforms = Platform.DESKTOP
    )
    public abstract void setState(String windowName, Object value, Integer timeout) throws ScriptException;

    /**
     * Sets the state of a component.
     * Equivalent to setState(windowName, value, DEFAULT_PERIOD_MS).
     * 
     */
    public final void setState(String windowName, Object value) throws ScriptException {
        setState(windowName, value, null);
    }

    /**
     * Starts timing to record a performance metric into 'Results.csv' in the same folder as the script.
     * 
     */
    @ScriptMethod(
            description = "Starts timing to record a performance metric into 'Results.csv' in the same folder as the script.",
            platforms = Platform.DESKTOP
    )
    public abstract void startTiming() throws ScriptException;

    /**
     * Stops timing and records a performance metric into 'Results.csv' in the same folder as the script.
     * 
     * @param timingAction Arbitrary action identifying what this timing is measuring.
     * @param timingRunIdentifier Arbitrary identifier for the full run of the test.
     *      Since each stopTiming maps to a corresponding startTiming, this allows
     *      differentiation between multiple runs of the test.  This can generally
     *      be omitted to allow the identifier to be deduced automatically.
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"timingAction", "timingRunIdentifier"},
            description = "Stops timing and records a performance metric into 'Results.csv' in the same folder as the script.\n"
            + "timingAction: The name of the metric to record\n"
            + "timingRunIdentifier: A label used to group a single run of a series of metrics."
            + " If null, automatically chosen.",
            platforms = Platform.DESKTOP
    )
    public abstract void stopTiming(String timingAction, String timingRunIdentifier) throws ScriptException;

    /**
     * Stops timing and records a performance metric into 'Results.csv' in the same folder as the script.
     * 
     * @param timingAction Arbitrary action identifying what this timing is measuring
     * @throws ScriptException
     */
    public final void stopTiming(String timingAction) throws ScriptException {
        stopTiming(timingAction, null);
    }

    /**
     * Returns an array of names for all named components on screen at this moment.
     * 
     * @param regex if specified, only names entirely matching the regex will be returned
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "regex",
            description = "Returns an array of names for all named components on screen at this moment.\n"
                    + "regex: if specified, only names entirely matching the regex will be returned."
    )
    public abstract String[] getNames(String regex) throws ScriptException;

    /**
     * Returns an array of names for all named components on screen at this moment.
     * Equivalent to getNames(null).
     * 
     */
    public final String[] getNames() throws ScriptException {
        return getNames(null);
    }

    /**
     * Pops up a message dialog.
     * 
     * @param message a message
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "message",
            description = "Pops up a message dialog",
            platforms = Platform.DESKTOP
    )
    public abstract void alert(Object message) throws ScriptException;

    /**
     * Pops up an ok/cancel dialog
     * 
     * @param message a message
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "message",
            description = "Pops up an ok/cancel dialog",
            platforms = Platform.DESKTOP
    )
    public abstract boolean confirm(Object message) throws ScriptException;

    /**
     * Pops up an input dialog. Returns null if cancelled.
     * 
     * @param message a message
     * @param initialValue initial value for the input field
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"message", "defaultValue"},
            description = "Pops up an input dialog. Returns null if cancelled.",
            platforms = Platform.DESKTOP
    )
    public abstract String prompt(Object message, Object initialValue) throws ScriptException;

    /**
     * Pops up an input dialog. Returns null if cancelled.
     * Equivalent to prompt(message, null).
     * 
     */
    public final String prompt(Object message) throws ScriptException {
        return prompt(message, null);
    }

    /**
     * Logs to the system console.
     * 
     * @param message
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "message",
            description = "Logs to the system console."
    )
    public abstract void log(Object message) throws ScriptException;

    /**
     * Pauses the script for a time period, without blocking the app UI too.
     * 
     * @param timeMs sleep period in milliseconds
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "timeMs",
            description = "Pauses the script for a specified time, without blocking the application UI"
    )
    public abstract void sleep(int timeMs) throws ScriptException;

    /**
     * Pauses the script for one second, without blocking the app UI too.
     * 
     * @throws ScriptException
     */
    @ScriptMethod(
            description = "Pauses the script for one second, without blocking the application UI"
    )
    public final void sleep() throws ScriptException {
        sleep(1000);
    }

    /**
     * Returns an array of all files and folders in the script's folder, or if path is specified, a folder relative to the script's folder.
     * 
     * @param relativePath relative folder path
     * @param regex optional filter
     * @return file relative paths, including the path prefix specified
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"path", "regex"},
            description = "Returns an array of all files and folders in the script's folder, or if path is specified, a folder relative to the script's folder.\n"
                    + "regex: optional regular expression to filter entire filenames by"
    )
    public abstract String[] listFiles(String relativePath, String regex) throws ScriptException;

    public final String[] listFiles(String relativePath) throws ScriptException {
        return listFiles(relativePath, null);
    }

    public final String[] listFiles() throws ScriptException {
        return listFiles(null, null);
    }

    /**
     * Implements an 'actual/expected' comparison operation. Assumes expected already exists - doesn't create on first run. Both should be binary data files containing test output before / after some code changes that need testing.
     * If not identical, the script fails. Both are relative paths to the script location.
     * 
     * @param expected
     * @param actual
     * @throws ScriptException    if both not identical
     */
    @ScriptMethod(
            params = {"expectedFile", "actualFile"},
            description = "Implements an 'actual/expected' comparison operation. Assumes expected already exists - doesn't create on first run. Both should be binary data files containing test output before / after some code changes that need testing. "
                    +" If not identical, the script fails. Both are relative paths to the script location."
    )
    public abstract void assertExpectedFileData(String expected, String actual) throws ScriptException;

    /**
     * @deprecated use assertExpectedFileData instead
     */
    @Deprecated
    public final void assertExpected(String expected, String actual) throws ScriptException {
        assertExpectedFileData(expected, actual);
    }

    /**
     * Performs an assertion on a named property of the component.
     * 
     * @param componentName
     * @param property
     * @param value
     * @param matchType
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "property", "propertyValue", "matchType", "periodMs"},
            description = "Performs an assertion on the component specified.  Fails if the component cannot be found.\n"
                    + "\n"
                    + "componentName: the unique reference to the component.\n"
                    + "\n"
                    + "propertyName: the property to query to query this is the <name> the end of method like getMarathonProperty_<name> / getAutomationProperty_<name>, or a standard component property:\n"
                    + "\"Enabled\", \"Background\", \"Foreground\", \"Width\", \"Height\", \"Text\", \"PlainText\", \"PlainTextNormalisedWhitespace\", \"RowCount\", \"ColumnCount\", \"ItemCount\"\n"
                    + "In server automation: \"Text\", \"style\" (computed CSS text), \"innerHTML\", and arbitrary HTML attributes such as \"@class\".\n"
                    + "For the root '(body)' of a top-level frame, additionally the 'Raw' property can retrieve text for ANY page even if automation API isn't loaded - e.g. error pages.\n"
                    + "\n"
                    + "propertyValue: The expected value of the property. If prefixed 're:', it's a regular expression (server automation only).\n"
                    + "\n"
                    + "matchType: equals, trimmedEquals, contains; 'equals' if not specified or null,\n"
                    + "\n"
                    + "periodMs: period to wait for, if not specified or null, 30 secs"
    )
    public abstract void assertProperty(String componentName, String property, String value, String matchType, Integer timeout) throws ScriptException;


    /**
     * Equivalent to assertProperty(componentName, property, value, matchType, DEFAULT_PERIOD_MS).
     */
    public final void assertProperty(String componentName, String property, String value, String matchType) throws ScriptException {
        assertProperty(componentName, property, value, matchType, null);
    }


    /**
     * Asserts an 'equals' comparison operation
     */
    public final void assertProperty(String componentName, String property, String value) throws ScriptException {
        assertProperty(componentName, property, value, null);
    }

    /**
     * @deprecated use assertProperty instead
     */
    @Deprecated
    public final void assertComponent(String componentName, String property, String value, Integer timeout) throws ScriptException   {
        assertProperty(componentName, property, value, null, timeout);
    }

    /**
     * @deprecated use assertProperty instead
     */
    @Deprecated
    public final void assertComponent(String componentName, String property, String value) throws ScriptException {
        assertProperty(componentName, property, value);
    }

    /**
     * Retrieves the value of a property, as per assertProperty.  Fails if the component cannot be found.
     * 
     * @param componentName
     * @param property
     * @param timeout
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "property", "periodMs"},
            description = "Retrieves the value of a property, as per assertProperty.  Fails if the component cannot be found.\n"
                    + "componentName: the unique reference to the component.\n"
                    + "propertyName: the property to query to query this is the <name> the end of method like getMarathonProperty_<name> / getAutomationProperty_<name>, or a standard component property:\n"
                    + "\"Enabled\", \"Background\", \"Foreground\", \"Width\", \"Height\", \"Text\", \"PlainText\", \"PlainTextNormalisedWhitespace\", \"RowCount\", \"ColumnCount\", \"ItemCount\"\n"
                    + "In server automation: \"Text\", \"style\" (computed CSS text), \"innerHTML\", and arbitrary HTML attributes such as \"@class\".\n"
                    + "For the root '(body)' of a top-level frame, additionally the 'Raw' property can retrieve text for ANY page even if automation API isn't loaded - e.g. error pages.\n"
                    + "periodMs: period to wait for, if not specified or null, 30 secs"
    )
    public abstract Object getProperty(String componentName, String property, Integer timeout) throws ScriptException;

    /**
     * Retrieves a value of a given property, as per assertProperty.  Fails if the component cannot be found.
     * 
     * @param componentName
     * @param property
     * @throws ScriptException    (if the find operation failed)
     */
    public final Object getProperty(String componentName, String property) throws ScriptException   {
        return getProperty(componentName, property, null);
    }

    /**
     * Compares the outer and inner text, returns true if outer contains inner, ignoring whitespace and case differences.
     * 
     * @param outer
     * @param inner
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"outer", "inner"},
            description = "Returns true if the outer text contains the inner text, ignoring whitespace and case differences."
    )
    public abstract boolean looseContains(String outer, String inner) throws ScriptException;

    /**
     * Compares two texts, returns true if equal, ignoring whitespace and case differences.
     * 
     * @param first
     * @param second
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"a", "b"},
            description = "Returns true if two text values are equal, ignoring whitespace and case differences."
    )
    public abstract boolean looseEquals(String first, String second) throws ScriptException;

    /**
     * Logs an action message to the console
     * 
     * @param format
     * @param args
     */
    protected void logAction(String format, Object ... args) {
        logCall(lookupStrings[3], format, args);
    }

    /**
     * Returns true or false depending on if "automateArtifactsOutput"
     * is specified or not as an app arg. Used for cases such as download as PDF from
     * Mobile and screenshots to decide whether we cancel or click save.
     * 
     * @return whether an automateArtifactsOutput location (folder) is specified
     */
    @ScriptMethod(description = "Returns true or false depending on if \"automateArtifactsOutput\" is specified or not as an app arg. "
            + "Used for cases such as download as PDF from Mobile and screenshots to decide whether we cancel or click save.")
    public final boolean isArtifactsOutputLocationAvailable() {
        return getArtifactsOutputLocation(null) != null;
    }

    /**
     * Returns null if "automateArtifactsOutput"
     * app arg argument is not specified.
     * Otherwise if "childfolder" parameter is specified
     * (i.e. it not is null and not empty string), then
     * this method will attempt to create a sub-folder
     * under the app arg argument directory and return 
     * you the full path to the child folder. If there are
     * any errors trying to create the sub-folder or if child
     * folder (i.e. null or empty string), it
     * will return the location specified by the app arg.
     * 
     * This method is designed to be used for cases such as download as PDF from
     * Mobile and for both Desktop/Mobile screenshots to be saved.
     * 
     * @param childFolder String of the child folder we want to create under
     * the app arg location. Pass in null or empty string if you just want the
     * app arg location. 
     * @return path if "automateArtifactsOutput" is specified, null otherwise
     */
    @ScriptMethod(description = "Returns null if \"automateArtifactsOutput\" app arg argument is not specified. Otherwise if \"childfolder\" parameter is specified (i.e. it not is null and not empty string), "
            + "this method will attempt to create a sub-folder under the app arg argument directory and return  you the full path to the child folder. If there are any errors trying to create the sub-folder or if child folder (i.e. null or empty string), "
            + "it will return the location specified by the app arg. "
            + "This method is designed to be used for cases such as download as PDF from Mobile and for both Desktop/Mobile screenshots to be saved.",
            params = "childFolder")
    public final String getArtifactsOutputLocation(String childFolder) {
        // Get the specified app arg value
        Resource location = Accessibility.loadConfiguredStyle();

        // Determine if app arg not specified
        if (location == null) {
            return null;
        }

        // Determine if child folder specified
        if (childFolder != null && childFolder.trim().length() > 0) {

            // Determine the sub-folder in the app arg location
            Resource location2 = location.child(childFolder.trim());

            // Create the folder - if fails, report error and use the app arg location
            try {
                location2.createDirectories();
                location = location2;
            } catch (IOException e) {
                System.out.println(lookupStrings[0] + childFolder + lookupStrings[2] + location2 + lookupStrings[5] + location);
                e.printStackTrace();
            }
        }

        // Return path to folder specified
        String path = location.getPath();

        // Determine if we got blank path
        if ( path.trim().length() == 0) {
            return null;
        }

        // Return path
        return path.trim();
    }

    /**
     * Navigates the page under test to the location given, which can be
     * absolute, or relative to the current page.
     * 
     * @param location
     * @throws ScriptException
     */
    @ScriptMethod(
            params = "location",
            description = "Relevant only to standalone / web driver based automation. Navigates the page under test to the location given, which can be absolute, or relative to the current page.",
            platforms = Platform.SERVER
    )
    public abstract void navigateTo(String location) throws ScriptException;

    /**
     * As per navigateTo, but avoids a reload if already on that URL.
     * 
     * @param location
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"location", "periodMs"},
            description = "As per navigateTo, but avoids a reload if already on that URL.",
            platforms = Platform.SERVER
    )
    public abstract void navigateIf(String location, Integer timeout) throws ScriptException;

    /**
     * As per navigateTo, but avoids a reload if already on that URL.
     * 
     * @param location
     * @throws ScriptException
     */
    public final void navigateIf(String location) throws ScriptException {
        navigateIf(location, null);
    }

    /**
     * Instructs the browser to go back.
     * 
     * @throws ScriptException
     */
    @ScriptMethod(
            description = "Relevant only to standalone / web driver based automation. Instructs the browser to go back.",
            platforms = Platform.SERVER,
            params = {}
    )
    public abstract void navigateBack() throws ScriptException;


    /**
     * n/a private
     * 
     * @param compilationMode
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"compilationMode", "enableCaching"},
            description = "n/a private",
            platforms = {}
    )
    public abstract void setCompilationParams(String compilationMode, boolean enableCaching) throws ScriptException;

    /**
     * Takes a screenshot.
     * 
     * @param componentPath component (e.g. window, or page, or inner div) to capture; null for everything
     * @param filenamePng destination filename (absolute path, or relative to script location)
     * @param timeout timeout (ms)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "savePath", "periodMs"},
            description = "Takes a screenshot of an element (as a png).\n"
                    + "componentName: the unique reference to the component; null for everything\n"
                    + "savePath: the file path to save as, which can be absolute (e.g. 'D:/image.png') or relative to script location (e.g. 'screenshot.png')\n"
                    + "periodMs: optional, the grace period in ms, default " + DEFAULT_PERIOD_MS
    )
    public abstract void takeScreenshot(String componentPath, String filenamePng, Integer timeout) throws ScriptException;

    /**
     * Takes a screenshot.
     * Equivalent to takeScreenshot(componentName, filenamePng, DEFAULT_PERIOD_MS).
     * 
     */
    public final void takeScreenshot(String componentName, String filenamePng) throws ScriptException {
        takeScreenshot(componentName, filenamePng, null);
    }

    /**
     * Begins capturing a step-through "movie" of on-screen activity as an animated GIF.
     * 
     * @param filenameGif destination filename (absolute path, or relative to script location)
     * @param framesPerSecond frames per second (typically low)
     * @param repeat Whether the created gif should be infinite & repeating
     * @param scale optional scale parameter: a scale-down factor <= 1.0
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"savePath", "framesPerSecond", "repeat", "scale"},
            description = "Starts recording an animated GIF of the page.\n"
                    + "savePath: the file path to save as, which can be absolute (e.g. 'D:/image.gif') or relative to script location (e.g. 'image.gif')\n"
                    + "framesPerSecond: typically low, default 5\n"
                    + "repeat: whether to create a repeating gif or not, default false.\n"
                    + "scale: a scale-down factor <= 1.0, default 0.5"
    )
    public abstract void startCaptureGif(String filenameGif,Integer framesPerSecond, Boolean repeat, Float scale) throws ScriptException;

    /**
     * Begins capturing a step-through "movie" of on-screen activity as an animated GIF.
     * Equivalent to startCaptureGif(filenameGif, framesPerSec, repeat, null).
     * 
     */
    public final void startCaptureGif(String filenameGif, Integer framesPerSec, Boolean repeat) throws ScriptException {
        startCaptureGif(filenameGif, framesPerSec, repeat, null);
    }

    /**
     * Begins capturing a step-through "movie" of on-screen activity as an animated GIF.
     * Equivalent to startCaptureGif(filenameGif, framesPerSec, null, null).
     * 
     */
    public final void startCaptureGif(String filenameGif, Integer framesPerSec) throws ScriptException {
        startCaptureGif(filenameGif, framesPerSec, null);
    }

    /**
     * Begins capturing a step-through "movie" of on-screen activity as an animated GIF. By default,
     * capture is at half scale and 5 frames per second.
     * Equivalent to startCaptureGif(filenameGif, null, null, null).
     * 
     * @param filenameGif destination filename (absolute path, or relative to script location)
     * @throws ScriptException
     */
    public final void startCaptureGif(String filenameGif) throws ScriptException {
        startCaptureGif(filenameGif, null);
    }

    /**
     * Begins capturing a video of on-screen activity. By default,
     * capture is at half scale and 5 frames per second.
     * 
     * @param filenameMp4 destination filename (absolute path, or relative to script location)
     * @param framesPerSecond frames per second (typically low)
     * @param scale optional scale parameter: a scale-down factor <= 1.0
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"savePath", "framesPerSecond", "scale"},
            description = "Starts recording a video of the page.\n"
                    + "savePath: the file path to save as, which can be absolute (e.g. 'D:/video.mp4') or relative to script location (e.g. 'video.mp4')\n"
                    + "framesPerSecond: typically low, default 5\n"
                    + "scale: a scale-down factor <= 1.0, default 0.5"
    )
    public abstract void startCaptureVideo(String filenameMp4, Integer framesPerSecond, Float scale) throws ScriptException;

    /**
     * Begins capturing a video of on-screen activity.
     * Equivalent to startCaptureVideo(filenameMp4, framesPerSecond, null). 
     * 
     */
    public final void startCaptureVideo(String filenameMp4,Integer framesPerSecond) throws ScriptException {
        startCaptureVideo(filenameMp4, framesPerSecond, null);
    }

    /**
     * Begins capturing a video of on-screen activity.
     * Equivalent to startCaptureVideo(filenameMp4, null, null). 
     * 
     * @param filenameMp4 destination filename (absolute path, or relative to script location)
     * @throws ScriptException
     */
    public final void startCaptureVideo(String filenameMp4) throws ScriptException {
        startCaptureVideo(filenameMp4, null);
    }

    /**
     * Stops the currently active capture if applicable.
     * 
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {},
            description = "Stops the currently active video/GIF capture."
    )
    public abstract void stopCapture() throws ScriptException;

    /**
     * Sets the capture subtitle text. If a subtitle is already showing, waits for it to expire first.
     * 
     * @param text the text to show, null to clear
     * @param durationMs the period the subtitle should show for in ms, null for auto; by default, the script will block for some of this period, then the subtitle will linger for the remaining period, as the script resumes.
     * @param immediate true to continue script immediately while the subtitle lingers, otherwise script sleeps for part of the subtitle
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"subtitle", "durationMs", "resumeImmediately"},
            description = "Sets the capture subtitle text. If a subtitle is already showing, waits for it to expire first.\n"
                    + "subtitle: the text to show, null to clear;\n"
                    + "periodMs: the period the subtitle should show for in milliseconds, null for auto. "
                    + "By default the script will block for some of this period, then the subtitle will linger for the remaining period, as the script resumes.;\n"
                    + "resumeImmediately: if true, the script continues immediately while the subtitle lingers. Otherwise the script sleeps for part of the subtitle. "
    )
    public abstract void subtitle(String text, Integer durationMs, Boolean immediate) throws ScriptException;

    /**
     * Sets the capture subtitle text. If a subtitle is already showing, waits for it to expire first.
     * Equivalent to subtitle(text, durationMs, null).
     * 
     */
    public final void subtitle(String text, Integer durationMs) throws ScriptException {
        subtitle(text, durationMs, null);
    }

    /**
     * Sets the capture subtitle text. If a subtitle is already showing, waits for it to expire first.
     * Equivalent to subtitle(text, null, null).
     * 
     * @param text the text to show, null to clear
     * @throws ScriptException
     */
    public final void subtitle(String text) throws ScriptException {
        subtitle(text, null);
    }

    /**
     * Clears the subtitle text immediately.
     * Equivalent to subtitle(null).
     * 
     */
    @ScriptMethod(description = "Clears the subtitle text immediately.")
    public final void clearSubtitle() throws ScriptException {
        subtitle(null);
    }

    /**
     * Normally true, meaning we wait for busy state to be cleared
     * before and after clicks etc.
     * Can be disabled in specialist situations where we need to
     * perform clicks while the app is still considered "busy".
     * 
     * @throws ScriptException    
     */
    @ScriptMethod(
            params = "b",
            description = "Normally true, meaning we wait for busy state to be cleared before and after clicks etc.\n"
                    + "Can be disabled in specialist situations where we need to perform clicks while the app\n"
                    + "is still considered \"busy\".",
            platforms = Platform.SERVER
    )
    public abstract void setWaitNotBusy(boolean b) throws ScriptException;

    /**
     * Sets scroll offset on the scrollable component.
     * 
     * @param path path to component
     * @param x x offset to set
     * @param y y offset to set (may be null)
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "x", "y"},
            description = "Sets scroll offset on the scrollable component",
            platforms = Platform.SERVER
    )
    public abstract void setScroll(String path, Object x, Object y) throws ScriptException;

    /**
     * Sets caret offset on the text component.
     * 
     * @param path path to component
     * @param offset offset within the inner text i.e. disregarding HTML tags
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "offset"},
            description = "Sets caret position as inner text offset",
            platforms = Platform.SERVER
    )
    public abstract void setCaret(String path, int offset) throws ScriptException;

    /**
     * Sets caret position to the start of the found text.
     * 
     * @param path path to component
     * @param text substring within the inner text of the text component
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "text"},
            description = "Sets caret position to the start of the found text",
            platforms = Platform.SERVER
    )
    public abstract void setCaretTextStart(String path, String text) throws ScriptException;

    /**
     * Sets caret position at the end of the found text.
     * 
     * @param path path to component
     * @param text substring within the inner text of the text component
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "text"},
            description = "Sets caret position to the end of the found text",
            platforms = Platform.SERVER
    )
    public abstract void setCaretTextEnd(String path, String text) throws ScriptException;

    /**
     * Sets selection range on the text component.
     * 
     * @param path path to component
     * @param startOffset selection start position as offset within the inner text
     * @param length length of the selected range
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "startOffset", "length"},
            description = "Sets selection range as inner text offset",
            platforms = Platform.SERVER
    )
    public abstract void setSelection(String path, int startOffset, int length) throws ScriptException;

    /**
     * Sets selection range to the first found text.
     * 
     * @param path path to component
     * @param text substring within the inner text of the text component
     * @throws ScriptException    (if the find operation failed)
     */
    @ScriptMethod(
            params = {"componentName", "text"},
            description = "Sets selection range to the first found text",
            platforms = Platform.SERVER
    )
    public abstract void setSelectionText(String path, String text) throws ScriptException;

    /**
     * Marks a point in the script as a 'keyframe', which causes a screenshot to be automatically generated and perhaps compared in future with a past one.
     * 
     * @param keyframeName optional, if unspecified or null, the filename will be 'keyframe.png', and will be auto-numbered if non-unique
     * @param componentName the full name path of a component, if not null, figures out its bounds and crops the keyframe screenshot to it
     * @param timeout the period in ms to wait for the optional crop component, default 30s
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"keyframeName", "componentName", "periodMs"},
            description = "Marks a point in the script as a 'keyframe', which causes a screenshot to be automatically generated and perhaps compared in future with a past one."
                    + " Optional args let you create a keyframe for a subset of the screen and adjust the default wait period of "
                    + DEFAULT_PERIOD_MS/1000
                    + "s"
                    + " to find the component."
                    + " Note that the it will also wait for not busy with a separate fixed "
                    + DEFAULT_PERIOD_MS/1000
                    + "s"
                    + " limit, as per other commands."
                    + " If the keyframeName is not specified, it will be 'keyframe.png', and will be auto-numbered if non-unique."
    )
    public abstract void keyframe(String keyframeName, String componentName, Integer timeout) throws ScriptException;

    /**
     * Equivalent to keyframe(keyframeName, componentName, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keyframe(String keyframeName, String componentName) throws ScriptException {
        keyframe(keyframeName, componentName, null);
    }
    
    /**
     * Equivalent to keyframe(keyframeName, null, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keyframe(String keyframeName) throws ScriptException {
        keyframe(keyframeName, null);
    }
    
    /**
     * Equivalent to keyframe(null, null, DEFAULT_PERIOD_MS).
     * 
     */
    public final void keyframe() throws ScriptException {
        keyframe(null);
    }

    /**
     * Same as keyframe method, but a shortcut to specify keyframe name, and the optional
     * component to mouse over to trigger tooltip and then take screenshot
     * 
     * @param keyframeName Name of keyframe screenshot to take
     * @param optionalCompToTriggerTooltip optional path to component in order to trigger tooltip
     * to show
     * @param waitForTooltipInMs - optional time ms to wait for tooltip after mouse pointer moved over
     * component specified in optionalCompToTriggerTooltip argument
     * @throws ScriptException
     */
    @ScriptMethod(
            params = {"keyframeName", "optionalCompToTriggerTooltip", "waitForTooltipInMs"},
            description = "Same as keyframe method, but a shortcut to specify keyframe name, and the optional component to mouse over to trigger tooltip and then take screenshot."
    )
    public abstract void keyframeWithTooltip(String keyframeName, String optionalCompToTriggerTooltip, Integer waitForTooltipInMs) throws ScriptException;

    /**
     * Equivalent to keyframeWithTooltip(keyframeName, optionalCompToTriggerTooltip, null)
     * 
     * @param keyframeName
     * @param optionalCompToTriggerTooltip
     * @throws ScriptException
     */
    public final void keyframeWithTooltip(String keyframeName, String optionalCompToTriggerTooltip) throws ScriptException {
        keyframeWithTooltip(keyframeName, optionalCompToTriggerTooltip, null);
    }
    
    
    /**
     * For recording 'key metrics'. Starts the stopwatch.
     * See: stopwatchEnd()
     * 
     * @throws ScriptException
     */
    @ScriptMethod(
            description = "For recording 'key metrics'. Starts the stopwatch. See stopwatchEnd().",
            params = {}
    )
    public abstract void stopwatchStart() throws ScriptException;
    
    /**
     * For recording 'key metrics'. Stops the stopwatch, and records the time as a named metric.
     * Note that we wait for not-busy state before starting or stopping it the stopwatch.
     * 
     * @param metricName
     * @throws ScriptException
     */
    @ScriptMethod(
            description = "For recording 'key metrics'. Stops the stopwatch, and records the time as a named metric. Note that we wait for not-busy state before starting or stopping it the stopwatch.",
            params = {}
    )
    public abstract void stopwatchEnd(String metricName) throws ScriptException;
    
}
