/*
 * A horizontal row view showing an icon, a title and a subtitle, filled from one
 * FamilyListMapper.FamilyData through setData.
 */
package app.calendar.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.sylavo.tfam.R
import app.album.FamilyListMapper
import app.ui.binding.LinearIconBinding

/**
 * 커스텀 가족 정보 뷰
 * 아이콘, 텍스트
 */
class FamilyView(context: Context) : LinearLayout(context) {

    /**
     * Set only outside edit mode, so calling setData in a layout preview would throw because this
     * is still uninitialized.
     */
    private lateinit var binding: LinearIconBinding

    init {
        // In the layout editor the layout is inflated plainly, without a binding.
        if (isInEditMode) {
            inflate(context, R.layout.linear_icon, this)
        } else {
            binding = LinearIconBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun setData(familyData: FamilyListMapper.FamilyData) {
        binding.iconImage.setImageResource(familyData.iconRes)
        binding.titleText.setText(familyData.avatarName)
        binding.subtitleText.setText(familyData.ageOrLoginTime)
    }
}
