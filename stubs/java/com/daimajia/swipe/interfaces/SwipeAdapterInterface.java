// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves:
// the adapter side, telling the item manager which view of a row is its SwipeLayout.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    /** Id of the SwipeLayout inside the row at this adapter position. */
    int getSwipeLayoutResourceId(int position);
}
