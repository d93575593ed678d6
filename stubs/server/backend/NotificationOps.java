/*
 * Replacement backend (see Backend): notifications: read, delete, and leave decisions from a notification.
 */
package backend;

class NotificationOps {

    static void register(Backend b) {
    }
}
