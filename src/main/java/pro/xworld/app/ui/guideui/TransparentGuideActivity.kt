/*
 * Shows the transparent guide layout with a see-through status bar and closes itself when tvCancel
 * is tapped; it keeps no other state and returns no result.
 */
package pro.xworld.app.ui.guideui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.xworld.app.databinding.ActivityTransparentGuideBinding
import pro.xworld.app.utils.StatusBarUtils

class TransparentGuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTransparentGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransparentGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.transparentStatusBar(window)

        binding.tvCancel.setOnClickListener {
            finish()
        }
    }
}
