package com.dalvabex.androidkroha.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.androidkroha.R
import com.dalvabex.common.model.BaseModel

/**
 * Check-box list. Selection is kept as BaseModel objects; preselected ids count as selected until
 * their row is unticked, whether or not it was bound.
 */
open class MultipleChoiceAdapter(private val pointList: List<BaseModel>) : RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder>() {

    private var listSelectId = mutableListOf<Long>()
    // лист выбранных итемов
    private val selectedPoints = mutableListOf<BaseModel>()

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.item_text_field)
        var checkBox: CheckBox = itemView.findViewById(R.id.item_check_box)
        var linearLayout: LinearLayout = itemView.findViewById(R.id.item_linear)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_multiple_choice_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = pointList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.linearLayout.setOnClickListener {
            if (holder.checkBox.isChecked) {
                holder.checkBox.isChecked = false
                selectedPoints.remove(pointList[position])
                listSelectId.remove(pointList[position].id)
            } else {
                holder.checkBox.isChecked = true
                selectedPoints.add(pointList[position])
            }
        }

        // A preselected item joins selectedPoints once its row is bound; getSelectedPoints adds
        // those never bound. The contains check stops a rebind from adding it twice.
        listSelectId.forEach {
            if (it == pointList[position].id && !selectedPoints.contains(pointList[position])) {
                holder.checkBox.isChecked = true
                selectedPoints.add(pointList[position])
            }
        }

        fillUpForm(holder, pointList[position])
    }

    fun setListSelectId(listSelectId: List<Long>) {
        // Copied, so later changes to the caller's list have no effect here.
        this.listSelectId = listSelectId.toMutableList()
    }
    /**
     * A snapshot in tap order, then the preselected items never bound. Later taps do not change it.
     */
    fun getSelectedPoints(): Array<BaseModel> =
        (selectedPoints + pointList.filter { it.id in listSelectId && it !in selectedPoints }).toTypedArray()

    open fun fillUpForm(holder: ViewHolder, baseModel: BaseModel) {
        holder.textView.text = baseModel.name
        holder.checkBox.tag = baseModel.id
        // Reset on every bind so a recycled holder does not keep another row's check state.
        holder.checkBox.isChecked = selectedPoints.contains(baseModel)
    }

}
