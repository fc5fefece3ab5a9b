package pro.xworld.app.ui.guideui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import pro.xworld.app.ConfigHelp
import pro.xworld.app.databinding.ActivityFirstGuideBinding
import pro.xworld.app.route.XRouter

/**
 * First-run guide opened by HomeActivity: page 2 draws the FirstGuideView chart, next2 moves on to
 * page 3, whose explore and register buttons close the guide (register opens login when logged out).
 */
class FirstGuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFirstGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirstGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.guide3.visibility = View.GONE
        binding.fgView.startDraw()
        binding.jump2.setOnClickListener { finish() }
        binding.next2.setOnClickListener {
            binding.fgView.clear()
            binding.guide2.visibility = View.GONE
            binding.guide3.visibility = View.VISIBLE
        }
        binding.explore.setOnClickListener { finish() }
        binding.register.setOnClickListener {
            if (ConfigHelp.getInstance(this).userId <= 0) {
                XRouter.getInstance().createIntent(this, "xworld://login")?.let { startActivity(it) }
            }
            finish()
        }
    }
}
