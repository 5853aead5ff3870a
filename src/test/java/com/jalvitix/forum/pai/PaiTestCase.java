package com.jalvitix.forum.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitix.forum.AppTestCase;
import com.jalvitix.forum.MyApplication;

import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the pai tests: finding a list by its adapter. */
abstract class PaiTestCase extends AppTestCase {

    static int myUid() {
        return MyApplication.getInstance().getUid();
    }

    /** The first shown list under the view whose adapter is of the given type. */
    static RecyclerView list(View root, Class<?> adapterType) {
        if (root instanceof RecyclerView && adapterType.isInstance(((RecyclerView) root).getAdapter())
                && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = list(g.getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls to the last row and lets go there, as a user's drag to the end does. */
    static void dragToEnd(RecyclerView list) {
        // row() scrolls to the last item and lays it out. It throws if that row cannot be laid
        // out.
        row(list, list.getAdapter().getItemCount() - 1);
        // setScrollState is not public, so it is reached by reflection. Dragging then idle is the
        // state sequence a real drag to the end produces.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    /** The row view at the adapter position, after scrolling it into view. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll. Measuring and laying out at the current size
        // runs the pass now, so the holder exists to be looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }
}
