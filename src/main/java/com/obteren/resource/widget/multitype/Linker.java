package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * Lets one entity class choose among several binders per position and item.
 */
public interface Linker<T> {
    /**
     * Get the index of {@link ItemViewBinder} in specific position and its entity.
     *
     * @param position indicates the position of the entity in the list.
     * @param t        the entity itself.
     * @return the index of {@link ItemViewBinder}.
     */
    int index(int position, @NonNull T t);
}
