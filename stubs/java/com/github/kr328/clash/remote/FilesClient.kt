// Stand-in for Clash for Android's FilesClient: lists a stored profile's files and copies content into them.
package com.github.kr328.clash.remote

import android.content.Context
import android.net.Uri
import com.github.kr328.clash.design.model.File
import com.github.kr328.clash.service.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilesClient(private val context: Context) {
    suspend fun list(parentDocumentId: String): List<File> = withContext(Dispatchers.IO) {
        // Reads ProfileManager.root directly, whereas Clash for Android's FilesClient queries its
        // documents provider through the ContentResolver.
        ProfileManager.root.resolve(parentDocumentId).listFiles().orEmpty()
            .filter { it.name != ProfileManager.METADATA }
            .map { File("$parentDocumentId/${it.name}", it.name, it.length(), it.lastModified(), it.isDirectory) }
    }

    suspend fun copyDocument(documentId: String, source: Uri) {
        withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(source)!!.use { input ->
                ProfileManager.root.resolve(documentId).outputStream().use { input.copyTo(it) }
            }
        }
    }
}
