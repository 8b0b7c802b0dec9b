package com.dalvabex.common.helper

import io.reactivex.disposables.CompositeDisposable

open class BasePresenter {

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun onDestroy() = compositeDisposable.clear()
}
