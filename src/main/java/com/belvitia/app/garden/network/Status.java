/*
 * Carries the state of a running, finished or failed operation, with a message only on failure.
 */
package com.belvitia.app.garden.network;

public class Status {

    public enum State {
        RUNNING, SUCCESS, FAILED
    }

    /**
     * Shared instances with no message; failed builds a new one each time so it can carry its
     * text.
     */
    public final static Status running = new Status(State.RUNNING);
    public final static Status success = new Status(State.SUCCESS);

    private State state;
    private String message;

    public static Status failed(String message) {
        return new Status(State.FAILED, message);
    }

    public Status(State state) {
        this.state = state;
    }

    public Status(State state, String message) {
        this.state = state;
        this.message = message;
    }

    public State getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
