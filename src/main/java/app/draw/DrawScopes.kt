package app.draw

/**
 * Every call returns a fresh object, so two transforms are never identical even for the same
 * context.
 */
object DrawScopes {
    /**
     * Creates a [DrawTransform] for the given draw context.
     */
    @JvmStatic
    fun createDrawScope(drawContext: DrawContext): DrawTransform =
        newDrawScope(drawContext)

    /**
     * Creates an empty [DrawTransform]; the draw context is not used.
     */
    private fun newDrawScope(drawContext: DrawContext): DrawTransform =
        object : DrawTransform {}
}
