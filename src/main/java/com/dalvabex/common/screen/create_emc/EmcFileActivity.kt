/*
 * Collects images from the gallery or camera into an in-memory bitmap list shown in a three-column
 * grid, then on send writes each bitmap to a PNG file in app-private storage and hands the files,
 * the cached doctor id and the appointment and patient ids to EmcFilePresenter. Request codes tie
 * each launched picker, camera or permission request to its branch in the result callbacks. The
 * presenter reports back through the EmcFileView methods: hideLoading first, then either the
 * result text, which is toasted before the screen closes, or an error toast.
 */
package com.dalvabex.common.screen.create_emc

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.common.R
import com.dalvabex.common.adapter.BaseAdapter
import com.dalvabex.common.domain.interactor.PostEmc
import com.dalvabex.common.enums.TypeAdapterItem
import com.dalvabex.common.helper.CacheHelper
import com.dalvabex.common.model.AppointmentModel
import com.dalvabex.common.screen.CustomDialog

import kotlinx.android.synthetic.main.activity_emc_file.*

import java.io.File
import java.io.FileOutputStream

class EmcFileActivity : AppCompatActivity(), EmcFileView {

    /**
     * Loading indicator opened by showLoading and closed by hideLoading.
     */
    private lateinit var customDialog: CustomDialog
    /**
     * The same list instance is given to the adapter; results append to it, and
     * convertBitmapToFile reads it by index, so file order follows the order of selection.
     */
    private lateinit var listPhoto: MutableList<Bitmap>
    private lateinit var adapter: BaseAdapter<Bitmap>
    private lateinit var appointmentModel: AppointmentModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emc_file)

        toolbar.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title_toolbar.text = "Создание ЭМК"


        // The launching intent must carry an AppointmentModel under "model", since the non-null
        // cast throws otherwise.
        appointmentModel = intent.getSerializableExtra("model") as AppointmentModel

        customDialog = CustomDialog(this)
        // Kept only as a local; the send button's click listener captures it and keeps it alive.
        val presenter = EmcFilePresenter(this, PostEmc(this))
        listPhoto = mutableListOf()

        adapter = BaseAdapter(this, TypeAdapterItem.ATTACH_FILE_ADAPTER)
        adapter.setList(listPhoto)

        list_photo.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        list_photo.adapter = adapter

        btn_attach_file.setOnClickListener {
            openDialogChoosePhoto()
        }

        btn_send_emc.setOnClickListener {
            // convertBitmapToFile runs first on the main thread and opens the loading dialog
            // before the upload starts.
            presenter.createEmc(
                convertBitmapToFile(),
                CacheHelper.getDoctorId(this),
                appointmentModel.id,
                appointmentModel.idPatient
            )
        }

    }

    /**
     * Gallery picks come back under code 2000; the camera either asks for permission under 198 or
     * starts capture under 453.
     */
    private fun openDialogChoosePhoto() {
        val view = View.inflate(this, R.layout.dialog_choose_selected_photo, null)
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setView(view)

        val alertDialog = builder.create()
        alertDialog.show()
        view.findViewById<View>(R.id.choose_gallery_photo).setOnClickListener {
            alertDialog.dismiss()
            val intent = Intent()
            intent.type = "image/*"
            // With multiple selection the picker can return a clip list instead of a single URI,
            // which onActivityResult handles separately.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2000)
        }

        view.findViewById<View>(R.id.choose_camera_photo).setOnClickListener {
            // Without permission, capture is not started here; onRequestPermissionsResult starts
            // it once access is granted.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    198
                )
            } else {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(intent, 453)
            }
            alertDialog.dismiss()
        }
    }

    /**
     * Every menu item, including the home arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Only request 198 with a granted first result starts the camera; a denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults can be empty when the request is interrupted.
        if (requestCode == 198 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                453
            )
        }
    }


    /**
     * Both branches append to listPhoto and then refresh the whole grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 2000) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // A single pick arrives in data.data; a multiple pick arrives in clipData, e.g. three
            // images give itemCount 3 and the loop adds items 0, 1 and 2.
            if (data.data != null) {
                val uri: Uri = data.data!!
                // Decodes the full-size image into memory.
                val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                listPhoto.add(bitmap)
            } else {
                val clipData = data.clipData!!
                val count = clipData.itemCount
                var currentItem = 0;
                while (currentItem < count) {
                    val mClipData = clipData.getItemAt(currentItem);
                    val uri: Uri = mClipData.uri;
                    val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    listPhoto.add(bitmap)
                    currentItem++;
                }
            }
            adapter.setList(listPhoto)
            adapter.notifyDataSetChanged()
        } else if (requestCode == 453 && data != null && resultCode == Activity.RESULT_OK) {
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap in
            // the "data" extra.
            val captureImage = data.extras!!["data"] as Bitmap
            listPhoto.add(captureImage)
            adapter.setList(listPhoto)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Opens the loading dialog, then saves each bitmap as a PNG named image0, image1 and so on in
     * the private "image" directory, so each send overwrites files of the same index from earlier
     * sends. A bitmap that fails to write is logged and left out, so with three photos and a
     * failure on the second the result holds only image0 and image2.
     */
    private fun convertBitmapToFile(): MutableList<File> {
        showLoading()
        val listImage: MutableList<File> = mutableListOf()
        for (i in listPhoto.indices) {
            var outStream: FileOutputStream? = null
            try {
                val cw = ContextWrapper(applicationContext)
                val directory = cw.getDir("image", Context.MODE_PRIVATE)
                if (!directory.exists()) {
                    directory.mkdir()
                }
                val fileImage = File(directory, "image$i")
                try {
                    outStream = FileOutputStream(fileImage)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    listPhoto[i].compress(Bitmap.CompressFormat.PNG, 100, outStream)
                    outStream.close()
                    listImage.add(fileImage)
                } catch (e: Exception) {
                    Log.e("SAVE_IMAGE", e.message, e)
                }
            } catch (e: Exception) {
            }
        }
        return listImage


    }

    /**
     * The server's success text is shown as a toast before the screen closes.
     */
    override fun retunrResultCreateEmc(result: String) {
        errorResponse(result)
        finish()
    }

    override fun showLoading() {
        customDialog.show()
    }

    override fun hideLoading() {
        // Dismissal goes through the UI thread so that this can be called from any thread.
        runOnUiThread {
            customDialog.dismiss()
        }
    }

    override fun errorResponse(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }


}
