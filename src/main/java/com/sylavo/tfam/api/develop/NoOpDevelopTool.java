package com.sylavo.tfam.api.develop;

import okhttp3.Response;

class NoOpDevelopTool extends DevelopTool {
    @Override
    public void recordJsonToFile(Response res, String fileName) {}
}
