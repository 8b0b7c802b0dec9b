/*
 * Tests ListAdapterAlert's single- and multiple-choice dialogs, which open over a login screen. It
 * also tests ServiceAdapter's preselection by id. Every dialog shows the same three items. Ids are
 * passed in to preselect, and results are checked by id.
 */
package com.dalvabex.androidkroha

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import com.dalvabex.androidkroha.adapter.ListAdapterAlert
import com.dalvabex.common.R
import com.dalvabex.common.adapter.ServiceAdapter
import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.ServiceModel
import com.dalvabex.common.screen.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ChoiceDialogTest : AppTest() {

    /**
     * Kept out of id order on purpose: row 0 is id 3, row 1 is id 1 and row 2 is id 2. The sorted
     * results below therefore differ from the row order.
     */
    private val items = listOf(BaseModel(3, "Три", ""), BaseModel(1, "Один", ""), BaseModel(2, "Два", ""))

    private fun dialog(): ListAdapterAlert = ListAdapterAlert(launch(LoginActivity::class.java), "Выбор")

    private fun rows() = rows(ShadowDialog.getLatestDialog().findViewById(R.id.single_choice_adapter))

    @Test
    fun singleChoiceWithoutButtonConfirmsTheTappedRow() {
        var chosen: BaseModel? = null
        // Without a confirm button, one tap both returns the item and closes the dialog.
        dialog().setSingleChoiceMode(false, null) { chosen = it }.show(items)
        rows()[2].performClick()
        assertEquals(2L, chosen!!.id)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun singleChoiceWithButtonStartsOnDefaultAndConfirmsLastTap() {
        var chosen: BaseModel? = null
        // Default id 1 sits in row 1, so that radio starts checked. Taps only move the check, and
        // the callback waits for itemSelect.
        dialog().setSingleChoiceMode(true, 1L) { chosen = it }.show(items)
        assertEquals(listOf(false, true, false), rows().map { it.findViewById<RadioButton>(R.id.item_radio_button).isChecked })
        rows()[0].performClick()
        rows()[2].performClick()
        assertEquals(null, chosen)
        assertEquals(listOf(false, false, true), rows().map { it.findViewById<RadioButton>(R.id.item_radio_button).isChecked })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemSelect).performClick()
        assertEquals(2L, chosen!!.id)
    }

    @Test
    fun confirmWithoutTapsGivesDefaultOrPreselectedItems() {
        var chosen: BaseModel? = null
        dialog().setSingleChoiceMode(true, 1L) { chosen = it }.show(items)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemSelect).performClick()
        assertEquals(1L, chosen!!.id)

        var several: List<BaseModel> = emptyList()
        // The preselected ids [3, 2] come back as [2, 3] even with no taps, so the result is
        // sorted by id and does not keep the order given.
        dialog().setMultipleChoiceMode(listOf(3L, 2L)) { several = it }.show(items)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemSelect).performClick()
        assertEquals(listOf(2L, 3L), several.map { it.id })

        // setListSelectId marks services by id: only the service with id 2 is reported as
        // selected.
        val services = ServiceAdapter(listOf(ServiceModel(1, "Консультация", "", 500f, ""), ServiceModel(2, "Осмотр", "", 300f, "")))
        services.setListSelectId(listOf(2L))
        assertEquals(listOf(2L), services.getSelectedPoints().map { it.id })
    }

    @Test
    fun multipleChoiceStartsWithPreselectedAndReturnsSortedById() {
        var chosen: List<BaseModel> = emptyList()
        // Row 2 (id 2) is checked once. Row 1 (id 1) is checked and then unchecked again, so the
        // final result is id 2 plus the preselected id 3.
        dialog().setMultipleChoiceMode(listOf(3L)) { chosen = it }.show(items)
        assertEquals(listOf(true, false, false), rows().map { it.findViewById<CheckBox>(R.id.item_check_box).isChecked })
        rows()[2].performClick()
        rows()[1].performClick()
        rows()[1].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.itemSelect).performClick()
        assertEquals(listOf(2L, 3L), chosen.map { it.id })
    }
}
