/*
 * A RecyclerView adapter base that owns a private list of items, reports its size as the item
 * count, and calls notifyDataSetChanged after each bulk change so the view redraws.
 */
package com.ks.kaishustory.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A RecyclerView adapter over a list of items; subclasses make and bind the view holders.
 */
public abstract class RecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list; changes made through it are not announced to the view until something
     * calls a notify method.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            // A null or empty collection changes nothing and triggers no redraw.
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
