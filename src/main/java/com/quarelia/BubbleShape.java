package com.quarelia;

/**
 * A view part that shows a state of type T and is refreshed with a new one (OverallValueType with its Breakdown,
 * StandardViewMenu4 with its OverlayConfig).
 */
public interface BubbleShape<T>
{
    void refresh(T state);
}
