package com.dalvabex.common.helper

import io.reactivex.disposables.CompositeDisposable

open class BasePresenter {

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun onDestroy() = compositeDisposable.clear()

    /**
     * The text a screen shows for a failed request: the message without the wrapping exception's
     * class name, or a fixed text when the error carries none.
     */
    fun errorText(e: Throwable) =
        (e.localizedMessage ?: "Произошла ошибка").replace("com.dalvabex.common.model.MyThrowable: ", "")
}
