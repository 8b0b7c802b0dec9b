/*
 * Four constants naming kinds of adapter item, with no behavior.
 */
package com.dalvabex.common.enums

enum class TypeAdapterItem {
    APPOINTMENT_ADAPTER,
    ATTACH_FILE_ADAPTER,
    PATIENT_ADAPTER,
    FREE_APP_ADAPTER
}
