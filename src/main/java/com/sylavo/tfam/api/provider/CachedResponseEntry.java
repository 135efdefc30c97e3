package com.sylavo.tfam.api.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface CachedResponseEntry extends BaseColumns {

    Uri CONTENT_URI = CacheProvider.AUTHORITY_URI;

    String COLUMN_NAME_URL = "url";
    String COLUMN_NAME_BODY = "body";
    String COLUMN_NAME_RESPONSE_AT = "response_at";
    String COLUMN_NAME_USER_ID = "user_id";

    String TABLE_NAME = "cached_responses";

    String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME
                    + "("
                    + _ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_NAME_URL + " TEXT NOT NULL,"
                    + COLUMN_NAME_BODY + " TEXT NOT NULL,"
                    + COLUMN_NAME_RESPONSE_AT + " INTEGER NOT NULL,"
                    + COLUMN_NAME_USER_ID + " INTEGER"
                    + ");";

    String CREATE_URL_USER_ID_INDEX = "CREATE INDEX url_user_id_index ON " + TABLE_NAME + "(" + COLUMN_NAME_URL + ", " + COLUMN_NAME_USER_ID + ");";
    String CREATE_USER_ID_INDEX = "CREATE INDEX user_id_index ON " + TABLE_NAME + "(" + COLUMN_NAME_USER_ID + ");";
}
