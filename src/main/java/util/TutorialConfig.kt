package util

/**
 * The address registration tutorial: one address form per step, three steps (the forms that
 * EntranceRegisterAddressesActivity shows).
 */
class TutorialConfig private constructor() {

    fun getStepCount(): Int = 3

    companion object {
        private val instance = TutorialConfig()

        @JvmStatic
        fun getInstance(): TutorialConfig = instance
    }
}
