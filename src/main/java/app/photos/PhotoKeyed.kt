/*
 * The common type for list entries, exposing the key the paging sources resume from.
 */
package app.photos

interface PhotoKeyed { val keyData: PhotoKey }
