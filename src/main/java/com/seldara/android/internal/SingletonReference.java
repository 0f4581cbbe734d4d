/*
 * Builds a value lazily from the first call's argument and ignores later arguments. Because get is
 * synchronized, concurrent first calls build the value only once.
 */
package com.seldara.android.internal;

/**
 * A value made once, on the first {@link #get(Object)}, from that call's argument, then kept.
 *
 * @param <T> the value
 * @param <A> the argument it is made from
 */
public final class SingletonReference<T, A> {

    public interface Factory<T, A> {
        T create(A argument);
    }

    private final Factory<T, A> mFactory;
    private T mValue;

    public SingletonReference(Factory<T, A> factory) {
        mFactory = factory;
    }

    public synchronized T get(A argument) {
        // A factory that returns null is asked again on the next call.
        if (mValue == null) {
            mValue = mFactory.create(argument);
        }
        return mValue;
    }
}
