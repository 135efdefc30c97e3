/*
 * Album editor view model that reuses the shared photo-edit logic and supplies NinePhotosUsecase
 * as its use case.
 */
package print.permission

import android.app.Application
import com.sylavo.tfam.print2.edit.PrintEditPhotosViewModel
import com.sylavo.tfam.usecase.NinePhotosUsecase

class AlbumViewModel(application: Application): PrintEditPhotosViewModel(application) {
    override fun createUsecase() = NinePhotosUsecase()
}
