/*
 * Result of creating a family. It holds a status where 0 means success, a separate boolean result,
 * and an error object carrying a message.
 */
package com.sylavo.tfam.api.structure;

public class CreateFamily {
    private final Error _error;
    private final int _status;
    private final boolean result;

    public CreateFamily(int status, boolean result, Error error) {
        this.result = result;
        this._status = status;
        this._error = error;
    }

    public Error getError() {
        return _error;
    }

    public boolean isResult() {
        return result;
    }

    public boolean isSuccess() {
        return _status == 0;
    }

    /**
     * Inside CreateFamily, this nested Error shadows the package's Error class. It carries only a
     * message and no code.
     */
    public static class Error {
        private final String msg;

        public Error(String msg) {
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

}
