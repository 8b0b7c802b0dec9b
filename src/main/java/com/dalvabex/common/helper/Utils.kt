/*
 * Stateless helpers that format and parse dates with a caller-given pattern in the device's
 * default locale, plus one that inserts a character into a string.
 */
package com.dalvabex.common.helper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Utils {
    companion object {
        fun dateFormat(date : Date, format : String) : String
        {
            return SimpleDateFormat(format, Locale.getDefault()).format(date);
        }

        @Throws(ParseException::class)
        fun stringToDate(date : String, format : String) : Date
        {
            return SimpleDateFormat(format, Locale.getDefault()).parse(date)
        }

        fun addChar(str: String, ch: Char, position: Int): String {
            val sb = StringBuilder(str)
            // position must be from 0 to str.length or insert throws; addChar("1234", '-', 2)
            // gives "12-34".
            sb.insert(position, ch)
            return sb.toString()
        }
    }
}
