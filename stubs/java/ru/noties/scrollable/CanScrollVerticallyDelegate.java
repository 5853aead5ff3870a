// Stand-in for the Scrollable library (ru.noties.scrollable, not served): tells ScrollableLayout whether the
// inner content can still scroll in a direction (negative: up, positive: down).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
