package com.obteren.resource.widget.multitype;

import androidx.annotation.NonNull;

/**
 * The linker of a one-to-one registration: the class always uses its single binder.
 */
final class DefaultLinker<T> implements Linker<T> {

    @Override
    public int index(int position, @NonNull T t) {
        return 0;
    }
}
