/*
 * Radio-button list over a caller-owned mutable list, whose checked row follows one stored id. A
 * tap reports the item through onSelect, stores its id and rebinds every row. Before any tap, the
 * id given to setSelectedId marks the default row. getFilter rebuilds the shown list from a copy
 * taken at construction.
 */
package com.dalvabex.androidkroha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.androidkroha.R
import com.dalvabex.common.model.BaseModel

open class SingleChoiceAdapter(private val context: Context, private var list: MutableList<BaseModel>, private var onSelect:(BaseModel) -> Unit) : RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder>() {

    private var idSelect = 0L
    private var selectedId = -1L
    private var selectedItem = BaseModel(-1, "", "")
    /**
     * Copy of the list as it was at construction. getFilter always filters from it, so a looser
     * predicate brings back items that an earlier filter removed.
     */
    private val searchList: MutableList<BaseModel> = mutableListOf()

    init {
        searchList.clear()
        searchList.addAll(list)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textRecyclerItem: TextView = itemView.findViewById(R.id.item_text_field)
        var radioButton: RadioButton = itemView.findViewById(R.id.item_radio_button)
        var linearLayout: LinearLayout = itemView.findViewById(R.id.item_linear)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_simple_single_choice_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        viewHolder.linearLayout.setOnClickListener { // сохраняем id выбранной услуги
            onSelect(list[position])
            selectedItem = list[position]
            selectedId = list[position].id
            // Rebinding every row unchecks the row tapped earlier.
            notifyDataSetChanged()
        }
        viewHolder.radioButton.isChecked = selectedId == list[position].id

        // The default id checks its row only while no tap has happened: after setSelectedId(7),
        // row 7 is checked until row 3 is tapped, then only row 3 is.
        if (idSelect == list[position].id && selectedId ==-1L) {
            selectedItem = list[position]
            viewHolder.radioButton.isChecked = true
        }
        fillUpForm(viewHolder, list[position])

    }

    fun setSelectedId(selectedId: Long) { idSelect = selectedId }
    open fun fillUpForm(holder: ViewHolder, baseViewModel: BaseModel) { holder.textRecyclerItem.text = baseViewModel.name }

    @Suppress("NotifyDataSetChanged")
    fun getFilter(filtered: (BaseModel) -> Boolean) {
        // This clears the list passed to the constructor, so a caller sharing that list sees the
        // filtered items too.
        list.clear()
        list.addAll(searchList.filter(filtered))
        notifyDataSetChanged()
    }
    override fun getItemId(position: Int): Long = position.toLong()
}
