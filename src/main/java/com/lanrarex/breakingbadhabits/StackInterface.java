package com.lanrarex.breakingbadhabits;

import android.os.Bundle;

import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

/**
 * An interface to be implemented by any Activity that wishes to have its own
 * set of {@link com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment}s.
 */
public interface StackInterface {

    /**
     * Pushes a new {@code ChildStackFragment} on top of the
     * {@code ChildStackFragment} that instantiated this call.
     *
     * @param fromFragment    the {@code ChildStackFragment} that called
     *                        {@code push()}.
     * @param destinationFragment the new {@code ChildStackFragment} to push to
     *                        the stack.
     * @param arg             optional {@code Bundle} for the
     *                        {@link ChildStackFragment}'s arguments.
     */
    void push(ChildStackFragment fromFragment, ChildStackFragment destinationFragment,
              Bundle arg);


    /**
     * Pops the top {@code ChildStackFragment} from the stack.
     *
     * @param fragment the {@code ChildStackFragment} that instantiated this
     *                 call.
     */
    void pop(ChildStackFragment fragment);


    /**
     * Forces the pop on the current {@code ChildStackFragment} from the stack.
     *
     * @param fragment the current fragment in the activity to be popped off.
     */
    void forcePop(ChildStackFragment fragment);


    /**
     * @param fragment the {@link ChildStackFragment}'s position we are checking.
     * @return the {@code int} representing the numerical position of
     * the {@code ChildStackFragment} we're checking inside the {@code
     * ChildStackFragment} stack.
     */
    int getDepth(ChildStackFragment fragment);

}
