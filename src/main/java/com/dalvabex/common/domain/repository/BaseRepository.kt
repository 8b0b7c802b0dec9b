/*
 * Contract for repositories that emit a whole list as one Single.
 */
package com.dalvabex.common.domain.repository

import io.reactivex.Single

interface BaseRepository<T> {
    fun getBase() : Single<List<T>>
}
