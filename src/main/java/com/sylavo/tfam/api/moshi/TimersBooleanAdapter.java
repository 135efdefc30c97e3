package com.sylavo.tfam.api.moshi;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.ToJson;

import java.io.IOException;

/**
 * Timers server bool parameter may be represented as int(0 or 1) even if it is defined as boolean type at api document.
 * Using this annotation, JsonAdapter check the parameter value and convert to boolean.
 */
public class TimersBooleanAdapter {

    @FromJson
    @TimersBoolean
    boolean fromJson(JsonReader reader) throws JsonDataException {
        try {
            if ( JsonReader.Token.BOOLEAN.equals(reader.peek()) ) {
                return reader.nextBoolean();
            } else if ( JsonReader.Token.NUMBER.equals(reader.peek()) ) {
                return reader.nextInt() == 1;
            } else if ( JsonReader.Token.STRING.equals(reader.peek()) ) {
                try {
                    return Integer.valueOf(reader.nextString()) == 1;
                } catch ( NumberFormatException e ) {
                    return false;
                }
            } else {
                reader.skipValue();
            }
        } catch (IOException e) {
            throw new JsonDataException(e);
        }
        return false;
    }

    @ToJson
    String toJson(@TimersBoolean boolean bool) {
        return String.valueOf(bool);
    }

}
