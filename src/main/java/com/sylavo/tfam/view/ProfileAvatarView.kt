/*
 * Shows a framed avatar for a family member, with a label of at most two characters and an icon
 * chosen from a Kid, a Couple entry or a Kindred. Each setIcon overload shortens the nickname
 * through shortNickname and then sets a drawable, for adults according to sex code or kindredType.
 */
package com.sylavo.tfam.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Kid
import com.sylavo.tfam.api.structure.Kindred
import com.sylavo.tfam.api.structure.User
import com.sylavo.tfam.setting.SettingFamilyViewModel
import app.ui.binding.FramedIconBinding

class ProfileAvatarView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private lateinit var binding: FramedIconBinding

    init {
        if (isInEditMode) {
            inflate(context, R.layout.framed_icon, this)
        } else {
            binding = FramedIconBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    /**
     * Null or empty input gives the default, and longer names are cut to their first two UTF-16
     * chars. For example, "Alexa" becomes "Al", while "Jo" stays as it is. Any throwable also
     * falls back to the default.
     */
    private fun shortNickname(original: String?, default: String? = ""): String? {
        return try {
            original?.let {
                if (it.isEmpty()) default else {
                    if (it.length <= 2) it else
                        it.let { it.substring(0, 2) }
                }
            } ?: default
        } catch (e: Throwable) {
            default
        }
    }

    private fun setOutline(user: User) {
        // Sex code "1" and "2" select gendered icons. Any other value, including null, gets the
        // generic avatar.
        when (user.sex) {
            "1" -> binding.iconImage.setImageResource(R.drawable.ic_icon_his)
            "2" -> binding.iconImage.setImageResource(R.drawable.ic_icon_her)
            else -> binding.iconImage.setImageResource(R.drawable.ic_icon_avatar)
        }
    }

    /**
     * A kid always gets the kid icon, and with no default an empty nickname leaves the title
     * empty.
     */
    fun setIcon(kid: Kid) {
        binding.titleView.text = shortNickname(kid.nickname)
        binding.iconImage.setImageResource(R.drawable.ic_icon_kid)
    }

    fun setIcon(couple: SettingFamilyViewModel.Couple) {
        // Only the non-partner entry falls back to the "me" string when its nickname is null or
        // empty. A partner with no nickname shows empty text.
        if (couple.isPartner) {
            binding.titleView.text = shortNickname(couple.user.nickname)
        } else {
            val default = binding.titleView.context.getString(R.string.me)
            binding.titleView.text = shortNickname(couple.user.nickname, default)
        }
        setOutline(couple.user)
    }

    private fun setOutline(kindred: Kindred) {
        // kindredType 1 and 2 get dedicated icons, and every other value shows the generic avatar.
        when (kindred.kindredType) {
            1 ->
                binding.iconImage.setImageResource(R.drawable.ic_icon_grandpa)
            2 ->
                binding.iconImage.setImageResource(R.drawable.ic_icon_grandchild)
            else -> binding.iconImage.setImageResource(R.drawable.ic_icon_avatar)
        }
    }

    fun setIcon(kindred: Kindred) {
        binding.titleView.text = shortNickname(kindred.nickname)
        setOutline(kindred)
    }
}
