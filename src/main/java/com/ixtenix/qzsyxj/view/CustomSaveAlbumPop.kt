/*
 * A centred confirmation popup shown after a save to the album. It displays the given title or a
 * default success string. Its button either only closes the popup or leads back to MainActivity.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.MainActivity
import com.lxj.xpopup.core.CenterPopupView

class CustomSaveAlbumPop(
    context: Context,
    private val backHome: Boolean = true,
    private val title: String = ""
) : CenterPopupView(context) {

    constructor(context: Context, backHome: Boolean) : this(context, backHome, "")

    constructor(context: Context, title: String) : this(context, true, title)

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.pop_view_tv).setOnClickListener {
            if (backHome) {
                // If the popup is already shown over MainActivity, it only closes, so no second
                // copy of that screen is started.
                if (context is MainActivity) {
                    dismiss()
                    return@setOnClickListener
                }
                // The popup is not dismissed on this path.
                context.startActivity(Intent(context, MainActivity::class.java))
            } else {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.pop_content_tv).apply {
            // A blank title, including the default empty one, falls back to the save-success
            // string resource.
            text = title.ifBlank {
                context.getString(R.string.save_album_success)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_save_album_layout
    }

}
