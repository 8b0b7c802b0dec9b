/*
 * Shows a list of BaseModel rows, each a name with a checkbox, and tracks which rows are ticked.
 * Ids given to setListSelectId mark rows as preselected. A row joins selectedPoints when it is
 * tapped, or when it is bound while preselected. Unticking drops both the row and its id.
 * fillUpForm is the subclass hook that fills a row and sets its checkbox from selectedPoints.
 */
package com.dalvabex.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R
import com.dalvabex.common.model.BaseModel

open class MultipleChoiceAdapter(private val pointList: List<BaseModel>) :
    RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder>() {
    /**
     * Ids of rows to show ticked. They are read on each bind, so ids set after a row is bound only
     * take effect when that row is bound again.
     */
    private var listSelectId: List<Long> = ArrayList()
    /**
     * Rows ticked so far, in the order they were tapped or first bound as preselected; fillUpForm
     * reads it to set each checkbox.
     */
    private val selectedPoints: MutableList<BaseModel> = ArrayList()

    fun setListSelectId(listSelectId: List<Long>) {
        this.listSelectId = listSelectId.toMutableList()
    }

    /**
     * Returns a snapshot, with the preselected rows never bound; later ticks do not change the
     * returned array.
     */
    fun getSelectedPoints(): Array<BaseModel> {
        return (selectedPoints + pointList.filter { it.id in listSelectId && it !in selectedPoints }).toTypedArray()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_simple_multiple_choice_view,
                parent, false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pointList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.linearLayout.setOnClickListener {
            if (holder.checkBox.isChecked) {
                holder.checkBox.isChecked = false
                selectedPoints.remove(pointList[position])
                // Dropping the id too keeps the loop below from ticking the row again on rebind.
                // For example, with ids [3], unticking row 3 leaves ids [], and the row stays
                // unticked after scrolling.
                listSelectId = listSelectId - pointList[position].id
            } else {
                holder.checkBox.isChecked = true
                selectedPoints.add(pointList[position])
            }

        }
        // Preselected ids become selections only here, the first time their row is bound; the
        // contains check stops a second add on later binds.
        for (number in listSelectId) {
            if (number == pointList[position].id && !selectedPoints.contains(pointList[position])) {
                holder.checkBox.isChecked = true
                selectedPoints.add(pointList[position])
            }
        }
        // Runs last, so the checkbox ends up matching selectedPoints, whatever state a reused
        // holder carried.
        fillUpForm(holder, pointList[position])
    }

    open fun fillUpForm(holder: ViewHolder, baseModel: BaseModel) {
        holder.textView.text = baseModel.name
        holder.checkBox.tag = baseModel.id
        holder.checkBox.isChecked = selectedPoints.contains(baseModel)
    }


    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.item_text_field)
        var checkBox: CheckBox = itemView.findViewById(R.id.item_check_box)
        var linearLayout: LinearLayout = itemView.findViewById(R.id.item_linear)

    }

}
