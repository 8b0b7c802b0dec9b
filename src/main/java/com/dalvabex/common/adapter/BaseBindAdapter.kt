/*
 * Fills each item_doctor row with one DoctorModel's name and speciality. A tap is routed back to
 * the caller's lambda together with the doctor at that row's position.
 */
package com.dalvabex.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import com.dalvabex.common.generated.callback.OnClickListener
import com.dalvabex.common.model.DoctorModel

/**
 * Doctors list: name and speciality per row. A row's click reaches onClick through the generated
 * OnClickListener, whose source id is the row's position.
 */
class BaseBindAdapter(
    private val list: List<DoctorModel>,
    private val onClick: (View, DoctorModel) -> Unit
) : RecyclerView.Adapter<BaseBindAdapter.ViewHolder>(), OnClickListener.Listener {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_doctor, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.doctor_name).text = list[position].name
        holder.itemView.findViewById<TextView>(R.id.doctor_speciality).text = list[position].specialityName
        // A new listener is made on every bind, so a recycled row reports the position it was
        // bound to last, not the one it was first created for.
        holder.itemView.setOnClickListener(OnClickListener(this, position))
    }

    /**
     * The list is read when the tap happens, so sourceId indexes the list as it is at that moment.
     */
    override fun _internalCallbackOnClick(sourceId: Int, view: View) = onClick(view, list[sourceId])
}
