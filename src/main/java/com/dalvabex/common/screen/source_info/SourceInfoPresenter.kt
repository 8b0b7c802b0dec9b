/*
 * Runs the SourceInfo request and routes its single result to the view. getSoureInfo shows loading
 * before executing, and the subscriber hides it in both outcomes before passing on the list or an
 * error message.
 */
package com.dalvabex.common.screen.source_info

import com.dalvabex.common.domain.interactor.SourceInfo
import com.dalvabex.common.helper.BasePresenter
import com.dalvabex.common.model.SourceInfoModel

import io.reactivex.observers.DisposableSingleObserver

class SourceInfoPresenter(
    private val sourceView: SourceInfoView,
    private val getSourceInfo: SourceInfo) : BasePresenter()
{

    fun getSoureInfo() {
        sourceView.showLoading()
        getSourceInfo.execute(SourceInfoSubscriber())
    }

    /**
     * Inner so its callbacks can reach the presenter's sourceView.
     */
    inner class SourceInfoSubscriber : DisposableSingleObserver<List<SourceInfoModel>>() {
        override fun onSuccess(t: List<SourceInfoModel>) {
            sourceView.hideLoading()
            sourceView.returnSourceInfo(t)
        }

        override fun onError(e: Throwable) {
            sourceView.hideLoading()
            // Strip the wrapper class prefix so only the server message is shown
            sourceView.errorResponse(errorText(e))
        }
    }
}
