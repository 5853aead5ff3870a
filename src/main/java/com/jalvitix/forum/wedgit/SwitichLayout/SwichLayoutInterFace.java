/*
 * Declares two no-argument callbacks, setEnterSwichLayout and setExitSwichLayout, for implementers
 * to supply.
 */
package com.jalvitix.forum.wedgit.SwitichLayout;

public interface SwichLayoutInterFace {
    void setEnterSwichLayout();

    void setExitSwichLayout();
}
