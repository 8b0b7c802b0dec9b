/*
 * Marker subtype of Executor with no members of its own, so implementers only supply
 * execute(Runnable).
 */
package com.dalvabex.common.domain.executor

import java.util.concurrent.Executor

interface ThreadExecutor : Executor
