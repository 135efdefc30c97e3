/*
 * Declares a Retrofit GET that looks up Korean address data for a zip code, emitted through an
 * RxJava Observable.
 */
package com.sylavo.tfam.api.service;

import com.sylavo.tfam.api.structure.AddressList;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AddressApiService {
	@GET("/api/addresses/kr/{zipCode}")
	Observable<AddressList> getKoreanAddressInfo(@Path("zipCode") String zipCode);


}
