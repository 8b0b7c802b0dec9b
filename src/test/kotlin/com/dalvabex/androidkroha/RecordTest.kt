/*
 * Covers two actions reached by tapping the doctor's first appointment: moving it to another free
 * slot, and attaching pictures to the record. action performs the login, the tap and the dialog
 * choice, and returns the activity that the choice started. NATIVE graphics mode makes Bitmap
 * drawing and PNG compression produce real pixels and bytes.
 */
package com.dalvabex.androidkroha

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar

/** Actions on a tapped appointment: moving it and attaching photos to the record. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordTest : AppTest() {

    /** Taps the first appointment of the doctor's list and then the given action of the dialog. */
    private fun action(id: Int): Activity {
        val activity = login("doctor", "doctor123")
        val list = activity.findViewById<RecyclerView>(R.id.list_appointment)
        waitUntil { list.adapter?.itemCount == 3 }
        rows(list)[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        return next(activity)
    }

    @Test
    fun movesAppointmentToTappedSlotOfItsDay() {
        val edit = action(R.id.onEditAction)
        val list = edit.findViewById<RecyclerView>(R.id.free_app_list)
        // The free slot list must show all 18 rows before a row is picked.
        waitUntil { list.adapter?.itemCount == 18 }
        // The eleventh row is chosen; the assertion below expects the moved appointment to start
        // at hour 14.
        rows(list)[10].performClick()
        edit.findViewById<View>(R.id.btn_create_app).performClick()

        waitUntil { edit.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Приём перенесён на"))
        assertEquals(14, Calendar.getInstance().apply { time = server.appointments[0].StartTime }.get(Calendar.HOUR_OF_DAY))
    }

    private fun picture(color: Int): Bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun galleryUri(name: String, color: Int): Uri {
        // Each name gives a distinct content URI, and the PNG bytes registered for it are what the
        // activity reads when it opens that URI.
        val uri = Uri.parse("content://media/external/images/$name")
        val png = ByteArrayOutputStream().also { picture(color).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        return uri
    }

    private fun choose(emc: Activity, id: Int) {
        emc.findViewById<View>(R.id.btn_attach_file).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    @Test
    fun photosFromGalleryAndCameraAreSentAsPngFiles() {
        val emc = action(R.id.onCreateEmcAction)
        choose(emc, R.id.choose_gallery_photo)
        var pick = shadowOf(emc).nextStartedActivityForResult
        // The first pick returns one URI through the intent's data.
        shadowOf(emc).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryUri("1", Color.RED)))

        choose(emc, R.id.choose_gallery_photo)
        pick = shadowOf(emc).nextStartedActivityForResult
        // The second pick returns two URIs as clip data, so both single and multiple gallery
        // results are exercised.
        val clip = ClipData.newRawUri("", galleryUri("2", Color.GREEN)).apply { addItem(ClipData.Item(galleryUri("3", Color.BLUE))) }
        shadowOf(emc).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })

        choose(emc, R.id.choose_camera_photo)
        // Choosing the camera first asks for the permission with request code 198; the test then
        // grants it and delivers the answer itself with the same code.
        assertEquals(198, shadowOf(emc).lastRequestedPermission.requestCode)
        shadowOf(emc.application).grantPermissions(Manifest.permission.CAMERA)
        emc.onRequestPermissionsResult(198, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        pick = shadowOf(emc).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.action)
        // The camera answer carries a Bitmap in the data extra rather than a URI.
        shadowOf(emc).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("data", picture(Color.BLACK)))

        assertEquals(4, emc.findViewById<RecyclerView>(R.id.list_photo).adapter!!.itemCount)
        emc.findViewById<View>(R.id.btn_send_emc).performClick()
        waitUntil { emc.isFinishing }
        assertEquals("ЭМК сохранена, файлов: 4", ShadowToast.getTextOfLatestToast())
        val upload = server.emcUploads.single()
        assertEquals(listOf(1, 1, 1), listOf(upload.idDoctor, upload.idAppointment, upload.patientId))
        // Bytes 1 to 3 of each file must read PNG, which is how the PNG signature continues after
        // its first byte, so camera and gallery pictures alike are sent as PNG.
        assertTrue(upload.files.all { it.copyOfRange(1, 4).toString(Charsets.US_ASCII) == "PNG" })
    }
}
