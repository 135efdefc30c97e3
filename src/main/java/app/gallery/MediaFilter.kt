/*
 * Lists the two filter choices, All and AI.
 */
package app.gallery

enum class MediaFilter {
    All,
    AI
}
