/*
 * Wraps the change-password call as a SingleRemote. It emits on success and otherwise fails with
 * an error built from the server message.
 */
package com.dalvabex.common.remote.impl

import com.dalvabex.common.data.SingleRemote
import com.dalvabex.common.model.MyThrowable
import com.dalvabex.common.remote.BaseService

import io.reactivex.Single

class ChangePassImpl(
    val baseService: BaseService,
    private val idUser: Int,
    private val oldPass: String,
    private val newPass: String
) :
    SingleRemote<Boolean> {

    override fun getBase(): Single<Boolean> {
        return baseService
            .changePassword(idUser, oldPass, newPass)
            .map {
                // The success branch returns isSuccess itself, so the emitted value is always
                // true.
                if (it.isSuccess)
                    it.isSuccess
                else
                    Single.error<Boolean>(MyThrowable(it.message!!)).blockingGet()
            }
    }
}
