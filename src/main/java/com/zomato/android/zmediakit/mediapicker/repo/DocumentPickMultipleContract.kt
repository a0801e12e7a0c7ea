/*
 * Contract for picking several visual media items at once, capped at maxItems. When the parent
 * contract falls back to the document picker, it asks for read access to the chosen URIs that can
 * be persisted.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import android.content.Context
import android.content.Intent

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class DocumentPickMultipleContract(maxItems: Int) : ActivityResultContracts.PickMultipleVisualMedia(maxItems) {

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        val intent = super.createIntent(context, input)
        // Document picker fallback: request read access that can be persisted
        if (intent.action == Intent.ACTION_OPEN_DOCUMENT) {
            // This assignment replaces any flags the parent set, so only these two grants remain
            // on the intent.
            intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        }
        return intent
    }
}
