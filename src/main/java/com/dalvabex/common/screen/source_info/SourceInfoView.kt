/*
 * Callbacks the presenter drives; adds list delivery to LoadingView's loading and error methods.
 */
package com.dalvabex.common.screen.source_info

import com.dalvabex.common.helper.LoadingView
import com.dalvabex.common.model.SourceInfoModel

interface SourceInfoView : LoadingView {
    fun returnSourceInfo(data: List<SourceInfoModel>)
}
