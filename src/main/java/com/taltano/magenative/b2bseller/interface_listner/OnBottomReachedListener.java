package com.taltano.magenative.b2bseller.interface_listner;

/** Told when a list has shown its last row. */
public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
