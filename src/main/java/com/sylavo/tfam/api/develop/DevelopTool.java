package com.sylavo.tfam.api.develop;

import okhttp3.Response;

public abstract class DevelopTool {

    public abstract void recordJsonToFile(Response res, String fileName);


    private static DevelopTool instance;
    public static DevelopTool getInstance() {
        if ( instance == null ) {
            instance = new NoOpDevelopTool();
        }
        return instance;
    }
}
