/*
 * Joins the subscription response and the AWS token response into one upload context, serving as
 * the RxJava zip function.
 */
package com.sylavo.tfam.transfer

import io.reactivex.rxjava3.functions.BiFunction
import com.sylavo.tfam.api.structure.AwsTokens
import com.sylavo.tfam.api.structure.MeSubscription

internal class UploadContextCombiner internal constructor(private val service: VideoUploadService) : BiFunction<MeSubscription, AwsTokens, VideoUploadService.UploadContext> {

    fun combine(meSubscription: MeSubscription, awsTokens: AwsTokens): VideoUploadService.UploadContext {
        // UploadContext is an inner class, so it is created through the service instance.
        return service.UploadContext(
            awsTokens,
            meSubscription.user.userId,
            meSubscription.user.familyId,
            if (meSubscription.subscription.subscription_type_1) 1 else 0)
    }

    override fun apply(t1: MeSubscription, t2: AwsTokens): VideoUploadService.UploadContext {
        return combine(t1, t2)
    }
}
