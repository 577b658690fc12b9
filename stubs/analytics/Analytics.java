/*
 * logEvent's empty body drops every category and action it receives.
 */
package analytics;

/**
 * Stand-in for the analytics service the launcher reports its menu events to: the service is not
 * part of this build, so an event is recorded nowhere.
 */
public final class Analytics {

    public static void logEvent(int category, int action) {
    }
}
