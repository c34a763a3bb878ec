package com.zenbefen.android.factory.helper;

/**
 * The moves that a picture list takes from a drag.
 */
public class TujiMyItemTouchCallback {

    public interface ItemTouchAdapter {
        /**
         * The row at fromPosition now belongs at toPosition.
         */
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
