/*
 * Fetches a static JSON list of develop server configurations through a relative path under the
 * base URL.
 */
package com.sylavo.tfam.api.service;

import com.sylavo.tfam.api.structure.DevelopServerConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FammDevelopServerConfigService {
	@GET("tfam001static/json/connect.json")
    Call<List<DevelopServerConfig>> getDevelopServerConfig();
}
