/*
 * Abstracts a source that produces a single value as an RxJava Single.
 */
package com.dalvabex.common.data

import io.reactivex.Single

interface SingleRemote<T> {
    fun getBase(): Single<T>
}
