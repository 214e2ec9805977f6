package com.ks.kaishustory.view.drag;

/**
 * A list whose rows can be dragged into a new order.
 */
public interface DragListener<T> {
    /** Position of the item in the list, -1 when absent. */
    int getPosition(T item);

    /** Moves the row at fromPosition to toPosition; true when it moved. */
    boolean onMoveItem(int fromPosition, int toPosition);

    /** The drag ended with the row at position. */
    void onDragEnd(int position);
}
