// Stand-in for the Scrollable library (ru.noties.scrollable, not served): told when ScrollableLayout scrolled.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
