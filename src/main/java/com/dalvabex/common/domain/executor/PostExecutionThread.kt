/*
 * Supplies the Scheduler that results are delivered on. The return type is nullable.
 */
package com.dalvabex.common.domain.executor

import io.reactivex.Scheduler

interface PostExecutionThread {
    fun getScheduler(): Scheduler?
}
