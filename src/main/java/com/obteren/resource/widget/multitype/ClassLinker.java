package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * Picks the binder by its class instead of by index, per position and item.
 */
public interface ClassLinker<T> {
    /**
     * Get the {@link ItemViewBinder} type in specific position and entity.
     *
     * @param position indicates the position of the entity in the list.
     * @param t        the entity itself.
     * @return the {@link ItemViewBinder} type.
     */
    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(int position, @NonNull T t);
}
