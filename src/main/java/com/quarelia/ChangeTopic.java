package com.quarelia;

/**
 * What a change is tested against ({@link ChangeEvent2#test(Object, Object, Object)}): the setting that it may
 * concern.
 */
public interface ChangeTopic
{
}
