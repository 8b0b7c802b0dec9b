package com.dalvabex.androidkroha.adapter

import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.ServiceModel

class ServiceAdapter(pointList: List<BaseModel>) : MultipleChoiceAdapter(pointList) {

    override fun fillUpForm(holder: ViewHolder, baseModel: BaseModel) {
        super.fillUpForm(holder, baseModel)
        // Every item must be a ServiceModel, or this cast throws.
        val model = baseModel as ServiceModel
        // The replace binds before +, so it affects only the price line: 150.0 becomes "Цена: 150
        // сом".
        holder.textView.text = "${baseModel.name}\n" +
                "${model.specialityName}\n" +
                " Цена: ${model.price} сом".replace(".0", "")
    }

}
