/*
 * Generic callback that receives one result of type T.
 */
package ru.telledex.android.interfaces;

public interface OnCompleteListener<T> {

    void onComplete(T result);
}
