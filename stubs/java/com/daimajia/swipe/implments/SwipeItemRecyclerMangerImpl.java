// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves:
// the item manager of a RecyclerView adapter. It finds each bound row's SwipeLayout, keeps track
// of the open rows (so a reused row is shown closed unless its position is open) and, in Single
// mode, closes the other rows when one opens.
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemRecyclerMangerImpl {

    private final RecyclerView.Adapter adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /** Each SwipeLayout seen, with the adapter position it shows now. */
    private final WeakHashMap<SwipeLayout, Integer> boundLayouts = new WeakHashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter must implement SwipeAdapterInterface");
        }
        this.adapter = adapter;
    }

    /** Binds the row view at this position: finds its SwipeLayout and shows it open or closed. */
    public void bindView(View target, int position) {
        int resId = ((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position);
        View found = target.findViewById(resId);
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout layout = (SwipeLayout) found;
        boolean firstTime = !boundLayouts.containsKey(layout);
        boundLayouts.put(layout, position);
        if (firstTime) {
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout opened) {
                    Integer pos = boundLayouts.get(opened);
                    if (mode == Attributes.Mode.Single) {
                        openPositions.clear();
                        for (SwipeLayout other : new HashSet<>(boundLayouts.keySet())) {
                            if (other != opened && other.isOpen()) {
                                other.close(true);
                            }
                        }
                    }
                    if (pos != null) {
                        openPositions.add(pos);
                    }
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    Integer pos = boundLayouts.get(closed);
                    if (pos != null) {
                        openPositions.remove(pos);
                    }
                }
            });
        }
        // A reused row takes the state of the position it now shows.
        if (openPositions.contains(position)) {
            if (!layout.isOpen()) {
                layout.open(false);
            }
        } else if (layout.isOpen()) {
            // Closing fires onClose with the new position, which is not open: nothing to forget.
            layout.close(false);
        }
    }

    /** Sets Single (one open row at a time) or Multiple; switching closes every row. */
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        closeAllItems();
    }

    /** Closes every row. */
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : new HashSet<>(boundLayouts.keySet())) {
            layout.close(true);
        }
    }
}
