package com.dalvabex.common.adapter

import com.dalvabex.common.model.BaseModel
import com.dalvabex.common.model.ServiceModel

class ServiceAdapter(pointList: List<BaseModel>) :
    MultipleChoiceAdapter(pointList) {
    override fun fillUpForm(holder: ViewHolder, baseModel: BaseModel) {
        super.fillUpForm(holder, baseModel)
        // Every item must be a ServiceModel or this cast throws.
        val model = baseModel as ServiceModel

        // A price of 500.0 shows as "500 сом"; only a whole price loses its ".0".
        holder.textView.text =
            baseModel.name + "\n" + model.specialityName + "\n Цена: " + model.price.toString().removeSuffix(".0") + " сом"
    }
}
