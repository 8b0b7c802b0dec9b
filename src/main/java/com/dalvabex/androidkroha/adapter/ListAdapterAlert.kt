/*
 * Builds a dialog that lists BaseModel items for single or multiple choice and returns the choice
 * through a callback. The constructor inflates the layout, attaches it to the builder and creates
 * the dialog. A mode method then installs an adapter over the shared list and wires the confirm
 * button. show fills that list and opens the dialog. Both adapters hold the same list object, so
 * show updates whichever adapter is installed.
 */
package com.dalvabex.androidkroha.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.androidkroha.R
import com.dalvabex.common.model.BaseModel

class ListAdapterAlert(context: Context, titleText: String) : AlertDialog.Builder(context) {
    private val list = mutableListOf<BaseModel>()
    private val view = View.inflate(context, R.layout.alert_simple_choice_view, null)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.single_choice_adapter).also {
        it.setHasFixedSize(true)
        it.layoutManager = LinearLayoutManager(context)
    }.also {
        // The view must be set on the builder here, before create() in init, or the dialog would
        // be built without it.
        setView(view)
    }
    private lateinit var alertDialog: AlertDialog
    private lateinit var itemSelectBtn: LinearLayout

    init {

        alertDialog = create().also {
            itemSelectBtn = view.findViewById(R.id.itemSelect)
        }
        view.findViewById<TextView>(R.id.btn_close).setOnClickListener {
            alertDialog.cancel()
        }
        view.findViewById<TextView>(R.id.title).also {
            it.text = titleText
        }
    }
    // Устанавливаем режим одиночного выбора
    fun setSingleChoiceMode(withButton: Boolean, defaultItemId: Long?, onConfirm: (BaseModel) -> Unit): ListAdapterAlert {
        if (withButton) itemSelectBtn.visibility = View.VISIBLE
        // Null until a row is tapped; confirm then passes the default row that is shown checked,
        // or the placeholder id -1 without one.
        var simpleModel: BaseModel? = null
        // The adapter receives the dialog's own list, so items passed to show later appear in it.
        // With the confirm button visible, a tap only records the choice; without it, the tap
        // closes the dialog and confirms at once.
        val singleAdapter = SingleChoiceAdapter(context, list,{
            if (itemSelectBtn.visibility == View.VISIBLE) {
                simpleModel = it
            } else {
                alertDialog.cancel()
                onConfirm(it)
            }
        }
        ).also {
            if (defaultItemId != null) it.setSelectedId(defaultItemId)
        }
        recyclerView.adapter = singleAdapter
        itemSelectBtn.setOnClickListener {
            onConfirm(simpleModel ?: list.find { it.id == defaultItemId } ?: BaseModel(-1, "", ""))
            alertDialog.cancel()
        }
        return this
    }
    // Устанавливаем режим множественного выбора
    fun setMultipleChoiceMode(listSelected: List<Long>?, onConfirm: (List<BaseModel>) -> Unit) : ListAdapterAlert {
        val multipleAdapter = MultipleChoiceAdapter(list)
        itemSelectBtn.visibility = View.VISIBLE
        recyclerView.adapter = multipleAdapter
            if (listSelected != null) {
                multipleAdapter.setListSelectId(listSelected)
            }
        itemSelectBtn.setOnClickListener {
            // The selection comes back ordered by id, not by tap order: ticking ids 5 then 2
            // yields [2, 5].
            onConfirm(multipleAdapter.getSelectedPoints().sortedBy { it.id })
            alertDialog.cancel()
        }

        return this
    }

    fun show(list: List<BaseModel>) {
        // The items replace those of an earlier call.
        this.list.clear()
        this.list.addAll(list)
        // If no mode has set an adapter, there is nothing to refresh and this call is skipped.
        recyclerView.adapter?.notifyDataSetChanged()
        alertDialog.show()
    }




}
