/*
 * Base for one-shot RxJava use cases: execute asks the subclass for a Single, subscribes on the io
 * scheduler, delivers results on the Android main thread and keeps each subscription in one
 * CompositeDisposable that dispose cancels.
 */
package com.dalvabex.common.domain.interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

abstract class SingleUseCase<T, Params> {

    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected abstract fun buildUseCaseObservable(params: Params? = null): Single<T>

    /**
     * Dispose from current [CompositeDisposable].
     */
    fun dispose() {
        // Once disposed, the composite disposes anything added later, so any execute after this is
        // cancelled at once.
        if (!disposables.isDisposed) disposables.dispose()
    }

    /**
     * Execute Observer
     */
    open fun execute(singleObserver: DisposableSingleObserver<T>, params: Params? = null) {
        val single = this.buildUseCaseObservable(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(single.subscribeWith(singleObserver))
    }

}
