/*
 * Stand-in for the maker's nullable LiveData observer: an androidx Observer.
 */
package com.zomato.lifecycle;

import androidx.lifecycle.Observer;

public interface ObserverNullable<T> extends Observer<T> {
}
