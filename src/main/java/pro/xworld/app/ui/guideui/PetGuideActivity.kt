package pro.xworld.app.ui.guideui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pro.xworld.app.databinding.LayoutGuidePetBinding

/**
 * Pet guide over layout_guide_pet, started for result by HomeFragment: a tap on the pet (crop)
 * returns RESULT_OK ("claim pet"), a tap anywhere else only closes the guide.
 */
class PetGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LayoutGuidePetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.crop.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        binding.root.setOnClickListener { finish() }
    }
}
