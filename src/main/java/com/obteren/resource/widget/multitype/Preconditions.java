package com.obteren.resource.widget.multitype;

import java.util.Objects;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
public final class Preconditions {
    /**
     * Static helpers only, so no instances.
     */
    private Preconditions() {

    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        // Null throws NullPointerException with no message; returning the argument lets callers
        // check and assign in one step.
        Objects.requireNonNull(reference);
        return reference;
    }
}
