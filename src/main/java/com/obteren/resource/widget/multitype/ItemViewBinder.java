package com.obteren.resource.widget.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the view of one item class for a {@link MultiTypeAdapter}.
 *
 * @param <T>  the item class.
 * @param <VH> the view holder this binder creates.
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Creates a view holder for a new row of this type.
     *
     * @param inflater inflater of the RecyclerView's context.
     * @param parent   the RecyclerView.
     */
    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * Shows {@code item} in {@code holder}; called on every (re)bind.
     */
    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);
}
