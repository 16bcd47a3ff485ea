/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

/**
 * A business failure: answered as {status, msg, data: []}, with status -6 for a missing or unknown
 * token and 1 for everything else.
 */
final class Fail extends RuntimeException {

    final int status;

    Fail(int status, String msg) {
        super(msg, null, false, false);
        this.status = status;
    }

    Fail(String msg) {
        this(1, msg);
    }
}
