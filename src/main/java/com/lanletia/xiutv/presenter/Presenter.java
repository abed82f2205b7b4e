/*
 * Contract for presenters: attachView binds a view, detachView releases it.
 */
package com.lanletia.xiutv.presenter;

public interface Presenter<V> {
    void attachView(V mvpView);

    void detachView();
}
