// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves:
// the item-manager calls an adapter offers to its users.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.util.Attributes;

public interface SwipeItemMangerInterface {

    void closeAllItems();

    void setMode(Attributes.Mode mode);
}
