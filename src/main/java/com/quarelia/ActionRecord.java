package com.quarelia;

import java.util.Date;

/**
 * One recorded user action: its type, the component that it acts on and where, and its details.
 * A detail that does not apply to the action is null.
 */
public class ActionRecord
{
    public ActionType2 type;
    public Date time;
    /** Milliseconds since the action before. */
    public int offset;
    public String component;
    public String propertyName;
    public String value;
    public String modifiers;
    public Integer button;
    public Integer clickCount;
    public Object locationWithinComponent;
    public String dragEndComponent;
    public Object dragX;
    public Object dragY;
    public Integer dragDuration;
    public Integer resizeWidth;
    public Integer resizeHeight;
    /** What a STOP_TIMING action measured: the name of its metric. */
    public String timingAction;
    public int mouseX;
    public int mouseY;
    /** How far the playback has got with this action. */
    public TrackState state = TrackState.UNPLAYED;
    /** The messages of the last playback and of the recording; null where there were none. */
    public String playbackErrors;
    public String playbackWarnings;
    public String recordErrors;
    public String recordWarnings;

    public int getX()
    {
        return mouseX;
    }

    public int getY()
    {
        return mouseY;
    }

    /** How far a drag moved across: its end (dragX) less its start; 0 for a drag without an end. */
    public int getDragDeltaX()
    {
        return dragX instanceof Number ? ((Number) dragX).intValue() - mouseX : 0;
    }

    /** How far a drag moved down: its end (dragY) less its start; 0 for a drag without an end. */
    public int getDragDeltaY()
    {
        return dragY instanceof Number ? ((Number) dragY).intValue() - mouseY : 0;
    }

    public void setX(int value)
    {
        this.mouseX = value;
    }

    public void setY(int value)
    {
        this.mouseY = value;
    }

    /** The element that the action is on, named as the page names it (none where it is null). */
    public void setTarget(Object target)
    {
        this.component = target == null ? null : String.valueOf(target);
    }

    /** Where within its element the action took place, as the page gives it. */
    public void setPosition(Object position)
    {
        this.locationWithinComponent = position;
    }

    /**
     * A new, unplayed record of the same action as this one (its type, details and place); the recorder sets its
     * time, offset and component.
     */
    public ActionRecord newRecord()
    {
        ActionRecord record = new ActionRecord();
        record.type = type;
        record.time = time;
        record.offset = offset;
        record.component = component;
        record.propertyName = propertyName;
        record.value = value;
        record.modifiers = modifiers;
        record.button = button;
        record.clickCount = clickCount;
        record.locationWithinComponent = locationWithinComponent;
        record.dragEndComponent = dragEndComponent;
        record.dragX = dragX;
        record.dragY = dragY;
        record.dragDuration = dragDuration;
        record.resizeWidth = resizeWidth;
        record.resizeHeight = resizeHeight;
        record.timingAction = timingAction;
        record.mouseX = mouseX;
        record.mouseY = mouseY;
        return record;
    }

    /** Drops an offset that can't be played (a negative one): the action follows the one before at once. */
    public void resetOffset(String reason)
    {
        this.offset = 0;
    }
}
