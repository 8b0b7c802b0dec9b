/*
 * Shows one bitmap in the row's image view; nothing else sets the image, so bind must run for
 * every row.
 */
package com.dalvabex.common.adapter.holders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R

class AttachFileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: Bitmap) {
        itemView.findViewById<ImageView>(R.id.imageView).setImageBitmap(item)
    }
}
