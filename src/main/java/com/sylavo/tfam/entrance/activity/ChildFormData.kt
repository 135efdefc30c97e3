package com.sylavo.tfam.entrance.activity

import java.util.Calendar

/**
 * One child as entered in EntranceRegisterChildrenActivity's form, and as RegisterChildrenMap sends
 * it. A file of its own, so that the API's field maps compile without the activity.
 */
data class ChildFormData(val nickname: String, val birthday: String, val birthdayCalendar: Calendar?)
