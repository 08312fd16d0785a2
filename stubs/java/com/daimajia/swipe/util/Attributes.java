// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves:
// the swipe modes of its item manager (one open row at a time, or many).
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
