/*
 * Contract for repositories that emit one value as a Single.
 */
package com.dalvabex.common.domain.repository

import io.reactivex.Single

interface SingleRepository<T> {
    fun getBase(): Single<T>
}
