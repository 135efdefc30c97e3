package imaging;

import com.bumptech.glide.request.BaseRequestOptions;

/** Glide request options (placeholder, crop, cache strategy) that an image load applies. */
public class ImageRequestOptions extends BaseRequestOptions<ImageRequestOptions> {
}
