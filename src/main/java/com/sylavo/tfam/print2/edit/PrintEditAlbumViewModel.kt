/*
 * Supplies the photo-editing view model with a NinePhotosUsecase, creating a new instance on each
 * createUsecase or getUsecase call.
 */
package com.sylavo.tfam.print2.edit

import android.app.Application
import com.sylavo.tfam.usecase.NinePhotosUsecase
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase

class PrintEditAlbumViewModel(application: Application) : PrintEditPhotosViewModel(application) {

    override fun createUsecase(): PrintEditPhotosUsecase = getUsecase()

    fun getUsecase(): NinePhotosUsecase {
        return NinePhotosUsecase()
    }
}
