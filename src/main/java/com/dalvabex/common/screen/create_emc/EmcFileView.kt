/*
 * Screen contract: loading control from LoadingView plus the final result text.
 */
package com.dalvabex.common.screen.create_emc

import com.dalvabex.common.helper.LoadingView

interface EmcFileView : LoadingView {
    fun retunrResultCreateEmc(result: String)
}
