/*
 * The start command: runs one named screen under Robolectric as a host app would, prints the texts
 * it shows, what the communicator was told and what it returns, and writes a PNG of its window
 * under target/screens/. Run it with: mvn -q test -Dtest=Start -Dscreen=NAME
 */
package host

import android.app.Activity
import android.content.Intent
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.view.SelectAlbumActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Start {
    @Test
    fun run() {
        Host.start()
        Host.grantMediaAccess()
        Host.fillStore()
        when (val screen = System.getProperty("screen") ?: "album") {
            "album" -> album()
            else -> error("unknown screen '$screen': album")
        }
    }

    private fun album() {
        val controller = Robolectric.buildActivity(SelectAlbumActivity::class.java,
            Intent(Host.app, SelectAlbumActivity::class.java).putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE)).setup()
        show("album", controller.get())
        controller.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        println("tapped the second album; finishing: ${controller.get().isFinishing}")
        controller.destroy()
    }

    private fun show(name: String, activity: Activity) {
        Host.idle()
        println("screen $name shows: ${Host.texts(activity.window.decorView)}")
        println("communicator was told: ${Host.told}")
        println("window drawn to ${Host.screenshot(activity, name).absolutePath}")
    }

    private fun result(activity: Activity) {
        val shadow = shadowOf(activity)
        println("result: code ${shadow.resultCode}, extras ${shadow.resultIntent?.extras?.let { e -> e.keySet().associateWith { e.get(it) } }}")
    }
}
