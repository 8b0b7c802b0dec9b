/*
 * Replacement for the MaskedEditText library, which is not served here: an EditText with a mask
 * (layout attribute "mask", '#' marks a typed character). rawText is what was typed, without the
 * mask's own characters.
 */
package br.com.sapereaude.maskedEditText

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class MaskedEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private val mask: String

    init {
        val attr = context.resources.getIdentifier("mask", "attr", context.packageName)
        val values = context.obtainStyledAttributes(attrs, intArrayOf(attr))
        mask = values.getString(0) ?: ""
        values.recycle()
        if (hint.isNullOrEmpty()) hint = mask
    }

    val rawText: String
        get() {
            val raw = StringBuilder()
            var i = 0
            for (c in text.toString()) {
                if (i < mask.length && mask[i] != '#' && mask[i] == c) {
                    i++
                    continue
                }
                while (i < mask.length && mask[i] != '#') i++
                raw.append(c)
                i++
            }
            return raw.toString()
        }
}
